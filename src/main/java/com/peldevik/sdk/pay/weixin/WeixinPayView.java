/*
 * Builds and drives the WeChat pay screen. createView picks the payment entry whose id equals
 * chargeIndex and binds the amount field, the amount picker and the pay button. The pay button
 * validates the amount and starts ChargeTask, which stores the request in payRequest and the order
 * id in subject, then calls startWeixinPay. The result comes back through onPayResult, which
 * notifies PayActivity on success, shows a toast otherwise, and in every case starts a
 * PayStatusPoller. MD5 hex digests of the app's signing certificates are logged at construction.
 */
package com.peldevik.sdk.pay.weixin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayBaseView;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.pay.common.task.PayToast;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PayInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.PaymentListResp;
import com.peldevik.sdk.pay.common.views.AmountDialog;
import com.peldevik.sdk.utils.ResUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信支付界面
 */
public class WeixinPayView extends PayBaseView implements View.OnClickListener {
	public PayActivity payActivity = null;
	/**
	 * 订单ID
	 */
	public String subject = "";
	/**
	 * 充值金额
	 */
	public double amount = 0;
	/**
	 * Payment id of this screen; it selects chargeInfo in createView and is sent as the pay type.
	 */
	int chargeIndex = 0;
	PayRequest payRequest = null;
	protected Context context;
	protected View rootView;
	private ImageView arrowButton = null;
	ImageView moneyImage = null;
	private EditText moneyEdit = null;
	private Button payButton = null;
	private RelativeLayout reminderLayout = null;
	private TextView helpText = null;
	private PaymentListResp chargeInfo;
	protected Dialog dialog = null;
	LayoutInflater inflater = null;
	private boolean paymentStarted = false;
	private View.OnFocusChangeListener focusListener = new MoneyFocusListener(this);
	PayInfo paymentInfo;
	/**
	 * Charge task of the latest pay attempt, marked cancelled by PayCancelListener when the user
	 * cancels the loading dialog.
	 */
	public BackgroundTask pendingTask = null;

	// 初始化
	public WeixinPayView(PayActivity wyPayActivity, int chargeIndex) {
		this.payActivity = wyPayActivity;
		context = payActivity.getBaseContext();

		// Only the first signature's MD5 hex is logged; a null or empty result is skipped.
		String[] signatures = getSignatures(context, context.getPackageName());
		if (signatures != null && signatures.length > 0) {
			Logger.logError(signatures[0]);
		}

		inflater = LayoutInflater.from(context);
		this.chargeIndex = chargeIndex;
		paymentInfo = wyPayActivity.cppayment;
	}

	private LinearLayout canPayLayout;
	private LinearLayout cannotPayLayout;

	/**
	 * 支付方式的界面
	 */
	@Override
	public View createView() {
		// chargeInfo stays null when no entry matches, and the help text is then hidden.
		for (PaymentListResp item : payActivity.chargeLists) {
			if (item.getPaymentId() == chargeIndex) {
				this.chargeInfo = item;
				break;
			}
		}
		View baseView = inflater.inflate(
				ResUtil.getLayoutId(payActivity, "slyx_weixin_pay_view"), null);
		this.rootView = baseView;
		bindViews();
		return rootView;
	}

