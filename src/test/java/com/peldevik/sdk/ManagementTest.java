/*
 * Tests the account centre opened from the game: the account page and its auto-login switch, the
 * service web page, and binding, unbinding and changing the phone. signedIn signs player01 in
 * through LoginApi with a chosen phone before building the game, so the centre opens on a live
 * session without the login UI. openBind stores the bind callback's quit code and detail in
 * bindCode and bindDetail.
 */
package com.peldevik.sdk;

import static com.peldevik.example.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.peldevik.example.GameActivity;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.login.ManagementCenterActivity;
import com.peldevik.sdk.login.account.LoginApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account centre, binding, unbinding and changing the phone (jobs L10 to L12). */
public class ManagementTest extends SdkTestCase {
    ManagementCenterActivity centre;
    /**
     * Integer.MIN_VALUE means the bind callback has not run.
     */
    int bindCode = Integer.MIN_VALUE;
    String bindDetail;

    /**
     * An empty phone means no phone is bound; the server's phone is set before the login so the
     * session sees it.
     */
    void signedIn(String phone) throws Exception {
        server.accounts.get("player01").phone = phone;
        assertEquals(0, LoginApi.getInstance(app()).userLogin("player01", "secret01", 1, null).resultCode);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();
    }

    void openCentre() {
        CmgeSdkManager.getInstance().openUserManagementCenter(game);
        centre = follow(ManagementCenterActivity.class);
    }

    void openBind() {
        // Only the first argument and the detail are kept; code and desc are not stored.
        CmgeSdkManager.getInstance().launchBindPhoneView(game, (quit, code, desc, detail) -> {
            bindCode = quit;
            bindDetail = detail;
        });
        centre = follow(ManagementCenterActivity.class);
    }

    /**
     * With null, the number already in the field (the bound phone on the unbind and change pages)
     * is used, and the wait is for a code issued to that number.
     */
    void askForCode(String phone) throws Exception {
        if (phone != null) {
            type(centre, "slyx_bind_phonenumber_et", phone);
        }
        String number = ((android.widget.EditText) view(centre, "slyx_bind_phonenumber_et")).getText().toString();
        tap(view(centre, "slyx_get_verfiy_code_bt"));
        waitFor(() -> server.codes.containsKey(number));
    }

    boolean shown(String id) {
        return seen(view(centre, id));
    }

    @Test
    public void theAccountPageOffersBindingAndItsSwitchStoresAutoLogin() throws Exception {
        // With no phone bound, the page offers binding and hides the step bar; one click on the
        // switch turns the stored auto-login off.
        signedIn("");
        openCentre();
        assertTrue(shown("cmge_mc_bind_layout"));
        assertFalse(shown("cmge_mc_unbind_layout"));
        assertFalse(shown("slyx_title_steps"));
        assertTrue(shown("slyx_mc_autologin_go"));
        view(centre, "slyx_mc_autologin_go").performClick();
        waitFor(() -> !DeviceIdentity.isAutoLogin(app()));
    }

    @Test
    public void theServiceMenuOpensTheServersPageAndBackRestoresTheBackButton() throws Exception {
        signedIn("");
        openCentre();
        view(centre, "slyx_menu_serv").performClick();
        WebView web = view(centre, "cmge_bbs_webview");
        // The service menu loads base() + "/page/service" into the web view, titles the page 客服中心,
        // selects the service menu and shows a close button.
        assertEquals(server.base() + "/page/service", shadowOf(web).getLastLoadedUrl());
        assertTrue(shown("slyx_title_desc") && shown("slyx_title_close") && shown("slyx_menu_acct"));
        assertEquals("客服中心", ((android.widget.TextView) view(centre, "slyx_title_desc")).getText().toString());
        assertTrue(view(centre, "slyx_menu_serv").isSelected());
        // the page's own link back goes back instead of loading
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://kf.example/wap"));
        // Returning to the account menu shows the back button again and hides close.
        view(centre, "slyx_menu_acct").performClick();
        assertTrue(shown("slyx_back"));
        assertFalse(shown("slyx_title_close"));
    }

