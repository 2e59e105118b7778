// Stand-in for DanmakuFlameMaster's DanmakuTimer: the playback clock handed to DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
