/*
 * Walks the XML stream with a pull parser and builds one danmaku per d element through the factory
 * in mContext. A missing or non-stream source gives an empty collection. Any exception ends the
 * walk and is logged, and the items already added are still returned.
 */
package com.talnelor.upet.ui.view.video;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import com.talnelor.upet.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads Bilibili danmaku XML: one &lt;d p="time,type,size,color,..."&gt;text&lt;/d&gt; per
 * comment, with the time in seconds and the color as a decimal RGB value.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return danmakus;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(parser.getName())) {
                    continue;
                }
                String[] p = TextUtils.split(parser.getAttributeValue(null, "p"), ",");
                // nextText leaves the parser on the d element's end tag.
                String text = parser.nextText();
                if (p.length < 4) {
                    continue;
                }
                // p[1] picks the type; a type the factory does not build gives null, and that
                // element is skipped.
                BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(Integer.parseInt(p[1]));
                if (danmaku == null) {
                    continue;
                }
                // Converts seconds to milliseconds: "12.5" gives 12500.
                danmaku.setTime((long) (Float.parseFloat(p[0]) * 1000));
                float density = mDisp != null ? mDisp.getDensity() : 1f;
                danmaku.textSize = Float.parseFloat(p[2]) * (density - 0.6f);
                // The decimal RGB value gets full alpha: 16777215 becomes 0xFFFFFFFF, opaque
                // white.
                danmaku.textColor = (int) (Long.parseLong(p[3]) | 0xFF000000L);
                // With alpha always FF, no colour is below BLACK as a signed int, so only pure
                // black text gets a white shadow.
                danmaku.textShadowColor = danmaku.textColor <= Color.BLACK ? Color.WHITE : Color.BLACK;
                danmaku.text = text;
                danmakus.addItem(danmaku);
            }
        } catch (Exception e) {
            LogUtils.e("BiliDanmukuParser", e.toString());
        }
        return danmakus;
    }
}
