/*
 * Drives the tag page end to end. A detail screen for topic 102 is opened, its first tag row is
 * clicked, and the intent that click starts is fed to a new TopicsTagAct. Loads finish
 * asynchronously, so each step waits on view text or on the fake server's store. The test then
 * checks what the tag page wrote back: a tag follow, a user follow and a report.
 */
package com.talnelor.upet.ui.act.circle;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopicsTagActTest extends CircleTest {

    @Test
    public void tagPageFromATopicListsItsTopicsAndFollowsTheTag() {
        signIn("1");
        Intent detail = new Intent(context(), TopicDetailAct.class).putExtra("id", "102");
        TopicDetailAct from = Robolectric.buildActivity(TopicDetailAct.class, detail).setup().get();
        // The detail needs both tags loaded before row 0 is clicked; earlier, row() would find no
        // view holder for it.
        waitFor(() -> count(from.recyclerViewTag) == 2);
        row(from.recyclerViewTag, 0).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TopicsTagAct.class.getName(), next.getComponent().getClassName());

        TopicsTagAct act = Robolectric.buildActivity(TopicsTagAct.class, next).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerView);
        // The list and the post count arrive separately, so the wait covers both before the header
        // is read.
        waitFor(() -> count(list) == 1 && act.tvPostCount.getText().toString().startsWith("1"));
        assertEquals("# 晒猫", act.tvName.getText().toString());
        assertEquals("猫咪的午后", ((TextView) row(list, 0).findViewById(R.id.tv_body)).getText().toString());

        act.tvFollow.performClick();
        waitFor(() -> "已关注".equals(act.tvFollow.getText().toString()));
        // The follow is checked in the store too, so a label that changed without a request would
        // still fail.
        assertNotNull(server().store.table("tag_follows").first(f -> "t1".equals(f.get("tag_id").getAsString())));

        // More on a row: follow its author.
        row(list, 0).findViewById(R.id.iv_operate).performClick();
        click(R.id.ll_focus_on);
        waitFor(() -> server().store.table("follows").first(f -> "1".equals(f.get("user_id").getAsString())
                && "2".equals(f.get("follow_id").getAsString())) != null);

        // More on a row: a report with a reason names that topic.
        loadConfig();
        row(list, 0).findViewById(R.id.iv_operate).performClick();
        click(R.id.ll_report);
        row(dialog().findViewById(R.id.recyclerView), 1).performClick();
        // sendReport is given the activity that the reason click started. Its stored row must name
        // topic 102, the topic the tag page was reached from, rather than the tag t1.
        assertEquals("102", sendReport(shadowOf(act).getNextStartedActivity()).get("topic_id").getAsString());
    }
}
