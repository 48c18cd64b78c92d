/*
 * Builds the QQ wallet payment screen and starts a payment. createView picks the charge entry
 * whose payment id matches chargeId, then inflates and wires the layout. The arrow opens an amount
 * picker built from that entry's fee codes. The pay button checks the amount, starts a QqPayTask
 * and shows a cancelable loading dialog. The package-level fields activity, task, payment,
 * payRequest, loadingDialog and openApi are read and written by QqPayTask, CancelListener and
 * MoneyFocusListener.
 */
package com.peldevik.sdk.pay.qqpay;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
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
import com.peldevik.sdk.common.util.StringUtils;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayBaseView;
import com.peldevik.sdk.pay.common.task.PayToast;
import com.peldevik.sdk.pay.common.entity.PayInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.PaymentListResp;
import com.peldevik.sdk.pay.common.views.AmountDialog;
import com.peldevik.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * QQ钱包支付界面
 * 
 */
public class QqPayPanel extends PayBaseView implements View.OnClickListener {

	private LinearLayout cannotPayLayout;
	private LinearLayout canPayLayout;
	PayActivity activity;
	private Context context;
	private ImageView arrowImage = null;
	ImageView moneyImage = null;
	private EditText moneyEdit = null;
	private Button payButton = null;

	private RelativeLayout reminderLayout = null;
	private TextView reminderText = null;
	PayInfo payment;
	private LayoutInflater inflater;
	private PaymentListResp selectedCharge;
	BackgroundTask task;
	int chargeId;
	Dialog loadingDialog;
	PayRequest payRequest = null;
	private View.OnFocusChangeListener moneyFocusListener = new MoneyFocusListener(this);
	IOpenApi openApi;

	protected View rootView;

