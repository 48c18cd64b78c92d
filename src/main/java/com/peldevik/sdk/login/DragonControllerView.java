/*
 * A floating icon with a single shared instance, shown in its own window over the game, with a
 * DragonMenuView that opens beside it. attachIfLoggedIn adds it only when a session token is
 * stored and SdkConfig.isLoggedIn is set; removeFromWindow and detach take away both the icon and
 * the menu. Touches drive the rest: a tap opens or closes the menu or restores a tucked icon, and
 * a drag moves the window and snaps it to the nearer side edge. Each release restarts an
 * AutoHideTimer, which reads and writes wmParams, screenWidth, attached, hidden and
 * autoHideEnabled directly.
 */
package com.peldevik.sdk.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.DisplayUtils;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.utils.ResUtil;

/*
 * 显示在游戏中的浮动控制面板
 * 
 */
public class DragonControllerView extends FrameLayout {

	/**
	 * The pixel width derived from this through DisplayUtils.dpToPx drives edge snapping, the
	 * tucked offset and the menu overlap.
	 */
	int iconSizeDp = 40; // dragon图标的尺寸
	WindowManager windowManager;
	FrameLayout controllerLayout; // 该layout显示在游戏界面
	ImageView iconView;
	ImageView hideIconView;
	Context context;
	DragonMenuView menu;
	WindowManager.LayoutParams wmParams;
	boolean attached = false;// true则说明该View已经被添加到游戏窗口
	boolean autoHideEnabled = true;// true表明自动隐藏的功能已启用
	boolean hidden = false;// true表明该图标已被隐藏起来
	private CountDownTimer hideTimer; // 用于自动隐藏的计时器
	private static DragonControllerView instance = null;
	int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	private int statusBarHeight = 0; // 用于减掉状态栏的高度
	/**
	 * Latest touch point in screen coordinates, with the status bar height taken off y because
	 * wmParams.y is set from it.
	 */
	private int rawX;
	private int rawY;
	private int touchOffsetX = 0; // 点击时的坐标距自己层的左上角的偏移量
	private int touchOffsetY = 0; // 点击时的坐标距自己层的左上角的偏移量
	/**
	 * Touch-down point. On release it is compared with a tolerance of 10 px per axis to tell a tap
	 * from a drag.
	 */
	private int downRawX;
	private int downRawY;
	/**
	 * Icon height in dp, used only to center the menu vertically against the icon in layoutMenu.
	 */
	private int heightDp = 40;

	/**
	 * Creates the single instance on first use. The context from the first call is kept for the
	 * instance's lifetime, and contexts passed later are ignored.
	 */
	public static synchronized DragonControllerView getInstance(Context context) {
		if (null == instance)
			instance = new DragonControllerView(context);
		return instance;
	}

	private DragonControllerView(Context context) {
		super(context);
		this.context = context;
		Logger.logError("DragonControllerView is Created.");
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		// Integer.MIN_VALUE means no position yet. addToWindow takes its x and y arguments only
		// while this marker is still set, so later attaches keep the last position.
		wmParams.x = Integer.MIN_VALUE;
		wmParams.y = Integer.MIN_VALUE;
		// The menu is built once here and reused on every attach.
		menu = new DragonMenuView(this, windowManager);
		Logger.logError("ControllerMenu instance is Created.");
		initViews();
	}

	/**
	 * The cached screen size is refreshed on every draw so the edge tests use the current display
	 * size.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		updateScreenSize();
		super.dispatchDraw(canvas);

	}

	/**
	 * 设置屏幕高度与宽度属性
	 */
	private void updateScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	// 初始化dragon图标的界面控件
	private void initViews() {
		updateScreenSize();
		// The controller layout is inflated without a parent and added as this FrameLayout's
		// child. It supplies both the normal and the tucked image, and the tap handler and
		// AutoHideTimer switch between them.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		controllerLayout = (FrameLayout) inflater.inflate(
				ResUtil.getLayoutId(context, "slyx_dragon_controller"), null);

