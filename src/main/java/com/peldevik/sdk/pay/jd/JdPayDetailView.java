/*
 * Payment detail screen for this channel. The confirm button is guarded against double taps and
 * invalid amounts; it shows a blocking dialog and starts ChargeTask. onPayResult turns the intent
 * returned by the SDK into a ChargeResultInfo, and a PayStatusPoller reports it in every case. On
 * success, the game callback gets the amount and the token is saved for the next payment.
 */
package com.peldevik.sdk.pay.jd;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;
import com.wangyin.wepay.TradeResultInfo;

public class JdPayDetailView extends PayDetailView implements OnClickListener {

	PayActivity activity;
	// 保存京东支付token的键
	private static final String TOKEN_KEY = "JD_PAY_TOKEN";
	public JdPayDetailView(PayActivity activity, int payMode) {
		super(activity, payMode);
		this.activity = activity;
		this.payMode = payMode;
	}

	private View rootView;
	private int payMode;
	PayRequest payRequest;
	String orderId;

	/** 上次点击时间 **/
	private long lastClickTime = 0;
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {
			long currentTime = System.currentTimeMillis();
			// The stamp moves only when a charge actually starts. For example, a start at 1000 ms
			// blocks a tap at 2500 ms but accepts one at 3100 ms. Math.abs also blocks taps when
			// the clock has been set back by less than two seconds.
			if (Math.abs(currentTime - lastClickTime) < 2 * 1000) {
				return;
			}
			if (checkAmount()) {
        lastClickTime = currentTime;
				dialog = LoadingDialog.showBlockingDialog(payActivity);
				new ChargeTask(this).execute();
			}
		} else if (id == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			showAmountDialog();
		}
	}

	@Override
	public void initData() {
		initViews();
	}

	public void initViews() {
		confirmButton.setOnClickListener(this);
		chargeMoneyImage.setOnClickListener(this);
	}

  /**
   * 调用SDK的响应
   */
	public void onPayResult(Intent data) {
		boolean isSucc = false;
		ChargeResultInfo chargeResult = new ChargeResultInfo();
		chargeResult.setOrderId(orderId);
		// 京东
		chargeResult.setPaymentId(chargeItem.getPaymentId());

		// With no intent or no extras, status code and description stay null. The report still
		// goes out, and the failure toast is shown.
		if (null != data && data.getExtras() != null) {
			TradeResultInfo result = (TradeResultInfo) data.getExtras().getSerializable("payResult");

			if (result != null) {
				if (result.isResultSuccess()) {
					chargeResult.setStatusCode("0");
					chargeResult.setDesc("SUCCESS");
					isSucc = true;
					// 保存token供下次支付使用
					String token = result.token;
					if (null != token && !token.equals("")) {
						// TOKEN_KEY must equal the key ChargeTask passes to
						// DeviceIdentity.readFromPrefs, or the saved token is never reused.
						DeviceIdentity.saveToPrefs(activity, TOKEN_KEY, token);
					}
				} else if (result.isResultFail()) {
					chargeResult.setStatusCode("-1");
					chargeResult.setDesc("FAIL");
				} else if (result.isUndo()) {
					chargeResult.setStatusCode("-1");
					chargeResult.setDesc("CANCEL");
				}
			} else {
				// A missing payResult is treated as a cancel.
				chargeResult.setStatusCode("-1");
				chargeResult.setDesc("CANCEL");
			}

		}
		// 上报支付结果，失败时重试
		PayStatusPoller poller = new PayStatusPoller(payActivity, payRequest, chargeResult);
		// The poller starts before the callback and the toast, so the report runs whether or not
		// payment succeeded.
		poller.start();
		if (isSucc) {
			PayCallbackInfo callbackInfo = new PayCallbackInfo();
			callbackInfo.statusCode = 0;
			// The money text is parsed as a whole number for the callback, so "30" gives 30.
			callbackInfo.money = Integer.parseInt(getMoneyText());
			String msg = payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_success_des"));
			callbackInfo.desc = msg;

			payActivity.callback(callbackInfo);
		} else {
			showToast(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_fail")));
		}
	}
}
