/*
 * Runs the SDK's login screen. startLogin and startLoginWithTheme store the callback, direct-login
 * flag and mode in static fields. They then either show a popup login over the caller for a valid
 * saved account, or launch this activity. onCreate either goes straight to the login pages (direct
 * login) or shows a start screen: after a permission check on API 23+, it fills in service phone
 * and QQ texts and runs a LoginInitTask behind a spinner. Pages live on pageStack, and back
 * presses pop them until the stack is empty, when quit reports USER_QUIT; success goes out through
 * onLoginSucceeded with code 0.
 */
package com.peldevik.sdk.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevik.sdk.ILoginCallback;
import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.ContactInfo;
import com.peldevik.sdk.common.entity.LoginResultInfo;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.InputValidator;
import com.peldevik.sdk.login.views.LoginView;
import com.peldevik.sdk.login.views.PopupLoginView;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to the base context in onCreate and used for almost every resource id lookup, so it must
	 * be set before any view is built.
	 */
	Context context = null;
	/**
	 * Raw stack of BaseView pages; the top element is the page shown, so elements are cast back to
	 * View or checked with instanceof on use.
	 */
	Stack pageStack = new Stack();
	/**
	 * Shared layout params that make each page fill the scroll view's width and height.
	 */
	private FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Intent extra key that carries the theme flag from startLoginWithTheme to onCreate.
	 */
	private static final String THEME_KEY = "THEME";
	private ScrollView scrollView = null;
	private LinearLayout titleBar;
	LoginResultInfo appInfo = null;
	ImageView backButton;
	ImageView closeButton;
	private Dialog waitingDialog = null;
	private LayoutInflater inflater;
	/**
	 * Static, so it is shared between the static starters and the activity instance; each start
	 * call replaces the previous callback.
	 */
	private static ILoginCallback loginCallback = null;
	/**
	 * 1 for frame style, 0 otherwise; written only by startLoginWithTheme.
	 */
	static int loginMode = 0;
	private TextView descView;
	private LinearLayout stepsLayout;
	/**
	 * Kept so onDestroy can flag the running init task as cancelled.
	 */
	BackgroundTask initTask;
	private Button step1Button;
	private Button step2Button;
	TextView startDisplayView;
	private TextView hotlineView;
	private TextView qqView;
	Button confirmButton;
	ImageView rotateImage = null;
	private RotateAnimation rotateAnimation = null;
	private RelativeLayout rootLayout = null;
	PackageManager packageManager;
	/**
	 * Filled by showStartView; stays empty when neither the contacts info nor the manifest
	 * meta-data supplies a phone number.
	 */
	String hotline = "";
	String qq = "";
	private boolean themeEnabled = false;
	private ImageView titleImage;
	private View titleView;
	View rootView;
	private LoginView loginPage;
	/**
	 * Written by startLoginWithTheme and read by onCreate and quit; a direct login skips the start
	 * screen and leaves SdkConfig.isLoggedIn untouched on quit.
	 */
	public static boolean directLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logError("oncreate() callled");
		// The Window.FEATURE_NO_TITLE window feature must be requested before any setContentView
		// call, so it comes ahead of both branches below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		themeEnabled = getIntent().getBooleanExtra(THEME_KEY, false);
		inflater = LayoutInflater.from(getBaseContext());

		context = getBaseContext();

		// Inflated with no parent before branching; updateContent later recolours its background,
		// so it exists even when the start screen is shown instead.
		rootView = inflater.inflate(
				ResUtil.getLayoutId(context, "slyx_login_activity"), null);
		initData();
		if (LoginActivity.directLogin) {
			setContentView(rootView);
			initContentViews();
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				// When permissions are missing, checkPermissions requests them and returns false;
				// the start view is then shown from onRequestPermissionsResult.
				if (checkPermissions()) {
					showStartView();
				}
			} else {
				showStartView();
			}

		}

	}

	private void showStartView() {
		// The stored session is cleared each time the start screen is built, before initialisation
		// runs again.
		SessionManager.clearSession(context);
		setContentView(ResUtil.getLayoutId(context, "slyx_start_view"));
		startDisplayView = (TextView) findViewById(ResUtil.getId(context,
				"slyx_start_display_tv"));
		hotlineView = (TextView) findViewById(ResUtil.getId(context,
				"slyx_start_hotline_tv"));
		qqView = (TextView) findViewById(ResUtil.getId(context,
				"slyx_start_qq_tv"));
		confirmButton = (Button) findViewById(ResUtil.getId(context,
				"slyx_start_confirm_btn"));
		confirmButton.setOnClickListener(this);
		rotateImage = (ImageView) findViewById(ResUtil.getId(context,
				"slyx_start_img_rotate"));
		packageManager = getPackageManager();
		
		// Contact details come first from DeviceIdentity; the manifest meta-data is only a
		// fallback when a field is null or empty.
		ContactInfo result = DeviceIdentity.loadContactsInfo(getBaseContext());
		if (result != null && result.phone != null && !"".equals(result.phone)) {
			// String.replace swaps every "x" in the template, so a template "Hotline: x" with
			// phone "12345" becomes "Hotline: 12345".
			hotline = ResourceUtils.getStringRes(getBaseContext(),
					ResUtil.getStringId(context, "cmge_hotline")).replace("x",
					result.phone);
		} else {
			try {
				Bundle bundle = packageManager.getApplicationInfo(
						this.getPackageName(), PackageManager.GET_META_DATA).metaData;
				String mobile = "";
				if (bundle.get("SERVICES_PHONE") != null) {
					mobile = bundle.get("SERVICES_PHONE").toString();
				}
				// An empty meta-data value leaves hotline untouched, so the view shows an empty
				// string.
				if (mobile != null && !"".equals(mobile)) {
					hotline = ResourceUtils.getStringRes(getBaseContext(),
							ResUtil.getStringId(context, "cmge_hotline"))
							.replace("x", mobile);
				}

			} catch (Exception e) {
				Logger.logError(e.getMessage());
			}
		}

		// Same two-step lookup as the hotline, first contacts info and then SERVICES_QQ meta-data,
		// filling the slyx_qq template.
		if (result != null && result.qq != null && !"".equals(result.qq)) {
			qq = ResourceUtils.getStringRes(getBaseContext(),
					ResUtil.getStringId(context, "slyx_qq")).replace("x",
					result.qq);
		} else {

			try {
				Bundle bundle = packageManager.getApplicationInfo(
						this.getPackageName(), PackageManager.GET_META_DATA).metaData;
				String qqValue = "";
				if (bundle.get("SERVICES_QQ") != null) {
					qqValue = bundle.get("SERVICES_QQ").toString();
				}
				if (qqValue != null && !"".equals(qqValue)) {
					qq = ResourceUtils.getStringRes(getBaseContext(),
							ResUtil.getStringId(context, "slyx_qq")).replace(
							"x", qqValue);
				}

			} catch (Exception e) {
				Logger.logError(e.getMessage());
			}

		}
		hotlineView.setText(hotline);
		qqView.setText(qq);

		// Initialisation starts only after both contact texts are set on their views.
		startInit();
	}

	/**
	 * Built lazily once and reused: a full turn about the view's centre every 1500 ms, repeating
	 * forever at constant speed.
	 */
	private RotateAnimation getRotateAnimation() {
		if (this.rotateAnimation == null) {
			this.rotateAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			this.rotateAnimation.setDuration(1500L);
			this.rotateAnimation.setRepeatMode(Animation.RESTART);
			this.rotateAnimation.setRepeatCount(Animation.INFINITE);
			this.rotateAnimation
					.setInterpolator(new LinearInterpolator());
		}
		return this.rotateAnimation;
	}

	/**
	 * Reports code -2 with no result and always finishes, even when no callback is registered.
	 */
	public void quit() {
		if (!directLogin) {
			SdkConfig.isLoggedIn = false;
		}

		if (loginCallback != null) {
			loginCallback.callback(-2, "USER_QUIT",null);
		} else {
			Logger.logError("logincallback is null");
		}
		finish();
		Logger.logError("LoginActivity Finished");
	}

	/**
	 * isLoggedIn is set only when a callback exists to receive code 0; the activity finishes
	 * either way.
	 */
	public void onLoginSucceeded(LoginResult defaultResult) {
		if (loginCallback != null) {
			SdkConfig.isLoggedIn = true;
			loginCallback.callback(0, "SUCCEEDED",
					defaultResult);
		} else {
			Logger.logError("logincallback is null");
		}
		finish();
	}

	public void finishWithResult(LoginResult defaultResult) {
		onLoginSucceeded(defaultResult);
		Logger.logError("LoginActivity Finished");
	}

	/**
	 * Shows the spinner, then either switches to an error text with the confirm button when there
	 * is no network, or starts a fresh LoginInitTask.
	 */
	private void startInit() {
		confirmButton.setVisibility(View.GONE);
		startDisplayView.setVisibility(View.GONE);
		rotateImage.setVisibility(View.VISIBLE);
		rotateImage.startAnimation(getRotateAnimation());
		if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
			showMessage(ResourceUtils.getStringRes(getBaseContext(), ResUtil
					.getStringId(context, "slyx_no_netwrok_connected")));
			rotateImage.clearAnimation();
			rotateImage.setVisibility(View.GONE);
			startDisplayView.setText(ResourceUtils.getStringRes(
					getBaseContext(),
					ResUtil.getStringId(context,
							"cmge_sdk_init_local_network_error")));
			startDisplayView.setVisibility(View.VISIBLE);
			// The confirm button routes back through onClick to startInit, giving a retry loop
			// until the network is available.
			confirmButton.setVisibility(View.VISIBLE);
		} else {
			// A new task is created on every attempt; only the latest is held for cancellation in
			// onDestroy.
			initTask = new LoginInitTask(this);
			startDisplayView.setText(ResourceUtils.getStringRes(
					getBaseContext(),
					ResUtil.getStringId(context, "cmge_sdk_init")));
			initTask.execute();
		}
	}

	/**
	 * Looks up views through findViewById, so the content must already be rootView; in this file
	 * it is called only right after setContentView(rootView).
	 */
	final void initContentViews() {

		ResUtil.getId(context, "slyx_dt_img_l");
		titleBar = (LinearLayout) findViewById(ResUtil.getId(context,
				("slyx_title_bar")));
		// The title bar starts hidden and is shown only through setTitleBarVisible(true).
		titleBar.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(ResUtil.getId(context,
				"slyx_back"));
		backButton.setOnClickListener(this);

		closeButton = (ImageView) findViewById(ResUtil.getId(
				getBaseContext(), "slyx_title_close"));
		// Hidden but still wired to onClick, which acts only on the back and confirm ids.
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(this);
		descView = (TextView) findViewById(ResUtil.getId(context,
				"slyx_title_desc"));
		stepsLayout = (LinearLayout) findViewById(ResUtil.getId(context,
				"slyx_title_steps"));
		step1Button = (Button) findViewById(ResUtil.getId(context,
				"slyx_step1"));
		step1Button.setOnClickListener(new PrimaryClickListener(this));
		step2Button = (Button) findViewById(ResUtil.getId(context,
				"slyx_step2"));
		step2Button.setOnClickListener(new SecondaryClickListener(this));
		this.scrollView = ((ScrollView) findViewById(ResUtil.getId(context,
				"slyx_login_content")));
		// The first login page is kept in loginPage so back handling can ask it to collapse before
		// leaving.
		loginPage = new LoginView(this, themeEnabled);
		this.pushPage(loginPage);
	}

	@Override
	public void pushPage(BaseView view) {
		pageStack.push(view);
		updateContent((View) view);
	}

	/**
	 * Only removes the top page; callers must show the new top themselves, as onBackPressed does.
	 * On an empty stack nothing happens.
	 */
	@Override
	public void popPage() {
		if (pageStack.size() > 0) {
			View removeback = (View) this.pageStack.pop();
		}
	}

	@Override
	public void setMenuState(int visible, int item) {

	}

	/**
	 * Resets the background to the default colour on every call; for a LoginView with the theme
	 * on, the translucent colour then overrides it.
	 */
	public void updateContent(View view) {
		scrollView.setVisibility(View.VISIBLE);
		scrollView.removeAllViews();
		rootView.setBackgroundColor(ResourceUtils.getColorRes(context, ResUtil
				.getColorId(context, "slyx_color_bacgrount")));
		if (view instanceof LoginView && themeEnabled) {
			rootView.setBackgroundColor(ResourceUtils.getColorRes(context,
					ResUtil.getColorId(context,
							"slyx_background_translant_color")));
		}
		scrollView.addView((View) view, contentLayoutParams);
	}

	public void setFullScreen(boolean isFullScreen) {
	}

	@Override
	public void onBackPressed() {
		synchronized (this) {

			// When the login page is on top and collapseIfUsernameEmpty returns true, the press is
			// consumed and nothing is popped.
			if (pageStack.size() > 0
					&& pageStack.peek() instanceof LoginView) {
				if (null != loginPage) {
					if (loginPage.collapseIfUsernameEmpty())
						return;
				}

			}
			// Otherwise the top page is popped; with only the login page on the stack, one
			// unconsumed press empties it, stops the spinner and calls quit.
			this.popPage();
			if (pageStack.size() > 0) {

				this.updateContent((View) pageStack.peek());
			} else {
				if (rotateImage != null) {
					rotateImage.clearAnimation();
				}
				quit();

			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(context, "slyx_back")) {
			InputMethodManager inputMgr = (InputMethodManager) v.getContext()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before navigating so it does not stay over the previous page.
			if (inputMgr.isActive()) {
				inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(),
						0);
			}

			onBackPressed();

		} else if (v.getId() == ResUtil.getId(context,
				"slyx_start_confirm_btn")) {
			startInit();
		}
	}

	@Override
	public void onDestroy() {
		if (initTask != null) {
			initTask.setCancelled(true);
		}
		super.onDestroy();
	}

	/**
	 * Reads the auto-login setting from DeviceIdentity and passes it on as autoLogin.
	 */
	public static synchronized void startLogin(Activity activity,
			boolean isFrameStyle, boolean isDirectLogin,
			ILoginCallback callback, boolean isThemeEnabled) {
		boolean autoLogin = DeviceIdentity.isAutoLogin(activity);
		startLoginWithTheme(activity, isFrameStyle, isDirectLogin, callback,
				autoLogin, isThemeEnabled);
	}

	public static synchronized void startLoginWithTheme(Activity activity,
			boolean isFrameStyle, boolean isDirectLogin,
			ILoginCallback callback, boolean autoLogin, boolean isThemeEnabled) {
		// With a null activity or callback the call returns before any static state changes.
		if (activity == null || callback == null) {
			return;
		}

		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra(THEME_KEY, isThemeEnabled);
		// save callback
		loginCallback = callback;
		// Static state is written before the branch below, so the popup path also replaces any
		// earlier callback and mode.
		directLogin = isDirectLogin;

		if (isFrameStyle) {
			loginMode = 1;
		} else {
			loginMode = 0;
		}

		// with a valid saved account, log in through the popup instead of the activity
		if (!isDirectLogin && autoLogin
				&& NetworkUtil.isNetworkAvailable(activity.getBaseContext())) {
			AccountInfo account = AccountManager.getLoginAccount(activity);
			// The popup is used only when the saved account exists and both its username and
			// password pass InputValidator.
			if (null != account
					&& InputValidator.OK_RESULT == InputValidator
							.validateUsername(account.loginName, activity)
					&& InputValidator.OK_RESULT == InputValidator
							.validatePassword(account.password, activity)) {
				View parentView = activity.getWindow().getDecorView();
				PopupWindow window = new PopupWindow();
				PopupLoginView view = new PopupLoginView(activity, window, account,
						isFrameStyle, callback, isThemeEnabled);
				if (null != parentView) {
					// Posting to the decor view defers showing the popup until that view's queue
					// runs it; in either case the method returns without starting the activity.
					parentView.post(new ShowPopupRunnable(window, view, parentView));
				}
				return;
			}
		}
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work with the given Activity regardless of its
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void showMessage(final String text) {
		// Posted through runOnUiThread so background work such as the init task can call it.
		runOnUiThread(new ShowToastRunnable(this, text));

	}

	@Override
	public void showLoading() {
		// Any earlier dialog is dismissed first, so waitingDialog refers to the one showing.
		dismissLoading();
		View msg = inflater.inflate(ResUtil.getLayoutId(context,
				"slyx_waiting_dialog"), null);
		LinearLayout adDiloagLayout = (LinearLayout) msg
				.findViewById(ResUtil.getId(context,
						"slyx_waiting_dialog_layout"));
		ImageView imageView = (ImageView) msg.findViewById(ResUtil.getId(
				context, "slyx_waiting_img"));
		imageView
				.startAnimation(AnimationUtils.loadAnimation(this, ResUtil
						.getAnimId(context, "slyx_waiting_anim")));
		waitingDialog = new Dialog(this, ResUtil.getStyleId(context,
				"slyx_waiting_dialog"));
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setContentView(adDiloagLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The back key can cancel the dialog, which is handled by CancelDialogListener, but
		// outside touches cannot.
		waitingDialog.setCancelable(true);
		waitingDialog.setOnCancelListener(new CancelDialogListener(this));
		waitingDialog.show();
	}

	@Override
	public void dismissLoading() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later showLoading starts fresh.
		waitingDialog = null;
	}

	@Override
	public void goBack() {
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setTitleBarVisible(boolean visible) {
		if (visible) {
			if (titleBar != null)
				titleBar.setVisibility(View.VISIBLE);
		} else {
			if (titleBar != null)
				titleBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void setStepState(int visible, int state) {
		// visible is a View visibility constant; state 1 selects step 1, state 2 selects step 2,
		// and any other value keeps the current selection.
		stepsLayout.setVisibility(visible);
		if (state == 1) {
			step1Button.setSelected(true);
			step2Button.setSelected(false);
		} else if (state == 2) {
			step1Button.setSelected(false);
			step2Button.setSelected(true);
		}

	}

	@Override
	public void setTitleText(int visible, String description) {
		descView.setVisibility(visible);
		// A null description changes only the visibility and keeps the previous text.
		if (description != null) {
			descView.setText(description);
		}

	}

	@Override
	public void setStep1Text(String text) {
		step1Button.setText(text);
	}

	@Override
	public void setStep2Text(String text) {
		step2Button.setText(text);
	}

	@Override
	public void clearExtra(int arg) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void initData() {

	}

	@Override
	public void setCloseButtonMode(boolean isClose) {

	}

	@TargetApi(23)
	private boolean checkPermissions() {
		// Missing permissions are requested together with request code 0; false means a request is
		// pending and the start view waits for the result.
		List<String> permissions = new ArrayList<String>();
		List<String> message = new ArrayList<String>();
		// 读取电话的权限
		if (!this.addPermissionIfMissing(permissions,
				Manifest.permission.READ_PHONE_STATE)) {
			message.add("read phone");
		}

		// 读写SD卡的权限
		if (!this.addPermissionIfMissing(permissions,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			message.add("Read Tcard");
		}
		if (permissions.size() > 0) {
			ActivityCompat.requestPermissions(this,
					(String[]) permissions.toArray(new String[permissions.size()]),
					0);
			return false;
		}
		return true;
	}

	private boolean addPermissionIfMissing(List<String> permissionsList,
										   String permission) {
		// Adds the permission when it is not granted; returns false only when it is not granted
		// and the system suggests no rationale, and true otherwise.
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					permission)) {
				return false;
			}
		}
		return true;
	}

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		// Shows the start view without inspecting grantResults, so it appears whichever
		// permissions were granted.
		showStartView();

	}

}
