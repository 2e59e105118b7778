/*
 * Tests the settings and about screens, and holds two helpers the other settings tests share. next
 * waits for, then takes, the next activity the given activity started. tapRow clicks a
 * RecyclerView row once it has been laid out. The sign-out test checks that the token is cleared
 * both in Global and on the server; the about test checks the version dialog and the downloaded
 * file.
 */
package com.talnelor.upet.ui.act.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.login.SecondLoginHasPwdAct;
import com.talnelor.upet.ui.dialog.VersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class SettingActTest extends AppTest {

    public static Intent next(Activity act) {
        // Peeking keeps the intent in the queue while polling; getNextStartedActivity then removes
        // it, so a second call returns the one after it.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        return shadowOf(act).getNextStartedActivity();
    }

    /** Taps a row of a list, once the list has laid its rows out (a layout waits for the next frame). */
    public static void tapRow(RecyclerView list, int position) {
        // Scrolling only requests the row; its view holder exists after the next layout.
        list.scrollToPosition(position);
        waitFor(() -> {
            // Each poll advances the main looper 20 ms so the layout frame runs; without this the
            // holder would stay null and the wait would fail.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void signOutReturnsToPasswordSignIn() {
        String token = signIn("1");
        SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
        // Seven rows, with sign-out last at index 6.
        assertEquals(7, act.recyclerView.getAdapter().getItemCount());
        tapRow(act.recyclerView, 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_login_out).performClick();
        assertEquals(SecondLoginHasPwdAct.class.getName(), next(act).getComponent().getClassName());
        assertEquals("", Global.getToken());
        // The server no longer maps the old token to any user.
        assertNull(server().store.userOfToken(token));
    }

    @Test
    public void aboutShowsTheNewVersionAndDownloadsIt() throws Exception {
        signIn("1");
        AboutAppAct act = Robolectric.buildActivity(AboutAppAct.class).setup().get();
        assertEquals("v1.0", act.tvVersion.getText().toString());
        act.llVersion.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        dialog.findViewById(R.id.tv_commit).performClick();
        // The download is written to release.apk in the app's files directory.
        File apk = new File(context().getFilesDir(), "release.apk");
        waitFor(() -> apk.length() > 0);
        // The served file's bytes contain the version string, which ties the saved file to 2.0.0.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("2.0.0"));
    }
}
