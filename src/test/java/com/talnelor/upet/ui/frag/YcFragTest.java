/*
 * Robolectric tests for the home tab of MainAct: its three card options, the star cloud, the
 * star-match dialog and the meet bell. Each test calls home() first. home() signs a user in,
 * starts MainAct on tab 0, stores it in act and waits until the card list holds three rows. The
 * test then clicks through the dialogs with openCard() and option(). It checks what the fake
 * server stored through rows() and coins(), and what the activity started or showed.
 */
package com.talnelor.upet.ui.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaygoo.widget.RangeSeekBar;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.MainActTest;
import com.talnelor.upet.ui.act.home.VoiceMatchAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class YcFragTest extends AppTest {

    /**
     * Set by home() and read by the star-match test to take the started activity, so a test must
     * call home() before using it.
     */
    private MainAct act;

    /** Opens the home tab as a signed-in user and waits for the home page. */
    private View home(String userId) {
        signIn(userId);
        act = MainActTest.start(0);
        View root = act.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        RecyclerView cards = root.findViewById(R.id.recyclerView_card_option);
        // openCard positions 0 and 1 rely on the three card options having loaded, so home()
        // returns only after the adapter reports 3 rows.
        waitFor(() -> cards.getAdapter().getItemCount() == 3);
        return root;
    }

    /** Taps the card option with that title and answers the dialog it opens. */
    private static Dialog openCard(View home, int position) {
        MainActTest.row(home.findViewById(R.id.recyclerView_card_option), position).performClick();
        // idle() lets the work queued by the click run, so the dialog it opens is showing before
        // getLatestDialog is read; otherwise an earlier dialog, or null, could come back.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the row at position in the dialog's recyclerView and then the view with the given id
     * inside that row, such as tv_left or tv_right.
     */
    private static View option(Dialog dialog, int position, int button) {
        return MainActTest.row(dialog.findViewById(R.id.recyclerView), position).findViewById(button);
    }

    private static List<JsonObject> rows(String table, String userId) {
        // Each row is matched on its own user_id if it has one, else on id, so the same helper
        // serves per-user tables and tables keyed by the user, such as wallets.
        return server().store.table(table).find(o -> userId.equals(o.get(o.has("user_id") ? "user_id" : "id").getAsString()));
    }

    private static int coins(String userId) {
        JsonObject w = server().store.table("wallets").get(userId);
        // Spendable star coins are back_credit plus recharge_credit, for example 3 + 4 = 7; a user
        // with no wallets row counts as 0.
        return w == null ? 0 : w.get("back_credit").getAsInt() + w.get("recharge_credit").getAsInt();
    }

    @Test
    public void starMatchStartsTheMatchScreen() {
        View home = home("1");
        // The star cloud holds the users and the centre image.
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.tag_cloud)).getChildCount() >= 2);

        // Same city before the device has a location fix: the server refuses, nothing starts.
        Dialog dialog = openCard(home, 1);
        // Card position 1 opens the star-match dialog.
        assertEquals("星球匹配", ((TextView) dialog.findViewById(R.id.tv_top_title)).getText().toString());
        option(dialog, 1, R.id.tv_right).performClick();
        waitFor(() -> "还没有定位到你的城市".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows("star_matches", "1").isEmpty());

        dialog = openCard(home, 1);
        option(dialog, 0, R.id.tv_right).performClick();
        // A one-element array lets the lambda hand out the intent it found, because a lambda may
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so any earlier start is skipped
        // and polling goes on until the VoiceMatchAct start arrives.
        waitFor(() -> (started[0] = shadowOf(act).getNextStartedActivity()) != null && started[0].getComponent() != null
                && VoiceMatchAct.class.getName().equals(started[0].getComponent().getClassName()));
        Intent next = started[0];
        JsonObject log = rows("star_matches", "1").get(0);
        // The log_id extra must be the id of the star_matches row the server created for user 1.
        assertEquals(log.get("id").getAsString(), next.getStringExtra("log_id"));
        assertEquals(30000L, next.getLongExtra("time", 0));
    }

    @Test
    public void chosenPetGroupAndMeetBellFilterGoToTheServer() {
        View home = home("1");
        // Star match with a pet group: the group picked in the category dialog is sent, and paid for.
        int coins = coins("1");
        Dialog dialog = openCard(home, 1);
        // The left view of row 3 opens the category dialog, and the picked category is shown back
        // on that view.
        option(dialog, 3, R.id.tv_left).performClick();
        idle();
        Dialog categories = ShadowDialog.getLatestDialog();
        MainActTest.row(categories.findViewById(R.id.recyclerView), 1).performClick();
        idle();
        assertEquals("猫咪", ((TextView) option(dialog, 3, R.id.tv_left)).getText().toString());
        option(dialog, 3, R.id.tv_right).performClick();
        waitFor(() -> !rows("star_matches", "1").isEmpty());
        // Category row 1 (猫咪) is stored as group_id "2".
        assertEquals("2", rows("star_matches", "1").get(0).get("group_id").getAsString());
        // The pet-group match costs 5 coins; for example, 20 before leaves 15.
        assertEquals(coins - 5, coins("1"));

        // The meet bell filter: men from 20 to 25, which leaves only the user in the star cloud.
        home.findViewById(R.id.ll_select).performClick();
        // The filter dialog is recognised as the latest dialog that has a tv_sure view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        Dialog select = ShadowDialog.getLatestDialog();
        // Row 0 of the gender list is expected to save as "male".
        MainActTest.row(select.findViewById(R.id.recyclerView), 0).performClick();
        ((RangeSeekBar) select.findViewById(R.id.rsb)).setProgress(20, 25);
        select.findViewById(R.id.tv_sure).performClick();
        // The wait checks the gender and end_age as well, not just that a row exists, so it only
        // ends once this save has reached the server.
        waitFor(() -> !rows("match_filters", "1").isEmpty() && "male".equals(rows("match_filters", "1").get(0).get("gender").getAsString())
                && rows("match_filters", "1").get(0).get("end_age").getAsInt() == 25);
        JsonObject filter = rows("match_filters", "1").get(0);
        assertEquals(20, filter.get("start_age").getAsInt());
        assertEquals(25, filter.get("end_age").getAsInt());
        android.view.ViewGroup cloud = home.findViewById(R.id.tag_cloud);
        // Two children: the one star left after filtering plus the centre image.
        waitFor(() -> cloud.getChildCount() == 2);
    }

    @Test
    public void meetBellWithoutCoinsEndsInAnUnpaidOrder() {
        // The meet bell range costs 10 star coins, more than user 2 holds.
        int coins = coins("2");
        // Precondition on the seeded data: user 2 must hold fewer than the 10 coins the meet bell
        // costs.
        assertTrue(coins < 10);
        View home = home("2");
        Dialog bell = openCard(home, 0);
        option(bell, 0, R.id.tv_right).performClick();
        // The recharge dialog is told apart from the bell dialog by tv_balance, and it must show
        // the user's current coins.
        waitFor(() -> ShadowDialog.getLatestDialog() != bell && ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance) != null);
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(coins), ((TextView) recharge.findViewById(R.id.tv_balance)).getText().toString());
        recharge.findViewById(R.id.tv_confirm).performClick();
        // The next dialog, the one with iv_close, is the payment step; its confirm creates the
        // order.
        waitFor(() -> ShadowDialog.getLatestDialog() != recharge && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The wait ends only once the order carries payment_method, so the order is complete
        // before it is checked.
        waitFor(() -> !rows("orders", "2").isEmpty() && rows("orders", "2").get(0).has("payment_method"));
        idle();

        assertEquals("unpaid", rows("orders", "2").get(0).get("status").getAsString());
        assertEquals(coins, coins("2"));
        // Paying for nothing must leave the meet bell off: either no row or status "0".
        assertTrue(rows("meet_bells", "2").isEmpty() || "0".equals(rows("meet_bells", "2").get(0).get("status").getAsString()));
    }

    @Test
    public void meetBellSwitchesOnWhenPaidAndOffAfterConfirming() {
        View home = home("1");
        View icon = home.findViewById(R.id.iv_meet_bell);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        Dialog bell = openCard(home, 0);
        option(bell, 0, R.id.tv_right).performClick();
        // With enough coins the bell turns on at once: the icon shows and the row's status is "1".
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals("1", rows("meet_bells", "1").get(0).get("status").getAsString());

        // Switching off asks first; "确认关闭" switches it off.
        icon.performClick();
        idle();
        // In this confirm dialog, tv_cancel is the button that switches the bell off.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> icon.getVisibility() == View.INVISIBLE);
        assertEquals("0", rows("meet_bells", "1").get(0).get("status").getAsString());
    }

    @Test
    public void starCloudHoldsAtMost29StarsAfterAReload() {
        // Thirty extra users with phones 13900000000 to 13900000029 and alternating genders, so
        // more users exist than the cloud can show.
        for (int i = 0; i < 30; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("nickname", "星友" + i);
            u.addProperty("phone", "1390000" + String.format("%04d", i));
            u.addProperty("gender", i % 2 == 0 ? "male" : "female");
            server().store.table("users").insert(u);
        }
        View home = home("1");
        android.view.ViewGroup cloud = home.findViewById(R.id.tag_cloud);
        // 29 stars and the centre image.
        waitFor(() -> cloud.getChildCount() == 30);

        // Saving the meet bell filter unchanged reloads the home page and its stars.
        home.findViewById(R.id.ll_select).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "筛选条件已保存".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the reload that follows the saved toast finish, so the count below is taken after
        // the stars are rebuilt.
        idle();
        assertEquals(30, cloud.getChildCount());
    }
}
