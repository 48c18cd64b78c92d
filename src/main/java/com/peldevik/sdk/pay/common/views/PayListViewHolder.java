/*
 * Holds one payment-list row's layout, icon and name text, tied to its owning PayListView.
 */
package com.peldevik.sdk.pay.common.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付方式列表中一行的控件
 */
class PayListViewHolder {
	final PayListView owner;
	LinearLayout layout;
	ImageView icon;
	TextView nameText;

	PayListViewHolder(PayListView owner) {
		this.owner = owner;
	}
}
