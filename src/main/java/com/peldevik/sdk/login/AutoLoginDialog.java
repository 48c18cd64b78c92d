/*
 * Shows the auto-login prompt: a countdown number in a text view and a cancel button. Pressing the
 * button cancels the dialog through CancelClickListener. Any cancel, by button or back key, runs
 * CancelListener, which sets LoginView.autoLoginCancelled; setSeconds only changes the displayed
 * number.
 */
package com.peldevik.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.utils.ResUtil;

/**
 * 自动登录提示对话框
 */
public class AutoLoginDialog extends Dialog {
	public View contentView;
	public TextView secondsText;
	public Button cancelButton;

	public AutoLoginDialog(Context context) {
		super(context, ResUtil.getStyleId(context, "cmge_download_dialog"));
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(ResUtil.getLayoutId(context, "cmge_auto_login_dialog"), null);
		contentView.setBackgroundResource(ResUtil.getDrawableId(context, "slyx_pay_dailog_shape"));
		setContentView(contentView);

		secondsText = (TextView) findViewById(ResUtil.getId(context, "cmge_autologin_seconds_tv"));
		cancelButton = (Button) findViewById(ResUtil.getId(context, "cmge_autologin_cancel_btn"));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		setOnCancelListener(new CancelListener(this));
	}

	public void setSeconds(int seconds) {
		// Shows the bare number with no unit, so setSeconds(5) displays "5".
		secondsText.setText("" + seconds);
	}
}
