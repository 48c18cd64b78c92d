/*
 * Shows a draggable icon inside an absolute layout that covers the window. Each constructor
 * registers the new view as the static instance, hides it, measures the screen and builds an inner
 * layout that holds the inflated controller view. Touch and click listeners receive this view, and
 * they move the icon with moveViewByLayout or dock it with showhideDragon, which snaps it to the
 * nearer side and starts an EdgeSnapTimer. addToWindow and removeFromWindow only switch
 * visibility. The screen size is measured again on attach, on each draw and on each snap, because
 * every position calculation depends on windowWidth, windowHeight and topTitleHeight.
 */
package com.peldevik.sdk.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;

import com.peldevik.sdk.common.config.SdkConfig;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.utils.ResUtil;

public class FloatControlView extends AbsoluteLayout {

	private LayoutInflater inflater;
	View controlView;
	ImageView imageView;
	/**
	 * Screen y of this layout's top, set in dispatchDraw. Raw screen y values have it subtracted
	 * to become layout coordinates.
	 */
	int topTitleHeight = 0;
	ImageView hideImgView;
	DragonMenuView menue;
	CountDownTimer countDownTimer;
	/**
	 * 窗口宽度
	 */
	int windowWidth = 0;
	/**
	 * 窗口高度
	 */
	private int windowHeight = 0;
	int orignalX = 0;
	int orignalY = 0;
	AbsoluteLayout linearLayout;
	/**
	 * Position of the inner layout, shared by three methods: addToWindow re-reads it,
	 * showhideDragon replaces it and moveViewByLayout writes x and y into it.
	 */
	AbsoluteLayout.LayoutParams layoutParams;

	/**
	 * Set in init, so the most recently constructed view wins. It stays null until a view is
	 * built.
	 */
	private static FloatControlView instance = null;

