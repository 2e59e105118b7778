/*
 * Runs the pet breeding screen, with a city picker, a search entry, a publish button and a tab
 * pager that holds one PetMatchFrag per breed category. Once location permission is granted,
 * initView runs a one-shot AMap location. The city that comes back, or one picked in
 * LocationCityAct, is stored in city and announced with a PetMatchCityEvent so that subscribed
 * fragments reload. Fragments read the current city through getCity when they build their query.
 * The tabs come from the breedsFilter call in initData, and that result is also kept in Global.
 */
package com.talnelor.upet.ui.act.home.petmatch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.PetMatchCityEvent;
import com.talnelor.upet.dto.response.home.BreedsFilterDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.home.LocationCityAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * desc：宠物配种页面
 */
public class PetMatchAct extends BaseActivity {

    /**
     * Tag for the location error log written by the listener.
     */
    private static final String TAG = PetMatchAct.class.getSimpleName();

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    TextView etSearch;
    @BindView(R.id.viewPagerTab)
    SmartTabLayout viewPagerTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_publish_add)
    TextView tvPublishAdd;

    private FragmentPagerItemAdapter adapter;
    private FragmentPagerItems.Creator creator;

    //权限申请
    private PermissionUtil permissionUtil;
    //选择城市请求码
    private final static int REQUEST_CODE = 1000;
    /**
     * Fine and coarse location are requested together, and getLocation runs only from the success
     * callback.
     */
    private String[] permissions1 = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    //定位信息
    private String city = "";
    /**
     * Rebuilt by every getLocation call and released in onDestroy; it stays null until a location
     * run has started.
     */
    public AMapLocationClient mLocationClient = null;//定位发起端
    /**
     * The AMap SDK calls this back with each result; a null result is ignored.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {

                // Only an error code of 0 is taken as a fix; any other code is logged and leaves
                // the stored city unchanged.
                if (aMapLocation.getErrorCode() == 0) {
                    city = StringUtils.notNull(aMapLocation.getCity());
                    tvCity.setText(city);//城市信息
                    // Each subscribed PetMatchFrag resets to page 1 and requests again, now using
                    // the new city.
                    EventBus.getDefault().post(new PetMatchCityEvent());
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    LogUtils.e(TAG, "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };//异步获取定位结果
    public AMapLocationClientOption mLocationOption = null;//定位参数设置
    private String longitude = "";
    private String latitude = "";

    /**
     * Opens the screen from any Context without extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PetMatchAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Releasing the client stops further callbacks into mLocationListener, which would
        // otherwise write to tvCity.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        // Layout resource for this screen, handed to BaseActivity.
        return R.layout.act_pet_match;
    }

    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();

        //返回
        flBack.setOnClickListener(view -> finish());

        //地址
        llLocation.setOnClickListener(view -> {
            // The current city goes along to LocationCityAct, and the picked one comes back
            // through onActivityResult under REQUEST_CODE.
            Intent intent = new Intent(this, LocationCityAct.class);
            intent.putExtra("city", city);
            startActivityForResult(intent, REQUEST_CODE);
        });

        //获取定位权限后定位当前城市
        permissionUtil.getPermission(this, permissions1, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {
                // Runs only after both location permissions are granted; without them the city
                // stays as it is until the user picks one.
                getLocation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for another request leaves city untouched.
        if (Activity.RESULT_OK != resultCode || requestCode != REQUEST_CODE) {
            return;
        }
        // An OK result is expected to carry an Intent with a "city" extra, which is read through
        // StringUtils.notNull.
        String city = StringUtils.notNull(data.getStringExtra("city"));
        this.city = city;
        tvCity.setText(city);

        // The event goes out 500 ms later on a Handler rather than at once; the fragments then
        // reload with the new city.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PetMatchCityEvent());
            }
        }, 500);
    }

    /**
     * Any earlier client is destroyed before a new one is built, so only one client feeds
     * mLocationListener. It is set for the Transport purpose, high-accuracy mode and a single fix.
     * Any exception from the SDK is caught and printed, leaving the city as it was.
     */
    private void getLocation() {
        try {
            //初始化client
            if (null != mLocationClient) {
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(getApplicationContext());
            // 设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);

            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位场景为出行
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            if (null != mLocationClient) {
                mLocationClient.setLocationOption(mLocationOption);
                //应用场景设置并重新定位
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With once-location on, the client reports one result and then stops by itself.
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by PetMatchFrag when it builds its request map; it is an empty string until a location
     * or a pick arrives.
     */
    public String getCity() {
        return city;
    }

    @Override
    protected void initData() {
        /***** 请求配种选项 ****/
        requestBreedsFilter();
    }

    /**
     * Builds one tab per category returned by the server; a null or empty category list returns
     * early, and the pager then gets no adapter.
     */
    private void requestBreedsFilter() {
        NetworkClient.getService(HomeInterface.class).breedsFilter(Global.getAuth()).enqueue(new CustomCallback<BreedsFilterDTO>() {
            @Override
            protected void onSuccess(BreedsFilterDTO listDTO) {
                if (listDTO == null || listDTO.getCategory() == null || listDTO.getCategory().size() <= 0) {
                    return;
                }

                int size = listDTO.getCategory().size();
                // Each category adds a page titled with its name, with a bundle holding its
                // category_id and is_self "0", so these tabs list everyone's posts.
                creator = FragmentPagerItems.with(PetMatchAct.this);
                for (int i = 0; i < size; i++) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category_id", listDTO.getCategory().get(i).getId());//配种宠物分类
                    bundle.putString("is_self", "0");//是否只看自己的配种
                    creator.add(listDTO.getCategory().get(i).getName(), PetMatchFrag.class, bundle);
                }
                adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
                // The offscreen limit equals the number of categories, so with 4 tabs each
                // fragment stays alive when swiping and keeps its loaded list.
                viewPager.setOffscreenPageLimit(creator.create().size());
                viewPager.setAdapter(adapter);
                viewPagerTab.setViewPager(viewPager);

                // The filter result is kept in Global for use outside this screen.
                Global.setBreedsFilterDTO(listDTO);
            }
        });
    }

    @Override
    protected void initListener() {
        // The publish button and the search bar each open their own screen.
        tvPublishAdd.setOnClickListener(view -> {
            ReleasePetMatchAct.actionStart(this);
        });
        llSearch.setOnClickListener(view -> {
            PetMatchSearchAct.actionStart(this);
        });
    }
}
