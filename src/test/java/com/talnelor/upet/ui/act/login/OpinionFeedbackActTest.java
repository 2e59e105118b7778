/*
 * Drives the feedback screen under Robolectric against the test server that AppTest provides.
 * First an empty report is refused with a toast and writes nothing. Then a report with text, a
 * phone number and one picked picture is sent while signed out. The assertions read the server's
 * "reports" table directly, so they check what reached the server and not only what the screen
 * shows.
 */
package com.talnelor.upet.ui.act.login;

import static com.talnelor.upet.ui.act.home.petmatch.ReleasePetMatchActTest.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OpinionFeedbackActTest extends AppTest {

    @Test
    public void feedbackIsSentSignedOutWithAPicture() throws Exception {
        // Signed out, as the sign-in screens' "无法登录" and "收不到验证码？" open it.
        Intent intent = new Intent(context(), OpinionFeedbackAct.class).putExtra("type", "0").putExtra("value", "无法登录");
        // setup() takes the activity through create, start and resume, so the "type" and "value"
        // extras are already bound to the type label when it is read.
        OpinionFeedbackAct act = Robolectric.buildActivity(OpinionFeedbackAct.class, intent).setup().get();
        assertEquals("问题类型：无法登录", act.tvTypeValue.getText().toString());
        act.tvConfirm.performClick();
        // idle() lets the click's work run, so the toast and the empty table show that nothing was
        // sent.
        idle();
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server().store.table("reports").rows.isEmpty());

        act.etContent.setText("收不到验证码短信");
        act.etPhone.setText("13800000001");
        pickPicture(act);
        ImgAdapter_new strip = (ImgAdapter_new) act.recyclerView.getAdapter();
        // The first strip entry starts as the "camera" placeholder, and only once the picked
        // picture replaces it does the entry carry the id that the report should reference.
        waitFor(() -> !"camera".equals(strip.getList().get(0).getPath()));
        String picture = strip.getList().get(0).getId();
        act.tvConfirm.performClick();
        waitFor(act::isFinishing);
        JsonObject report = server().store.table("reports").rows.get(0);
        assertEquals("收不到验证码短信", report.get("content").getAsString());
        assertEquals("0", report.get("type").getAsString());
        assertTrue(report.get("user_id").isJsonNull());
        // Each image id is followed by a comma, so one picture gives its id plus a single trailing
        // comma.
        assertEquals(picture + ",", report.get("images").getAsString());
        assertEquals("提交成功，感谢你的反馈", ShadowToast.getTextOfLatestToast());
    }
}
