/*
 * Robolectric tests that pay through three wallet channels, payment ids 70, 22 and 80, by tapping
 * a channel's button and letting the pay page hand off to the wallet's activity. The test then
 * feeds that activity's outcome back to the pay page, either as a new Intent or as an activity
 * result. Each wallet's answer comes from a static setter on its activity or API class: a test
 * sets it before the flow, and it is set back to the unpaid value after every test. Assertions
 * read the first result report the server holds for the single order, the latest toast, and the
 * game's callback result.
 */
package com.peldevik.sdk;

import static com.peldevik.example.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.WeixinPayActivity;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.wangyin.wepay.TradeResultInfo;
import com.wangyin.wepay.WePay;
import com.wangyin.wepay.WePayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** QQ wallet, Weixin and JD (jobs P6 to P8). */
public class PayChannelsTest extends PayTestCase {

    /**
     * Runs after each test so a paid answer set by one test cannot leak into the next through
     * static state; the cancel tests rely on -1, -2 and UNDO being in place.
     */
    @After
    public void unpaidAgain() {
        OpenApiFactory.setRetCode(-1);
        WeixinPayActivity.setResult(-2, "");
        WePay.setPayStatus(TradeResultInfo.UNDO);
    }

    /**
     * Shared first half of each wallet flow: sign in, open the page for 30, pick the channel, tap
     * the given button, then wait until the server holds one order. The later steps can then count
     * on that order existing. The button id is a parameter because JD confirms with a different
     * button than the other two.
     */
    void payWith(int paymentId, String button) throws Exception {
        signedIn();
        openPay(30);
        choose(paymentId);
        tap(view(pay, button));
        waitFor(() -> server.orders.size() == 1);
    }

    void qqWallet() throws Exception {
        payWith(70, "slyx_weixin_pay_btn");
        // Peeking waits for the wallet launch without consuming it; the started Intent is then
        // taken and handed to the pay activity through onNewIntent.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        payController.newIntent(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aCancelledQqWalletPaymentIsReportedAndTheGameIsNotPaid() throws Exception {
        // With the default ret code -1, the report holds -1 under c and payment id 70 under a, a
        // failure toast shows, and the game callback never runs.
        qqWallet();
        JSONObject report = reports().getJSONObject(0);
        assertEquals("-1", report.getString("c"));
        assertEquals(70, report.getInt("a"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(result);
    }

    @Test
    public void aQqWalletPaymentTheTestSetsReachesTheGame() throws Exception {
        // Ret code 0 gives a paid answer, yet the game's result appears only after the success
        // dialog is confirmed; it carries the 30 passed to openPay.
        OpenApiFactory.setRetCode(0);
        qqWallet();
        confirmSuccess();
        assertEquals(0, result.statusCode);
        assertEquals(30.0, result.money, 0);
        assertEquals("0", reports().getJSONObject(0).getString("c"));
    }

    @Test
    public void withoutWeixinThePlayerIsOfferedToInstallIt() throws Exception {
        // No package com.tencent.mm is installed in this test, so the Weixin button leads to a
        // dialog rather than the wallet.
        signedIn();
        openPay(30);
        choose(22);
        tap(view(pay, "slyx_weixin_pay_btn"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the market Intent has been started before
        // it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=com.tencent.mm", market.getDataString());
    }

    void weixin() throws Exception {
        // Installing a package with Weixin's name is what takes this flow past the install dialog
        // of the previous test.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weixin);
        payWith(22, "slyx_weixin_pay_btn");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // setup() runs WeixinPayActivity's create, start and resume with the Intent the SDK
        // started, so it answers with the result set through setResult.
        Robolectric.buildActivity(WeixinPayActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
    }

    @Test
    public void weixinsAnswerComesBackAsABroadcastAndAnUnpaidOneIsReported() throws Exception {
        // The default result is -2 with an empty string: the report keeps -2 under e, c reads -1,
        // and the game is not paid.
        weixin();
        JSONObject report = reports().getJSONObject(0);
        assertEquals("-1", report.getString("c"));
        assertEquals("-2", report.getString("e"));
        assertEquals("未完成微信支付", ShadowToast.getTextOfLatestToast());
        assertNull(result);
    }

    @Test
    public void aWeixinSuccessWithoutTheAppsSignatureIsNotPaid() throws Exception {
        // Even with result code 26000 and a signature string set, the report reads c -1 and the
        // game's result stays null.
        WeixinPayActivity.setResult(26000, "0123456789ABCDEF0123456789ABCDEF");
        weixin();
        assertEquals("-1", reports().getJSONObject(0).getString("c"));
        assertNull(result);
    }

    void jd() throws Exception {
        payWith(80, "slyx_paydetail_confirm");
        // JD is started for a result, with request code 20000; the Intent is only peeked, so
        // receiveResult can still match it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(pay).peekNextStartedActivityForResult().intent;
        assertEquals(20000, shadowOf(pay).peekNextStartedActivityForResult().requestCode);
        // WePayActivity gets a copy, which leaves the peeked Intent untouched for receiveResult;
        // the wallet's result code and data then go to the pay activity as an activity result.
        WePayActivity wallet = Robolectric.buildActivity(WePayActivity.class, new Intent(intent)).setup().get();
        shadowOf(pay).receiveResult(intent, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
    }

    @Test
    public void aCancelledJdPaymentIsReportedAndTheGameIsNotPaid() throws Exception {
        // The UNDO status left by the @After method shows up as CANCEL under e in the report.
        jd();
        assertEquals("CANCEL", reports().getJSONObject(0).getString("e"));
        assertNull(result);
    }

    @Test
    public void aJdPaymentTheTestSetsReachesTheGame() throws Exception {
        // SUCCESS comes back as SUCCESS under e, and the game is paid once the dialog is
        // confirmed.
        WePay.setPayStatus(TradeResultInfo.SUCCESS);
        jd();
        confirmSuccess();
        assertEquals(0, result.statusCode);
        assertEquals("SUCCESS", reports().getJSONObject(0).getString("e"));
    }
}
