/*
 * A one-shot countdown whose finish tucks the floating dragon icon against the nearer side edge
 * and shows the hide image. DragonControllerView starts a new one after attaching and after each
 * touch release, and cancels the current one on touch down.
 */
package com.peldevik.sdk.login;

import android.os.CountDownTimer;
import android.view.View;

import com.peldevik.sdk.common.util.DisplayUtils;
import com.peldevik.sdk.utils.ResUtil;

class AutoHideTimer extends CountDownTimer {

	final DragonControllerView owner;

	AutoHideTimer(DragonControllerView owner, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	/**
	 * Ticks are ignored; only the end of the countdown does anything.
	 */
	@Override
	public void onTick(long millisUntilFinished) {

	}

	/**
	 * The state is checked again at finish because it can change during the countdown: a touch
	 * down clears autoHideEnabled, a detach clears attached, and an open menu blocks hiding.
	 */
	@Override
	public void onFinish() {
		// 检查该计时器的条件是否仍然成立，然后执行自己的功能
		if (owner.autoHideEnabled && owner.attached
				&& !DragonMenuView.showing) {
			owner.hidden = true;
			owner.iconView.setVisibility(View.GONE);
			owner.hideIconView.setVisibility(View.VISIBLE);
			// On the right half, x becomes screenWidth minus half the icon's pixel width, so only
			// about half an icon stays on screen; e.g. screenWidth 1080 and a 120 px icon give x =
			// 1020.
			if (owner.wmParams.x > owner.screenWidth / 2) {
				owner.hideIconView.setBackgroundResource(ResUtil
						.getDrawableId(owner.context,
								"slyx_dragon_img_hide_left"));
				owner.wmParams.x = owner.screenWidth
						- (int) (DisplayUtils.dpToPx(owner.getContext(),
								owner.iconSizeDp) * 0.5);
			} else {
				owner.hideIconView.setBackgroundResource(ResUtil
						.getDrawableId(owner.context,
								"slyx_dragon_img_hide_right"));
				owner.wmParams.x = 0;
			}
			// A failed update, for example when the view is no longer in the window manager, is
			// swallowed so it does not throw out of the timer callback.
			try {
				owner.windowManager.updateViewLayout(owner, owner.wmParams);
			} catch (Exception ex) {
			}
		}
	}
}
