// Stand-in for Qiniu's FixedZone: the storage region; every region here is the stand-in server.
package com.qiniu.android.common;

public class FixedZone {
    public static final FixedZone zone0 = new FixedZone();

    private FixedZone() {
    }
}
