/*
 * Floating horizontal menu that sits beside the control ball in its own overlay window and opens
 * management-center pages. Both constructors store the newest menu in the static instance field
 * and call initMenu, which inflates the items, routes every item click to onClick, and runs
 * refreshVisibility. refreshVisibility shows items according to configuration and measures the
 * menu's natural size into menuWidth and menuHeight. show and hide add and remove the view through
 * the WindowManager, guarded by the static showing flag that every instance shares. A click closes
 * the menu, then either toggles the Aipai recording toolbar or hides the controller and starts
 * ManagementCenterActivity with a view mode.
 */
package com.peldevik.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aipai.recnow.RecNow;
import com.peldevik.sdk.CmgeSdkManager;
import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.DisplayUtils;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.PrefsUtils;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 球的扩展按钮窗口
 */
public class DragonMenuView extends HorizontalScrollView implements View.OnClickListener {
	// ***************************************************************************
	// 静态常量
	/**
	 * 扩展菜单的高度
	 **/
	public static int MENU_HEIGHT_DP = 40;

	// ***************************************************************************
	// 成员变量
	Context context;
	/**
	 * 显示窗口管理
	 **/
	WindowManager windowManager;

	// 菜单视图
	/**
	 * 菜单外容器
	 **/
	public LinearLayout menuView; // 菜单外容器
	/**
	 * 爱拍菜单项
	 **/
	LinearLayout aipaiItem; // 爱拍菜单项
	/**
	 * 客服中心菜单项
	 **/
	LinearLayout servicesItem; // 客服中心菜单项
	/**
	 * 账号管理菜单项
	 **/
	LinearLayout accountItem; // 账号管理菜单项
	/**
	 * 论坛菜单项
	 **/
	LinearLayout bbsItem; // 论坛菜单项
	/**
	 * 推荐游戏菜单项
	 **/
	LinearLayout moreGameItem; // 推荐游戏菜单项
	/**
	 * 云蛙菜单项
	 **/
	LinearLayout yunwaItem; // 云蛙菜单项
	/**
	 * 微信分享菜单项
	 **/
	LinearLayout wxItem; // 微信分享菜单项

	/**
	 * 菜单文字
	 **/
	TextView aipaiText, servicesText, accountText, bbsText, moreGameText, yunwaText, wxText;
	/**
	 * 菜单icon
	 **/
	ImageView aipaiIcon, wxIcon, servicesIcon, accountIcon, bbsIcon, moreGameIcon, yunwaIcon;

	/**
	 * 记忆悬浮窗布局参数的WM.LayoutParams
	 */
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	/**
	 * 静态实例用于标志当前是否显示扩展按钮控件
	 **/
	public static DragonMenuView instance = null;

	/**
	 * 是否显示
	 **/
	public static boolean showing = false;

	/**
	 * 菜单的实际大小
	 **/
	public int menuWidth, menuHeight;

	/**
	 * 标志当前爱拍工具栏是否显示
	 **/
	private boolean aipaiToolbarOn = false;

	
	/**
	 * 浮窗视图实例
	 */
	private FloatControlView floatControl = null;

	/**
	 * 使用属性集建立挂件
	 * @param context 上下文
	 * @param windowManager 窗口管理器
	 * @param manu 属性集
	 */
	public DragonMenuView(Context context, WindowManager windowManager, AttributeSet manu) {
		super(context, manu);
		this.context = context;
		this.windowManager = windowManager;
		// Overwrites any earlier menu in the static instance field, so only the most recently
		// constructed menu is referenced there.
		instance = this;

		// Runs last because initMenu resolves every resource id through context, which must
		// already be assigned.
		initMenu();
	}
	/**
	 * 使用浮窗和管理器建立挂件
	 * @param floatControl 浮窗视图
	 * @param windowManager 窗口管理器
	 */
	public DragonMenuView(final View floatControl, WindowManager windowManager) {
		super(floatControl.getContext());
		// Only a FloatControlView is kept; for any other view floatControl stays null and onClick
		// skips removeMenu.
		if (floatControl instanceof FloatControlView) {
			this.floatControl = (FloatControlView) floatControl;
		}
		this.context = floatControl.getContext();
		this.windowManager = windowManager;
		instance = this;

		initMenu();
	}

	@Override
	protected void onAttachedToWindow() {
		// 初始化默认隐藏推荐游戏按钮
		moreGameItem.setVisibility(View.GONE);
		// Hides the more-game item each time the view is attached to a window.
		super.onAttachedToWindow();
	}

