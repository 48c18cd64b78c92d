/*
 * Builds the help panel: inflates its layout and fills the text view with the activity's helpInfo
 * rendered as HTML.
 */
package com.peldevik.sdk.pay.common.views;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayBaseView;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 充值帮助视图
 * 
 */
public class HelpView extends PayBaseView {
	protected PayActivity payActivity;
	// 界面控件
	protected TextView helpText;

	public HelpView(PayActivity activity) {
		payActivity = activity;
	}

	@Override
	public View createView() {
		View view = LayoutInflater.from(payActivity).inflate(ResUtil.getLayoutId(payActivity, "slyx_pay_help_view"), null);
		helpText = (TextView) view.findViewById(ResUtil.getId(payActivity, "cmge_pay_help"));
		// A null helpInfo is shown as an empty string instead of being passed to Html.fromHtml.
		helpText.setText(Html.fromHtml(payActivity.helpInfo != null ? payActivity.helpInfo : ""));
		initData();
		return view;
	}

	/**
	 * Empty, so calling it after the text is set changes nothing.
	 */
	@Override
	public void initData() {

	}
}
