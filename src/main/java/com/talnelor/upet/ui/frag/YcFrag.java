/*
 * Drives the home tab of the pet app: it loads a home configuration from the server, fills three
 * navigation grids, and builds a rotating three-dimensional cloud of user tags inside a
 * PlanetView. Tapping grid items or the meet bell opens dialogs that change match settings or
 * report a match, and a 753 reply from the server sends the user into the wallet, recharge and
 * payment dialogs, ending in a WeChat Pay request or an Alipay task. AMap location fills the city
 * used for same-city matches. Shared fields such as meet_bell, card_list, petCategoryList and the
 * pending dataBean1/position1 carry state between network callbacks, dialogs and onActivityResult.
 * Dialogs are created lazily and reused, and onDestroy dismisses and clears them.
 */
package com.talnelor.upet.ui.frag;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.event.ChoosePositionEvent;
import com.talnelor.upet.dto.request.home.MeetbellPayRequestDTO;
import com.talnelor.upet.dto.request.home.SelectRequestDTO;
import com.talnelor.upet.dto.request.home.StarmatchRequestDTO;
import com.talnelor.upet.dto.request.me.RequestPaymentPayDTO;
import com.talnelor.upet.dto.response.DiypageDTONew;
import com.talnelor.upet.dto.response.home.MatchFilterDTO;
import com.talnelor.upet.dto.response.home.MeetBellStatusDTO;
import com.talnelor.upet.dto.response.home.PetCategoriesDTO;
import com.talnelor.upet.dto.response.home.StarmatchDTO;
import com.talnelor.upet.dto.response.me.PaymentPayDTO;
import com.talnelor.upet.dto.response.me.RechargeParamDTO;
import com.talnelor.upet.dto.response.me.UserWalletDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.ChooseLocationAct;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.act.home.VoiceMatchAct;
import com.talnelor.upet.ui.act.home.adopt.AdoptAct;
import com.talnelor.upet.ui.act.home.looks.LooksAct;
import com.talnelor.upet.ui.act.home.looks.ReleaseLooksAct;
import com.talnelor.upet.ui.act.home.petmatch.PetMatchAct;
import com.talnelor.upet.ui.act.home.questionanswers.QuestionAnswersAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.adapter.home.HomeCardOptionsAdapter;
import com.talnelor.upet.ui.adapter.home.HomeNav1Adapter;
import com.talnelor.upet.ui.adapter.home.HomeNav2Adapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.PayTypeDialog;
import com.talnelor.upet.ui.dialog.RechargeDialog;
import com.talnelor.upet.ui.dialog.SelectDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.ChooseDistanceDialog;
import com.talnelor.upet.ui.dialog.home.ChoosePetCategoryDialog;
import com.talnelor.upet.ui.dialog.home.LoveBellDialog;
import com.talnelor.upet.ui.dialog.home.StarMatchDialog;
import com.talnelor.upet.ui.dialog.home.VoiceMatchDialog;
import com.talnelor.upet.ui.dialog.home.VoiceMatchStandardDialog;
import com.talnelor.upet.ui.dialog.home.looks.LookDialog;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.ui.view.PlanetView;
import com.talnelor.upet.ui.view.star.Point3D;
import com.talnelor.upet.ui.view.star.ToolHomogeneousMatrix;
import com.talnelor.upet.ui.view.star.UserTagView;
import com.talnelor.upet.ui.view.star.Vector2D;
import com.talnelor.upet.ui.view.star.ViewBean;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;
import com.talnelor.upet.utils.alipay.PayResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class YcFrag extends BaseFragment {

    /**
     * Views injected by ButterKnife by id. tagCloudView hosts the tag cloud built in initUi,
     * ivMeetBell reflects meet_bell, and llSelect opens the meet bell filter dialog.
     */
    @BindView(R.id.recyclerView_nav1)
    RecyclerView recyclerViewNav1;
    @BindView(R.id.tag_cloud)
    PlanetView tagCloudView;
    @BindView(R.id.iv_meet_bell)
    ImageView ivMeetBell;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.recyclerView_nav2)
    RecyclerView recyclerViewNav2;
    @BindView(R.id.recyclerView_card_option)
    RecyclerView recyclerViewCardOption;

    private static final String TAG = "YcFrag";

    /**
     * One adapter per grid. The card options and nav1 grids use three columns and nav2 uses two,
     * all set up in initView. requestHomeData clears and refills each list and then rebinds its
     * click listener.
     */
    private HomeCardOptionsAdapter homeCardOptionsAdapter;
    private HomeNav1Adapter homeNav1Adapter;
    private HomeNav2Adapter homeNav2Adapter;
    /**
     * Each dialog field stays null until the dialog is first needed, then the instance is reused
     * for later shows. onDestroy dismisses each one and sets it back to null.
     */
    private LookDialog lookDialog;
    private ChooseDistanceDialog chooseDistanceDialog;
    private ChoosePetCategoryDialog choosePetCategoryDialog;
    /**
     * Pet categories from requestPetCategories. The list is replaced only when a non-empty list
     * arrives, so an empty or missing reply keeps the previous contents. The pet_group branches
     * show a retry toast while this list is still empty.
     */
    private List<PetCategoriesDTO.ListDTO> petCategoryList = new ArrayList<>();
    private LoveBellDialog loveBellDialog;
    private StarMatchDialog starMatchDialog;
    private VoiceMatchDialog voiceMatchDialog;
    private VoiceMatchStandardDialog voiceMatchStandardDialog;
    private CustomDialog customDialog;
    private SelectDialog selectDialog;
    /**
     * Card configuration from the last home response that had one. alertStarMatchDialog and
     * alertLoveBellDialog read it, and the card option clicks that open them are wired in the same
     * callback that sets it.
     */
    private DiypageDTONew.CardListDTO card_list;
    private PermissionUtil permissionUtil;
    /**
     * Fine and coarse location are requested together in initView, and getLocation runs only from
     * the success callback.
     */
    private String[] permissions1 = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Only one AMap client is live at a time. getLocation destroys any earlier client before
     * creating a new one, and onDestroy stops, unregisters and destroys it.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * A fix with error code 0 overwrites city, which requestReportStarMatch sends for the
     * same_city option. A failed fix only logs and leaves the previous city in place. A null
     * location is ignored.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    city = StringUtils.notNull(aMapLocation.getCity());
                } else {
                    LogUtils.e(TAG, "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;
    /**
     * 遇见铃状态，1为开启
     */
    private String meet_bell = "";
    private PayTypeDialog payTypeDialog;
    private RechargeDialog rechargeDialog;

    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged SDK_PAY_FLAG are handled. msg.obj holds the Map returned by
            // PayTask.payV2, read here through a raw cast.
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map) msg.obj);
                payResult.getResult();
                // A result status of exactly "9000" shows the recharge-success toast. Any other
                // status, including null, shows the failure toast.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    MyToast.show("充值成功");
                } else {
                    MyToast.show("充值失败");
                }
            }
        }
    };
    //设置速度
    private double autoSpeedArc;
    private Vector2D rotationAxis;
    private PointF lastPoint;
    private long refreshPeriod;
    private Timer autoTimer;
    private int position1;

    private Size contentSize;

    /**
     * Set on every UserTagView that initUi creates, with that tag's StarListDTO bound to it.
     */
    private UserTagView.OnViewClickListener onViewClickListener = new UserTagView.OnViewClickListener<DiypageDTONew.StarListDTO>() {
        @Override
        public void onViewClick(DiypageDTONew.StarListDTO bean) {
            // Tapping your own tag posts ChoosePositionEvent(4) on EventBus instead of opening a
            // profile. Any other id opens that user's PersonalHomePageAct.
            if (StringUtils.notNull(bean.getId()).equals(Global.getUserId())) {
                EventBus.getDefault().post(new ChoosePositionEvent(4));
            } else {
                PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(bean.getId()));
            }
        }
    };

    private View.OnTouchListener touchListener;

    /**
     * Ring settings, with entries paired by index: ring i starts its points at z = orbitals[i] and
     * adds orbitalNumber[i] to the running point count. initUi loops over orbitalNumber.length and
     * indexes orbitals with the same i, so the two arrays need the same length.
     */
    private float orbitals[] = {0.6f, 0.8f, 1f};
    private int orbitalNumber[] = {4, 6, 5};  //每个圆上的球数
    /**
     * 球集合
     */
    private List<ViewBean> viewBeansList = new ArrayList<>();
    /**
     * Tag views built from the star list, one per entry. Only the first lenght1 entries are turned
     * into beans.
     */
    private List<FrameLayout> viewList = new ArrayList<>();
    /**
     * Ring positions built in initUi. Because each ring's loop runs over the running count plus
     * its own count, the three rings give 4, then 4+6=10, then 10+5=15 points, so 29 in all.
     */
    private List<Point3D> normLocations = new ArrayList<>();//标准位置坐标
    /**
     * The list item whose location button was last tapped in the star match or voice match dialog,
     * with its row kept in position1. onActivityResult writes the chosen city into this item and
     * refreshes that row.
     */
    private DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean1;

    /**
     * Each call returns a new fragment with no arguments.
     */
    public static YcFrag getInstance() {
        return new YcFrag();
    }

    @Override
    protected int setContentView() {
        return R.layout.frag_yc_new;
    }

    /**
     * Reapplies the dark status bar with light text. The early return for tab 0 comes after this
     * styling, so the bar is styled even when no reload happens.
     */
    public void refreshData() {
        if (getActivity() != null && (MainAct) getActivity() != null) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.color_dark)
                    .statusBarDarkFont(false)
                    .init();
        }

        LogUtils.i(TAG, "refreshData");
        // Casts the host activity to MainAct. When its last tab position is 0, the method only
        // logs and returns, so neither request below runs.
        if (getActivity() != null && (MainAct) getActivity() != null && ((MainAct) getActivity()).getLastPosition() == 0) {
            LogUtils.e(TAG, "当前选中的就是tab0");
            return;
        }

        // The two requests run independently, so either one may finish first. Only the home data
        // response changes the UI directly.
        requestHomeData();
        requestPetCategories();
    }

    /**
     * Loads the pet categories that the pet_group option offers in ChoosePetCategoryDialog.
     */
    private void requestPetCategories() {
        NetworkClient.getService(HomeInterface.class)
                .petCategories(Global.getAuth())
                .enqueue(new CustomCallback<PetCategoriesDTO>() {
                    @Override
                    protected void onSuccess(PetCategoriesDTO dto) {
                        // Needs a non-null, non-empty list before it clears the old one, so a bad
                        // response never leaves the cache empty.
                        if (dto != null && dto.getList() != null && dto.getList().size() > 0) {
                            petCategoryList.clear();
                            petCategoryList.addAll(dto.getList());
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets up the status bar, three grid adapters and the rotation axis, then asks for location
     * permission. No home data is requested here.
     */
    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_dark)
                .statusBarDarkFont(false)
                .init();

        // The adapters start empty and are filled only in requestHomeData's callback.
        homeCardOptionsAdapter = new HomeCardOptionsAdapter(getActivity());
        recyclerViewCardOption.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewCardOption.setAdapter(homeCardOptionsAdapter);

        homeNav1Adapter = new HomeNav1Adapter(getActivity());
        recyclerViewNav1.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewNav1.setAdapter(homeNav1Adapter);

        homeNav2Adapter = new HomeNav2Adapter(getActivity());
        recyclerViewNav2.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerViewNav2.setAdapter(homeNav2Adapter);

        // Sets rotationAxis to (0, 1). This has to happen before initUi runs, since every ring
        // point is rotated about this axis.
        customInitilizer();
        // getLocation starts only after PermissionUtil reports success. When permission is
        // refused, city keeps its empty start value.
        permissionUtil.getPermission(getActivity(), permissions1, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {
                getLocation();
            }
        });
    }

    /**
     * 获取用户位置
     */
    private void getLocation() {
        // Any exception while creating or starting the AMap client is printed and swallowed, so
        // the fragment carries on without a location.
        try {
            // Tears down a client left from an earlier call so that two clients never report into
            // the same listener.
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
            // A new client is tied to the current activity and reports into mLocationListener.
            mLocationClient = new AMapLocationClient(getActivity());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位场景
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            //设置定位方式，如果定位过，先停止
            if (mLocationClient != null) {
                // This first start uses options that hold only the Transport purpose. Mode and
                // once-location are set on the same option object below, and a second
                // setLocationOption and startLocation pair applies them.
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            // Only prints the stack trace. mLocationClient may keep whatever value it had when the
            // exception was thrown.
            e.printStackTrace();
        }
    }


    /**
     * 请求首页数据
     */
    private void requestHomeData() {
        // Requests the home configuration with type "index". The callback updates meet_bell,
        // card_list, the three grids and the tag cloud, and each part is skipped when its data is
        // null or empty.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "index");
        NetworkClient.getService(HomeInterface.class)
                .homeData(Global.getAuth(), map)
                .enqueue(new CustomCallback<DiypageDTONew>() {
                    @Override
                    protected void onSuccess(DiypageDTONew dto) {
                        if (dto == null) {
                            return;
                        }

                        // Stores the meet bell state from home data. "1" shows the animated GIF
                        // icon; any other value hides the icon but still keeps its layout space,
                        // since INVISIBLE is used rather than GONE.
                        meet_bell = StringUtils.notNull(dto.getMeet_bell());
                        if ("1".equals(meet_bell)) {
                            ivMeetBell.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).asGif().load(R.drawable.ic_meet_bell_new).into(ivMeetBell);
                        } else {
                            ivMeetBell.setVisibility(View.INVISIBLE);
                        }

                        // A null card_list leaves the previous value, so dialogs opened later
                        // still have data from an earlier load.
                        if (dto.getCard_list() != null) {
                            card_list = dto.getCard_list();
                        }

                        // The click listener is set again on every load. It sends the clicked
                        // option to alertCardDialog, which branches on the option id.
                        if (dto.getCard_option() != null && dto.getCard_option().size() > 0) {
                            homeCardOptionsAdapter.getList().clear();
                            homeCardOptionsAdapter.getList().addAll(dto.getCard_option());
                            homeCardOptionsAdapter.notifyDataSetChanged();
                            // Card option taps can only reach alertCardDialog after this point,
                            // which is also when card_list has been set from the same response.
                            homeCardOptionsAdapter.setOnItemClickListener(new HomeCardOptionsAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, DiypageDTONew.CardOptionDTO bean) {
                                    alertCardDialog(bean);
                                }
                            });
                        }

                        // The cloud is rebuilt only when the star list has entries. An empty list
                        // leaves the previous cloud on screen.
                        if (dto.getStar_list() != null && dto.getStar_list().size() > 0) {
                            initUi(dto.getStar_list());
                        }

                        // The nav1 items are handled by module name. Unknown modules fall through
                        // the switch and do nothing.
                        if (dto.getNav1() != null && dto.getNav1().size() > 0) {
                            homeNav1Adapter.getList().clear();
                            homeNav1Adapter.getList().addAll(dto.getNav1());
                            homeNav1Adapter.notifyDataSetChanged();
                            homeNav1Adapter.setOnItemClickListener(new HomeNav1Adapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, DiypageDTONew.Nav1DTO bean) {
                                    // module passes through StringUtils.notNull before the switch,
                                    // since switching on a null String would throw.
                                    String module = StringUtils.notNull(bean.getModule());
                                    switch (module) {
                                        case "meet_bell":
                                            // When the bell is on, closing asks for confirmation
                                            // first and only the confirming listener calls
                                            // requestMeetBellStatus. When it is off, the request
                                            // is sent at once with no dialog.
                                            if ("1".equals(meet_bell)) {
                                                if (customDialog == null) {
                                                    customDialog = new CustomDialog(getActivity());
                                                }
                                                customDialog.setDoubleContent("关闭后你将错过心动的Ta哦～",
                                                        "确认关闭", "保持开启",
                                                        new DialogListener() {
                                                            @Override
                                                            public void onClick() {
                                                                requestMeetBellStatus();
                                                            }
                                                        },
                                                        new DialogListener() {
                                                            @Override
                                                            public void onClick() {

                                                            }
                                                        });
                                                if (!customDialog.isShowing()) {
                                                    customDialog.show();
                                                }
                                            } else {
                                                requestMeetBellStatus();
                                            }
                                            break;
                                        // The voice_match module only shows a stay-tuned toast.
                                        case "voice_match":
                                            MyToast.show("敬请期待。");
                                            break;
                                        // Opens VoiceMatchAct with false, 0 and an empty string.
                                        // This differs from the star_match card option, which goes
                                        // through StarMatchDialog and the server report.
                                        case "star_match":
                                            VoiceMatchAct.actionStart(getActivity(), false, 0, "");
                                            break;
                                    }
                                }
                            });
                        }

                        // The nav2 items are handled by module name: breed, look, adopt and qa
                        // each open their own screen or dialog, and any other module does nothing.
                        if (dto.getNav2() != null && dto.getNav2().size() > 0) {
                            homeNav2Adapter.getList().clear();
                            homeNav2Adapter.getList().addAll(dto.getNav2());
                            homeNav2Adapter.notifyDataSetChanged();
                            homeNav2Adapter.setOnItemClickListener(new HomeNav2Adapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, DiypageDTONew.Nav2DTO bean) {
                                    String module = StringUtils.notNull(bean.getModule());
                                    switch (module) {
                                        case "breed":
                                            PetMatchAct.actionStart(getActivity());
                                            break;
                                        case "look":
                                            if (lookDialog == null) {
                                                lookDialog = new LookDialog(getActivity());
                                            }
                                            // LookDialog gets four listeners in order. The first
                                            // opens ReleaseLooksAct with "1", the second opens it
                                            // with "2", the third opens LooksAct, and the fourth
                                            // does nothing.
                                            lookDialog.onClick(new DialogListener() {
                                                                   @Override
                                                                   public void onClick() {
                                                                       ReleaseLooksAct.actionStart(getActivity(), "1");
                                                                   }
                                                               },
                                                    new DialogListener() {
                                                        @Override
                                                        public void onClick() {
                                                            ReleaseLooksAct.actionStart(getActivity(), "2");
                                                        }
                                                    },
                                                    new DialogListener() {
                                                        @Override
                                                        public void onClick() {
                                                            LooksAct.actionStart(getActivity());
                                                        }
                                                    },
                                                    new DialogListener() {
                                                        @Override
                                                        public void onClick() {

                                                        }
                                                    });
                                            // The isShowing check keeps a repeated tap from
                                            // calling show on a dialog that is already visible.
                                            if (!lookDialog.isShowing()) {
                                                lookDialog.show();
                                            }
                                            break;
                                        case "adopt":
                                            AdoptAct.actionStart(getActivity());
                                            break;
                                        case "qa":
                                            QuestionAnswersAct.actionStart(getActivity());
                                            break;
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 展示语音匹配规范的弹框
     */
    private void alertVoiceMatchStandardDialog() {
        DataCacheUtils.putBoolean(getActivity(), "voiceMatchStandardDialog", true);

        if (Global.getAppConfig() != null && Global.getAppConfig().getVoice_call_standard() != null) {
            if (voiceMatchStandardDialog == null) {
                voiceMatchStandardDialog = new VoiceMatchStandardDialog(getActivity());
            }
            voiceMatchStandardDialog.onClick(Global.getAppConfig().getVoice_call_standard(),
                    new DialogListener() {
                        @Override
                        public void onClick() {
                            VoiceMatchAct.actionStart(getActivity(), true);
                        }
                    });
            if (!voiceMatchStandardDialog.isShowing()) {
                voiceMatchStandardDialog.show();
            }
        }
    }

    /**
     * 请求遇见铃状态
     */
    final void requestMeetBellStatus() {
        // The current bell state comes from the server status. It replaces meet_bell, sets the
        // icon visibility and shows an opened or closed toast. A null response changes nothing.
        NetworkClient.getService(HomeInterface.class)
                .meetBellStatus(Global.getAuth())
                .enqueue(new CustomCallback<MeetBellStatusDTO>() {
                    @Override
                    protected void onSuccess(MeetBellStatusDTO dto) {
                        if (dto == null) {
                            return;
                        }
                        // The same call serves both to close (after confirmation) and to open
                        // (directly), so the UI follows whatever status the server returns rather
                        // than flipping locally.
                        meet_bell = StringUtils.notNull(dto.getStatus());
                        if ("1".equals(meet_bell)) {
                            ivMeetBell.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).asGif().load(R.drawable.ic_meet_bell_new).into(ivMeetBell);
                            MyToast.show("遇见铃已开启，\n我们正在为您寻找附近的Ta～");
                        } else {
                            ivMeetBell.setVisibility(View.INVISIBLE);
                            MyToast.show("遇见铃已关闭，\n那个匹配的Ta可能消失在茫茫人海中了～");
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        // Tapping the filter first fetches the saved gender and age range. The dialog opens only
        // once that reply arrives, prefilled with those values, and a null reply means no dialog.
        llSelect.setOnClickListener(v -> {
            NetworkClient.getService(HomeInterface.class)
                    .matchFilter(Global.getAuth())
                    .enqueue(new CustomCallback<MatchFilterDTO>() {
                        @Override
                        protected void onSuccess(MatchFilterDTO dto) {
                            if (dto == null) {
                                return;
                            }
                            requestMeetBellFilter(StringUtils.notNull(dto.getGender()), dto.getStart_age(), dto.getEnd_age());
                        }
                    });
        });

        // Uses the same confirm-before-closing rule as the nav1 meet_bell module, based on the
        // meet_bell value held now.
        ivMeetBell.setOnClickListener(v -> {
            if ("1".equals(meet_bell)) {
                if (customDialog == null) {
                    customDialog = new CustomDialog(getActivity());
                }
                customDialog.setDoubleContent("关闭后你将错过心动的Ta哦～",
                        "确认关闭", "保持开启",
                        new DialogListener() {
                            @Override
                            public void onClick() {
                                requestMeetBellStatus();
                            }
                        },
                        new DialogListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                if (!customDialog.isShowing()) {
                    customDialog.show();
                }
            } else {
                requestMeetBellStatus();
            }
        });
    }

    /**
     * 请求遇见铃过滤
     */
    final void requestMeetBellFilter(String gender, int start_age, int end_age) {
        // Shows SelectDialog with the current gender and age range. Confirming sends the new
        // filter to the server, and the first listener does nothing.
        if (selectDialog == null) {
            selectDialog = new SelectDialog(getActivity());
        }
        selectDialog.onClick(gender, start_age, end_age,
                new DialogListener() {
                    @Override
                    public void onClick() {

                    }
                }, new SelectDialog.MyListener() {
                    @Override
                    public void onClick(String gender, int start_age, int end_age) {
                        // Builds the filter body. Gender is copied as given, and age becomes a
                        // two-element list in [start, end] order, so 18 and 30 give [18, 30].
                        SelectRequestDTO dto = new SelectRequestDTO();
                        SelectRequestDTO.FilterDatasDTO filter_datas = new SelectRequestDTO.FilterDatasDTO();
                        filter_datas.setGender(gender);
                        List<Integer> age = new ArrayList<>();
                        age.add(start_age);
                        age.add(end_age);
                        filter_datas.setAge(age);
                        dto.setFilter_datas(filter_datas);

                        NetworkClient.getService(HomeInterface.class)
                                .meetBellFilter(Global.getAuth(), dto)
                                .enqueue(new CustomCallback() {
                                    @Override
                                    protected void onSuccess(String msg) {
                                        // The String overload shows the server message as a toast
                                        // and reloads home data. The Object overload has an empty
                                        // body.
                                        super.onSuccess(msg);
                                        MyToast.show(StringUtils.notNull(msg));

                                        // Reloading here refreshes meet_bell, the grids and the
                                        // tag cloud after the filter changes.
                                        requestHomeData();
                                    }

                                    @Override
                                    protected void onSuccess(Object o) {

                                    }
                                });
                    }
                });
        if (!selectDialog.isShowing()) {
            selectDialog.show();
        }
    }

    /**
     * Lays out the tag cloud. The cloud is made a square as wide as the screen, each star becomes
     * a UserTagView, positions are spread over three rings, and beans pairing each view with its
     * 3D point are handed to tagCloudView, with a center background bean added last.
     */
    private void initUi(List<DiypageDTONew.StarListDTO> starListDTOS) {

        // This cast requires tagCloudView's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tagCloudView.getLayoutParams();
        int screenWidth = SystemUtils.getScreenWidth(getContext());
        int screenHeigth = SystemUtils.getScreenHeight(getContext());

        // The height is set equal to the width, so a 1080-pixel-wide screen gives a 1080x1080
        // cloud, and contentSize records that size for the center bean.
        layoutParams.width = screenWidth;
        layoutParams.height = layoutParams.width;
        Log.d("layoutParams", layoutParams.width + ":" + layoutParams.height);
        tagCloudView.setLayoutParams(layoutParams);
        contentSize = new Size(layoutParams.width, layoutParams.height);

        // The start position uses half the cloud width for x but half the screen height for y, so
        // on a 1080x2340 screen each tag starts at (540, 1170).
        int centerX = layoutParams.width / 2 ;
        int centerY = screenHeigth / 2 ;
        viewList.clear();
        // One view is built per star even when there are more than 29 stars. Views past that count
        // are never placed.
        for (int i = 0; i < starListDTOS.size(); i++) {
            UserTagView userTagView = new UserTagView(getContext());

            userTagView.setX(centerX );
            userTagView.setY(centerY);
            userTagView.setTvName(StringUtils.notNull(starListDTOS.get(i).getNickname()));
            // Only gender "male" gets the theme oval. Any other value, including null, gets the
            // red oval.
            userTagView.setIvHead("male".equals(starListDTOS.get(i).getGender()) ? R.drawable.oval_theme : R.drawable.oval_red);
            userTagView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            userTagView.setOnViewClickListener(onViewClickListener, starListDTOS.get(i));
            viewList.add(userTagView);
        }

        // The running total of points from earlier rings. It grows each loop and widens the next
        // ring's loop.
        int orbitalCount = 0;

        normLocations.clear();
        for (int i = 0; i < orbitalNumber.length; i++) {  //多少圈
            float j = orbitals[i];      //每圈最初的Z值
            float RingAngle = (float) (Math.PI * 2 / orbitalNumber[i]); //每圈角度间隔

            // Each ring draws one random key per slot. Sorting by those keys shuffles the slot
            // indices, and the shuffled index then sets each point's height.
            int[][] randomRingNumber = new int[orbitalCount + orbitalNumber[i]][2];
            for (int k = 0; k < orbitalCount + orbitalNumber[i]; k++) {
                // Keys are Math.random() scaled to 0..100 and rounded. Arrays.sort on objects is
                // stable, so equal keys keep their original order.
                randomRingNumber[k] = new int[]{k, (int) Math.round(Math.random() * 100)};
            }
            // Subtraction is safe as a comparator here because both keys stay within 0..100, so
            // the difference cannot overflow.
            Arrays.sort(randomRingNumber, new Comparator<int[]>() {
                @Override
                public int compare(int[] o1, int[] o2) {
                    return o1[1] - o2[1];
                }
            });       //随机数组用于打乱球在圈内的排序

            for (int k = 0; k < orbitalCount + orbitalNumber[i]; k++) {  //  每圈开始
                // Maps the shuffled index to a height in (-0.25, 0.25]. On the first ring the
                // count is 4, so indices 0..3 give -0.125, 0, 0.125 and 0.25.
                float y = (randomRingNumber[k][0] + 1) * 0.5f / (orbitalNumber[i] + orbitalCount) - 0.25f;
                // Starts each point at (0, y, z of the ring) and rotates it about rotationAxis by
                // (k - orbitalCount) ring steps. On ring 2, step 2π/6 and k from 0 to 9 give
                // offsets from -4 to 5 steps.
                Point3D p3 = ToolHomogeneousMatrix.matrixRotation(new Point3D(0f, y, j), rotationAxis, (k - orbitalCount) * RingAngle);
                normLocations.add(p3);   //获取三维坐标系中的球分布椭圆点坐标
            }
            // After the three rings this sum reaches 15, while normLocations holds 29 points
            // because each later ring also re-covers the earlier slots.
            orbitalCount += orbitalNumber[i];
        }

        viewBeansList.clear();
        // lenght1 caps the beans at the smaller of the star count and the point count, so 10 stars
        // use points 0..9, and 40 stars are cut to 29.
        int lenght1 = Math.min(starListDTOS.size(), normLocations.size());
        for (int i = 0; i < lenght1; i++) {
            ViewBean viewBean = new ViewBean(i);
            FrameLayout view = viewList.get(i);
            Point3D point3D = normLocations.get(i);
            view.setTag(i);
            viewBean.setView(view);
            viewBean.setPoint3D(point3D);
            viewBeansList.add(viewBean);
        }
        // The center bean takes index lenght1 and the 3D origin. It is a FrameLayout the full size
        // of the cloud, placed at (0, 0) with the ic_tag_center background.
        ViewBean viewBean = new ViewBean(lenght1);
        FrameLayout view = new FrameLayout(getContext());
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(contentSize.getWidth(), contentSize.getHeight());
        view.setLayoutParams(layoutParams1);
        view.setX(0);
        view.setY(0);
        view.setBackground(getContext().getDrawable(R.drawable.ic_tag_center));
        view.setTag(lenght1);
        viewBean.setView(view);
        viewBean.setPoint3D(new Point3D(0f, 0f, 0f));
        viewBeansList.add(viewBean);
        // Existing children are removed before the new beans are added, so repeated home loads do
        // not stack old tags.
        tagCloudView.removeAllViews();
        tagCloudView.addBeans(viewBeansList);
        tagCloudView.start();
    }


    private void resetViewLocations(double arc) {
        for(int i=0;i<viewBeansList.size();i++){

            Point3D  point3D = ToolHomogeneousMatrix.matrixRotation(viewBeansList.get(i).getPoint3D(), rotationAxis, arc);
            viewBeansList.get(i).setPoint3D(point3D);
        }
        Collections.sort(viewBeansList);
        if (tagCloudView != null) {
            tagCloudView.removeAllViews();
            for (ViewBean viewBean1 : viewBeansList) {
                tagCloudView.addView(viewBean1.getView());
            }
        }
        for (int i = 0; i < viewBeansList.size(); i++) {
            Point3D point3D = viewBeansList.get(i).getPoint3D();
            FrameLayout view = viewBeansList.get(i).getView();
            if (point3D.getxValue() == 0) {
                view.setX(0);
                view.setY(0);
            } else {
                view.setX((int) (((viewBeansList.get(i).getPoint3D().getxValue() + 1.0f) * contentSize.getWidth()) / 2.0f));
                view.setY((int) (((viewBeansList.get(i).getPoint3D().getyValue() + 1.0f) * contentSize.getHeight()) / 2.0f) - 100);
            }
        }
    }



    /**
     * 开始自动移动
     */
    private void startAutoMove() {

        autoTimer = new Timer();
        autoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetViewLocations(autoSpeedArc);
                    }
                });
            }
        }, 0, refreshPeriod);
    }

    /**
     * 自定义初始化2
     */
    private void customInitilizer() {
        // 旋转的轴所在的坐标
        rotationAxis = new Vector2D(0.0f, 1.0f);
    }

    /**
     * 停止自动移动
     */
    private void stopAutoMove() {
        autoTimer.cancel();
    }


    /**
     * Routes a card option by its id: meet_bell opens LoveBellDialog, star_match opens
     * StarMatchDialog, and voice_match only shows a toast. Any other id does nothing.
     */
    private void alertCardDialog(DiypageDTONew.CardOptionDTO bean) {
        String id = StringUtils.notNull(bean.getId());
        switch (StringUtils.notNull(id)) {
            case "meet_bell":
                alertLoveBellDialog();
                break;
            case "voice_match":
                MyToast.show("敬请期待。");
                break;
            case "star_match":
                alertStarMatchDialog();
                break;
        }
    }

    private void alertVoiceMatchDialog() {
        if (voiceMatchDialog == null) {
            voiceMatchDialog = new VoiceMatchDialog(getActivity());
        }
        voiceMatchDialog.onClick(card_list.getVoice_match(),
                new DialogListener() {
                    @Override
                    public void onClick() {
                        VoiceMatchAct.actionStart(getActivity(), true);
                    }
                }, new VoiceMatchDialog.MyListener() {
                    @Override
                    public void onClick(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        MyToast.show(StringUtils.notNull(dataBean.getButton()));
                    }

                    @Override
                    public void onClickLeft(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        dataBean1 = dataBean;
                        position1 = position;
                        String id = StringUtils.notNull(dataBean.getId());
                        switch (StringUtils.notNull(id)) {
                            case "lbs":
                                Intent intent = new Intent(getActivity(), ChooseLocationAct.class);
                                intent.putExtra("city", StringUtils.notNull(dataBean.getCity()));
                                startActivityForResult(intent, 1001);
                                break;
                            case "pet_group":
                                if (petCategoryList == null || petCategoryList.size() == 0) {
                                    MyToast.show("请重试");
                                    return;
                                }
                                for (int i = 0; i < petCategoryList.size(); i++) {
                                    if (StringUtils.notNull(dataBean.getGroup_id()).equals(StringUtils.notNull(petCategoryList.get(i).getId()))) {
                                        petCategoryList.get(i).setIs_S(true);
                                    } else {
                                        petCategoryList.get(i).setIs_S(false);
                                    }
                                }

                                if (choosePetCategoryDialog == null) {
                                    choosePetCategoryDialog = new ChoosePetCategoryDialog(getActivity());
                                }
                                choosePetCategoryDialog.onClick(petCategoryList, new ChoosePetCategoryDialog.MyListener() {
                                    @Override
                                    public void onClick(PetCategoriesDTO.ListDTO bean) {
                                        dataBean.setLeft_button(StringUtils.notNull(bean.getName()));
                                        dataBean.setGroup_id(StringUtils.notNull(bean.getId()));
                                        voiceMatchDialog.getAdapter().notifyDataSetChanged();
                                    }
                                });
                                if (!choosePetCategoryDialog.isShowing()) {
                                    choosePetCategoryDialog.show();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onClickRight(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        VoiceMatchAct.actionStart(getActivity(), true);
                    }
                });

        if (!voiceMatchDialog.isShowing()) {
            voiceMatchDialog.show();
        }
    }

    /**
     * 星球匹配弹框
     */
    private void alertStarMatchDialog() {
        // Shows the star match dialog for card_list's star_match list. The main action and the
        // right button both report the match. The left button either picks a city or picks a pet
        // category, depending on the item id.
        if (starMatchDialog == null) {
            starMatchDialog = new StarMatchDialog(getActivity());
        }
        // card_list has to have been set by a home response, which holds whenever the dialog is
        // opened from a card option.
        starMatchDialog.onClick(card_list.getStar_match(),
                new DialogListener() {
                    @Override
                    public void onClick() {

                    }
                }, new StarMatchDialog.MyListener() {
                    @Override
                    public void onClick(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        // The main action and onClickRight both call requestReportStarMatch with
                        // the item as it stands, so a city or category chosen earlier goes into
                        // the report.
                        requestReportStarMatch(dataBean);
                    }

                    @Override
                    public void onClickLeft(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        // Stores the item and row so that onActivityResult can update them when
                        // ChooseLocationAct returns.
                        dataBean1 = dataBean;
                        position1 = position;
                        String id = StringUtils.notNull(dataBean.getId());
                        switch (StringUtils.notNull(id)) {
                            // Request code 1001 ties the result to onActivityResult. The item's
                            // current city is passed as the extra "city".
                            case "lbs":
                                Intent intent = new Intent(getActivity(), ChooseLocationAct.class);
                                intent.putExtra("city", StringUtils.notNull(dataBean.getCity()));
                                startActivityForResult(intent, 1001);
                                break;
                            case "pet_group":

                                // Stops with a retry toast when categories have not loaded yet,
                                // since there would be nothing to choose from.
                                if (petCategoryList == null || petCategoryList.size() == 0) {
                                    MyToast.show("请重试");
                                    return;
                                }
                                // Marks the category whose id equals the item's group_id as
                                // selected and clears the mark on all others. When no id matches,
                                // none is marked.
                                for (int i = 0; i < petCategoryList.size(); i++) {
                                    if (StringUtils.notNull(dataBean.getGroup_id()).equals(StringUtils.notNull(petCategoryList.get(i).getId()))) {
                                        petCategoryList.get(i).setIs_S(true);
                                    } else {
                                        petCategoryList.get(i).setIs_S(false);
                                    }
                                }

                                if (choosePetCategoryDialog == null) {
                                    choosePetCategoryDialog = new ChoosePetCategoryDialog(getActivity());
                                }
                                // The chosen category's name becomes the left button label and its
                                // id becomes group_id. The whole adapter is then refreshed, not
                                // just one row.
                                choosePetCategoryDialog.onClick(petCategoryList, new ChoosePetCategoryDialog.MyListener() {
                                    @Override
                                    public void onClick(PetCategoriesDTO.ListDTO bean) {
                                        dataBean.setLeft_button(StringUtils.notNull(bean.getName()));
                                        dataBean.setGroup_id(StringUtils.notNull(bean.getId()));
                                        starMatchDialog.getAdapter().notifyDataSetChanged();
                                    }
                                });
                                if (!choosePetCategoryDialog.isShowing()) {
                                    choosePetCategoryDialog.show();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onClickRight(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        // Right button and main action share one path. Each sends the item's id
                        // plus the field for that id.
                        requestReportStarMatch(dataBean);
                    }
                });
        if (!starMatchDialog.isShowing()) {
            starMatchDialog.show();
        }
    }

    /**
     * Filled by the location listener. Starts empty until a fix succeeds.
     */
    private String city = "";

    /**
     * 请求上报匹配
     *
     * @param dataBean
     */
    private void requestReportStarMatch(DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
        // Sends the chosen match option. The request always carries the id and adds one field by
        // id: lbs sends the item's chosen city, pet_group its group_id, and same_city the located
        // city. Other ids send only the id.
        StarmatchRequestDTO dto = new StarmatchRequestDTO();
        dto.setId(StringUtils.notNull(dataBean.getId()));
        switch (StringUtils.notNull(dataBean.getId())) {
            case "lbs":
                dto.setCity(StringUtils.notNull(dataBean.getCity()));
                break;
            case "pet_group":
                dto.setGroup_id(StringUtils.notNull(dataBean.getGroup_id()));
                break;
            case "same_city":
                dto.setCity(city);
                break;
        }

        NetworkClient.getService(HomeInterface.class)
                .starmatch(Global.getAuth(), dto)
                .enqueue(new retrofit2.Callback<BaseDTO<StarmatchDTO>>() {
                    @Override
                    public void onResponse(Call<BaseDTO<StarmatchDTO>> call, Response<BaseDTO<StarmatchDTO>> response) {
                        BaseDTO<StarmatchDTO> body = response.body();
                        if (body == null) {
                            return;
                        }
                        // Code 753 leads into the wallet and recharge flow, 200 starts matching,
                        // and any other code shows the server message. A null body and network
                        // failures do nothing.
                        if (753 == body.getCode()) {
                            requestUserWallet();
                        } else if (200 == body.getCode()) {
                            StarmatchDTO data = body.getData();
                            if (data == null) {
                                return;
                            }

                            // The server's second value is multiplied by 1000, so 30 becomes 30000
                            // when passed to VoiceMatchAct with the log id.
                            VoiceMatchAct.actionStart(getActivity(), false, data.getSecond() * 1000, data.getLog_id());
                        } else {
                            MyToast.show(StringUtils.notNull(body.getMessage()));
                        }
                    }

                    // Failures are ignored, so the dialog stays open with no feedback.
                    @Override
                    public void onFailure(Call<BaseDTO<StarmatchDTO>> call, Throwable t) {

                    }
                });
    }


    /**
     * Loads the wallet with platform "android" and shows RechargeDialog with the balance and
     * recharge plans. Picking a plan passes its id to requestRecharges.
     */
    private void requestUserWallet() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "android");
        NetworkClient.getService(MeInterface.class)
                .userWallet(Global.getAuth(), map)
                .enqueue(new CustomCallback<UserWalletDTO>() {
                    @Override
                    protected void onSuccess(UserWalletDTO dto) {
                        if (dto == null) {
                            return;
                        }

                        // The balance string is shown as given. It is not parsed or checked.
                        String total_credit = StringUtils.notNull(dto.getTotal_credit());

                        // The dialog opens only when the server sends at least one plan. Otherwise
                        // nothing is shown and the plan cache keeps its old contents.
                        if (dto.getRecharge_list() != null && dto.getRecharge_list().size() > 0) {
                            rechargeListDTOS.clear();
                            rechargeListDTOS.addAll(dto.getRecharge_list());
                            if (rechargeListDTOS == null || rechargeListDTOS.size() == 0) {
                                MyToast.show("暂无充值方案");
                                return;
                            }
                            if (rechargeDialog == null) {
                                rechargeDialog = new RechargeDialog(getActivity());
                            }
                            // RechargeDialog gets three handlers in order: the first does nothing,
                            // the second opens the recharge help page in WebViewAct, and the third
                            // gets the chosen recharge_id.
                            rechargeDialog.onClick(total_credit, rechargeListDTOS,
                                    new DialogListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    }, new DialogListener() {
                                        @Override
                                        public void onClick() {
                                            WebViewAct.actionStart(getActivity(), "充值问题说明", "http://m.sample-host.example/recharge/recharge.html");
                                        }
                                    },
                                    new RechargeDialog.MyListener() {
                                        @Override
                                        public void onClick(String recharge_id) {
                                            requestRecharges(recharge_id);
                                        }
                                    });

                            if (!rechargeDialog.isShowing()) {
                                rechargeDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * 提交充值选项
     *
     * @param recharge_id
     */
    private void requestRecharges(String recharge_id) {

        // Creates a recharge order for the chosen plan. The reply holds the order and the
        // available payment methods, which feed PayTypeDialog.
        NetworkClient.getService(MeInterface.class)
                .recharges(Global.getAuth(), recharge_id)
                .enqueue(new CustomCallback<RechargeParamDTO>() {
                    @Override
                    protected void onSuccess(RechargeParamDTO dto) {
                        if (dto == null) {
                            return;
                        }
                        // With no payment methods the dialog is not shown, and the order goes
                        // unused.
                        if (dto.getPayments() != null && dto.getPayments().size() > 0) {
                            if (payTypeDialog == null) {
                                payTypeDialog = new PayTypeDialog(getActivity());
                            }
                            // Reads getOrder() without a null check, so the reply needs to include
                            // an order.
                            payTypeDialog.onClick(dto.getOrder().getPay_amount(), dto.getPayments(),
                                    new DialogListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    }, new PayTypeDialog.MyListener() {
                                        @Override
                                        public void onClick(String payment_method) {
                                            // The listener captures this RechargeParamDTO so that
                                            // requestPaymentPay can read the order id from it.
                                            requestPaymentPay(payment_method, dto);
                                        }
                                    });
                            if (!payTypeDialog.isShowing()) {
                                payTypeDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server to pay the order by payment_method, then hands the returned parameters to
     * the WeChat or Alipay SDK.
     */
    private void requestPaymentPay(String payment_method, RechargeParamDTO dto) {
        RequestPaymentPayDTO requestPaymentPayDTO = new RequestPaymentPayDTO();
        requestPaymentPayDTO.setPayment_method(payment_method);

        // The order id comes from the recharge reply. The request body carries only the payment
        // method.
        NetworkClient.getService(MeInterface.class)
                .paymentPay(Global.getAuth(), StringUtils.notNull(dto.getOrder().getId()), requestPaymentPayDTO)
                .enqueue(new CustomCallback<PaymentPayDTO>() {
                    @Override
                    protected void onSuccess(PaymentPayDTO dto) {
                        if (dto == null) {
                            return;
                        }
                        // The inner dto here is the PaymentPayDTO from the reply and hides the
                        // outer RechargeParamDTO. Only "wechat" and "alipay" are handled; any
                        // other method does nothing.
                        switch (payment_method) {
                            case "wechat":
                                // A new IWXAPI is created and registered on every payment. The
                                // fragment does not receive the payment result; WeChat reports it
                                // elsewhere.
                                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
                                api.registerApp("YOUR_WECHAT_APP_ID");

                                // Every PayReq field is copied straight from the server reply,
                                // sign included, so the server has to supply a complete signed
                                // request.
                                PayReq req = new PayReq();
                                req.appId = dto.getAppid();
                                req.partnerId = dto.getPartnerid();
                                req.prepayId = dto.getPrepayid();
                                req.packageValue = dto.getPackageX();
                                req.nonceStr = dto.getNoncestr();
                                req.timeStamp = dto.getTimestamp();
                                req.sign = dto.getSign();
                                api.sendReq(req);
                                break;
                            case "alipay":
                                // PayTask.payV2 blocks until the Alipay flow ends, and passing
                                // true asks it to show its loading view. The result map is then
                                // posted to mHandler.
                                final Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(getActivity());
                                        Map<String, String> result = alipay.payV2(StringUtils.notNull(dto.getPayment()), true);
                                        LogUtils.i(TAG, result.toString());

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        // SDK_PAY_FLAG is what mHandler checks before it reads
                                        // msg.obj as the result map.
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                // 在子线程中发起支付宝支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                break;
                        }
                    }
                });
    }

    /**
     * The message tag shared by the Alipay worker thread and mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The recharge plans last shown. requestUserWallet refills it only when the server sends
     * plans.
     */
    private List<UserWalletDTO.RechargeListDTO> rechargeListDTOS = new ArrayList<>();

    /**
     * 展示遇见铃弹框
     */
    private void alertLoveBellDialog() {
        // Shows the meet bell settings from card_list. The left button on the "distance" item
        // picks a distance, and the right button sends the settings through meetbellPay.
        if (loveBellDialog == null) {
            loveBellDialog = new LoveBellDialog(getActivity());
        }
        // Relies on card_list having been set by an earlier home response.
        loveBellDialog.onClick(card_list.getMeet_bell(),
                new DialogListener() {
                    @Override
                    public void onClick() {

                    }
                }, new LoveBellDialog.MyListener() {
                    @Override
                    public void onClick(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        // The main action only shows the item's button text as a toast.
                        MyToast.show(StringUtils.notNull(dataBean.getButton()));
                    }

                    @Override
                    public void onClickLeft(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        // Only the item with id "distance" reacts to the left button. The dialog
                        // opens prefilled with the item's current distance.
                        if ("distance".equals(StringUtils.notNull(dataBean.getId()))) {
                            if (chooseDistanceDialog == null) {
                                chooseDistanceDialog = new ChooseDistanceDialog(getActivity());
                            }
                            chooseDistanceDialog.onClick(StringUtils.notNull(dataBean.getDistance()), new DialogListener() {
                                @Override
                                public void onClick() {

                                }
                            }, new ChooseDistanceDialog.MyListener() {
                                @Override
                                public void onClick(String distance) {
                                    // Keeps the raw distance for the request and shows it with a
                                    // "km" suffix, so "5" is stored as "5" and shown as "5km",
                                    // then the list refreshes.
                                    dataBean.setDistance(distance);
                                    dataBean.setLeft_button(distance + "km");
                                    loveBellDialog.getAdapter().notifyDataSetChanged();
                                }
                            });
                            if (!chooseDistanceDialog.isShowing()) {
                                chooseDistanceDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onClickRight(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                        // Sends the item's distance and id. For items without a distance, the
                        // value is whatever StringUtils.notNull returns for it.
                        MeetbellPayRequestDTO dto = new MeetbellPayRequestDTO();
                        dto.setDistance(StringUtils.notNull(dataBean.getDistance()));
                        dto.setId(StringUtils.notNull(dataBean.getId()));

                        NetworkClient.getService(HomeInterface.class)
                                .meetbellPay(Global.getAuth(), dto)
                                .enqueue(new retrofit2.Callback<BaseDTO>() {
                                    @Override
                                    public void onResponse(Call<BaseDTO> call, Response<BaseDTO> response) {
                                        BaseDTO body = response.body();
                                        if (body == null) {
                                            return;
                                        }
                                        // Code 753 goes to the wallet and recharge flow. Code 200
                                        // runs the same meet bell toggle as a tap on the bell
                                        // icon, so success while the bell is off turns it on at
                                        // once, and while it is on asks to close it.
                                        if (753 == body.getCode()) {
                                            requestUserWallet();
                                        } else if (200 == body.getCode()) {
                                            if ("1".equals(meet_bell)) {
                                                if (customDialog == null) {
                                                    customDialog = new CustomDialog(getActivity());
                                                }
                                                customDialog.setDoubleContent("关闭后你将错过心动的Ta哦～",
                                                        "确认关闭", "保持开启",
                                                        new DialogListener() {
                                                            @Override
                                                            public void onClick() {
                                                                requestMeetBellStatus();
                                                            }
                                                        },
                                                        new DialogListener() {
                                                            @Override
                                                            public void onClick() {

                                                            }
                                                        });
                                                if (!customDialog.isShowing()) {
                                                    customDialog.show();
                                                }
                                            } else {
                                                requestMeetBellStatus();
                                            }
                                        } else {
                                            // Any other code shows the server message. A null body
                                            // returns before any branch.
                                            MyToast.show(StringUtils.notNull(body.getMessage()));
                                        }
                                    }

                                    // Network failures are ignored.
                                    @Override
                                    public void onFailure(Call<BaseDTO> call, Throwable t) {

                                    }
                                });
                    }
                });
        // The dialog is shown after the listeners are set, and only when it is not already
        // visible.
        if (!loveBellDialog.isShowing()) {
            loveBellDialog.show();
        }
    }

    /**
     * Handles only request 1001 with RESULT_OK. The returned "city" becomes the pending item's
     * label and city, and that row is refreshed in whichever match dialogs exist.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            LogUtils.e(TAG, "city = " + data.getStringExtra("city"));
            // The label goes through StringUtils.notNull, but setCity gets the raw extra, so the
            // two can differ when the extra is missing.
            dataBean1.setLeft_button(StringUtils.notNull(data.getStringExtra("city")));
            dataBean1.setCity(data.getStringExtra("city"));
            // Both dialogs share position1, so each existing dialog's adapter is told that row
            // changed, whichever dialog started the pick.
            if (starMatchDialog != null) {
                starMatchDialog.getAdapter().notifyItemChanged(position1);
            }
            if (voiceMatchDialog != null) {
                voiceMatchDialog.getAdapter().notifyItemChanged(position1);
            }
        }
    }

    /**
     * Releases the location client and dismisses every lazily created dialog. Fields are set back
     * to null so that later lazy checks would build fresh dialogs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updates and detaches the listener before destroying the client, so no late fix
        // writes into city after teardown.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.onDestroy();
            mLocationClient = null;
        }

        // Each dialog is dismissed only when it was created. Dismissing one that is not showing is
        // allowed by the platform Dialog.
        if (lookDialog != null) {
            lookDialog.dismiss();
            lookDialog = null;
        }
        if (chooseDistanceDialog != null) {
            chooseDistanceDialog.dismiss();
            chooseDistanceDialog = null;
        }
        if (choosePetCategoryDialog != null) {
            choosePetCategoryDialog.dismiss();
            choosePetCategoryDialog = null;
        }
        if (loveBellDialog != null) {
            loveBellDialog.dismiss();
            loveBellDialog = null;
        }
        if (starMatchDialog != null) {
            starMatchDialog.dismiss();
            starMatchDialog = null;
        }
        if (voiceMatchDialog != null) {
            voiceMatchDialog.dismiss();
            voiceMatchDialog = null;
        }
        if (voiceMatchStandardDialog != null) {
            voiceMatchStandardDialog.dismiss();
            voiceMatchStandardDialog = null;
        }
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
            payTypeDialog = null;
        }
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
            rechargeDialog = null;
        }
    }
}
