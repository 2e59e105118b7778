/*
 * Checks the star match waiting screen. fromHome() builds the home tab's intent, whose log_id and
 * time decide whether the screen starts a new match or resumes one. The first case lets the screen
 * create a star_matches row and then cancels through the top bar. The second shows the screen
 * closing when a resumed match has no time left, or when a StarMatchFinishEvent is posted.
 */
package com.talnelor.upet.ui.act.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.StarMatchFinishEvent;
import com.talnelor.upet.ui.view.CommonTopBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VoiceMatchActTest extends AppTest {

    /** As the home tab's star match entry opens it: no match yet, so the screen starts one. */
    private static Intent fromHome() {
        // An empty log_id and a time of 0 mean no match is under way.
        return new Intent(context(), VoiceMatchAct.class).putExtra("isVoiceMatch", false)
                .putExtra("time", 0L).putExtra("log_id", "");
    }

    @Test
    public void matchStartsAndIsCancelledWhenLeaving() {
        signIn("1");
        VoiceMatchAct act = Robolectric.buildActivity(VoiceMatchAct.class, fromHome()).setup().get();
        // The new star_matches row shows that the start request ran.
        waitFor(() -> !server().store.table("star_matches").rows.isEmpty());
        JsonObject log = server().store.table("star_matches").rows.get(0);
        assertEquals("1", log.get("user_id").getAsString());
        assertEquals("星空匹配", ((CommonTopBar) act.findViewById(R.id.topBar)).getTvTitle().getText().toString());

        // The hardware back key does not leave; the top bar's back cancels the match first.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(act.isFinishing());
        ((CommonTopBar) act.findViewById(R.id.topBar)).getLeftButton().performClick();
        waitFor(act::isFinishing);
        assertTrue(server().store.table("star_matches").rows.isEmpty());
        // Global.log_id still holds the cancelled match's id after its row is gone.
        assertEquals(log.get("id").getAsString(), Global.log_id);
    }

    @Test
    public void timeOutOrAFoundMatchClosesTheScreen() {
        signIn("1");
        // A match the home tab started, whose time is up: no one found.
        Intent intent = fromHome().putExtra("log_id", "1001");
        VoiceMatchAct act = Robolectric.buildActivity(VoiceMatchAct.class, intent).setup().get();
        idle();
        assertTrue(act.isFinishing());
        assertEquals("没有匹配到，请重新匹配", ShadowToast.getTextOfLatestToast());

        // A time of 30000 keeps resumed match 1002 open, so only the event can close it.
        VoiceMatchAct other = Robolectric.buildActivity(VoiceMatchAct.class, fromHome().putExtra("time", 30000L)
                .putExtra("log_id", "1002")).setup().get();
        idle();
        assertFalse(other.isFinishing());
        // Posted on the default bus, which the screen listens on; idle() runs its handler's
        // finish.
        EventBus.getDefault().post(new StarMatchFinishEvent());
        idle();
        assertTrue(other.isFinishing());
    }
}
