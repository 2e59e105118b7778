/*
 * Tests the adoption offer detail screen against two seeded offers: a3, which belongs to another
 * user, and a1, which belongs to user 1. The cases cover the pet summary, the comment thread with
 * nested replies, likes and favourites, and deleting a comment together with its replies. They
 * also cover the buttons that differ between one's own offer and another's, a delete that races a
 * new comment, and how the comment total grows with paging. open() builds the screen with an id
 * extra; subs() lays out the first comment row and returns its reply container.
 */
package com.talnelor.upet.ui.act.home.adopt;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.pullUp;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static com.talnelor.upet.ui.act.home.ViewHelpers.send;
import static com.talnelor.upet.ui.act.home.ViewHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.home.deal.AdoptsRepliesDTONew;
import com.talnelor.upet.ui.act.home.looks.LooksDetailActTest;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.home.adopt.AdoptDetailAdapter;
import com.talnelor.upet.ui.dialog.SharePreSaveDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AdoptDetailActTest extends AppTest {

    private static AdoptDetailAct open(String id) {
        Intent intent = new Intent(context(), AdoptDetailAct.class).putExtra("id", id);
        return Robolectric.buildActivity(AdoptDetailAct.class, intent).setup().get();
    }

    private static LinearLayout subs(AdoptDetailAct act) {
        return row(act.recyclerView, 0).findViewById(R.id.ll_sub);
    }

    @Test
    public void detailRepliesLikesAndFavourite() {
        signIn("1");
        AdoptDetailAct act = open("a3");
        // Both top comments and the title must be loaded before any row is read.
        waitFor(() -> count(act.recyclerView) == 2 && "三花猫妹妹找个温暖的家".equals(act.tvMyTitle.getText().toString()));
        // The age part is cut out, so the check does not depend on today's date. For example, "花花
        // | 女孩 | 2岁3个月" becomes "花花 | 女孩 | ".
        assertEquals("花花 | 女孩 | ", act.tvPetDetail.getText().toString().replaceAll("\\d+岁.*|\\d+个月", ""));
        assertEquals(2, count(act.recyclerViewCondition));
        assertEquals("2", act.tvTotalPic.getText().toString());

        // The first comment shows two of its three replies; "more" brings the third.
        assertEquals(2, subs(act).getChildCount());
        // tv_more loads the rest of the first comment's replies.
        row(act.recyclerView, 0).findViewById(R.id.tv_more).performClick();
        waitFor(() -> subs(act).getChildCount() == 3);

        // A reply to a reply joins the thread of the comment and answers the reply's author.
        subs(act).getChildAt(0).performClick();
        send("周六可以来看");
        waitFor(() -> subs(act).getChildCount() == 4);
        JsonObject mine = server().store.table("replies").first(x -> "周六可以来看".equals(x.get("content").getAsString()));
        // reply_id is c1, the top comment, not the reply that was clicked; reply_user_id 2 is that
        // reply's author.
        assertEquals("c1", mine.get("reply_id").getAsString());
        assertEquals("2", mine.get("reply_user_id").getAsString());

        TextView like = row(act.recyclerView, 0).findViewById(R.id.tv_like);
        like.performClick();
        // The row is fetched again on each poll, since a rebind may replace the view held in like.
        waitFor(() -> "已赞 2".equals(((TextView) row(act.recyclerView, 0).findViewById(R.id.tv_like)).getText().toString()));
        // Two likes: the one already stored plus user 1's.
        assertEquals(2, server().store.table("replies").get("c1").getAsJsonArray("likes").size());

        // tap() runs the looper, as ButterKnife takes only one click per looper turn.
        tap(act.llPrise);
        waitFor(() -> "1".equals(act.tvPriseNum.getText().toString()));
        // favorites holds user ids, and user 1 is its first entry.
        assertEquals("1", server().store.table("adopts").get("a3").getAsJsonArray("favorites").get(0).getAsString());

        // Deleting one's own comment takes its replies with it.
        row(act.recyclerView, 0).performLongClick();
        click(R.id.tv_confirm);
        waitFor(() -> count(act.recyclerView) == 1);
        // Both the comment and the reply written above are gone from the store.
        assertNull(server().store.table("replies").get("c1"));
        assertNull(server().store.table("replies").get(mine.get("id").getAsString()));
    }

    @Test
    public void ownOfferVersusAnothers() {
        signIn("1");
        AdoptDetailAct other = open("a3");
        waitFor(() -> other.tvUserName.getText().length() > 0 && other.ivApplyFor.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, other.tvChat.getVisibility());
        assertEquals(View.GONE, other.tvAdopt.getVisibility());
        tap(other.tvChat);
        assertEquals(ChatAct.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        tap(other.llShare);
        assertTrue(dialog() instanceof SharePreSaveDialog);
        // A report with a reason names the offer; the reason is its type.
        Global.setAppConfig(new Gson().fromJson(server().store.seed("app_config"), AppConfigDTO.class));
        tap(other.llReport);
        row(dialog().findViewById(R.id.recyclerView), 1).performClick();
        Global.setAppConfig(null);
        // sendReport takes the activity that the reason click started and returns the stored
        // report row.
        JsonObject report = sendReport(shadowOf(other).getNextStartedActivity());
        assertEquals("a3", report.get("topic_id").getAsString());
        // Reason row 1 gives type 2, as in the voice chat report.
        assertEquals("2", report.get("type").getAsString());

        AdoptDetailAct own = open("a1");
        // On one's own offer, the adopt button shows in place of chat and apply.
        waitFor(() -> own.tvAdopt.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, own.tvChat.getVisibility());
        assertEquals(View.GONE, own.ivApplyFor.getVisibility());
        tap(own.tvAdopt);
        waitFor(() -> "1".equals(server().store.table("adopts").get("a1").get("is_adopt").getAsString()));
    }

    @Test
    public void deleteAfterANewCommentLandsRemovesThatComment() {
        signIn("1");
        AdoptDetailAct act = open("a3");
        waitFor(() -> count(act.recyclerView) == 2);
        // A comment is sent, and the older own comment is long-pressed before the sent one lands on top.
        tap(act.llComment);
        send("还在等回复");
        // The long press comes before the sent comment arrives, so row 0 is still c1 when the menu
        // opens.
        row(act.recyclerView, 0).performLongClick();
        // Confirm is pressed only once the new comment has shifted the list by one row.
        waitFor(() -> count(act.recyclerView) == 3);
        click(R.id.tv_confirm);
        // The wait is on the store, since c1 must be deleted even though it is no longer at row 0.
        waitFor(() -> server().store.table("replies").get("c1") == null);
        idle();
        List<AdoptsRepliesDTONew> rows = ((AdoptDetailAdapter) act.recyclerView.getAdapter()).getList();
        // Two rows remain: the new comment on top, then c5, with c1 gone.
        assertEquals(2, rows.size());
        assertEquals("还在等回复", rows.get(0).getContent());
        assertEquals("c5", rows.get(1).getId());
    }

    @Test
    public void theCommentCountTakesInEveryLoadedPage() throws Exception {
        // Adding 21 comments to a3 makes more than one page.
        LooksDetailActTest.addComments("adopt", "a3", 21);
        signIn("1");
        AdoptDetailAct act = open("a3");
        waitFor(() -> count(act.recyclerView) == 20);
        // The total shows the 20 loaded comments, not the 23 stored.
        assertEquals("20", act.tvTotalComment.getText().toString());
        pullUp(act.smartRefreshLayout);
        // 23 is the 21 added plus the 2 seeded comments, reached once both pages are in.
        waitFor(() -> count(act.recyclerView) == 23);
        assertEquals("23", act.tvTotalComment.getText().toString());
    }
}
