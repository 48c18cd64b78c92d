/* Stand-in for the QQ wallet SDK's pay response (the vendor's jar is not served). */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public boolean isPayByWeChat() {
        return false;
    }
}
