/*
 * Checks one-click sign-in with the device's own number: the phone login screen opened with the
 * "gy" flag forwards to GyLoginAct, which shows the number masked and signs in only once the
 * privacy box is ticked. The number is read from the system property upet.gy.phone, set in the
 * test and cleared after each one. A first sign-in creates the user, leaves a token the server
 * maps to that user, and marks the device as a new registration.
 */
package com.talnelor.upet.ui.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.home.test.TestBySexAct;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GyLoginActTest extends AppTest {

    @After
    public void removeSim() {
        // Runs after every test, passing or failing, so no later test sees the number.
        System.clearProperty("upet.gy.phone");
    }

    @Test
    public void oneClickSignInWithTheDevicesNumber() {
        System.setProperty("upet.gy.phone", "13900000022");
        Intent start = new Intent(context(), PhoneLoginAct.class).putExtra("gy", true);
        PhoneLoginAct phoneAct = Robolectric.buildActivity(PhoneLoginAct.class, start).setup().get();
        Intent intent = PhoneLoginActTest.next(phoneAct);
        assertEquals(GyLoginAct.class.getName(), intent.getComponent().getClassName());

        GyLoginAct act = Robolectric.buildActivity(GyLoginAct.class, intent).setup().get();
        idle();
        // Only the first three and last four digits of 13900000022 are shown.
        assertEquals("139****0022", act.numberTextview.getText().toString());
        act.loginButton.performClick();
        idle();
        assertEquals("请先仔细阅读协议并勾选，然后再点击登录", ShadowToast.getTextOfLatestToast());
        // The refused login leaves no token.
        assertEquals("", Global.getToken());

        act.privacyCheckbox.performClick();
        act.loginButton.performClick();
        // A new user is sent on to the survey's sex screen.
        assertEquals(TestBySexAct.class.getName(), PhoneLoginActTest.next(act).getComponent().getClassName());
        JsonObject user = server().store.table("users").first(u -> "13900000022".equals(u.get("phone").getAsString()));
        assertNotNull(user);
        assertEquals(user.get("id").getAsString(), server().store.userOfToken(Global.getToken()));
        assertTrue(DataCacheUtils.getBoolean(context(), "is_new_register"));
    }
}
