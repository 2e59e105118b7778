/*
 * Tests a profile page for another user and for oneself. It also provides three helpers that other
 * tests reuse: open builds the page for a user id, row lays out a list so a bound view exists for
 * a position, and confirm taps the confirm button of the newest dialog. Together the tests cover
 * following and unfollowing with the fan count, liking a topic, the special-care and report menu,
 * visit recording, remarks, reusing the page through a new intent, and sharing a profile that
 * failed to load.
 */
package com.talnelor.upet.ui.act.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PersonalHomePageActTest extends AppTest {

    public static PersonalHomePageAct open(String userId) {
        return Robolectric.buildActivity(PersonalHomePageAct.class,
                new Intent(context(), PersonalHomePageAct.class).putExtra("user_id", userId)).setup().get();
    }

    /**
     * Without a measure and layout pass the list has no bound holders, so
     * findViewHolderForAdapterPosition would return null. The 1080×1920 bounds make the first rows
     * visible. A position that does not fit in them would still be null.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * This assumes the newest dialog has a tv_confirm view.
     */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void anotherUsersPageFollowsLikesAndOperates() {
        signIn("1");
        PersonalHomePageAct act = open("2");
        // The wait covers both the profile fields and the two topics, which load separately.
        waitFor(() -> "阿黄".equals(act.tvNickName.getText().toString()) && act.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("70", act.tvCompatibility.getText().toString());
        assertEquals("撸猫", act.tvTag1.getText().toString());
        assertEquals("0", act.tvBeFocused.getText().toString());
        // The visit is recorded for user 2's visitors.
        assertNotNull(server().store.table("visits").first(v -> "1".equals(v.get("user_id").getAsString())
                && "2".equals(v.get("visit_id").getAsString())));

        // Follow, then unfollow: the fans count follows the server.
        act.llHomePageFocus.performClick();
        // Following, like unfollowing, goes through a confirmation dialog.
        confirm();
        waitFor(() -> "取消关注".equals(act.tvHomePageFocus.getText().toString()));
        assertEquals("1", act.tvBeFocused.getText().toString());
        // A follow also writes a notification with handle "follow" for the followed user.
        assertTrue(server().store.table("notifications").first(n -> "2".equals(n.get("user_id").getAsString())
                && "follow".equals(n.get("handle").getAsString())) != null);
        act.llHomePageFocus.performClick();
        confirm();
        waitFor(() -> "关注".equals(act.tvHomePageFocus.getText().toString()));
        // The fan count drops back to 0 after the unfollow.
        assertEquals("0", act.tvBeFocused.getText().toString());

        // Like a topic of the page.
        row(act.recyclerView, 0).findViewById(R.id.ll_prise).performClick();
        // The like count goes from 0 to 1 once the server records the like.
        waitFor(() -> "1".equals(((android.widget.TextView) row(act.recyclerView, 0).findViewById(R.id.tv_prise)).getText().toString()));

        // The operations: special care, then report.
        act.flMore.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_care).performClick();
        // Tapping care in the menu writes exactly one row into "cares".
        waitFor(() -> server().store.table("cares").rows.size() == 1);
        // The menu shows the state of the profile read again after the change.
        waitFor(() -> {
            // The menu is reopened on every check, so each try reads a fresh dialog until the
            // label reflects the reloaded profile.
            act.flMore.performClick();
            return "取消特别关心".equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_care)).getText().toString());
        });
        // The report entry is tapped in the newest dialog, which is the menu opened by the last
        // check.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report).performClick();
        assertEquals(OpinionFeedbackAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onesOwnPageIsNotAVisitAndARemarkReplacesTheName() {
        signIn("1");
        PersonalHomePageAct own = open("1");
        waitFor(() -> "小橘".equals(own.tvNickName.getText().toString()));
        // One's own page shows 100 and records no visit.
        assertEquals("100", own.tvCompatibility.getText().toString());
        assertTrue(server().store.table("visits").rows.isEmpty());

        JsonObject remark = new JsonObject();
        remark.addProperty("user_id", "1");
        remark.addProperty("receive_id", "2");
        remark.addProperty("remark", "邻居家的阿黄");
        // The remark belongs to user 1 and is about user 2, so it shows only on user 2's page as
        // seen by user 1.
        server().store.table("remarks").insert(remark);
        PersonalHomePageAct other = open("2");
        waitFor(() -> "邻居家的阿黄".equals(other.tvRemark.getText().toString()));
        // Opening the page records user 1's visit, so user 2's visitor count reads 1.
        assertEquals("1", other.tvSeeMe.getText().toString());
    }

    @Test
    public void aReusedPageShowsTheNewlyOpenedUser() {
        signIn("1");
        ActivityController<PersonalHomePageAct> page = Robolectric.buildActivity(PersonalHomePageAct.class,
                new Intent(context(), PersonalHomePageAct.class).putExtra("user_id", "2")).setup();
        PersonalHomePageAct act = page.get();
        waitFor(() -> "阿黄".equals(act.tvNickName.getText().toString()) && act.recyclerView.getAdapter().getItemCount() == 2);
        // Another user's page is opened while this one is in the task: it is reused.
        PersonalHomePageAct.actionStart(act, "1");
        // actionStart only records the start intent on the shadow. Passing that intent through
        // newIntent to the same controller makes the existing instance reload, this time for user
        // 1, who has one topic.
        page.newIntent(shadowOf(act).getNextStartedActivity());
        waitFor(() -> "小橘".equals(act.tvNickName.getText().toString()) && act.recyclerView.getAdapter().getItemCount() == 1);
    }

    @Test
    public void sharingAPageWhoseProfileDidNotLoadDoesNotCrash() {
        signIn("1");
        // No seed user has id 99, so the profile does not load.
        PersonalHomePageAct act = open("99");
        idle();
        // The share dialog needs an app config. It is set from the seed here and cleared
        // afterwards, because Global is static and the config would otherwise carry over to later
        // tests.
        Global.setAppConfig(new Gson().fromJson(server().store.seed("app_config"), AppConfigDTO.class));
        act.flMore.performClick();
        // Tapping the first share target is what exercises sharing with no loaded profile.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        Global.setAppConfig(null);
        idle();
        assertTrue(!act.isFinishing());
    }
}
