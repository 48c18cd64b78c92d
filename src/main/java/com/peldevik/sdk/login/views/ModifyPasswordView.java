/*
 * Screen for changing a password. initViews finds each widget by resource name, pre-fills the
 * username and wires focus listeners that toggle each field's icon. It also wires an eye toggle,
 * and routes both buttons to onClick. A submit click, throttled to one per two seconds, runs
 * submit. submit checks the username, old password, new password and confirmation in that order
 * and stops at the first failure with a message. It then checks connectivity and starts a
 * ModifyPasswordTask, which writes into accountStore and calls back through activity. Attaching
 * shows the title bar with this screen's title, and detaching hides it again.
 */
package com.peldevik.sdk.login.views;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.login.account.AccountDbHelper;
import com.peldevik.sdk.login.account.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

/** Full-screen view for changing the account password. Displays inputs for username, old password, new password, and confirmation,
 * with toggle visibility, submit, and cancel actions. */
public class ModifyPasswordView extends BaseView {
	private String initialUsername = "";
	BaseActivity activity = null;
	/**
	 * When false, the username field is disabled and its icon is shown as selected.
	 */
	boolean editable = false;

	// Background task for currently in-progress network op; cancelled by setLoadingState()
	com.peldevik.sdk.common.util.BackgroundTask currentTask;

	private ImageView userIcon;
	private ImageView oldPasswordIcon;
	private ImageView newPasswordIcon;
	private ImageView confirmPasswordIcon;
	ImageView eyeIcon;

	private EditText usernameEdit;
	private EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;

	private Button submitButton;
	private Button cancelButton;
    /**
     * Starts at 0, so the first submit always passes the two-second check.
     */
    private long lastSubmitTime = 0;

    /**
     * Also read by ModifyPasswordTask to store the changed account.
     */
    AccountDbHelper accountStore;

	// Constructor parameters: activity (parent Activity),
	// username (pre-fill value),
	// editable (whether the username field is editable)
	public ModifyPasswordView(BaseActivity activity, String username, boolean editable) {
		super(activity, ResUtil.getLayoutId(activity, "slyx_modify_password_view"));
		this.activity = activity;
		this.initialUsername = username;
		this.editable = editable;
		this.accountStore = AccountDbHelper.getInstance(getContext());
		// Runs after the fields are assigned, because it reads activity, initialUsername and
		// editable.
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		// Paired with onDetachedFromWindow, so the title bar is visible only while this view is
		// attached.
		this.activity.setTitleBarVisible(true);
		this.activity.setTitleText(0, ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(this.activity, "slyx_modify_password_title")));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		activity.setTitleBarVisible(false);
		this.activity.setTitleText(View.GONE, "");
		super.onDetachedFromWindow();
	}

	private void initViews() {
		confirmPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass3_img"));
		userIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_user_img"));
		usernameEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_username"));
		usernameEdit.setText(initialUsername);
		usernameEdit.setOnFocusChangeListener(new ImageFocusListener(userIcon));
		// setImeOptions replaces the options with this flag, which stops the full-screen extracted
		// editor, for example in landscape.
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		if (!editable) {
			usernameEdit.setEnabled(false);
			userIcon.setSelected(true);
		}
		oldPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass1_img"));
		oldPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_old_password_et"));
		oldPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(oldPasswordIcon));
		oldPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		newPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass2_img"));
		newPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_new_password_et"));
		newPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(newPasswordIcon));
		newPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		confirmPasswordEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_confirm_password_et"));
		confirmPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(confirmPasswordIcon));
		confirmPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		eyeIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_eye_img"));
		// The eye icon starts unselected with the closed-eye drawable, matching hidden password
		// text.
		eyeIcon.setSelected(false);
		eyeIcon.setBackgroundResource(ResUtil.getDrawableId(activity, "slyx_eye_off"));
		eyeIcon.setOnClickListener(new ModifyPasswordVisibilityListener(this));

		submitButton = (Button) findViewById(ResUtil.getId(activity, "slyx_modify_submit_bt"));
		// Both buttons share onClick, which tells them apart by resource id.
		submitButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(ResUtil.getId(activity, "slyx_modify_cancel_bt"));
		cancelButton.setOnClickListener(this);
	}

	// Validates the inputs and starts the modify-password request
	private void submit(String changeType, int updateType) {
		// Every value is trimmed, so " abc " is validated and sent as "abc".
		String username = usernameEdit.getText().toString().trim();
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		String newPassword = newPasswordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();

		String validMsg = InputValidator.validateUsername(username, getContext());
		// Validators return OK_RESULT or a message to show; the first failing check wins.
		if (!validMsg.equals(InputValidator.OK_RESULT)) {
			this.activity.showMessage(validMsg);
			return;
		}

		String oldPwdMsg = InputValidator.validatePassword(oldPassword, getContext());
		if (!oldPwdMsg.equals(InputValidator.OK_RESULT)) {
			this.activity.showMessage(oldPwdMsg);
			return;
		}
		String newPwdMsg = InputValidator.validatePassword(newPassword, getContext());
		if (!newPwdMsg.equals(InputValidator.OK_RESULT)) {
			this.activity.showMessage(newPwdMsg);
			return;
		}

		// The comparison uses the trimmed values, so trailing spaces never cause a mismatch.
		if (!newPassword.equals(confirmPassword)) {
			this.activity.showMessage(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(this.activity, "cmge_password_match_error")));
			return;
		}

		// Offline, no task is created and no loading dialog appears.
		if (!NetworkUtil.isConnected(getContext())) {
			this.activity.showMessage(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(this.activity, "slyx_no_netwrok_connected")));
			return;
		} else {
			// The task is kept in currentTask so setLoadingState can reach it later.
			currentTask = new ModifyPasswordTask(this, username, oldPassword, newPassword, changeType, updateType);
			currentTask.execute();
			this.activity.showLoading();
		}
	}

	@Override
	public void setLoadingState(boolean isLoading) {
		// The null check covers the case where no submit has run yet; the loading dialog is
		// dismissed either way.
		if (currentTask != null) {
			currentTask.setCancelled(isLoading);
		}
		activity.dismissLoading();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		long currentTime = System.currentTimeMillis();

		if (id == ResUtil.getId(activity, "slyx_modify_submit_bt")) {
            // With lastSubmitTime at 9000, a click at 10000 is ignored and does not reset the
            // timer; the next accepted click must come after 11000.
            if (currentTime - lastSubmitTime > 2000) {
                lastSubmitTime = currentTime;
                submit(null, UpdateType.UPDATE_TYPE_COMMON.value);
            }
		} else if (id == ResUtil.getId(activity, "slyx_modify_cancel_bt")) {
			// Cancel only goes back; it does not touch currentTask.
			activity.goBack();
		}
	}

}
