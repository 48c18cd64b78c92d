package com.peldevik.example;

import static com.peldevik.example.GameHost.*;

import android.widget.EditText;

import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.server.SdkServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the game opens the SDK's login against the server stand-in, the player signs
 * in with an account the server holds, and the game's callback is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    @Test
    public void start() throws Exception {
        SdkServerStandIn server = server();
        server.addAccount("player01", "secret01");
        grantPermissions();
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        final LoginActivity login = follow(LoginActivity.class);
        waitFor(() -> view(login, "slyx_login_submit_bt") != null);
        System.out.println("login page saved as " + savePng(login.getWindow().getDecorView(), "login-page"));
        // The first tap shows the password field, the second signs in.
        tap(view(login, "slyx_login_submit_bt"));
        ((EditText) view(login, "slyx_login_username_et")).setText("player01");
        ((EditText) view(login, "slyx_login_password_et")).setText("secret01");
        tap(view(login, "slyx_login_submit_bt"));
        waitFor(() -> game.code != Integer.MIN_VALUE);
        System.out.println("the game's callback got: " + game.code + " " + game.message + " " + game.result);
    }
}
