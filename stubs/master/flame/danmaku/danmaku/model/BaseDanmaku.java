// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment with its text, style and time.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    /** 1 = always shown (e.g. sent from this device). */
    public byte priority;
    public boolean isLive;
    /** In px; 0 leaves the view's default. */
    public float textSize;
    public int textColor;
    public int textShadowColor;

    private final int type;
    private long time;
    private float left;
    private float top;
    private float right;
    private float bottom;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Playback time (ms) at which it enters the screen. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Where the view last placed it, in view pixels. */
    public void layout(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
