// Stand-in for Umeng share's UMImage: an image to share, by URL (nothing is ever sent).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
