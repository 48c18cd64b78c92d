/*
 * Payment prompt view that shows the SMS order's HTML description and a confirm button. Pressing
 * confirm resets the order's progress fields, shows the blocking dialog and starts billing through
 * the most recently created SmsPayController.
 */
package com.peldevik.sdk.pay.control;

import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayBaseView;
import com.peldevik.sdk.pay.sms.entity.SmsPayItem;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.utils.ResUtil;

public class SmsInfoView extends PayBaseView implements OnClickListener {
	private PayActivity activity;
	private TextView infoText;
	private Button confirmButton;
	private String tip;
	private SmsPayOrder smsInfo;
	private SmsPayItem[] smsCmds;
	private int step;
	private boolean enabled = true;
	private Handler handler;

	private OnKeyListener keyListener = new BackKeyListener(this);

	public SmsInfoView(PayActivity activity, String tip, Handler handler,
			SmsPayOrder smsInfo, SmsPayItem[] smsCmds) {
		this.activity = activity;
		// The command type of the order is kept as the view's step.
		this.step = smsInfo.getCmdType();
		this.tip = tip;
		this.smsInfo = smsInfo;
		this.smsCmds = smsCmds;
		this.handler = handler;
	}

	@Override
	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(activity);

		View view = inflater.inflate(
				ResUtil.getLayoutId(activity, "slyx_pay_sms_info"), null);
		infoText = (TextView) view.findViewById(ResUtil.getId(activity,
				"slyx_pay_sms_info_text"));
		confirmButton = (Button) view.findViewById(ResUtil.getId(activity,
				"slyx_pay_sms_info_btn"));
		confirmButton.setOnClickListener(this);

		// The description is rendered as HTML. Without one, the text view keeps its layout
		// default.
		if (smsInfo != null && smsInfo.getDescription() != null) {
			infoText.setText(Html.fromHtml(smsInfo.getDescription()));
		}
		return view;
	}

	@Override
	public void release() {
	}

	private long lastClickTime;

	public void onClick(View v) {

		// Only the confirm button starts a payment; clicks from other views are ignored.
		if (v.getId() == ResUtil
				.getId(activity, "slyx_pay_sms_info_btn")) {
			// Clicks within 2 s of the last accepted one are dropped. For example, a click 1500 ms
			// later is ignored, while one 2100 ms later starts a new payment.
			long now = System.currentTimeMillis();

			// 忽略2秒内的重复点击事件
			if (now - lastClickTime < 2000) {
				return;
			}

			// Resets the send index, step, success count and stop flag, so sending starts at the
			// first command in step 1.
			smsInfo.status = 0;
			smsInfo.mode = 1;
			smsInfo.result = 0;
			smsInfo.autoRetry = false;
			// Acts on the static instance, i.e. whichever controller was constructed last.
			// register runs before startSend, so the blocking dialog is already showing when the
			// pay request task starts.
			SmsPayController.instance.register();
			SmsPayController.instance.startSend();

			// The time is taken after the start-up calls, so the 2 s window counts from their end.
			lastClickTime = System.currentTimeMillis();
		}
	}

}
