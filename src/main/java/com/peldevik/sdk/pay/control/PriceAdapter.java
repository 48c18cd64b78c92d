/*
 * List adapter that turns an array of SMS price options into one button per row. Each button shows
 * its price as a whole number followed by a localized unit string. Each button also gets a
 * PayOptionClickListener built with this adapter, its row position and its price, which is how a
 * tap reaches the owning SmsPayController.
 */
package com.peldevik.sdk.pay.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.peldevik.sdk.common.util.DisplayUtils;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.utils.ResUtil;

// 价格的选择
class PriceAdapter extends BaseAdapter {

    public PriceAdapter(SmsPayController smsPayController, Context context,
            SmsPayOrder[] items) {
        this.controller = smsPayController;
        this.context = context;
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

    /**
     * Recycled rows reuse the given button and keep their earlier height. Only new buttons get a
     * height chosen by orientation: 35 dp in portrait, 30 dp otherwise.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button;

        // Every order in the array is logged on every call, once per row drawn.
        for (int index = 0; index < items.length; index++) {
            Logger.logMessage(items[index].toString());
        }

        double price = items[position].getPrice();

        if (convertView != null)
            button = (Button) convertView;
        else {
            button = new Button(context);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPx(context, 35));
                button.setLayoutParams(params);
            } else {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPx(context, 30));
                button.setLayoutParams(params);
            }
        }

        button.setBackgroundDrawable(context.getResources().getDrawable(
                ResUtil.getDrawableId(context, "cmge_login_bt_s")));
        button.setPadding(DisplayUtils.dpToPx(context, 5),
                DisplayUtils.dpToPx(context, 5),
                DisplayUtils.dpToPx(context, 5),
                DisplayUtils.dpToPx(context, 5));
        // The price is truncated, not rounded, so 9.9 shows as "9" followed by the unit text.
        button.setText((int) price
                + context
                        .getString(ResUtil.getStringId(context,
                                "cmge_pay_unit_price")));
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // A new listener replaces any earlier one on a recycled button. A reused button therefore
        // reports the position and price of the row it now shows.
        button.setOnClickListener(new PayOptionClickListener(this, position,
                price));

        return button;
    }

    /**
     * The array must not be null, since getCount and getView read it directly.
     */
    SmsPayOrder[] items;
    Context context;
    final SmsPayController controller;
}
