/*
 * Base for the pay tests. It keeps the pay activity and the game's callback result, and gives the
 * steps a pay test takes in order (signedIn, then openPay, then choose), plus readers for what the
 * server and the game end up with. result stays null until the SDK calls the game's callback,
 * which is how tests tell an unpaid outcome from a paid one.
 */
package com.peldevik.sdk;

import static com.peldevik.example.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.peldevik.example.GameActivity;
import com.peldevik.sdk.login.account.LoginApi;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in game that pays through CmgeSdkManager.pay. */
public abstract class PayTestCase extends SdkTestCase {
    protected ActivityController<PayActivity> payController;
    protected PayActivity pay;
    /**
     * Set only by the callback passed to pay; null means the game has not been called.
     */
    protected PayCallbackInfo result;

    protected void signedIn() throws Exception {
        // Signs in through LoginApi with no login page, and requires result code 0.
        assertEquals(0, LoginApi.getInstance(app()).userLogin("player01", "secret01", 1, null).resultCode);
    }

    /** The game asks for a payment of the given amount; the pay page opens with its list. */
    protected void openPay(int money) throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Clears earlier started activities so the next Intent read is the pay page's.
        shadowOf(app()).clearNextStartedActivities();
        CmgeSdkManager.getInstance().pay(game, "s1", "一区", "r1", "勇士", money, "购买金币", "", 0,
                info -> result = info);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        payController = Robolectric.buildActivity(PayActivity.class, intent).setup();
        pay = payController.get();
        // Waits for exactly one list request (type 51), the title, and either the list or its
        // shown error view, so tests start on a settled page whichever way the list ended.
        waitFor(() -> server.requestsOf(51).size() == 1 && view(pay, "slyx_pay_title") != null
                && (view(pay, "slyx_paylist") != null || view(pay, "slyx_pay_list_error").isShown()));
    }

    /** The player picks a pay channel on the list. */
    protected void choose(int paymentId) {
        GridView grid = view(pay, "slyx_paylist");
        shadowOf(grid).populateItems();
        // chargeLists is walked by cell index to find the payment id's cell; an id that is not
        // offered fails the test.
        for (int i = 0; i < pay.chargeLists.length; i++) {
            if (pay.chargeLists[i].getPaymentId() == paymentId) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("not offered: " + paymentId);
    }

    /** The results the SDK reported to the server for the only order. */
    protected JSONArray reports() throws Exception {
        // Waits until there is exactly one order with at least one report; with two orders it
        // keeps waiting.
        waitFor(() -> server.orders.size() == 1
                && server.orders.values().iterator().next().getJSONArray("reports").length() > 0);
        return server.orders.values().iterator().next().getJSONArray("reports");
    }

    /** The player confirms the success dialog; the game then gets the result. */
    protected void confirmSuccess() throws Exception {
        // Waits for the dialog and its confirm view; clicking that view is what hands the result
        // to the game.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "slyx_paysuccess_comfirm") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog.getWindow().getDecorView(), "slyx_paysuccess_comfirm").performClick();
    }
}
