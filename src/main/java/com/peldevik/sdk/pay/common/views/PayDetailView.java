/*
 * Base for payment detail panels. createView inflates one shared layout, takes the channel info,
 * the charge entry whose payment id equals chargeType and the activity's cppayment. initViews then
 * binds the widgets and shows the card, money or SMS sections that entry calls for. Subclasses
 * supply initData and use checkAmount, getMoneyText and showAmountDialog; the amount picker writes
 * its choice straight into moneyEdit.
 */
package com.peldevik.sdk.pay.common.views;

import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayBaseView;
import com.peldevik.sdk.pay.common.task.PayToast;
import com.peldevik.sdk.pay.common.entity.PayInfo;
import com.peldevik.sdk.pay.common.entity.PaymentListResp;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PayDetailView extends PayBaseView {

	public PayActivity payActivity; // 上下文
	public PaymentListResp chargeItem; // 相应支付的数据
	public PayInfo cpPayment;
	public Dialog dialog;

	protected View detailView;
	protected PayGridView smsChannelGrid;
	// 数据
	protected SmsPayOrder[] channelInfos;
	// 界面控件
	protected LinearLayout cardLayout;
	protected RelativeLayout moneyLayout;
	protected LinearLayout smsChannelLayout;
	protected LinearLayout smsPayInfoLayout;
	protected LinearLayout confirmLayout;
	/**
	 * 卡号
	 */
	protected EditText cardNumEdit;

	/**
	 * 密码
	 */
	protected EditText cardPwdEdit;
	/**
	 * 金额
	 */
	protected EditText moneyEdit;
	/**
	 * 帮助信息
	 */
	protected TextView helpText;
	protected ImageView moneyImage;
	protected ImageView cardNumImage;
	protected ImageView cardPwdImage;
	protected ImageView chargeMoneyImage;
	/**
	 * 确认按钮
	 */
	protected Button confirmButton;

	/**
	 * Payment id to display; createView picks the chargeLists entry with this id.
	 */
	protected int chargeType = 0;

	public PayDetailView(PayActivity activity, int chargeType) {
		this.payActivity = activity;
		this.chargeType = chargeType;
	}

	@Override
	public View createView() {
		detailView = LayoutInflater.from(payActivity).inflate(ResUtil.getLayoutId(payActivity, "slyx_pay_paydetail_view"), null);

		channelInfos = payActivity.channelInfo;

		// Only the first entry with a matching id is taken.
		for (PaymentListResp resp : payActivity.chargeLists) {
			if (resp.getPaymentId() == chargeType) {
				chargeItem = resp;
				break;
			}
		}
		cpPayment = payActivity.cppayment;

		// initViews needs chargeItem and cpPayment, so both are set first; initData runs last,
		// after every widget field is bound.
		initViews();

		initData();

		return detailView;
	}

	private void initViews() {
		moneyLayout = (RelativeLayout) detailView.findViewById(ResUtil.getId(payActivity, "slyx_pay_money_layout"));
		cardLayout = (LinearLayout) detailView.findViewById(ResUtil.getId(payActivity, "slyx_pay_card_layout"));
		smsChannelLayout = (LinearLayout) detailView.findViewById(ResUtil.getId(payActivity, "slyx_sms_channel_layout"));
		smsPayInfoLayout = (LinearLayout) detailView.findViewById(ResUtil.getId(payActivity, "slyx_sms_pay_info_layout"));
		confirmLayout = (LinearLayout) detailView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_confirm_layout"));

		smsChannelGrid = (PayGridView) detailView.findViewById(ResUtil.getId(payActivity, "cmge_pay_detail_smschannel"));

		cardNumEdit = (EditText) detailView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_cardnum"));
		// The same focus listener serves all three fields and tells them apart by view id.
		cardNumEdit.setOnFocusChangeListener(focusListener);
		cardNumImage = (ImageView) detailView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_cardnum_img"));
		cardPwdEdit = (EditText) detailView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_cardpwd"));
		cardPwdEdit.setOnFocusChangeListener(focusListener);
		cardPwdImage = (ImageView) detailView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_cardpwd_img"));
		moneyEdit = (EditText) detailView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_money"));
		moneyEdit.setOnFocusChangeListener(focusListener);
		moneyImage = (ImageView) detailView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_money_img"));
		chargeMoneyImage = (ImageView) detailView.findViewById(ResUtil.getId(payActivity, "slyx_pay_chargemoney"));
		confirmButton = (Button) detailView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_confirm"));
		helpText = (TextView) detailView.findViewById(ResUtil.getId(payActivity, "cmge_paydetail_help"));
		detailView.findViewById(ResUtil.getId(payActivity, "cmge_paydetail_userservice_tv")).setOnClickListener(clickListener);

		// Payment ids 6 and 3 show the card and money sections with the confirm button. Id 17
		// shows only the SMS sections, and any other id shows money and confirm without the card
		// section.
		if (chargeItem.getPaymentId() == 6 || chargeItem.getPaymentId() == 3) {
			smsChannelLayout.setVisibility(View.GONE);
			smsPayInfoLayout.setVisibility(View.GONE);

			cardLayout.setVisibility(View.VISIBLE);
			moneyLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
		} else if (chargeItem.getPaymentId() == 17) {
			smsChannelLayout.setVisibility(View.VISIBLE);
			smsPayInfoLayout.setVisibility(View.VISIBLE);

			cardLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.GONE);
		} else {
			smsChannelLayout.setVisibility(View.GONE);
			smsPayInfoLayout.setVisibility(View.GONE);

			cardLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
		}
		// The money field is prefilled from cpPayment even when its section is hidden.
		moneyEdit.setText(String.valueOf(cpPayment.getMoney()));

		// Help text is set only when non-empty; otherwise the layout's own text stays.
		if (chargeItem.getHelpInfo() != null && !"".equals(chargeItem.getHelpInfo())) {
			helpText.setText(Html.fromHtml(chargeItem.getHelpInfo()));
		}

		// When both money and type are nonzero, the amount is fixed: the field and the
		// charge-money image are disabled. A zero in either leaves them editable.
		if (cpPayment.getMoney() != 0 && cpPayment.getType() != 0) {
			moneyEdit.setEnabled(false);
			chargeMoneyImage.setEnabled(false);
		}
		SdkBaseInfo.getTermsUrl(payActivity.getBaseContext());
	}

	/**
	 * 检查金额域
	 */
	public boolean checkAmount() {
		// The checks run in order and stop at the first failure, showing a toast from string
		// resources. Empty text is checked first, then text that StringUtils.isShortPositiveNumber
		// rejects.
		if (TextUtils.isEmpty(getMoneyText())) {
			PayToast.show(
							payActivity,
							payActivity.getResources().getString(
									ResUtil.getStringId(payActivity, "cmge_pay_paymoney_not_null")));
			return false;
		}
		if (!StringUtils.isShortPositiveNumber(getMoneyText())) {
			PayToast.show(
							payActivity,
							payActivity.getResources().getString(
									ResUtil.getStringId(payActivity, "cmge_pay_paymoney_not_format")));
			return false;
		}
		return true;
	}

	/**
	 * 返回金额域值
	 */
	public String getMoneyText() {
		// Reads the field live, so the result reflects any amount AmountDialog has written into
		// it.
		return moneyEdit.getText().toString();
	}

	/**
	 * 显示消息
	 */
	public void showToast(String message) {
		PayToast.show(payActivity, message);
	}
	
	/**
	 * Field initializers run during construction, so both listeners exist before createView calls
	 * initViews, which attaches them.
	 */
	private OnFocusChangeListener focusListener = new CardFocusListener(this);
	
	private OnClickListener clickListener = new PayDetailClickListener(this);

	/**
	 * 显示选择金额列表
	 */
	protected void showAmountDialog() {
		// Amounts come from the charge entry's comma-separated feeCode. Each entry is trimmed and
		// loses its last two characters, so "1000, 500" gives "10" and "5".
		List<String> amounts = new ArrayList<String>();
		String feeCode = chargeItem.getFeeCode();
		if (feeCode != null) {
			String[] rates = feeCode.split(",");
			if (rates != null && rates.length > 0) {
				for (String rate : rates) {
					// Each trimmed entry needs at least two characters for this substring.
					amounts.add(rate.trim().substring(0, rate.trim().length() - 2));
				}
			}
		}

		// A null feeCode leaves the list empty, so a toast is shown instead of an empty dialog.
		if (amounts.size() == 0) {
			showToast(payActivity.getResources().getString(
					ResUtil.getStringId(payActivity, "cmge_pay_amount_not_select")));
			return;
		}

		// Passing moneyEdit as the anchor is what links the picker to the field that getMoneyText
		// reads.
		AmountDialog amountDialog = new AmountDialog(payActivity, amounts, moneyEdit);
		amountDialog.show();
	}
}
