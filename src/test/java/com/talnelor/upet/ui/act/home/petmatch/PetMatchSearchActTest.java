/*
 * Checks that the pet-match search screen, opened from the home screen's search bar, narrows posts
 * by typed words and by the filter dialog. The home screen is built first and the test waits for
 * the global breed filter and its tab "1" before tapping search. Each text change is given 500 ms
 * before the list is checked, and clearing the text brings back all four posts.
 */
package com.talnelor.upet.ui.act.home.petmatch;

import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.ids;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.later;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PetMatchSearchActTest extends AppTest {

    @Test
    public void searchesByWordsAndFilters() {
        signIn("1");
        PetMatchAct home = Robolectric.buildActivity(PetMatchAct.class).setup().get();
        waitFor(() -> Global.getBreedsFilterDTO() != null && PetMatchActTest.tab(home, "1") != null);
        home.llSearch.performClick();
        PetMatchSearchAct act = Robolectric.buildActivity(PetMatchSearchAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> ids(act.recyclerView).size() == 4);

        act.etSearch.setText("英短");
        // Moves time on 500 ms so the delayed search on the new text can run; checking earlier
        // would see the old list.
        later(500);
        waitFor(() -> ids(act.recyclerView).equals(Arrays.asList("b1")));
        act.etSearch.setText("没有这种宠物");
        later(500);
        // A word that matches no post shows the empty view.
        waitFor(() -> act.llEmpty.getVisibility() == View.VISIBLE);
        act.etSearch.setText("");
        later(500);
        waitFor(() -> ids(act.recyclerView).size() == 4);

        // Girls in heat: the second gender choice and the first estrus choice after "不限".
        act.llSelect.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Index 2 is the second gender choice because index 0 is "不限"; with the time choice below,
        // only b3 matches both.
        row((RecyclerView) filter.findViewById(R.id.recyclerView_gender), 2).findViewById(R.id.tv_name).performClick();
        row((RecyclerView) filter.findViewById(R.id.recyclerView_time), 1).findViewById(R.id.tv_name).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // The filter is applied only when the dialog's confirm is tapped.
        waitFor(() -> ids(act.recyclerView).equals(Arrays.asList("b3")));
    }
}