    @Test
    public void bindingAPhoneTellsTheGameItSucceeded() throws Exception {
        signedIn("");
        openBind();
        askForCode("13800000003");
        type(centre, "slyx_bind_code_et", server.codes.get("13800000003"));
        tap(view(centre, "slyx_bind_submit_btn"));
        // Success reports BIND_SUCCEEDED with the bound number as detail, stores the phone on the
        // server and finishes the centre.
        waitFor(() -> bindCode == IBindPhoneCallback.BIND_SUCCEEDED);
        assertEquals("13800000003", bindDetail);
        assertEquals("13800000003", server.accounts.get("player01").phone);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void leavingTheBindPageTellsTheGameWhetherAPhoneIsBound() throws Exception {
        signedIn("");
        openBind();
        // The bind page opened from the game shows neither the centre's menu nor the step bar.
        assertFalse(shown("slyx_menu_items") || shown("slyx_title_steps"));
        // Leaving with no phone reports BIND_QUIT. With a phone already bound, the page has no
        // submit button, and leaving reports BIND_ALREADY with that number.
        centre.onBackPressed();
        assertEquals(IBindPhoneCallback.BIND_QUIT, bindCode);
        signedIn("13800000004");
        openBind();
        assertNull(view(centre, "slyx_bind_submit_btn"));
        centre.onBackPressed();
        assertEquals(IBindPhoneCallback.BIND_ALREADY, bindCode);
        assertEquals("13800000004", bindDetail);
    }

    @Test
    public void bindingChecksThePhoneAndTheCode() throws Exception {
        signedIn("");
        openBind();
        // With an empty phone field, the code request is refused locally with 请输入手机号.
        tap(view(centre, "slyx_get_verfiy_code_bt"));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        askForCode("13800000003");
        type(centre, "slyx_bind_code_et", "000000");
        tap(view(centre, "slyx_bind_submit_btn"));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.accounts.get("player01").phone);
    }

    @Test
    public void theServerRefusesASecondPhone() throws Exception {
        signedIn("");
        // The phone is set on the server only after the login, so the page still offers binding
        // and the refusal comes from the server.
        server.accounts.get("player01").phone = "13800000005";
        openBind();
        askForCode("13800000003");
        type(centre, "slyx_bind_code_et", server.codes.get("13800000003"));
        tap(view(centre, "slyx_bind_submit_btn"));
        waitFor(() -> "帐号已绑定手机".equals(ShadowToast.getTextOfLatestToast()));
        // A refused bind never runs the game's callback.
        assertEquals(Integer.MIN_VALUE, bindCode);
    }

    @Test
    public void unbindingThePhoneShowsTheResultAndClearsIt() throws Exception {
        signedIn("13800000006");
        openCentre();
        assertTrue(shown("cmge_mc_unbind_layout"));
        // Unbinding needs a code for the bound phone, then shows a result page whose confirm
        // returns to the account page, which now offers binding.
        view(centre, "cmge_mc_unbind_go").performClick();
        askForCode(null);
        type(centre, "slyx_user_account_info_vcode_et", server.codes.get("13800000006"));
        tap(view(centre, "slyx_modify_submit_bt"));
        waitFor(() -> view(centre, "slyx_result_confirm_bt") != null);
        assertEquals("", server.accounts.get("player01").phone);
        view(centre, "slyx_result_confirm_bt").performClick();
        assertTrue(shown("cmge_mc_bind_layout"));
    }

    @Test
    public void changingThePhoneUnbindsTheOldOneThenBindsTheNew() throws Exception {
        signedIn("13800000006");
        openCentre();
        // Changing the phone first verifies the old number with a code, then shows the bind page
        // for the new one; the server ends with the new phone.
        view(centre, "cmge_mc_change_go").performClick();
        askForCode(null);
        type(centre, "slyx_user_account_info_vcode_et", server.codes.get("13800000006"));
        tap(view(centre, "slyx_modify_submit_bt"));
        waitFor(() -> view(centre, "slyx_bind_submit_btn") != null);
        askForCode("13800000007");
        type(centre, "slyx_bind_code_et", server.codes.get("13800000007"));
        tap(view(centre, "slyx_bind_submit_btn"));
        waitFor(() -> view(centre, "slyx_result_confirm_bt") != null);
        assertEquals("13800000007", server.accounts.get("player01").phone);
    }
}