	/**
	 * 控件绑定
	 */
	private void bindViews() {
		cannotPayLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(
				payActivity, "slyx_cannot_pay_ll"));
		canPayLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(
				payActivity, "slyx_can_pay_ll"));
		canPayLayout.setVisibility(View.VISIBLE);
		cannotPayLayout.setVisibility(View.GONE);

		arrowButton = (ImageView) rootView.findViewById(ResUtil.getId(
				payActivity, "slyx_wpay_downarrow_img"));
		arrowButton.setOnClickListener(this);

		moneyImage = (ImageView) rootView.findViewById(ResUtil.getId(
				payActivity, "slyx_wpay_money_img"));
		moneyEdit = (EditText) rootView.findViewById(ResUtil.getId(payActivity,
				"slyx_wpay_money_et"));
		moneyEdit.setOnFocusChangeListener(focusListener);
		moneyEdit.setText(paymentInfo.getMoney() + "");
		// The amount is locked only when both the preset money and the type are non-zero. For
		// example, money 6 with type 1 locks the field and the picker arrow, while money 0 or type
		// 0 leaves both usable.
		if (!(paymentInfo.getMoney() == 0 || paymentInfo.getType() == 0)) {
			moneyEdit.setEnabled(false);
			arrowButton.setClickable(false);
		}

		payButton = (Button) rootView.findViewById(ResUtil.getId(payActivity,
				"slyx_weixin_pay_btn"));
		payButton.setOnClickListener(this);

		reminderLayout = (RelativeLayout) rootView.findViewById(ResUtil.getId(
				payActivity, "slyx_yyspay_reminder"));
		helpText = (TextView) rootView.findViewById(ResUtil.getId(payActivity,
				"slyx_yys_help_info"));
		// The help text is shown, rendered as HTML, only when the payment entry has non-empty help
		// info.
		if (chargeInfo != null && chargeInfo.getHelpInfo() != null
				&& !"".equals(chargeInfo.getHelpInfo())) {
			reminderLayout.setVisibility(View.VISIBLE);
			helpText.setText(Html.fromHtml(chargeInfo.getHelpInfo()));
		} else {
			reminderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 开始支付
	 */
	void startPay() {
		if (checkAmount()) {
			try {
				// A parse failure is caught and shown as the format toast, and no task is started.
				double chargeAmount = Double.parseDouble(getAmountText());
				amount = chargeAmount;
				pendingTask = new ChargeTask(this, chargeAmount);
				pendingTask.execute();
				// This dialog is the one ChargeTask.handleResult dismisses; cancelling it marks
				// pendingTask cancelled through PayCancelListener.
				dialog = LoadingDialog.showCancelableDialog(payActivity,
						new PayCancelListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				PayToast.show(
						payActivity,
						payActivity.getResources().getString(
								ResUtil.getStringId(payActivity,
										"cmge_pay_paymoney_not_format")));
			}
		}
	}

	public boolean checkAmount() {
		if (TextUtils.isEmpty(getAmountText())) {
			PayToast.show(
					payActivity,
					payActivity.getResources().getString(
							ResUtil.getStringId(payActivity,
									"cmge_pay_paymoney_not_null")));
			return false;
		} else if (!StringUtils.isShortPositiveNumber(getAmountText())) {
			PayToast.show(
					payActivity,
					payActivity.getResources().getString(
							ResUtil.getStringId(payActivity,
									"cmge_pay_paymoney_not_format")));
			return false;
		}
		return true;
	}

	protected String getAmountText() {
		return moneyEdit.getText().toString();
	}

	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by resource name on each click and compared with the clicked view's id.
		if (id == ResUtil.getId(context, "slyx_wpay_downarrow_img")) {
			showAmountPicker();

		} else if (id == ResUtil.getId(context, "slyx_weixin_pay_btn")) {
			startPay();
		}
	}

	/**
	 * 显示金额选择器
	 */
	protected void showAmountPicker() {
		List<String> amounts = new ArrayList<String>();
		String paysJsonString = chargeInfo.getFeeCode();
		if (paysJsonString != null) {
			String[] paysString = paysJsonString.split(",");
			if (paysString != null) {
				for (String item : paysString) {
					// Each comma-separated fee code is trimmed and loses its last two characters,
					// so " 1000" becomes "10". An entry shorter than two characters after trimming
					// makes substring throw.
					amounts.add(item
							.trim()
							.substring(0, item.trim().length() - 2));
				}
			}
		}
		// A null fee code leaves the list empty, and a toast is shown instead of the picker.
		if (amounts.size() == 0) {
			showToast(payActivity.getResources().getString(
					ResUtil.getStringId(payActivity,
							"cmge_pay_amount_not_select")));
			return;
		}
		AmountDialog picker = new AmountDialog(payActivity, amounts, moneyEdit);
		picker.show();
	}

	protected void showToast(String msg) {
		PayToast.show(payActivity, msg);
	}

	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Returns the MD5 digest as 32 lowercase hex characters, high nibble first, or null if the
	 * digest cannot be computed.
	 */
	public static final String md5Hex(byte[] in) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(in);
			byte[] out = digest.digest();
			final char len = (char) out.length;
			final char[] chars = new char[len * 2];
			for (int i = 0, j = 0; i < len; i++) {
				final byte b = out[i];
				// The byte is sign-extended to int, and the mask keeps only the high nibble. Byte
				// 0xA3 (-93) becomes 0xFFFFFFA3, shifts to 0x0FFFFFFA, and masks to 0xA, written
				// as a. The low nibble then adds 3.
				chars[j++] = hexDigits[0x0f & (b >>> 4)];
				chars[j++] = hexDigits[b & 0x0f];
			}
			return new String(chars);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void release() {

	}

	/***
	 * 获取签名信息
	 */
	public static String[] getSignatures(Context context, String packageName) {
		String tag = "";
		try {

			if (context == null || context.getPackageManager() == null) {
				return null;
			}
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo.signatures == null
					|| packageInfo.signatures.length <= 0) {
				return null;
			}
			String[] signs = new String[packageInfo.signatures.length];
			int index = 0;
			for (Signature signature : packageInfo.signatures) {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(signature.toByteArray());
				tag = toHex(messageDigest.digest());
				signs[index++] = tag;
			}
			return signs;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 通过byte[]获取16进制字符串
	 */
	private static String toHex(byte[] b) {
		String[] bStr = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "a", "b", "c", "d", "e", "f" };
		StringBuffer sb = new StringBuffer();
		if (b != null && b.length > 0) {
			for (byte temp : b) {
				// The mask 0xf0 is applied before the shift, so even a negative byte gives an
				// index from 0 to 15; 0xA3 yields a, then 3. A null or empty array gives an empty
				// string.
				sb.append(bStr[(temp & 0xf0) >> 4]);
				sb.append(bStr[temp & 0xf]);
			}
			return sb.toString();
		} else {
			return sb.toString();
		}
	}

	/**
	 * Maps a WeChat pay result to a ChargeResultInfo. Status 0 needs both code 26000 and a sign
	 * equal to the fixed value, ignoring case. Every other combination, including -1 and -2, gives
	 * status -1. It requires chargeInfo to have been set by createView, and a non-null sign
	 * whenever the code is 26000.
	 */
	public void onPayResult(int error_code, String sign) {
		String correct_sign = "1377F0FA5EF583AC01E7158E09051BF6";
		Boolean paySuccess = false;
		ChargeResultInfo chargeResult = new ChargeResultInfo();
		chargeResult.setOrderId(subject);
		chargeResult.setPaymentId(chargeInfo.getPaymentId());
		chargeResult.setDesc(error_code + "");
		if (error_code == 26000 && sign.equalsIgnoreCase(correct_sign)) {
			chargeResult.setStatusCode("0");
			paySuccess = true;
		} else if (error_code == -1) {
			chargeResult.setStatusCode("-1");
		} else if (error_code == -2) {
			chargeResult.setStatusCode("-1");
		} else {
			chargeResult.setStatusCode("-1");
		}
		if (paySuccess) {
			PayCallbackInfo payCallbackInfo = new PayCallbackInfo();
			payCallbackInfo.statusCode = 0;
			// Integer.parseInt needs whole-number text in the amount field; text such as 10.5
			// throws NumberFormatException here.
			payCallbackInfo.money = Integer.parseInt(getAmountText());
			payCallbackInfo.desc = payActivity.getResources().getString(
					ResUtil.getStringId(payActivity, "cmge_pay_success_des"));
			payActivity.callback(payCallbackInfo);
		} else {
			// Code -2 shows a specific notice; -1 and any other failure show the general failure
			// toast.
			if (error_code == -2) {
				String info = payActivity.getResources().getString(
						ResUtil.getStringId(payActivity,
								"slyx_cannot_do_weixin_pay_info"));
				showToast(info);
			} else {
				String info = payActivity.getResources().getString(
						ResUtil.getStringId(payActivity, "cmge_pay_fail"));
				showToast(info);
			}
		}
		// The poller starts on success and on failure alike, with the request ChargeTask stored
		// and the result built above.
		PayStatusPoller payStatusPoller = new PayStatusPoller(payActivity,
				payRequest, chargeResult);
		payStatusPoller.start();

	}

	/**
	 * 启动微信支付，未安装微信时提示安装
	 * 
	 * @param weixinCharge 微信支付参数
	 */
	public void startWeixinPay(WeixinCharge weixinCharge) {
		// If WeChat is not installed, the user is asked to install it. Confirm starts the install
		// and reports nothing; cancel reports -1 to onPayResult.
		if (!WeixinPayHelper.isWeixinInstalled(payActivity)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(payActivity);
			builder.setMessage(payActivity.getResources().getString(
					ResUtil.getStringId(payActivity, "slyx_isinsatll_winxinapk")));
			builder.setPositiveButton(payActivity.getResources().getString(
					ResUtil.getStringId(payActivity, "slyx_confirm")),
					new InstallConfirmListener(this));
			builder.setNegativeButton(payActivity.getResources().getString(
					ResUtil.getStringId(payActivity, "cmge_cancel")),new InstallCancelListener(this));
										
			builder.show();
		} else {
			WeixinPayHelper.pay(payActivity, weixinCharge);
		}

	}
}
