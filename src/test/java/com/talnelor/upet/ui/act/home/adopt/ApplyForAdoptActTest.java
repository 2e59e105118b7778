/*
 * Drives the adoption application screen under Robolectric for adopt a3, whose owner is user 2.
 * The test fakes a located position through upet.location system properties and granted location
 * permissions, then signs in as user 1. A confirm with an empty form must show a toast and store
 * nothing. A filled form must store one adopt_applies row, start the chat screen and leave exactly
 * one adopt notification for user 2.
 */
package com.talnelor.upet.ui.act.home.adopt;

import static com.talnelor.upet.ui.act.home.ViewHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.ui.act.msg.ChatAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ApplyForAdoptActTest extends AppTest {

    /**
     * Runs after each test and clears every position property, because system properties live for
     * the whole JVM and would otherwise reach later tests.
     */
    @After
    public void forgetPosition() {
        for (String k : new String[]{"lat", "lng", "province", "city", "district"}) {
            System.clearProperty("upet.location." + k);
        }
    }

    @Test
    public void applicationReachesTheOwner() {
        System.setProperty("upet.location.lat", "23.13");
        System.setProperty("upet.location.lng", "113.26");
        System.setProperty("upet.location.province", "广东省");
        System.setProperty("upet.location.city", "广州市");
        System.setProperty("upet.location.district", "天河区");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn("1");
        Intent intent = new Intent(context(), ApplyForAdoptAct.class).putExtra("adopt_id", "a3").putExtra("user_id", "2");
        ApplyForAdoptAct act = Robolectric.buildActivity(ApplyForAdoptAct.class, intent).setup().get();
        // The address is filled in after the screen opens, so the test polls until province, city
        // and district appear joined by hyphens before tapping anything.
        waitFor(() -> "广东省-广州市-天河区".equals(act.tvAddress.getText().toString()));

        tap(act.tvConfirm);
        idle();
        assertEquals("年龄为空", ShadowToast.getTextOfLatestToast());
        // The refused confirm must not reach the store: the table is still empty.
        assertTrue(server().store.table("adopt_applies").rows.isEmpty());

        act.etAge.setText("28");
        act.etJob.setText("设计师");
        // These taps are the only input for work and marriage; the row checked below stores "2"
        // for both.
        tap(act.tvWork);
        tap(act.tvMarried);
        tap(act.tvYesExperience);
        tap(act.tvConfirm);
        waitFor(act::isFinishing);
        JsonObject apply = server().store.table("adopt_applies").rows.get(0);
        assertEquals("a3", apply.get("adopt_id").getAsString());
        assertEquals("28", apply.get("age").getAsString());
        assertEquals("2", apply.get("work").getAsString());
        assertEquals("2", apply.get("marriage").getAsString());
        // Gender is not entered on this form, yet the stored row must carry "1".
        assertEquals("1", apply.get("gender").getAsString());
        assertEquals("广东省-广州市-天河区", apply.get("region").getAsString());
        // The next started activity after submitting must be the chat screen.
        assertEquals(ChatAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Exactly one notification must be addressed to the owner (user 2) with module_type
        // "adopt".
        assertEquals(1, server().store.table("notifications").find(n -> "2".equals(n.get("user_id").getAsString())
                && "adopt".equals(n.get("module_type").getAsString())).size());
    }
}
