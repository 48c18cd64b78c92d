package com.peldevik.sdk.pay;

import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;

public interface CmgePayListener {

    /**
     * 支付结束时的回调函数
     *
     * @param info 支付结果：statusCode 0 成功，-1 失败或取消；money 金额；desc 说明
     */
    public void onPayFinish(PayCallbackInfo info);
}
