// Stand-in for AMap 2D map's AMap: keeps the camera position and the markers (no tiles, nothing drawn).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;

    AMap() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Accepted; the own-position dot is not drawn here. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** Accepted; the own-position dot is not drawn here. */
    public void setMyLocationEnabled(boolean enabled) {
    }
}
