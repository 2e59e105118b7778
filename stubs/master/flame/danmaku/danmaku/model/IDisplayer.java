// Stand-in for DanmakuFlameMaster's IDisplayer: the screen a parser sizes its danmaku for.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
