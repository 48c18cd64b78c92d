/*
 * Immutable pair of a login-state code and its text; the constants give the usual codes, 0 and -1,
 * with their default messages.
 */
package com.peldevik.sdk;

/**
 * 当前登录状态
 */
public class LoginState {

    public final static int LOGGED_IN = 0;
    public final static int NOT_LOGGED_IN = -1;
    public final static String DEFAULT_MESSAGE = "可以登录";
    public final static String NOT_LOGGED_IN_MESSAGE = "网络连接失败，无法登录";

    public final int state;
    public final String message;

    public LoginState(int state, String message) {
        this.state = state;
        this.message = message;
    }
}
