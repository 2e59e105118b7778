/*
 * Follows a question from the list into its detail screen and checks the question, its answers,
 * their sub-replies and the actions on them. The detail screen is built from the very intent the
 * list row starts, so the hand-off between the two screens is covered. Answers are then added,
 * replied to, liked and deleted in order, so row indexes depend on the earlier steps.
 */
package com.talnelor.upet.ui.act.home.questionanswers;

import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.row;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchDetailActTest.click;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchDetailActTest.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.home.deal.RepliesDTONew;
import com.talnelor.upet.ui.adapter.home.qa.QuestionAnswersDetailAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class QuestionAnswersDetailActTest extends AppTest {

    static List<RepliesDTONew> answers(QuestionAnswersDetailAct act) {
        return ((QuestionAnswersDetailAdapter) act.recyclerView.getAdapter()).getList();
    }

    @Test
    public void showsQuestionAnswersAndRepliesToAnswers() {
        signIn("1");
        QuestionAnswersAct list = QuestionAnswersActTest.open();
        row(list.recyclerView, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        QuestionAnswersDetailAct act = Robolectric.buildActivity(QuestionAnswersDetailAct.class, intent).setup().get();
        // Waits for both the title and the two seeded answers before asserting.
        waitFor(() -> act.tvMyTitle.length() > 0 && answers(act).size() == 2);
        assertEquals("猫咪不吃饭怎么办？", act.tvMyTitle.getText().toString());
        assertEquals(1, act.recyclerViewPic.getAdapter().getItemCount());
        assertEquals("1", act.tvPriseNum.getText().toString());

        // r4 carries two of its three replies; "more" brings the third.
        assertEquals(2, answers(act).get(0).getReply_list().getList().size());
        // tv_more loads the reply r4 had not yet carried, after which remain_total is 0.
        row(act.recyclerView, 0).findViewById(R.id.tv_more).performClick();
        waitFor(() -> answers(act).get(0).getReply_list().getList().size() == 3);
        assertEquals(0, answers(act).get(0).getReply_list().getRemain_total());

        // User "1" holds the question's one like, so the tap drops the count to 0.
        click(act.llPrise);
        waitFor(() -> "0".equals(act.tvPriseNum.getText().toString()));

        click(act.llComment);
        send("可以带去医院看看");
        // The new answer is appended at index 2, after the two seeded ones.
        waitFor(() -> answers(act).size() == 3);
        row(act.recyclerView, 2).findViewById(R.id.tv_content).performClick();
        send("同意楼上");
        waitFor(() -> answers(act).get(2).getReply_list().getList().size() == 1);
        // The new answer is r8, so the sub-reply is stored with r8 as reply_id.
        assertEquals("r8", server().store.table("replies").first(x -> "同意楼上".equals(x.get("content").getAsString()))
                .get("reply_id").getAsString());

        row(act.recyclerView, 2).findViewById(R.id.ll_like).performClick();
        // Liking the new answer moves its count from 0 to 1.
        waitFor(() -> answers(act).get(2).getLike_count() == 1);

        row(act.recyclerView, 0).findViewById(R.id.tv_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> answers(act).size() == 2);
        // first gives null when no row matches, so this checks the answer's text is gone from the
        // store, not only from the list.
        assertEquals(null, server().store.table("replies").first(x -> "可以带去医院看看".equals(x.get("content").getAsString())));
    }
}