	/**
	 * 初始化按钮控件，设置点击监听器
	 */
	private void initMenu() {
		// 初始化按钮
		menuView = (LinearLayout) LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(context, "slyx_dragon_menu"), null);
		// Each item is looked up by name through ResUtil inside the inflated menuView, and all
		// items share this class as click listener, so onClick tells them apart by view id.
		accountItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_account"));
		accountItem.setOnClickListener(this);
		accountIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_account_img"));
		accountText = (TextView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_account_text"));

		aipaiItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_aipai"));
		aipaiItem.setOnClickListener(this);
		aipaiIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_aipai_img"));
		aipaiText = (TextView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_aipai_text"));

		wxItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_wx"));
		wxItem.setOnClickListener(this);
		wxIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_wx_img"));
		wxText = (TextView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_wx_text"));

		bbsItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_bbs"));
		bbsItem.setOnClickListener(this);
		bbsIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_bbs_img"));
		bbsText = (TextView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_bbs_text"));

		servicesItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_services"));
		servicesItem.setOnClickListener(this);
		servicesIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_services_img"));
		servicesText = (TextView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_services_text"));

		moreGameItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_moregame"));
		moreGameItem.setOnClickListener(this);
		moreGameIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_moregame_img"));
		moreGameText = (TextView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_moregame_text"));

		yunwaItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_yunwa"));
		yunwaItem.setOnClickListener(this);
		yunwaIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_yunwa_img"));
		yunwaText = (TextView) menuView.findViewById(ResUtil.getId(context, "slyx_dragon_item_yunwa_text"));

		// A HorizontalScrollView holds a single direct child, so menuView is the one scrolling
		// content; its wrap-content width lets it grow with the number of visible items.
		addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(getContext(), MENU_HEIGHT_DP)));
		// 刷新菜单项显隐并测量尺寸
		refreshVisibility();
	};

	/**
	 * Public so callers can re-apply item visibility later; it re-measures on every call, so
	 * menuWidth and menuHeight match the items currently shown.
	 */
	public void refreshVisibility() {
		int wspec, hspec;
		// 测量Menu实际宽度
		// 获取显示菜单项,该部分内容可根据实际内容取舍
		Logger.logError("doMeasure() is done");
		// 论坛显示或隐藏
		String bbsUrl = SdkBaseInfo.getBbsUrl(context).trim();
		// An item appears only when its configured string is non-empty after trimming; for
		// example, a BBS URL of "   " hides the forum item.
		if (null != bbsUrl && !"".equals(bbsUrl)) {
			bbsItem.setVisibility(View.VISIBLE);
		} else {
			bbsItem.setVisibility(View.GONE);
		}

		// 客服中心/反馈显示或隐藏
		String svrUrl = SdkBaseInfo.getServiceUrl(context).trim();
		if (null != svrUrl && !"".equals(svrUrl)) {
			servicesItem.setVisibility(View.VISIBLE);
		} else {
			servicesItem.setVisibility(View.GONE);
		}

		// 微信分享显示或隐藏
		String yayaInfo = SdkBaseInfo.getYayaInfo(context).trim();
		// The WeChat share item follows the yaya info string, not a WeChat-specific setting.
		if (null != yayaInfo && !"".equals(yayaInfo)) {
			wxItem.setVisibility(View.VISIBLE);
		} else {
			wxItem.setVisibility(View.GONE);
		}

		// 云蛙直播功能 显示或隐藏
		DeviceIdentity.readShowValue(context, "yayatoken");
		yunwaItem.setVisibility(View.GONE);

		// 爱拍工具框
		boolean aipaiSwitch = PrefsUtils.getBoolean(context, "THIRDSWITCH", "aipaiSwitch");
		if (aipaiSwitch) {
			aipaiItem.setVisibility(View.VISIBLE);
		} else {
			aipaiItem.setVisibility(View.GONE);
		}

		// UNSPECIFIED specs impose no limit, so the measured size is the menu's natural size for
		// the items now visible, independent of screen width; GONE items take no space.
		wspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		hspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		menuView.measure(wspec, hspec);
		// Stored so the menu's size is known even before the view is added to any window.
		menuHeight = menuView.getMeasuredHeight();
		menuWidth = menuView.getMeasuredWidth();
		setHorizontalScrollBarEnabled(true);
		Logger.logError("Dragon Menu height = " + menuHeight);
		Logger.logError("Dragon Menu width = " + menuWidth);
	}

	/**
	 * 窗口管理. 显示悬浮窗口.
	 * 
	 * @param x
	 *            起始坐标点x
	 * @param y
	 *            起始坐标点y
	 */
	public void show(int x, int y) {
		// showing is static, so while any instance is shown, show on this or any other instance
		// returns without doing anything.
		if (showing)
			return;

		showing = true;
		setVisibility(View.VISIBLE);

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// TYPE_PHONE places the menu in a system overlay window above application windows, which
		// needs the overlay permission. NOT_TOUCH_MODAL passes touches outside the menu to the
		// windows behind it, and NOT_FOCUSABLE keeps key input and the keyboard with the app
		// underneath.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner; show(120,
		// 300) puts the menu's corner 120 px right and 300 px down.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 设置像素格式
		layoutParams.format = PixelFormat.RGBA_8888;
		// 设置起始点位置为坐标
		layoutParams.x = x;
		layoutParams.y = y;

		showing = true;
		windowManager.addView(this, layoutParams);
	}

	/**
	 * 移除悬浮窗口.窗口移除后,可调用show()重新显示 *
	 */
	public void hide() {
		// Does nothing when showing is false, so repeated hide calls have no effect; like show, it
		// checks the static flag that all instances share.
		if (!showing)
			return;

		showing = false;
		setVisibility(View.GONE);

		// A failing removeView, for example when the view is not attached to this WindowManager,
		// is ignored, so hide always ends with the hidden state set.
		if (windowManager != null) {
			try {
				windowManager.removeView(this);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 获取悬浮窗口布局参数LayoutParams
	 * 
	 * @return WindowManager.LayoutParams
	 */
	public WindowManager.LayoutParams getWMParams() {
		// Returns the live params object itself, so changes reach the window only after it is
		// passed back through setWMParams.
		return layoutParams;
	}

	/**
	 * 设置悬浮窗口布局及其参数，并更新布局参数
	 * 
	 * @param params
	 *            布局参数
	 */
	public void setWMParams(WindowManager.LayoutParams params) {
		// Replaces the stored params and applies them to the window at once; the view must
		// currently be added through show, or updateViewLayout throws.
		layoutParams = params;
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * 单击事件处理，发送intent意图，打开对应ManagementCenterActivity
	 */
	@Override
	public void onClick(View v) {

		// 处理单击事件,需要根据项目实际情况处理打开的视图
		Intent intent = new Intent(getContext(), ManagementCenterActivity.class);
		// NEW_TASK lets startActivity work when the view's context is not an Activity, such as an
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// viewmode reaches the intent only in the branches below. An id that matches none of them,
		// such as the more-game item, sends no VIEW_ID_KEY extra, and ManagementCenterActivity
		// then falls back to VIEW_ACCOUNT.
		int viewmode = 0;// 打开视图模式
		int id = v.getId();

		// The menu closes itself before dispatching: the owning control view removes its menu, and
		// this window is taken off the screen.
		if (null != floatControl) {
			floatControl.removeMenu();// 移除菜单
		}
		hide();

		if (id == ResUtil.getId(context, "slyx_dragon_item_bind")) {
			// 打开管理中心的绑定中心
			viewmode = ManagementCenterActivity.VIEW_BIND_PHONE;
			intent.putExtra(ManagementCenterActivity.VIEW_ID_KEY, viewmode);
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_services")) {
			String svrUrl = SdkBaseInfo.getServiceUrl(context).trim();
			// Same rule as ManagementCenterActivity.switchView: a service URL starting with "http"
			// opens the web page mode, and anything else, including an empty URL, opens the
			// built-in form mode.
			if (null != svrUrl && !svrUrl.equals("") && svrUrl.startsWith("http")) {
				// 打开管理中心的网页反馈
				// 有url 网页客服
				viewmode = ManagementCenterActivity.VIEW_BBS_URL;
				intent.putExtra(ManagementCenterActivity.VIEW_ID_KEY, viewmode);
			} else {
				// 无url 表单客服
				viewmode = ManagementCenterActivity.VIEW_SERVICES;
				intent.putExtra(ManagementCenterActivity.VIEW_ID_KEY, viewmode);
			}

		} else if (id == ResUtil.getId(context, "slyx_dragon_item_aipai")) {
			// Toggles the recording toolbar using this instance's aipaiToolbarOn flag, then
			// returns early, so no activity starts and the control ball is not hidden.
			if (!aipaiToolbarOn) {
				RecNow.enableToolbar();
				RecNow.showToolbar();
				aipaiToolbarOn = true;
			} else {
				RecNow.hideToolbar();
				aipaiToolbarOn = false;
			}
			return;
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_account")) {
			viewmode = ManagementCenterActivity.VIEW_ACCOUNT;
			intent.putExtra(ManagementCenterActivity.VIEW_ID_KEY, viewmode);
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_bbs")) {
			viewmode = ManagementCenterActivity.VIEW_BBS;
			intent.putExtra(ManagementCenterActivity.VIEW_ID_KEY, viewmode);
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_wx")) {
			viewmode = ManagementCenterActivity.VIEW_WECHAT;
			intent.putExtra(ManagementCenterActivity.VIEW_ID_KEY, viewmode);
		}

		// 主动关闭控件
		CmgeSdkManager.getInstance().hideDragonController(getContext());

		getContext().startActivity(intent);
	}
}
