/*
 * Confirm button of the fast-pay dialog: it closes that dialog, then runs the same
 * register-then-startSend sequence that PayOptionClickListener runs directly for channel type 0.
 */
package com.peldevik.sdk.pay.control;

import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;

class PayConfirmClickListener implements OnClickListener {

    final PayOptionClickListener parent;

    PayConfirmClickListener(PayOptionClickListener payOptionClickListener) {
        parent = payOptionClickListener;
    }

    public void onClick(View view) {
        SmsDialogHelper.cancelFastPayDialog();

        parent.adapter.controller.register();
        parent.adapter.controller.startSend();
    }
}
