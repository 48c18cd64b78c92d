/*
 * Drives a two-page password recovery screen held in a ViewFlipper: the user requests an SMS
 * verification code for a phone number, then submits that code with a new password entered twice.
 * onClick dispatches on the clicked view's id and validates inputs in order, stopping at the first
 * error message. It then starts either a VcodeController request or a ChangePasswordTask, which
 * reads this view's package-visible fields and activity. The step field and
 * showPreviousStep/showNextStep keep the flipper and the activity's step indicator in sync, and
 * attach/detach set up and clear the activity's title bar and step texts. Service contact lines
 * and an optional SMS recovery target are read from SdkBaseInfo at construction.
 */
package com.peldevik.sdk.login.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import com.peldevik.sdk.login.account.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

public class FindPasswordView extends BaseView {
	/**
	 * Host activity, shared with ChangePasswordTask and EyeToggleListener for messages, loading
	 * and resource lookups.
	 */
	BaseActivity activity;
	/**
	 * Current flipper page, 1 or 2; the step methods change it only when the page actually
	 * changes.
	 */
	int step = 1;
	Button getCodeButton;
	ViewFlipper flipper;

	private EditText phoneEdit, vcodeEdit;
	private ImageView phoneImg, vcodeImg;
	private ImageView pass2Img, pass3Img;
	EditText newPasswordEdit, confirmPasswordEdit;
	/**
	 * Both start empty and are replaced in initViews only by non-empty configured values, so they
	 * are never null when onClick compares them.
	 */
	String smsBody = "", smsNumber = "";

	ImageView eyeImg;

	private Button submitButton;
	/**
	 * Most recent reset task; null until the first submit that passes every check.
	 */
	private BackgroundTask changePasswordTask;

	/**
	 * Null until the first code request; setLoadingState checks for null before cancelling.
	 */
	private VcodeController verifyCodeTask = null;

	/**
	 * Passed unchanged to every verification code request.
	 */
	static int verifyType = 1;

	TextView contentText, phoneText;
	TextView hotlineText, qqText;

	/**
	 * Receives messages from the VcodeController requests started in onClick.
	 */
	Handler handler = new FindPasswordHandler(this);

