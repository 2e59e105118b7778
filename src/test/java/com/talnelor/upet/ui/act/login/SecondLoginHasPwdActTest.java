/*
 * Checks password sign-in for a phone already cached under "phone". The screen prefills that
 * phone. A wrong password shows an error toast and leaves the token empty. The seeded password
 * opens MainAct, the server maps the new token to user 1, and "id" is cached as 1.
 */
package com.talnelor.upet.ui.act.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SecondLoginHasPwdActTest extends AppTest {

    @Test
    public void knownPhoneSignsInWithPassword() {
        DataCacheUtils.putString(context(), "phone", "13800000001");
        SecondLoginHasPwdAct act = Robolectric.buildActivity(SecondLoginHasPwdAct.class).setup().get();
        assertEquals("13800000001", act.etPhone.getText().toString());
        // The agreement box must be ticked, and the main looper drained, before confirm does
        // anything.
        act.flChoose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.etPwd.setText("654321");
        act.tvConfirm.performClick();
        // The refusal comes back from the server, so the test waits for the toast instead of
        // asserting at once.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Global.getToken());

        act.etPwd.setText("123456");
        act.tvConfirm.performClick();
        // next() waits for the started activity, because the successful sign-in also finishes
        // asynchronously.
        assertEquals(MainAct.class.getName(), PhoneLoginActTest.next(act).getComponent().getClassName());
        assertEquals("1", server().store.userOfToken(Global.getToken()));
        assertEquals("1", DataCacheUtils.getString(context(), "id"));
    }
}
