/*
 * Passes the WebView's loading progress to BBSView's progress bar and serves page file-upload
 * requests by starting a picker activity. Pending callbacks are stored on the BBSView and are
 * answered in BBSView.onFileChooserResult when a result arrives with FILE_CHOOSER_REQUEST.
 */
package com.peldevik.sdk.login.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;
import android.widget.Toast;

class CmgeWebChromeClient extends WebChromeClient {

    final BBSView bbsView;
    
    CmgeWebChromeClient(BBSView view) {
        bbsView = view;
    }
    
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        handler.cancel();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        bbsView.progressBar.setVisibility(View.VISIBLE);
        bbsView.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            bbsView.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        bbsView.uploadCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        bbsView.activity.startActivityForResult(Intent.createChooser(i, "File Browser"), BBSView.FILE_CHOOSER_REQUEST);
    }

    /**
     * An earlier unanswered callback is answered with null before it is replaced, so only one is
     * ever pending. Returning true means the callback will be answered later. If no activity can
     * handle the intent, the callback is dropped, a toast is shown and false is returned.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (bbsView.fileChooserCallback != null) {
            bbsView.fileChooserCallback.onReceiveValue(null);
            bbsView.fileChooserCallback = null;
        }
        bbsView.fileChooserCallback = filePathCallback;
        // The intent comes from fileChooserParams, so unlike the openFileChooser hooks, the page's
        // accepted types apply here.
        Intent intent = fileChooserParams.createIntent();
        try {
            bbsView.activity.startActivityForResult(intent, BBSView.FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException ex) {
            bbsView.fileChooserCallback = null;
            Toast.makeText(bbsView.activity.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Works the same as the two-argument variant; both acceptType and capture are ignored.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        bbsView.uploadCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        bbsView.activity.startActivityForResult(Intent.createChooser(i, "File Browser"), BBSView.FILE_CHOOSER_REQUEST);
    }

    /**
     * Single-argument variant that opens the same image-only picker.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        bbsView.uploadCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        bbsView.activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), BBSView.FILE_CHOOSER_REQUEST);
    }

}
