/*
 * Tests the list of looks in LooksAct at a faked position. The first test waits for the first of
 * four tabs to show three looks. It checks that the distance dialog refuses a confirm without a
 * distance and that 10 km keeps one look. A search with the distance still set must show the empty
 * view, and resetting the distance must find the Hangzhou look. The second test sets Hangzhou as
 * the located city and expects the first tab to list only that city's look.
 */
package com.talnelor.upet.ui.act.home.looks;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.home.looks.DistanceSelectDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LooksActTest extends AppTest {

    /**
     * Only lat, lng and city are set by these tests, so only they are cleared.
     */
    @After
    public void forgetPosition() {
        System.clearProperty("upet.location.lat");
        System.clearProperty("upet.location.lng");
        System.clearProperty("upet.location.city");
    }

    @Test
    public void listByDistanceAndSearch() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("upet.location.lat", "23.1291");
        System.setProperty("upet.location.lng", "113.2644");
        signIn("1");
        LooksAct act = Robolectric.buildActivity(LooksAct.class).setup().get();
        // getPage can return null before a tab's fragment exists, which is why the wait checks it
        // first.
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) act.viewPager.getAdapter();
        waitFor(() -> tabs.getPage(0) != null && count(((LooksFrag) tabs.getPage(0)).recyclerView) == 3);
        LooksFrag all = (LooksFrag) tabs.getPage(0);
        assertEquals(4, tabs.getCount());
        // The screen's latitude is the property value, string for string.
        assertEquals("23.1291", act.getLat());

        // Confirming without a distance is refused; 10 km around Guangzhou leaves the dog lost there.
        act.llSelect.performClick();
        // Tapping the select area must open the distance dialog.
        assertTrue(dialog() instanceof DistanceSelectDialog);
        click(R.id.tv_confirm);
        // No distance is chosen yet, so confirming only shows this toast.
        assertEquals("请选择距离", ShadowToast.getTextOfLatestToast());
        ((RangeSeekBar) dialog().findViewById(R.id.rsb)).setProgress(40);
        // After progress 40 the tv_10 label must be visible before the second confirm.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.tv_10).getVisibility());
        click(R.id.tv_confirm);
        waitFor(() -> count(all.recyclerView) == 1);
        assertEquals("寻找走失的小黑", ((TextView) row(all.recyclerView, 0).findViewById(R.id.tv_title)).getText().toString());

        // A search for a cat lost in Hangzhou finds nothing nearby, and everywhere once the distance is reset.
        act.etSearch.setText("雪球");
        // Advances fake main-looper time by 600 ms so any delayed task posted by the text change
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The 10 km filter still applies, so the search finds nothing and the empty view shows.
        waitFor(() -> all.llEmpty.getVisibility() == View.VISIBLE);
        act.llSelect.performClick();
        click(R.id.tv_reset);
        // Both the count and the list's visibility are checked, because the empty view was showing
        // a moment before.
        waitFor(() -> count(all.recyclerView) == 1 && all.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("寻找白色波斯猫雪球", ((TextView) row(all.recyclerView, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void locatedCityFiltersTheTabs() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Hangzhou coordinates plus a city name; the city label must switch to it once the fix
        // arrives.
        System.setProperty("upet.location.lat", "30.2741");
        System.setProperty("upet.location.lng", "120.1551");
        System.setProperty("upet.location.city", "杭州市");
        signIn("1");
        LooksAct act = Robolectric.buildActivity(LooksAct.class).setup().get();
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) act.viewPager.getAdapter();
        // Once the fix arrives, the tabs show only the looks of the located city.
        waitFor(() -> "杭州市".equals(act.tvCity.getText().toString()) && tabs.getPage(0) != null
                && count(((LooksFrag) tabs.getPage(0)).recyclerView) == 1);
        LooksFrag all = (LooksFrag) tabs.getPage(0);
        // The only look left is the Hangzhou cat, the one the first test needed a reset to find.
        assertEquals("寻找白色波斯猫雪球", ((TextView) row(all.recyclerView, 0).findViewById(R.id.tv_title)).getText().toString());
    }
}
