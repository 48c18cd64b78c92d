/*
 * Builds and drives the account login screen. It finds and wires the inputs and buttons, and
 * prefills the last saved account. Control then splits into three paths: a normal login that
 * validates input and runs LoginRequestTask, a one-key login that runs LoginTask, and an optional
 * three-second auto-login run by AutoLoginTask. These tasks reach back into this view through
 * package-visible fields and the static autoLoginCancelled flag. The view switches between a
 * compact start layout and a full account form, and offers a dropdown of stored accounts.
 * Attaching restyles the host activity, and detaching restores its theme and title bar.
 */
package com.peldevik.sdk.login.views;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.GameConfig;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DisplayUtils;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtils;
import com.peldevik.sdk.login.AutoLoginDialog;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.account.AccountDbHelper;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.DbAccount;
import com.peldevik.sdk.login.account.InputValidator;
import com.peldevik.sdk.login.account.LocalAccount;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;

public class LoginView extends BaseView implements AdapterView.OnItemClickListener
{

    public static final int WRAP_CONTENT = -2;
    public static final int DROPDOWN_HEIGHT = 440;
    /**
     * Host activity; the tasks and listeners in this package use it directly to show messages,
     * loading state and new pages.
     */
    BaseActivity activity;
    EditText usernameInput;
    EditText passwordInput;
    Button submitButton;
    Button registerButton;
    Button startButton;
    TextView modifyPasswordView;
    TextView findPasswordView;
    TextView contactUsView;
    TextView secondContactView;
    LinearLayout contactUsLayout;
    private Button sinaButton;
    private Button qqButton;
    private RelativeLayout downContainer;
    private PopupWindow accountPopup = null;
    private ListView accountListView = null;
    AccountListAdapter accountAdapter = null;
    private TextView qqText;
    private TextView hotlineText;

    private int popupWidth;
    /**
     * Dropdown rows, rebuilt by refreshAccountList on every tap of the arrow container and indexed
     * by position in onItemClick.
     */
    ArrayList accountItems = new ArrayList();
    /**
     * The most recent task of each kind is kept so setLoadingState can pass a cancel request to
     * it; each new login replaces the reference.
     */
    BackgroundTask loginTask;
    BackgroundTask oneKeyTask;
    AsyncTask autoLoginTask;
    LayoutInflater inflater;
    AccountDbHelper accountManager;
    AutoLoginDialog autoLoginDialog;
    /**
     * Read by AutoLoginTask after each one-second sleep; it is cleared before a countdown starts
     * and again when one ends.
     */
    public static boolean autoLoginCancelled = false;
    private ImageView usernameIcon;
    private ImageView passwordIcon;
    private ImageView logoImage;
    private RelativeLayout thirdPartyLayout;
    ImageView eyeIcon;
    /**
     * When true the host window is resized in onAttachedToWindow, and setAccountInfoVisible moves
     * the logo in portrait.
     */
    private boolean dialogMode = false;
    ImageView captchaImage;
    private ImageView hintIcon;
    RelativeLayout captchaLayout;
    private RelativeLayout infoLayout;
    private EditText extraInput;
    /**
     * Captcha text sent with the next request. It is set only on a submit tap, so auto-login sends
     * whatever it last held, initially empty.
     */
    String extraInfo = "";

    ProgressBar captchaProgress;
    /**
     * May be null; then no fields are prefilled and no countdown starts.
     */
    AccountInfo savedAccount;
    ImageView downArrow;



    /**
     * Time in milliseconds of the last accepted submit or start tap; onClick ignores taps that
     * come within two seconds of it.
     */
    private long lastClickTime = 0;

