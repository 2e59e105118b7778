/*
 * Builds the adoption screen: a city label, a search box, a filter dialog and one AdoptFrag tab
 * page per category returned by the adopt filter request. The city comes either from a single
 * location fix, requested once location permission is granted, or from LocationCityAct through an
 * activity result. Each city change, and each pause in search typing, is announced by posting
 * AdoptCityEvent on EventBus, while filter choices are joined into a comma string and posted as
 * AdoptFilterEvent. getCity and getSearch expose the current values, and each field is assigned
 * before its event is posted. onDestroy drops the dialog, pending handler callbacks and the
 * location client.
 */
package com.talnelor.upet.ui.act.home.adopt;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.AdoptCityEvent;
import com.talnelor.upet.dto.event.AdoptFilterEvent;
import com.talnelor.upet.dto.response.home.AdoptsFilterDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.home.LocationCityAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.adopt.AdoptConditionsScreenDialog;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 认养
 */
public class AdoptAct extends BaseActivity {

    static final String TAG = AdoptAct.class.getSimpleName();

    /**
     * Matched in onActivityResult so only results from the city picker started by llLocation
     * update the city.
     */
    private static final int REQUEST_CODE = 1000;

    /**
     * Milliseconds, used both to delay the city event after a picked city and to debounce search
     * typing.
     */
    private static final int DELAY_MILLIS = 500;

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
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


    private FragmentPagerItemAdapter adapter;
    private FragmentPagerItems.Creator creator;
    private PermissionUtil permissionUtil;
    /**
     * Both location permissions are requested together, and getLocation runs only from the success
     * callback.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Empty until a location fix or a picked city arrives; both assignments pass through
     * StringUtils.notNull.
     */
    private String city = "";

    public AMapLocationClient mLocationClient = null;

    /**
     * A non-zero error code is only logged, so the city label and field keep their previous value.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    city = StringUtils.notNull(aMapLocation.getCity());
                    tvCity.setText(city);
                    // Posted after city and tvCity are updated, so anything calling getCity in
                    // response sees the new city.
                    EventBus.getDefault().post(new AdoptCityEvent());
                } else {
                    LogUtils.e(TAG,"location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    // 筛选
    private AdoptConditionsScreenDialog conditionsScreenDialog;
    /**
     * Built as age,sex,health; for example age "2", no sex choice and health "5" give "2,,5", so
     * empty slots keep each id in its place.
     */
    String filters = "";// 筛选多个 ("," 隔开)
    String age_id = "";//	string	选填	年龄id
    /**
     * The three positions are handed back to the dialog so it can show the previous selection when
     * reopened.
     */
    int age_position = 0;// 选中项id
    String sex_id = "";//	string	选填	性别id
    int sex_position = 0;// 选中项id
    String health_id = "";//	string	选填	健康id
    int health_position = 0;// 选中项id


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AdoptAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();

        flBack.setOnClickListener(v -> {
            finish();
        });

        // The current city is sent under the "city" extra, and the picked city returns under the
        // same key.
        llLocation.setOnClickListener(v -> {
            Intent intent = new Intent(AdoptAct.this, LocationCityAct.class);
            intent.putExtra("city", city);
            startActivityForResult(intent, REQUEST_CODE);
        });

