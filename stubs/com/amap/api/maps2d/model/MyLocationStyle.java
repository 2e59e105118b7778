// Stand-in for AMap 2D map's MyLocationStyle: how the device's own position is shown (accepted).
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    public MyLocationStyle interval(long interval) {
        return this;
    }
}
