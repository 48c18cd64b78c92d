/*
 * Tests the floating controller drawn over the game, its menu, the role and valid-user reports,
 * quitting, and the voice switch that depends on the init reply. Overlays are read from
 * Robolectric's shadow window manager, and touches are synthetic MotionEvents sent straight to
 * views. Most tests first sign in through signedIn, because without a session the controller is
 * not shown.
 */
package com.peldevik.sdk;

import static com.peldevik.example.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aipai.recnow.RecNow;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.login.DragonControllerView;
import com.peldevik.sdk.login.DragonMenuView;
import com.peldevik.sdk.login.FloatControlView;
import com.peldevik.sdk.login.ManagementCenterActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** The floating controller, the reports to the server, quitting and the voice switch (L13 to L17). */
public class GameServicesTest extends SdkTestCase {

    /**
     * Clears started activities after signing in, so a later getNextStartedActivity sees only what
     * the test itself triggers.
     */
    void signedIn() throws Exception {
        openLoginPage();
        signIn("player01", "secret01");
        waitFor(() -> game.code == 0);
        shadowOf(app()).clearNextStartedActivities();
    }

    /**
     * The views currently added to the window manager; membership in this list is how the tests
     * tell whether the controller or the menu is showing.
     */
    List<View> overlays() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    DragonControllerView controller() {
        return DragonControllerView.getInstance(game.getBaseContext());
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the final 0 is the meta state, so each call
        // is a fresh single-pointer event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Moves 2 by 1 pixels between down and up; the menu test expects this to count as a tap rather
     * than a drag.
     */
    void tapController() {
        touch(controller(), MotionEvent.ACTION_DOWN, 10, 200);
        touch(controller(), MotionEvent.ACTION_UP, 12, 201);
    }

    @Test
    public void beforeALoginTheControllerShowsNothing() throws Exception {
        openLoginPage();
        // Without a session, showDragonController adds nothing to the window manager.
        CmgeSdkManager.getInstance().showDragonController(game, 0, 200);
        assertFalse(overlays().contains(controller()));
    }

    @Test
    public void afterALoginTheIconShowsAndHalfHidesAfterAWhile() throws Exception {
        signedIn();
        CmgeSdkManager.getInstance().showDragonController(game, 0, 200);
        assertTrue(overlays().contains(controller()));
        View icon = view(controller(), "slyx_dragon_icon");
        // After a delay the full icon becomes GONE and the half-hidden icon becomes VISIBLE.
        waitFor(() -> icon.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(controller(), "slyx_dragon_icon_hide").getVisibility());
        CmgeSdkManager.getInstance().hideDragonController(game);
        assertFalse(overlays().contains(controller()));
    }

    @Test
    public void aDragSnapsTheIconToTheNearerEdge() throws Exception {
        signedIn();
        CmgeSdkManager.getInstance().showDragonController(game, 0, 200);
        // Releasing at width - 60 is nearer the right edge, so the icon snaps right and its x plus
        // its width equals the screen width; for example, a 480 px screen and a 48 px icon give x
        // = 432.
        int width = app().getResources().getDisplayMetrics().widthPixels;
        touch(controller(), MotionEvent.ACTION_DOWN, 10, 200);
        touch(controller(), MotionEvent.ACTION_MOVE, width - 60, 300);
        touch(controller(), MotionEvent.ACTION_UP, width - 60, 300);
        assertEquals(width, controller().getWMParams().x + view(controller(), "slyx_dragon_icon").getLayoutParams().width);
    }

    @Test
    public void aFloatingIconInTheGamesLayoutFollowsTheFingerBelowTheStatusBar() throws Exception {
        signedIn();
        android.widget.FrameLayout screen = new android.widget.FrameLayout(game);
        screen.setPadding(0, 100, 0, 0); // the status bar above the layout
        FloatControlView floating = new FloatControlView(game);
        screen.addView(floating);
        game.setContentView(screen);
        floating.addToWindow();
        // Idling the main looper runs posted layout work before the first frame is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470,
                android.graphics.Bitmap.Config.ARGB_8888))); // the screen's first frame
        View icon = view(floating, "slyx_dragon_icon");
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        // Starts the drag 5 px inside the icon's on-screen corner and ends at (100, 400). The
        // icon's centre must land at y 400 in screen coordinates despite the 100 px top offset.
        // Its x snaps to 0, the left edge.
        touch(icon, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(icon, MotionEvent.ACTION_MOVE, 100, 400);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        touch(icon, MotionEvent.ACTION_UP, 100, 400);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        icon.getLocationOnScreen(at);
        assertEquals(400, at[1] + icon.getHeight() / 2);
        assertEquals(0, at[0]);
    }

    @Test
    public void theMenuOpensTheAccountCentreAndTogglesTheRecorder() throws Exception {
        server.flags = 0x10; // the recorder's switch
        signedIn();
        CmgeSdkManager.getInstance().showDragonController(game, 0, 200);
        tapController();
        assertTrue(overlays().contains(DragonMenuView.instance));
        // The recorder item shows the recording toolbar; the menu is then reopened with a second
        // tap to reach the account item.
        view(DragonMenuView.instance, "slyx_dragon_item_aipai").performClick();
        assertTrue(RecNow.isToolbarShown());
        tapController();
        view(DragonMenuView.instance, "slyx_dragon_item_account").performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        // The account item opens ManagementCenterActivity on VIEW_ACCOUNT and removes the
        // controller overlay.
        assertEquals(ManagementCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ManagementCenterActivity.VIEW_ACCOUNT, opened.getIntExtra(ManagementCenterActivity.VIEW_ID_KEY, 0));
        assertFalse(overlays().contains(controller()));
    }

    @Test
    public void theRoleAndTheValidUserReachTheServer() throws Exception {
        signedIn();
        // The five role arguments come back in the Pay object of request 66 under keys d, c, b, a
        // and g, in argument order; request 12 carries the signed-in name under Session.a.
        CmgeSdkManager.getInstance().recordUserRole(game, "u1", "hero", "s9", "12", "3");
        CmgeSdkManager.getInstance().recordValidUser(game);
        // Both reports are sent asynchronously, so the test waits until exactly one of each has
        // arrived.
        waitFor(() -> server.requestsOf(66).size() == 1 && server.requestsOf(12).size() == 1);
        JSONObject pay = server.requestsOf(66).get(0).getJSONObject("Pay");
        assertEquals("u1 hero s9 12 3", pay.getString("d") + " " + pay.getString("c") + " "
                + pay.getString("b") + " " + pay.getString("a") + " " + pay.getString("g"));
        assertEquals("player01", server.requestsOf(12).get(0).getJSONObject("Session").getString("a"));
    }

    @Test
    public void quittingHidesTheControllerAndClearsTheSession() throws Exception {
        signedIn();
        CmgeSdkManager.getInstance().showDragonController(game, 0, 200);
        // After onGameQuit the token is empty, and a later showDragonController adds nothing, just
        // as before a login.
        CmgeSdkManager.getInstance().onGameQuit(game);
        assertFalse(overlays().contains(controller()));
        assertEquals("", SessionManager.getToken(app()));
        CmgeSdkManager.getInstance().showDragonController(game, 0, 200);
        assertFalse(overlays().contains(controller()));
    }

    @Test
    public void theVoiceSwitchFollowsTheInitReply() throws Exception {
        // Flags 4 in the init reply turn voice on. Resolving the login state again with flags 0
        // queries the server once more and turns it off, so isOpenYYVoice follows the latest
        // reply.
        server.flags = 4;
        openLoginPage();
        assertTrue(CmgeSdkManager.getInstance().isOpenYYVoice(game));
        server.flags = 0;
        assertTrue(LoginStatusHelper.resolveLoginState(app()).state == LoginState.LOGGED_IN);
        assertFalse(CmgeSdkManager.getInstance().isOpenYYVoice(game));
    }
}