	public QqPayPanel(PayActivity activity, int options) {
		this.activity = activity;
		this.chargeId = options;
		this.context = this.activity.getBaseContext();
		this.inflater = LayoutInflater.from(this.context);
		this.chargeId = options;
		// The QQ API handle is built from the activity's qqAppId; initViews later checks that id
		// and the installed client before showing the pay area.
		this.openApi = OpenApiFactory.getInstance(activity, activity.qqAppId);
		this.payment = this.activity.cppayment;
	}

	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by resource name on each click and compared with the clicked view's id.
		if (id == ResUtil.getId(this.context, "slyx_wpay_downarrow_img")) {
			showAmountList();
		} else if (id == ResUtil.getId(this.context, "slyx_weixin_pay_btn")) {
			startQqPay();
		}
	}

	@Override
	public View createView() {
		// If no charge has the id, selectedCharge stays null and initViews hides the reminder.
		for(PaymentListResp charge:this.activity.chargeLists) {
			if(charge.getPaymentId() == chargeId) {
				selectedCharge = charge;
				break;
			}
		}
		
		rootView = inflater.inflate(ResUtil.getLayoutId(activity, "slyx_weixin_pay_view"), null);
		// initViews runs after the search above because it reads selectedCharge.
		initViews();
		return rootView;
	}

	@Override
	public void release() {

	}

	private void initViews() {
		this.cannotPayLayout = ((LinearLayout)this.rootView.findViewById(ResUtil.getId(activity, "slyx_cannot_pay_ll")));
		this.canPayLayout = ((LinearLayout)this.rootView.findViewById(ResUtil.getId(activity, "slyx_can_pay_ll")));
		// The pay area shows only when an app id is set, the QQ client is installed and it
		// supports the pay API; otherwise the cannot-pay layout is shown. The listeners below are
		// attached in both cases.
		if ((null == activity.qqAppId)
				|| (activity.qqAppId.equals("")) 
				|| (!this.openApi.isMobileQQInstalled())
				|| (!this.openApi.isMobileQQSupportApi("pay"))) {
			this.canPayLayout.setVisibility(View.GONE);
			this.cannotPayLayout.setVisibility(View.VISIBLE);
		} else {
			this.canPayLayout.setVisibility(View.VISIBLE);
			this.cannotPayLayout.setVisibility(View.GONE);
		}
		this.arrowImage = ((ImageView)this.rootView.findViewById(ResUtil.getId(activity, "slyx_wpay_downarrow_img")));
		this.arrowImage.setOnClickListener(this);
		
		this.moneyImage = ((ImageView)this.rootView.findViewById(ResUtil.getId(activity, "slyx_wpay_money_img")));
		this.moneyEdit = ((EditText)this.rootView.findViewById(ResUtil.getId(activity, "slyx_wpay_money_et")));
		this.moneyEdit.setOnFocusChangeListener(this.moneyFocusListener);
		this.moneyEdit.setText(this.payment.getMoney() + "");
		// When the preset money and the type are both non-zero, the amount is fixed: the field is
		// disabled and the arrow stops taking clicks.
		if ((this.payment.getMoney() != 0) && (this.payment.getType() != 0)) {
			this.moneyEdit.setEnabled(false);
			this.arrowImage.setClickable(false);
		}

		this.payButton = ((Button)this.rootView.findViewById(ResUtil.getId(activity, "slyx_weixin_pay_btn")));
		this.payButton.setOnClickListener(this);

		this.reminderLayout = ((RelativeLayout)this.rootView.findViewById(ResUtil.getId(activity, "slyx_yyspay_reminder")));
		this.reminderText = ((TextView)this.rootView.findViewById(ResUtil.getId(activity, "slyx_yys_help_info")));
		// Help info is shown, rendered as HTML, only when it is present and non-empty.
		if ((selectedCharge != null) && (selectedCharge.getHelpInfo() != null) && (!"".equals(selectedCharge.getHelpInfo()))) {
			this.reminderLayout.setVisibility(View.VISIBLE);
			this.reminderText.setText(Html.fromHtml(selectedCharge.getHelpInfo()));
		} else {
			this.reminderLayout.setVisibility(View.GONE);
		}
	}

	// 检查输入的充值金额
	public boolean checkAmount() {
		// Empty text and text rejected by StringUtils.isShortPositiveNumber each show their own
		// toast and return false.
		if (TextUtils.isEmpty(getAmountText())) {
			PayToast.show(activity, activity.getResources().getString(ResUtil.getStringId(activity, "cmge_pay_paymoney_not_null")));
			return false;
		}

		if (!StringUtils.isShortPositiveNumber(getAmountText())) {
			PayToast.show(activity, activity.getResources().getString(ResUtil.getStringId(activity, "cmge_pay_paymoney_not_format")));
			return false;
		}
		return true;
	}

	protected String getAmountText() {
		return this.moneyEdit.getText().toString();
	}

	protected void showAmountList() {
		List amountList = new ArrayList();
		String feeCode = selectedCharge.getFeeCode();
		if (feeCode != null) {
			String[] moneys = feeCode.split(",");
			if (moneys != null) {
				for (String money : moneys) {
					// Each comma-separated fee code is trimmed and its last two characters are
					// dropped: "1000" becomes "10" and " 500 " becomes "5". A code shorter than
					// two characters throws StringIndexOutOfBoundsException.
					amountList.add(money.trim().substring(0, money.trim().length() - 2));
				}
			}
		}
		
		// An empty list, for example from a null fee code, shows a message instead of the dialog.
		if (amountList.size() == 0) {
			showMessage(this.activity.getResources().getString(ResUtil.getStringId(activity, "cmge_pay_amount_not_select")));
			return;
		}

		new AmountDialog(activity, amountList, moneyEdit).show();
	}

	protected void showMessage(String message) {
		PayToast.show(activity, message);
	}

	public void signPayApi(PayApi request) {
		try {
			// The signed string joins appId, bargainorId, nonce, an empty pubAcc and tokenId as
			// key=value pairs separated by &, in that order.
			String urlString = "appId=" + request.appId + "&bargainorId=" + request.bargainorId + "&nonce=" + request.nonce + "&pubAcc=" + "" + "&tokenId=" + request.tokenId;
			byte[] byteKey = "YOUR_APP_KEY&".getBytes("UTF-8");

			SecretKeySpec signingKey = new SecretKeySpec(byteKey, "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(urlString.getBytes("UTF-8"));
			// The HMAC-SHA1 digest is Base64-encoded with flag 2, which is NO_WRAP, so the
			// signature has no line breaks.
			request.sig = Base64.encodeToString(rawHmac, 2);

			request.sigType = "HMAC-SHA1";
		}
		catch (Throwable e) {
			// Any failure, including checked exceptions from getBytes or Mac, propagates unchanged
			// rather than wrapped.
			throw QqPayPanel.<RuntimeException>rethrow(e);
		}
	}

	void startQqPay() {
		if (checkAmount()) {
			double paymentMoney;
			try {
				paymentMoney = Double.parseDouble(getAmountText());
				// The parsed amount is stored on the activity before the task starts; a parse
				// failure goes to the catch below and shows the format toast.
				activity.qqPayMoney = paymentMoney;
				this.task = new QqPayTask(this, paymentMoney);
				task.execute();
				// The dialog is stored so that QqPayTask.handleResponse can dismiss it; cancelling
				// it flags the task through CancelListener.
				loadingDialog = LoadingDialog.showCancelableDialog(activity, new CancelListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				PayToast.show(activity, activity.getResources().getString(ResUtil.getStringId(activity, "cmge_pay_paymoney_not_format")));
			}
		}
	}

	// 原样抛出受检异常，无需声明 throws
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable leaves as it is. The
		// RuntimeException return type only lets callers write "throw rethrow(e)", and the method
		// never returns.
		throw (T) thrown;
	}
}
