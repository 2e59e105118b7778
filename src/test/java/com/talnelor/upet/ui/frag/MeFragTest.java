/*
 * Tests the Me tab of MainAct against data seeded for user 1. The checks cover the profile header,
 * the pet slots, the topic menu actions (pin, visibility, delete), the background picker and
 * upload, and a topic picture whose height is 0. Each test builds MainAct at POSITION_ME and finds
 * MeFrag by the tag "tab" plus that position. Loading and uploads finish asynchronously, so
 * results are polled from the views or the test server's store. row forces a layout so view
 * holders exist, choose clicks a view in the latest dialog, and choosePicture delivers a picker
 * result straight to the fragment.
 */
package com.talnelor.upet.ui.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.pet.EditPetAct;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

public class MeFragTest extends AppTest {

    /**
     * Measuring and laying out at 1080×1920 creates the view holders that
     * findViewHolderForAdapterPosition needs; without it the call returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void choose(int viewId) {
        // Acts on whichever dialog was shown last, so it must be called right after the click that
        // opened the intended dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(viewId).performClick();
    }

    @Test
    public void meTabShowsTheProfileAndManagesOnesTopics() {
        signIn("1");
        // The launch screen loaded the app config (its topic visibility options) before.
        Global.setAppConfig(new Gson().fromJson(server().store.seed("app_config"), AppConfigDTO.class));
        // The flag is set before the activity is built. The assertion after setup expects the tab
        // to have read it and cleared it by then.
        DataCacheUtils.putBoolean(context(), "is_new_register", true);
        MainAct act = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_ME)).setup().get();
        MeFrag me = (MeFrag) act.getSupportFragmentManager().findFragmentByTag("tab" + MainAct.POSITION_ME);
        // A new user is shown the first-release guide once.
        assertEquals(View.VISIBLE, me.ivReleaseTopicGuide.getVisibility());
        assertFalse(DataCacheUtils.getBoolean(context(), "is_new_register"));

        // The name and the one-topic list are awaited together. The tags, coin count and
        // description are read only after both have arrived.
        waitFor(() -> "小橘".equals(me.tvName.getText().toString()) && me.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("温柔", me.tvTag1.getText().toString());
        assertEquals("撸猫", me.tvTag2.getText().toString());
        assertEquals("100", me.tvCoin.getText().toString());
        // The expected text joins the seeded time and the topic count.
        assertEquals("2024-01-01 10:00:00，1个瞬间", me.tvDesc.getText().toString());

        // The second pet slot opens that pet's editor.
        while (shadowOf(act).getNextStartedActivity() != null) {
            // screens the tab opened on its own
        }
        // A one-element array lets the lambda keep the intent it took. The click is repeated on
        // each poll until a started intent carries id p2, so a click made before the pets loaded
        // does not fail the test.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            me.ivAddPet2.performClick();
            return (started[0] = shadowOf(act).getNextStartedActivity()) != null && "p2".equals(started[0].getStringExtra("id"));
        });
        Intent pet = started[0];
        assertEquals(EditPetAct.class.getName(), pet.getComponent().getClassName());
        assertEquals("p2", pet.getStringExtra("id"));

        // Pin the topic, make it visible to oneself only, then delete it.
        JsonObject topic = server().store.table("topics").get("103");
        // Each action reopens the row's more menu, because choose only acts on the latest dialog.
        row(me.recyclerView, 0).findViewById(R.id.iv_more).performClick();
        choose(R.id.tv_top);
        waitFor(() -> "1".equals(topic.get("is_top").getAsString()));

        row(me.recyclerView, 0).findViewById(R.id.iv_more).performClick();
        choose(R.id.tv_app_config);
        RecyclerView perms = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Visibility row 2 must set both perms "3" and its name before the test moves on.
        row(perms, 2).performClick();
        waitFor(() -> "3".equals(topic.get("perms").getAsString()) && "仅自己可见".equals(topic.get("perm_name").getAsString()));
        assertEquals("仅自己可见", topic.get("perm_name").getAsString());

        row(me.recyclerView, 0).findViewById(R.id.iv_more).performClick();
        choose(R.id.tv_delete);
        // Deleting takes a second, confirming dialog. The list then shows its empty view, and the
        // row is gone from the store.
        choose(R.id.tv_confirm);
        waitFor(() -> me.llEmpty.getVisibility() == View.VISIBLE);
        assertNull(server().store.table("topics").get("103"));
    }

    /** The picture picker's answer: one compressed picture of 5 bytes. */
    private static void choosePicture(MeFrag me) throws IOException {
        // A temp file of 5 bytes is marked as compressed, with its own path as the compressed
        // path. That is why the upload test expects exactly 5 stored bytes.
        File picture = File.createTempFile("background", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia media = LocalMedia.generateLocalMedia(picture.getAbsolutePath(), "image/jpeg");
        media.setCompressed(true);
        media.setCompressPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // onActivityResult is called directly with the picker's request code and selection extra,
        // without going through the picker screen.
        me.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
    }

    @Test
    public void aChosenBackgroundIsUploadedAndSaved() throws Exception {
        // Storage and camera permissions are granted before the tab is built, so the background
        // tap is not held at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        signIn("1");
        MainAct act = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_ME)).setup().get();
        MeFrag me = (MeFrag) act.getSupportFragmentManager().findFragmentByTag("tab" + MainAct.POSITION_ME);
        // The tab fetches an upload token when it opens, and the test waits for its row before
        // choosing a picture.
        waitFor(() -> server().store.table("upload_tokens").rows.size() == 1);
        // Drains every start the tab made on its own, so the next getNextStartedActivity returns
        // the picker.
        while (shadowOf(act).getNextStartedActivity() != null) {
            // screens the tab opened on its own
        }

