/*
 * Tests the topic detail screen for topic 101. It covers top-level replies, replies to replies,
 * deleting one's own reply, like, favourite and follow, both report paths, the comment count
 * across pages, and paging of sub-replies. open starts TopicDetailAct with an "id" extra and waits
 * for the body and at least one reply. replies finds store rows by their content.
 */
package com.talnelor.upet.ui.act.circle;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.pullUp;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static com.talnelor.upet.ui.act.home.ViewHelpers.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnelor.upet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class TopicDetailActTest extends CircleTest {

    private static TopicDetailAct open(String id) {
        Intent intent = new Intent(context(), TopicDetailAct.class).putExtra("id", id);
        TopicDetailAct act = Robolectric.buildActivity(TopicDetailAct.class, intent).setup().get();
        // Tests read both the body and the reply rows right after open, so open waits for both.
        waitFor(() -> act.tvBody.getText().length() > 0 && count(act.recyclerView) > 0);
        return act;
    }

    private static List<JsonObject> replies(String content) {
        return server().store.table("topic_replies").find(r -> content.equals(r.get("content").getAsString()));
    }

    @Test
    public void repliesAndRepliesToReplies() {
        signIn("1");
        TopicDetailAct act = open("101");
        assertEquals("今天带狗狗去公园啦", act.tvBody.getText().toString());
        assertEquals("杭州", act.tvCity.getText().toString());
        // The first reply shows its sub-reply under it.
        assertEquals(1, ((LinearLayout) row(act.recyclerView, 0).findViewById(R.id.ll_sub)).getChildCount());

        // An empty reply is refused by the comment box.
        act.llComment.performClick();
        send("  ");
        assertEquals("评论为空", ShadowToast.getTextOfLatestToast());

        // The new reply lands at row 0, and its stored reply_id is an empty string, which marks a
        // top-level reply.
        send("真棒");
        waitFor(() -> count(act.recyclerView) == 2);
        assertEquals("真棒", ((TextView) row(act.recyclerView, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", replies("真棒").get(0).get("reply_id").getAsString());

        // A tap on the older reply answers it; the answer joins its thread.
        row(act.recyclerView, 1).performClick();
        send("同感");
        waitFor(() -> ((LinearLayout) row(act.recyclerView, 1).findViewById(R.id.ll_sub)).getChildCount() == 2);
        JsonObject sub = replies("同感").get(0);
        assertEquals("r1", sub.get("reply_id").getAsString());
        assertEquals(4, server().store.table("topics").get("101").get("reply_count").getAsInt());

        // A long press deletes one's own reply after confirming.
        row(act.recyclerView, 0).performLongClick();
        click(R.id.tv_confirm);
        waitFor(() -> count(act.recyclerView) == 1);
        assertEquals(0, replies("真棒").size());
    }

    @Test
    public void likeFavouriteFollowAndReport() {
        signIn("1");
        TopicDetailAct act = open("101");
        // User 1 already likes topic 101 once, so llLike withdraws that like and tvLikeNum drops
        // to 0. llPrise favourites the topic, shows 1 and adds a topic_favorites row.
        act.llLike.performClick();
        waitFor(() -> "0".equals(act.tvLikeNum.getText().toString()));
        act.llPrise.performClick();
        waitFor(() -> "1".equals(act.tvPriseNum.getText().toString()));
        assertNotNull(server().store.table("topic_favorites").first(f -> "101".equals(f.get("topic_id").getAsString())));

        // Following the author hides tvFocusOn and adds a follows row from user 1 to user 2.
        act.tvFocusOn.performClick();
        waitFor(() -> act.tvFocusOn.getVisibility() == View.GONE);
        assertNotNull(server().store.table("follows").first(f -> "1".equals(f.get("user_id").getAsString())
                && "2".equals(f.get("follow_id").getAsString())));

        // More -> report with a reason opens the feedback screen for this topic.
        loadConfig();
        act.flMore.performClick();
        click(R.id.ll_report);
        // Reason row 0 starts the feedback screen, which is matched by class name as a string. The
        // report it sends carries topic 101.
        row(dialog().findViewById(R.id.recyclerView), 0).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("com.talnelor.upet.ui.act.login.OpinionFeedbackAct", next.getComponent().getClassName());
        assertEquals("101", sendReport(next).get("topic_id").getAsString());

        // The author's avatar opens the author's page.
        idle();
        // The author's avatar starts PersonalHomePageAct.
        act.ivHeader.performClick();
        assertEquals("com.talnelor.upet.ui.act.me.PersonalHomePageAct",
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offTopicIsReportedForThisTopic() {
        signIn("1");
        TopicDetailAct act = open("101");
        act.flMore.performClick();
        // ll_tag reports the topic at once, with no list of reasons. The single report row has
        // topic_id 101, topic_type "topic" and type "18", and a success toast follows.
        click(R.id.ll_tag);
        waitFor(() -> !server().store.table("reports").rows.isEmpty());
        JsonObject report = server().store.table("reports").rows.get(0);
        assertEquals("101", report.get("topic_id").getAsString());
        assertEquals("topic", report.get("topic_type").getAsString());
        assertEquals("18", report.get("type").getAsString());
        idle();
        assertEquals("提交成功，感谢你的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommentCountTakesInEveryLoadedPage() throws ReflectiveOperationException {
        // The 21 added top-level replies plus the one already on topic 101 give 22. That is 20 on
        // the first page and 2 after the pull-up.
        for (int i = 0; i < 21; i++) {
            JsonObject reply = new JsonObject();
            reply.addProperty("topic_id", "101");
            reply.addProperty("user_id", "2");
            reply.addProperty("content", "评论" + i);
            reply.addProperty("reply_id", "");
            server().store.table("topic_replies").insert(reply);
        }
        signIn("1");
        TopicDetailAct act = open("101");
        waitFor(() -> count(act.recyclerView) == 20);
        pullUp(act.smartRefreshLayout);
        waitFor(() -> count(act.recyclerView) == 22);
        // Both count views show 22, the total across both loaded pages rather than the first
        // page's 20.
        assertEquals("22", act.tvTotalComment.getText().toString());
        assertEquals("22", act.tvCommentNum.getText().toString());
    }

    @Test
    public void moreSubRepliesArePagedIn() {
        // The 4 added answers to r1 join the one it already has, making 5. Two show at first, and
        // the button offers the other 3.
        for (int i = 0; i < 4; i++) {
            JsonObject sub = new JsonObject();
            sub.addProperty("topic_id", "101");
            sub.addProperty("user_id", "2");
            sub.addProperty("content", "回复" + i);
            sub.addProperty("reply_id", "r1");
            sub.addProperty("reply_user_id", "1");
            server().store.table("topic_replies").insert(sub);
        }
        signIn("1");
        TopicDetailAct act = open("101");
        LinearLayout subs = row(act.recyclerView, 0).findViewById(R.id.ll_sub);
        TextView more = row(act.recyclerView, 0).findViewById(R.id.tv_more);
        assertEquals(2, subs.getChildCount());
        assertEquals("展开3条回复", more.getText().toString());
        // Tapping tv_more loads the rest, so all 5 answers show and the button is hidden.
        more.performClick();
        waitFor(() -> ((LinearLayout) row(act.recyclerView, 0).findViewById(R.id.ll_sub)).getChildCount() == 5);
        assertEquals(View.GONE, row(act.recyclerView, 0).findViewById(R.id.tv_more).getVisibility());
    }
}
