/*
 * Robolectric tests for SMS billing (payment id 17), fast pay and operator billing (25). Before
 * each test the emulated phone gets an SMS service, the telephony-messaging feature and a
 * subscriber id, so the SDK finds a SIM and can send. Sent texts are read from Robolectric's
 * SmsManager shadow. The radio's answer is imitated by broadcasting the saved Intent of the sent
 * PendingIntent with a chosen result code. Prices are tapped on a grid after choosing 17, while
 * fastPay calls pay with a last argument of 2 and checks which channel the SDK orders with no list
 * shown.
 */
package com.peldevik.sdk;

import static com.peldevik.example.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.GridView;

import com.peldevik.sdk.common.config.SdkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** SMS billing, fast pay and operator billing (jobs P9 and P10). */
public class PaySmsTest extends PayTestCase {

    @Before
    public void aPhoneWithASimCard() throws Exception {
        // The phone's SMS service: every call answers its type's default.
        Class<?> sms = Class.forName("com.android.internal.telephony.ISms");
        // The binder that asBinder returns, so the registered service has a binder to hand out.
        android.os.Binder binder = new android.os.Binder();
        Object service = java.lang.reflect.Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[] {sms},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
        // Android's SmsManager looks the ISms service up under the name isms. The casts are
        // unchecked because the interface is loaded by name.
        org.robolectric.shadows.ShadowServiceManager.addBinderService("isms",
                (Class<? extends android.os.IInterface>) sms, (android.os.IInterface) service);
        shadowOf(app().getPackageManager()).setSystemFeature(
                android.content.pm.PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        // A non-null subscriber id is what counts as a SIM; the no-SIM test sets it to null.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        // The shadow keeps its last message across tests; clearing it makes sent() null until this
        // test's SDK sends.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    @After
    public void defaultTimeout() {
        // timeoutSeconds is static, so the 1 set by the timeout test must be put back or it would
        // shorten every later test.
        SdkConfig.timeoutSeconds = 30;
    }

    /**
     * The last multipart text the SDK sent, or null if none. Its parts print as a list, e.g.
     * [PAY2].
     */
    ShadowSmsManager.TextMultipartParams sent() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** The radio reports the last SMS as sent (Activity.RESULT_OK) or failed. */
    void radioReports(int code) throws Exception {
        // Only the first sent PendingIntent of the last text is fired. Broadcasting it ordered
        // with an initial result code lets a receiver read that code through getResultCode(), and
        // idling the main looper delivers it.
        PendingIntent sentIntent = sent().getSentIntents().get(0);
        app().sendOrderedBroadcast(shadowOf(sentIntent).getSavedIntent(), null, null, null, code, null, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Picks channel 17 and taps a price cell. populateItems makes the grid create its children,
     * without which getChildAt would return null; index 0, 1 and 2 are the cells in order.
     */
    void tapPrice(int index) throws Exception {
        choose(17);
        GridView prices = view(pay, "cmge_pay_detail_smschannel");
        shadowOf(prices).populateItems();
        tap(prices.getChildAt(index));
    }

    void choosePrice(int index) throws Exception {
        tapPrice(index);
        // Returns only once a text has gone out, so callers can read sent() right away.
        waitFor(() -> sent() != null);
    }

    @Test
    public void anSmsPaymentSendsTheItemsSmsAndTheSentReportPaysTheGame() throws Exception {
        signedIn();
        openPay(30);
        choosePrice(1);
        // Cell 1 is the 2 price: the text PAY2 goes to 10690001, and the SmsPay part of the order
        // request carries 2.0 under f.
        assertEquals("10690001", sent().getDestinationAddress());
        assertEquals("[PAY2]", sent().getParts().toString());
        JSONObject smsPay = server.orders.values().iterator().next().getJSONObject("request").getJSONObject("SmsPay");
        assertEquals(2.0, smsPay.getDouble("f"), 0);
        // Payment needs both the radio's RESULT_OK and the confirmed dialog; the money is the SMS
        // price 2, not the 30 passed to openPay.
        radioReports(Activity.RESULT_OK);
        confirmSuccess();
        assertEquals(0, result.statusCode);
        assertEquals(2.0, result.money, 0);
        assertEquals("0", reports().getJSONObject(0).getString("c"));
    }

    @Test
    public void aFailedSmsIsReportedAndTheGameIsNotPaid() throws Exception {
        signedIn();
        openPay(30);
        choosePrice(0);
        // A generic radio failure is reported with c -1, and the game is not called.
        radioReports(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals("-1", reports().getJSONObject(0).getString("c"));
        assertNull(result);
    }

    @Test
    public void anSmsWithNoReportEndsAtTheTimeoutAsUnknown() throws Exception {
        // With a 1-second timeout and no radio report ever fired, the report's c ends as -100.
        SdkConfig.timeoutSeconds = 1;
        signedIn();
        openPay(30);
        choosePrice(0);
        assertEquals("-100", reports().getJSONObject(0).getString("c"));
    }

    @Test
    public void aMultiStepSmsAsksTheServerForItsNextCommandAndSendsIt() throws Exception {
        // Queues one extra command on the server: text EXTRA CMD to 10690002. Picking cell 2 makes
        // the SDK ask for it with request type 55, sending the order id under ThirdCommand.a.
        server.thirdCommands.add(new JSONObject().put("a", "EXTRA CMD").put("b", "10690002").put("c", 0).put("d", 0));
        signedIn();
        openPay(30);
        choosePrice(2);
        // sent() shows only the latest text, so this waits until that text is the queued command.
        waitFor(() -> "[EXTRA CMD]".equals(sent().getParts().toString()));
        assertEquals("10690002", sent().getDestinationAddress());
        String id = server.orders.keySet().iterator().next();
        assertEquals(id, server.requestsOf(55).get(0).getJSONObject("ThirdCommand").getString("a"));
        radioReports(Activity.RESULT_OK);
        radioReports(Activity.RESULT_OK);
        confirmSuccess();
        assertEquals(0, result.statusCode);
    }

    @Test
    public void withoutASimCardThePageAnswersAgainAfterTheOrder() throws Exception {
        // With a null subscriber id, the test waits for the no-SIM toast, then checks that the
        // latest dialog has closed and no text was sent.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
        signedIn();
        openPay(30);
        tapPrice(0);
        waitFor(() -> "未检测到SIM卡，无法使用短信支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(sent());
    }

    @Test
    public void fastPaySendsTheFirstSmsOfTheAskedPriceWithoutAPage() throws Exception {
        // With channel 25 still listed, fast pay would order through operator billing, as the last
        // test shows, and send no text.
        server.channels.remove(Integer.valueOf(25));
        signedIn();
        // Asking for 2 sends the first SMS item of that price, PAY2.
        fastPay(2);
        waitFor(() -> sent() != null);
        assertEquals("[PAY2]", sent().getParts().toString());
        radioReports(Activity.RESULT_OK);
        confirmSuccess();
        assertEquals(0, result.statusCode);
    }

    void fastPay(int money) throws Exception {
        // Builds the game and clears started activities, so the next started Intent is the pay
        // page's. Unlike openPay, it passes 2 as the last pay argument and does not wait for the
        // list request.
        game = org.robolectric.Robolectric.buildActivity(com.peldevik.example.GameActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();
        CmgeSdkManager.getInstance().pay(game, "s1", "一区", "r1", "勇士", money, "购买金币", "", 2, info -> result = info);
        payController = org.robolectric.Robolectric.buildActivity(com.peldevik.sdk.pay.PayActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        pay = payController.get();
    }

    @Test
    public void operatorBillingOrdersTheChosenItem() throws Exception {
        signedIn();
        openPay(30);
        choose(25);
        // The operator items grid; it is populated so that cell 1, the second item, exists to tap.
        GridView options = view(pay, "cmge_yys_options_gv");
        shadowOf(options).populateItems();
        tap(options.getChildAt(1));
        waitFor(() -> server.orders.size() == 1);
        JSONObject request = server.orders.values().iterator().next().getJSONObject("request");
        // The order built from cell 1 carries item P10 under TelecomPay.a, the price 10 under
        // Pay.e and the channel 25 under Pay.f.
        assertEquals("P10", request.getJSONObject("TelecomPay").getString("a"));
        assertEquals(10.0, request.getJSONObject("Pay").getDouble("e"), 0);
        assertEquals(25, request.getJSONObject("Pay").getInt("f"));
    }

    @Test
    public void fastPayPrefersOperatorBillingAndOrdersItsFirstItemOfTheAskedPrice() throws Exception {
        signedIn();
        // Asking for 10 orders operator item P10 and sends no text, even though the SMS channel is
        // listed too.
        fastPay(10);
        waitFor(() -> server.orders.size() == 1);
        assertEquals("P10", server.orders.values().iterator().next().getJSONObject("request")
                .getJSONObject("TelecomPay").getString("a"));
        assertNull(sent());
    }
}
