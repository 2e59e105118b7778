/*
 * Lets the user send their current position as a chat message to the user whose id arrives in the
 * launch intent. The map view shows the device's own location dot. A separate one-shot location
 * client, started only after the location permissions are granted, writes latitude, longitude and
 * address into three string fields. The top bar's send button reads those fields, builds a
 * location message for the stored user id, sends it and closes the screen. Until a fix has arrived
 * the button does nothing.
 */
package com.talnelor.upet.ui.act.msg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

/**
 * 发送地理位置
 */
public class MapAct extends BaseActivity {

    @BindView(R.id.map)
    MapView mMapView;
    AMap aMap;

    private PermissionUtil permissionUtil;

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    /**
     * Chat recipient id read from the launch intent; the send handler uses it as the message's
     * target.
     */
    private String user_id = "";

    /**
     * Fine and coarse location are requested together, and getLocation runs only from the success
     * callback.
     */
    private String[] permissions1 = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Coordinates are kept as text and stay empty until the listener records a successful fix; the
     * send handler treats an empty value as no fix yet.
     */
    private String lat = "";
    private String lng = "";
    private String locationAddress = "";

    /**
     * Callers pass the recipient id under the "user_id" extra, which initView reads back.
     */
    public static void actionStart(Context context, String user_id) {
        Intent intent = new Intent(context, MapAct.class);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);

    }


    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();
        user_id = StringUtils.notNull(getIntent().getStringExtra("user_id"));
        topBar.setTitle("位置");
        topBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });
        topBar.getRightButton().setText("发送");
        topBar.getRightButton().setTextColor(getResources().getColor(R.color.color_theme));
        topBar.getRightButton().setOnClickListener(v -> {
            // 尚未定位成功时不发送
            if (lat.isEmpty() || lng.isEmpty()) {
                return;
            }
            //创建一个地理位置消息
            EMMessage message = EMMessage.createLocationSendMessage(Double.valueOf(lat), Double.valueOf(lng), locationAddress, user_id);
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            finish();
        });
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // This style only drives the map's own location dot, refreshed every 2000 ms; the
        // coordinates that get sent come from the separate location client.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

    }

    @Override
    protected void initData() {
        permissionUtil.getPermission(this, permissions1, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {
                getLocation();
            }
        });
    }

    /**
     * Builds the location client and configures it twice. The first pass sets the transport
     * purpose, then stops and starts so that purpose takes effect. The second pass sets high
     * accuracy and a single fix, then starts again. Any exception is printed and swallowed, which
     * leaves lat and lng empty so sending stays disabled.
     */
    private void getLocation() {
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);//设置定位场景
            //启动定位
            if (null != mLocationClient) {
                mLocationClient.setLocationOption(mLocationOption);
                //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);//单次定位
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public AMapLocationClient mLocationClient = null;
    /**
     * Receives fixes from the client. Only error code 0 updates the three fields; other codes are
     * logged with their code and info and leave the fields as they were.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    lat = String.valueOf(amapLocation.getLatitude());
                    lng = String.valueOf(amapLocation.getLongitude());
                    locationAddress = String.valueOf(amapLocation.getAddress());
                    LogUtils.e("lat = " + lat + "， lng = " + lng);
                } else {
                    LogUtils.e("location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;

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
        // Stops and releases the location client before the map view is destroyed, and clears the
        // reference so a repeat call skips this block.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentView() {
        return R.layout.act_map;
    }
}