	public FindPasswordView(BaseActivity activity) {
		super(activity, ResUtil.getLayoutId(activity, "slyx_find_password_view"));
		this.activity = activity;
		// initViews looks up every child by id in the layout passed to super, so it runs only
		// after that constructor call.
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		// Shows the title bar and the page-1 step indicator each time the view attaches;
		// onDetachedFromWindow undoes each of these settings.
		activity.setTitleBarVisible(true);
		activity.setStepState(0, 1);
		activity.setStep1Text(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "slyx_find_s1")));
		activity.setStep2Text(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "slyx_find_s2")));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		activity.setStep1Text("");
		activity.setStep2Text("");
		activity.setStepState(8, 0);
		activity.setTitleBarVisible(false);
		super.onDetachedFromWindow();
	}

	private void initViews() {
		flipper = (ViewFlipper) findViewById(ResUtil.getId(activity, "slyx_find_view_flipper"));
		getCodeButton = (Button) findViewById(ResUtil.getId(activity, "slyx_get_verfiy_code_bt"));
		getCodeButton.setOnClickListener(this);
		findViewById(ResUtil.getId(activity, "slyx_slyx_modify_userifo_layout")).setVisibility(GONE);
		phoneEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_bind_phonenumber_et"));
		phoneImg = (ImageView) findViewById(ResUtil.getId(activity, "slyx_bind_phone_img"));
		phoneEdit.setOnFocusChangeListener(new ImageFocusListener(phoneImg));
		// Prefills the phone field with the session's bound phone, skipping null or empty values.
		String text = SessionManager.getBoundPhone(activity);
		if (null != text && !text.equals("")) {
			phoneEdit.setText(text);
		}
		vcodeEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_user_account_info_vcode_et"));
		vcodeImg = (ImageView) findViewById(ResUtil.getId(activity, "slyx_user_account_info_vcode_img"));
		vcodeEdit.setOnFocusChangeListener(new ImageFocusListener(vcodeImg));
		newPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_new_password_et"));
		pass2Img = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass2_img"));
		newPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(pass2Img));
		confirmPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_confirm_password_et"));
		pass3Img = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass3_img"));
		confirmPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(pass3Img));
		confirmPasswordEdit.setOnClickListener(this);

		contentText = (TextView) findViewById(ResUtil.getId(activity, "slyx_find_phone_qq_tv_find_1_1_msg_content"));
		phoneText = (TextView) findViewById(ResUtil.getId(activity, "slyx_find_phone_qq_tv_find_1_1_msg_phone"));
		hotlineText = (TextView) findViewById(ResUtil.getId(activity, "slyx_find_apply_hotline_tv"));
		qqText = (TextView) findViewById(ResUtil.getId(activity, "slyx_find_apply_qq_tv"));

		submitButton = (Button) findViewById(ResUtil.getId(activity, "slyx_modify_submit_bt"));
		submitButton.setOnClickListener(this);

		eyeImg = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_eye_img"));
		eyeImg.setSelected(false);
		eyeImg.setBackgroundResource(ResUtil.getDrawableId(activity, "slyx_eye_off"));
		eyeImg.setOnClickListener(new EyeToggleListener(this));

		String qq = SdkBaseInfo.getServiceQq(activity);
		String hotLine = SdkBaseInfo.getServicePhone(activity);
		String configuredSmsBody = SdkBaseInfo.getFindPasswordSmsBody(activity);
		String configuredSmsNumber = SdkBaseInfo.getFindPasswordSmsNumber(activity);

		// Every 'x' in the template is replaced with the configured value, so a hotline of 4001234
		// turns each x into 4001234. When a value is missing, the line keeps its text from the
		// layout.
		if (null != hotLine && !"".equals(hotLine)) {
			String tipsHotline = ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "cmge_hotline"));
			hotlineText.setText(tipsHotline.replace("x", hotLine));
		}
		if (null != qq && !"".equals(qq)) {
			String tipsQQ = ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "slyx_qq"));
			qqText.setText(tipsQQ.replace("x", qq));
		}

		if (null != configuredSmsBody && !"".equals(configuredSmsBody)) {
			smsBody = configuredSmsBody;
		}

		if (null != configuredSmsNumber && !"".equals(configuredSmsNumber)) {
			smsNumber = configuredSmsNumber;
		}
	}

	/**
	 * Returns to page 1 with left-to-right animations. It does nothing when already on page 1, so
	 * a repeated call cannot wrap the flipper around to page 2.
	 */
	public void showPreviousStep() {
		if (step != 1) {
			activity.setStepState(0, 1);
			step = 1;
			flipper.setInAnimation(getContext(), ResUtil.getAnimId(activity, "slyx_find_in_left_to_right"));
			flipper.setOutAnimation(getContext(), ResUtil.getAnimId(activity, "slyx_find_out_left_to_right"));
			flipper.showPrevious();
		}

	}

	/**
	 * Moves to page 2 with right-to-left animations. It does nothing when already on page 2, so
	 * calling it twice flips only once.
	 */
	public void showNextStep() {
		if (step != 2) {
			step = 2;
			activity.setStepState(0, 2);
			flipper.setInAnimation(getContext(), ResUtil.getAnimId(activity, "slyx_find_in_right_to_left"));
			flipper.setOutAnimation(getContext(), ResUtil.getAnimId(activity, "slyx_find_out_right_to_left"));
			flipper.showNext();
		}

	}

	/**
	 * Restores the get-code button to enabled and unselected with its normal label; startCountdown
	 * sets the opposite state.
	 */
	final void resetGetCodeButton() {
		getCodeButton.setEnabled(true);
		getCodeButton.setSelected(false);
		getCodeButton.setText(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "slyx_vcode_submit_bt")));
	}

	/**
	 * Disables the button and labels it with the seconds followed by a resource suffix, so 60
	 * gives "60" plus that text. Only the starting label is set here.
	 */
	private void startCountdown(int seconds) {
		getCodeButton.setEnabled(false);
		getCodeButton.setSelected(true);
		getCodeButton.setText(seconds
				+ ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "slyx_get_vcode_again")));
	}

	/**
	 * Cancels pending work and clears the loading indicator. The reset task receives the flag as
	 * its cancelled state, while any code request is cancelled whatever the flag is.
	 */
	@Override
	public void setLoadingState(boolean flag) {
		if (null != changePasswordTask) {
			changePasswordTask.setCancelled(flag);
		}
		if (null != verifyCodeTask) {
			verifyCodeTask.cancelTasks();
		}
		activity.dismissLoading();
	}

	/**
	 * Dispatches on the clicked view's id, resolving each id by name at click time.
	 */
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(activity, "slyx_get_verfiy_code_bt")) {
			// A code request starts only when DeviceIdentity.shouldProceed allows it and the
			// trimmed phone passes validatePhone. The countdown starts as soon as the request is
			// issued, without waiting for its result.
			if (DeviceIdentity.shouldProceed()) {
				String phoneNumber = phoneEdit.getText().toString().trim();
				String errorMsg = InputValidator.validatePhone(phoneNumber, activity);
				if (!errorMsg.equals(InputValidator.OK_RESULT)) {
					activity.showMessage(errorMsg);
					return;
				}
				// Each request creates a new controller, replacing the reference that
				// setLoadingState cancels.
				verifyCodeTask = new VcodeController();
				verifyCodeTask.requestVcode(activity, SessionManager.getToken(activity), phoneNumber,
						VcodeType.RVCODE_FIND_PHONE_TYPE, handler, verifyType);
				startCountdown(VcodeController.countdownSeconds);
			}
		} else if (v.getId() == ResUtil.getId(activity, "slyx_modify_submit_bt")) {
			// Inputs are trimmed, so surrounding spaces are not sent as part of the phone, code or
			// passwords.
			String phoneNumber = phoneEdit.getText().toString().trim();
			String vcode = vcodeEdit.getText().toString().trim();
			String newPass = newPasswordEdit.getText().toString().trim();
			String confirmPass = confirmPasswordEdit.getText().toString().trim();
			// Checks run in this order: phone, code, new password, confirm password, match,
			// network. Only the first failure is shown.
			String errorMsg = InputValidator.validateUsername(phoneNumber, getContext());
			if (!errorMsg.equals(InputValidator.OK_RESULT)) {
				activity.showMessage(errorMsg);
				return;
			}
			errorMsg = InputValidator.validateVcode(vcode, getContext());
			if (!errorMsg.equals(InputValidator.OK_RESULT)) {
				activity.showMessage(errorMsg);
				return;
			}
			errorMsg = InputValidator.validatePassword(newPass, getContext());
			if (!errorMsg.equals(InputValidator.OK_RESULT)) {
				activity.showMessage(errorMsg);
				return;
			}
			errorMsg = InputValidator.validatePassword(confirmPass, getContext());
			if (!errorMsg.equals(InputValidator.OK_RESULT)) {
				activity.showMessage(errorMsg);
				return;
			}
			// This equality check is what allows ChangePasswordTask to send one password and save
			// the other.
			if (!confirmPass.equals(newPass)) {
				activity.showMessage(ResourceUtils.getStringRes(getContext(),
						ResUtil.getStringId(activity, "cmge_password_match_error")));
				return;
			}
			if (!NetworkUtil.isNetworkConnected(getContext())) {
				activity.showMessage(ResourceUtils.getStringRes(getContext(),
						ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
				return;
			}
			// Loading is shown after the task starts; ChangePasswordTask.onResult dismisses it.
			changePasswordTask = new ChangePasswordTask(this, phoneNumber, confirmPass, vcode, newPass);
			changePasswordTask.execute();
			activity.showLoading();
		} else if (v.getId() == ResUtil.getId(activity, "cmge_find_phone_send_bt")) {
			// Opens the SMS composer with the configured recovery number and body only when both
			// are set. The new-task flag lets startActivity work from a context that is not an
			// Activity.
			if (!smsNumber.equals("") && !smsBody.equals("")) {
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsNumber));
				sendIntent.putExtra("sms_body", smsBody);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(sendIntent);
			}
		}

	}

}
