/*
 * Forwards a tap in the payment-method grid to PayListView.openPayView. It passes the tapped
 * PaymentListResp, read back from the grid's adapter, and its position, which becomes the
 * highlighted row.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.peldevik.sdk.pay.common.entity.PaymentListResp;

class PayListItemClickListener implements OnItemClickListener {

	final PayListView owner;
	
	PayListItemClickListener(PayListView owner){
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PaymentListResp charge = (PaymentListResp) parent.getAdapter().getItem(position);
		owner.openPayView(charge, position);
	}

}
