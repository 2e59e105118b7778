/*
 * Covers both ways of reaching SetNewPwdAct. One is from the password screen's problem dialog,
 * through an SMS code with isLogin false. The other is straight from phone sign-in, for a phone
 * whose user has no password. Both paths end in MainAct signed in as that user, with the new
 * password stored in the server's users table. The code-screen helpers come from
 * PhoneLoginActTest.
 */
package com.talnelor.upet.ui.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.dialog.LoadingProgressDialog;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetNewPwdActTest extends AppTest {

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        DataCacheUtils.putString(context(), "phone", "13800000001");
        SecondLoginHasPwdAct login = Robolectric.buildActivity(SecondLoginHasPwdAct.class).setup().get();
        login.tvProblem.performClick();
        Dialog problem = ShadowDialog.getLatestDialog();
        // The "find password" entry of the problem dialog is what sends the user to the code
        // screen.
        problem.findViewById(R.id.tv_find_pwd).performClick();
        Intent intent = PhoneLoginActTest.next(login);
        assertEquals(VerificationCodeAct.class.getName(), intent.getComponent().getClassName());
        // The default here is true, so this assertion passes only when the extra is explicitly
        // false, which marks a password reset rather than a sign-in.
        assertEquals(false, intent.getBooleanExtra("isLogin", true));

        VerificationCodeAct codeAct = Robolectric.buildActivity(VerificationCodeAct.class, intent).setup().get();
        String code = PhoneLoginActTest.codeFor("13800000001");
        PhoneLoginActTest.typeCode(codeAct, code);
        // The next activity is read without waiting, so typing the right code must start
        // SetNewPwdAct before typeCode returns.
        Intent reset = shadowOf(codeAct).getNextStartedActivity();
        assertEquals(SetNewPwdAct.class.getName(), reset.getComponent().getClassName());
        // Nothing is loading on the code screen the user can come back to.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingProgressDialog && d.isShowing()));

        SetNewPwdAct act = Robolectric.buildActivity(SetNewPwdAct.class, reset).setup().get();
        // The code-login link is hidden on the reset path and, as the second test checks, visible
        // on the no-password path.
        assertEquals(View.GONE, act.tvCodeLogin.getVisibility());
        act.etPwd.setText("1234567");
        act.tvConfirm.performClick();
        idle();
        // Seven characters is one short of the eight the toast asks for, so nothing is started.
        assertEquals("密码长度小于8位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        // Nine characters passes the length check, and the reset signs user 1 in.
        act.etPwd.setText("newpass88");
        act.tvConfirm.performClick();
        assertEquals(MainAct.class.getName(), PhoneLoginActTest.next(act).getComponent().getClassName());
        assertEquals("1", server().store.userOfToken(Global.getToken()));
        assertEquals("newpass88", server().store.table("users").get("1").get("password").getAsString());
    }

    @Test
    public void phoneWithoutPasswordSetsOne() {
        PhoneLoginAct login = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        // This phone belongs to user 2, who has no password, so confirm skips the code screen and
        // goes straight to setting one.
        login.etPhone.setText("13800000002");
        login.flChoose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login.tvConfirm.performClick();
        Intent intent = PhoneLoginActTest.next(login);
        assertEquals(SetNewPwdAct.class.getName(), intent.getComponent().getClassName());

        SetNewPwdAct act = Robolectric.buildActivity(SetNewPwdAct.class, intent).setup().get();
        // Here the code-login link is visible, unlike on the reset path.
        assertEquals(View.VISIBLE, act.tvCodeLogin.getVisibility());
        act.etPwd.setText("abcd1234");
        act.tvConfirm.performClick();
        assertEquals(MainAct.class.getName(), PhoneLoginActTest.next(act).getComponent().getClassName());
        assertEquals("2", server().store.userOfToken(Global.getToken()));
        assertEquals("abcd1234", server().store.table("users").get("2").get("password").getAsString());
    }
}
