/*
 * Supplies rows for the amount grid in AmountDialog, one per string in the given list. Each row is
 * an inflated layout whose text view shows the amount, with the layout and ids resolved by name
 * through ResUtil and the dialog's context.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.utils.ResUtil;

import java.util.List;

class AmountAdapter extends BaseAdapter {

	final AmountDialog owner;
	private List<String> amounts;
	
	public AmountAdapter(AmountDialog dialog, List<String> amounts){
		owner = dialog;
		this.amounts = amounts;
	}
	
	public int getCount() {
		return amounts.size();
	}

	public Object getItem(int position) {
		return amounts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) convertView;
		if (view == null) {
			view = (LinearLayout) LayoutInflater.from(owner.context).inflate(ResUtil.getLayoutId(owner.context, "slyx_pay_amount_adaper"), null);
		}
		TextView label = (TextView) view.findViewById(ResUtil.getId(owner.context, "slyx_pay_amount_tv"));
		// The suffix is added only for display; getItem still returns the bare string, and that
		// bare string is what the click listener copies out.
		label.setText("" + amounts.get(position) + "\u5143");
		return view;
	}

}
