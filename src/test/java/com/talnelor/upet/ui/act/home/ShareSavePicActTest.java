/*
 * Opens the poster screen for adopt record a1 and waits for three asynchronous results: a drawable
 * in iv, the bottom bar becoming visible, and two rows in the share list.
 */
package com.talnelor.upet.ui.act.home;

import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.circle.CircleTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareSavePicActTest extends CircleTest {

    @Test
    public void posterOfARecordIsMadeAndShownWithTheShareRow() {
        loadConfig();
        signIn("1");
        // As the adoption detail opens it for its record.
        Intent intent = new Intent(context(), ShareSavePicAct.class).putExtra("topic_type", "adopt").putExtra("topic_id", "a1");
        ShareSavePicAct act = Robolectric.buildActivity(ShareSavePicAct.class, intent).setup().get();
        ImageView poster = act.findViewById(R.id.iv);
        // A null drawable means the poster is not built yet; waitFor polls until one is set.
        waitFor(() -> poster.getDrawable() != null);
        waitFor(() -> act.findViewById(R.id.fl_bottom).getVisibility() == View.VISIBLE);
        // The share row counts its platform rows; two are expected, as in the video share dialog.
        assertEquals(2, count((RecyclerView) act.findViewById(R.id.recyclerView)));
    }
}
