// Stand-in for DanmakuFlameMaster's Danmakus: a parser's collection of danmaku.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    /**
     * Unlike the library's default time-sorted set, this keeps insertion order and accepts
     * repeats.
     */
    public boolean addItem(BaseDanmaku item) {
        return item != null && items.add(item);
    }

    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}
