/*
 * Game-side activity that shows a status text and opens the SDK's login page as soon as it is
 * created. It receives the login outcome through its own callback(), which stores the code,
 * message and result in public fields and shows them on screen.
 */
package com.peldevik.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.peldevik.sdk.CmgeSdkManager;
import com.peldevik.sdk.ILoginCallback;
import com.peldevik.sdk.LoginResult;

/**
 * The game's part: it opens the SDK's login when it starts and shows what the callback got.
 */
public class GameActivity extends Activity implements ILoginCallback {
    /**
     * Integer.MIN_VALUE marks that no callback has arrived yet; StartGame polls until the value
     * changes.
     */
    public int code = Integer.MIN_VALUE;
    public String message;
    public LoginResult result;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText("游戏启动中");
        setContentView(status);
        // This activity is passed as both of the first two arguments, so callback() below receives
        // the outcome.
        CmgeSdkManager.getInstance().launchLoginActivity(this, this, false);
    }

    @Override
    public void callback(int code, String message, LoginResult result) {
        this.code = code;
        this.message = message;
        this.result = result;
        status.setText("登录结果：" + code + " " + message + " " + result);
    }
}
