/*
 * Static helpers that show the SMS success dialog and the quick-pay dialog. fastPayDialog is kept
 * so that repeated calls reuse the one already showing instead of stacking a second one, and
 * cancelFastPayDialog closes it. dialogActivity is set by each dialog's constructor so the success
 * listener can finish that activity.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.view.View.OnClickListener;

import com.peldevik.sdk.common.util.Logger;

/** 
 * @ClassName: SmsDialogHelper 
 * @Description: Dialog展示帮助类
 */
public class SmsDialogHelper {
	
	/**
	 * Written by the SmsFastPayDialog and SmsSuccessDialog constructors. SmsSuccessDialogListener
	 * reads it when closeMode is 2.
	 */
	static Activity dialogActivity;
	
	static SmsFastPayDialog fastPayDialog;
	/**
	 * Each call builds a new success dialog, and none of them is tracked in a field.
	 */
	public static void showPaySuccessDialog(Activity currentActivity, String msg, int closeMode) {
		SmsSuccessDialog successDialog = new SmsSuccessDialog(currentActivity, msg, closeMode);
		successDialog.setCancelable(false);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.show();
	}
	
	public static void showFastPayDialog(Activity currentActivity, String msg, OnClickListener payListener) {
		
		// A dialog is rebuilt only if it is missing or hidden. If one is showing, the new msg and
		// listener are ignored and show is called on the existing one.
		if (fastPayDialog == null || !fastPayDialog.isShowing()) {
			fastPayDialog = new SmsFastPayDialog(currentActivity, msg, payListener);
		}
		fastPayDialog.setCancelable(false);
		fastPayDialog.setCanceledOnTouchOutside(false);
		fastPayDialog.show();
	}
	
	public static void cancelFastPayDialog() {
		Logger.logMessage("fast dialog cancel fun enter");
		// Calling this when no quick-pay dialog is showing does nothing.
		if (fastPayDialog != null && fastPayDialog.isShowing()) {
			fastPayDialog.cancel();
			Logger.logMessage("fast dialog cancel finished");
		}
	}
	
	public static void showFastPayDialogWithListeners(Activity currentActivity, String msg, OnClickListener payListener, OnClickListener standardListener) {
		
		// Uses the same reuse rule as showFastPayDialog, but the new dialog gets a caller-supplied
		// handler for its left button.
		if (fastPayDialog == null || !fastPayDialog.isShowing()) {
			fastPayDialog = new SmsFastPayDialog(currentActivity, msg, payListener, standardListener);
		}
		fastPayDialog.setCancelable(false);
		fastPayDialog.setCanceledOnTouchOutside(false);
		fastPayDialog.show();
	}
}
