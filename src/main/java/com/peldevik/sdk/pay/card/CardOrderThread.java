package com.peldevik.sdk.pay.card;

import com.peldevik.sdk.login.account.LoginApi;

import java.util.List;

class CardOrderThread extends Thread {

	String tradeNo;
	final CardPayView owner;

	public CardOrderThread(CardPayView owner, String tradeNo) {
		this.owner = owner;
		this.tradeNo = tradeNo;
	}

	@Override
	public void run() {
		try {
			// 调用支付接口
			List result = LoginApi.getInstance(owner.payActivity).fetchLines(tradeNo);
			owner.handler.post(new CardResultRunnable(this, result));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
