/*
 * Builds a panel for a given payment type. createView inflates the layout with the activity's base
 * context and finds the first chargeLists entry whose id matches payType. initViews then shows
 * that entry's help text and fills a grid with an AmountListAdapter built on this view. startPay
 * hands a chosen TelecomPayInfo, together with payType, to the activity's startDoYysPay.
 */
package com.peldevik.sdk.pay.common.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayBaseView;
import com.peldevik.sdk.pay.common.entity.PaymentListResp;
import com.peldevik.sdk.pay.common.entity.TelecomPayInfo;
import com.peldevik.sdk.utils.ResUtil;

public class YysPayView extends PayBaseView {
	private int payType = 0;
	protected PayActivity payActivity;
	protected Context context;
	protected View view;
	protected Dialog dialog = null;
	private RelativeLayout reminderLayout = null;
	private TextView helpInfoText = null;
	private GridView optionsGrid;
	PaymentListResp chargeItem;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            上下文
	 * @param paytype
	 *            支付方式
	 */
	public YysPayView(PayActivity activity, int paytype) {
		payActivity = activity;
		// payType is used both to find the charge entry and when starting payment.
		payType = paytype;
		context = payActivity.getBaseContext();
	}

	/**
	 * 填充主布局.
	 */
	@Override
	public View createView() {
		view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(payActivity, "slyx_yys_pay"), null);
		for (PaymentListResp resp : payActivity.chargeLists) {
			if (resp.getPaymentId() == payType) {
				chargeItem = resp;
				break;
			}
		}
		// initViews reads chargeItem, so the lookup must come first; initData is not called here
		// and is empty.
		initViews();
		return view;
	}

	@Override
	public void initData() {
	}

	private void initViews() {
		reminderLayout = (RelativeLayout) view.findViewById(ResUtil.getId(payActivity, "slyx_yyspay_reminder"));

		helpInfoText = (TextView) view.findViewById(ResUtil.getId(payActivity, "slyx_yys_help_info"));

		// The reminder section shows only for a matching entry with non-empty help text; no
		// matching entry, or null or empty help, hides it.
		if (chargeItem != null && chargeItem.getHelpInfo() != null && !"".equals(chargeItem.getHelpInfo())) {
			reminderLayout.setVisibility(View.VISIBLE);
			helpInfoText.setText(Html.fromHtml(chargeItem.getHelpInfo()));
		} else {
			reminderLayout.setVisibility(View.GONE);
		}

		optionsGrid = (GridView) view.findViewById(ResUtil.getId(payActivity, "cmge_yys_options_gv"));
		AmountListAdapter adapter = new AmountListAdapter(this);
		optionsGrid.setAdapter(adapter);
	}

	void startPay(TelecomPayInfo amountInfo) {
		payActivity.startDoYysPay(amountInfo, payType, false);
	}
}
