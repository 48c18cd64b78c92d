package com.peldevik.sdk;

public interface ILoginCallback {

    /**
     * 登录界面的回调函数
     *
     * @param code    0 登录成功("SUCCEEDED")，-2 用户退出("USER_QUIT")
     * @param message 结果文本
     * @param result  登录成功时的用户信息，否则为null
     */
    public void callback(int code, String message, LoginResult result);
}
