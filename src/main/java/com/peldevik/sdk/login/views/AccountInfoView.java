/*
 * Shows an account name and password on screen and closes the login activity when the user
 * dismisses the view. The constructor inflates the layout, fills both text fields and registers
 * this view as the click listener for the cancel image and the confirm button. Either control
 * first saves a screenshot of this view through ScreenshotUtil. It then finishes the activity with
 * the LoginResult passed in at construction.
 */
package com.peldevik.sdk.login.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.account.ScreenshotUtil;
import com.peldevik.sdk.utils.ResUtil;

public class AccountInfoView extends BaseView implements OnClickListener {
	private LoginActivity loginActivity;
	private LoginResult loginResult = null;
	Button confirmButton = null;
	public AccountInfoView(LoginActivity context, String account, String password, LoginResult login) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.loginActivity = context;
		this.loginResult = login;
		View contentView = inflateAccountInfo(context, account, password, login);
		// Inflating with a null parent drops the layout parameters of the layout's root, so
		// match-parent sizing has to be set here.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(contentView);
	}
	
	private View inflateAccountInfo(final LoginActivity context, String account, String password, final LoginResult login) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View vi = inflater.inflate(ResUtil.getLayoutId(context, "slyx_account_info_view"), null);
		TextView accountTextView = (TextView) vi.findViewById(ResUtil.getId(context, "slyx_account_info_account"));
		TextView passwordTextView = (TextView) vi.findViewById(ResUtil.getId(context, "slyx_account_info_password"));
		accountTextView.setText(account);
		passwordTextView.setText(password);
		ImageView cancelButton = (ImageView) vi.findViewById(ResUtil.getId(context, "slyx_account_info_cancel"));
		cancelButton.setOnClickListener(this);
		// confirmButton is kept as a field, while the cancel image is used only inside this
		// method.
		confirmButton = (Button) vi.findViewById(ResUtil.getId(context, "slyx_user_account_info_btn"));
		confirmButton.setOnClickListener(this);
		return vi;
	}
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Both controls act the same way: the screenshot is taken first, while the activity is still
	 * open, and then finishWithResult closes it with the stored result. Clicks on any other view
	 * are ignored.
	 */
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(getContext(), "slyx_user_account_info_btn")) {
			ScreenshotUtil.saveScreenshot(loginActivity, this);
			loginActivity.finishWithResult(loginResult);
		} else if (v.getId() == ResUtil.getId(loginActivity, "slyx_account_info_cancel")) {
			ScreenshotUtil.saveScreenshot(loginActivity, this);
			loginActivity.finishWithResult(loginResult);
		}
	}

}
