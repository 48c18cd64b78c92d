/* Stand-in for the JD wallet SDK's trade result (the vendor's jar is not served). */
package com.wangyin.wepay;

import java.io.Serializable;

public class TradeResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String UNDO = "UNDO";
    public String payStatus = UNDO;
    public String token;

    public boolean isResultSuccess() {
        return SUCCESS.equals(payStatus);
    }

    public boolean isResultFail() {
        return FAIL.equals(payStatus);
    }

    public boolean isUndo() {
        return UNDO.equals(payStatus);
    }
}
