/*
 * Sends one request to the server and returns the decoded reply. getInstance keeps a single
 * instance bound to the first Context passed, and its constructor loads SdkState. sendRequest
 * encrypts the UTF-8 request text with CryptoUtil, gzips it and POSTs it as an octet stream. On
 * HTTP 200 it gunzips the body, decrypts it and decodes it as UTF-8, and it returns null if any
 * step yields nothing. Failed attempts are retried, with a URL switch through the shared
 * SdkState.useBackupUrl flag.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import com.peldevik.sdk.common.config.RequestType;
import com.peldevik.sdk.common.config.SdkState;

public class NetRequester {

    private static NetRequester instance = null;
    private Context context;

    private NetRequester(Context context) {
        this.context = context;
        SdkState.load(context);
    }

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static synchronized NetRequester getInstance(Context context) {
        if (instance == null) {
            instance = new NetRequester(context);
        }
        return instance;
    }

    /**
     * Synchronized, so calls on the singleton run one at a time, and each may block for several
     * seconds while retrying.
     */
    public synchronized String sendRequest(RequestType requestType,
                                           boolean isBackUp, String requestDate) {
        HttpClient client = NetworkUtil.getHttpClient(context);
        if (client == null) {
            return null;
        }
        // Null, empty or whitespace-only text returns null without touching the network, as does a
        // null client from NetworkUtil.
        if (requestDate == null || requestDate.trim().equals("")) {
            return null;
        }
        String urlString;
        if (isBackUp) {
            urlString = requestType.getSecondaryUrl();
        } else {
            urlString = requestType.getUrl();
        }

        HttpPost request = new HttpPost(urlString);
        request.setHeader("content-type", "application/octet-stream");
        request.setHeader("csd-g", "1");
        request.setHeader("csd-ae", "1");
        ByteArrayEntity postEntity = null;
        try {
            byte[] postData = CryptoUtil.encrypt(requestDate
                    .getBytes("utf-8"));
            postEntity = new ByteArrayEntity(gzipCompress(postData));
            request.setEntity(postEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponse reponse = null;
        int retryCount = 0;
        boolean switchBackup = false;
        InputStream inputStream = null;
        // Any exception or non-200 status counts as a failure and is followed by a 2-second sleep.
        // After the second failure the shared flag is flipped, the URL is read from requestType
        // again and the count restarts; after two more failures the loop gives up. That is at most
        // four attempts and three sleeps, so a total failure takes at least six seconds.
        while (true) {
            try {
                reponse = client.execute(request);
                int status = reponse.getStatusLine().getStatusCode();
                Logger.logDebug("status == " + status);
                if (status == 200) {
                    inputStream = reponse.getEntity().getContent();
                    break;
                }
            } catch (Exception e) {
            }

            retryCount++;
            if (retryCount == 2) {
                // 连续失败两次后切换一次地址重试，切换后仍失败则放弃
                if (!switchBackup) {
                    retryCount = 0;
                    // SdkState.useBackupUrl is static and stays flipped after this call returns.
                    if (SdkState.useBackupUrl) {
                        SdkState.useBackupUrl = false;
                    } else {
                        SdkState.useBackupUrl = true;
                    }
                    if (isBackUp) {
                        urlString = requestType.getSecondaryUrl();
                    } else {
                        urlString = requestType.getUrl();
                    }
                    try {
                        request.setURI(new URI(urlString));
                        request.setEntity(postEntity);
                    } catch (URISyntaxException e) {
                        Logger.logMessage("------------->doRequest uri hava problem!!");
                        // An invalid URI stops retrying at once. inputStream is still null, so the
                        // method returns null.
                        break;// URI出错则不再请求
                    }
                    switchBackup = true;
                } else {
                    break;
                }
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return null;
            }
        }
        String responseDate = null;
        if (inputStream != null) {
            byte[] respData = null;
            String temp = null;
            Logger.logDebug("start to unzip ");
            // Each stage may yield null: a gunzip error or a failed decrypt leaves responseDate
            // null.
            byte[] data = gunzip(inputStream);
            Logger.logDebug("start to decrypt ");
            if (data != null) {
                respData = CryptoUtil.decrypt(data);
            }
            if (respData != null) {

                try {
                    temp = new String(respData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            responseDate = temp;
        }
        return responseDate;
    }

    /**
     * 把输入流的内容读成字符串
     *
     * @param inputStream 输入流
     * @return String 结果，出错时为null
     */
    public String readStream(InputStream inputStream) {
        try {
            if (inputStream == null) {
                return null;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            // Decodes with the platform default charset, unlike the explicit UTF-8 in sendRequest.
            return new String(outputStream.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] gzipCompress(byte[] date) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(date);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // toByteArray is read only after gzipStream has finished and closed the gzip stream, so
        // the gzip trailer is included. Closing a ByteArrayOutputStream afterwards has no effect.
        gzipStream(in, out);
        byte[] aa = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return aa;
    }

    /**
     * 将输入流中的数据写入到OutputStream进行GZIP压缩
     *
     * @param in  输入流
     * @param out 输出流
     */
    public static void gzipStream(InputStream in, OutputStream out)
            throws IOException {
        GZIPOutputStream gos = new GZIPOutputStream(out);
        int offset = 0;
        byte[] buffer = new byte[1024];
        while ((offset = in.read(buffer, 0, buffer.length)) != -1) {
            gos.write(buffer, 0, offset);
        }
        // finish writes the remaining compressed data and the trailer. close also closes out, so
        // callers must not write to it afterwards.
        gos.finish();
        gos.close();
    }

    public static byte[] gunzip(InputStream gzip) {
        byte[] data = null;
        try {
            if (gzip == null) {
                return null;
            }
            GZIPInputStream in = new GZIPInputStream(gzip);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int count;
            byte data2[] = new byte[1024];
            // Reads until read returns -1 or 0. An IOException, for example from a corrupt stream,
            // is logged and null is returned, because data is assigned only after a full read.
            while ((count = in.read(data2)) > 0) {
                out.write(data2, 0, count);
            }
            Logger.logDebug("Unzip -> done");
            in.close();
            out.close();
            data = out.toByteArray();

        } catch (IOException e) {
            Logger.logErrorWithTag("unzip_error", e.getLocalizedMessage());
        }
        return data;
    }

}
