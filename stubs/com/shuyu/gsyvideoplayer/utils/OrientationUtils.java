// Stand-in for GSYVideoPlayer's OrientationUtils: no sensor here, so the screen never turns to landscape.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
    }

    /** Accepted; there is no rotation to follow. */
    public void setEnable(boolean enable) {
    }

    /** Returns the delay before the portrait layout is back: 0, as it never left. */
    public int backToProtVideo() {
        return 0;
    }

    public void releaseListener() {
    }
}
