// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes empty danmaku of a type.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** Every type here scrolls right to left; 0 or below is no type (null). */
    public BaseDanmaku createDanmaku(int type) {
        return type > 0 ? new BaseDanmaku(type) : null;
    }
}
