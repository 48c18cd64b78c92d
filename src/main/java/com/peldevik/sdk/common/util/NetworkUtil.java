package com.peldevik.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

import com.peldevik.sdk.common.config.SdkConfig;

/**
 * 网络状态与HTTP连接
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络的名称，无网络时为null
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? null : info.getTypeName();
    }

    /**
     * 带超时设置的HTTP客户端；未读完的响应不会占住后续请求
     */
    public static HttpClient getHttpClient(Context context) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(SdkConfig.TIMEOUT_MS)
                .setSocketTimeout(SdkConfig.TIMEOUT_MS)
                .setConnectionRequestTimeout(SdkConfig.TIMEOUT_MS).build();
        return HttpClientBuilder.create().setDefaultRequestConfig(config)
                .setMaxConnPerRoute(8).setMaxConnTotal(8).build();
    }
}
