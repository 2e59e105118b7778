/*
 * Checks the city picker, which hands the chosen city back to its caller as RESULT_OK with a city
 * extra. open() builds it as callers do and waits until both the region list and the recent-cities
 * row have content. One case picks a recent city for user 1. The other, for user 2 with no
 * history, checks that regions are ordered by their first letters and that picking one returns its
 * name.
 */
package com.talnelor.upet.ui.act.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.UserBlacksDTO;
import com.talnelor.upet.ui.act.MainActTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocationCityActTest extends AppTest {

    private static LocationCityAct open() {
        // As the adoption and pet match lists open it, with their current city.
        Intent intent = new Intent(context(), LocationCityAct.class).putExtra("city", "上海市");
        LocationCityAct act = Robolectric.buildActivity(LocationCityAct.class, intent).setup().get();
        ListView regions = act.findViewById(R.id.name_listview);
        RecyclerView recent = act.findViewById(R.id.recyclerView);
        // The region ListView has no adapter until it loads, so that is checked before the recent
        // list is counted.
        waitFor(() -> regions.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        return act;
    }

    @Test
    public void recentCityIsPickedFromTheUsersHistory() {
        signIn("1");
        LocationCityAct act = open();
        // tv_city shows the city passed in the extra, not one from the history.
        assertEquals("上海市", ((TextView) act.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView recent = act.findViewById(R.id.recyclerView);
        assertEquals(2, recent.getAdapter().getItemCount());
        // Each recent row is itself a TextView, hence the direct cast.
        TextView first = (TextView) MainActTest.row(recent, 0);
        assertEquals("杭州市", first.getText().toString());
        first.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("杭州市", shadowOf(act).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void regionsAreSortedByPinyinAndPickable() {
        signIn("2");
        Intent intent = new Intent(context(), LocationCityAct.class).putExtra("city", "上海市");
        LocationCityAct act = Robolectric.buildActivity(LocationCityAct.class, intent).setup().get();
        ListView regions = act.findViewById(R.id.name_listview);
        waitFor(() -> regions.getAdapter() != null);
        // idle() lets the recent-cities request finish, so a zero below means empty rather than
        // not loaded yet.
        idle();
        // User 2 has no city history, so the recent row stays empty.
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // An empty string compares below or equal to any string, so the first row always passes.
        String previous = "";
        for (int i = 0; i < regions.getAdapter().getCount(); i++) {
            // Each region row is a UserBlacksDTO: fistLetter is the sort key checked here, and
            // getNickname holds the region name.
            String letter = ((UserBlacksDTO) regions.getAdapter().getItem(i)).fistLetter;
            // Each letter must equal or follow the one before; for example, A, A, B passes but B,
            // A fails.
            assertEquals(true, previous.compareTo(letter) <= 0);
            previous = letter;
        }
        // performItemClick with a null view fires the list's item listener for position 0.
        regions.performItemClick(null, 0, 0);
        assertEquals(((UserBlacksDTO) regions.getAdapter().getItem(0)).getNickname(),
                shadowOf(act).getResultIntent().getStringExtra("city"));
    }
}
