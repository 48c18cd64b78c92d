/*
 * Network helpers. Each connectivity check reads the active NetworkInfo and treats a missing
 * service or missing network as offline. isNetworkAvailable, isNetworkConnected and isConnected
 * give the same answer. getHttpClient builds an Apache HttpClient that applies one timeout to
 * connecting, reading and leasing a pooled connection.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import com.peldevik.sdk.common.config.SdkConfig;

/**
 * 网络状态与HTTP连接
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives null when the connectivity service is unavailable or no network is active, and the
        // callers treat null as offline.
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
        // Gives true only for a connected active network of Wi-Fi type, so a connected mobile
        // network gives false.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络的名称，无网络时为null
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // getTypeName gives names such as WIFI or MOBILE.
        return info == null ? null : info.getTypeName();
    }

    /**
     * 带超时设置的HTTP客户端；未读完的响应不会占住后续请求。
     * 只注册http：系统自带的org.apache.http.conn.ssl类与HttpClient 4.5的SSL部分不兼容。
     */
    public static HttpClient getHttpClient(Context context) {
        // SdkConfig.TIMEOUT_MS bounds the TCP connect, each socket read and the wait for a free
        // pooled connection, so a busy pool fails after that time instead of blocking.
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(SdkConfig.TIMEOUT_MS)
                .setSocketTimeout(SdkConfig.TIMEOUT_MS)
                .setConnectionRequestTimeout(SdkConfig.TIMEOUT_MS).build();
        // Each call builds its own pool, so separate clients never share connections.
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        // Allows up to 8 connections in total, and all 8 may go to one host, such as a single SDK
        // server.
        manager.setMaxTotal(8);
        manager.setDefaultMaxPerRoute(8);
        return HttpClientBuilder.create().setConnectionManager(manager)
                .setDefaultRequestConfig(config).build();
    }
}
