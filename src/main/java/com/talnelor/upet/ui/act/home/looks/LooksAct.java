/*
 * Runs a tabbed list screen with four pages, all built from the same fragment class, and keeps the
 * query state those pages read back through the four getters. The city, coordinates and search
 * text come from three places: a single location fix started from the permission success callback,
 * the city picker's result in onActivityResult, and the search box, whose posts are delayed. Each
 * source sets its field before it posts LooksCityEvent, so a subscriber that calls the getters
 * sees the new value. The distance dialog posts LookFilterEvent and swaps the filter icon.
 * onDestroy drops any pending search post, the dialog and the location client.
 */
package com.talnelor.upet.ui.act.home.looks;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.talnelor.upet.dto.event.LookFilterEvent;
import com.talnelor.upet.dto.event.LooksCityEvent;
import com.talnelor.upet.ui.act.home.LocationCityAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.looks.DistanceSelectDialog;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 寻宠列表: one LooksFrag tab per pet category. The tabs read the city, search text and position from
 * here; a change of city or search posts LooksCityEvent, a change of distance posts LookFilterEvent.
 */
public class LooksAct extends BaseActivity {

    private static final String TAG = LooksAct.class.getSimpleName();
    /**
     * The city picker is started with this code, and onActivityResult accepts a result only when
     * the code matches.
     */
    private static final int REQUEST_CODE = 1000;
    private static final int DELAY_MILLIS = 500;

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.viewPagerTab)
    SmartTabLayout viewPagerTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_publish_add)
    TextView tvPublishAdd;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.iv_select)
    ImageView ivSelect;

    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * All four query fields start as "" and are only ever set through StringUtils.notNull or
     * String.valueOf, so a tab that reads them before the first fix gets empty strings, not null.
     */
    private String city = "";
    private String lat = "";
    private String lng = "";
    private String search = "";
    private DistanceSelectDialog distanceSelectDialog;
    private AMapLocationClient mLocationClient;
    /**
     * The handler is bound to the main looper, so the delayed post runs on the UI thread, the same
     * thread the text watcher runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single final instance lets removeCallbacks cancel the post still waiting. The event
     * carries no data; receivers read getSearch and the other getters.
     */
    private final Runnable searchRunnable = () -> EventBus.getDefault().post(new LooksCityEvent());

    private final AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                return;
            }
            // An error code of 0 means a good fix. Any other code is only logged: no event is
            // posted and lat/lng keep their old values.
            if (aMapLocation.getErrorCode() == 0) {
                lat = String.valueOf(aMapLocation.getLatitude());
                lng = String.valueOf(aMapLocation.getLongitude());
                // A city picked by hand is kept over the located one.
                if (city.isEmpty()) {
                    city = StringUtils.notNull(aMapLocation.getCity());
                    tvCity.setText(city);
                }
                // Posted even when the city is kept, because the coordinates have just changed.
                EventBus.getDefault().post(new LooksCityEvent());
            } else {
                LogUtils.e(TAG, "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    };

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, LooksAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_looks;
    }

    @Override
    protected void initView() {
        flBack.setOnClickListener(v -> finish());
        llLocation.setOnClickListener(v -> {
            Intent intent = new Intent(LooksAct.this, LocationCityAct.class);
            // The current city goes to the picker. Its answer comes back through onActivityResult
            // with REQUEST_CODE.
            intent.putExtra("city", city);
            startActivityForResult(intent, REQUEST_CODE);
        });
        new PermissionUtil().getPermission(this, permissions, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {
                getLocation();
            }
        });
        GlideUtils.loadNormal(this, R.drawable.ic_select_black, ivSelect);

        String[] names = {"全部", "猫咪", "狗狗", "其他"};
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        for (int i = 0; i < names.length; i++) {
            Bundle bundle = new Bundle();
            // category_id is the tab index as a string, so "全部" gets "0" and the third tab gets
            // "2". Every tab gets is_self "0".
            bundle.putString("category_id", String.valueOf(i));
            bundle.putString("is_self", "0");
            creator.add(names[i], LooksFrag.class, bundle);
        }
        FragmentPagerItems items = creator.create();
        // The limit equals the tab count (4), so no page is destroyed when it goes off screen, and
        // every tab exists when an event is posted, not only those next to the current one.
        viewPager.setOffscreenPageLimit(items.size());
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), items));
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        tvPublishAdd.setOnClickListener(v -> ReleaseLooksAct.actionStart(this, "1"));

        llSelect.setOnClickListener(v -> {
            // The dialog is created once and reused. Its three listeners are set again on every
            // click.
            if (distanceSelectDialog == null) {
                distanceSelectDialog = new DistanceSelectDialog(this);
            }
            distanceSelectDialog.onClick(new DialogListener() {
                @Override
                public void onClick() {
                }
            }, new DialogListener() {
                @Override
                public void onClick() {
                    // Reset goes back to the newest first.
                    EventBus.getDefault().post(new LookFilterEvent("date", ""));
                    GlideUtils.loadNormal(LooksAct.this, R.drawable.ic_select_black, ivSelect);
                }
            }, new DistanceSelectDialog.MyListener() {
                @Override
                public void onClick(String value) {
                    EventBus.getDefault().post(new LookFilterEvent("distance", value));
                    GlideUtils.loadNormal(LooksAct.this, R.drawable.ic_home_select, ivSelect);
                }
            });
            // The guard stops a fast second tap from showing the dialog again while it is already
            // open.
            if (!distanceSelectDialog.isShowing()) {
                distanceSelectDialog.show();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One event 500 ms after the last change.
                search = StringUtils.notNull(s.toString());
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, DELAY_MILLIS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a null intent or another request code leaves city as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            // Once city is non-empty, the location listener no longer overwrites it.
            city = StringUtils.notNull(data.getStringExtra("city"));
            tvCity.setText(city);
            EventBus.getDefault().post(new LooksCityEvent());
        }
    }

    private void getLocation() {
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a single fix, so the listener is expected to fire once per call.
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tab fragments read the current query through these getters. Each returns "" until its
     * source has run.
     */
    public String getCity() {
        return city;
    }

    public String getSearch() {
        return search;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending search runnable, so no LooksCityEvent is posted after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (distanceSelectDialog != null) {
            distanceSelectDialog.dismiss();
            distanceSelectDialog = null;
        }
        if (mLocationClient != null) {
            // The client is stopped, then destroyed, then its reference is cleared.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
