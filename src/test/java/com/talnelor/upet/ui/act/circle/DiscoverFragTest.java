/*
 * Tests the circle tab of the main screen: the category pages in a ViewPager, toggling a like on a
 * topic, and loading a further page on pull-up. circle starts MainAct on index 1 and waits for the
 * pager's adapter to be set. tab takes the DiscoverSubFrag behind a page. liked looks up user 1's
 * like of a topic in the server store and is null when there is none.
 */
package com.talnelor.upet.ui.act.circle;

import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.pullUp;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.MainAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiscoverFragTest extends AppTest {

    /** The circle tab of the main screen, once its category tabs have arrived. */
    private static ViewPager circle() {
        Intent intent = new Intent(context(), MainAct.class).putExtra("index", 1);
        MainAct act = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        ViewPager pager = act.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    private static DiscoverSubFrag tab(ViewPager pager, int i) {
        // The pager's adapter is a FragmentPagerItemAdapter, whose getPage gives the fragment at
        // that position.
        return (DiscoverSubFrag) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i);
    }

    private static JsonObject liked(String topic) {
        return server().store.table("topic_likes").first(l -> topic.equals(l.get("topic_id").getAsString())
                && "1".equals(l.get("user_id").getAsString()));
    }

    @Test
    public void circleTabListsEachCategoryAndTogglesLikes() {
        signIn("1");
        ViewPager pager = circle();
        // Three category pages are expected, with the third titled 狗狗.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("狗狗", pager.getAdapter().getPageTitle(2));
        RecyclerView all = tab(pager, 0).recyclerView;
        RecyclerView dogs = tab(pager, 2).recyclerView;
        // The first page lists every topic (3) while the dog page lists one.
        waitFor(() -> count(all) == 3 && count(dogs) == 1);
        assertEquals("今天带狗狗去公园啦", ((TextView) row(dogs, 0).findViewById(R.id.tv_intro)).getText());

        // Topic 101 is liked by user 1 with one like: a tap takes the like back, a second gives it again.
        TextView likes = row(all, 0).findViewById(R.id.tv_prise);
        assertEquals("1", likes.getText());
        row(all, 0).findViewById(R.id.ll_prise).performClick();
        waitFor(() -> "点赞".equals(((TextView) row(all, 0).findViewById(R.id.tv_prise)).getText().toString()));
        assertNull(liked("101"));
        assertEquals(0, server().store.table("topics").get("101").get("like_count").getAsInt());
        row(all, 0).findViewById(R.id.ll_prise).performClick();
        waitFor(() -> "1".equals(((TextView) row(all, 0).findViewById(R.id.tv_prise)).getText().toString()));
        assertNotNull(liked("101"));
    }

    @Test
    public void pullingUpAppendsTheNextPage() throws ReflectiveOperationException {
        // The 22 added topics plus the 3 already listed give 25. The first page shows 20 and one
        // pull-up adds the remaining 5.
        for (int i = 0; i < 22; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("user_id", "2");
            t.addProperty("body", "第" + i + "条");
            t.addProperty("perms", "1");
            t.add("images", new JsonArray());
            t.add("tags", new JsonArray());
            server().store.table("topics").insert(t);
        }
        signIn("1");
        DiscoverSubFrag all = tab(circle(), 0);
        waitFor(() -> count(all.recyclerView) == 20);
        pullUp(all.smartRefreshLayout);
        waitFor(() -> count(all.recyclerView) == 25);
        // The last page is reached: a further pull asks for nothing more.
        pullUp(all.smartRefreshLayout);
        idle();
        assertEquals(25, count(all.recyclerView));
    }
}
