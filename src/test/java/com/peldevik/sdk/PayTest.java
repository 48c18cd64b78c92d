/*
 * Tests the pay page end to end against the server object. They cover the list it builds from the
 * server's channels and the amount and card checks made before any order. For each channel they
 * check how the result returns: a static result on PayTask or PayPluginActivity, a card code the
 * server answers, or a JavaScript callback on the order's web page. A paid result must reach the
 * game only after the success dialog is confirmed; an unpaid one is reported to the server while
 * the game callback stays unused. The @After method restores the values the paid tests change.
 */
package com.peldevik.sdk;

import static com.peldevik.example.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayCbJsInterface;
import com.peldevik.sdk.pay.WebViewActivity;
import com.unionpay.plugin.PayPluginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay list, Alipay, prepaid cards, web pay, Tenpay and UnionPay (jobs P1 to P5). */
public class PayTest extends PayTestCase {

    @After
    public void unpaidAgain() {
        // Sets unpaid answers again (6001 for Alipay, cancel for UnionPay, -1 for cards) so every
        // test starts unpaid.
        PayTask.setResultStatus("6001");
        PayPluginActivity.setPayResult("cancel");
        server.cardCode = "-1";
    }

    /**
     * Idling after the tap lets work posted by the click, such as toasts, finish before assertions
     * read them.
     */
    void confirm() throws Exception {
        tap(view(pay, "slyx_paydetail_confirm"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theListShowsTheServersChannelsAndBackTellsTheGameNothingWasPaid() throws Exception {
        signedIn();
        openPay(30);
        // The grid holds one cell per channel the server lists.
        assertEquals(server.channels.size(), ((GridView) view(pay, "slyx_paylist")).getCount());
        assertEquals("请选择支付方式", ((TextView) view(pay, "cmge_pay_help")).getText().toString());
        choose(13);
        // For channel 13 the amount button opens a dialog whose grid offers 4 amounts.
        view(pay, "slyx_pay_chargemoney").performClick();
        GridView amounts = view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "slyx_pay_amount_select");
        assertEquals(4, amounts.getCount());
        // Backing out without paying gives the game status -1 and finishes the page.
        pay.onBackPressed();
        assertEquals(-1, result.statusCode);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFailedListShowsItsError() throws Exception {
        // There is no signedIn() here, so the list request is refused and the page shows the
        // server's message in its error view.
        openPay(30);
        assertEquals("请先登录", ((TextView) view(pay, "slyx_pay_error")).getText().toString());
    }

    @Test
    public void aCancelledAlipayPaymentIsReportedAndTheGameIsNotPaid() throws Exception {
        signedIn();
        openPay(30);
        choose(13);
        // With the default 6001, the report holds c -1 and 6001 under d, and the kept order has
        // type 13 and amount 30.
        confirm();
        JSONObject report = reports().getJSONObject(0);
        assertEquals("-1", report.getString("c"));
        assertEquals("6001", report.getString("d"));
        assertNull(result);
        JSONObject order = server.orders.values().iterator().next();
        assertEquals(13, order.getInt("type"));
        assertEquals(30.0, order.getDouble("amount"), 0);
    }

    @Test
    public void aPaidAlipayPaymentReachesTheGame() throws Exception {
        // Status 9000 is the paid answer; money is the 30 asked for.
        PayTask.setResultStatus("9000");
        signedIn();
        openPay(30);
        choose(13);
        confirm();
        confirmSuccess();
        assertEquals(0, result.statusCode);
        assertEquals(30.0, result.money, 0);
        assertEquals("0", reports().getJSONObject(0).getString("c"));
    }

    @Test
    public void aPrepaidCardIsCheckedThenItsResultFetchedFromTheOrdersAddress() throws Exception {
        signedIn();
        openPay(30);
        // Channel 3 checks in order: an empty number gives the number toast, 4 digits gives the
        // 17-digit toast with no order, and 17 digits goes through. The card answer -1 shows under
        // d, and the number reaches Charge.a.
        choose(3);
        confirm();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        type(pay, "slyx_paydetail_cardnum", "1234");
        type(pay, "slyx_paydetail_cardpwd", "123456789012345678");
        confirm();
        assertEquals("卡号须为17位", ShadowToast.getTextOfLatestToast());
        type(pay, "slyx_paydetail_cardnum", "12345678901234567");
        confirm();
        assertEquals("-1", reports().getJSONObject(0).getString("d"));
        assertEquals("充值卡支付提交失败", ShadowToast.getTextOfLatestToast());
        assertEquals("12345678901234567", server.orders.values().iterator().next()
                .getJSONObject("request").getJSONObject("Charge").getString("a"));
    }

    @Test
    public void aCardAnswerWithoutAResultCodeReadsAsNone() {
        // When the start marker is missing the result is empty rather than an error, so a card
        // answer without r1_Code= reads as no code.
        assertEquals("", com.peldevik.sdk.common.util.StringUtils.substringBetween("[r2_Order=1,]", "r1_Code=", ","));
        assertEquals("1", com.peldevik.sdk.common.util.StringUtils.substringBetween("[r1_Code=1,]", "r1_Code=", ","));
    }

    @Test
    public void anAcceptedCardReachesTheGame() throws Exception {
        // Card code 1 is the accepted answer; channel 6 takes a 15-digit number and a 19-digit
        // password, which the 17-digit rule seen for channel 3 does not stop.
        server.cardCode = "1";
        signedIn();
        openPay(30);
        choose(6);
        type(pay, "slyx_paydetail_cardnum", "123456789012345");
        type(pay, "slyx_paydetail_cardpwd", "1234567890123456789");
        confirm();
        confirmSuccess();
        assertEquals(0, result.statusCode);
        assertEquals("1", reports().getJSONObject(0).getString("d"));
    }

    @Test
    public void anAmountOutOfRangeIsRefusedByTheServer() throws Exception {
        signedIn();
        openPay(30);
        choose(13);
        // An empty amount is caught on the page. 9999 passes the page, but the server refuses it,
        // so the toast comes from the server and no order is kept.
        type(pay, "slyx_paydetail_money", "");
        confirm();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(pay, "slyx_paydetail_money", "9999");
        confirm();
        waitFor(() -> "金额超出范围".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void theHelpLinkOnAPayPageOpensTheServicePage() throws Exception {
        signedIn();
        openPay(30);
        choose(13);
        // The help text must be laid out and visible before it is tapped.
        assertTrue(seen(view(pay, "cmge_paydetail_userservice_tv")));
        tap(view(pay, "cmge_paydetail_userservice_tv"));
        // The service page is started from the application, so it is read from the app's started
        // activities.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Takes, and so consumes, the app's next started Intent, then runs WebViewActivity with it.
     */
    WebViewActivity openedPage() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webPayLoadsTheOrdersPageAndTakesItsResult() throws Exception {
        signedIn();
        openPay(30);
        choose(21);
        confirm();
        waitFor(() -> server.orders.size() == 1);
        WebViewActivity page = openedPage();
        WebView web = view(page, "slyx_pay_wv");
        String id = server.orders.keySet().iterator().next();
        // The page loads the server's pay page for this order id; the JsAndroid callback with
        // success then marks the payment paid, and the dialog follows.
        assertEquals(server.base() + "/page/pay?order=" + id, shadowOf(web).getLastLoadedUrl());
        ((PayCbJsInterface) shadowOf(web).getJavascriptInterface("JsAndroid")).callback("success", "ok");
        confirmSuccess();
        assertEquals(0, result.statusCode);
        assertEquals("0", reports().getJSONObject(0).getString("c"));
    }

    @Test
    public void aTenpayPageClosedByThePlayerIsNotPaid() throws Exception {
        signedIn();
        openPay(30);
        choose(14);
        confirm();
        waitFor(() -> server.orders.size() == 1);
        // Backing out of the Tenpay page reports c -1 and toasts a failure, and the game is not
        // paid.
        openedPage().onBackPressed();
        assertEquals("-1", reports().getJSONObject(0).getString("c"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(result);
    }

    void unionPay() throws Exception {
        signedIn();
        openPay(30);
        choose(15);
        confirm();
        // UnionPay starts its plugin for a result, with TN plus the order id under tn.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(pay).peekNextStartedActivityForResult().intent;
        assertEquals("TN" + server.orders.keySet().iterator().next(), intent.getStringExtra("tn"));
        // The plugin gets a copy, so the peeked Intent stays intact for receiveResult; the
        // plugin's result code and data then go back to the pay page.
        PayPluginActivity plugin = Robolectric.buildActivity(PayPluginActivity.class, new Intent(intent)).setup().get();
        shadowOf(pay).receiveResult(intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }

    @Test
    public void unionPayStartsThePluginWithTheOrdersNumberAndTakesItsCancel() throws Exception {
        unionPay();
        // The default cancel comes back under e, and the game is not called.
        assertEquals("cancel", reports().getJSONObject(0).getString("e"));
        assertNull(result);
    }

    @Test
    public void aUnionPayPaymentTheTestSetsReachesTheGame() throws Exception {
        // A success answer from the plugin leads to a paid game after the dialog.
        PayPluginActivity.setPayResult("success");
        unionPay();
        confirmSuccess();
        assertEquals(0, result.statusCode);
    }
}
