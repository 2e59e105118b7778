/*
 * Checks that the message-notice settings reach both the server's users row and the local
 * DataCacheUtils cache. The first test runs WelcomeAct with the cached privacy flag set before
 * opening the notice screen, because the notice options come from the app config that launch
 * loads. The second blanks a switch on the server before the screen loads.
 */
package com.talnelor.upet.ui.act.me.setting;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.WelcomeAct;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewMessageNoticeActTest extends AppTest {

    @Test
    public void noticeSettingsAreSavedToTheUser() {
        signIn("1");
        // The launch loads the app config, which holds the notice options.
        DataCacheUtils.putBoolean(context(), "privacy", true);
        Robolectric.buildActivity(WelcomeAct.class).setup();
        // A non-null Global.getAppConfig() is the sign that the config has arrived.
        waitFor(() -> Global.getAppConfig() != null);

        NewMessageNoticeAct act = Robolectric.buildActivity(NewMessageNoticeAct.class).setup().get();
        // The seeded choice shows first.
        waitFor(() -> "点赞".equals(act.tvNewMessageNotice.getText().toString()));
        act.llNewMessageNotice.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 1 of the options dialog is 评论, which the server stores as "2".
        SettingActTest.tapRow((RecyclerView) dialog.findViewById(R.id.recyclerView), 1);
        waitFor(() -> "评论".equals(act.tvNewMessageNotice.getText().toString()));
        assertEquals("2", server().store.table("users").get("1").get("notification_setting").getAsString());

        act.llVoice.performClick();
        // One tap turns the voice switch from its seeded value to "0" in the cache and on the
        // server.
        waitFor(() -> "0".equals(DataCacheUtils.getString(context(), "message_voice")));
        assertEquals("0", server().store.table("users").get("1").get("message_voice").getAsString());
    }

    @Test
    public void aSwitchWithNoValueIsTurnedOn() {
        signIn("1");
        // message_vibrate is set to an empty string, not removed.
        server().store.table("users").get("1").addProperty("message_vibrate", "");
        NewMessageNoticeAct act = Robolectric.buildActivity(NewMessageNoticeAct.class).setup().get();
        // The voice value reaching the cache shows the settings have loaded before the tap.
        waitFor(() -> "1".equals(DataCacheUtils.getString(context(), "message_voice")));
        act.llVibration.performClick();
        // From an empty value, one tap gives "1" in both the cache and the users row.
        waitFor(() -> "1".equals(DataCacheUtils.getString(context(), "message_vibrate")));
        assertEquals("1", server().store.table("users").get("1").get("message_vibrate").getAsString());
    }
}
