/*
 * Pay-screen page that getView() builds lazily: the first call creates it through createView() and
 * later calls reuse it.
 */
package com.peldevik.sdk.pay;

import android.view.View;

/**
 * 支付界面右侧（或左侧列表）的一个页面。页面在第一次取用时创建。
 */
public abstract class PayBaseView {
	private View view;

	public View getView() {
		if (view == null) {
			view = createView();
		}
		return view;
	}

	/** 创建页面 */
	public abstract View createView();

	/** 页面建好后加载数据、绑定控件 */
	public void initData() {
	}

	/** 页面被替换或支付界面关闭时释放资源 */
	public void release() {
	}
}
