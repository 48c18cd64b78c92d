/*
 * Builds the payment-method list panel: createView inflates the grid, and initData attaches a
 * PayListAdapter over the activity's chargeLists and the item click listener, then selects a
 * default. Selecting a method, by tap or by default, goes through openPayView. That method puts
 * the matching panel on the right side of the activity, records the position in selectedIndex and
 * redraws the rows so the adapter moves the highlight. When no default is found, a HelpView fills
 * the right side instead.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayBaseView;
import com.peldevik.sdk.pay.alipay.AlipayView;
import com.peldevik.sdk.pay.card.CardPayView;
import com.peldevik.sdk.pay.common.entity.PaymentListResp;
import com.peldevik.sdk.pay.common.task.PayToast;
import com.peldevik.sdk.pay.control.SmsPayController;
import com.peldevik.sdk.pay.jd.JdPayDetailView;
import com.peldevik.sdk.pay.qqpay.QqPayPanel;
import com.peldevik.sdk.pay.webpay.WebPayView;
import com.peldevik.sdk.pay.weixin.WeixinPayView;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 充值方式视图
 * 
 */
public class PayListView extends PayBaseView {

	/**
	 * -1 means no row is highlighted until a method is opened.
	 */
	int selectedIndex = -1;

	PayActivity payActivity;
	PayGridView gridView;
	PayListAdapter adapter;
	View view;

	public PayListView(PayActivity activity) {
		payActivity = activity;
	}

	@Override
	public View createView() {
		view = LayoutInflater.from(payActivity).inflate(ResUtil.getLayoutId(payActivity, "slyx_pay_paylist_view"), null);
		gridView = (PayGridView) view.findViewById(ResUtil.getId(payActivity, "slyx_paylist"));
		initData();
		return view;
	}

	@Override
	public void initData() {
		// The adapter must exist before selectDefault, which walks it to find the default id.
		adapter = new PayListAdapter(this, payActivity.chargeLists);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		selectDefault();
	}

	/**
	 * 判断点击项，进入相应支付的话框.
	 * 
	 * @param charge
	 *            ，列表点击项对应的数据
	 * @param index
	 *            ，点击项位置
	 */
	final void openPayView(PaymentListResp charge, final int index) {
		PayBaseView rightView = null;
		int paymentId = charge.getPaymentId();
		switch (paymentId) {
		// 6 falls through to 3, so both open CardPayView with their own id.
		case 6:
			// 进入联通卡充值界面
		case 3: {
			// 进入移动卡充值界面
			rightView = new CardPayView(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		}
		case 17: {
			// 进入短信支付界面
			rightView = new SmsPayController(payActivity, charge.getPaymentId(), 1);
			payActivity.replaceRight(rightView);
			break;
		}
		case 25:
		case 26:
		case 28: {
			rightView = new YysPayView(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		}
		case 21: {
			rightView = new WebPayView(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		}
		case 13: {
			// 进入支付宝充值界面
			rightView = new AlipayView(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		}
		// Ids 15 and 14 use two different PayDetailView classes from other packages, named in full
		// so they are not confused with this package's PayDetailView.
		case 15: {
			// 进入银联
			rightView = new com.peldevik.sdk.pay.detail.PayDetailView(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		}
		case 14: {
			// 进入财付通充值界面
			rightView = new com.peldevik.sdk.pay.view.PayDetailView(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		}
		case 70: {
			// 进入QQPay充值界面
			rightView = new QqPayPanel(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		}
		case 22:{
			rightView = new WeixinPayView(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		}	
		case 80:
			rightView = new JdPayDetailView(payActivity, paymentId);
			payActivity.replaceRight(rightView);
			break;
		// An unmatched id keeps the current right panel but still moves the highlight below.
		default:
			break;
		}
		selectedIndex = index;
		// Invalidating makes the grid redraw every row, so getView rechecks selectedIndex for each
		// one.
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * 选择默认支付方式.
	 */
	public void selectDefault() {
		PaymentListResp defaultItem = null;
		int defId = PayToast.getDefaultPaymentId(payActivity);
		int defIndex = -1;
		// The loop does not stop at a match, so when several entries share the default id the last
		// one wins; matches at 1 and 4 select 4.
		for (int i = 0; i < adapter.getCount(); i++) {
			PaymentListResp chargeItem = (PaymentListResp) adapter.getItem(i);
			if (defId == chargeItem.getPaymentId()) {
				defaultItem = chargeItem;
				defIndex = i;
			}
		}
		if (defaultItem == null || defIndex == -1) {
			HelpView rightView = new HelpView(payActivity);
			payActivity.replaceRight(rightView);
		} else
			this.openPayView(defaultItem, defIndex);
	}

	private OnItemClickListener itemClickListener = new PayListItemClickListener(this);

}
