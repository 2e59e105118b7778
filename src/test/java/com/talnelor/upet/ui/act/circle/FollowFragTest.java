/*
 * Tests FollowFrag in a bare FragmentActivity. It covers the feed of followed users' topics with a
 * row of followed tags above it, taps that open the tag and chat screens, and a refresh that picks
 * up a tag followed later. host sets the "type" argument and attaches the fragment. insert builds
 * a store row from alternating key and value strings.
 */
package com.talnelor.upet.ui.act.circle;

import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talnelor.upet.ui.act.msg.ChatAct;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * No screen of the app hosts FollowFrag (the circle tab is DiscoverFrag), so it is put in a bare activity.
 */
public class FollowFragTest extends CircleTest {

    /**
     * Arguments must be set before the fragment is added. commitNow attaches it synchronously, so
     * its views exist when host returns; RecommendFragTest reuses this.
     */
    static FragmentActivity host(Fragment frag, String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        frag.setArguments(args);
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        return act;
    }

    private static void insert(String table, String... kv) {
        JsonObject o = new JsonObject();
        // Keys and values alternate, so an odd count of strings throws
        // ArrayIndexOutOfBoundsException at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        server().store.table(table).insert(o);
    }

    @Test
    public void followFeedHoldsFollowedUsersAndTags() {
        // User 1 follows user 2 and tag t4, which is expected to give three topics and one tag
        // row.
        insert("follows", "user_id", "1", "follow_id", "2");
        insert("tag_follows", "tag_id", "t4", "user_id", "1");
        signIn("1");
        FollowFrag frag = new FollowFrag();
        FragmentActivity act = host(frag, "follow");
        waitFor(() -> count(frag.recyclerView) == 3 && count(frag.recyclerViewTag) == 1);
        assertEquals("# 新手养宠", ((TextView) row(frag.recyclerViewTag, 0)).getText().toString());

        // Each getNextStartedActivity call takes one intent. The tag row starts TopicsTagAct and
        // the first topic's chat button starts ChatAct.
        row(frag.recyclerViewTag, 0).performClick();
        assertEquals(TopicsTagAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        row(frag.recyclerView, 0).findViewById(com.talnelor.upet.R.id.tv_chat).performClick();
        assertEquals(ChatAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tagsFollowedLaterShowAfterARefresh() throws ReflectiveOperationException {
        insert("follows", "user_id", "1", "follow_id", "2");
        signIn("1");
        FollowFrag frag = new FollowFrag();
        host(frag, "follow");
        waitFor(() -> count(frag.recyclerView) > 0);
        // With no followed tags, the tag list is GONE.
        assertEquals(View.GONE, frag.recyclerViewTag.getVisibility());

        insert("tag_follows", "tag_id", "t4", "user_id", "1");
        // The user pulls the feed down.
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((OnRefreshListener) f.get(frag.smartRefreshLayout)).onRefresh(frag.smartRefreshLayout);
        waitFor(() -> count(frag.recyclerViewTag) == 1);
        assertEquals(View.VISIBLE, frag.recyclerViewTag.getVisibility());
    }
}
