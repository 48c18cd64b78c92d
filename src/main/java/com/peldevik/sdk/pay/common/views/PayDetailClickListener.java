package com.peldevik.sdk.pay.common.views;

import android.view.View;

import com.peldevik.sdk.common.entity.SdkBaseInfo;
import com.peldevik.sdk.pay.WebViewActivity;
import com.peldevik.sdk.utils.ResUtil;

class PayDetailClickListener implements View.OnClickListener {

	final PayDetailView page;
	
	PayDetailClickListener(PayDetailView page){
		this.page = page;
	}
	
	/**
	 * Only the user-service text reacts. It opens the web page with the terms URL and
	 * cpPayment's extra, and other clicks do nothing.
	 */
	public void onClick(View view) {
			int viewId = view.getId();
			if (viewId == ResUtil.getId(page.payActivity, "cmge_paydetail_userservice_tv")) {
				String termsUrl = SdkBaseInfo.getTermsUrl(page.payActivity.getBaseContext());
				WebViewActivity.start(page.payActivity, null, 0, termsUrl, page.cpPayment.getTitle());
			}
		}

}