        permissionUtil.getPermission(this, permissions, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {
                getLocation();
            }
        });

        GlideUtils.loadNormal(this, R.drawable.ic_select_black, ivSelect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed; a cancelled picker or another request leaves the city unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            city = StringUtils.notNull(data.getStringExtra("city"));
            tvCity.setText(city);
            LogUtils.e(TAG, "获取到城市 = " + city);

            // The event is posted 500 ms later instead of at once, on a new Handler that onDestroy
            // does not cancel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { // 延迟回调
                    EventBus.getDefault().post(new AdoptCityEvent());
                }
            }, DELAY_MILLIS);
        }
    }

    /**
     * Options are applied and location started twice: first with only the Transport purpose set,
     * then again after switching to high accuracy and a single fix. Results arrive in
     * mLocationListener.
     */
    private void getLocation() {
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();

            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);// 设置定位场景类型
            //设置定位参数
            if (null != mLocationClient) {
                mLocationClient.setLocationOption(mLocationOption);
                //停止定位后，本地定位服务并不会被销毁
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 单次定位 //获取一次定位结果：
            //该方法默认为false。
            mLocationOption.setOnceLocation(true);

            //获取当前位置信息：
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            // Any failure here is only printed; no city is set and no event is posted.
            e.printStackTrace();
        }

    }

    public String getCity() {
        return city;
    }


    @Override
    protected int setContentView() {
        return R.layout.act_adopt;
    }

    @Override
    protected void initData() {
        // Loads the category list that the tab pages are built from.
        requestAdoptsFilter();
    }

    private void requestAdoptsFilter() {
        NetworkClient.getService(HomeInterface.class).adoptsFilter(Global.getAuth()).enqueue(new CustomCallback<AdoptsFilterDTO>() {
            @Override
            protected void onSuccess(AdoptsFilterDTO dto) {
                // A null response or an empty category list returns early, leaving the pager
                // without an adapter and the global filter DTO unset.
                if (dto == null || dto.getCategory() == null || dto.getCategory().size() <= 0) {
                    return;
                }

                int size = dto.getCategory().size();
                creator = FragmentPagerItems.with(AdoptAct.this);
                for (int i = 0; i < size; i++) {
                    Bundle bundle = new Bundle();
                    // Each page receives its category id and is_self "0", so all pages here show
                    // other users' listings.
                    bundle.putString("category_id", dto.getCategory().get(i).getId());
                    bundle.putString("is_self", "0");// 0非自我，1自我
                    creator = creator.add(dto.getCategory().get(i).getName(), AdoptFrag.class, bundle);
                }
                adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
                // The limit equals the page count, so with 4 categories every page stays alive
                // while switching tabs.
                viewPager.setOffscreenPageLimit(creator.create().size());
                viewPager.setAdapter(adapter);
                viewPagerTab.setViewPager(viewPager);

                // Stored globally only after the pages are set up.
                Global.setAdoptsFilterDTO(dto);
            }
        });
    }

    @Override
    protected void initListener() {
        tvPublishAdd.setOnClickListener(v -> {
            ReleaseForAdoptAct.actionStart(this);
        });

        llSelect.setOnClickListener(v -> {
            // Created once on first tap and reused on later taps.
            if (conditionsScreenDialog == null) {
                conditionsScreenDialog = new AdoptConditionsScreenDialog(AdoptAct.this);
            }
            // The current ids and positions go in so the dialog shows the last choice; the three
            // callbacks handle close, reset and confirm.
            conditionsScreenDialog.onClick(age_id, age_position, sex_id, sex_position, health_id, health_position,
                    new DialogListener() {
                        @Override
                        public void onClick() {
                            // 点击关闭
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                            // 重置筛选
                            age_id = "";//	string	选填	年龄id
                            age_position = 0;// 选中项id
                            sex_id = "";//	string	选填	性别id
                            sex_position = 0;// 选中项id
                            health_id = "";//	string	选填	健康id
                            health_position = 0;// 选中项id
                            filters = "";// 筛选多个 ("," 隔开)
                            LogUtils.e(TAG, "filters = " + filters);
                            // Reset posts an empty filter string after clearing all six fields.
                            EventBus.getDefault().post(new AdoptFilterEvent(filters));
                            // 清空图标
                            GlideUtils.loadNormal(AdoptAct.this, R.drawable.ic_select_black, ivSelect);
                        }
                    }, new AdoptConditionsScreenDialog.MyListener() {
                        @Override
                        public void onClick(String age_id_str, int age_position_str, String sex_id_str, int sex_position_str, String health_id_str, int health_position_str) {

                            age_id = age_id_str;//	string	选填	年龄id
                            age_position = age_position_str;// 选中项id
                            sex_id = sex_id_str;//	string	选填	性别id
                            sex_position = sex_position_str;// 选中项id
                            health_id = health_id_str;//	string	选填	健康id
                            health_position = health_position_str;// 选中项id
                            // Recomputed from all three ids on each confirm, so the string never
                            // keeps a stale part from an earlier choice.
                            filters = age_id + "," + sex_id + "," + health_id;
                            LogUtils.e(TAG, "filters = " + filters);
                            EventBus.getDefault().post(new AdoptFilterEvent(filters));

                            // The highlighted icon marks an active filter; the reset path restores
                            // the black icon.
                            GlideUtils.loadNormal(AdoptAct.this, R.drawable.ic_home_select, ivSelect);
                        }
                    });

            // Prevents calling show on a dialog that is already visible.
            if (!conditionsScreenDialog.isShowing()) {
                conditionsScreenDialog.show();
            }
        });


        etSearch.addTextChangedListener(myTextWatcher);
    }

    /**
     * Initialized before the weakReference field declared below; that field has no initializer, so
     * the value set in the constructor is kept.
     */
    private Handler myHandler = new MyHandler(this);

    /**
     * handleMessage does no work beyond the null check; the handler is used only to delay
     * myRunnable.
     */
    private class MyHandler extends Handler {

        public MyHandler(Activity context) {
            // Assigns the outer activity's field, which myRunnable also checks before posting.
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) {
                return;
            }


        }
    }

    private WeakReference<Activity> weakReference;
    private String search = "";
    private MyTextWatcher myTextWatcher = new MyTextWatcher();
    /**
     * Posts the same AdoptCityEvent as a city change, so search and city changes reach listeners
     * through one event.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (weakReference.get() == null) {
                return;
            }
            EventBus.getDefault().post(new AdoptCityEvent());
        }
    };

    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 正在输入
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored before scheduling, so getSearch already returns the new text when the event
            // fires.
            search = StringUtils.notNull(s.toString());

            // 输入停止后延迟发送事件
            if (myRunnable != null) {
                // Removing the pending run restarts the countdown; typing "cat" with gaps under
                // 500 ms posts one event, 500 ms after the last key.
                myHandler.removeCallbacks(myRunnable);
            }
            myHandler.postDelayed(myRunnable, DELAY_MILLIS);
        }
    }


    /**
     * Returns the last text captured in afterTextChanged, or an empty string before any typing.
     */
    public String getSearch() {
        return this.search;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog still open is not left attached to a destroyed activity.
        if (conditionsScreenDialog != null) {
            conditionsScreenDialog.dismiss();
            conditionsScreenDialog = null;
        }

        if (myHandler != null) {
            // Cancels a pending debounced search event so none fires after destruction.
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeCallbacksAndMessages(null);
        }

        if (mLocationClient != null) {
            // The listener is removed before stopping and destroying the client, so no late fix
            // touches tvCity.
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
