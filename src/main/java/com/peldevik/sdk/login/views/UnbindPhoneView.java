/*
 * Runs the phone unbind form. The username field holds the session token and the phone field holds
 * the stored bound phone, both read-only, so the user only requests and enters a verification
 * code. The get-code button validates the phone, asks VcodeController for a code with replies sent
 * to vcodeHandler, and puts the button into its waiting state. The submit button validates all
 * three fields and the network, then starts UnbindTask. In bind mode the page shows two steps,
 * unbind then bind, plus a notice naming the current phone.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.common.util.VcodeController;
import com.peldevik.sdk.common.util.VcodeType;
import com.peldevik.sdk.login.account.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

public class UnbindPhoneView extends BaseView {

	Button getVcodeButton,submitButton, secondaryButton;
	/**
	 * UnbindTask cancels this task on success when it is non-null.
	 */
	AsyncTask asyncTask = null;
	BaseActivity activity;
	EditText usernameEdit, phoneEdit, vcodeEdit;
	BackgroundTask unbindTask;
	public boolean isBindMode = false;
	Activity hostActivity = null;
	TextView changeUnbindMsg;
	private LinearLayout changeUnbindLayout;
	private RelativeLayout confirmLayout;
	private RelativeLayout userInfoLayout;
	private RelativeLayout passwordLayout;
	ImageView vcodeImage;
	/**
	 * This request code is passed with vcodeHandler to VcodeController when a code is requested.
	 */
	public static final int REQUEST_CODE_VCODE = 753951;
	/**
	 * Static, so the flag is shared by every instance: it is set false on attach and true on
	 * detach.
	 */
	public static boolean sIsDetached = false;
	private static final int VCODE_COUNTDOWN_SECONDS = 60;
	private VcodeController vcodeRequest = null;

	/**
	 * Created at field initialization, before the constructor body runs, so it is ready before any
	 * code request is made.
	 */
	Handler vcodeHandler= new VcodeHandler(this);

	public UnbindPhoneView(BaseActivity activity, boolean isBindMode) {
		super(activity,ResUtil.getLayoutId(activity, "slyx_unbind_phone_view"));
		this.isBindMode = isBindMode;
		this.activity = activity;
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		UnbindPhoneView.sIsDetached = false;
		activity.setTitleBarVisible(true);
		// Bind mode shows the step indicator at step 1 with the unbind and bind titles; plain mode
		// shows only the unbind title.
		if (isBindMode) {
			activity.setStepState(View.VISIBLE, 1);
			activity.setStep1Text(ResourceUtils.getStringRes(getContext(),
					ResUtil.getStringId(activity, "slyx_unbind_title")));
			activity.setStep2Text(ResourceUtils.getStringRes(getContext(),
					ResUtil.getStringId(activity, "slyx_bind_title")));
		} else {
			activity.setTitleText(
					View.VISIBLE,
					ResourceUtils.getStringRes(getContext(),
							ResUtil.getStringId(activity,
									"slyx_unbind_title")));
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes what onAttachedToWindow set for the current mode; the title text is cleared in
		// both modes.
		UnbindPhoneView.sIsDetached = true;
		activity.setTitleBarVisible(false);
		if (!isBindMode) {
			activity.setTitleText(View.GONE, "");
		} else {
			activity.setStepState(View.GONE, 0);
			activity.setStep1Text("");
			activity.setStep2Text("");
		}
		activity.setTitleText(View.GONE, "");
		super.onDetachedFromWindow();
	}

	private void initViews() {
		// Only the user info block is shown; the blocks with password ids are hidden.
		userInfoLayout = (RelativeLayout) findViewById(ResUtil.getId(activity,"slyx_slyx_modify_userifo_layout"));
		userInfoLayout.setVisibility(View.VISIBLE);
		passwordLayout = (RelativeLayout) findViewById(ResUtil.getId(activity,"slyx_modify_pass1"));
		passwordLayout.setVisibility(View.GONE);

		submitButton = (Button) findViewById(ResUtil.getId(activity,"slyx_modify_submit_bt"));
		submitButton.setOnClickListener(this);
		submitButton.setText(ResUtil.getStringId(activity,"slyx_unbind_title"));

		getVcodeButton = (Button)findViewById(ResUtil.getId(activity, "slyx_get_verfiy_code_bt"));
		getVcodeButton.setOnClickListener(this);
		getVcodeButton.setEnabled(true);
		getVcodeButton.setSelected(false);

		usernameEdit = (EditText)findViewById(ResUtil.getId(activity, "slyx_modify_username"));
		// The username and phone fields are filled from stored values and locked, so validation
		// and the request always use the stored account and phone.
		usernameEdit.setText(SessionManager.getToken(activity));
		usernameEdit.setEnabled(false);

		phoneEdit = (EditText) findViewById(ResUtil.getId(activity,"slyx_bind_phonenumber_et")); 
		phoneEdit.setText(SessionManager.getBoundPhone(activity));
		phoneEdit.setEnabled(false);

		vcodeImage = (ImageView)findViewById(ResUtil.getId(activity, "slyx_user_account_info_vcode_img"));
		vcodeEdit = (EditText) findViewById(ResUtil.getId(activity,"slyx_user_account_info_vcode_et"));
		vcodeEdit.setOnFocusChangeListener(new VcodeFocusListener(this));

		confirmLayout = (RelativeLayout) findViewById(ResUtil.getId(activity,"slyx_slyx_pass_new_confirm_layout"));
		confirmLayout.setVisibility(View.GONE);

		changeUnbindLayout = (LinearLayout) findViewById(ResUtil.getId(activity,"cmge_change_unbind_dis_layout"));
		changeUnbindMsg = (TextView) findViewById(ResUtil.getId(activity,"cmge_change_unbind_dis_msg"));
		if (isBindMode) {
			changeUnbindLayout.setVisibility(View.VISIBLE);
			String msg = ResourceUtils.getStringRes(getContext(),
					ResUtil.getStringId(activity,"cmge_change_unbind_info"));
			// Every "x" in the notice text is replaced by the bound phone.
			changeUnbindMsg.setText(msg.replace("x",SessionManager.getBoundPhone(activity)));
		} else {
			changeUnbindLayout.setVisibility(View.GONE);
		}
	}

	private void validateAndSubmit() {
		// Checks run in the order username, phone, code, network; the first failure shows its hint
		// and stops, so at most one message appears.
		String userName = usernameEdit.getText().toString().trim();
		String hintString = InputValidator.validateUsername(userName,getContext());
		if (!hintString.equals(InputValidator.OK_RESULT)) {
			activity.showMessage(hintString);
			return;
		}

		String phoneNumber = phoneEdit.getText().toString().trim();
		hintString = InputValidator.validatePhone(phoneNumber, getContext());
		if (!hintString.equals(InputValidator.OK_RESULT)) {
			activity.showMessage(hintString);
			return;
		}
		String vcode = vcodeEdit.getText().toString().trim();
		hintString = InputValidator.validateVcode(vcode, getContext());
		if (!hintString.equals(InputValidator.OK_RESULT)) {
			activity.showMessage(hintString);
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			activity.showMessage(ResourceUtils.getStringRes(getContext(),
					ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
			return;
		}
		// The task is kept in a field so that setLoadingState can reach it; the loading indicator
		// is shown after execute and is dismissed by UnbindTask.handleResult.
		unbindTask = new UnbindTask(this,userName, phoneNumber, vcode);
		unbindTask.execute();
		activity.showLoading();
	}

	/**
	 * Returns the get-code button to its idle state (enabled, unselected, normal label), reversing
	 * startCountdown.
	 */
	final void resetVcodeButton() {
		getVcodeButton.setEnabled(true);
		getVcodeButton.setSelected(false);
		getVcodeButton.setText(ResourceUtils.getStringRes(getContext(),ResUtil.getStringId(activity, "slyx_vcode_submit_bt")));
	}

	private void startCountdown() {
		getVcodeButton.setEnabled(false);
		getVcodeButton.setSelected(true);
		// The label is the number 60 followed by the retry string, so a retry string of "s to
		// resend" gives "60s to resend"; this method sets only the starting label.
		getVcodeButton.setText(60+ResourceUtils.getStringRes(getContext(),ResUtil.getStringId(activity, "slyx_get_vcode_again")));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResUtil.getId(activity, "slyx_modify_submit_bt")){
			// Both actions first go through DeviceIdentity.shouldProceed, and when it returns
			// false the click is ignored.
			if(DeviceIdentity.shouldProceed()){
			validateAndSubmit();
			}
		} else if (id == ResUtil.getId(activity, "slyx_get_verfiy_code_bt")) {

			String userName = usernameEdit.getText().toString().trim();
			String phoneNumber = phoneEdit.getText().toString().trim();
			String hintString = InputValidator.validatePhone(phoneNumber,activity);
			if (!hintString.equals(InputValidator.OK_RESULT)) {
				activity.showMessage(hintString);
				return;
			}
			// After the phone check passes, an empty username or phone still ends the click
			// silently, because the username is not validated on this path.
			if (null == phoneNumber || phoneNumber.equals("") || null == userName|| userName.equals(""))
				return;
			if(DeviceIdentity.shouldProceed()){
			// Each request creates a new controller that replaces the previous one, and the
			// waiting label is set as soon as the request starts, not when it succeeds.
			vcodeRequest = new VcodeController();
			vcodeRequest.requestVcode(activity, userName, phoneNumber,VcodeType.RVCODE_BIND_PHONE_TYPE, vcodeHandler,REQUEST_CODE_VCODE);
			startCountdown();
			}
		}
	}

	@Override
	public void setLoadingState(boolean active) {
		// active is passed to unbindTask.setCancelled, then any code request tasks are cancelled
		// and the loading indicator is dismissed.
		if (unbindTask != null) {
			unbindTask.setCancelled(active);
		}
		if (null != vcodeRequest) {
			vcodeRequest.cancelTasks();
		}
		activity.dismissLoading();
	}
}