    /**
     * savedAccount is read before initViews because initViews uses it to prefill and to start
     * auto-login. An exception while wiring views is printed and not rethrown, so construction
     * still completes.
     */
    public LoginView(BaseActivity activity, boolean dialogMode) {
        super(activity, ResUtil.getLayoutId(activity, "slyx_login_view"));

        this.activity = activity;

        this.dialogMode = dialogMode;

        savedAccount = AccountManager.getLoginAccount(activity);
        setFocusable(true);
        inflater = LayoutInflater.from(getContext());
        accountManager = AccountDbHelper.getInstance(getContext());
        try
        {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onAttachedToWindow() {

        // In dialog mode the window size is fixed in dp by orientation: 300 by 470 in portrait and
        // 469 by 330 in landscape. If the converted height exceeds the display height, the display
        // height is used instead.
        if(dialogMode)
        {

            activity.setTheme(ResUtil.getStyleId(activity, "slyx_DialogTheme"));
            RelativeLayout usernameLayout = (RelativeLayout) findViewById(ResUtil.getId(activity, "slyx_login_user_layout"));

            ((RelativeLayout.LayoutParams)usernameLayout.getLayoutParams()).topMargin = 5;

            RelativeLayout passwordLayout = (RelativeLayout) findViewById(ResUtil.getId(activity, "slyx_login_passm_layout"));

            ((RelativeLayout.LayoutParams)passwordLayout.getLayoutParams()).topMargin = 5;
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();

            if(Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation)
            {
                attr.height = DisplayUtils.dpToPx(activity, 470);
                if(attr.height > display.getHeight())
                    attr.height = display.getHeight();
                attr.width = DisplayUtils.dpToPx(activity, 300);
            }
            else
            {
                ((RelativeLayout.LayoutParams)logoImage.getLayoutParams()).topMargin = DisplayUtils.dpToPx(activity, 10);
                attr.height = DisplayUtils.dpToPx(activity, 330);
                if(attr.height > display.getHeight())
                    attr.height = display.getHeight();
                attr.width = DisplayUtils.dpToPx(activity, 469);
            }
            attr.gravity = Gravity.CENTER;
            activity.getWindow().setAttributes(attr);
        }
        activity.setCloseButtonMode(true);
        activity.setTitleBarVisible(false);

        // Title settings apply only when layoutMode is 0. titleMode 1 shows the bar with the login
        // title, and 0 keeps it hidden; any other value keeps the hidden bar set just above.
        if(GameConfig.layoutMode == 0)
        {
            if (GameConfig.titleMode == 1)
            {

                activity.setTitleBarVisible(true);
                activity.setCloseButtonMode(true);
                activity.setTitleText(View.VISIBLE, ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(activity, "slyx_login_title")));
            }
            else if (GameConfig.titleMode == 0)
            {
                activity.setTitleBarVisible(false);
                activity.setCloseButtonMode(true);
            }
        }

        logoImage.setVisibility(View.VISIBLE);
        // The third-party row appears if either QQ or Sina login is enabled, and each button
        // follows only its own flag. The contact-us views are hidden on both paths.
        if ((SdkConfig.isQqLoginEnabled) || (SdkConfig.isSinaLoginEnabled))
        {
            thirdPartyLayout.setVisibility(View.VISIBLE);
            contactUsLayout.setVisibility(View.GONE);
            secondContactView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            if (SdkConfig.isQqLoginEnabled)
                qqButton.setVisibility(View.VISIBLE);
            else {
                qqButton.setVisibility(View.GONE);
            }
            if (SdkConfig.isSinaLoginEnabled)
                sinaButton.setVisibility(View.VISIBLE);
            else
                sinaButton.setVisibility(View.GONE);

        }
        else
        {
            thirdPartyLayout.setVisibility(View.GONE);
            contactUsLayout.setVisibility(View.GONE);
            secondContactView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);

        }
        if(GameConfig.contactMode == 1)
        {
            contactUsLayout.setVisibility(View.GONE);
            secondContactView.setVisibility(View.GONE);


        }
        postInvalidate();

        super.onAttachedToWindow();
    }

    /**
     * Restores the common theme and turns the title bar back on, whatever mode the view ran in.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        activity.setTheme(ResUtil.getStyleId(activity, "slyx_commonTheme"));
        activity.setCloseButtonMode(true);
        activity.setTitleBarVisible(true);
        super.onDetachedFromWindow();
    }

    /**
     * Every field that onClick, the tasks and the listeners use is assigned here, so this must
     * finish before any of them run.
     */
    private void initViews() {
        this.logoImage = ((ImageView)findViewById(ResUtil.getId(this.activity, "slyx_login_logo_img")));
        logoImage.setOnClickListener(new OpenUrlClickListener(this));



        this.usernameIcon = ((ImageView)findViewById(ResUtil.getId(this.activity, "slyx_login_user_img")));

        this.usernameInput = ((EditText)findViewById(ResUtil.getId(this.activity, "slyx_login_username_et")));

        usernameInput.setOnFocusChangeListener(new ImageFocusListener(this.usernameIcon));
        usernameInput.setImeOptions(0x10000000);

        this.passwordIcon = ((ImageView)findViewById(ResUtil.getId(this.activity, "slyx_login_pass_img")));

        this.passwordInput = ((EditText)findViewById(ResUtil.getId(this.activity, "slyx_login_password_et")));

        passwordInput.setOnFocusChangeListener(new ImageFocusListener(this.passwordIcon));
        passwordInput.setImeOptions(0x10000000);

        this.eyeIcon = ((ImageView)findViewById(ResUtil.getId(this.activity, "slyx_login_eye_img")));
        // The password starts hidden to match the eye-off icon; PasswordVisibilityListener
        // switches both together.
        this.eyeIcon.setSelected(false);
        this.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(this.activity, "slyx_eye_off"));
        this.eyeIcon.setOnClickListener(new PasswordVisibilityListener(this));



