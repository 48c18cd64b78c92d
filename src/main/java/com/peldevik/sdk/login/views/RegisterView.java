/*
 * Registration screen with two modes: a phone number plus SMS code, or an account name fetched
 * from the server. Widgets are looked up in initViews when the view is attached, so the field
 * references are null before that. Submitting validates the inputs for the current mode and starts
 * RegisterTask. Switching to account mode starts AccountInfoTask, and both tasks write their
 * results back into this view's package-private fields. setLoadingState cancels running work, and
 * detaching clears the step bar.
 */
package com.peldevik.sdk.login.views;

import android.graphics.Paint;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.common.util.VcodeController;
import com.peldevik.sdk.common.util.VcodeType;
import com.peldevik.sdk.login.account.AccountDbHelper;
import com.peldevik.sdk.login.account.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

public class RegisterView extends BaseView {
	/**
	 * Passed to requestVcode, together with handler, for the registration code request.
	 */
	public static final int REQUEST_CODE_REGISTER = 2753951;
	BaseActivity activity;
	EditText usernameEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private EditText phoneEdit;
	private EditText vcodeEdit;
	
	/**
	 * Kept so setLoadingState can cancel them; null until first started, and replaced on each new
	 * start.
	 */
	BackgroundTask registerTask = null;
	BackgroundTask accountInfoTask = null;
	/**
	 * Filled by AccountInfoTask and sent by RegisterTask as the generated account name; null until
	 * a fetch succeeds.
	 */
	String accountName;
	AccountDbHelper loginHelper;
	private View userInfoLayout;
	private View vcodeLayout;
	private CheckBox agreeCheckBox;
	private ImageView eyeImage;
	public static final int VIEW_WIDTH = 440;
	/**
	 * -2 matches the value of LayoutParams.WRAP_CONTENT.
	 */
	public static final int WRAP_HEIGHT = -2;
	/**
	 * Used only as the number shown when the countdown starts.
	 */
	private static final int COUNTDOWN_SECONDS = 60;
	Button submitButton;
	Button vcodeButton;
	private TextView protocol;
	/**
	 * Static, so the masked-or-shown state is shared by every RegisterView and survives recreating
	 * the view; true means masked.
	 */
	private static boolean hidePwd = true;
	private ImageView zhiplImageView;
	private ImageView pass1ImageView;
	
	private ImageView vcodeImageView;
	private ImageView ac3ImageView;
	private LinearLayout slyx_reg_terms_layout;
	private VcodeController vcodeRequest;
	
	/**
	 * Built with this view so RegisterHandler can reach it.
	 */
	Handler handler = new RegisterHandler(this);
	