		iconView = (ImageView) controllerLayout.findViewById(ResUtil.getId(
				context, "slyx_dragon_icon"));
		hideIconView = (ImageView) controllerLayout.findViewById(ResUtil
				.getId(context, "slyx_dragon_icon_hide"));
		this.addView(controllerLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 将dragon加入到窗口中
	 */
	public void addToWindow(int x, int y) {
		Logger.logError("DragonControllerView - addToWindow("+x+","+y+") called");
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Logger.logError("DragonControllerView - 1");
		// TYPE_PHONE with FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL gives an overlay that takes
		// no key focus and lets touches outside its bounds reach the windows underneath.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		Logger.logError("DragonControllerView - 2");
		// Top-left gravity makes wmParams.x and y plain offsets from the top-left corner, which
		// all the snapping arithmetic assumes.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.format = PixelFormat.RGBA_8888;
		Logger.logError("DragonControllerView - 3");
		if (wmParams.x == Integer.MIN_VALUE)
			wmParams.x = x;
		if (wmParams.y == Integer.MIN_VALUE)
			wmParams.y = y;
		Logger.logError("DragonControllerView - 4");
		try {
			windowManager.addView(this, wmParams);
			menu.setVisibility(GONE);
			layoutMenu(context);
			removeFromWindow();
			menu.setVisibility(VISIBLE);
			attached = true;
			Logger.logError("isExist is now equals to true");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The hide countdown starts whether or not the add above succeeded.
		startHideTimer();
	}

	/**
	 * 将dragon从窗口中移除
	 */
	public void removeFromWindow() {
		// 把菜单窗口同时干掉
		if (DragonMenuView.showing) {
			Logger.logError("removeControllerView()- now remove menu");
			menu.hide();
		}
		// attached is cleared even when removeView throws, so attachIfLoggedIn can add the view
		// again later.
		if (attached) {
			Logger.logError("removeControllerView()- now remove dragon");
			try {
				windowManager.removeView(this);
			} catch (Exception ex) {
				// 忽略移除失败
			}
			attached = false;
		}
	}

	/**
	 * Places the menu beside the icon and may move the icon so both fit on screen. lp is the same
	 * object as wmParams, so edits below change the icon's params directly before setWMParams
	 * pushes them. On the right side the menu opens leftwards and overlaps the icon by 0.2 icon
	 * widths; on the left side it starts 0.7 icon widths past the icon's x.
	 */
	protected void layoutMenu(Context context) {
		int menuX = 0;
		int menuY = 0;
		menu.refreshVisibility();
		updateScreenSize();
		WindowManager.LayoutParams lp = getWMParams();
		Logger.logError("addMenuView()- 1");
		if (lp.x > getWindow_width() / 2) {// dragon控制图标在右侧
			menu.menuView.setBackgroundResource(ResUtil.getDrawableId(this.context,
					"slyx_dragon_right"));
			// Right side example with a 1080 screen and a 120 px icon: menuWidth 600 and lp.x 900
			// give menuX = 900 - 600 + 24 = 324. With menuWidth 800 and lp.x 700, the menu would
			// start at -76, so the icon moves to 776 and the menu to 0.
			if (lp.x - (menu.menuWidth - (int) (DisplayUtils.dpToPx(
					getContext(), iconSizeDp) * 0.2)) < 0) {// 说明不能够完全在右侧显示出来
				lp.x = menu.menuWidth
						- (int) (DisplayUtils.dpToPx(getContext(), iconSizeDp) * 0.2);// 整个条置于屏幕中
				// Keeps the moved icon fully on screen.
				if (lp.x > getWindow_width()
						- DisplayUtils.dpToPx(getContext(), iconSizeDp))
					lp.x = getWindow_width()
							- DisplayUtils.dpToPx(getContext(), iconSizeDp);
				menuX = 0;
			} else {
				menuX = lp.x
						- menu.menuWidth
						+ (int) (DisplayUtils.dpToPx(getContext(), iconSizeDp) * 0.2);
			}

		} else {// dragon控制图标在左侧
			menu.menuView.setBackgroundResource(ResUtil.getDrawableId(this.context,
					"slyx_dragon_left"));
			// Left side example on a 1080 screen with menuWidth 600: lp.x 100 gives menuX 184.
			// With lp.x 500, menuX 584 passes 480, so the icon moves to 396 and the menu to 480;
			// if even that x is negative, the icon sits at 0 and the menu at 84.
			lp.x = lp.x < 0 ? 0 : lp.x;
			menuX = lp.x
					+ (int) (DisplayUtils.dpToPx(getContext(), iconSizeDp) * 0.7);
			if (menuX > getWindow_width() - menu.menuWidth) {// 说明不能够完全在左侧显示出来
				lp.x = getWindow_width()
						- menu.menuWidth
						- (int) (DisplayUtils.dpToPx(getContext(), iconSizeDp) * 0.7);
				if (lp.x < 0) {
					lp.x = 0;
					menuX = (int) (DisplayUtils.dpToPx(getContext(), iconSizeDp) * 0.7);
				} else {
					menuX = getWindow_width() - menu.menuWidth;
				}
			}
		}
		Logger.logError("addMenuView()- 2");
		// Pushes the possibly moved icon position to the window manager, which needs the view to
		// be in the window.
		setWMParams(lp);
		// menuY is lp.y plus half the difference between the icon height and the menu height in
		// pixels, so the two are centered on each other; a taller menu gives a negative offset.
		menuY = lp.y
				+ (DisplayUtils.dpToPx(getContext(), heightDp) - DisplayUtils
						.dpToPx(getContext(), DragonMenuView.MENU_HEIGHT_DP)) / 2;
		Logger.logError("addMenuView()- 3");
		menu.show(menuX, menuY);
		Logger.logError("addMenuView()- 4");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取状态栏的高度
		Rect rect = new Rect();
		// The status bar height is read again on every event from the top of the visible frame.
		getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		this.rawX = (int) event.getRawX();
		this.rawY = (int) (event.getRawY() - statusBarHeight);
		Logger.logMessage("当前x坐标：" + rawX + "=========" + "当前y坐标:" + rawY);
		switch (event.getAction()) {
		// Touch down stops the countdown and turns auto hide off, so a timer that still fires does
		// nothing. It also records where the finger sits inside the view.
		case MotionEvent.ACTION_DOWN:
			Logger.logMessage("===========按下============");
			if (hideTimer != null)
				hideTimer.cancel();
			autoHideEnabled = false;
			downRawX = (int) event.getRawX();
			downRawY = (int) (event.getRawY() - statusBarHeight);
			touchOffsetX = (int) event.getX();
			touchOffsetY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.logMessage("===========拖动============");
			// Dragging is blocked while the menu is open or the icon is tucked.
			if (!DragonMenuView.showing && !hidden) {
				dragTo();
			}
			break;
		case MotionEvent.ACTION_UP:
			Logger.logMessage("===========取消点击============");
			// A tap means both axes moved less than 10 px. A tucked icon is restored, and pulled
			// fully on screen if tapped on the right half; otherwise the tap opens the menu when
			// it is closed and closes it when it is open.
			if (Math.abs(downRawX - rawX) < 10
					&& Math.abs(downRawY - rawY) < 10) { // 可以认为是不偏移量在误差允许范围内
				if (hidden) {
					iconView.setVisibility(VISIBLE);
					hideIconView.setVisibility(GONE);
					if (rawX > screenWidth / 2)
						wmParams.x = screenWidth
								- DisplayUtils.dpToPx(getContext(),
										iconSizeDp);
					windowManager.updateViewLayout(this, wmParams);
					hidden = false;
				} else if (!DragonMenuView.showing){
					windowManager.updateViewLayout(this, wmParams);
					layoutMenu(getContext());	
				}else{
					menu.hide();
				}
				rawX = downRawX;
				rawY = downRawY;
			}else if(!DragonMenuView.showing && !hidden){
				int x = rawX - touchOffsetX;
				int y = rawY - touchOffsetY;
				if (rawX < screenWidth / 2)
					x = 0;
				else
					x = screenWidth
							- DisplayUtils.dpToPx(getContext(), iconSizeDp);
				wmParams.x = x;
				wmParams.y = y;
				windowManager.updateViewLayout(this, wmParams);
			}
			// Every release clears the down state, turns auto hide back on and starts a fresh
			// countdown.
			downRawX = 0;
			downRawY = 0;
			touchOffsetY = 0;
			touchOffsetX = 0;
			autoHideEnabled = true;
			startHideTimer();
			break;
		}
		return true; // 返回值为true表明该事件已经被处理过了，false表明该事件需要被Android系统继续处理
	}


	/**
	 * Moves the window so the point grabbed at touch down stays under the finger.
	 */
	public void dragTo() {
		wmParams.x = this.rawX - touchOffsetX;
		wmParams.y = this.rawY - touchOffsetY;
		windowManager.updateViewLayout(this, wmParams);
	}

	/**
	 * Returns the live params object, not a copy.
	 */
	public WindowManager.LayoutParams getWMParams() {
		return wmParams;
	}

	public void setWMParams(WindowManager.LayoutParams wmParams) {
		this.wmParams = wmParams;
		this.windowManager.updateViewLayout(this, this.wmParams);
	}

	// 根据是否登录和配置开关来决定是否要显示dragon
	public synchronized void attachIfLoggedIn(int x, int y) {
		// The icon image is reset on every call. The view is added only with a non-empty stored
		// token, not yet attached and SdkConfig.isLoggedIn set; detach synchronizes on the same
		// instance.
		iconView.setBackgroundResource(ResUtil.getDrawableId(context,
				"slyx_dragon_img"));
		String token = SessionManager.getToken(context);
		if (token != null
				&& !"".equals(token) && !attached
				&& SdkConfig.isLoggedIn) {
			Logger.logError("Dragon is going to be attached to window");
			addToWindow(x, y);
		}
	}

	/***
	 * 若dragon已添加到窗口，则将其移除
	 */
	public synchronized void detach() {		
		if (attached) {
			removeFromWindow();
		}
	}

	/**
	 * Cached value from the last updateScreenSize, not a fresh display query.
	 */
	public int getWindow_width() {
		return screenWidth;
	}

	/**
	 * 开始自动隐藏的计时器
	 */
	private void startHideTimer() {
		// No countdown starts while the menu is showing, so the icon is not tucked away under an
		// open menu.
		if (!DragonMenuView.showing){
			hideTimer = new AutoHideTimer(this, 5000L, 1000L);
			hideTimer.start();
		}
	}

}