        this.infoLayout = ((RelativeLayout)findViewById(ResUtil.getId(this.activity, "slyx_login_info_layout")));


        this.captchaLayout = ((RelativeLayout)findViewById(ResUtil.getId(this.activity, "slyx_login_vcode_layout")));
        this.captchaImage = ((ImageView)findViewById(ResUtil.getId(this.activity, "slyx_login_vcode_img")));
        this.captchaProgress = ((ProgressBar)findViewById(ResUtil.getId(this.activity, "slyx_login_vcode_pbar")));
        this.extraInput = ((EditText)findViewById(ResUtil.getId(this.activity, "slyx_login_vcode_et")));

        this.submitButton = ((Button)findViewById(ResUtil.getId(this.activity, "slyx_login_submit_bt")));
        // The view handles clicks for its buttons and text links itself, and onClick dispatches on
        // the view id.
        this.submitButton.setOnClickListener(this);

        this.registerButton = ((Button)findViewById(ResUtil.getId(this.activity, "slyx_login_reg_bt")));
        this.registerButton.setOnClickListener(this);

        this.modifyPasswordView = ((TextView)findViewById(ResUtil.getId(this.activity, "slyx_modify_password_tv")));
        this.modifyPasswordView.setOnClickListener(this);

        this.contactUsLayout = ((LinearLayout)findViewById(ResUtil.getId(this.activity, "slyx_login_contactus_tv1_layout")));

        this.contactUsView = ((TextView)findViewById(ResUtil.getId(this.activity, "slyx_login_contactus_tv1")));
        this.contactUsView.setOnClickListener(this);

        this.secondContactView = ((TextView)findViewById(ResUtil.getId(this.activity, "slyx_login_contactus_tv2")));
        this.secondContactView.setOnClickListener(this);
        this.secondContactView.setVisibility(View.GONE);


        this.findPasswordView = ((TextView)findViewById(ResUtil.getId(this.activity, "slyx_find_password_tv")));
        this.findPasswordView.setOnClickListener(this);

        this.startButton = ((Button)findViewById(ResUtil.getId(this.activity, "slyx_login_start_bt")));
        this.startButton.setOnClickListener(this);

        this.thirdPartyLayout = ((RelativeLayout)findViewById(ResUtil.getId(this.activity, "slyx_login_thirdparty_layout")));

