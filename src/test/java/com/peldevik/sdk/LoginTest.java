/*
 * Tests the login flow through the UI: the start screen and init request, signing in and saving
 * the account, refused and empty input, the picture code after repeated wrong passwords, the quick
 * popup for a saved account, auto-login, switching account, the saved-account drop-down, and
 * carrying over accounts from older storage. Each test builds GameActivity with Robolectric,
 * follows the started LoginActivity, and checks game.code, game.result and the requests the server
 * recorded. Integer.MIN_VALUE in game.code means the game has not been called back.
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
import com.peldevik.sdk.login.account.LoginApi;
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

public class LoginTest extends SdkTestCase {
    @Test
    public void startScreenRunsTheInitAndOpensTheLoginPage() throws Exception {
        synchronized (server) { // the init's reply waits until the start screen is read
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            login = follow(LoginActivity.class);
            // While the server is locked, the start screen shows its own hotline; after release,
            // the login page shows a different hotline that arrives with the server's reply.
            assertEquals("客服电话：4000000000", ((TextView) view(login, "slyx_start_hotline_tv")).getText().toString());
        }
        waitFor(() -> view(login, "slyx_login_submit_bt") != null);
        // Exactly one request of kind 1, the init, is sent.
        assertEquals(1, server.requestsOf(1).size());
        assertEquals("客服电话：4008001234", ((TextView) view(login, "slyx_login_hotline_tv")).getText().toString());
    }

    @Test
    public void backOnTheLoginPageTellsTheGameTheUserQuit() throws Exception {
        openLoginPage();
        // Back reports -2 and USER_QUIT with no result, and it finishes the login page.
        login.onBackPressed();
        assertEquals(-2, game.code);
        assertEquals("USER_QUIT", game.message);
        assertNull(game.result);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signingInHandsTheGameTheServersAccount() throws Exception {
        openLoginPage();
        signIn("player01", "secret01");
        waitFor(() -> game.code != Integer.MIN_VALUE);
        assertEquals(0, game.code);
        assertEquals("SUCCEEDED", game.message);
        assertEquals("player01", game.result.userName);
        // The game receives userId as the decimal string of the server's numeric id.
        assertEquals(Integer.toString(server.accounts.get("player01").userId), game.result.userId);
    }

    @Test
    public void aSignedInAccountIsSavedForNextTime() throws Exception {
        openLoginPage();
        signIn("player01", "secret01");
        waitFor(() -> game.code == 0);
        assertEquals("player01", AccountManager.getLoginAccount(app()).loginName);
        // After one sign-in, exactly one name is saved.
        assertEquals("[player01]", savedNames().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTellsTheGameNothing() throws Exception {
        openLoginPage();
        signIn("player01", "wrong001");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.MIN_VALUE, game.code);
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        openLoginPage();
        signIn("", "secret01");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        // The empty name is caught locally, so no request of kind 3 (the sign-in counted below) is
        // made.
        assertEquals(0, server.requestsOf(3).size());
    }

    @Test
    public void afterThreeWrongPasswordsTheLoginAsksForThePictureCode() throws Exception {
        openLoginPage();
        // Each wrong attempt is awaited by its request count, so the three refusals are all
        // recorded before the correct attempt.
        for (int i = 0; i < 3; i++) {
            signIn("player01", "wrong001");
            final int tries = i + 1;
            waitFor(() -> server.requestsOf(3).size() == tries);
        }
        signIn("player01", "secret01");
        // The fourth attempt, with the right password, is held back by showing the picture-code
        // field, and the game hears nothing.
        waitFor(() -> view(login, "slyx_login_vcode_layout").getVisibility() == View.VISIBLE);
        assertEquals(Integer.MIN_VALUE, game.code);
        ((EditText) view(login, "slyx_login_vcode_et")).setText(server.shownCaptcha);
        signIn("player01", "secret01");
        waitFor(() -> game.code == 0);
        // Three wrong attempts plus the held-back one occupy indexes 0 to 3, so index 4 is the
        // attempt that carries the typed picture code in UserLogin field d.
        assertEquals(server.requestsOf(3).get(4).getJSONObject("UserLogin").getString("d"),
                ((EditText) view(login, "slyx_login_vcode_et")).getText().toString());
    }

    @Test
    public void aPictureCodeRefreshedOverAnotherPlayersSessionIsTheOneTheLoginAnswers() throws Exception {
        // player02 signs in first through LoginApi, so the session belongs to another player while
        // player01's three failures are recorded.
        server.addAccount("player02", "secret02");
        assertEquals(0, LoginApi.getInstance(app()).userLogin("player02", "secret02", 1, null).resultCode);
        for (int i = 0; i < 3; i++) {
            LoginApi.getInstance(app()).userLogin("player01", "wrong001", 1, null);
        }
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();
        // switchLoginAccount opens the login page directly, without the start screen.
        CmgeSdkManager.getInstance().switchLoginAccount(game, game, false);
        login = follow(LoginActivity.class);
        signIn("player01", "secret01");
        waitFor(() -> view(login, "slyx_login_vcode_layout").getVisibility() == View.VISIBLE);
        ((EditText) view(login, "slyx_login_vcode_et")).setText("0000");
        signIn("player01", "secret01");
        waitFor(() -> server.requestsOf(65).size() == 1);
        ((EditText) view(login, "slyx_login_vcode_et")).setText(server.shownCaptcha);
        signIn("player01", "secret01");
        waitFor(() -> game.code == 0);
        assertEquals("player01", game.result.userName);
    }

    @Test
    public void aSavedAccountSignsInThroughTheQuickPopupAfterThreeSeconds() throws Exception {
        // The account exists on the server and is saved locally before the game starts, so startup
        // signs in through the quick popup without opening any activity.
        server.addAccount("Heron5150", "secret05");
        AccountManager.saveAccount(app(), "Heron5150", "secret05", 1L);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> game.code != Integer.MIN_VALUE);
        assertEquals(0, game.code);
        assertEquals("heron5150", game.result.userName.toLowerCase());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void cancellingTheQuickPopupOpensTheLoginPageInstead() throws Exception {
        AccountManager.saveAccount(app(), "player01", "secret01", 1L);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> server.requestsOf(1).size() == 1);
        // The popup is the latest PopupWindow; its button is enabled only after a delay, so the
        // test waits for it.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        waitFor(() -> view(popup, "slyx_login_popuwind_bt").isEnabled());
        // at the top of the game's screen, not moved below itself once laid out
        assertEquals(0, ((android.view.WindowManager.LayoutParams) popup.getRootView().getLayoutParams()).y);
        view(popup, "slyx_login_popuwind_bt").performClick();
        login = follow(LoginActivity.class);
        // Five seconds after cancelling there is still no sign-in request and no callback, so
        // cancelling stops the automatic sign-in.
        later(5000);
        assertEquals(0, server.requestsOf(3).size());
        assertEquals(Integer.MIN_VALUE, game.code);
    }

    @Test
    public void afterRetryWithoutNetworkTheLoginPageSignsTheSavedAccountInAfterItsCountdown() throws Exception {
        AccountManager.saveAccount(app(), "player01", "secret01", 1L);
        android.net.ConnectivityManager network = app().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // The network is off while the game starts, so the start screen offers a retry; it is
        // restored before the retry is tapped.
        shadowOf(network).setActiveNetworkInfo(null);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        login = follow(LoginActivity.class);
        shadowOf(network).setActiveNetworkInfo(connected);
        tap(view(login, "slyx_start_confirm_btn"));
        waitFor(() -> view(login, "slyx_login_submit_bt") != null);
        // The login page sends no sign-in right away; the saved account is signed in only when its
        // countdown ends, which shows up as game.code changing.
        assertEquals(0, server.requestsOf(3).size());
        waitFor(() -> game.code != Integer.MIN_VALUE);
        assertEquals(0, game.code);
        assertEquals("player01", game.result.userName);
    }

    @Test
    public void withAutoLoginOffASavedAccountWaitsOnTheLoginPage() throws Exception {
        AccountManager.saveAccount(app(), "player01", "secret01", 1L);
        // With auto-login off, the saved name is only filled in and never submitted.
        DeviceIdentity.setAutoLogin(app(), false);
        openLoginPage();
        later(5000);
        assertEquals(0, server.requestsOf(3).size());
        assertEquals("player01", ((EditText) view(login, "slyx_login_username_et")).getText().toString());
    }

    @Test
    public void switchingAccountOpensTheLoginPageWithoutTheStartScreen() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();
        CmgeSdkManager.getInstance().switchLoginAccount(game, game, false);
        login = follow(LoginActivity.class);
        assertNotNull(view(login, "slyx_login_submit_bt"));
        signIn("player01", "secret01");
        waitFor(() -> game.code == 0);
        assertEquals(0, server.requestsOf(1).size());
    }

    @Test
    public void theDropDownFillsASavedAccountAndItsCrossDeletesIt() throws Exception {
        AccountManager.saveAccount(app(), "player01", "secret01", 1L);
        AccountManager.saveAccount(app(), "player02", "secret02", 2L);
        DeviceIdentity.setAutoLogin(app(), false);
        openLoginPage();
        // Opens the saved-account popup list; populateItems builds its rows. Item 1 being player01
        // means player02, saved with the larger value 2L, is listed first.
        view(login, "slyx_login_down_container").performClick();
        ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("player01", ((EditText) view(login, "slyx_login_username_et")).getText().toString());
        // The cross on row 0 deletes player02, leaving only player01 in the saved names and in the
        // account database's valid accounts.
        view(list.getChildAt(0), "slyx_account_dele").performClick();
        assertEquals("[player01]", savedNames().toString());
        assertEquals(1, AccountDbHelper.getInstance(app()).getAllValidAccounts().size());
    }

    @Test
    public void accountsAnOlderVersionKeptAreCarriedOverWhenTheSdkStarts() throws Exception {
        // Writes a row in the older account table with name and password encoded by LegacyCipher.
        // Reading the login account carries it over, and the older table reports null afterward.
        ContentValues row = new ContentValues();
        row.put("user_name", LegacyCipher.encode("oldplayer"));
        row.put("password", LegacyCipher.encode("oldsecret"));
        row.put("user_id", 7);
        row.put("login_time", 5L);
        LegacyDb.getInstance(app()).getWritableDatabase().insert("account", null, row);
        assertEquals("oldplayer", AccountManager.getLoginAccount(app()).loginName);
        assertEquals("[oldplayer]", savedNames().toString());
        assertNull(LegacyDb.getInstance(app()).getAllAccounts());
    }

    /** The older versions' encoding of stored text: each byte plus a key byte, as numbers. */
    static String oldEncoding(String text) throws Exception {
        byte[] key = "DECODE_KEY_PLACEHOLDER".getBytes();
        // Works on the UTF-8 bytes, so a non-ASCII character produces several items.
        byte[] data = text.getBytes("UTF-8");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Each item is '%' followed by the decimal sum of the unsigned data byte and the
            // unsigned key byte, so values range from 0 to 510, and the key repeats through i %
            // key.length; for example, data byte 65 with key byte 16 gives "%81".
            out.append('%').append((data[i] & 0xff) + (key[i % key.length] & 0xff));
        }
        return out.toString();
    }

    @Test
    public void usersAnOlderCacheKeptAreCarriedOverAndTheCacheEmptied() throws Exception {
        // The store is obtained before the row is written straight into sdkuser.db in the older
        // encoding.
        com.peldevik.sdk.usercache.UserStore.getInstance(app());
        ContentValues row = new ContentValues();
        row.put("user_id", 8);
        row.put("login_name", oldEncoding("cacheduser"));
        row.put("password", oldEncoding("cachedpass"));
        row.put("auto_login", 1);
        row.put("last_login_time", 6L);
        app().openOrCreateDatabase("sdkuser.db", 0, null).insert("sdkuser", null, row);
        // Reading the login account carries the cached user over and leaves the older cache empty.
        assertEquals("cachedpass", AccountManager.getLoginAccount(app()).password);
        assertEquals("[cacheduser]", savedNames().toString());
        assertTrue(com.peldevik.sdk.usercache.UserStore.getInstance(app()).getAllUsers().isEmpty());
    }

    @Test
    public void theLoginStateAsksTheServer() throws Exception {
        // resolveLoginState sends its own init request to the server.
        LoginState state = LoginStatusHelper.resolveLoginState(app());
        assertEquals(LoginState.LOGGED_IN, state.state);
        assertEquals(1, server.requestsOf(1).size());
    }
}
