/*
 * Tests the message tab of MainAct against data seeded in the test server's store. User 1 has two
 * interaction rows and three notification categories with unread counts; user 2 has no
 * notifications. openMessageTab builds MainAct on the message position and finds the fragment by
 * the tag "tab" plus that position. unread joins a category's name and count, so one string
 * comparison checks both. Every check that depends on loaded data polls with waitFor.
 */
package com.talnelor.upet.ui.act.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.dto.response.msg.NotificationsCategoryDTO;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.circle.TopicDetailAct;
import com.talnelor.upet.ui.adapter.msg.LayoutMsgTopAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageSubFragTest extends AppTest {

    /**
     * The activity is handed back through a one-element array because the return value is already
     * the fragment, and callers need both.
     */
    private static MessageSubFrag openMessageTab(MainAct[] act) {
        Intent intent = new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_MESSAGE);
        act[0] = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        idle();
        return (MessageSubFrag) act[0].getSupportFragmentManager().findFragmentByTag("tab" + MainAct.POSITION_MESSAGE);
    }

    /**
     * The category index is the adapter position, so 0, 1 and 2 follow the order in which the top
     * adapter lists the categories.
     */
    private static String unread(MessageSubFrag frag, int category) {
        LayoutMsgTopAdapter top = (LayoutMsgTopAdapter) frag.recyclerViewMsgTop.getAdapter();
        NotificationsCategoryDTO.CategoryDTO c = top.getList().get(category);
        return c.getName() + ":" + c.getUnread_count();
    }

    /**
     * Measures the list and lays it out at 1080×1920 so view holders exist. Without a layout pass,
     * findViewHolderForAdapterPosition returns null and reading itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void notificationsAreListedByCategoryAndReadOnOpening() {
        signIn("1");
        MainAct[] act = new MainAct[1];
        MessageSubFrag frag = openMessageTab(act);
        // Both lists are awaited together: 2 interaction rows and 3 category tiles.
        waitFor(() -> frag.recyclerViewInteractive.getAdapter().getItemCount() == 2
                && frag.recyclerViewMsgTop.getAdapter().getItemCount() == 3);
        assertEquals("互动消息:1", unread(frag, 0));
        assertEquals("动态消息:2", unread(frag, 1));
        assertEquals("系统通知:1", unread(frag, 2));

        // The unread reply opens its topic and is marked read; the category count follows.
        row(frag.recyclerViewInteractive, 0).performClick();
        Intent next = shadowOf(act[0]).getNextStartedActivity();
        assertEquals(TopicDetailAct.class.getName(), next.getComponent().getClassName());
        // The stored record n1 turning read shows that the click reached the server. The category
        // counter is then expected to drop from 1 to 0.
        waitFor(() -> server().store.table("notifications").get("n1").get("is_read").getAsBoolean());
        waitFor(() -> unread(frag, 0).equals("互动消息:0"));

        // The system category lists its notices in place of the interactions.
        row(frag.recyclerViewMsgTop, 2).performClick();
        waitFor(() -> frag.recyclerViewSystemInforms.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, frag.smartRefreshLayoutSystemInforms.getVisibility());
        assertEquals(View.GONE, frag.smartRefreshLayoutInteractive.getVisibility());
    }

    @Test
    public void aUserWithoutNotificationsSeesTheEmptyList() {
        // User 2 has no seeded notifications, yet all three category tiles still load, with count
        // 0.
        signIn("2");
        MainAct[] act = new MainAct[1];
        MessageSubFrag frag = openMessageTab(act);
        waitFor(() -> frag.llEmptyInteractive.getVisibility() == View.VISIBLE);
        assertEquals("没有互动消息~", frag.tvEmptyInteractive.getText().toString());
        waitFor(() -> frag.recyclerViewMsgTop.getAdapter().getItemCount() == 3);
        assertEquals("互动消息:0", unread(frag, 0));
    }

}