        this.qqText = ((TextView)findViewById(ResUtil.getId(this.activity, "slyx_login_qq_tv")));
        this.qqText.setText("");
        this.hotlineText = ((TextView)findViewById(ResUtil.getId(this.activity, "slyx_login_hotline_tv")));
        this.hotlineText.setText("");
        // The service QQ and phone lines stay empty unless configured. When a value is present,
        // every "x" in its string resource is replaced, so "QQ: x" with 12345 becomes "QQ: 12345".
        String qq = SdkBaseInfo.getServiceQq(this.activity);
        String hotline = SdkBaseInfo.getServicePhone(this.activity);
        if ((qq != null) && (!"".equals(qq)))
            this.qqText.setText(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(this.activity, "slyx_qq")).replace("x", qq));
        if ((hotline != null) && (!"".equals(hotline)))
            this.hotlineText.setText(ResourceUtils.getStringRes(getContext(), ResUtil.getStringId(this.activity, "cmge_hotline")).replace("x", hotline));
        this.downContainer = ((RelativeLayout)findViewById(ResUtil.getId(this.activity, "slyx_login_down_container")));

        this.downContainer.setOnClickListener(this);
        this.downArrow = ((ImageView)findViewById(ResUtil.getId(this.activity, "slyx_login_down")));
        this.qqButton = ((Button)findViewById(ResUtil.getId(this.activity, "slyx_qq_btn")));
        this.qqButton.setOnClickListener(this);
        this.sinaButton = ((Button)findViewById(ResUtil.getId(this.activity, "slyx_sina_btn")));
        this.sinaButton.setOnClickListener(this);

        if ((null != this.savedAccount) && (!this.savedAccount.loginName.equals("")) && (!this.savedAccount.password.equals("")) && (null != this.savedAccount) && (!this.savedAccount.loginName.equals("")) && (!this.savedAccount.password.equals(""))) {
            this.usernameInput.setText(this.savedAccount.loginName);
            this.passwordInput.setText(this.savedAccount.password);
        }
        // loginName and password are dereferenced here, so a saved account must carry non-null
        // values for both. A complete saved account opens the full form and may start the
        // countdown.
        if ((null != this.savedAccount) && (!this.savedAccount.loginName.equals("")) && (!this.savedAccount.password.equals(""))) {
            setAccountInfoVisible(true);
            startAutoLogin();
        }
    }

    /**
     * Collapses to the start layout only when the full form is showing, there is no saved account
     * and the trimmed username is empty. Returns true only when it collapsed.
     */
    public boolean collapseIfUsernameEmpty() {
        boolean success = false;
        if ((View.VISIBLE !=this.startButton.getVisibility())
                && (null == this.savedAccount)) {
            String uName = this.usernameInput.getText().toString().trim();
            if (uName.equals("")) {
                setAccountInfoVisible(false);
                success = true;
            }
        }
        return success;
    }

    /**
     * visible shows the account and password sections and the register button, and hides both
     * button rows and the start button; false does the reverse. In portrait dialog mode the logo
     * block also moves: 20/5 dp top/bottom margins for the form, 46/0 dp for the compact layout.
     */
    final void setAccountInfoVisible(boolean visible) {
        View accountInfoLayout = findViewById(ResUtil.getId(this.activity, "slyx_account_info_layout"));
        View passwordLayout = findViewById(ResUtil.getId(this.activity, "slyx_login_passm_layout"));
        View buttonLayoutV2 = findViewById(ResUtil.getId(this.activity, "slyx_account_bt_layout_v2"));
        View buttonLayoutV1 = findViewById(ResUtil.getId(this.activity, "slyx_account_bt_layout_v1"));
        if (visible)
        {
            if(dialogMode && Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation)
            {
                RelativeLayout layoutLogo = (RelativeLayout) findViewById(ResUtil.getId(activity, "slyx_login_logo_ll"));
                ((RelativeLayout.LayoutParams)layoutLogo.getLayoutParams()).topMargin = DisplayUtils.dpToPx(activity, 20);
                ((RelativeLayout.LayoutParams)layoutLogo.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(activity, 5);

            }

            accountInfoLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            buttonLayoutV1.setVisibility(View.GONE);
            buttonLayoutV2.setVisibility(View.GONE);
            this.registerButton.setVisibility(View.VISIBLE);
            this.startButton.setVisibility(View.GONE);
        }
        else
        {
            if(dialogMode && Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation)
            {
                RelativeLayout layoutLogo = (RelativeLayout) findViewById(ResUtil.getId(activity, "slyx_login_logo_ll"));
                ((RelativeLayout.LayoutParams)layoutLogo.getLayoutParams()).topMargin = DisplayUtils.dpToPx(activity, 46);
                ((RelativeLayout.LayoutParams)layoutLogo.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(activity, 0);

            }
            accountInfoLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            buttonLayoutV1.setVisibility(View.VISIBLE);
            buttonLayoutV2.setVisibility(View.VISIBLE);
            this.registerButton.setVisibility(View.GONE);
            this.startButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes savedAccount is non-null, as initViews checks. Runs only when the account allows
     * auto-login, its trimmed password is non-empty and LoginActivity.directLogin is false.
     */
    private void startAutoLogin() {
        if ((this.savedAccount.autoLogin) && (!"".equals(this.savedAccount.password.trim()))
                && (!LoginActivity.directLogin)) {
            // Cleared first so a stop left over from an earlier countdown does not end this one at
            // its first tick.
            autoLoginCancelled = false;
            // The dialog is created before the task runs because AutoLoginTask writes every tick
            // into it.
            autoLoginDialog = new AutoLoginDialog(activity);
            this.autoLoginTask = new AutoLoginTask(this);
            this.autoLoginDialog.show();
            this.autoLoginTask.execute(new Integer[] { Integer.valueOf(3) });
        }
    }

    /**
     * Checks run in order: username, then password, then network. The first failure shows its
     * message and sends nothing. Only when all pass is SDK_FLAG set to the number of stored
     * accounts and the request started. The loading indicator shown here is dismissed in
     * handleLoginResult.
     */
    void doLogin(String userName, String password) {
        String userNameResult = InputValidator.validateUsername(userName, getContext());
        if (userNameResult.equals(InputValidator.OK_RESULT)) {
            String passwordResult = InputValidator.validatePassword(password, getContext());
            if (!passwordResult.equals(InputValidator.OK_RESULT)) {
                this.activity.showMessage(passwordResult);
                return;
            }
            if (!NetworkUtil.isNetworkConnected(this.getContext()))
            {
                this.activity.showMessage(ResourceUtils.getStringRes(this.getContext(), ResUtil.getStringId(this.activity, "slyx_no_netwrok_connected")));
                return;
            }
            SdkBaseInfo.SDK_FLAG = accountManager.getAllAccounts().size();
            loginTask = new LoginRequestTask(this, userName, password);
            loginTask.execute();
            this.activity.showLoading();
        }
        else {
            this.activity.showMessage(userNameResult);
        }
    }

    /**
     * One-key login skips input validation and checks only the network before starting LoginTask.
     */
    private void doOneKeyLogin()
    {
        if (!NetworkUtil.isNetworkConnected(this.getContext()))
        {
            this.activity.showMessage(ResourceUtils.getStringRes(this.getContext(), ResUtil.getStringId(this.activity, "slyx_no_netwrok_connected")));
            return;
        }
        oneKeyTask = new LoginTask(this);
        oneKeyTask.execute();
        this.activity.showLoading();
    }

    /**
     * Forwards the flag to whichever task references exist. They stay set after a task ends, so
     * the latest task of each kind receives it.
     */
    @Override
    public void setLoadingState(boolean cancel)
    {
        if (this.loginTask != null)
        {
            Logger.logError("Login Request is going to be cancelled");
            this.loginTask.setCancelled(cancel);
        }
        if (this.oneKeyTask != null)
        {
            Logger.logError("OneKeyGame Request is going to be cancelled");
            this.oneKeyTask.setCancelled(cancel);
        }
    }

    public void onClick(View view) {
        int viewId = view.getId();
        long timestamp = System.currentTimeMillis();
        if (viewId == ResUtil.getId(this.activity, "slyx_login_submit_bt")) {
            // ignore repeated taps within two seconds
            if( timestamp - lastClickTime > 2* 1000) {
                // While the compact layout is showing, a submit tap only expands the form and
                // leaves lastClickTime unchanged, so the next tap can send at once.
                if (View.VISIBLE == startButton.getVisibility()) {
                    setAccountInfoVisible(true);
                } else {
                    // Set before validation, so a rejected attempt also blocks taps for two
                    // seconds. Example: accepted at 10000 ms, a tap at 11500 is ignored because
                    // 1500 is not over 2000; a tap at 12001 goes through.
                    lastClickTime = timestamp;
                    String uName = usernameInput.getText().toString().trim();
                    String uPass = passwordInput.getText().toString().trim();
                    extraInfo = extraInput.getText().toString().trim();
                    doLogin(uName, uPass);
                }
            }
        } else if (viewId == ResUtil.getId(this.activity, "slyx_login_start_bt")) {
            if( timestamp - lastClickTime > 2* 1000) {
                lastClickTime = timestamp;
                doOneKeyLogin();
            }
        } else if (viewId == ResUtil.getId(this.activity, "slyx_login_reg_bt")) {
            Logger.logError("registr");
            // RegisterView gets mainView's current size.
            this.activity.pushPage(new RegisterView(this.activity,this.mainView.getWidth(),this.mainView.getHeight()));

        } else if (viewId == ResUtil.getId(this.activity, "slyx_modify_password_tv")) {
            this.activity.pushPage(new ModifyPasswordView(this.activity,usernameInput.getText().toString().trim(),true));

        }
        else if (viewId == ResUtil.getId(this.activity, "slyx_find_password_tv")) {
            this.activity.pushPage(new FindPasswordView(this.activity));

        }
        else if (viewId == ResUtil.getId(this.activity, "slyx_login_contactus_tv1")) {
            this.activity.pushPage(new CustomerServiceView(this.activity));

        }
        else if (viewId == ResUtil.getId(this.activity, "slyx_login_contactus_tv2")) {

        }
        else if (viewId == ResUtil.getId(this.activity, "slyx_login_down_container")) {
            // The list is rebuilt before each toggle so it shows the current stored accounts.
            // refreshAccountList also creates accountPopup on first use, which the isShowing check
            // needs. With no accounts the popup is only dismissed.
            refreshAccountList();


            if ((this.accountPopup.isShowing()) || (0 == this.accountItems.size()))
                hideAccountDropdown();
            else
                showAccountDropdown();
        }

    }

    /**
     * Called from LoginRequestTask after a -1 result code; a fresh CaptchaTask starts on every
     * call.
     */
    final void getVcode() {
        Logger.logMessage("vcode img clicked");
        this.captchaProgress.setVisibility(View.VISIBLE);
        new CaptchaTask(this).execute();
    }

    /**
     * Entries from the accounts file take precedence and are listed last-first, so file entries A,
     * B, C give rows C, B, A. The database is used, in its returned order, only when the file has
     * none, and the container becomes non-clickable when both are empty. The adapter, list and
     * popup are created once and reused; popupWidth sizes the popup only when it is first created.
     */
    private void refreshAccountList()
    {
        this.popupWidth = this.findViewById(ResUtil.getId(this.activity, "slyx_login_user_layout")).getWidth();
        this.accountItems.clear();
        ArrayList accounts = AccountManager.readAccountsFile(this.activity, true);
        if (accounts.size() > 0) {
            this.downContainer.setClickable(true);
            for (int i = accounts.size() - 1; i >= 0; i--) {
                LocalAccount localAccount = (LocalAccount) accounts.get(i);
                this.accountItems.add(new AccountInfo(localAccount.username, localAccount.password, 1));
            }
        }
        else {
            accounts = this.accountManager.getAllValidAccounts();
            if (accounts.size() > 0) {
                this.downContainer.setClickable(true);
                for (int i = 0; i < accounts.size(); i++) {
                    DbAccount localDbAccount = (DbAccount) accounts.get(i);
                    this.accountItems.add(new AccountInfo(localDbAccount.userName, localDbAccount.password, 1));
                }
            }
            else {
                this.downContainer.setClickable(false);
            }

        }

        if (null == this.accountAdapter) {
            this.accountAdapter = new AccountListAdapter(this, this.accountItems);
        }
        else {
            this.accountAdapter.setItems(this.accountItems);
        }

        if (null == this.accountListView) {
            this.accountListView = new ListView(this.activity);
        }

        this.accountListView.setDivider(new ColorDrawable(-14671838));
        this.accountListView.setCacheColorHint(-13553357);
        this.accountListView.setOnItemClickListener(this);

        this.accountListView.setDividerHeight(2);
        this.accountListView.setAdapter(accountAdapter);


        if (null == this.accountPopup) {
            this.accountPopup = new PopupWindow(accountListView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        }
        this.accountPopup.setFocusable(true);
        this.accountPopup.setOutsideTouchable(true);
        this.accountPopup.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(this.activity, "slyx_input_down")));
        this.accountPopup.setOnDismissListener(new ArrowDismissListener(this));


    }

    /**
     * accountPopup must already exist, so refreshAccountList has to run first. The popup is
     * anchored under the username row, shifted up 2 px.
     */
    public void showAccountDropdown() {


        View userLayout = findViewById(ResUtil.getId(this.activity, "slyx_login_user_layout"));

        if (this.downArrow != null)
            this.downArrow.setBackgroundResource(ResUtil.getDrawableId(this.activity, "slyx_arrow_down_sel"));


        this.accountPopup.showAsDropDown(userLayout, 0, -2);
    }

    public void hideAccountDropdown() {

        this.accountPopup.dismiss();
    }

    /**
     * pos indexes accountItems directly, since the adapter was given that same list.
     */
    public void onItemClick(AdapterView adapterView, View view, int pos, long l) {
        AccountInfo account = (AccountInfo)this.accountItems.get(pos);
        this.usernameInput.setText(account.loginName);
        this.passwordInput.setText(account.password);

        hideAccountDropdown();
    }
}