	public static FloatControlView getInstance() {
		return instance;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	@SuppressLint("NewApi")
    public FloatControlView(Context context, AttributeSet attrs, int defStyle,
                            int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	@SuppressLint("NewApi") public FloatControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FloatControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloatControlView(Context context) {
		super(context);
		init();
	}




	public void addToWindow() {
		// Re-reads the params that are actually applied, because showhideDragon may have replaced
		// them since.
		layoutParams = (LayoutParams) linearLayout.getLayoutParams();
		Logger.logMessage("postion is ================> x=" + layoutParams.x
				+ "; y=" + layoutParams.y);
		initWindowWidth();

		// The view is shown only when SdkConfig.isLoggedIn is true. If it was hidden with the
		// icon visible, a running timer is cancelled and the icon snaps to the nearest edge before
		// showing.
		if (null != FloatControlView.instance && SdkConfig.isLoggedIn) {
			if (View.VISIBLE != FloatControlView.instance.getVisibility()) {
				if (null != countDownTimer) {
					countDownTimer.cancel();
				}

				if (View.VISIBLE == imageView.getVisibility()) {
					showhideDragon();
				}
			}
			// Runs only while the user is logged in; otherwise the view keeps its current
			// visibility.
			FloatControlView.instance.setVisibility(VISIBLE);
		}
	}


	public void removeFromWindow() {
		if (null != FloatControlView.instance) {
			if (null != menue) {
				// Removing the menu also moves the inner layout back to a screen edge before the
				// view is hidden.
				removeMenu();
			}
			FloatControlView.instance.setVisibility(GONE);
		}
	}

	// 附加到窗口时刷新窗口高宽
	@Override
	protected void onAttachedToWindow() {
		initWindowWidth();
		super.onAttachedToWindow();
	}

	/**
	 *
	 * @Description: 获取窗体高宽
	 */
	final void initWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE));
		wm.getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
	}

	/**
	 *
	 * @Description: 初始化
	 */

	private void init() {
		FloatControlView.instance = this;
		// Starts invisible, and only addToWindow makes it visible.
		this.setVisibility(INVISIBLE);
		inflater = LayoutInflater.from(getContext());
		// 获取窗口高宽
		initWindowWidth();

		linearLayout = new AbsoluteLayout(getContext());
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
		linearLayout.setLayoutParams(layoutParams);
		this.addView(linearLayout);

		initDragonControl();
		// 初始化菜单条
		initControlMenue();
	}


	public void removeMenu() {
		if (null != menue) {
			if (null != linearLayout) {
				int tempx = 0;
				int[] location = new int[2];
				controlView.getLocationOnScreen(location);
				// The edge is chosen from the controller's screen x. With windowWidth 1080, an x
				// of 700 is past 540, so the layout goes to 1080 minus the icon width; otherwise
				// it goes to 0.
				if (location[0] > windowWidth / 2) {
					tempx = windowWidth - imageView.getWidth();
				}

				menue.setVisibility(GONE);
				linearLayout.removeView(menue);
				AbsoluteLayout.LayoutParams p=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						layoutParams.height,0,0);
				// Puts the controller back at (0,0) inside the inner layout.
				linearLayout.updateViewLayout(controlView,p);
				AbsoluteLayout.LayoutParams tempLayoutParams = (LayoutParams) linearLayout.getLayoutParams();
				tempLayoutParams.x = tempx;
				linearLayout.setLayoutParams(tempLayoutParams);
				// Once this is null, removeFromWindow skips removeMenu, and initControlMenue has
				// to run before another menu exists.
				menue = null;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		initWindowWidth();
		// This layout's top on the screen, below the status bar or title: touches come in screen
		// coordinates and are moved by it into this layout's.
		int[] location = new int[2];
		getLocationOnScreen(location);
		topTitleHeight = location[1];

		super.dispatchDraw(canvas);

	}

	/**
	 *
	 * @Description: 初始化龙球控制
	 */
	private void initDragonControl() {
		controlView  = inflater.inflate(ResUtil.getLayoutId(getContext(), "slyx_dragon_controller"), null);
		controlView.setVisibility(VISIBLE);
		imageView = (ImageView) controlView.findViewById(ResUtil.getId(getContext(), "slyx_dragon_icon"));
		imageView.setBackgroundResource(ResUtil.getDrawableId(getContext(),
				"slyx_dragon_img"));
		imageView.setVisibility(VISIBLE);
		hideImgView = (ImageView) controlView
				.findViewById(ResUtil.getId(getContext(),
						"slyx_dragon_icon_hide"));
		hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(),
				"slyx_dragon_img_hide_right"));
		hideImgView.setVisibility(INVISIBLE);
		hideImgView.setOnClickListener(new ShowHideClickListener(this));

		imageView.setOnTouchListener(new FloatTouchListener(this));
		linearLayout.addView(controlView);
	}

	/**
	 *
	 * @Description: 初始化菜单浮动条
	 */
	final void initControlMenue() {
		// Any running timer is cancelled and dropped. The new menu starts invisible and is not
		// added to linearLayout here.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		menue = new DragonMenuView(this, null);
		menue.setVisibility(INVISIBLE);
	}

	/**
	 * Moves v through layout() with the icon centred on the point, growing its size by border. The
	 * layout params stay unchanged, so the next layout pass restores the old position.
	 */
	private void moveViewByLayout(View v, int newX, int newY, int border) {
		int x = newX - imageView.getWidth() / 2;

		int y = newY - topTitleHeight - imageView.getHeight() / 2;
		v.layout(x, y, x + v.getWidth() + border, y + v.getHeight() + border);
	}

	/**
	 *
	 * @Description: 移动控制
	 * @param v
	 * @param newX
	 * @param newY
	 */
	final void moveViewByLayout(View v, int newX, int newY) {

		// A move is dropped entirely if the controller would cross a screen edge. For example, a
		// width of 100 on a screen 1080 wide accepts newX from 50 to 1030.
		if (newX + controlView.getWidth() / 2 > windowWidth
				|| newX - controlView.getWidth() / 2 < 0) {
			return;
		}

		if (newY + controlView.getHeight() / 2 > windowHeight
				|| newY - controlView.getHeight() / 2 < 0) {
			return;
		}

		// The hide image points away from the side the controller is on, matching what
		// showhideDragon picks.
		if (newX > windowWidth / 2) {
			hideImgView.setBackgroundResource(ResUtil.getDrawableId(
					getContext(), "slyx_dragon_img_hide_left"));
		} else {
			hideImgView.setBackgroundResource(ResUtil.getDrawableId(
					getContext(), "slyx_dragon_img_hide_right"));
		}
		linearLayout.invalidate();

		// Turns the centre point from screen coordinates into a top-left position in this layout.
		// For example, newY 500 with topTitleHeight 60 and height 100 gives y 390.
		int x = newX - controlView.getWidth() / 2;

		int y = newY - topTitleHeight - controlView.getHeight() / 2;
		int l = x + v.getWidth();
		int bottom = y + v.getHeight();
		layoutParams.x = x;
		layoutParams.y = y;
		// Assigning the shared params object to v triggers a relayout at the new position.
		v.setLayoutParams(layoutParams);
	}

	/**
	 *
	 * @Description: 显示龙球并贴靠到最近的屏幕边缘，然后启动倒计时
	 */
	final void showhideDragon() {
		// Does nothing while the hide image is showing, so repeated calls do not start extra
		// timers.
		if (null != hideImgView && View.VISIBLE == hideImgView.getVisibility()) {
			return;
		}
		controlView.setVisibility(VISIBLE);
		imageView.setVisibility(VISIBLE);
		int[] location = new int[2];
		controlView.getLocationOnScreen(location);
		// The screen y minus topTitleHeight gives the y in this layout.
		int tempy = location[1] - topTitleHeight;
		initWindowWidth();
		int tempx = 0;
		if (location[0] > windowWidth / 2) {
			hideImgView.setBackgroundResource(ResUtil.getDrawableId(
					getContext(), "slyx_dragon_img_hide_left"));
			tempx = windowWidth - imageView.getWidth();

		} else {
			hideImgView.setBackgroundResource(ResUtil.getDrawableId(
					getContext(), "slyx_dragon_img_hide_right"));
			tempx = 0;
		}
		// Keeps the current y, taken from the screen into this layout, and replaces layoutParams,
		// so later moves start from the snapped position.
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				layoutParams.height, tempx, tempy);

		Logger.logMessage("postion is ================> x="
				+ layoutParams.x + "; y=" + layoutParams.y);

		updateViewLayout(linearLayout,layoutParams);
		// The timer runs for 5000 ms with ticks every 1000 ms and receives the snapped position.
		countDownTimer = new EdgeSnapTimer(this,5000L,1000L,tempx,tempy);
		countDownTimer.start();
	}

}
