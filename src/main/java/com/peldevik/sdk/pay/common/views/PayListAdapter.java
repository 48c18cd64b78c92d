/*
 * Supplies the rows of the payment-method grid in PayListView, one per PaymentListResp in the
 * given array. Each row caches its layout, icon and name views in a PayListViewHolder stored as
 * the row's tag. A row uses the selected background when its position equals the owner's
 * selectedIndex, and its icon drawable is picked by payment id.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.pay.common.entity.PaymentListResp;
import com.peldevik.sdk.utils.ResUtil;

class PayListAdapter extends BaseAdapter {

	final PayListView owner;
	private PaymentListResp[] items;
	
	public PayListAdapter(PayListView owner, PaymentListResp[] items){
		this.owner = owner;
		this.items = items;
	}
	
	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PayListViewHolder holder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// from its tag, so every row this adapter returns must carry one.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.payActivity).inflate(ResUtil.getLayoutId(owner.payActivity, "slyx_pay_paylist_adaper"), null);
			holder = new PayListViewHolder(owner);
			holder.layout = (LinearLayout) convertView;
			holder.icon = (ImageView) holder.layout.findViewById(ResUtil.getId(owner.payActivity, "slyx_pay_paylist_iv"));
			holder.nameText = (TextView) holder.layout.findViewById(ResUtil.getId(owner.payActivity, "slyx_pay_paylist_tv"));
			convertView.setTag(holder);
		} else {
			holder = (PayListViewHolder) convertView.getTag();
		}
		PaymentListResp chargeItem = items[position];

		// The background is set on every call because a recycled row may still carry the highlight
		// from another position; with selectedIndex 2, only position 2 gets the selected
		// background.
		if (owner.selectedIndex == position) {
			holder.layout.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_paylist_sel_bg"));
		} else {
			holder.layout.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_paylist_bg"));
		}
		// Ids without a case show no icon, also on a recycled row.
		switch (chargeItem.getPaymentId()) {
		// Ids 17, 25, 26 and 28, which PayListView can open, have no case here and fall to the
		// default.
		case 22: {
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_weixin_icon"));
			break;
		}
		case 3: {
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_yidong"));
			break;
		}
		case 6: {
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_liantong"));
			break;
		}
		case 70: {
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_qq_icon"));
			break;
		}
		case 13: {
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_zhifubao"));
			break;
		}
		case 14: {
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_caifutong"));
			break;
		}
		case 15: {
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_yinlian"));
			break;
		}
		case 21: {
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_kuai"));
			break;
		}
		case 80:
			holder.icon.setBackgroundResource(ResUtil.getDrawableId(owner.payActivity, "slyx_jd_icon"));
			break;
		default:
			holder.icon.setBackgroundResource(0);
			break;
		}
		// The name text is set for every row, whatever its icon.
		holder.nameText.setText(chargeItem.getPaymentName());
		return convertView;
	}

}
