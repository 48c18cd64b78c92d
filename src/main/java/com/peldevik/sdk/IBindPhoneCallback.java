package com.peldevik.sdk;

public interface IBindPhoneCallback {

    public final static int BIND_QUIT = -1;
    public final static int BIND_ALREADY = -2;
    public final static int BIND_SUCCEEDED = 0;

    /**
     * 帐号管理中心的回调函数
     *
     * @param quit_operate {@link #BIND_SUCCEEDED}、{@link #BIND_QUIT} 或 {@link #BIND_ALREADY}
     * @param code         结果码
     * @param desc         提示文本
     */
    public void callback(int quit_operate, int code, String desc, String codeDesc);
}