        // Tapping the background asks first, then opens the picture picker, which ignores a tap within 600 ms
        // of the last one it took; that time is static, so it is cleared of earlier tests' clocks.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // With a null target, setLong writes the static field; 0 puts the last accepted tap at the
        // clock's start.
        last.setLong(null, 0);
        // One second of looper time puts the clock well past the 600 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        me.ivBg.performClick();
        // Confirming the prompt dialog leads on to the picker.
        choose(R.id.tv_confirm);
        idle();
        Intent picker = shadowOf(act).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", picker.getComponent().getClassName());

        // The picker answers with one compressed picture.
        choosePicture(me);
        JsonObject user = server().store.table("users").get("1");
        // The stored background is the media host prefix plus an object key. The key is cut off
        // and looked up among the store's files, which must hold the 5 bytes written by
        // choosePicture.
        waitFor(() -> user.get("home_background").getAsString().startsWith("https://static.media-host.example/"));
        String key = user.get("home_background").getAsString().substring("https://static.media-host.example/".length());
        assertEquals(5, server().store.file(key).length);
    }

    @Test
    public void aFailedBackgroundUploadEndsTheLoading() throws Exception {
        signIn("1");
        MainAct act = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_ME)).setup().get();
        MeFrag me = (MeFrag) act.getSupportFragmentManager().findFragmentByTag("tab" + MainAct.POSITION_ME);
        waitFor(() -> server().store.table("upload_tokens").rows.size() == 1);
        idle();
        // The upload token has expired by the time the picture is chosen.
        server().store.table("upload_tokens").rows.clear();
        // Choosing the picture shows the loading dialog at once. Waiting for it to close checks
        // that the failed upload dismisses it and leaves the background unchanged.
        choosePicture(me);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals("", server().store.table("users").get("1").get("home_background").getAsString());
    }

    @Test
    public void aTopicPictureWithNoHeightIsShown() {
        // A picture with width 800 and height 0 is added to topic 103 before the tab is built, so
        // the list loads it. Its slot must still be visible despite the 0 height.
        JsonObject picture = new JsonObject();
        picture.addProperty("type", "image");
        picture.addProperty("path", "seed:park.png");
        picture.addProperty("width", 800);
        picture.addProperty("height", 0);
        server().store.table("topics").get("103").getAsJsonArray("images").add(picture);
        signIn("1");
        MainAct act = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_ME)).setup().get();
        MeFrag me = (MeFrag) act.getSupportFragmentManager().findFragmentByTag("tab" + MainAct.POSITION_ME);
        waitFor(() -> me.recyclerView.getAdapter().getItemCount() == 1);
        RecyclerView pictures = row(me.recyclerView, 0).findViewById(R.id.recyclerView_pic);
        assertEquals(View.VISIBLE, row(pictures, 0).findViewById(R.id.iv_pic_0).getVisibility());
    }
}
