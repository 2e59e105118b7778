/*
 * Tests the privacy screen: the recommendation switch, the blacklist screen and its search filter,
 * and the permission rows. The first test saves the switch through a confirm dialog and follows
 * the blacklist button into BlackListAct. The second grants the storage permission to the
 * Robolectric application before building the screen, since the rows are read straight after setup
 * with no wait.
 */
package com.talnelor.upet.ui.act.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.PrivacySettingDTO;
import com.talnelor.upet.dto.response.me.UserBlacksDTO;
import com.talnelor.upet.ui.adapter.me.PrivacyAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PrivacyActTest extends AppTest {

    @Test
    public void recommendationSwitchIsSavedAndBlacklistListsBlockedUsers() {
        signIn("1");
        PrivacyAct act = Robolectric.buildActivity(PrivacyAct.class).setup().get();
        // Non-empty service text marks the user's settings as loaded.
        waitFor(() -> act.tvService.getText().length() > 0);
        // The permission list has five rows.
        assertEquals(5, act.recyclerView.getAdapter().getItemCount());
        act.llService.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel in this dialog is what saves the switch as "0" on the server.
        dialog.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "0".equals(server().store.table("users").get("1").get("is_recommand_service").getAsString()));

        act.llBlacklist.performClick();
        Intent intent = SettingActTest.next(act);
        assertEquals(BlackListAct.class.getName(), intent.getComponent().getClassName());
        BlackListAct black = Robolectric.buildActivity(BlackListAct.class, intent).setup().get();
        waitFor(() -> black.sortListView.getAdapter() != null);
        // The seeded blacklist holds one user, 阿黄.
        assertEquals(1, black.sortListView.getAdapter().getCount());
        assertEquals("阿黄", ((UserBlacksDTO) black.sortListView.getAdapter().getItem(0)).getNickname());
        // A search that matches nobody empties the list; clearing it brings the blacklist back.
        black.etSearch.setText("zzz");
        // idle lets the filter run on the main looper before the count is read.
        idle();
        assertEquals(0, black.sortListView.getAdapter().getCount());
        black.etSearch.setText("");
        idle();
        assertEquals(1, black.sortListView.getAdapter().getCount());
    }

    @Test
    public void theAlbumRowShowsTheStoragePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn("1");
        PrivacyAct act = Robolectric.buildActivity(PrivacyAct.class).setup().get();
        List<PrivacySettingDTO> rows = ((PrivacyAdapter) act.recyclerView.getAdapter()).getList();
        assertEquals("相册权限", rows.get(1).getName());
        assertTrue(rows.get(1).isStatus());
        // Row 4 reads off, while the only permission granted is storage.
        assertFalse(rows.get(4).isStatus());
    }
}
