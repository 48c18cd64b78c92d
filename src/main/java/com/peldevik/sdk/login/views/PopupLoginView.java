/*
 * Shows a login popup for a stored account. The constructor builds the content, puts the account's
 * login name into the title and starts initialization right away. startSdkInit either falls back
 * to the full login screen when there is no network or runs LoginInitTask. startCountdown starts a
 * CodeCountdown with the credentials and enables the login button, which, like the back key in
 * PopupKeyListener, cancels the tasks and timer and opens the full login screen. onLoginSuccess
 * closes the popup and reports success through the callback.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldevik.sdk.ILoginCallback;
import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.entity.LoginResultInfo;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.utils.ResUtil;

public class PopupLoginView extends LinearLayout implements
		View.OnClickListener {

	Activity activity;
	AccountInfo accountInfo;
	/**
	 * initTask, loginTask and countdownTimer may be null; both this view and PopupKeyListener
	 * null-check them before cancelling.
	 */
	BackgroundTask initTask;
	ILoginCallback callback;
	PopupWindow popupWindow;
	LoginResultInfo popupInfo = null;
	private TextView titleView;
	BackgroundTask loginTask;
	CountDownTimer countdownTimer;
	private View contentView;
	private Button loginButton;
	/**
	 * keepSession, phoneLogin and fromSettings are passed on to LoginActivity whenever this popup
	 * falls back to the full login screen.
	 */
	boolean keepSession = false;
	boolean phoneLogin = false;
	boolean fromSettings;

	public PopupLoginView(Activity activity, PopupWindow popupWindow,
			AccountInfo accountInfo, boolean fromSetting,
			ILoginCallback loginCallback, boolean keepSession) {
		super(activity);
		this.setOrientation((LinearLayout.VERTICAL));
		this.activity = activity;
		this.callback = loginCallback;
		this.popupWindow = popupWindow;
		this.accountInfo = accountInfo;
		this.keepSession = keepSession;
		this.fromSettings = fromSetting;
		// Being clickable makes this layout consume touches it receives.
		setClickable(true);
		contentView = LayoutInflater.from(activity).inflate(
				ResUtil.getLayoutId(activity, "slyx_login_popuwindow"), null);
		// The content must be focusable in touch mode so that the key listener attached at the end
		// of the constructor receives the back key.
		contentView.setFocusable(true); 
		contentView.setFocusableInTouchMode(true);
		loginButton =(Button) contentView.findViewById(ResUtil.getId(activity, "slyx_login_popuwind_bt"));
		// The button stays disabled until startCountdown enables it.
		loginButton.setEnabled(false);
		loginButton.setOnClickListener(this);
		titleView = (TextView) contentView.findViewById(ResUtil.getId(activity, "slyx_popuwind_title"));
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		int ref = ResUtil.getStringId(this.activity, "slyx_login_popuwind_title");
		String title = this.activity.getResources().getString(ref);
		// Every "x" in the resource title is replaced by the login name, so a title of "Hello x"
		// with name "user1" becomes "Hello user1".
		title = title.replace("x", this.accountInfo.loginName);
		titleView.setText(title);
		startSdkInit();
		contentView.setOnKeyListener(new PopupKeyListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only the login button is handled; clicking it abandons the popup flow and switches to
		// the full login screen.
		if (v.getId() == loginButton.getId()){
			popupWindow.dismiss();
			if (null != loginTask) {
				loginTask.setCancelled(true);
			}
			if (null != initTask) {
				initTask.setCancelled(true);
			}
			if (null != countdownTimer) {
				countdownTimer.cancel();
			}
			if (phoneLogin) {
				LoginActivity.startLoginWithTheme(activity, fromSettings,
						phoneLogin, callback, false, keepSession);
			} else {
				LoginActivity.startLoginWithTheme(activity, fromSettings,
						phoneLogin, callback, false, keepSession);
			}
		}

	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
	}

	public void startSdkInit() {
		boolean netAvailable = NetworkUtil.isNetworkAvailable(activity
				.getBaseContext());
		// Without a network the popup closes and the full login screen opens with phone login and
		// keepSession forced to false, whatever the fields hold.
		if (!netAvailable) {
			showMessage(ResourceUtils.getStringRes(activity.getBaseContext(),
					ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
			popupWindow.dismiss();
			LoginActivity.startLoginWithTheme(activity, fromSettings, false,
					callback, false, false);
		} else {
			// The task is stored before execute so that the login button or the back key can
			// cancel it.
			initTask = new LoginInitTask(this);
			showMessage(ResourceUtils.getStringRes(activity.getBaseContext(),
					ResUtil.getStringId(activity, "cmge_sdk_init")));
			initTask.execute();
		}
	}

	public void startCountdown(String userName, String password) {
		// The timer runs 3000 ms with 1000 ms ticks and is kept in a field so that it can be
		// cancelled.
		countdownTimer = new CodeCountdown(this, 3000, 1000, userName, password);
		countdownTimer.start();
		loginButton.setEnabled(true);
	}

	public void showMessage(final String message) {
		// Going through runOnUiThread lets background tasks call this method safely.
		activity.runOnUiThread(new ToastRunnable(this, message));
	}

	public void onLoginSuccess(LoginResult loginResult) {
		popupWindow.dismiss();
		// The popup is dismissed first, then the callback receives code 0, "SUCCEEDED" and the
		// result.
		callback.callback(0, "SUCCEEDED", loginResult);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
