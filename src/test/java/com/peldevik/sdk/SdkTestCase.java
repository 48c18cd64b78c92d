/*
 * Base setup for the SDK's Robolectric tests. Before each test it takes the server object from
 * GameHost, adds the account the pay tests sign in with, and grants permissions. It also gives
 * login-page steps and small view helpers. openLoginPage must run before signIn or
 * showAccountFields, since both act on the login page it sets.
 */
package com.peldevik.sdk;

import static com.peldevik.example.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;

import com.peldevik.example.GameActivity;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.account.AccountDbHelper;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.LocalAccount;
import com.peldevik.sdk.migration.legacy.LegacyCipher;
import com.peldevik.sdk.migration.legacy.LegacyDb;
import com.peldevik.sdk.server.SdkServerStandIn;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game's side of each test: the server stand-in, the game, the SDK's login page. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected SdkServerStandIn server;
    protected GameActivity game;
    protected LoginActivity login;

    /** Reveals the account fields, as a player's first tap on the login button does. */
    protected void showAccountFields() throws Exception {
        // The same button both reveals the fields and submits, so it is tapped only while the
        // fields are hidden.
        if (view(login, "slyx_login_passm_layout").getVisibility() != View.VISIBLE) {
            tap(view(login, "slyx_login_submit_bt"));
        }
    }

    /** What a player sees: after layout the view is on screen and takes room. */
    protected static boolean seen(View view) {
        // Idling first lets pending layout run; a width of 0 means the view was not laid out or
        // takes no room.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return view != null && view.isShown() && view.getWidth() > 0;
    }

    protected static void type(android.app.Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    @Before
    public void setUp() throws Exception {
        // The account is added on the server for each test before any test step runs.
        server = server();
        server.addAccount("player01", "secret01");
        grantPermissions();
    }

    protected void openLoginPage() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        login = follow(LoginActivity.class);
        // The page counts as open once its submit button exists.
        waitFor(() -> view(login, "slyx_login_submit_bt") != null);
    }

    protected void signIn(String name, String password) throws Exception {
        showAccountFields();
        type(login, "slyx_login_username_et", name);
        type(login, "slyx_login_password_et", password);
        tap(view(login, "slyx_login_submit_bt"));
    }

    protected static ArrayList<String> savedNames() {
        ArrayList<String> names = new ArrayList<String>();
        // Names come back in the order the accounts file holds them, each read as a LocalAccount.
        for (Object account : AccountManager.readAccountsFile(app(), true)) {
            names.add(((LocalAccount) account).username);
        }
        return names;
    }
}
