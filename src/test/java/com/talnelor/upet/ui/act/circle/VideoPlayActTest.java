/*
 * Exercises the video topic player against topic 102, whose first image entry supplies the video
 * path passed as an extra. One case goes through the interaction bar in order: danmaku, comment
 * dialog, reply, like and share. It checks counters both on screen and in the store row held in
 * topic, which the server changes in place. The other case removes the topic before the screen
 * opens and checks that the author avatar then starts nothing.
 */
package com.talnelor.upet.ui.act.circle;

import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static com.talnelor.upet.ui.act.home.ViewHelpers.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.topic.CommentDialog;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoPlayActTest extends CircleTest {

    @Test
    public void videoTopicCommentsLikesAndShares() {
        loadConfig();
        signIn("1");
        JsonObject topic = server().store.table("topics").get("102");
        String video = topic.getAsJsonArray("images").get(0).getAsJsonObject().get("path").getAsString();
        Intent intent = new Intent(context(), VideoPlayAct.class).putExtra("id", "102").putExtra("video_url", video);
        VideoPlayAct act = Robolectric.buildActivity(VideoPlayAct.class, intent).setup().get();
        // tvDesc fills only once the topic detail is back, so every later click acts on a loaded
        // topic.
        waitFor(() -> "猫咪的午后".equals(act.tvDesc.getText().toString()));
        assertTrue(act.danmakuView.isPrepared());
        // The bundled Bilibili danmaku file is parsed; its first line enters after one second, and a
        // touch on it is taken by the danmaku view.
        waitFor(() -> act.danmakuView.getCurrentVisibleDanmakus().getCollection().size() > 0);
        BaseDanmaku shown = act.danmakuView.getCurrentVisibleDanmakus().getCollection().iterator().next();
        assertEquals("好可爱的猫咪", shown.text.toString());
        // dispatchTouchEvent returns true only when the view consumed the touch; the point is one
        // pixel inside the shown item's top-left corner.
        assertTrue(act.danmakuView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                shown.getLeft() + 1, shown.getTop() + 1, 0)));

        // The comment list of a topic without replies shows its empty state; a reply from the bar is added.
        act.ivComment.performClick();
        // The cast fails at once if the comment icon opened some other dialog.
        CommentDialog comments = (CommentDialog) dialog();
        waitFor(() -> comments.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // llComment opens the reply box, and send() writes into the latest dialog's et_comment
        // before firing the send action.
        act.llComment.performClick();
        send("好萌");
        waitFor(() -> "1".equals(act.tvComment.getText().toString()));
        // topic is the store's own row, so this reply_count shows the server counted the reply,
        // not only the screen.
        assertEquals(1, topic.get("reply_count").getAsInt());

        act.ivPrise.performClick();
        waitFor(() -> "1".equals(act.tvPrise.getText().toString()));

        // Sharing records the share with the server before the (absent) WeChat is asked.
        act.ivShare.performClick();
        RecyclerView platforms = ((ShareDialog) dialog()).findViewById(R.id.recyclerView);
        // Two platform rows are expected; clicking row 0 starts a share.
        assertEquals(2, count(platforms));
        row(platforms, 0).performClick();
        waitFor(() -> topic.get("share_count").getAsInt() == 1);
        // topic_type tells what kind of item was shared; a video topic is stored as "topic".
        assertEquals("topic", server().store.table("shares").rows.get(0).get("topic_type").getAsString());
    }

    @Test
    public void theAuthorOfATopicThatDidNotLoadCannotBeOpened() {
        signIn("1");
        JsonObject topic = server().store.table("topics").get("102");
        String video = topic.getAsJsonArray("images").get(0).getAsJsonObject().get("path").getAsString();
        // The topic is removed after its video path is read, so the screen gets a valid URL but
        // its detail request finds nothing.
        server().store.table("topics").remove("102");
        Intent intent = new Intent(context(), VideoPlayAct.class).putExtra("id", "102").putExtra("video_url", video);
        VideoPlayAct act = Robolectric.buildActivity(VideoPlayAct.class, intent).setup().get();
        // idle() lets the failed load settle before the avatar is clicked.
        idle();
        act.ivHeader.performClick();
        // A null next activity means the header click started nothing, as no author was loaded.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
