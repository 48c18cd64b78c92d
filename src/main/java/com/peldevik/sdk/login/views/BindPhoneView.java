/*
 * Page for binding a phone number to the logged-in account, or for showing a notice that one is
 * already bound. The (activity, userName) constructor only fills that notice, while the other two
 * build the bind form through initViews, and the bound flag picks between a two-step unbind/bind
 * header and a single title. The code button validates the phone, asks VcodeController to send a
 * code reported to handler under REQUEST_CODE, and switches the button to its waiting look. Submit
 * validates all three fields and the network before starting BindPhoneTask, which later reads
 * activity and countdownTask from this view. setLoadingState cancels the pending work.
 */
package com.peldevik.sdk.login.views;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class BindPhoneView extends BaseView {


    /**
     * Passed with handler to VcodeController.requestVcode to tag this view's code request.
     */
    public static final int REQUEST_CODE = 753951;

    BaseActivity activity;
    Button submitButton;
    EditText userField;
    EditText extraInput;
    EditText phoneInput;
    EditText codeInput;
    Button codeButton;
    ImageView userIcon;
    ImageView phoneIcon;
    ImageView codeIcon;
    /**
     * Selects the two-step header on attach and the change-bind notice in initViews.
     */
    boolean bound = false;
    String phoneNumber;
    String bindCode;


    TextView changeMessage;
    LinearLayout changeLayout;
    BackgroundTask bindTask = null;
    /**
     * BindPhoneTask cancels this after a successful bind when it is non-null.
     */
    AsyncTask countdownTask = null;


    /**
     * Static, so one value is shared by every BindPhoneView; it reflects the most recent attach or
     * detach of any instance.
     */
    public static boolean detached = false;

    VcodeController sender;

    /**
     * Receives the reply of the code request issued in onClick.
     */
    Handler handler = new BindPhoneHandler(this);

    public BindPhoneView(BaseActivity activity, String userName) {
        // Uses the already-bound layout and skips initViews, so the form fields stay null in this
        // mode.
        super(activity, ResUtil.getLayoutId(activity, "slyx_bind_phone_view_done"));
        this.activity = activity;
        bound = false;

        // Field initializers run before this body, so the empty default declared below does not
        // overwrite this value.
        this.userName = userName;
        showBoundMessage();
    }

    private String userName = "";

    private TextView bindMessage = null;

    /**
     * Shows the already-bound message for the given user name.
     */
    private void showBoundMessage() {

        bindMessage = (TextView) findViewById(ResUtil.getId(activity, "slyx_already_binded_dis_msg"));

        String tips = ResourceUtils.getStringRes(activity,
                ResUtil.getStringId(activity, "slyx_already_finish_binding_phone"));

        // String.replace swaps every lowercase x in the resource text, e.g. "x done" with user
        // "amy" gives "amy done".
        tips = tips.replace("x", userName);
        bindMessage.setText(tips);

    }

    public BindPhoneView(BaseActivity activity) {
        super(activity, ResUtil.getLayoutId(activity, "slyx_bind_phone_view"));
        this.activity = activity;
        bound = false;

        initViews();
    }

    // for unbind account
    public BindPhoneView(BaseActivity activity, boolean bound, String phoneNumber, String bindPhoneCode) {
        super(activity, ResUtil.getLayoutId(activity, "slyx_bind_phone_view"));
        this.activity = activity;
        this.bound = bound;
        this.phoneNumber = phoneNumber;
        this.bindCode = bindPhoneCode;
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        activity.setTitleBarVisible(true);

        // Bound mode shows a two-step header, unbind then bind, where a fresh bind shows one
        // title; onDetachedFromWindow undoes whichever was set.
        if (bound) {
            activity.setStepState(0, 2);
            activity.setStep1Text(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "slyx_unbind_title")));
            activity.setStep2Text(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "slyx_bind_title")));

        } else {
            activity.setTitleText(0, ResourceUtils.getStringRes(getContext(),
                    ResUtil.getStringId(activity, "slyx_bind_title")));
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach mirrors attach: it hides the title bar and clears the texts of the mode that was
        // shown.
        detached = true;

        activity.setTitleBarVisible(false);
        if (!bound) {
            activity.setTitleText(8, "");
        } else {
            activity.setStepState(8, 0);
            activity.setStep1Text("");
            activity.setStep2Text("");
        }

        super.onDetachedFromWindow();
    }

    /**
     * Initializes the views and their listeners.
     */
    private void initViews() {

        submitButton = (Button) findViewById(ResUtil.getId(activity, "slyx_bind_submit_btn"));
        // Both buttons share onClick, which tells them apart by resolved view id.
        submitButton.setOnClickListener(this);

        codeButton = (Button) findViewById(ResUtil.getId(activity, "slyx_get_verfiy_code_bt"));
        codeButton.setOnClickListener(this);

        codeButton.setEnabled(true);
        codeButton.setSelected(false);

        userField = (EditText) findViewById(ResUtil.getId(activity, "slyx_bind_username_et"));
        // The field is filled from SessionManager.getToken and disabled, so submitBind and the
        // code request read this session value as the username.
        String userName = SessionManager.getToken(activity);
        userField.setText(userName);
        userField.setEnabled(false);

        userIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_bind_user_img"));
        userIcon.setSelected(true);

        phoneIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_bind_phone_img"));

        phoneInput = (EditText) findViewById(ResUtil.getId(activity, "slyx_bind_phonenumber_et"));
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));

        codeIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_bind_vcode_img"));

        codeInput = (EditText) findViewById(ResUtil.getId(activity, "slyx_bind_code_et"));
        codeInput.setOnFocusChangeListener(new CodeFocusListener(this));

        changeMessage = (TextView) findViewById(ResUtil.getId(activity, "slyx_change_bind_dis_msg"));
        changeLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "slyx_change_bind_dis_layout"));

        if (bound) {
            changeLayout.setVisibility(VISIBLE);
            String text = ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "cmge_change_bind_info"));
            // bindCode must be non-null in bound mode, since String.replace throws on a null
            // replacement.
            text = text.replace("x", bindCode);
            changeMessage.setText(text);
        } else {
            changeLayout.setVisibility(GONE);
        }

        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen extract editor, for
        // example in landscape.
        userField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

    }

    /**
     * Checks run in order: username, phone, code, then network. The first failure shows its
     * message and stops, so no task starts on bad input.
     */
    private void submitBind() {
        String username = userField.getText().toString().trim();
        String check = InputValidator.validateUsername(username, getContext());
        if (!check.equals(InputValidator.OK_RESULT)) {
            activity.showMessage(check);
            return;
        }

        String phone = phoneInput.getText().toString().trim();
        check = InputValidator.validatePhone(phone, getContext());
        if (!check.equals(InputValidator.OK_RESULT)) {
            activity.showMessage(check);
            return;
        }

        String vcode = codeInput.getText().toString().trim();
        check = InputValidator.validateVcode(vcode, getContext());
        if (!check.equals(InputValidator.OK_RESULT)) {
            activity.showMessage(check);
            return;
        }

        if (!NetworkUtil.isConnected(getContext())) {
            activity.showMessage(ResourceUtils.getStringRes(getContext(),
                    ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
            return;
        }

        // The task is kept so setLoadingState can cancel it. BindPhoneTask.handleBindResult
        // dismisses the loading indicator shown just after.
        bindTask = new BindPhoneTask(this, username, phone, vcode);
        bindTask.execute();
        activity.showLoading();
    }

    /**
     * Resets the get vcode button to its enabled state.
     */
    final void resetCodeButton() {
        codeButton.setEnabled(true);
        codeButton.setSelected(false); // use original background
        codeButton.setText(ResourceUtils.getStringRes(getContext(),
                ResUtil.getStringId(activity, "slyx_vcode_submit_bt"))); // get vcode
    }

    private void startCodeCountdown() {
        // The button is disabled and shown in its selected look. Its label becomes
        // COUNTDOWN_SECONDS before the resend text, e.g. 60 followed by that string.
        codeButton.setEnabled(false);
        codeButton.setSelected(true); // use gray bg

        String vcodetext = COUNTDOWN_SECONDS
                + ResourceUtils.getStringRes(
                getContext(), ResUtil.getStringId(activity, "slyx_get_vcode_again"));
        codeButton.setText(vcodetext); // get vcode again

    }

    private static final int COUNTDOWN_SECONDS = 60;

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Resource ids are resolved by name on each click and compared with the clicked view.
        if (viewID == ResUtil.getId(activity, "slyx_bind_submit_btn")) {

            // When DeviceIdentity.shouldProceed returns false, the click does nothing.
            if (DeviceIdentity.shouldProceed()) {
                submitBind();
            }

        } else if (viewID == ResUtil.getId(activity, "slyx_get_verfiy_code_bt")) {

            // Only the phone is validated here; the username just has to be non-empty.
            String username = userField.getText().toString().trim();
            String phoneNumber = phoneInput.getText().toString().trim();

            String check = InputValidator.validatePhone(phoneNumber,
                    activity);
            if (!check.equals(InputValidator.OK_RESULT)) {
                activity.showMessage(check);
                return;
            }

            // a vcode needs both the phone number and the user name
            if (null == phoneNumber || phoneNumber.equals("")) {
                return;
            }
            if (null == username || username.equals("")) {
                return;
            }

            if (DeviceIdentity.shouldProceed()) {
                // A new controller replaces any earlier sender, so setLoadingState cancels only
                // the latest request's tasks.
                sender = new VcodeController();
                sender.requestVcode(activity, username, phoneNumber,
                        VcodeType.RVCODE_BIND_PHONE_TYPE, handler,
                        REQUEST_CODE);

                // The waiting look starts as soon as the request is issued, without waiting for
                // the handler's reply.
                startCodeCountdown();
            }
        }
    }

    @Override
    public void setLoadingState(boolean isloading) {
        // isloading is only forwarded to bindTask.setCancelled. The sender's tasks are cancelled
        // and the loading indicator dismissed whatever its value.
        if (!(bindTask == null)) {
            bindTask.setCancelled(isloading);
        }
        if (null != sender) {
            sender.cancelTasks();
        }

        activity.dismissLoading();
    }
}
