/*
 * Covers the question-and-answer list screen: the first load, following, deleting, searching and
 * paging, plus the server's own refusals when the API is called directly. ids reduces the
 * adapter's list to question ids so tests compare whole orders at once, and open returns once the
 * first load has rows. The seeded store holds q1 to q3; q2 belongs to user "1" and q1 to another
 * user, as the delete and follow checks show. The last test checks that a delete confirmed after a
 * reload still removes the question whose dialog was opened.
 */
package com.talnelor.upet.ui.act.home.questionanswers;

import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.later;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.home.QasDTO;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.home.qa.QuestionAnswersAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionAnswersActTest extends AppTest {

    /**
     * Builds a fresh list on each call, so it can be polled inside waitFor.
     */
    static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (QasDTO q : ((QuestionAnswersAdapter) rv.getAdapter()).getList()) {
            ids.add(q.getId());
        }
        return ids;
    }

    static QuestionAnswersAct open() {
        QuestionAnswersAct act = Robolectric.buildActivity(QuestionAnswersAct.class).setup().get();
        // Waits for at least one question, so it would time out on an empty store.
        waitFor(() -> ids(act.recyclerView).size() > 0);
        return act;
    }

    @Test
    public void listsSearchesFollowsAndDeletesOwnQuestion() {
        signIn("1");
        QuestionAnswersAct act = open();
        assertEquals(Arrays.asList("q1", "q2", "q3"), ids(act.recyclerView));

        // Following q1 sets is_follow in the adapter and puts user "1" first in q1's followers
        // array on the server.
        row(act.recyclerView, 0).findViewById(R.id.tv_follow).performClick();
        waitFor(() -> ((QuestionAnswersAdapter) act.recyclerView.getAdapter()).getList().get(0).isIs_follow());
        assertEquals("1", server().store.table("qas").get("q1").getAsJsonArray("followers").get(0).getAsString());

        // Row 1 is q2, user 1's own question, so its delete button is shown.
        row(act.recyclerView, 1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ids(act.recyclerView).equals(Arrays.asList("q1", "q3")));
        assertNull(server().store.table("qas").get("q2"));

        act.etSearch.setText("猫砂");
        later(500);
        // Of the two remaining questions, only q3 matches 猫砂.
        waitFor(() -> ids(act.recyclerView).equals(Arrays.asList("q3")));
    }

    @Test
    public void pagesAndKeepsOthersQuestions() throws Exception {
        // Twenty-one questions by user "2" plus the three seeded make 24, of which the first page
        // shows 20.
        for (int i = 0; i < 21; i++) {
            JsonObject q = new JsonObject();
            q.addProperty("user_id", "2");
            q.addProperty("title", "问题" + i);
            q.addProperty("body", "内容" + i);
            server().store.table("qas").insert(q);
        }
        signIn("1");
        QuestionAnswersAct act = open();
        assertEquals(20, ids(act.recyclerView).size());
        // The user pulls up at the end of the list.
        Field pull = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        pull.setAccessible(true);
        ((OnLoadMoreListener) pull.get(act.smartRefreshLayout)).onLoadMore(act.smartRefreshLayout);
        // The second page brings the remaining 4: 20 + 4 = 24.
        waitFor(() -> ids(act.recyclerView).size() == 24);

        // Another user's question: no delete button, and the server refuses to delete it.
        View other = row(act.recyclerView, 0);
        assertEquals(View.GONE, other.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_follow).getVisibility());
        // The API is called directly so the server's check is tested apart from the hidden button:
        // it answers 403 and q1 stays.
        assertEquals(403, NetworkClient.getService(HomeInterface.class).deleteQa(Global.getAuth(), "q1").execute().code());
        assertNotNull(server().store.table("qas").get("q1"));
        // One's own question can't be followed.
        assertEquals(422, NetworkClient.getService(HomeInterface.class).followQa(Global.getAuth(), "q2").execute().code());
        // The followers array is searched as JSON text for the quoted id, so only the string "1"
        // counts.
        assertFalse(server().store.table("qas").get("q2").getAsJsonArray("followers").toString().contains("\"1\""));
        // The refused follow leaves q2 in the list.
        assertTrue(ids(act.recyclerView).contains("q2"));
    }

    @Test
    public void deleteAfterReloadRemovesThatQuestion() {
        signIn("1");
        QuestionAnswersAct act = open();
        // A search reloads the list while the delete dialog for q2 is open.
        act.etSearch.setText("猫砂");
        row(act.recyclerView, 1).findViewById(R.id.tv_delete).performClick();
        later(500);
        waitFor(() -> ids(act.recyclerView).equals(Arrays.asList("q3")));
        // Confirming after the reload must still delete q2, though the list now shows only q3.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> server().store.table("qas").get("q2") == null);
        // idle runs any refresh the delete starts; the list must stay exactly [q3].
        idle();
        assertEquals(Arrays.asList("q3"), ids(act.recyclerView));
    }
}
