/*
 * Builds a small social graph in the server store and walks the me tab's fans, following and
 * visitors lists as user 1. The graph is a third user copied from user 2, plus follow and visit
 * rows. The test checks the follow-back labels and their order, that following back updates the
 * row, and that tapping a row's header opens that user's page. It also checks that user 1's own
 * entry in another user's fan list opens the me tab instead.
 */
package com.talnelor.upet.ui.act.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.MainAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FocusOnActTest extends AppTest {

    /**
     * Inserts a two-field row into a server table. Follows read as user_id follows follow_id, and
     * visits as user_id visited visit_id.
     */
    private static void add(String table, String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        server().store.table(table).insert(o);
    }

    @Test
    public void followsFansAndVisitorsFromTheMeTab() {
        // deepCopy leaves user 2's seed row unchanged while the copy gets id 3 and its own
        // nickname.
        JsonObject third = server().store.table("users").get("2").deepCopy();
        third.addProperty("id", "3");
        third.addProperty("nickname", "豆包");
        server().store.table("users").insert(third);
        // Users 1 and 2 follow each other and user 3 follows user 1 only, so user 1 has two fans
        // and at first follows one user.
        add("follows", "user_id", "1", "follow_id", "2");
        add("follows", "user_id", "2", "follow_id", "1");
        add("follows", "user_id", "3", "follow_id", "1");
        // Users 2 and 3 each visited user 1 once, giving the two visitors checked later.
        add("visits", "user_id", "2", "visit_id", "1");
        add("visits", "user_id", "3", "visit_id", "1");
        signIn("1");
        MainAct main = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_ME)).setup().get();
        // idle() lets the me tab finish loading before its rows are tapped.
        idle();

        main.findViewById(R.id.ll_be_focused).performClick();
        // Each me-tab row starts its list screen, and the recorded intent is replayed into a real
        // activity.
        BeFocusedAct fans = Robolectric.buildActivity(BeFocusedAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> fans.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("关注我的人", fans.topBar.getTvTitle().getText().toString());
        // Newest first: user 3, whom user 1 does not follow yet, then user 2.
        TextView followBack = PersonalHomePageActTest.row(fans.recyclerView, 0).findViewById(R.id.tv_focus);
        assertEquals("回关", followBack.getText().toString());
        assertEquals("互相关注", ((TextView) PersonalHomePageActTest.row(fans.recyclerView, 1).findViewById(R.id.tv_focus)).getText().toString());
        // Following user 3 back turns row 0 into a mutual follow once the server answers.
        followBack.performClick();
        waitFor(() -> "互相关注".equals(((TextView) PersonalHomePageActTest.row(fans.recyclerView, 0).findViewById(R.id.tv_focus)).getText().toString()));

        main.findViewById(R.id.ll_focus_on).performClick();
        FocusOnAct follows = Robolectric.buildActivity(FocusOnAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // After the follow-back, user 1 follows users 2 and 3, so the list has two rows, with user
        // 3 first.
        waitFor(() -> follows.recyclerView.getAdapter().getItemCount() == 2);
        PersonalHomePageActTest.row(follows.recyclerView, 0).findViewById(R.id.ll_header).performClick();
        Intent page = shadowOf(follows).getNextStartedActivity();
        assertEquals(PersonalHomePageAct.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("user_id"));

        main.findViewById(R.id.ll_see_me).performClick();
        SeeMeAct visitors = Robolectric.buildActivity(SeeMeAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> visitors.recyclerView.getAdapter().getItemCount() == 2);

        // User 2's fans include user 1: one's own entry opens the me tab.
        BeFocusedAct theirs = Robolectric.buildActivity(BeFocusedAct.class,
                new Intent(context(), BeFocusedAct.class).putExtra("user_id", "2")).setup().get();
        // At this point only user 1 follows user 2, so this list has one row.
        waitFor(() -> theirs.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("关注Ta的人", theirs.topBar.getTvTitle().getText().toString());
        PersonalHomePageActTest.row(theirs.recyclerView, 0).findViewById(R.id.ll_header).performClick();
        Intent meTab = shadowOf(theirs).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), meTab.getComponent().getClassName());
        // The default of -1 makes the assertion fail if the index extra is missing.
        assertEquals(MainAct.POSITION_ME, meTab.getIntExtra("index", -1));
    }
}
