/*
 * Tests the main screen. It checks tab switching from the bottom bar, the event bus and a new
 * intent, and it checks the message tab's badge, which adds unread notifications and unread chats.
 * It also holds helpers that other tests reuse. start opens the screen on a tab. row lays out a
 * RecyclerView so the requested view holder exists. started picks out an intent the activity
 * launched. Each tab is a fragment tagged "tab" plus its index, and shown checks whether that
 * fragment is visible.
 */
package com.talnelor.upet.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.event.ChatTotalUnreadCountEvent;
import com.talnelor.upet.dto.event.ChoosePositionEvent;
import com.talnelor.upet.ui.act.release.ReleaseTopicAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActTest extends AppTest {

    /** Opens the main screen on a tab as the sign-in screens do. */
    public static MainAct start(int index) {
        // The "index" extra chooses the tab that is shown first.
        Intent intent = new Intent(context(), MainAct.class).putExtra("index", index);
        MainAct act = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        idle();
        return act;
    }

    /** The item view at position, laid out first where the list has not been yet. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView has view holders only for positions that were laid out. When the position
        // has none, the list is measured 1080 px wide and at most 10000 px tall, then laid out at
        // that height. If the position is still beyond that height, the lookup after this returns
        // null.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The latest screen of that class that act has started (other intents, e.g. permission requests, skipped). */
    public static Intent started(android.app.Activity act, Class<?> screen) {
        Intent intent;
        // Each getNextStartedActivity call takes the next intent off the queue. Non-matching
        // intents, and those without a component, are consumed and dropped, so later calls never
        // see them. The first matching intent is returned.
        while ((intent = shadowOf(act).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static View tab(MainAct act, int position) {
        // The bottom bar is a RecyclerView with one row per tab position, 0 to 4.
        return row(act.findViewById(R.id.recyclerView_bottom), position);
    }

    private static boolean shown(MainAct act, int position) {
        Fragment f = act.getSupportFragmentManager().findFragmentByTag("tab" + position);
        // A tab that was never created has no fragment, and a hidden one reports isVisible false.
        return f != null && f.isVisible();
    }

    @Test
    public void bottomBarSwitchesTabsAndReleaseOpensTheEditor() {
        signIn("1");
        MainAct act = start(0);
        assertTrue(shown(act, 0));
        assertEquals(0, act.getLastPosition());

        // Tapping bottom tab 4 shows its fragment, hides tab 0 and makes getLastPosition report 4.
        tab(act, 4).performClick();
        idle();
        assertTrue(shown(act, 4));
        assertFalse(shown(act, 0));
        assertEquals(4, act.getLastPosition());

        // Other screens ask for a tab through the event bus, e.g. a tap on one's own avatar.
        EventBus.getDefault().post(new ChoosePositionEvent(1));
        idle();
        assertTrue(shown(act, 1));

        // The release button opens the editor and keeps the circle tab.
        tab(act, 2).performClick();
        idle();
        started(act, ReleaseTopicAct.class);
        assertTrue(shown(act, 1));

        // Opening the main screen again with an index switches the running one.
        act.onNewIntent(new Intent(context(), MainAct.class).putExtra("index", 3));
        idle();
        assertTrue(shown(act, 3));
    }

    @Test
    public void messageBadgeAddsUnreadNotificationsAndChats() {
        // An unread interaction notification for user 1 is added before sign-in. The expected
        // count is every unread notification row of user 1, seeded ones included.
        JsonObject like = new JsonObject();
        like.addProperty("from_user_id", "2");
        like.addProperty("handle", "like");
        like.addProperty("content", "赞了你的动态");
        server().store.notify("1", "interaction", like);
        int notifications = server().store.table("notifications")
                .find(n -> "1".equals(n.get("user_id").getAsString()) && !n.get("is_read").getAsBoolean()).size();
        signIn("1");
        MainAct act = start(0);
        TextView badge = tab(act, 3).findViewById(R.id.tv_msg);
        // The chat client's unread count is read so the badge check follows whatever chats the
        // client already holds.
        int chats = EMClient.getInstance().chatManager().getUnreadMessageCount();
        // The badge has to be visible and show the sum. For example, 2 unread notifications and 1
        // unread chat give "3".
        waitFor(() -> badge.getVisibility() == View.VISIBLE && String.valueOf(notifications + chats).equals(badge.getText().toString()));
        assertEquals(String.valueOf(notifications + chats), badge.getText().toString());

        // A chat message from user 2 arrives; the chat screen then asks for a recount.
        EMCallBack none = new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        };
        // Signing in as user 2 to send a text to user 1, then back as user 1, leaves one more
        // unread message for user 1. The posted event makes the screen recount, so the badge goes
        // up by one.
        EMClient.getInstance().loginWithToken("2", "t", none);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", "1"));
        EMClient.getInstance().loginWithToken("1", "t", none);
        EventBus.getDefault().post(new ChatTotalUnreadCountEvent());
        idle();
        // tv_msg is looked up again from the tab row instead of reusing the earlier badge
        // reference.
        assertEquals(String.valueOf(notifications + chats + 1), ((TextView) tab(act, 3).findViewById(R.id.tv_msg)).getText().toString());
    }
}
