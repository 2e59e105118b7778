/*
 * Drives the pet-match post detail screen under Robolectric against the test server, checking what
 * it shows and what each action writes to the server's store. open builds the screen for a post id
 * and returns once both the title and the reply list have loaded. send and click are shared
 * helpers that other screen tests import, to type into the comment dialog and to tap views with a
 * click filter. The first test takes user "1" through favourites, comments, sub-replies, likes,
 * deletion, chat, share and report in that order, so each step sees the state the earlier ones
 * left; the second covers refusals.
 */
package com.talnelor.upet.ui.act.home.petmatch;

import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.home.deal.BreedsRepliesDTONew;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.dialog.SharePreSaveDialog;
import com.talnelor.upet.ui.adapter.home.petmatch.PetMatchDetailAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PetMatchDetailActTest extends AppTest {

    /**
     * Used inside waitFor conditions, so it reads the adapter's list again on every poll.
     */
    static List<BreedsRepliesDTONew> replies(PetMatchDetailAct act) {
        return ((PetMatchDetailAdapter) act.recyclerView.getAdapter()).getList();
    }

    /** Types into the open comment dialog and presses the keyboard's send key. */
    public static void send(String text) {
        // Uses the latest dialog, so the comment dialog must be the one most recently shown; any
        // dialog opened after it would be searched instead.
        EditText et = ShadowDialog.getLatestDialog().findViewById(R.id.et_comment);
        et.setText(text);
        // The text is sent through the editor action, as the keyboard's send key does, not through
        // a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    static PetMatchDetailAct open(String id) {
        // The post id travels in the "id" extra of the intent that starts the screen.
        Intent intent = new Intent(context(), PetMatchDetailAct.class).putExtra("id", id);
        PetMatchDetailAct act = Robolectric.buildActivity(PetMatchDetailAct.class, intent).setup().get();
        // Because it waits for a non-empty reply list, open cannot return for a post with no
        // replies; such a post would time out here.
        waitFor(() -> act.tvMyTitle.length() > 0 && replies(act).size() > 0);
        return act;
    }

    /** Taps a view bound by ButterKnife, whose click filter opens again through the main looper. */
    public static void click(View v) {
        // Idling the main looper first runs any pending task that re-enables the click filter, so
        // two click calls in a row both register.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    @Test
    public void showsPostAndTakesRepliesLikesAndFavourites() throws Exception {
        signIn("1");
        PetMatchDetailAct act = open("b1");
        assertEquals("英短蓝猫找对象", act.tvMyTitle.getText().toString());
        assertEquals("2", act.tvTotalPic.getText().toString());
        assertEquals("2", act.tvTotalComment.getText().toString());
        assertEquals("1", act.tvPriseNum.getText().toString());

        // User "1" already holds the post's one favourite, so the tap toggles it off: the count
        // goes from 1 to 0 and the server's favorites array for b1 empties.
        click(act.llPrise);
        waitFor(() -> "0".equals(act.tvPriseNum.getText().toString()));
        assertEquals(0, server().store.table("breeds").get("b1").getAsJsonArray("favorites").size());

        click(act.llComment);
        send("想约个时间见面");
        // The new comment lands at index 0, ahead of the two seeded replies, so the list grows
        // from 2 to 3.
        waitFor(() -> replies(act).size() == 3);
        assertEquals("想约个时间见面", replies(act).get(0).getContent());

        // Reply to the second user's reply under r1, then like r1.
        row(act.recyclerView, 1).findViewById(R.id.ll_sub).findViewById(R.id.tv_content).performClick();
        send("好的，周末可以吗");
        // r1's sub-reply list grows from 1 to 2; the stored row keeps r1 as reply_id and user "2",
        // the author whose reply was tapped, as reply_user_id.
        waitFor(() -> replies(act).get(1).getReply_list().getList().size() == 2);
        JsonObject sub = server().store.table("replies").first(x -> "好的，周末可以吗".equals(x.get("content").getAsString()));
        assertEquals("r1", sub.get("reply_id").getAsString());
        assertEquals("2", sub.get("reply_user_id").getAsString());
        row(act.recyclerView, 1).findViewById(R.id.ll_like).performClick();
        waitFor(() -> replies(act).get(1).isIs_like());
        // One like was already there, so user 1's like raises the count to 2.
        assertEquals(2, replies(act).get(1).getLike_count());

        // Delete one's own comment.
        row(act.recyclerView, 0).findViewById(R.id.tv_content).performLongClick();
        // Confirming deletes row 0, user 1's own new comment, bringing the list back to 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> replies(act).size() == 2);

        // Chat is offered because user 1 is not the post's owner; the second test shows it hidden
        // for the owner.
        click(act.tvChat);
        assertEquals(ChatAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        click(act.llShare);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePreSaveDialog);

        // Report, with the reasons the app config brings at launch.
        Global.setAppConfig(NetworkClient.getService(MeInterface.class).appConfig().execute().body().getData());
        click(act.llReport);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        Intent report = shadowOf(act).getNextStartedActivity();
        assertEquals(OpinionFeedbackAct.class.getName(), report.getComponent().getClassName());
        // receive_id is the post owner, "2", not the signed-in reporter.
        assertEquals("2", report.getStringExtra("receive_id"));
        // The global config is cleared straight after use so later tests do not inherit it.
        Global.setAppConfig(null);
        assertEquals("b1", sendReport(report).get("topic_id").getAsString());
    }

    @Test
    public void refusesEmptyCommentsAndOthersReplies() {
        signIn("1");
        PetMatchDetailAct act = open("b1");
        click(act.llComment);
        // Whitespace-only text counts as empty: a toast appears and the dialog stays open.
        send("   ");
        assertEquals("评论为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // r2 is the other user's reply: the server keeps it.
        row(act.recyclerView, 0).findViewById(R.id.ll_sub).findViewById(R.id.tv_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // With no state change to wait for, idle lets the delete request finish before checking
        // that both r2 and r1's sub-reply list survive.
        idle();
        assertNotNull(server().store.table("replies").get("r2"));
        assertFalse(replies(act).get(0).getReply_list().getList().isEmpty());

        // The post owner's chat button is hidden.
        signIn("2");
        // A second screen is opened after switching users so it loads with user "2", the post's
        // owner, signed in.
        PetMatchDetailAct own = open("b1");
        assertEquals(View.GONE, own.tvChat.getVisibility());
    }
}
