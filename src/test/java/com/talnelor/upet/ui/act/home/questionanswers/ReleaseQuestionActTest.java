/*
 * Publishes a question from the list screen and checks both the stored row and how the list comes
 * back. openFrom taps the list's publish button and builds the release screen from the intent it
 * started. A successful publish needs a picture uploaded through pickPicture and ends with the
 * release screen finishing and starting the list again; an empty title is refused on the screen
 * and nothing is stored.
 */
package com.talnelor.upet.ui.act.home.questionanswers;

import static com.talnelor.upet.ui.act.home.petmatch.ReleasePetMatchActTest.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ReleaseQuestionActTest extends AppTest {

    static ReleaseQuestionAct openFrom(QuestionAnswersAct list) {
        list.tvPublishAdd.performClick();
        return Robolectric.buildActivity(ReleaseQuestionAct.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void asksQuestionWithPicture() throws Exception {
        signIn("1");
        // The controller is kept so the returning intent can later be delivered to this same list
        // instance.
        ActivityController<QuestionAnswersAct> listController = Robolectric.buildActivity(QuestionAnswersAct.class).setup();
        QuestionAnswersAct list = listController.get();
        waitFor(() -> QuestionAnswersActTest.ids(list.recyclerView).size() == 3);
        ReleaseQuestionAct act = openFrom(list);
        act.etTitle.setText("仓鼠可以吃水果吗？");
        act.etDesc.setText("想给仓鼠加点零食");
        pickPicture(act);
        waitFor(() -> !"camera".equals(((ImgAdapter_new) act.recyclerView.getAdapter()).getList().get(0).getPath()));
        // Publishing is the top bar's right button, not a button in the form.
        act.topBar.getRightButton().performClick();
        waitFor(act::isFinishing);

        // New questions are stored at index 0 of the qas table.
        JsonObject q = server().store.table("qas").rows.get(0);
        assertEquals("仓鼠可以吃水果吗？", q.get("title").getAsString());
        assertEquals("1", q.get("user_id").getAsString());
        assertEquals(1, q.getAsJsonArray("images").size());

        // The list comes back to the top (as CLEAR_TOP|SINGLE_TOP delivers it) and reloads.
        Intent back = shadowOf(act).getNextStartedActivity();
        assertEquals(QuestionAnswersAct.class.getName(), back.getComponent().getClassName());
        // newIntent hands the intent to the existing list, which must then reload from 3 to 4
        // questions.
        listController.newIntent(back);
        waitFor(() -> QuestionAnswersActTest.ids(list.recyclerView).size() == 4);
        // The new question heads the reloaded list.
        assertEquals(q.get("id").getAsString(), QuestionAnswersActTest.ids(list.recyclerView).get(0));
    }

    @Test
    public void refusesEmptyQuestion() {
        signIn("1");
        QuestionAnswersAct list = QuestionAnswersActTest.open();
        ReleaseQuestionAct act = openFrom(list);
        act.etDesc.setText("只有描述");
        act.topBar.getRightButton().performClick();
        // A refusal gives no state to wait for, so idle runs pending work before the toast, the
        // unchanged count of 3 and the open screen are checked.
        idle();
        assertEquals("标题为空", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server().store.table("qas").rows.size());
        assertTrue(!act.isFinishing());
    }
}
