/*
 * Forwards a tap on an amount button to the owning view's startPay, passing the TelecomPayInfo
 * this listener was built with.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;

import com.peldevik.sdk.pay.common.entity.TelecomPayInfo;

/**
 * 点击金额按钮事件
 * 
 */
class AmountClickListener implements View.OnClickListener
{
	final AmountListAdapter adapter;
	final TelecomPayInfo item;

	AmountClickListener(AmountListAdapter alatadapter, TelecomPayInfo aitem)
	{
		this.adapter = alatadapter;
		this.item = aitem;
	}

	public void onClick(View v)
	{
		adapter.host.startPay(item);
	}
}
