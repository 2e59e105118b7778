/*
 * Tests the adoption list screen and the own-offers list in MorePetAct; both are built from
 * AdoptFrag tabs in a FragmentPagerItemAdapter, and tab() reaches the first one. The cases cover
 * the city picker result, the gender filter, the search box, paging past 20 rows, deleting and
 * adding one's own offer, and a location fix that arrives after loading. Location is fed through
 * upet.location system properties, which forgetPosition clears after each test.
 */
package com.talnelor.upet.ui.act.home.adopt;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.pullUp;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.event.ReleaseForAdoptSuccessEvent;
import com.talnelor.upet.ui.act.me.pet.MorePetAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AdoptActTest extends AppTest {

    @After
    public void forgetPosition() {
        // System properties last for the whole JVM; without this, a later test would start with
        // the Guangzhou fix.
        System.clearProperty("upet.location.lat");
        System.clearProperty("upet.location.lng");
        System.clearProperty("upet.location.city");
    }

    /** The first tab ("全部") of a pager of AdoptFrag tabs. */
    private static AdoptFrag tab(androidx.viewpager.widget.ViewPager pager) {
        // Null until the pager has an adapter, so callers check it inside waitFor before counting
        // rows.
        return pager.getAdapter() == null ? null : (AdoptFrag) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0);
    }

    private static String title(RecyclerView list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listFollowsCityAndFilters() {
        signIn("1");
        AdoptAct act = Robolectric.buildActivity(AdoptAct.class).setup().get();
        // The pager can exist before its data, so the wait covers both the tab and its three
        // loaded rows.
        waitFor(() -> tab(act.viewPager) != null && count(tab(act.viewPager).recyclerView) == 3);
        AdoptFrag all = tab(act.viewPager);
        // Four pages are expected; only the first is exercised.
        assertEquals(4, act.viewPager.getAdapter().getCount());
        // tv_delete is hidden on the general list; only the own-offers list shows it.
        assertEquals(View.GONE, row(all.recyclerView, 0).findViewById(R.id.tv_delete).getVisibility());

        act.llLocation.performClick();
        // The picker is started for a result, and the test answers it directly without opening
        // LocationCityAct.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("city", "广州市"));
        // Advancing the clock by 600 ms lets any work posted with a delay after the result run;
        // waitFor then waits for the two Guangzhou rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> count(all.recyclerView) == 2);
        assertEquals("广州市", act.tvCity.getText().toString());

        // Filter: girls only ("2_1"); of the two Guangzhou pets, only the three-colour cat is one.
        act.llSelect.performClick();
        // Row 2 of the gender list is the girls-only choice; its tv_name takes the click, not the
        // row itself.
        row(dialog().findViewById(R.id.recyclerView_gender), 2).findViewById(R.id.tv_name).performClick();
        click(R.id.tv_confirm);
        waitFor(() -> count(all.recyclerView) == 1);
        assertEquals("三花猫妹妹找个温暖的家", title(all.recyclerView, 0));

        // A search that no girl in Guangzhou matches leaves the empty view.
        act.etSearch.setText("蓝猫");
        // As after the city pick, 600 ms are run so that any delayed work after typing can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The city and filter chosen above still apply, so no row matches and llEmpty shows.
        waitFor(() -> all.llEmpty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pagesAndOwnOffers() throws Exception {
        // The 21 offers from user 2 are stored before the screen opens, so they are in its first
        // load.
        for (int i = 0; i < 21; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("user_id", "2");
            a.addProperty("title", "待领养 " + i);
            a.addProperty("category_id", "2");
            a.addProperty("region", "四川省-成都市-武侯区");
            a.add("images", new JsonArray());
            server().store.table("adopts").insert(a);
        }
        signIn("1");
        AdoptAct act = Robolectric.buildActivity(AdoptAct.class).setup().get();
        // Twenty rows make one page; the remaining rows wait for a pull-up.
        waitFor(() -> tab(act.viewPager) != null && count(tab(act.viewPager).recyclerView) == 20);
        AdoptFrag all = tab(act.viewPager);
        pullUp(all.smartRefreshLayout);
        // After loading more there are 24 rows: the 3 seeded rows plus the 21 added, of which the
        // first page showed 20.
        waitFor(() -> count(all.recyclerView) == 24);

        // One's own offers (MorePetAct's first tab) carry a delete button, and only the owner's one goes.
        MorePetAct more = Robolectric.buildActivity(MorePetAct.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = more.findViewById(R.id.viewPager);
        waitFor(() -> tab(pager) != null && count(tab(pager).recyclerView) == 1);
        RecyclerView mine = tab(pager).recyclerView;
        assertEquals("英短蓝猫送养", title(mine, 0));
        // Delete asks for confirmation; click() presses tv_confirm in that latest dialog.
        row(mine, 0).findViewById(R.id.tv_delete).performClick();
        click(R.id.tv_confirm);
        waitFor(() -> count(mine) == 0);
        // A null from get shows the server removed a1, the offer just deleted.
        assertNull(server().store.table("adopts").get("a1"));
    }

    @Test
    public void ownOffersLeaveTheEmptyViewOnceOneIsReleased() {
        // a1 is user 1's only offer, so removing it makes the own-offers list start empty.
        server().store.table("adopts").remove("a1");
        signIn("1");
        MorePetAct more = Robolectric.buildActivity(MorePetAct.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = more.findViewById(R.id.viewPager);
        // llEmpty02 is this tab's empty view, distinct from the llEmpty checked on the main list.
        waitFor(() -> tab(pager) != null && tab(pager).llEmpty02.getVisibility() == View.VISIBLE);
        AdoptFrag mine = tab(pager);

        // As a release does: the offer is stored, then the list reloads.
        JsonObject a = new JsonObject();
        a.addProperty("user_id", "1");
        a.addProperty("title", "橘猫送养");
        a.addProperty("category_id", "1");
        a.addProperty("region", "四川省-成都市-武侯区");
        a.add("images", new JsonArray());
        server().store.table("adopts").insert(a);
        // The event makes the tab reload, and that reload then finds the offer inserted before it.
        EventBus.getDefault().post(new ReleaseForAdoptSuccessEvent());
        waitFor(() -> count(mine.recyclerView) == 1);
        // The list and the empty view are toggled separately, so both are checked.
        assertEquals(View.VISIBLE, mine.recyclerView.getVisibility());
        assertEquals(View.GONE, mine.llEmpty02.getVisibility());
    }

    @Test
    public void aLocationFixAfterTheTabsLoadedFiltersThem() {
        // Location permission is granted so the screen may request a fix; the position itself
        // comes from the properties set below.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn("1");
        AdoptAct act = Robolectric.buildActivity(AdoptAct.class).setup().get();
        waitFor(() -> tab(act.viewPager) != null && count(tab(act.viewPager).recyclerView) == 3);
        // The device finds its position only once the tabs have loaded.
        System.setProperty("upet.location.lat", "23.1291");
        System.setProperty("upet.location.lng", "113.2644");
        System.setProperty("upet.location.city", "广州市");
        // startLocation is called again after the properties are set, so this fix lands after the
        // tabs have loaded.
        act.mLocationClient.startLocation();
        // The fix switches the city to Guangzhou, and the first tab reloads to its two rows, as in
        // the picker case.
        waitFor(() -> "广州市".equals(act.tvCity.getText().toString()) && count(tab(act.viewPager).recyclerView) == 2);
    }
}
