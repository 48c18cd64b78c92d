/*
 * A drawn toggle switch. toggle() records the target state, marks the switch as animating and
 * posts a SwitchRefreshTask. animateStep() moves the knob 0.2 per call. Only when the knob reaches
 * an end is setChecked posted, so the checked state changes after the slide. While a slide runs,
 * further toggles are ignored, and setChecked leaves the knob where it is.
 */
package com.peldevik.sdk.login.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关控件：点击后滑块滑到另一侧，滑到头才改变选中状态
 */
public class SwitchButton extends CompoundButton {
	private static final float STEP = 0.2f;

	/** 滑动中时为true，SwitchRefreshTask据此继续刷新 */
	boolean animating = false;
	/** 滑块位置，0为关，1为开 */
	private float position = 0;
	private boolean target = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Outside a slide, the knob jumps straight to the end that matches the new state.
		if (!animating) {
			position = checked ? 1 : 0;
			invalidate();
		}
	}

	@Override
	public void toggle() {
		if (animating) {
			return;
		}
		target = !isChecked();
		animating = true;
		HandlerUtil.post(new SwitchRefreshTask(this));
	}

	/**
	 * 滑块移动一步，到头后停止并改变选中状态
	 */
	void animateStep() {
		// Going on from 0, the knob takes steps of 0.2 up to 1. The clamp makes the last value
		// exactly 1 or 0, so the equality test below can match.
		position = target ? Math.min(1, position + STEP) : Math.max(0, position - STEP);
		invalidate();
		if (position == (target ? 1 : 0)) {
			// The flag is cleared before posting, so the later setChecked snaps the knob into
			// place and a new toggle is accepted.
			animating = false;
			HandlerUtil.post(new SetCheckedRunnable(this, target));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size is 52x28 dp, which is 156x84 px at density 3, unless the parent's spec
		// forces another size.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		// The track is green once the knob is past halfway and grey before that.
		paint.setColor(position > 0.5f ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre runs from h/2 to w-h/2 as position goes from 0 to 1, inset 3 px from
		// the track edge.
		canvas.drawCircle(h / 2 + position * (w - h), h / 2, h / 2 - 3, paint);
	}
}
