/*
 * Follows a voice call from the rules dialog through hang-up to the summary screen, then likes and
 * reports the other party. Each screen is built from the intent the previous one started, taken
 * with MainActTest.started, so the extras pass between screens as in the app. The store is then
 * checked for the like, its notification to user 2, and the report row's topic type, topic id,
 * receiver and reason type.
 */
package com.talnelor.upet.ui.act.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.act.MainActTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VoiceChatActTest extends AppTest {

    @Test
    public void hangUpShowsTheSummaryWhereTheOtherIsLikedAndReported() {
        signIn("1");
        // The app config as WelcomeAct keeps it.
        Global.setAppConfig(new Gson().fromJson(server().store.seed("app_config"), AppConfigDTO.class));
        // VoiceChatAct is built with no intent extras.
        VoiceChatAct chat = Robolectric.buildActivity(VoiceChatAct.class).setup().get();
        chat.findViewById(R.id.tv_rule).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("语音连线规则", ((TextView) rules.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((RecyclerView) rules.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        rules.findViewById(R.id.tv_confirm).performClick();
        // ButterKnife's click listeners take one tap per main looper turn.
        idle();

        // Hanging up straight away still starts the summary screen, whose duration text is checked
        // below.
        chat.findViewById(R.id.iv_hang_up).performClick();
        Intent summary = MainActTest.started(chat, OverConversationAct.class);
        OverConversationAct over = Robolectric.buildActivity(OverConversationAct.class, summary).setup().get();
        TextView name = over.findViewById(R.id.tv_name);
        // The name fills in only after the other user loads, so its length is polled.
        waitFor(() -> name.getText().length() > 0);
        assertEquals(server().store.table("users").get("2").get("nickname").getAsString(), name.getText().toString());
        // The expected time is fixed and far longer than this test runs, so it is not measured
        // from a real call.
        assertEquals("通话时长 05:12", ((TextView) over.findViewById(R.id.tv_chat_time)).getText().toString());

        over.findViewById(R.id.iv_prise).performClick();
        // The wait needs both the stored like and the toast, since the toast may come after the
        // row is written.
        waitFor(() -> !server().store.table("voice_likes").rows.isEmpty() && "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Running the looper once more shows that no later toast replaces this one before it is
        // asserted again.
        idle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server().store.table("voice_likes").rows.get(0).get("receive_id").getAsString());
        assertTrue(server().store.table("notifications").rows.stream()
                .anyMatch(n -> "2".equals(n.get("user_id").getAsString()) && "like".equals(n.get("handle").getAsString())));

        // Lets the runnable posted by the like click run, so ButterKnife accepts the report click.
        idle();
        over.findViewById(R.id.ll_report).performClick();
        OpinionFeedbackChatAct report = Robolectric.buildActivity(OpinionFeedbackChatAct.class,
                MainActTest.started(over, OpinionFeedbackChatAct.class)).setup().get();
        idle();
        // Nothing written yet: refused on the screen.
        report.findViewById(R.id.tv_confirm).performClick();
        // With an empty text box the confirm button only shows a toast, and no report row is
        // written.
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        // Reason row 1 is picked; the stored type below is then 2.
        MainActTest.row(report.findViewById(R.id.recyclerView_reason), 1).performClick();
        ((EditText) report.findViewById(R.id.et_content)).setText("通话中辱骂");
        report.findViewById(R.id.tv_confirm).performClick();
        // The screen finishes only after the report is sent, so rows.get(0) below exists.
        waitFor(report::isFinishing);
        JsonObject row = server().store.table("reports").rows.get(0);
        // topic_type voice_match marks a report filed from a call; receive_id 2 is the other
        // party.
        assertEquals("voice_match", row.get("topic_type").getAsString());
        assertEquals("1", row.get("topic_id").getAsString());
        assertEquals("2", row.get("receive_id").getAsString());
        assertEquals("2", row.get("type").getAsString());
    }
}
