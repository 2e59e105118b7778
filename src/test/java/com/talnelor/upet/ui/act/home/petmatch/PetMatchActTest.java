/*
 * Tests the pet-match screen PetMatchAct, whose tabs are PetMatchFrag fragments keyed by a
 * category_id argument. The helpers find a tab by category, read post ids from a grid's
 * PetMatchAdapter, draw one row by creating and binding a view holder, and advance the main
 * looper. As user 2, the first test checks both tabs, changes the city through LocationCityAct's
 * result and deletes a post via the confirm dialog. As user 1, the second checks that delete shows
 * only on the user's own post and that the server answers 403 for another user's post.
 */
package com.talnelor.upet.ui.act.home.petmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.home.BreedsDTO;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.home.LocationCityAct;
import com.talnelor.upet.ui.adapter.home.petmatch.PetMatchAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PetMatchActTest extends AppTest {

    /** The tab of one pet category, once PetMatchAct has built it from the server's categories. */
    static PetMatchFrag tab(PetMatchAct act, String categoryId) {
        // Scans the fragments attached at this moment and returns null while the tab for
        // categoryId is not built, which callers poll for.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof PetMatchFrag && categoryId.equals(f.getArguments().getString("category_id"))) {
                return (PetMatchFrag) f;
            }
        }
        return null;
    }

    /** Ids of the posts a breeding grid shows. */
    static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        // Reads the adapter's data list rather than drawn views, so ids include rows that are off
        // screen.
        for (BreedsDTO b : ((PetMatchAdapter) rv.getAdapter()).getList()) {
            ids.add(b.getId());
        }
        return ids;
    }

    /** The row the list draws at position (made and bound by the list's adapter). */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // Creating and binding a holder draws the row without a layout pass; position must be
        // below the adapter's item count.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    public static void later(long ms) {
        // Runs main-looper tasks that fall due within ms milliseconds of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listsCategoriesPicksCityAndDeletesOwnPost() {
        signIn("2");
        PetMatchAct act = Robolectric.buildActivity(PetMatchAct.class).setup().get();
        // Category 1 must show three posts and category 2 one before any check.
        waitFor(() -> tab(act, "1") != null && ids(tab(act, "1").recyclerView).size() == 3
                && tab(act, "2") != null && ids(tab(act, "2").recyclerView).size() == 1);
        PetMatchFrag cats = tab(act, "1");
        assertEquals(Arrays.asList("b1", "b2", "b3"), ids(cats.recyclerView));
        assertEquals(Arrays.asList("b4"), ids(tab(act, "2").recyclerView));

        act.llLocation.performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(LocationCityAct.class.getName(), pick.getComponent().getClassName());
        // Delivers LocationCityAct's result as if 杭州市 had been chosen.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "杭州市"));
        assertEquals("杭州市", act.tvCity.getText().toString());
        // Advances 500 ms of looper time so any delayed reload can run before polling.
        later(500);
        // After the city change only b1 and b3 remain in the cats tab.
        waitFor(() -> ids(cats.recyclerView).equals(Arrays.asList("b1", "b3")));

        // Row 1 is now b3, user 2's own post, so its delete button works.
        row(cats.recyclerView, 1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ids(cats.recyclerView).equals(Arrays.asList("b1")));
        // b3 is gone from the store, not only from the grid.
        assertEquals(null, server().store.table("breeds").get("b3"));
    }

    @Test
    public void onlyOwnPostsCanBeDeleted() throws Exception {
        signIn("1");
        PetMatchAct act = Robolectric.buildActivity(PetMatchAct.class).setup().get();
        waitFor(() -> tab(act, "1") != null && ids(tab(act, "1").recyclerView).size() == 3);
        RecyclerView cats = tab(act, "1").recyclerView;
        // Row 0 (b1) belongs to another user and hides delete; row 1 (b2) is user 1's own post.
        assertEquals(View.GONE, row(cats, 0).findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.VISIBLE, row(cats, 1).findViewById(R.id.tv_delete).getVisibility());

        // The server refuses another user's post even when asked directly.
        assertEquals(403, NetworkClient.getService(HomeInterface.class).deleteBreeds(Global.getAuth(), "b1")
                .execute().code());
        // The delete endpoint, called directly with user 1's auth, answers 403, and b1 survives
        // the refused call.
        assertNotNull(server().store.table("breeds").get("b1"));
    }
}
