package com.talnelor.upet.ui.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.home.test.TestBySexAct;
import com.talnelor.upet.ui.act.me.setting.accountsecurity.AccountSecurityAct;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PhoneLoginActTest extends AppTest {

    /** The screen the activity opened last, as the system would start it. */
    public static Intent next(Activity act) {
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        return shadowOf(act).getNextStartedActivity();
    }

    /** Types into the code view's number field, as the user's keyboard does. */
    public static void typeCode(VerificationCodeAct act, String code) {
        ViewGroup view = act.viewVerification;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                ((EditText) view.getChildAt(i)).setText(code);
            }
        }
    }

    /** The code the server printed for the phone (what the user reads on its console). */
    public static String codeFor(String phone) {
        return server().store.table("verification_codes").get(phone).get("code").getAsString();
    }

    /** Asks for a code for the phone on the sign-in screen, with the agreement ticked; the code screen it opens. */
    public static VerificationCodeAct codeScreen(String phone) {
        PhoneLoginAct act = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        act.etPhone.setText(phone);
        act.flChoose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.tvConfirm.performClick();
        return Robolectric.buildActivity(VerificationCodeAct.class, next(act)).setup().get();
    }

    @Test
    public void newPhoneSignsUpWithSmsCode() {
        String phone = "13900000011";
        PhoneLoginAct act = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        act.etPhone.setText(phone);
        act.tvConfirm.performClick();
        idle();
        assertEquals("同意用户协议及隐私协议后才可以登录哦～", ShadowToast.getTextOfLatestToast());
        assertNull(server().store.table("verification_codes").get(phone));

        act.flChoose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.tvConfirm.performClick();
        Intent intent = next(act);
        assertEquals(VerificationCodeAct.class.getName(), intent.getComponent().getClassName());

        VerificationCodeAct codeAct = Robolectric.buildActivity(VerificationCodeAct.class, intent).setup().get();
        assertEquals("已发送至" + phone, codeAct.tvMobile.getText().toString());
        String code = codeFor(phone);
        typeCode(codeAct, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> codeAct.tvVerificationError.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // A refused code is used up only when right: the same code still signs in.
        typeCode(codeAct, code);
        assertEquals(TestBySexAct.class.getName(), next(codeAct).getComponent().getClassName());
        JsonObject user = server().store.table("users").first(u -> phone.equals(u.get("phone").getAsString()));
        assertNotNull(user);
        assertEquals(user.get("id").getAsString(), server().store.userOfToken(Global.getToken()));
        assertTrue(DataCacheUtils.getBoolean(context(), "is_new_register"));
        assertEquals(phone, DataCacheUtils.getString(context(), "phone"));

        // A known phone (user 1 has a password, so the code is asked for) skips the pet test.
        String known = server().store.table("users").get("1").get("phone").getAsString();
        VerificationCodeAct knownAct = codeScreen(known);
        typeCode(knownAct, codeFor(known));
        assertEquals(MainAct.class.getName(), next(knownAct).getComponent().getClassName());
        assertFalse(DataCacheUtils.getBoolean(context(), "is_new_register"));
    }

    @Test
    public void emptyPhoneIsRefusedAndExpiredSignInReturnsHere() {
        PhoneLoginAct act = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        assertFalse(act.tvConfirm.isEnabled());
        act.etPhone.setText("   ");
        act.flChoose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.tvConfirm.performClick();
        idle();
        assertEquals("手机号码为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        // A token the server no longer knows answers 401: the app posts LoginOutEvent and signs out.
        String token = signIn("1");
        server().store.revokeTokens("1");
        AccountSecurityAct screen = Robolectric.buildActivity(AccountSecurityAct.class).setup().get();
        Intent intent = next(screen);
        assertEquals(PhoneLoginAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("", Global.getToken());
        assertNull(server().store.userOfToken(token));
    }
}
