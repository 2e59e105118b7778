// Stand-in for GSYVideoPlayer's GSYVideoManager: pauses and resumes the player that last started (nothing
// is decoded); there is never a full-screen window.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> current = new WeakReference<>(null);

    private GSYVideoManager() {
    }

    /** Called by the player when it starts. */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        current = new WeakReference<>(player);
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = current.get();
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        StandardGSYVideoPlayer player = current.get();
        if (player != null) {
            player.onVideoResume();
        }
    }

    /** Resets the player that last started; none plays after this. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = current.get();
        if (player != null) {
            player.onVideoReset();
        }
        current = new WeakReference<>(null);
    }

    /** True when a full-screen player was closed; there is none here. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
