/*
 * A one-shot countdown for a FloatControlView. When it ends, it swaps the icon for the hide image
 * and moves the container to the left or right edge at targetY; ticks are ignored.
 */
package com.peldevik.sdk.login;

import android.os.CountDownTimer;
import android.view.View;

import com.peldevik.sdk.common.util.Logger;

/**
 * 计时结束后将浮动图标贴到屏幕边缘
 *
 */
class EdgeSnapTimer extends CountDownTimer {

	final FloatControlView view;
	final int startX; // 贴边前的初始x坐标
	final int targetY; // 贴边后的目标y坐标

	EdgeSnapTimer(FloatControlView view, long millisInFuture,
			long countDownInterval, int startX, int targetY) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		this.startX = startX;
		this.targetY = targetY;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		view.hideImgView.setVisibility(View.VISIBLE);
		// INVISIBLE, unlike GONE, keeps the main image's space in the layout.
		view.imageView.setVisibility(View.INVISIBLE);
		int x = 0;
		// The side is chosen from startX, not the current position; e.g. windowWidth 720 and
		// startX 500 put a 40 px wide hide image at x 680.
		if (startX > view.windowWidth / 2)
			x = view.windowWidth - view.hideImgView.getWidth();
		else
			x = 0;
		view.layoutParams.x = x;
		view.layoutParams.y = targetY;
		// Setting the layout params again applies the new position, and invalidate redraws it.
		view.linearLayout.setLayoutParams(view.layoutParams);
		Logger.logMessage("postion is ================> x=" + view.layoutParams.x
				+ "; y=" + view.layoutParams.y);
		view.linearLayout.invalidate();
	}
}
