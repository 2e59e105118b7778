/*
 * Tests the city picker. It covers choosing up to three cities from the region list, the running
 * count, removing a chosen city, and returning the choice as a semicolon-joined "city" extra. open
 * builds the picker from an intent and waits until the region list has rows. pickRegion then
 * clicks a region by its shown name. The first test reaches the picker from the home tab's card
 * dialog, hands the result back to the main screen and follows the city into the server store.
 */
package com.talnelor.upet.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.UserBlacksDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChooseLocationActTest extends AppTest {

    /**
     * Tests call pickRegion right after open, so open has to wait until the adapter holds at least
     * one region.
     */
    private static ChooseLocationAct open(Intent intent) {
        ChooseLocationAct act = Robolectric.buildActivity(ChooseLocationAct.class, intent).setup().get();
        ListView regions = act.findViewById(R.id.name_listview);
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() > 0);
        return act;
    }

    /**
     * Each item is a UserBlacksDTO whose nickname holds the region name. The match is clicked with
     * a null view and its position as both position and id. If no item matches, the AssertionError
     * fails the test and names the missing region.
     */
    private static void pickRegion(ChooseLocationAct act, String name) {
        ListView regions = act.findViewById(R.id.name_listview);
        for (int i = 0; i < regions.getAdapter().getCount(); i++) {
            if (name.equals(((UserBlacksDTO) regions.getAdapter().getItem(i)).getNickname())) {
                regions.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void cityChosenForTheStarMatchIsSentWithIt() {
        signIn("1");
        MainAct main = MainActTest.start(0);
        // The home fragment is found by its "tab0" tag, and its card list is expected to hold
        // three cards.
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        RecyclerView cards = home.findViewById(R.id.recyclerView_card_option);
        waitFor(() -> cards.getAdapter().getItemCount() == 3);
        // The second card opens an options dialog. Tapping tv_left on option row 2 starts the
        // picker, and started returns that request.
        MainActTest.row(cards, 1).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.recyclerView);
        MainActTest.row(options, 2).findViewById(R.id.tv_left).performClick();
        Intent request = MainActTest.started(main, ChooseLocationAct.class);

        ChooseLocationAct act = open(request);
        TextView confirm = act.findViewById(R.id.tv_confirm);
        // No city came in with the request, so confirm starts disabled.
        assertFalse(confirm.isEnabled());
        pickRegion(act, "杭州市");
        idle();
        // One chosen city out of a maximum of three gives the 1/3 count.
        assertEquals("我想匹配的朋友所在地1/3", ((TextView) act.findViewById(R.id.tv_choose_content)).getText().toString());
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals("杭州市", result.getStringExtra("city"));

        // Passing the original request to receiveResult makes the main screen get the result as if
        // the picker had finished. Row 2's left label then shows the city, and tapping tv_right
        // submits the star match.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        TextView left = MainActTest.row(options, 2).findViewById(R.id.tv_left);
        assertEquals("杭州市", left.getText().toString());
        MainActTest.row(options, 2).findViewById(R.id.tv_right).performClick();
        waitFor(() -> !server().store.table("star_matches").rows.isEmpty());
        assertEquals("杭州市", server().store.table("star_matches").rows.get(0).get("city").getAsString());
        // The city also heads the user's city history.
        assertEquals("杭州市", server().store.table("search_histories").rows.get(0).get("content").getAsString());
    }

    @Test
    public void atMostThreeCitiesAndAChosenOneCanBeRemoved() {
        signIn("1");
        // The incoming "city" extra is split on ';', so two preset cities give 2/3 and confirm is
        // enabled at once.
        ChooseLocationAct act = open(new Intent(context(), ChooseLocationAct.class).putExtra("city", "杭州;北京"));
        TextView content = act.findViewById(R.id.tv_choose_content);
        assertEquals("我想匹配的朋友所在地2/3", content.getText().toString());
        assertTrue(act.findViewById(R.id.tv_confirm).isEnabled());

        // The first pick reaches 3/3. The second is refused with a toast and the count stays at
        // 3/3.
        pickRegion(act, "成都市");
        pickRegion(act, "上海市");
        assertEquals("最多选中3座城市", ShadowToast.getTextOfLatestToast());
        assertEquals("我想匹配的朋友所在地3/3", content.getText().toString());

        // A tap on a chosen city takes it out again.
        RecyclerView chosen = act.findViewById(R.id.recyclerView_city);
        // Row 0 of the chosen list is the first preset city. Removing it leaves 北京 and 成都市, which
        // are joined in that order, with presets kept exactly as they came in.
        MainActTest.row(chosen, 0).performClick();
        assertEquals("我想匹配的朋友所在地2/3", content.getText().toString());
        act.findViewById(R.id.tv_confirm).performClick();
        assertEquals("北京;成都市", shadowOf(act).getResultIntent().getStringExtra("city"));
    }
}
