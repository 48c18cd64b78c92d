/*
 * Hosts the management center: a fullscreen activity that shows one BaseView page at a time inside
 * a scroll view, chosen from the VIEW_ID_KEY extra. Pages live on backStack, and the top page is
 * the one displayed. pushPage adds and shows a page; navigateBack pops and re-shows the new top,
 * or finishes the activity when the stack is empty. Back handling treats two cases specially: a
 * bind-phone page opened for binding reports through the static bindPhoneCallback and closes, and
 * web pages first step back through their own history. The remaining methods are host callbacks
 * that pages use for the title bar, step and menu tabs, loading dialog and messages.
 */
package com.peldevik.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevik.sdk.CmgeSdkManager;
import com.peldevik.sdk.IBindPhoneCallback;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.ui.BaseView;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.login.views.AccountManageView;
import com.peldevik.sdk.login.views.BBSView;
import com.peldevik.sdk.login.views.BindPhoneView;
import com.peldevik.sdk.login.views.CustomerServiceView;
import com.peldevik.sdk.utils.ResUtil;

import java.util.Stack;

/**
 * 控制中心逻辑管理Activity
 *
 */
public class ManagementCenterActivity extends BaseActivity implements View.OnClickListener {
	// ***********************************************************************静态变量
	// bundle数据的键值
	public static final String VIEW_ID_KEY = "mc_view_id";
	/**
	 * OPEN_SOURCE_KEY true marks a launch through start, which sets openedFromButton and stops
	 * navigateBack from re-showing the control ball; OPEN_FOR_BIND_KEY marks a startForBind
	 * launch.
	 */
	public static final String OPEN_SOURCE_KEY = "mc_open_source";
	public static final String OPEN_FOR_BIND_KEY = "mc_open_for_bind";
	// 视图序号值,结合VIEW_ID_KEY使用
	public static final int VIEW_ACCOUNT = 1;
	/**
	 * VIEW_SERVICES picks a form page or a web page at runtime from the service URL, while
	 * VIEW_BBS_URL always opens the service URL as a web page.
	 */
	public static final int VIEW_SERVICES = 2;
	public static final int VIEW_PAYMENT = 3;
	public static final int VIEW_BIND_PHONE = 4;
	public static final int VIEW_BBS = 5;
	public static final int VIEW_BBS_URL = 6;
	public static final int VIEW_WECHAT = 7;
	// 视图序号
	private int viewId = VIEW_ACCOUNT;

	// 当前Activity是以何种方式打开的，以便作出相应反应
	public static boolean openedFromButton = false;
	// Activity是否是以进行绑定的目的打开的（或者是为了查看）
	public static boolean openedForBind = false;
	/**
	 * Static so the launcher can hand over the callback before the activity exists; it is read
	 * when back is pressed on a bind page.
	 */
	public static IBindPhoneCallback bindPhoneCallback = null;
	// ***********************************************************************成员变量

	// 当前异步任务
	AsyncTask task = null;
	// 用于导航回退的视图栈
	Stack<View> backStack = new Stack<View>();
	/**
	 * Holds at most one loading dialog, because showLoading dismisses the previous one before
	 * creating the next.
	 */
	private Dialog waitingDialog = null;

	// 控制区域
	private LinearLayout titleBar;
	// 大标题
	private LinearLayout titleSteps;
	private TextView titleDesc;
	private Button step1Button;
	private Button step2Button;
	// 功能区
	private LinearLayout menuItems;
	private Button acctButton;
	private Button servButton;
	// 内容区域
	LinearLayout menuContainer;
	private ScrollView scrollView;
	/**
	 * Shared by every page added in updateContent, so each page fills the scroll view's width and
	 * height.
	 */
	private LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	// 阴影
	private LinearLayout accountTitleShadow;
	// 返回/关闭按钮
	ImageView backButton;
	ImageView closeButton;

	// **********************************************************************静态方法

