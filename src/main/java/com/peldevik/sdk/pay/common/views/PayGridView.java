package com.peldevik.sdk.pay.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PayGridView extends GridView {

	public PayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PayGridView(Context context) {
		super(context);
	}

	/**
	 * The height cap is Integer.MAX_VALUE >> 2 because MeasureSpec keeps its mode in the top two
	 * bits of the int. A larger size would spill into those bits and corrupt the mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid grow to its full height (e.g. inside a scroll view)
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
