/*
 * Shows one received location on a map. The caller passes latitude and longitude as intent extras,
 * and initView reads them with 0.0 as the fallback for a missing extra. setUpMap centres the
 * camera on that point, then addMarkers pins a themed icon there. The map view's lifecycle is
 * forwarded from the activity callbacks.
 */
package com.talnelor.upet.ui.act.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;

/**
 * 查看地理位置
 */
public class MapDisplayAct extends BaseActivity {

    @BindView(R.id.map)
    MapView mMapView;
    AMap aMap;

    @BindView(R.id.topBar)
    CommonTopBar topBar;

    private Double lat = 0.0;
    private Double lng = 0.0;

    /**
     * The extra keys "lat" and "lng" here must match the ones initView reads.
     */
    public static void actionStart(Context context, Double lat, Double lng) {
        Intent intent = new Intent(context, MapDisplayAct.class);
        intent.putExtra("lat",lat);
        intent.putExtra("lng",lng);
        context.startActivity(intent);

    }


    @Override
    protected void initView() {
        lat = getIntent().getDoubleExtra("lat",0.0);
        lng = getIntent().getDoubleExtra("lng",0.0);

        topBar.setTitle("位置");
        topBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });
        // The map and marker are set up only when no map reference exists yet.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        aMap = mMapView.getMap();
        // The arguments are target, zoom 15, tilt 0 and bearing 30 degrees, so the map opens
        // rotated 30 degrees around the point.
        CameraPosition cameraPosition = new CameraPosition(new LatLng(lat,lng),15,0,30);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.moveCamera(cameraUpdate);
        addMarkers();

    }


    private void addMarkers() {
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor values are fractions of the icon's width and height measured from its top-left
        // corner. 1.3 and 1.5 lie past the right and bottom edges, so the icon is drawn up and to
        // the left of the coordinate.
        markerOptions.anchor(1.3f,1.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_theme)));
        markerOptions.position(new LatLng(lat,lng));
        Marker marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void initData() {

    }



    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentView() {
        return R.layout.act_map;
    }
}
