/*
 * Holds the outcome of a login as public fields: user id, account name, VIP flag, supported SMS
 * price tiers, timestamp and signature. The single constructor sets all six fields, and toString
 * renders them for logging.
 */
package com.peldevik.sdk;

public class LoginResult {

    /**
     * 用户ID
     */
    public String userId = null;

    /**
     * 游戏账号名称
     *
     */
    public String userName = null;

    /**
     * 是否为VIP用户
     */
    public int isVIP = Integer.MIN_VALUE;

    /**
     * 支持的短信档位
     */
    public String supportSmsPrices = null;

    /**
     * 时间戳
     */
    public long timestamp = Long.MIN_VALUE;

    /**
     * 用于校验的签名
     */
    public String sign = null;

    /**
     * Stores every argument exactly as given, with no null or range checks.
     */
    public LoginResult(String userId, String userName, int isVIP, String supportSmsPrices, long timestamp, String sign) {
        this.userId = userId;
        this.userName = userName;
        this.isVIP = isVIP;
        this.supportSmsPrices = supportSmsPrices;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Fields are printed in declaration order; StringBuilder renders a null String field as
        // the text null.
        sb.append("LoginResult(")
                .append("userId=").append(userId).append(",")
                .append("userName=").append(userName).append(",")
                .append("isVIP=").append(isVIP).append(",")
                .append("supportSmsPrices=").append(supportSmsPrices).append(",")
                .append("timestamp=").append(timestamp).append(",")
                .append("sign=").append(sign)
                .append(")");
        return sb.toString();
    }

}
