/*
 * Runs the payment screen: onCreate copies the launch extras into cppayment and chargeStyle, shows
 * a cancelable loading dialog, starts PayListTask and registers the result broadcast receiver.
 * Given chargeLists, success_fast_pay_first tries a telecom payment, then an SMS payment, and
 * otherwise builds the list UI through success; fail shows an error panel instead. Outcomes reach
 * the static listener through onBackPressed (failure), callbackNotHint, callbackSmsFastPay or the
 * success dialog opened by callback. Helper classes in this package read its package-private
 * fields directly.
 */
package com.peldevik.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.ui.LoadingDialog;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.jd.JdPayDetailView;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.ChargeStyleRequest;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PayInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.PaymentListResp;
import com.peldevik.sdk.pay.common.entity.PayTypeRegistry;
import com.peldevik.sdk.pay.common.entity.TelecomPayInfo;
import com.peldevik.sdk.pay.common.task.PayStatusPoller;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.pay.common.views.PayListView;
import com.peldevik.sdk.pay.common.views.PaySuccessDialog;
import com.peldevik.sdk.pay.control.SmsPayController;
import com.peldevik.sdk.pay.sms.entity.SmsDialogHelper;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends Activity implements OnClickListener,
		IOpenApiListener {

	Context mContext;
	ChargeStyleRequest chargeStyle;

	boolean isCancelDialog = false;
	private TextView titleTv;
	private ImageView backIv;
	private LinearLayout leftLl, rightLl;
	private RelativeLayout dtView;
	private View adView;

	public Dialog dialog;

	public PayInfo cppayment;

	/**
	 * Static, so shared by every instance: each start call replaces it, and start(Context, String)
	 * sets it to null so no result is reported.
	 */
	static CmgePayListener listener;
	PaySuccessDialog successDialog;

	/**
	 * Set by replaceRight; onActivityResult forwards results to it when it is a detail view.
	 */
	protected PayBaseView mCurrentView;

	public PaymentListResp[] chargeLists;

	public String helpInfo;

	PayListTask payListTask;

	/**
	 * Filled by getSupportChargeLists from the pay code of payment id 17; success_fast_pay_first
	 * uses only its first entry.
	 */
	public SmsPayOrder[] channelInfo;

	/**
	 * Listens for the package name followed by WEIXIN_RESULT_RECEVIED; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private PayResultReceiver weixinreceiveBroadCast = new PayResultReceiver(
			this);
	public static final String WEIXIN_RESULT_RECEVIED = ".COM.CMGE.SDK.ACTION.WEIXIN_RECEIVED";
	SmsPayController mSmsPayView;
	/**
	 * Integer.MIN_VALUE marks that no type extra was given.
	 */
	int type = Integer.MIN_VALUE;

	/**
	 * qqOrderId, qqPayMoney and qqPay must be set before onOpenResponse runs, which reads them for
	 * the result, the poller and the reported amount.
	 */
	public String qqOrderId = null;
	public double qqPayMoney = 0d;
	public PayRequest qqPay = null;
	IOpenApi openApi = null;
	public String qqAppId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		Intent intent = this.getIntent();
		chargeStyle = new ChargeStyleRequest();

		cppayment = new PayInfo();
		cppayment.setServerId(intent.getStringExtra(EXTRA_SERVERID));
		cppayment.setRoleId(intent.getStringExtra(EXTRA_ROLEID));
		cppayment.setPropsId(intent.getStringExtra(EXTRA_PROPSID));// 购买的道具
		// A missing or non-positive money extra falls back to 50 for cppayment; for example 0
		// gives 50, while 30 stays 30.
		int money = intent.getIntExtra(EXTRA_MONEY, 0);
		cppayment.setMoney(money > 0 ? money : 50);
		cppayment.setTitle(intent.getStringExtra(EXTRA_TITLE));
		cppayment.setServerName(intent.getStringExtra(EXTRA_SERVER));
		cppayment.setRoleName(intent.getStringExtra(EXTRA_ROLE));
		cppayment.setCallbackInfo(intent.getStringExtra(EXTRA_CALLBACKINFO));
		cppayment.setSdkVersion(intent.getIntExtra(EXTRA_YUNWA, 0));

		type = intent.getIntExtra(EXTRA_TYPE, Integer.MIN_VALUE);
		cppayment.setType(type);

		// chargeStyle gets money and props id only for type 1 or 2 with a positive amount: money
		// 30 with type 1 gives 30.0, but money 0 leaves chargeStyle's money unset here while
		// cppayment holds 50.
		if (type == 1 || type == 2) {
			if (money > 0) {
				chargeStyle.setMoney(money/1.0d);
				chargeStyle.setExtraInfo(intent.getStringExtra(EXTRA_PROPSID));// 购买的道具
			}
		}

		chargeStyle.setServerId(intent.getStringExtra(EXTRA_SERVERID));
		chargeStyle.setRoleId(intent.getStringExtra(EXTRA_ROLEID));
		chargeStyle.setStyleId(intent.getIntExtra(EXTRA_CHARGERESOURCE, 0));

		// startDoYysPay later replaces the dialog field; cancelling this one runs
		// CancelDialogListener, which cancels payListTask.
		dialog = LoadingDialog.showCancelableDialog(mContext,
				new CancelDialogListener(this));
		payListTask = new PayListTask(this);
		payListTask.execute();

		// 注册微信广播接收器
		IntentFilter filter = new IntentFilter();
		// The action is the package name plus the constant, e.g.
		// com.example.app.COM.CMGE.SDK.ACTION.WEIXIN_RECEIVED, so the receiver only matches
		// broadcasts sent with that exact action.
		filter.addAction(getPackageName() + WEIXIN_RESULT_RECEVIED);
		registerReceiver(weixinreceiveBroadCast, filter);

	}

	@Override
	protected void onDestroy() {
		if (weixinreceiveBroadCast != null) {
			unregisterReceiver(weixinreceiveBroadCast);
		}
		super.onDestroy();
		Logger.logMessage("pay Activity finished ooooooooo");
	}

	private void initView() {
		// leftLl and rightLl exist only after this runs; success and fail both call it first.
		setContentView(ResUtil.getLayoutId(mContext, "slyx_pay_activity"));
		titleTv = (TextView) findViewById(ResUtil.getId(mContext,
				"slyx_pay_title"));
		titleTv.setText(cppayment.getTitle());
		backIv = (ImageView) findViewById(ResUtil.getId(mContext,
				"slyx_pay_back"));
		leftLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "left"));
		rightLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "right"));

		ResUtil.getId(mContext, "slyx_dt_img_l");
		backIv.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The back button, the cancel listeners and error exits all come here, so each reports
		// statusCode -1 with money 0 before finishing.
		PayCallbackInfo info = new PayCallbackInfo();
		info.statusCode = -1;
		info.money = 0;
		info.desc = getResources().getString(
				ResUtil.getStringId(mContext, "cmge_pay_fail"));
		if (listener != null) {
			listener.onPayFinish(info);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		// The new intent is handed to openApi, with this activity as listener, only once openApi
		// has been set.
		if (null != intent && null != openApi) {
			openApi.handleIntent(intent, this);
		}

		super.onNewIntent(intent);
	}

	@Override
	public void finish() {
		super.finish();

	}

	/**
	 * Dismisses the loading dialog and shows the success dialog; the listener is told only when
	 * the user clicks it, through SuccessDialogClickListener.
	 */
	public void callback(PayCallbackInfo info) {
		LoadingDialog.dismissDialog(dialog);
		successDialog = new PaySuccessDialog(this, new SuccessDialogClickListener(this, info));
		successDialog.show();

	}

	/**
	 * Notifies the listener without dismissing a dialog or finishing, so the activity stays open.
	 */
	public void callbackSmsFastPay(PayCallbackInfo info) {
		if (listener != null) {
			listener.onPayFinish(info);
		}
	}

	/**
	 * Notifies the listener at once, with no success dialog, then finishes.
	 */
	public void callbackNotHint(PayCallbackInfo info) {
		LoadingDialog.dismissDialog(dialog);
		if (listener != null) {
			listener.onPayFinish(info);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		String result = bundle != null ? bundle.getString("pay_result") : null;
		PayDetailView payDetailView = null;
		// If mCurrentView is not a PayDetailView the cast throws ClassCastException, which is
		// caught and leaves payDetailView null.
		try {
			payDetailView = (PayDetailView) mCurrentView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the detail.PayDetailView subtype gets the pay_result string, which is null when the
		// intent has no extras.
		if (payDetailView != null && payDetailView instanceof com.peldevik.sdk.pay.detail.PayDetailView) {
			com.peldevik.sdk.pay.detail.PayDetailView pdv = (com.peldevik.sdk.pay.detail.PayDetailView) payDetailView;
			pdv.onPayResult(result);
		}

		// Request code 20000 with result code 0 passes the whole intent to a JdPayDetailView.
		if (requestCode == 20000) {
			if (resultCode == 0) {
				if (data != null && payDetailView != null
						&& payDetailView instanceof JdPayDetailView) {
					((JdPayDetailView) payDetailView)
							.onPayResult(data);
				}
				
			}
		}

	}

	/**
	 * Requires chargeLists to be non-null. Ids 25, 26 and 28 record their type in yysPayType and,
	 * when the entry has telecom pays, its first one; id 17 with channel info builds mSmsPayView
	 * from channelInfo[0]. Later matches overwrite earlier ones, and Integer.MIN_VALUE means
	 * nothing was found.
	 */
	void success_fast_pay_first() {
		PaymentListResp info;
		int leng = chargeLists.length;
		int yysPayType = Integer.MIN_VALUE;
		int smsPayType = Integer.MIN_VALUE;
		TelecomPayInfo yysPayInfo = null;
		for (int iter = 0; iter < leng; iter++) {
			info = chargeLists[iter];

			int payType = info.getPaymentId();
			if (payType == 25
					|| payType == 26
					|| payType == 28) {
				yysPayType = payType;
				if (info.telecomPays != null && info.telecomPays.size() > 0) {
					yysPayInfo = info.telecomPays.get(0);
				}
			}

			if (payType == 17) {
				Logger.logError("----- find ali pay......");
				if (channelInfo != null && channelInfo.length > 0) {
					smsPayType = 17;
					Logger.logMessage("ssssssssssss");
					mSmsPayView = new SmsPayController(smsPayType, this,
							cppayment, 2);
					mSmsPayView.smsInfo = channelInfo[0];
				} else {
					Logger.logError("----- mSmPayVview is not initialized......");
				}
			}
		}
		// A telecom type with info wins and backs out on error; otherwise an SMS type runs the
		// fast path; otherwise the list is shown. For example, ids 17 and 25 (with telecom pays)
		// go to startDoYysPay, and the controller built for 17 is not started.
		if (yysPayType != Integer.MIN_VALUE && yysPayInfo != null) {
			this.startDoYysPay(yysPayInfo, yysPayType, true);
		} else if (smsPayType != Integer.MIN_VALUE) {
			if (mSmsPayView != null && mSmsPayView.smsInfo != null) {
				// Channel type 1 asks first through a dialog with retry and close buttons; 0
				// registers and sends at once; any other value does nothing.
				int channelType = mSmsPayView.smsInfo.getChannelType();
				if (channelType == 1) {
					SmsDialogHelper.showFastPayDialogWithListeners(this,
							mSmsPayView.smsInfo.getDescription(),
							new SmsRetryClickListener(this),
							new SmsCloseClickListener(this));
				} else if (channelType == 0) {
					mSmsPayView.register();
					mSmsPayView.startSend();// 默认快速支付
				}
			} else {
				Logger.logMessage("sms channel info null");
			}
		} else {
			this.success();
		}
	}

	/**
	 * Puts the PayListView in the left pane; the right pane stays empty until replaceRight is
	 * called.
	 */
	final void success() {
		initView();
		PayListView payListView = new PayListView(this);
		LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		leftLl.addView(payListView.getView(), pl);
	}

	public void replaceRight(PayBaseView payBaseView) {
		mCurrentView = payBaseView;
		LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rightLl.removeAllViews();
		rightLl.addView(payBaseView.getView(), pl);
	}

	/**
	 * Builds the same layout as success but reveals the error panel with the given text instead of
	 * a list.
	 */
	final void fail(String error) {
		initView();
		LinearLayout errLL = (LinearLayout) findViewById(ResUtil.getId(
				mContext, "slyx_pay_list_error"));
		TextView des = (TextView) findViewById(ResUtil.getId(mContext,
				"slyx_pay_error"));
		errLL.setVisibility(View.VISIBLE);
		des.setText(error);
	}

	public static final String EXTRA_CALLBACKINFO = "callBackInfo";
	public static final String EXTRA_PROPSID = "propsId";
	public static final String EXTRA_MONEY = "money";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_ROLE = "role";
	public static final String EXTRA_SERVER = "server";
	public static final String EXTRA_SERVERID = "serverId";
	public static final String EXTRA_ROLEID = "roleId";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_CHARGERESOURCE = "chargeSource";
	public static final String EXTRA_LISTENER = "listener";
	public static final String EXTRA_YUNWA = "yunwa";

	/**
	 * Saves the token through SessionManager before delegating, so the session holds it when the
	 * activity starts.
	 */
	public static void start(Context context, String token, String serverId,
			String server, String roleId, String role, String propsId,
			int money, String title, String callbackInfo, final int type,
			final int chargeSource, CmgePayListener listener) {
		// 保存玩家token
		SessionManager.saveToken(context, token);
		start(context, serverId, server, roleId, role, propsId, money, title,
				callbackInfo, type, chargeSource,listener);
	}

	/**
	 * @param serverId
	 *            ： 服务器id
	 * @param server
	 *            ：服务器名
	 * @param roleId
	 *            ：角色id
	 * @param role
	 *            ：角色名
	 * @param propsId
	 *            ：道具id
	 * @param money
	 *            ：金额
	 * @param title
	 *            ： 标题
	 * @param type
	 *            :购买类型
	 * @param chargeSource
	 *            ：交易来源
	 * @param listener
	 *            支付监听函数 onPayFinish
	 */
	public static void start(Context context, String serverId, String server,
			String roleId, String role, String propsId, int money,
			String title, String callbackInfo, final int type,
			final int chargeSource, CmgePayListener listener) {
		// The listener goes into the static field rather than the intent, so a later start
		// replaces it for any open instance; FLAG_ACTIVITY_NEW_TASK lets a non-activity context
		// start it.
		Intent intent = new Intent();
		PayActivity.listener = listener;
		intent.putExtra(EXTRA_SERVER, server);
		intent.putExtra(EXTRA_SERVERID, serverId);
		intent.putExtra(EXTRA_ROLEID, roleId);
		intent.putExtra(EXTRA_ROLE, role);
		intent.putExtra(EXTRA_PROPSID, propsId);
		intent.putExtra(EXTRA_MONEY, money);
		intent.putExtra(EXTRA_CALLBACKINFO, callbackInfo);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_ROLEID, roleId);
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_CHARGERESOURCE, chargeSource);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, PayActivity.class);
		context.startActivity(intent);
	}

	/*
	 * 自定义金额
	 */
	public static void start(Context context, int money, String payType,
			int type, CmgePayListener listener) {
		// Passes empty ids, names and callback info, with charge source 0; payType becomes the
		// title.
		start(context, "", "", "", "", "", money, payType, "", type, 0,
				listener);
	}

	/*
	 * 云娃金额
	 */
	public static void start(Context context, String payType) {
		// Clears the listener and sends money 0 (so onCreate falls back to 50), type 0 and yunwa
		// 100, which OrderIdSyncTask sends as cpChannel.
		Intent intent = new Intent();
		listener = null;
		intent.putExtra(EXTRA_MONEY, 0);
		intent.putExtra(EXTRA_TITLE, payType);
		intent.putExtra(EXTRA_TYPE, 0);
		intent.putExtra(EXTRA_YUNWA, 100);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, PayActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Returns null for null or empty input, else only entries whose payment id PayTypeRegistry
	 * lists, in input order; e.g. ids [17, 99, 25] with 17 and 25 registered give [17, 25]. A
	 * supported id-17 entry with a non-empty pay code also sets channelInfo from its JSON.
	 */
	final PaymentListResp[] getSupportChargeLists(PaymentListResp[] pl) {
		if (pl == null || pl.length == 0) {
			return null;
		}
		ArrayList<PaymentListResp> supportList = new ArrayList<PaymentListResp>();
		List<Integer> registeredChargeTypes = PayTypeRegistry
				.getSupportedTypes();
		for (PaymentListResp p : pl) {
			if (registeredChargeTypes.contains(p.getPaymentId())) {
				supportList.add(p);
				if (17 == p.getPaymentId()) {
					if (p.getPayCode() != null && !p.getPayCode().equals("")) {
						channelInfo = (SmsPayOrder[]) JsonParser
								.parseArray(SmsPayOrder.class, p.getPayCode());
					}
				}

			}
		}
		return supportList.toArray(new PaymentListResp[supportList.size()]);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(mContext, "slyx_pay_back")) {
			this.onBackPressed();
		}
	}

	/**
	 * Posts through runOnUiThread so callers on any thread can use it.
	 */
	public void showToastMsg(String msg) {
		this.runOnUiThread(new ShowToastRunnable(this, msg));
	}

	public BackgroundTask getOrderIdSyncTask = null;

	/**
	 * Starts an OrderIdSyncTask, then replaces dialog with a new cancelable one; the task
	 * dismisses this dialog on its result, and cancelling it cancels the task and, when exit is
	 * true, backs out.
	 */
	public void startDoYysPay(TelecomPayInfo propsEntry, int payType,
			boolean exit) {
		Logger.logError("Start to do YYS payment");
		getOrderIdSyncTask = new OrderIdSyncTask(this, payType, propsEntry,
				exit);
		getOrderIdSyncTask.execute();
		dialog = LoadingDialog.showCancelableDialog(this,
				new SyncTaskCancelListener(this, exit));
	}

	@Override
	public void onOpenResponse(final BaseResponse resp) {
		Logger.logMessage(" apiName:" + resp.apiName + " isSucess:"
				+ resp.isSuccess() + " retCode:" + resp.retCode + " retMsg:"
				+ resp.retMsg);

		// Both outcomes build a result for payment id 70 with qqOrderId and start a
		// PayStatusPoller with qqPay.
		ChargeResultInfo chargeResultInfo = new ChargeResultInfo();
		chargeResultInfo.setOrderId(qqOrderId);
		chargeResultInfo.setPaymentId(70);

		if (null != resp && resp instanceof PayResponse) {
			PayResponse response = (PayResponse) resp;
			// Success needs a successful response for which isPayByWeChat is false; it reports
			// status 0 with qqPayMoney through the success dialog.
			if(response.isSuccess() && !response.isPayByWeChat()){

				chargeResultInfo
						.setStatusCode("0");
				chargeResultInfo.setDesc("complete");

				PayCallbackInfo info = new PayCallbackInfo();
				info.statusCode = 0;
				info.money = qqPayMoney;
				info.desc = getResources().getString(ResUtil.getStringId(this, "cmge_pay_success_des"));
				PayStatusPoller pool = new PayStatusPoller(PayActivity.this,qqPay, chargeResultInfo);
				pool.start();
				callback(info);

				return;
			}
			

		}
		// Any other response, including one that is not a PayResponse, is recorded as status -1
		// and a failure toast; the listener is not called and the activity stays open.
		chargeResultInfo.setDesc("cancel");
		chargeResultInfo.setStatusCode("-1");
		this.showToastMsg(getResources().getString(
				ResUtil.getStringId(PayActivity.this, "cmge_pay_fail")));
		PayStatusPoller pool = new PayStatusPoller(PayActivity.this, qqPay,
				chargeResultInfo);
		pool.start();
	}
}
