package com.peldevik.sdk.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.peldevik.sdk.common.util.Logger;

import java.net.URLDecoder;

public class PayCbJsInterface  {
	Handler handler;
	int what ;
	WebViewActivity act;
	public PayCbJsInterface(WebViewActivity act, Handler handler, int what) {
		this.handler = handler;
		this.what = what;
		this.act = act;
	}

	@JavascriptInterface
	public void callback(String resultCode,String resultDes) {
		Logger.logErrorWithTag("JS callback", "js call back executed");
		// A page opened without a handler only closes.
		if (handler == null) {
			act.finish();
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = what;
		Bundle b = new Bundle();
		try {
			String decodeStrDes = URLDecoder.decode(resultDes,"UTF-8");
			b.putString("resultDes", decodeStrDes);
		} catch (Exception e) {
			// A missing or badly escaped description is left out; the result code still goes.
			e.printStackTrace();
			Logger.logErrorWithTag("trans code", "trans form error");
		}
		b.putString("resultCode", resultCode);
		msg.setData(b);
		// The handlers read the page's result code (success, fail or cancel) from obj.
		msg.obj = resultCode;
		handler.sendMessage(msg);
		act.finish();
	}
	@JavascriptInterface
	public void callback(String resultJson) {
		Logger.logErrorWithTag("JS callback", "js call back executed");
		// A page opened without a handler only closes.
		if (handler == null) {
			act.finish();
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = resultJson;
		handler.sendMessage(msg);
		act.finish();
	}
}
