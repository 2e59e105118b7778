// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the parsed and added danmaku and scrolls each across
// the view from its time on, on a playback clock that start/pause/resume drive (no drawing cache, no FPS).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    /** Time a danmaku takes to cross the view at scroll speed factor 1. */
    private static final long DURATION_MS = 3800;
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Entry> entries = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Runnable tick = this::tick;
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /** Playback time gathered before the last start/resume. */
    private long playedMs;
    private long resumedAt;
    private int nextRow;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Gives the parser this view's displayer and the context, then (on the main looper) takes the
     * parsed danmaku and reports prepared().
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        final float density = getResources().getDisplayMetrics().density;
        parser.setConfig(context).setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        // The library parses and calls prepared() on its own drawing thread; here both run on the
        // main looper, so a slow parse holds up the UI thread. prepared() is still reported when
        // the parser gives null.
        handler.post(() -> {
            Danmakus parsed = parser.getDanmakus();
            if (parsed != null) {
                synchronized (entries) {
                    for (BaseDanmaku danmaku : parsed.getCollection()) {
                        entries.add(new Entry(danmaku));
                    }
                }
            }
            prepared = true;
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    /** Accepted; there is no FPS overlay. */
    public void showFPS(boolean show) {
    }

    /** Accepted; danmaku are drawn directly. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Starts the playback clock at 0. */
    public void start() {
        started = true;
        paused = false;
        playedMs = 0;
        resumedAt = SystemClock.uptimeMillis();
        scheduleTick();
    }

    public void pause() {
        if (started && !paused) {
            playedMs = getCurrentTime();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
            scheduleTick();
        }
    }

    /** Shows the view; the clock runs on while it is hidden. */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Playback time in ms. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? playedMs : playedMs + SystemClock.uptimeMillis() - resumedAt;
    }

    /** Stops the clock and drops every danmaku. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        synchronized (entries) {
            entries.clear();
        }
        started = false;
        paused = false;
        prepared = false;
    }

    /** Safe from any thread. */
    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (entries) {
            entries.add(new Entry(danmaku));
        }
        postInvalidate();
    }

    /** Redraws after the danmaku's text changed; safe from any thread. */
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        // The remeasure flag is ignored: the layout is always dropped and rebuilt from the current
        // text and size on the next place().
        synchronized (entries) {
            for (Entry entry : entries) {
                if (entry.danmaku == danmaku) {
                    entry.layout = null;
                }
            }
        }
        postInvalidate();
    }

    private long duration() {
        return (long) (DURATION_MS * (config != null ? config.scrollSpeedFactor : 1f));
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, FRAME_MS);
    }

    /** Brings danmaku whose time has come on screen and drops those that have crossed it. */
    private void tick() {
        long now = getCurrentTime();
        timer.currMillisecond = now;
        List<BaseDanmaku> shown = new ArrayList<>();
        List<BaseDanmaku> gone = new ArrayList<>();
        synchronized (entries) {
            for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
                Entry entry = it.next();
                long time = entry.danmaku.getTime();
                if (now >= time + duration()) {
                    it.remove();
                    if (entry.row >= 0) {
                        gone.add(entry.danmaku);
                    }
                } else if (now >= time && entry.row < 0) {
                    entry.row = nextRow(entry.danmaku);
                    shown.add(entry.danmaku);
                }
            }
        }
        for (BaseDanmaku danmaku : shown) {
            if (config != null && config.cacheStuffer != null) {
                config.cacheStuffer.prepare(danmaku, false);
            }
            if (callback != null) {
                callback.danmakuShown(danmaku);
            }
        }
        if (config != null && config.cacheStuffer != null) {
            for (BaseDanmaku danmaku : gone) {
                config.cacheStuffer.releaseResource(danmaku);
            }
        }
        if (callback != null) {
            callback.updateTimer(timer);
        }
        invalidate();
        scheduleTick();
    }

    private int nextRow(BaseDanmaku danmaku) {
        int rows = Math.max(1, getHeight() / Math.max(1, rowHeight()));
        if (config != null && config.maximumLines != null) {
            Integer max = config.maximumLines.get(danmaku.getType());
            if (max != null && max > 0) {
                rows = Math.min(rows, max);
            }
        }
        // Rows are dealt out in turn, with no check whether an earlier danmaku is still crossing
        // that row. The library instead searches for free space. With 6 rows, the seventh danmaku
        // to appear goes back to row 0.
        return nextRow++ % rows;
    }

    private int rowHeight() {
        return (int) (defaultTextSize() * 1.5f) + (config != null ? config.danmakuMargin : 0);
    }

    private float defaultTextSize() {
        return 20 * getResources().getDisplayMetrics().scaledDensity;
    }

    /** The danmaku on screen now, each placed (getLeft()..getBottom()) where it is drawn. */
    public Danmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        long now = getCurrentTime();
        synchronized (entries) {
            for (Entry entry : entries) {
                if (place(entry, now)) {
                    visible.addItem(entry.danmaku);
                }
            }
        }
        return visible;
    }

    /** Lays the entry out for time now; false when it is not on screen then. */
    private boolean place(Entry entry, long now) {
        BaseDanmaku d = entry.danmaku;
        if (entry.row < 0 || d.text == null || now < d.getTime() || now >= d.getTime() + duration()) {
            return false;
        }
        if (entry.layout == null) {
            float scale = config != null ? config.scaleTextSize : 1f;
            paint.setTextSize((d.textSize > 0 ? d.textSize : defaultTextSize()) * scale);
            paint.setColor(d.textColor != 0 ? d.textColor : Color.WHITE);
            paint.setShadowLayer(2, 1, 1, d.textShadowColor);
            int width = (int) Math.ceil(StaticLayout.getDesiredWidth(d.text, paint));
            entry.layout = new StaticLayout(d.text, new TextPaint(paint), Math.max(1, width),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }
        float width = entry.layout.getWidth() + 2 * d.padding;
        float progress = (now - d.getTime()) / (float) duration();
        float left = getWidth() - progress * (getWidth() + width);
        float top = entry.row * rowHeight();
        d.layout(left, top, left + width, top + entry.layout.getHeight() + 2 * d.padding);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = getCurrentTime();
        synchronized (entries) {
            for (Entry entry : entries) {
                if (!place(entry, now)) {
                    continue;
                }
                BaseDanmaku d = entry.danmaku;
                canvas.save();
                canvas.translate(d.getLeft() + d.padding, d.getTop() + d.padding);
                entry.layout.draw(canvas);
                canvas.restore();
            }
        }
        if (callback != null) {
            callback.drawingFinished();
        }
    }

    private static class Entry {
        final BaseDanmaku danmaku;
        int row = -1;
        StaticLayout layout;

        Entry(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }
}
