/*
 * Card payment page. It sets input hints and maximum lengths by payment id, validates the inputs
 * on confirm, then starts CardOrderTask. The amount picker's choices come from chargeItem's fee
 * codes. handler is created with the view; CardOrderThread uses it to post CardResultRunnable back
 * to the view's thread. payRequest, orderId and loadingDialog are package-visible so that the task
 * and the runnable can share them.
 */
package com.peldevik.sdk.pay.card;

import android.app.Dialog;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.task.PayToast;
import com.peldevik.sdk.pay.common.views.AmountDialog;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡充值页面
 */
public class CardPayView extends PayDetailView implements View.OnClickListener {
	
	// 支付请求信息
	PayRequest payRequest;
	// 充值订单号
	String orderId;
	// 消息处理句柄
	Handler handler = new Handler();
	// 提交中的加载对话框
	Dialog loadingDialog;

	/** 卡充值界面 */
	public CardPayView(PayActivity activity, int type) {
		super(activity, type);
	}

	@Override
	public void initData() {
		initCardFields();
	}

	/** 初始化各种充值方式的输入控件 */
	private void initCardFields() {
		this.confirmButton.setOnClickListener(this);
		this.chargeMoneyImage.setOnClickListener(this);

		// Pre-fills the amount from cpPayment, so money 50 shows as "50".
		this.moneyEdit.setText(this.cpPayment.getMoney() + "");
		// The amount is locked only when both type and money are non-zero. Type 0 or money 0
		// leaves it editable.
		if (this.cpPayment.getType() != 0 && this.cpPayment.getMoney() != 0) {
			this.moneyEdit.setEnabled(false);
			this.chargeMoneyImage.setEnabled(false);
		}
		// Id 6 limits the card number to 15 and the password to 19 characters; id 3 limits them to
		// 17 and 18. Any other id gets no hints or filters. initViews enforces the same lengths
		// exactly.
		if (this.chargeItem.getPaymentId() == 6) { // 联通
			this.cardNumEdit
					.setHint(payActivity
							.getResources()
							.getString(
									ResUtil.getStringId(payActivity,
											"slyx_pay_cardnumhint_lt")));
			this.cardNumEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					15) });
			this.cardPwdEdit
					.setHint(payActivity
							.getResources()
							.getString(
									ResUtil.getStringId(payActivity,
											"slyx_pay_cardpwdhint_lt")));
			this.cardPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					19) });
		} else if(this.chargeItem.getPaymentId() == 3){ // 移动
			this.cardNumEdit
					.setHint(payActivity
							.getResources()
							.getString(
									ResUtil.getStringId(payActivity,
											"slyx_pay_cardnumhint_yd")));
			this.cardNumEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					17) });
			this.cardPwdEdit
					.setHint(payActivity
							.getResources()
							.getString(
									ResUtil.getStringId(payActivity,
											"slyx_pay_cardpwdhint_yd")));
			this.cardPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					18) });
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name through ResUtil, so this is an if/else chain.
		if(id == ResUtil.getId(payActivity, "slyx_paydetail_confirm")){
			// Despite its name, initViews validates the inputs. On false nothing is started and no
			// dialog is shown.
			if (!this.initViews()) {
				return;
			}
			// loadingDialog is dismissed by CardOrderTask on failure or by CardResultRunnable
			// after submission.
			loadingDialog = LoadingDialog.showBlockingDialog(payActivity);
			new CardOrderTask(CardPayView.this).execute();
		}else if(id == ResUtil.getId(payActivity, "slyx_pay_chargemoney")){
			showAmountDialog();
		}
		
	}
	
	final String getCardNumber() {
		return this.cardNumEdit.getText().toString();
	}

	final String getCardPassword() {
		return this.cardPwdEdit.getText().toString();
	}
	
	/** 校验卡号、密码和金额输入 */
	public boolean initViews() {
		// Checks run in this order: number present, number length, password present, password
		// length, amount present, amount format. The first failure shows a toast and returns
		// false.
		if (TextUtils.isEmpty(getCardNumber())) {
			PayToast.show(payActivity, payActivity.getResources()
					.getString(ResUtil.getStringId(payActivity,"slyx_pay_cardnum_not_null")));
			return false;
		}
		int iCardNumSize = this.getCardNumber().toString().length();
		// Lengths are checked only for ids 3 and 6. For example, id 3 with a 16-character number
		// shows the slyx_pay_cardnumwain_yd message. Other ids accept any non-empty number.
		switch (chargeItem.getPaymentId()) {
		case 3:
			if (iCardNumSize != 17) {
				PayToast.show(payActivity, payActivity
								.getResources()
								.getString(
										ResUtil.getStringId(payActivity,
												"slyx_pay_cardnumwain_yd")));
				return false;
			}
			break;
		case 6:
			if (iCardNumSize != 15) {
				PayToast.show(payActivity, payActivity
								.getResources()
								.getString(
										ResUtil.getStringId(payActivity,
												"slyx_pay_cardnumwain_lt")));
				return false;
			}
			break;
		}
		
		if (TextUtils.isEmpty(this.getCardPassword())) {
			PayToast.show(payActivity, payActivity.getResources()
					.getString(ResUtil.getStringId(payActivity,"slyx_pay_cardpwd_not_null")));
			return false;
		}

		int iPasswordSise = this.getCardPassword().toString().length();
		switch (chargeItem.getPaymentId()) {
		case 3:
			if (iPasswordSise != 18) {
				PayToast.show(payActivity, payActivity
						.getResources().getString(
								ResUtil.getStringId(payActivity,
										"slyx_pay_cardpwdwain_yd")));
				return false;
			}
			break;
		case 6:
			if (iPasswordSise != 19) {
				PayToast.show(payActivity, payActivity
								.getResources()
								.getString(

										ResUtil.getStringId(payActivity,
												"slyx_pay_cardpwdwain_lt")));
				return false;
			}
			break;

		}
		// The amount must pass isShortPositiveNumber, because CardOrderTask parses it with
		// Double.valueOf and CardResultRunnable with Integer.parseInt.
		if (TextUtils.isEmpty(this.getMoneyText())) {
			PayToast.show(payActivity, payActivity.getResources().getString(ResUtil.getStringId(payActivity,
					"cmge_pay_paymoney_not_null")));
			return false;
		}
		if (!StringUtils.isShortPositiveNumber(this.getMoneyText())) {
			PayToast.show(payActivity, payActivity.getResources().getString(ResUtil.getStringId(payActivity,
					"cmge_pay_paymoney_not_format")));
			return false;
		}
		return true;
	}
	
	/** 显示充值金额选择列表 */
	@Override
	protected void showAmountDialog() {
		// Choices come from the comma-separated fee code, with each trimmed entry losing its last
		// two characters. For example, " 3000,5000" gives "30" and "50".
		List<String> money = new ArrayList<String>();
		String desc = chargeItem.getFeeCode();
		if (desc != null) {
			String[] moneyArray2 = desc.split(",");
			if(moneyArray2 != null){
				for (String str : moneyArray2) {
					money.add(str.trim().substring(0,str.trim().length()-2));
				}
			}
				
		}
		// A null fee code leaves the list empty, so a toast is shown instead of the dialog.
		if(money.size() == 0){
			PayToast.show(payActivity, payActivity.getResources().getString(ResUtil.getStringId(payActivity,"cmge_pay_amount_not_select")));
			return;
		}
		// The dialog is given moneyEdit as the field for the chosen amount.
		new AmountDialog(payActivity, money, this.moneyEdit).show();

	}
	
	
}
