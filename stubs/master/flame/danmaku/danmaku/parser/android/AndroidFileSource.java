// Stand-in for DanmakuFlameMaster's AndroidFileSource: a data source over an InputStream.
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public class AndroidFileSource implements IDataSource<InputStream> {
    private final InputStream in;

    public AndroidFileSource(InputStream in) {
        this.in = in;
    }

    @Override
    public InputStream data() {
        return in;
    }
}
