/*
 * Shows the host view's chargeItem.telecomPays list as a column of buttons, one per entry, reading
 * count and items from that list on every call. Each button shows the entry's amount with a unit
 * string, and its click goes through AmountClickListener to the host's startPay.
 */
package com.peldevik.sdk.pay.common.views;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.peldevik.sdk.common.util.DisplayUtils;
import com.peldevik.sdk.pay.common.entity.TelecomPayInfo;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 金额列表适配器
 * 
 */
class AmountListAdapter extends BaseAdapter
{
    final YysPayView host;
    
    AmountListAdapter(YysPayView yysp)
    {
        this.host = yysp;
    }

    public int getCount()
    {
        return this.host.chargeItem.telecomPays.size();
    }

    public Object getItem(int position)
    {
        return this.host.chargeItem.telecomPays.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	
    	TelecomPayInfo tpi = (TelecomPayInfo) this.host.chargeItem.telecomPays.get(position);
    	Button btn = null;
    	// A recycled view is reused as it is; only a newly created button gets layout params, full
    	// width and 35dp high, and only in portrait.
    	if (convertView != null) {
    		btn = (Button) convertView;
		} else {
			btn = new Button(this.host.payActivity.getBaseContext());
			if (host.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(host.context, 35));
				btn.setLayoutParams(params);
			}
		}
    	// Background, padding, text and listener are set on every call, so a recycled button is
    	// rebound to this position's entry.
    	btn.setBackgroundDrawable(host.context.getResources().getDrawable(ResUtil.getDrawableId(host.context, "cmge_login_bt_s")));
    	if (host.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    		btn.setPadding(DisplayUtils.dpToPx(host.context, 5), DisplayUtils.dpToPx(host.context, 5), DisplayUtils.dpToPx(host.context, 5), DisplayUtils.dpToPx(host.context, 5));
		}
    	// The amount is cast to int, dropping any fraction: money 12.5 shows as 12 followed by the
    	// unit string.
    	btn.setText((int)tpi.money + this.host.context.getString(ResUtil.getStringId(host.context, "cmge_pay_unit_price")));
    	btn.setTextColor(Color.WHITE);
    	btn.setOnClickListener(new AmountClickListener(this, tpi));
    	return btn;
    }
}
