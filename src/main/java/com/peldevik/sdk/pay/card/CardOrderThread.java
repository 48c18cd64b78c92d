package com.peldevik.sdk.pay.card;

import com.peldevik.sdk.login.account.LoginApi;

import java.util.List;

class CardOrderThread extends Thread {

	String payUrl;
	final CardPayView owner;

	public CardOrderThread(CardPayView owner, String payUrl) {
		this.owner = owner;
		this.payUrl = payUrl;
	}

	@Override
	public void run() {
		List result = null;
		try {
			// 调用支付接口
			result = LoginApi.getInstance(owner.payActivity).fetchLines(payUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A request that throws ends like one that fetched nothing: the dialog closes and the
		// failure is shown.
		owner.handler.post(new CardResultRunnable(this, result));
	}
}
