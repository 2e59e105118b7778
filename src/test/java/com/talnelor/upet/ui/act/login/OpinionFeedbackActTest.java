package com.talnelor.upet.ui.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OpinionFeedbackActTest extends AppTest {

    @Test
    public void feedbackIsSentToTheServer() {
        signIn("1");
        Intent intent = new Intent(context(), OpinionFeedbackAct.class).putExtra("type", "0").putExtra("value", "无法登录");
        OpinionFeedbackAct act = Robolectric.buildActivity(OpinionFeedbackAct.class, intent).setup().get();
        assertEquals("问题类型：无法登录", act.tvTypeValue.getText().toString());
        act.tvConfirm.performClick();
        idle();
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server().store.table("reports").rows.isEmpty());

        act.etContent.setText("收不到验证码");
        act.etPhone.setText("13800000001");
        act.tvConfirm.performClick();
        waitFor(act::isFinishing);
        JsonObject report = server().store.table("reports").rows.get(0);
        assertEquals("收不到验证码", report.get("content").getAsString());
        assertEquals("0", report.get("type").getAsString());
        assertEquals("1", report.get("user_id").getAsString());
        assertEquals("提交成功，感谢你的反馈", ShadowToast.getTextOfLatestToast());
    }
}
