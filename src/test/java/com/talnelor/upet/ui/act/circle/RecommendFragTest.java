/*
 * Tests RecommendFrag, hosted through FollowFragTest.host with type "recommend". Typing in the
 * search box cuts the list from 3 topics to 2. The more menu's report path opens
 * OpinionFeedbackAct for the first remaining topic, and sharing through the dialog records a share
 * row. loadConfig puts the seeded app config in Global before the fragment is created.
 */
package com.talnelor.upet.ui.act.circle;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;

import org.junit.Test;

/**
 * No screen of the app hosts RecommendFrag either; it is put in a bare activity.
 */
public class RecommendFragTest extends CircleTest {

    @Test
    public void searchReportAndShare() {
        loadConfig();
        signIn("1");
        RecommendFrag frag = new RecommendFrag();
        FragmentActivity act = FollowFragTest.host(frag, "recommend");
        waitFor(() -> count(frag.recyclerView) == 3);
        // Setting the search text alone is enough to filter; nothing is clicked.
        frag.etSearch.setText("猫");
        waitFor(() -> count(frag.recyclerView) == 2);

        // More -> report with a reason opens the feedback screen for that topic.
        row(frag.recyclerView, 0).findViewById(R.id.iv_operate).performClick();
        click(R.id.ll_report);
        row(dialog().findViewById(R.id.recyclerView), 1).performClick();
        Intent form = shadowOf(act).getNextStartedActivity();
        assertEquals(OpinionFeedbackAct.class.getName(), form.getComponent().getClassName());
        assertEquals("102", sendReport(form).get("topic_id").getAsString());

        // Choosing row 1 of the share dialog stores exactly one share row, which belongs to topic
        // 102.
        row(frag.recyclerView, 0).findViewById(R.id.ll_share).performClick();
        row(dialog().findViewById(R.id.recyclerView), 1).performClick();
        waitFor(() -> server().store.table("shares").rows.size() == 1);
        assertEquals("102", server().store.table("shares").rows.get(0).get("topic_id").getAsString());
    }
}