	/**
	 * Only the layout and the account database helper are set up here; widgets are found in
	 * initViews on attach.
	 */
	public RegisterView(BaseActivity activity, int w, int h) {
		super(activity, ResUtil.getLayoutId(activity, "slyx_register_view"));
		this.activity = activity;
		loginHelper = AccountDbHelper.getInstance(getContext());
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Mode 1 (phone) highlights step 1 and mode 2 (account) highlights step 2; the title bar
		// is shown in both.
		if (1 == layoutregMode) {
			activity.setTitleBarVisible(true);
			activity.setStepState(View.VISIBLE, 1);
		} else {
			activity.setTitleBarVisible(true);
			activity.setStepState(View.VISIBLE, 2);
		}
		activity.setStep1Text(
				ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(
						activity, "slyx_reg_by_phone")));
		activity.setStep2Text(
				ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(
						activity, "slyx_reg_by_common")));
		// initViews runs on every attach, so widgets are found and listeners attached again each
		// time the page returns.
		initViews();
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Undoes the title bar and step changes made on attach.
		activity.setStep1Text("");
		activity.setStep2Text("");
		activity.setStepState(View.GONE, 0);
		activity.setTitleBarVisible(false);
		super.onDetachedFromWindow();
	}
	
	private ImageView ac2Image;
	
	// 1: phone registration, 2: account registration
	private int layoutregMode = 1;
	/**
	 * The parameter shadows the field, but every caller passes the field. Views for both modes are
	 * looked up each time, so usernameEdit and phoneEdit are set whichever mode is shown.
	 */
	private void setRegUi(int layoutregMode) {
		userInfoLayout = (View) findViewById(ResUtil.getId(activity, "slyx_slyx_modify_userifo_layout"));
		usernameEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_username"));
		usernameEdit.setOnFocusChangeListener(new ImageFocusListener(ac2Image = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_user_img"))));
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		vcodeLayout = (View) findViewById(ResUtil.getId(activity, "slyx_slyx_modify_vcode_layout"));
		vcodeButton = (Button) findViewById(ResUtil.getId(activity, "slyx_get_verfiy_code_bt"));
		vcodeButton.setOnClickListener(this);
		zhiplImageView = (ImageView) findViewById(ResUtil.getId(activity, "slyx_bind_phone_img"));
		phoneEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_bind_phonenumber_et"));
		phoneEdit.setOnFocusChangeListener(new ImageFocusListener(zhiplImageView));
		// Pre-fills the phone field with the bound phone from the session when one is stored.
		String number = SessionManager.getBoundPhone(activity);
        if (null != number&&!number.equals("")) {
            phoneEdit.setText(number);
        }
		
		vcodeEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_user_account_info_vcode_et"));
		vcodeEdit.setOnFocusChangeListener(new ImageFocusListener(vcodeImageView = (ImageView) findViewById(ResUtil.getId(activity, "slyx_user_account_info_vcode_img"))));

		// Any mode other than 1 shows the account layout.
		if (1 ==  layoutregMode) {
			vcodeLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.GONE);
		} else {
			vcodeLayout.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews() {
		setRegUi(layoutregMode);
		// The first password row is hidden; only the new-password and confirm fields are used
		// here.
		findViewById(ResUtil.getId(activity, "slyx_modify_pass1")).setVisibility(View.GONE);
		

		newPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_new_password_et"));
		newPasswordEdit.setHint(ResUtil.getStringId(activity, "slyx_reg_password_npass"));
		newPasswordEdit.setVisibility(View.VISIBLE);
		newPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(pass1ImageView = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass2_img"))));
		newPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
             
		
		confirmPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_confirm_password_et"));
		confirmPasswordEdit.setHint(ResUtil.getStringId(activity, "slyx_reg_password_cpass"));
		confirmPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(ac3ImageView = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass3_img"))));
		confirmPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		slyx_reg_terms_layout = (LinearLayout) findViewById(ResUtil.getId(activity, "slyx_reg_terms_layout"));
		// The terms row and its agree checkbox are shown only when a non-empty terms URL is set.
		String termsUrl = SdkBaseInfo.getTermsUrl(activity);
		if (null != termsUrl && !"".equals(termsUrl)){ 
			slyx_reg_terms_layout.setVisibility(View.VISIBLE);
		}else {
			slyx_reg_terms_layout.setVisibility(View.GONE);
		}
		
		protocol = (TextView) findViewById(ResUtil.getId(activity, "slyx_reg_txt_protocal"));
		protocol.setOnClickListener(this);
		// Paint.setFlags replaces all paint flags, so the underline is set and other flags, such
		// as antialiasing, are cleared.
		protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		submitButton = (Button) findViewById(ResUtil.getId(activity, "slyx_modify_submit_bt"));
		submitButton.setOnClickListener(this);
		
		eyeImage = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_eye_img"));
		eyeImage.setOnClickListener(this);
		
		agreeCheckBox = (CheckBox) findViewById(ResUtil.getId(activity, "slyx_reg_cb_sele"));
		// Checking the box makes submit clickable; unchecking makes it unclickable with a disabled
		// background.
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
	}
	
	/**
	 * 注册操作
	 */
	private void attemptRegister(String username, String password,
			String vcode_phone, int regType) {
		// When offline, only a message is shown and no task starts.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			activity.showMessage(ResourceUtils.getStringRes(
					getContext(), ResUtil.getStringId(activity,
							"slyx_no_netwrok_connected")));
			return;
		}
		// Each attempt replaces registerTask; RegisterTask dismisses the loading indicator shown
		// next when its result arrives.
		registerTask = new RegisterTask(this, username, password, vcode_phone, regType);
		registerTask.execute();
		activity.showLoading();
	}
	
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == ResUtil.getId(activity, "slyx_modify_submit_bt")) {
			// When DeviceIdentity.shouldProceed() returns false, the click is ignored without any
			// message.
			if (!DeviceIdentity.shouldProceed()) {
				return;
			}
			String phone_number = null;
			String respass = null;
			String cpassword = null;
			String resusername = null;

			// Both passwords are trimmed, so surrounding spaces neither count toward validation
			// nor break the match.
			respass = newPasswordEdit.getText().toString()
					.trim();
			cpassword = confirmPasswordEdit.getText()
					.toString().trim();
			String reqcode_num = null;
			String password = respass;
			int regType;
			// Account mode checks only the username and sends no verification code.
			if (2 == layoutregMode) {
				resusername = usernameEdit.getText().toString().trim();
				String alertMsg = InputValidator.validateUsername(resusername, getContext());
				if (!alertMsg.equals(InputValidator.OK_RESULT)) {
					activity.showMessage(alertMsg);
					return;
				}
				regType = RegType.REG_TYPE_COMMONE.value;
			} else {
				phone_number = phoneEdit.getText().toString().trim();
				reqcode_num = vcodeEdit.getText().toString().trim();	
				// Phone and code are both validated, but a phone error is shown first; only one
				// message appears per click.
				String reqcode_num_alertMsg = InputValidator.validatePhone(phone_number, getContext());
				String num_alertMsg = InputValidator.validateVcode(reqcode_num, getContext());
				if (!reqcode_num_alertMsg.equals(InputValidator.OK_RESULT)) {
					activity.showMessage(reqcode_num_alertMsg);
					return;
				} else if (!num_alertMsg.equals(InputValidator.OK_RESULT)) {
					activity.showMessage(num_alertMsg);
					return;
				}
				regType = RegType.REG_TYPE_PHONE.value;
				// In phone mode, the phone number is sent as the account.
				resusername = phone_number;
			}
			// Password rules are checked before the confirm match, so a bad password reports its
			// rule rather than a mismatch. cpassword comes from toString and so is never null
			// here.
			String alertMsg = InputValidator.validatePassword(password,getContext());
			if (!alertMsg.equals(InputValidator.OK_RESULT)) {
				activity.showMessage(alertMsg);
				return;
			} else if ((null == cpassword || !password.equals(cpassword))) {
				activity.showMessage(ResourceUtils.getStringRes(
						getContext(), ResUtil.getStringId(activity,
								"cmge_password_match_error")));
				return;
			}
			attemptRegister(resusername, password, reqcode_num, regType);
		} else if (viewId == ResUtil.getId(activity, "slyx_reg_txt_protocal")) {
			// Opens the terms page on top of this one.
			activity.pushPage(new TermsView(activity));
		} else if (viewId == ResUtil.getId(activity, "slyx_modify_eye_img")) {
			// Each tap flips both password fields together and swaps the eye icon.
			if (!hidePwd) {
				hidePwd = true;
				eyeImage.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(activity, "slyx_eye_off")));
				newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				hidePwd = false;
				eyeImage.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(activity, "slyx_eye_on")));
				newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
		} else if (viewId == ResUtil.getId(activity, "slyx_get_verfiy_code_bt")) {
			if (!DeviceIdentity.shouldProceed()) {
				return;
			}
			// A new controller is created for each request, so setLoadingState cancels only the
			// tasks of the latest one.
			vcodeRequest = new VcodeController();
			// The username is read even in phone mode, where that field is hidden.
			String username = usernameEdit.getText().toString().trim();
		    String phone = phoneEdit.getText().toString().trim();
		    String validateMsg = InputValidator.validatePhone(phone, activity);
		    if (!validateMsg.equals(InputValidator.OK_RESULT)) {
		        activity.showMessage(validateMsg);
		        return;
		    }
		    vcodeRequest.requestVcode(activity, username, phone, VcodeType.RVCODE_REG_PHONE_TYPE, handler, REQUEST_CODE_REGISTER );
		    // The countdown appearance starts as soon as the request is issued, before any reply.
		    startVcodeCountdown();
		}	
	}

	/**
	 * Code requests are cancelled whatever the flag; the two tasks receive the flag itself through
	 * setCancelled.
	 */
	@Override
	public void setLoadingState(boolean loadingState) {
		if (null != vcodeRequest) {
			vcodeRequest.cancelTasks();
		}
		if (registerTask != null)
			registerTask.setCancelled(loadingState);
		if (accountInfoTask != null) {
			accountInfoTask.setCancelled(loadingState);
		}
	}
	
	/**
	 * Does nothing if phone mode is already shown; unlike account mode, it starts no network
	 * request.
	 */
	public void showPhoneRegister() {
		if (layoutregMode != 1) {
			activity.setStepState(View.VISIBLE, 1);
			layoutregMode = 1;
			setRegUi(layoutregMode);
		}
	}

	public void showAccountRegister() {
		if (layoutregMode != 2) {
			activity.setStepState(View.VISIBLE, 2);
			layoutregMode = 2;
			setRegUi(layoutregMode);
			// The layout switches even when offline; only the account-name fetch is skipped, and a
			// message is shown.
			if(!NetworkUtil.isNetworkAvailable(getContext())) {
				activity.showMessage(ResourceUtils.getStringRes(
						getContext(),ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
			} else {
				// A fetch runs on every switch into account mode, replacing accountInfoTask.
				accountInfoTask = new AccountInfoTask(this);
				accountInfoTask.execute();
				activity.showLoading();
			}
		}
	}
	
	/**
	 * Restores the button that startVcodeCountdown disables: enabled, unselected, and showing the
	 * request text.
	 */
	final void resetVcodeButton() {
		vcodeButton.setEnabled(true);
		vcodeButton.setSelected(false);
		vcodeButton.setText(ResourceUtils.getStringRes(
				getContext(), ResUtil.getStringId(activity, "slyx_vcode_submit_bt")));
	}
	
	/**
	 * Disables and selects the button and shows 60 followed by the retry string, for example "60"
	 * plus that text; nothing here lowers the number.
	 */
	private void startVcodeCountdown() {
		vcodeButton.setEnabled(false);
		vcodeButton.setSelected(true);
		vcodeButton.setText(COUNTDOWN_SECONDS + ResourceUtils.getStringRes(
				getContext(), ResUtil.getStringId(activity, "slyx_get_vcode_again")));
	}
}
