package com.talnelor.upet.utils.helper;

import android.graphics.RectF;
import android.view.MotionEvent;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Touch handling for a danmaku view laid over the video: a touch on a shown danmaku is taken by
 * the danmaku view, any other touch goes on to the player below it.
 */
public class BarrageTouchHelper {

    private final DanmakuView danmakuView;
    private final RectF bounds = new RectF();

    public BarrageTouchHelper(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    /**
     * Returns true when the touch point lies on a danmaku now on screen.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (danmakuView == null || !danmakuView.isShown()) {
            return false;
        }
        for (BaseDanmaku danmaku : danmakuView.getCurrentVisibleDanmakus().getCollection()) {
            bounds.set(danmaku.getLeft(), danmaku.getTop(), danmaku.getRight(), danmaku.getBottom());
            if (bounds.contains(event.getX(), event.getY())) {
                return true;
            }
        }
        return false;
    }
}
