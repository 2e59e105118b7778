/*
 * Tests publishing a topic from the editor that the main screen's release button opens, checking
 * the record stored in the test server. openFromMain clicks the third bottom-bar item and builds
 * ReleaseTopicAct from the intent it started. The tag and visibility screens are built from the
 * editor's pending request, driven, and answered with answer. The city and media pickers are
 * answered directly with result intents made in the test. newest takes the first row of the topics
 * table as the topic just published, so it relies on the store placing new topics first.
 */
package com.talnelor.upet.ui.act.release;

import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.circle.CircleTest;
import com.talnelor.upet.ui.dialog.ReleaseTopicGuideDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

public class ReleaseTopicActTest extends CircleTest {

    /** The editor as the main screen's release button opens it. */
    private static ReleaseTopicAct openFromMain() {
        // Index 0 opens the main screen on its first tab. The release button is position 2 of the
        // bottom bar, and its click must start an activity, or next would be null.
        Intent main = new Intent(context(), MainAct.class).putExtra("index", 0);
        MainAct act = Robolectric.buildActivity(MainAct.class, main).setup().get();
        idle();
        RecyclerView bar = act.findViewById(R.id.recyclerView_bottom);
        row(bar, 2).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        return Robolectric.buildActivity(ReleaseTopicAct.class, next).setup().get();
    }

    /** Answers the screen that act opened last with what that screen returned. */
    private static void answer(Activity act, Activity opened) {
        // Removes the pending request, so answer must be called once per screen that was started
        // for a result. The result code and intent that the opened screen set are then delivered
        // to act.
        Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /**
     * Writes 4 bytes to a cache file so the path names a real file. The file is then described
     * with the given MIME type and size, with both path and real path set to it.
     */
    private static LocalMedia media(String name, String mime, int w, int h) throws IOException {
        File f = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        LocalMedia m = LocalMedia.create();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setMimeType(mime);
        m.setWidth(w);
        m.setHeight(h);
        return m;
    }

    private static JsonObject newest() {
        return server().store.table("topics").rows.get(0);
    }

    @Test
    public void textTopicWithTagAndVisibilityShowsInTheCircle() {
        loadConfig();
        signIn("1");
        // The table size taken before opening lets the refusal check confirm that no topic was
        // added.
        int before = server().store.table("topics").rows.size();
        ReleaseTopicAct act = openFromMain();
        // Opening the editor shows the release guide dialog, and the default visibility label is
        // read before anything changes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReleaseTopicGuideDialog);
        assertEquals("公开", act.tvPerms.getText().toString());

        // An empty topic is refused.
        act.tvRelease.performClick();
        // With no text and no media, publishing is refused with a toast and the server table keeps
        // its size.
        assertEquals("说点什么或添加图片、视频吧", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().store.table("topics").rows.size());
        idle();

        act.etContent.setText("新来的小猫");
        act.ivAddTopic.performClick();
        // peek leaves the request queued, so answer can still take it after the tag screen has set
        // its result.
        AddTopicAct tags = Robolectric.buildActivity(AddTopicAct.class,
                shadowOf(act).peekNextStartedActivityForResult().intent).setup().get();
        // Four tags load; the first is selected and confirmed with tvAdd.
        waitFor(() -> count(tags.recyclerView) == 4);
        row(tags.recyclerView, 0).performClick();
        tags.tvAdd.performClick();
        answer(act, tags);
        assertEquals(1, count(act.recyclerViewTopic));

        act.llPerms.performClick();
        ReleaseSettingAct perms = Robolectric.buildActivity(ReleaseSettingAct.class,
                shadowOf(act).peekNextStartedActivityForResult().intent).setup().get();
        // Choosing row 1 of the visibility options and confirming on the top bar sets the label.
        // The stored topic later carries perms "2".
        row(perms.recyclerView, 1).performClick();
        perms.topBar.getRightButton().performClick();
        answer(act, perms);
        assertEquals("仅关注的人可见", act.tvPerms.getText().toString());

        // The city picker answers with the cities chosen, joined by ";"; a topic keeps the first.
        idle();
        act.llLocation.performClick();
        // No city screen is built; the result intent is written by hand and delivered straight to
        // the editor.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("city", "杭州;北京"));
        assertEquals("杭州", act.tvLocation.getText().toString());

        idle();
        act.tvRelease.performClick();
        // Publishing is asynchronous, so the test waits for the editor to finish before reading
        // the stored record.
        waitFor(act::isFinishing);
        JsonObject t = newest();
        assertEquals("杭州", t.get("city").getAsString());
        assertEquals("新来的小猫", t.get("body").getAsString());
        assertEquals("2", t.get("perms").getAsString());
        assertEquals(1, t.getAsJsonArray("tags").size());
        assertEquals(0, t.getAsJsonArray("images").size());

        // The author sees it first in the circle.
        Intent circle = new Intent(context(), MainAct.class).putExtra("index", 1);
        MainAct main = Robolectric.buildActivity(MainAct.class, circle).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        RecyclerView list = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> count(list) > 0);
        assertEquals("新来的小猫", ((TextView) row(list, 0).findViewById(R.id.tv_intro)).getText().toString());
    }

    @Test
    public void picturesAndAVideoAreUploadedFirst() throws IOException {
        loadConfig();
        signIn("1");
        ReleaseTopicAct act = openFromMain();
        // The picker ignores a tap within 600 ms of the clock's start, as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        act.ivCamera.performClick();
        ArrayList<LocalMedia> pics = new ArrayList<>();
        // Two pictures are chosen, 800×600 and 600×800. The stored first image keeps width 800, so
        // both order and size survive the upload.
        pics.add(media("a.png", "image/png", 800, 600));
        pics.add(media("b.png", "image/png", 600, 800));
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        // putIntentResult packs the list the way the picker returns its own result, so the editor
        // reads it as a normal pick.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(pics));
        assertEquals(2, count(act.recyclerViewPic));
        idle();
        act.tvRelease.performClick();
        waitFor(act::isFinishing);
        JsonObject t = newest();
        assertEquals(2, t.getAsJsonArray("images").size());
        JsonObject first = t.getAsJsonArray("images").get(0).getAsJsonObject();
        assertEquals("image", first.get("type").getAsString());
        // A path containing /files/ is taken as the sign that the picture was uploaded, not left
        // at its local cache path.
        assertTrue(first.get("path").getAsString().contains("/files/"));
        assertEquals(800, first.get("width").getAsInt());

        // A video topic: one video, with a cover made for it.
        ReleaseTopicAct video = openFromMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.ivCamera.performClick();
        ArrayList<LocalMedia> clip = new ArrayList<>();
        clip.add(media("c.mp4", "video/mp4", 720, 1280));
        Intent picker2 = shadowOf(video).getNextStartedActivityForResult().intent;
        shadowOf(video).receiveResult(picker2, Activity.RESULT_OK, PictureSelector.putIntentResult(clip));
        idle();
        video.tvRelease.performClick();
        waitFor(video::isFinishing);
        JsonObject v = newest().getAsJsonArray("images").get(0).getAsJsonObject();
        assertEquals("video", v.get("type").getAsString());
        // The LocalMedia gave no cover, so the stored cover_path must have been made and uploaded
        // during publishing.
        assertTrue(v.get("cover_path").getAsString().contains("/files/"));
    }
}
