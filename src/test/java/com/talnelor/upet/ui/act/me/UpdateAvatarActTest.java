/*
 * Signs user 1 in to both the app and chat, then opens the me tab. From there it goes through the
 * header dialog to UpdateAvatarAct, which receives the current avatar id. It picks the third of
 * the four server avatars and saves. The test then checks that the users row holds the new
 * avatar_id and avatar URL.
 */
package com.talnelor.upet.ui.act.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.msg.ChatActTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateAvatarActTest extends AppTest {

    @Test
    public void anAvatarPickedFromTheServersIsSaved() {
        signIn("1");
        ChatActTest.chatSignIn("1");
        MainAct main = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_ME)).setup().get();
        // The me tab fragment is looked up by "tab" plus its position. Waiting for its name means
        // the profile has loaded before the header is tapped.
        View meTab = main.getSupportFragmentManager().findFragmentByTag("tab" + MainAct.POSITION_ME).getView();
        waitFor(() -> "小橘".equals(((TextView) meTab.findViewById(R.id.tv_name)).getText().toString()));
        main.findViewById(R.id.iv_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // User 1's current avatar id is passed on to the picker.
        assertEquals("a1", intent.getStringExtra("avatar_id"));

        UpdateAvatarAct act = Robolectric.buildActivity(UpdateAvatarAct.class, intent).setup().get();
        waitFor(() -> act.recyclerView.getAdapter().getItemCount() == 4);
        // Position 2 is the third avatar, the one saved below as a3. It starts without the check
        // mark.
        View rabbit = PersonalHomePageActTest.row(act.recyclerView, 2);
        assertEquals(View.GONE, rabbit.findViewById(R.id.iv_check).getVisibility());
        rabbit.findViewById(R.id.iv_avatar).performClick();
        // The row is fetched again after the click, since the adapter may have rebound it.
        assertEquals(View.VISIBLE, PersonalHomePageActTest.row(act.recyclerView, 2).findViewById(R.id.iv_check).getVisibility());
        // The top bar's right button saves the choice and closes the screen.
        act.topBar.getRightButton().performClick();
        waitFor(act::isFinishing);
        JsonObject me = server().store.table("users").get("1");
        assertEquals("a3", me.get("avatar_id").getAsString());
        assertEquals("https://static.media-host.example/avatar/rabbit.png", me.get("avatar").getAsString());
    }
}
