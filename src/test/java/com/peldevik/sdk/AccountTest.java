/*
 * Robolectric tests drive the register, one-key account, change-password and find-password pages
 * through the shared helpers view, tap, type, waitFor and later. They check the screen, the toasts
 * and the server's state afterward: accounts, issued SMS codes and recorded requests. The private
 * helpers reach the register page, request a code and fill the shared password fields.
 */
package com.peldevik.sdk;

import static com.peldevik.example.GameHost.*;
import static org.junit.Assert.*;

import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevik.sdk.login.account.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Register, the one-key account, modifying and finding a password (jobs L4 to L7). */
public class AccountTest extends SdkTestCase {

    /**
     * Waiting for the terms check box shows that the register page has replaced the account form
     * before any field is used.
     */
    void openRegisterPage() throws Exception {
        openLoginPage();
        showAccountFields();
        tap(view(login, "slyx_login_reg_bt"));
        waitFor(() -> view(login, "slyx_reg_cb_sele") != null);
    }

    /**
     * The wait ends only once the server has recorded a code for this phone, so
     * server.codes.get(phone) is non-null afterward.
     */
    void askForCode(String phone) throws Exception {
        type(login, "slyx_bind_phonenumber_et", phone);
        tap(view(login, "slyx_get_verfiy_code_bt"));
        waitFor(() -> server.codes.containsKey(phone));
    }

    /**
     * The same two field ids appear on the register, change and find-password pages, so every flow
     * here uses this helper.
     */
    void fillNewPassword(String password, String confirm) {
        type(login, "slyx_modify_new_password_et", password);
        type(login, "slyx_modify_confirm_password_et", confirm);
    }

    @Test
    public void registeringByPhoneUsesTheSmsCodeTheServerSent() throws Exception {
        openRegisterPage();
        askForCode("13800000001");
        // After one second of clock time the code button shows the resend countdown, whose text
        // ends in 秒后重新获取.
        later(1000);
        assertTrue(((Button) view(login, "slyx_get_verfiy_code_bt")).getText().toString().endsWith("秒后重新获取"));
        type(login, "slyx_user_account_info_vcode_et", server.codes.get("13800000001"));
        fillNewPassword("newpass01", "newpass01");
        tap(view(login, "slyx_modify_submit_bt"));
        waitFor(() -> game.code == 0);
        assertEquals("13800000001", server.accounts.get("13800000001").phone);
        assertEquals("13800000001", game.result.userName);
        // The new phone account is also saved on the device, not only created on the server.
        assertTrue(savedNames().contains("13800000001"));
    }

    @Test
    public void registeringByAccountNameTakesTheNameTheServerGenerated() throws Exception {
        openRegisterPage();
        // slyx_step2 switches to registering by account name; the name field fills in
        // asynchronously, so the test waits for non-empty text.
        tap(view(login, "slyx_step2"));
        waitFor(() -> ((EditText) view(login, "slyx_modify_username")).length() > 0);
        String name = ((EditText) view(login, "slyx_modify_username")).getText().toString();
        fillNewPassword("newpass01", "newpass01");
        tap(view(login, "slyx_modify_submit_bt"));
        waitFor(() -> game.code == 0);
        // Looking the account up by the name shown on the page proves the page used the name the
        // server generated.
        assertEquals("newpass01", server.accounts.get(name).password);
    }

    @Test
    public void theTermsLinkIsDrawnAndOpensTheTermsPage() throws Exception {
        openRegisterPage();
        assertTrue(seen(view(login, "slyx_reg_txt_protocal")));
        tap(view(login, "slyx_reg_txt_protocal"));
        assertEquals("用户协议", ((TextView) view(login, "slyx_title_desc")).getText().toString());
    }