	public static void start(Context context) {
		Intent intent = new Intent(context, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(VIEW_ID_KEY, VIEW_ACCOUNT);
		// Marks the launch as coming from the button, so leaving the last page does not restore
		// the control ball.
		intent.putExtra(OPEN_SOURCE_KEY, true);
		context.startActivity(intent);
	}

	public static void startForBind(Context context, IBindPhoneCallback callback) {
		Intent intent = new Intent(context, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(VIEW_ID_KEY, VIEW_BIND_PHONE);
		intent.putExtra(OPEN_FOR_BIND_KEY, true);
		// Stored before the activity starts because onBackPressed reads the callback from this
		// static field, not from the intent.
		bindPhoneCallback = callback;
		context.startActivity(intent);
	}

	// ***********************************************************************生命周期方法

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(ResUtil.getLayoutId(getBaseContext(), "slyx_management_center_activity"));

		// 设置正确的视图
		Intent intent = getIntent();
		if (null != intent) {
			// Missing extras default to the account page and to false for both launch flags; an
			// intent from DragonMenuView's more-game item therefore opens VIEW_ACCOUNT.
			viewId = intent.getIntExtra(VIEW_ID_KEY, VIEW_ACCOUNT);
			// Both flags are static, so each new launch overwrites the values that any earlier
			// instance would read.
			openedFromButton = intent.getBooleanExtra(OPEN_SOURCE_KEY, false);
			openedForBind = intent.getBooleanExtra(OPEN_FOR_BIND_KEY, false);
			Logger.logError("ManagementCenterActivity Opened with viewid=" + viewId + " isOpenedFromButton=" + openedFromButton
					+ " isOpenedForBindPhone=" + openedForBind);
		}

		// 加载视图
		initViews();
	}

	public void initViews() {
		// 标题区
		titleBar = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "slyx_title_bar"));
		titleDesc = (TextView) findViewById(ResUtil.getId(getBaseContext(), "slyx_title_desc"));
		titleSteps = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "slyx_title_steps"));
		step1Button = (Button) findViewById(ResUtil.getId(getBaseContext(), "slyx_step1"));
		step2Button = (Button) findViewById(ResUtil.getId(getBaseContext(), "slyx_step2"));
		accountTitleShadow = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "slyx_account_title_shadow"));
		// 功能选择区
		menuItems = (LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "slyx_menu_items"));
		acctButton = (Button) findViewById(ResUtil.getId(getBaseContext(), "slyx_menu_acct"));
		acctButton.setOnClickListener(this);
		servButton = (Button) findViewById(ResUtil.getId(getBaseContext(), "slyx_menu_serv"));
		servButton.setOnClickListener(this);
		// 返回/关闭按钮
		backButton = (ImageView) findViewById(ResUtil.getId(getBaseContext(), "slyx_back"));
		backButton.setOnClickListener(this);
		closeButton = (ImageView) findViewById(ResUtil.getId(getBaseContext(), "slyx_title_close"));
		// The close button starts hidden; pages switch between it and the back button through
		// setCloseButtonMode.
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(ResUtil.getId(getBaseContext(), "slyx_m_content"));

		// 显示指定内容
		switchView(viewId);
	}

	/**
	 * Every handled id clears backStack first, so switching tabs starts a new history instead of
	 * stacking on the old one.
	 */
	private void switchView(int viewId) {
		this.viewId = viewId;

		switch (this.viewId) {
		case VIEW_ACCOUNT:
			backStack.clear();
			pushPage(new AccountManageView(this)); // 直接添加基本视图
			break;
		case VIEW_BIND_PHONE:
			backStack.clear();
			// The account page goes under the bind page, so backing out of binding lands on
			// account management.
			pushPage(new AccountManageView(this)); // 直接添加基本视图
			// Only a launch for binding with a phone already bound shows the bound number;
			// otherwise, including any launch not for binding, the bind page opens without it.
			if (openedForBind) {
				String bindMsg = SessionManager.getBoundPhone(this.getBaseContext()).trim();
				if (null != bindMsg && !"".equals(bindMsg)) {
					pushPage(new BindPhoneView(this, bindMsg)); // 已有绑定信息时直接显示
					return;
				}
			}
			pushPage(new BindPhoneView(this));
			break;
		case VIEW_SERVICES:
			backStack.clear();
			String url = SdkBaseInfo.getServiceUrl(getBaseContext()).trim();
			// A URL that is blank or does not start with "http" gets the built-in form page.
			// Otherwise the service site opens as a web page, and the menu tabs appear with the
			// second, service, tab selected.
			if (null == url || url.equals("") || !url.startsWith("http")) {
				pushPage(new CustomerServiceView(this)); // 直接添加基本视图
			} else {
				pushPage(new BBSView(this, SdkBaseInfo.getServiceUrl(this), VIEW_BBS_URL));
				setMenuState(View.VISIBLE, 2);
			}
			break;
		case VIEW_BBS:
			backStack.clear();
			pushPage(new BBSView(this, SdkBaseInfo.getBbsUrl(this), VIEW_BBS)); // 直接添加基本视图
			break;
		case VIEW_BBS_URL:
			backStack.clear();
			pushPage(new BBSView(this, SdkBaseInfo.getServiceUrl(this), VIEW_BBS_URL)); // 直接添加基本视图
			break;
		case VIEW_WECHAT:
			backStack.clear();
			SdkBaseInfo.getYayaInfo(this);
			pushPage(new BBSView(this, SdkBaseInfo.getYayaInfo(this), VIEW_WECHAT)); // 直接添加基本视图
			break;

		}
	}

	/**
	 * 向管理器中添加一个BaseView, 实例化（构造、化初始）、初次显示由外部控制,
	 * 调用此方法实际上是将一个View入栈,其顶端为显示的View
	 *
	 * @param baseView 基础视图
	 */
	@Override
	public synchronized void pushPage(BaseView baseView) {
		// Locks the same monitor as onBackPressed's synchronized block, so a push and a back-press
		// peek cannot interleave.
		backStack.push(baseView);
		this.updateContent(baseView);
	}

	/**
	 * 向内容区域添加指定内容,内容显示在视图最上方
	 *
	 * @param v 内容
	 */
	public void updateContent(View v) {
		this.scrollView.setVisibility(ScrollView.VISIBLE);// 保证scrollView可见性
		// Only the top page is ever attached; the old child must be removed first because a
		// ScrollView accepts a single direct child.
		this.scrollView.removeAllViews();
		this.scrollView.addView(v, this.contentParams);
	}

	/**
	 * 移除栈顶的BaseView
	 */
	@Override
	public void popPage() {
		// Only trims the stack and leaves the displayed page in place; navigateBack re-shows the
		// new top afterwards.
		if (backStack.size() > 0) {
			backStack.pop();
		}
	}

	// /////////////////////////////////事件处理\\\\\\\\\\\\\\\\\\\\\\\\\\\\

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 处理特殊情况
		synchronized (this) {
			// A bind page opened through startForBind closes the activity instead of going back.
			// It reports the current user id, token and bound phone to the callback, passing -2
			// when a bound phone is stored and -1 with an empty phone when none is.
			if (backStack.peek() instanceof BindPhoneView && openedForBind) {
				// 特殊处理:回调绑定结果并关闭
				int userId = SessionManager.getUserId(getBaseContext());
				String token = SessionManager.getToken(getBaseContext()).trim(); // session
				String bindMsg = SessionManager.getBoundPhone(this.getBaseContext()).trim(); // bind手机号
				// Without a callback the press does nothing, and the activity stays on the bind
				// page.
				if (bindPhoneCallback == null) {
					return;
				}
				if (null != bindMsg && !"".equals(bindMsg)) {
					bindPhoneCallback.callback(-2, userId, token, bindMsg);
				} else {
					bindPhoneCallback.callback(-1, userId, token, "");
				}
				finish();
				return;
			} else if (backStack.peek() instanceof BBSView) {
				// 特殊处理 : BBSView处理后退
				BBSView view = (BBSView) backStack.peek();
				// A web page first walks back through its own browser history; the stack pops only
				// when that history is exhausted.
				if (view.webView != null && view.webView.canGoBack()) {
					view.webView.goBack();
				} else {
					navigateBack();
				}
				return;
			}

			navigateBack();
		}
	}

	private void navigateBack() {
		// 视图栈返回处理
		popPage();
		// When the last page is popped, the control ball is re-shown at (300, 300) unless the
		// center was opened by start, and the default back handling then finishes the activity.
		if (backStack.size() > 0) {
			updateContent(backStack.peek());
		} else {
			if (!openedFromButton) { // 仅仅由游戏按钮打开的不需要显示游戏按钮
				CmgeSdkManager.getInstance().showDragonController(getBaseContext(), 300,
						300); // 恢复控制球按钮
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Hide the input manager
		InputMethodManager imm = (InputMethodManager) (v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		// The keyboard is hidden before any button acts, so it does not stay open over the next
		// page.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}

		if (id == ResUtil.getId(getBaseContext(), "slyx_back")) {
			this.onBackPressed();
		} else if (id == ResUtil.getId(getBaseContext(), "slyx_menu_acct")) {
			// The tab buttons rebuild the page stack from scratch through switchView.
			switchView(VIEW_ACCOUNT);
		} else if (id == ResUtil.getId(getBaseContext(), "slyx_menu_serv")) {
			switchView(VIEW_SERVICES);
		} else if (id == ResUtil.getId(getBaseContext(), "slyx_title_close")) {
			// Close acts only on a web page, popping it like a back press but without stepping
			// through its browser history.
			if (backStack.peek() instanceof BBSView) {

				// 特殊处理：关闭网页视图并返回
				navigateBack();
			}
		}
	}

	// /////////////////////////////////提示信息\\\\\\\\\\\\\\\\\\\\\\\\\\\\
	/**
	 * 玩家信息气泡提示
	 *
	 * @param message 提示内容
	 */
	@Override
	public void showMessage(String message) {
		// Posted to the UI thread so callers on any thread can show a message.
		this.runOnUiThread(new ShowCenterToastRunnable(this, message));
	}

	/**
	 * 设置账户管理视图顶部阴影颜色
	 *
	 * @param isAIPaiShow 当前未使用
	 */
	public void setTitleShadow(boolean isAIPaiShow) {
		this.accountTitleShadow.setBackgroundColor(0xFFF5F4ED);
	}

	/**
	 * 缓冲进度条
	 * 
	 */
	@Override
	public void showLoading() {
		// Any earlier dialog is dismissed first, so only one spinner is shown and referenced.
		dismissLoading();
		View v = LayoutInflater.from(this.getBaseContext()).inflate(ResUtil.getLayoutId(getBaseContext(), "slyx_waiting_dialog"), null);
		LinearLayout layout = (LinearLayout) v.findViewById(ResUtil.getId(getBaseContext(), "slyx_waiting_dialog_layout"));

		// 获取ImgeView对象
		ImageView spaceshipImage = (ImageView) v.findViewById(ResUtil.getId(getBaseContext(), "slyx_waiting_img"));
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, ResUtil.getAnimId(getBaseContext(), "slyx_waiting_anim"));
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		waitingDialog = new Dialog(this, ResUtil.getStyleId(getBaseContext(), "slyx_waiting_dialog"));
		waitingDialog.setCanceledOnTouchOutside(false);
		// The dialog shows only the inner layout taken from the inflated view, sized to fill the
		// dialog window.
		waitingDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Touches outside do not close it, but the back key can, which runs
		// CenterCancelDialogListener.
		waitingDialog.setCancelable(true);
		waitingDialog.setOnCancelListener(new CenterCancelDialogListener(this));
		waitingDialog.show();
	}

	/**
	 * 缓冲进度条
	 * 
	 */
	@Override
	public void dismissLoading() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		// The reference is cleared even when the dialog was not showing, so the next showLoading
		// starts fresh.
		waitingDialog = null;
	}

	@Override
	public void goBack() {
		// Lets pages trigger the same back handling as the system back key, including the
		// bind-page and web-page cases.
		onBackPressed();
	}

	/**
	 * 控制标题区域的显隐
	 * 
	 * @param isVisible true--显示 false--隐藏
	 */
	@Override
	public void setTitleBarVisible(boolean isVisible) {
		if (isVisible) {
			if (null != titleBar) {
				titleBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != titleBar) {
				titleBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置当前标题区域阶梯当前位置状态
	 * 
	 * @param visible 步骤区的可见性
	 * @param curStep 当前步骤(1或2)
	 */
	@Override
	public void setStepState(int visible, int curStep) {
		// Visibility is applied first; a curStep other than 1 or 2 leaves the selection of both
		// buttons unchanged.
		titleSteps.setVisibility(visible);
		if (curStep == 1) {
			step1Button.setSelected(true);
			step2Button.setSelected(false);
		} else if (curStep == 2) {
			step1Button.setSelected(false);
			step2Button.setSelected(true);
		}
	}

	@Override
	public void setMenuState(int visible, int curItem) {
		// curItem 1 selects the account tab and 2 the service tab; any other value changes only
		// the visibility.
		menuItems.setVisibility(visible);
		if (curItem == 1) {
			acctButton.setSelected(true);
			servButton.setSelected(false);
		} else if (curItem == 2) {
			acctButton.setSelected(false);
			servButton.setSelected(true);
		}
	}

	/**
	 * 设置标题文本
	 * 
	 * @param visible 标题的可见性
	 * @param titleStr 标题文本,为null时不修改
	 */
	@Override
	public void setTitleText(int visible, String titleStr) {
		titleDesc.setVisibility(visible);
		if (null != titleStr) {
			titleDesc.setText(titleStr);
		}
	}

	/**
	 * 设置切换按钮的文本
	 */
	@Override
	public void setStep1Text(String stepStr) {
		step1Button.setText(stepStr);
	}

	@Override
	public void setStep2Text(String stepStr) {
		step2Button.setText(stepStr);
	}

	@Override
	public void clearExtra(int arg) {

	}

	/**
	 * 选择过程中替换成关闭按钮
	 * 
	 * @param isClose 为true时显示关闭按钮并隐藏返回按钮，为false时恢复返回按钮
	 */
	@Override
	public void setCloseButtonMode(boolean isClose) {
		// After each call exactly one of the close and back buttons is visible.
		if (true == isClose) {
			closeButton.setVisibility(ImageView.VISIBLE);
			backButton.setVisibility(ImageView.GONE);
		} else {
			closeButton.setVisibility(ImageView.GONE);
			backButton.setVisibility(ImageView.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with request code 298801 go to the top page when it is a BBSView; other codes,
		// or other top pages, are left to the default handling only.
		if (298801 == requestCode && backStack.peek() instanceof BBSView) {
			BBSView bbsv = (BBSView) backStack.peek();
			bbsv.onFileChooserResult(requestCode, resultCode, data);
		}
	}

}
