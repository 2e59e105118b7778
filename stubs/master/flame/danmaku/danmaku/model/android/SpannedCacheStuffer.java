// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: the stuffer for text with spans (DanmakuView draws
// every text as a layout, so spans such as ImageSpan show).
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
