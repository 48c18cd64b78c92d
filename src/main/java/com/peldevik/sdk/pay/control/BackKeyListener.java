/*
 * Key listener for the SMS billing prompt that returns true for every key, so all key events are
 * consumed here; a back-key press only writes a log line.
 */
package com.peldevik.sdk.pay.control;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.peldevik.sdk.common.util.Logger;

// 计费提示界面的返回键监听
class BackKeyListener implements OnKeyListener {

	final SmsInfoView smsInfoView;

	BackKeyListener(SmsInfoView smsInfoView) {
		this.smsInfoView = smsInfoView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.logMessage("sssssssssssssssssssssssssssssssssssss");
		}

		return true;
	}
}