    @Test
    public void registeringChecksItsFieldsBeforeSendingAnything() throws Exception {
        openRegisterPage();
        type(login, "slyx_bind_phonenumber_et", "13800000001");
        type(login, "slyx_user_account_info_vcode_et", "123456");
        // Mismatched passwords and a phone containing a letter are each refused with a toast. An
        // unticked terms box makes submit unclickable. The final check proves that none of this
        // produced a request of kind 4 or 6.
        fillNewPassword("newpass01", "newpass02");
        tap(view(login, "slyx_modify_submit_bt"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(login, "slyx_bind_phonenumber_et", "1380000a001");
        tap(view(login, "slyx_get_verfiy_code_bt"));
        assertEquals("手机号只能是数字", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(login, "slyx_reg_cb_sele")).setChecked(false);
        assertFalse(view(login, "slyx_modify_submit_bt").isClickable());
        assertEquals(0, server.requestsOf(4).size() + server.requestsOf(6).size());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() throws Exception {
        openRegisterPage();
        askForCode("13800000001");
        // Any code other than the one the server issued is refused, and no account exists for the
        // phone afterward.
        type(login, "slyx_user_account_info_vcode_et", "000000");
        fillNewPassword("newpass01", "newpass01");
        tap(view(login, "slyx_modify_submit_bt"));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.accounts.get("13800000001"));
    }

    @Test
    public void theOneKeyAccountIsShownSavedAndPhotographed() throws Exception {
        openLoginPage();
        // The one-key button creates an account directly; the info page shows the name and a
        // password that must equal the server's record.
        tap(view(login, "slyx_login_start_bt"));
        waitFor(() -> view(login, "slyx_account_info_account") != null);
        assertTrue(seen(view(login, "slyx_account_info_account")) && seen(view(login, "slyx_account_info_password")));
        String name = ((TextView) view(login, "slyx_account_info_account")).getText().toString();
        assertEquals(server.accounts.get(name).password,
                ((TextView) view(login, "slyx_account_info_password")).getText().toString());
        assertTrue(savedNames().contains(name));
        tap(view(login, "slyx_user_account_info_btn"));
        assertEquals(0, game.code);
        assertEquals(name, game.result.userName);
        // Also expects an image file written under DCIM/Camera on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/Security SDK.png").exists());
    }

    @Test
    public void modifyingThePasswordFromTheLoginPage() throws Exception {
        openLoginPage();
        showAccountFields();
        // The server holds player01 with password secret01 from the start; the other tests sign in
        // with the same pair.
        type(login, "slyx_login_username_et", "player01");
        tap(view(login, "slyx_modify_password_tv"));
        type(login, "slyx_modify_old_password_et", "secret01");
        fillNewPassword("secret02", "secret02");
        tap(view(login, "slyx_modify_submit_bt"));
        waitFor(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret02", server.accounts.get("player01").password);
        // The locally saved login account also receives the new password, so later automatic
        // sign-ins use it.
        assertEquals("secret02", AccountManager.getLoginAccount(app()).password);
        // After a successful change the page returns to the login form.
        assertNotNull(view(login, "slyx_login_submit_bt"));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        openLoginPage();
        showAccountFields();
        type(login, "slyx_login_username_et", "player01");
        tap(view(login, "slyx_modify_password_tv"));
        type(login, "slyx_modify_old_password_et", "wrong001");
        fillNewPassword("secret02", "secret02");
        tap(view(login, "slyx_modify_submit_bt"));
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret01", server.accounts.get("player01").password);
    }

    @Test
    public void findingThePasswordByTheBoundPhone() throws Exception {
        // Setting the phone directly in server data lets the find-password flow locate player01 by
        // that number.
        server.accounts.get("player01").phone = "13800000002";
        openLoginPage();
        showAccountFields();
        tap(view(login, "slyx_find_password_tv"));
        askForCode("13800000002");
        type(login, "slyx_user_account_info_vcode_et", server.codes.get("13800000002"));
        // slyx_step2 moves on from code entry to the new-password fields.
        tap(view(login, "slyx_step2"));
        fillNewPassword("secret03", "secret03");
        tap(view(login, "slyx_modify_submit_bt"));
        waitFor(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret03", server.accounts.get("player01").password);
        // Signing in with the phone as the name and the new password succeeds, so the bound phone
        // identifies the account.
        signIn("13800000002", "secret03");
        waitFor(() -> game.code == 0);
    }
}
