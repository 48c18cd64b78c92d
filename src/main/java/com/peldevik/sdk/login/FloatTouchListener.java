/*
 * Handles touches on a FloatControlView's icon inside an AbsoluteLayout container. Touch down
 * cancels the pending countdown, a move drags the container while the menu is not visible, and a
 * release within 10 px counts as a tap that opens or closes the menu. A release after a drag calls
 * showhideDragon while the menu is not visible. layoutParams is read again from linearLayout at
 * each step so the view's cached position stays current.
 */
package com.peldevik.sdk.login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.utils.ResUtil;

/*
 * 浮动控制图标的点击和拖动事件
 * 
 */
class FloatTouchListener implements View.OnTouchListener {
	final FloatControlView view;

	FloatTouchListener(FloatControlView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// y excludes topTitleHeight so it matches orignalY, which is recorded the same way, in the
		// tap test.
		int x = (int) event.getRawX();
		int y = (int) (event.getRawY() - view.topTitleHeight);
		// windowWidth is refreshed on every event, before any half-window test.
		view.initWindowWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (null != view.countDownTimer) {
				view.countDownTimer.cancel();
				view.countDownTimer = null;
			}
			view.orignalX = (int) event.getRawX();
			view.orignalY = (int) (event.getRawY() - view.topTitleHeight);
			view.layoutParams = (AbsoluteLayout.LayoutParams) view.linearLayout
					.getLayoutParams();
			Logger.logMessage("postion is ================> x=" + view.layoutParams.x + "; y="
					+ view.layoutParams.y);
			break;

		case MotionEvent.ACTION_MOVE:
			// getVisibility() 0 is View.VISIBLE, so the container follows the finger only when
			// there is no menu or it is not visible. moveViewByLayout receives raw y without the
			// title offset.
			if (null == view.menue || 0 != view.menue.getVisibility()) {

				view.moveViewByLayout(view.linearLayout,
						(int) event.getRawX(), (int) event.getRawY());
				view.layoutParams = (AbsoluteLayout.LayoutParams) view.linearLayout
						.getLayoutParams();
				Logger.logMessage("postion is ================> x=" + view.layoutParams.x
						+ "; y=" + view.layoutParams.y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(view.orignalX - x) < 10
					&& Math.abs(view.orignalY - y) < 10) { // 可以认为是不偏移量在误差允许范围内

				// A tap while the menu is visible closes it through removeMenu and then calls
				// showhideDragon.
				if (null != view.menue && 0 == view.menue.getVisibility()) {
					if (null != view.menue)
						view.removeMenu();
					else
						view.moveViewByLayout(view.linearLayout,
								(int) event.getRawX(), (int) event.getRawY());
					view.showhideDragon();
				} else {

					// A tap with no visible menu builds the menu and places it by the half of the
					// window the icon is in.
					view.initControlMenue();
					view.menue.setVisibility(View.VISIBLE);

					int[] location = new int[2];
					view.controlView.getLocationInWindow(location);
					view.layoutParams = (AbsoluteLayout.LayoutParams) view.linearLayout
							.getLayoutParams();

					// Left half: the menu starts at two thirds of the image width, under the
					// icon's right part, at the container's height.
					if (location[0] < view.windowWidth / 2) {
						view.menue.menuView.setBackgroundResource(ResUtil.getDrawableId(view.getContext(),
								"slyx_dragon_left"));
						AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								view.layoutParams.height,
								2 * view.imageView.getWidth() / 3, 0);
						view.menue.setLayoutParams(params);
						view.linearLayout.addView(view.menue);

					} else {
						// Right half: the menu goes in at 0, the icon moves to menuWidth minus a
						// third of its width, and the container shifts left; e.g. windowWidth
						// 1080, menuWidth 300 and a 90 px image put the icon at 270 and the
						// container at 720. refreshVisibility runs before menuWidth is read, as it
						// does in layoutMenu.
						view.menue.menuView.setBackgroundResource(ResUtil.getDrawableId(view.getContext(),
								"slyx_dragon_right"));
						AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								view.layoutParams.height, 0, 0);
						view.linearLayout.addView(view.menue);
						view.menue.refreshVisibility();
						params.x = view.menue.menuWidth - view.imageView.getWidth() / 3;
						params.y = 0;
						view.linearLayout.updateViewLayout(
								view.controlView, params);
						AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) view.linearLayout
								.getLayoutParams();
						layoutParams.x = view.windowWidth - view.menue.menuWidth
								- 2 * view.imageView.getWidth() / 3;
						view.linearLayout.setLayoutParams(layoutParams);
					}
				}
			} else {// 执行离边停留的功能
				// Drag release: placement is left to showhideDragon, which is called only while
				// the menu is not visible.
				if (null == view.menue
						|| 0 != view.menue.getVisibility()) {
					view.showhideDragon();
				}
			}
			// After every release the cached params are refreshed and the down point is cleared.
			view.layoutParams = (AbsoluteLayout.LayoutParams) view.linearLayout
					.getLayoutParams();
			view.orignalX = 0;
			view.orignalY = 0;
			break;
		}
		return true;
	}
}
