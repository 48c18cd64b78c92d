/*
 * Swaps the icon beside each of three PayDetailView input fields between a selected and a plain
 * drawable as the field gains or loses focus. PayDetailView registers one instance on the card
 * number, card password and money fields. The matching icon fields must already be set, because
 * this reads them from the page on every change.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

class CardFocusListener implements View.OnFocusChangeListener {

	final PayDetailView page;
	
	CardFocusListener(PayDetailView page){
		this.page = page;
	}
	
	public void onFocusChange(View view, boolean hasFocus) {
		// Ids are resolved by name on every call, and a view whose id matches none of the three is
		// ignored.
		int viewId = view.getId();
		if (viewId == ResUtil.getId(page.payActivity, "slyx_paydetail_cardnum")) {
			if (hasFocus) {
				page.cardNumImage.setBackgroundDrawable(page.payActivity.getResources().getDrawable(
								ResUtil.getDrawableId(page.payActivity, "slyx_pay_card_sel")));
			} else {
				page.cardNumImage.setBackgroundDrawable(page.payActivity.getResources().getDrawable(
								ResUtil.getDrawableId(page.payActivity, "slyx_pay_card")));
			}
		} else if (viewId == ResUtil.getId(page.payActivity, "slyx_paydetail_cardpwd")) {
			if (hasFocus) {
				page.cardPwdImage.setBackgroundDrawable(page.payActivity.getResources().getDrawable(
								ResUtil.getDrawableId(page.payActivity, "slyx_img_lock_sel")));
			} else {
				page.cardPwdImage.setBackgroundDrawable(page.payActivity.getResources().getDrawable(
								ResUtil.getDrawableId(page.payActivity, "slyx_img_lock")));
			}
		} else if (viewId == ResUtil.getId(page.payActivity, "slyx_paydetail_money")) {
			if (hasFocus) {
				page.moneyImage.setBackgroundDrawable(page.payActivity.getResources().getDrawable(
								ResUtil.getDrawableId(page.payActivity, "slyx_pay_money_bg_sel")));
			} else {
				page.moneyImage.setBackgroundDrawable(page.payActivity.getResources().getDrawable(
								ResUtil.getDrawableId(page.payActivity, "slyx_pay_money_bg")));
			}
		}
	}

}
