/*
 * Handles a tap on one price item. Taps within one second of the previous one are ignored.
 * Otherwise the item becomes the controller's current SMS info with its status fields reset, and
 * the amount is stored. When payment is available, channel type 1 first shows a confirmation
 * dialog, while channel type 0 registers and starts sending at once.
 */
package com.peldevik.sdk.pay.control;

import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;

/**
 * click pay option , before payment confirm dialog
 */
class PayOptionClickListener implements OnClickListener {

    final PriceAdapter adapter;
    final int position;
    final double money;

    PayOptionClickListener(final PriceAdapter adapter, final int position, final double money) {
        this.adapter = adapter;
        this.position = position;
        this.money = money;
    }

    public void onClick(final View v) {
        // Debounce against the controller's shared lastClickTime: a tap 800 ms after the last one
        // returns here without updating that time.
        if ((System.currentTimeMillis() - adapter.controller.lastClickTime) < 1000
                ) {
            return;
        }

        // smsInfo is the same object as the adapter's array element, so the resets below change
        // that price item itself.
        adapter.controller.smsInfo = adapter.items[position];
        adapter.controller.smsInfo.status = 0;
        adapter.controller.smsInfo.mode = 1;
        adapter.controller.smsInfo.result = 0;
        adapter.controller.smsInfo.autoRetry = false;
        adapter.controller.money = money;
        Logger.logMessageWithTag("+++++++++++++++++pos ----------: ", position
                + "");
        Logger.logMessageWithTag("---------------money ----------: ", adapter.controller.money
                + ""
        );
        // Any channel type other than 0 or 1 does nothing here, but lastClickTime is still updated
        // below.
        if (adapter.controller.isPayAvailable() && adapter.controller.smsInfo != null) {
            if (adapter.controller.smsInfo.getChannelType() == 1) {
                SmsDialogHelper.showFastPayDialog(
                        adapter.controller.payActivity,
                        adapter.controller.smsInfo.getDescription(),
                        new PayConfirmClickListener(this)
                );
            } else if (adapter.controller.smsInfo.getChannelType() == 0) {
                adapter.controller.register();
                adapter.controller.startSend();
            }
        }
        // Stamped on every tap that passed the debounce, even when nothing was sent.
        adapter.controller.lastClickTime = System.currentTimeMillis();
    }
}
