/*
 * Screen for posting a lost-pet or found-pet notice: the user picks a mode, an animal category, a
 * date, a region and pictures, then sends an AddLooksRequestDTO to HomeInterface.addLooks. The
 * type field drives the layout. Mode "1" submits through requestAddLooksSmart from the two smart
 * buttons, and any other mode submits through requestAddLooks from tvConfirm. The region comes
 * either from a one-shot AMap fix or from a three-level picker. A worker thread parses the picker
 * data from province.json and reports to mHandler, which also receives Alipay results. A smart
 * post answered with code 753 chains wallet, recharge-plan and payment requests through dialogs,
 * ending in an Alipay or WeChat payment. onDestroy clears pending handler messages, the dialogs
 * and the location client.
 */
package com.talnelor.upet.ui.act.home.looks;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.event.ReleaseLooksSuccessEvent;
import com.talnelor.upet.dto.request.home.AddLooksRequestDTO;
import com.talnelor.upet.dto.request.me.RequestPaymentPayDTO;
import com.talnelor.upet.dto.response.JsonBean;
import com.talnelor.upet.dto.response.home.LooksCreateDTO;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.dto.response.me.PaymentPayDTO;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.dto.response.me.RechargeParamDTO;
import com.talnelor.upet.dto.response.me.UserWalletDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.adapter.home.looks.LooksCreateAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.PayTypeDialog;
import com.talnelor.upet.ui.dialog.RechargeDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.petmatch.AddPetDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GetJsonDataUtil;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;
import com.talnelor.upet.utils.alipay.PayResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReleaseLooksAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_i_want_looks)
    TextView tvIWantLooks;
    @BindView(R.id.tv_help_go_home)
    TextView tvHelpGoHome;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_tag)
    TextView tvTimeTag;
    @BindView(R.id.tv_address_tag)
    TextView tvAddressTag;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.et_add_title)
    EditText etAddTitle;
    @BindView(R.id.recyclerView_pic)
    RecyclerView recyclerViewPic;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.view_title)
    View viewTitle;
    @BindView(R.id.view_nickname)
    View viewNickname;
    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    private PermissionUtil permissionUtil;
    /**
     * Only "1" is ever compared against this value, so any other string passed in the extra
     * behaves like "2" for layout and submit path.
     */
    private String type = "";//1：我要寻宠     2：助人回家
    /**
     * initView preselects the cat button, so this holds "1" until another category button is
     * tapped.
     */
    private String category_id = "";//1 猫 2 狗  3 其他动物
    @BindView(R.id.tv_cat)
    TextView tvCat;
    @BindView(R.id.tv_dog)
    TextView tvDog;
    @BindView(R.id.tv_ani_other)
    TextView tvAniOther;
    private ImgDialog imgDialog;
    /**
     * Storage and camera permissions are asked for before the picture picker opens; permissions1
     * below holds the location pair asked for in initData.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private String[] permissions1 = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Filled only by the time picker's callback; if no date is chosen it stays empty and both
     * submit paths send it empty.
     */
    private String occur_time = "";
    private TimePickerView pvCustomTime;//时间选择器

    @BindView(R.id.recyclerView_smart)
    RecyclerView recyclerViewSmart;
    /**
     * Recharge plans handed to RechargeDialog; the list is refilled from each wallet reply.
     */
    private List<UserWalletDTO.RechargeListDTO> rechargeListDTOS = new ArrayList<>();
    private PayTypeDialog payTypeDialog;

    public AMapLocationClient mLocationClient = null;
    /**
     * On error code 0 this builds region from province, city and district joined by hyphens, so
     * parts P, C and D give "P-C-D". A fix that arrives after a manual pick overwrites that pick.
     * Errors are only logged and leave region unchanged.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {
                    region = StringUtils.notNull(amapLocation.getProvince()) + "-" + StringUtils.notNull(amapLocation.getCity()) + "-" + StringUtils.notNull(amapLocation.getDistrict());
                    tvAddress.setText(region);
                } else {
                    //如果定位失败的话
                    LogUtils.e("location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Id of the pet chosen in AddPetDialog; it stays empty when no pet is chosen, and both submit
     * paths send it as it is.
     */
    private String pet_id = "";
    private AddPetDialog addPetDialog;
    private RechargeDialog rechargeDialog;

    /**
     * The mode travels as the "type" extra, which initView reads once.
     */
    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, ReleaseLooksAct.class);
        intent.putExtra("type", type);//1：我要寻宠     2：助人回家
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_release_looks;
    }

    @Override
    protected void initView() {
        // Shared by the picture click listener and initData, which both ask for permissions
        // through it.
        permissionUtil = new PermissionUtil();

        topBar.setTitle("发布寻宠");
        topBar.getLeftButton().setOnClickListener(view -> finish());

        // Any value other than "1" highlights the help-home button, and setType then stores that
        // same string as type.
        type = StringUtils.notNull(getIntent().getStringExtra("type"));
        if ("1".equals(type)) {
            setType(tvIWantLooks, type);
        } else {
            setType(tvHelpGoHome, type);
        }

        // Highlights cat and sets category_id to "1" as the default.
        setCategory(tvCat, "1");
        //时间选择器
        initTimePicker();

        // Starts the region JSON parse on a worker thread through mHandler. The address picker
        // will not open until MSG_LOAD_SUCCESS sets isLoaded.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        adapter = new ImgAdapter_new(this,true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPic.setLayoutManager(manager);
        recyclerViewPic.setNestedScrollingEnabled(false);
        recyclerViewPic.setAdapter(adapter);

        // A tile whose path is "camera" acts as the add button. The submit methods leave it out of
        // the image id list, and the delete handler restores it when it is missing.
        adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ImgAdapter_new.OnItemClickListener() {
            @Override
            public void onItemClick(int state, UploadFileDTO.ListDTO dataBean, int position) {
                // State 0 is the add tile, which opens the gallery once storage and camera
                // permissions are granted. Any other state previews the tapped picture in a reused
                // ImgDialog.
                if (0 == state) {
                    permissionUtil.getPermission(ReleaseLooksAct.this, permissions, new PermissionUtil.MyListener() {
                        @Override
                        public void getPermissionSuccess() {
                            toRxGalleryFinal(4);
                        }
                    });
                } else {
                    if (null == imgDialog) {
                        imgDialog = new ImgDialog(ReleaseLooksAct.this);
                    }
                    // The dialog is built once and given the tapped picture's path on each tap;
                    // show is called only when it is not already visible.
                    imgDialog.setData(StringUtils.notNull(dataBean.getPath()), new DialogListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    if (!imgDialog.isShowing()) {
                        imgDialog.show();
                    }
                }
            }

            @Override
            public void onItemDeleteClick(int state, UploadFileDTO.ListDTO dataBean, int position) {
                // Only state 1 removes a picture. It is dropped from the adapter list by object
                // and from images by position, so the two lists must stay index-aligned.
                if (1 == state) {
                    adapter.getList().remove(dataBean);
                    images.remove(position);
                    // If a camera tile is still present, only a refresh is needed. Otherwise no
                    // tile was present, so one is appended at the end before refreshing.
                    int s = adapter.getList().size();
                    for (int i = 0; i < s; i++) {
                        if (adapter.getList().get(i).getPath().equals("camera")) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Second horizontal list, filled with the product's nav_list entries by
        // requestLooksCreate.
        looksCreateAdapter = new LooksCreateAdapter(this);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewSmart.setLayoutManager(manager1);
        recyclerViewSmart.setAdapter(looksCreateAdapter);
    }

    private void initTimePicker() {
        /**
         * 系统Calendar的月份是从0-11的,所以调用Calendar的set方法来设置时间时,月份的范围也要是从0-11
         */
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Month index 1 is February, so the earliest selectable day is 1 February 1900. endDate is
        // today, so no future date can be picked.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The date formatted by SystemUtils.getTime becomes occur_time, which both submit
                // paths send.
                occur_time = SystemUtils.getTime(date);
                tvTime.setText(occur_time);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. Commit calls returnData,
                        // which delivers the wheel date to onTimeSelect, and then dismisses.
                        // Cancel only dismisses, so the earlier occur_time is kept.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_commit);
                        TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(30, 0, -30, 30, 0, -30)
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.color_line))
                .build();
    }

    /**
     * Grays both mode buttons, highlights tv and stores s as type. Mode "1" shows the nickname,
     * title and description rows and the smart panel and hides tvConfirm; any other mode does the
     * reverse and changes the time and region tags. This split decides which submit method the
     * user can reach.
     */
    private void setType(TextView tv, String s) {
        tvIWantLooks.setTextColor(getResources().getColor(R.color.color_gray));
        tvIWantLooks.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvHelpGoHome.setTextColor(getResources().getColor(R.color.color_gray));
        tvHelpGoHome.setBackgroundResource(R.drawable.shape_gray_40_1);

        tv.setTextColor(getResources().getColor(R.color.color_theme));
        tv.setBackgroundResource(R.drawable.shape_theme_40_1);

        type = s;

        if ("1".equals(type)) {
            llTitle.setVisibility(View.VISIBLE);
            viewTitle.setVisibility(View.VISIBLE);

            llNickName.setVisibility(View.VISIBLE);
            viewNickname.setVisibility(View.VISIBLE);
            llDesc.setVisibility(View.VISIBLE);

            tvTimeTag.setText("丢失时间");
            tvAddressTag.setText("丢失地区");
            tvConfirm.setVisibility(View.GONE);
            layoutSmart.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
            viewTitle.setVisibility(View.GONE);

            llNickName.setVisibility(View.GONE);
            viewNickname.setVisibility(View.GONE);
            llDesc.setVisibility(View.GONE);

            tvTimeTag.setText("发现时间");
            tvAddressTag.setText("发现地区");
            tvConfirm.setVisibility(View.VISIBLE);
            layoutSmart.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same highlight pattern for the three category buttons and stores s as category_id.
     */
    private void setCategory(TextView tv, String s) {
        tvCat.setTextColor(getResources().getColor(R.color.color_gray));
        tvCat.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvDog.setTextColor(getResources().getColor(R.color.color_gray));
        tvDog.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvAniOther.setTextColor(getResources().getColor(R.color.color_gray));
        tvAniOther.setBackgroundResource(R.drawable.shape_gray_40_1);

        tv.setTextColor(getResources().getColor(R.color.color_theme));
        tv.setBackgroundResource(R.drawable.shape_theme_40_1);

        category_id = s;
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.ll_time, R.id.tv_i_want_looks, R.id.tv_help_go_home, R.id.ll_address, R.id
            .tv_confirm, R.id.tv_cat, R.id.tv_dog, R.id.tv_ani_other, R.id.tv_smart_confirm, R.id
            .tv_smart_other_confirm})
    public void onClick(View view) {
        // The three submit button ids reach no case here; their taps are handled by the throttled
        // RxView subscriptions in onCreate.
        switch (view.getId()) {
            case R.id.ll_time:
                pvCustomTime.show();// 弹出自定义时间选择器
                break;
            case R.id.ll_address:
                // isLoaded becomes true only when the parse thread's MSG_LOAD_SUCCESS is handled;
                // until then a toast appears instead of the picker.
                if (isLoaded) {
                    showPickerView();
                } else {
                    MyToast.show("Please waiting until the data is parsed");
                }
                break;
            case R.id.tv_i_want_looks:
                setType(tvIWantLooks, "1");
                break;
            case R.id.tv_help_go_home:
                setType(tvHelpGoHome, "2");
                break;
            case R.id.tv_cat:
                setCategory(tvCat, "1");
                break;
            case R.id.tv_dog:
                setCategory(tvDog, "2");
                break;
            case R.id.tv_ani_other:
                setCategory(tvAniOther, "3");
                break;
        }
    }

    /**
     * Submit path for tvConfirm, reachable in modes other than "1". It requires a region and at
     * least one real picture, then sends type, category, image ids, date, region, detail address
     * and pet id, with no nickname, title, body or urgency.
     */
    private void requestAddLooks() {
        String address = etAddressDetail.getText().toString().trim();

        // Region is the only text field checked; date and detail address may go out empty.
        if (TextUtils.isEmpty(region)) {
            MyToast.show("地区为空");
            return;
        }

        if ((adapter.getList() != null && adapter.getList().size() != 0)) {
            // A list holding only the camera tile means no picture was added yet.
            if ((1 == adapter.getList().size()) && adapter.getList().get(0).getPath().equals("camera")) {
                MyToast.show("需上传图片");
            } else {
                // The camera tile is taken out before the ids are joined and is put back at its
                // old index afterwards. For [pic 12, pic 34, camera] the index is 2, images
                // becomes "12,34," with a trailing comma, and the tile returns to index 2.
                int cameraIndex = -1;
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).getPath().equals("camera")) {
                        cameraIndex = i;
                        adapter.getList().remove(i);
                    }
                }

                int s = adapter.getList().size();
                String images = "";
                for (int i = 0; i < s; i++) {
                    images += (adapter.getList().get(i).getId() + ",");
                }
                if (cameraIndex >= 0) {
                    // The add tile goes back so the list still matches the view.
                    adapter.getList().add(cameraIndex, new UploadFileDTO.ListDTO("", "camera"));
                }
                AddLooksRequestDTO dto = new AddLooksRequestDTO();
                dto.setType(type);
                dto.setCategory_id(category_id);
                dto.setImages(images);
                dto.setOccur_time(occur_time);
                dto.setRegion(region);
                dto.setAddress(address);
                dto.setPet_id(pet_id);
                // In the overrides here, the string reply is shown as a toast, and the object
                // reply posts ReleaseLooksSuccessEvent so listeners can refresh and then closes
                // the screen.
                NetworkClient.getService(HomeInterface.class).addLooks(Global.getAuth(), dto)
                        .enqueue(new CustomCallback() {
                            @Override
                            protected void onSuccess(String result) {
                                super.onSuccess(result);
                                MyToast.show(StringUtils.notNull(result));
                            }

                            @Override
                            protected void onSuccess(Object o) {
                                EventBus.getDefault().post(new ReleaseLooksSuccessEvent());
                                finish();
                            }
                        });
            }
        } else {
            MyToast.show("需上传图片");
            return;
        }
    }

    /**
     * Submit path for mode "1", called from the two smart buttons with is_urgent "1" or "0". It
     * uses the same checks and image list as requestAddLooks and adds nickname, title and body. A
     * plain Retrofit callback is used so the response code can be read here.
     */
    private void requestAddLooksSmart(String is_urgent) {
        String nickname = etName.getText().toString().trim();
        String title = etAddTitle.getText().toString().trim();
        String desc = etDesc.getText().toString().trim();
        String address = etAddressDetail.getText().toString().trim();

        if (TextUtils.isEmpty(region)) {
            MyToast.show("地区为空");
            return;
        }

        if ((adapter.getList() != null && adapter.getList().size() != 0)) {
            if ((1 == adapter.getList().size()) && adapter.getList().get(0).getPath().equals("camera")) {
                MyToast.show("需上传图片");
            } else {
                // Same camera-tile removal and restore as in requestAddLooks, with the same
                // trailing-comma id string.
                int cameraIndex = -1;
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).getPath().equals("camera")) {
                        cameraIndex = i;
                        adapter.getList().remove(i);
                    }
                }

                int s = adapter.getList().size();
                String images = "";
                for (int i = 0; i < s; i++) {
                    images += (adapter.getList().get(i).getId() + ",");
                }
                if (cameraIndex >= 0) {
                    // The add tile goes back so the list still matches the view.
                    adapter.getList().add(cameraIndex, new UploadFileDTO.ListDTO("", "camera"));
                }
                AddLooksRequestDTO dto = new AddLooksRequestDTO();
                dto.setNickname(nickname);
                dto.setOccur_time(occur_time);
                dto.setType(type);
                dto.setTitle(title);
                dto.setBody(desc);
                dto.setImages(images);
                dto.setRegion(region);
                dto.setAddress(address);
                dto.setCategory_id(category_id);
                dto.setIs_urgent(is_urgent);
                dto.setPet_id(pet_id);
                NetworkClient.getService(HomeInterface.class).addLooks(Global.getAuth(), dto)
                        .enqueue(new Callback<BaseDTO>() {
                            @Override
                            public void onResponse(Call<BaseDTO> call, Response<BaseDTO> response) {
                                BaseDTO rs = response.body();
                                // Retrofit leaves body null for non-2xx responses, so those end
                                // with no feedback to the user.
                                if (null == rs) {
                                    return;
                                }
                                // Code 753 starts the wallet and recharge flow, and nothing here
                                // resends the post after payment, so the user has to tap again.
                                // Code 200 posts the success event and closes the screen. Any
                                // other code only leads to the toast below.
                                if (753 == rs.getCode()) {
                                    requestUserWallet();
                                } else if (200 == rs.getCode()) {
                                    EventBus.getDefault().post(new ReleaseLooksSuccessEvent());
                                    finish();
                                }
                                LogUtils.e("aaaaaaaaaaaaaaaaaaaaaaaaaa");
                                // Runs for each parsed body, including 200 and 753, so the server
                                // message is shown after every such reply.
                                MyToast.show(StringUtils.notNull(rs.getMessage()));
                            }

                            @Override
                            public void onFailure(Call<BaseDTO> call, Throwable t) {
                                // Network and conversion failures end here with a generic retry
                                // toast.
                                MyToast.show("网络异常，请重试");
                            }
                        });
            }
        } else {
            MyToast.show("需上传图片");
            return;
        }
    }

    /**
     * Fetches the wallet for the android platform. When the reply lists recharge plans,
     * RechargeDialog shows them with the current credit, and picking a plan continues in
     * requestRecharges.
     */
    private void requestUserWallet() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "android");
        NetworkClient.getService(MeInterface.class).userWallet(Global.getAuth(), map)
                .enqueue(new CustomCallback<UserWalletDTO>() {
                    @Override
                    protected void onSuccess(UserWalletDTO data) {
                        if (null == data) {
                            return;
                        }
                        String total_credit = StringUtils.notNull(data.getTotal_credit());

                        if (data.getRecharge_list() != null && data.getRecharge_list().size() > 0) {
                            // Cleared first so that a later 753 reply does not duplicate the
                            // plans.
                            rechargeListDTOS.clear();
                            rechargeListDTOS.addAll(data.getRecharge_list());

                            if (rechargeListDTOS != null && rechargeListDTOS.size() != 0) {
                                // The dialog is created once and filled again on each call.
                                if (rechargeDialog == null) {
                                    rechargeDialog = new RechargeDialog(ReleaseLooksAct.this);
                                }

                                rechargeDialog.onClick(total_credit, rechargeListDTOS, new DialogListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }, new DialogListener() {
                                    @Override
                                    public void onClick() {
                                        // The second listener opens the recharge help page in
                                        // WebViewAct; the first listener does nothing.
                                        WebViewAct.actionStart(ReleaseLooksAct.this, "充值问题说明", "http://m.service.example/recharge/recharge.html");
                                    }
                                }, new RechargeDialog.MyListener() {
                                    @Override
                                    public void onClick(String recharge_id) {
                                        requestRecharges(recharge_id);
                                    }
                                });
                                if (!rechargeDialog.isShowing()) {
                                    rechargeDialog.show();
                                }
                            } else {
                                MyToast.show("暂无充值方案");
                            }
                        }
                    }
                });
    }

    /**
     * Creates a recharge order for the chosen plan. When the reply lists payment methods,
     * PayTypeDialog shows them with the order's pay amount, and the chosen method goes to
     * requestPaymentPay together with this reply.
     */
    private void requestRecharges(String recharge_id) {
        NetworkClient.getService(MeInterface.class).recharges(Global.getAuth(), recharge_id)
                .enqueue(new CustomCallback<RechargeParamDTO>() {
                    @Override
                    protected void onSuccess(RechargeParamDTO data) {
                        if (null == data) {
                            return;
                        }
                        if (data.getPayments() != null && data.getPayments().size() > 0) {
                            if (payTypeDialog == null) {
                                payTypeDialog = new PayTypeDialog(ReleaseLooksAct.this);
                            }
                            payTypeDialog.onClick(data.getOrder().getPay_amount(), data.getPayments(), new DialogListener() {
                                @Override
                                public void onClick() {

                                }
                            }, new PayTypeDialog.MyListener() {
                                @Override
                                public void onClick(String payment_method) {
                                    requestPaymentPay(payment_method, data);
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
     * Pays the order whose id comes from the recharge reply, using the method picked in the
     * dialog. The reply carries either an Alipay order string or the WeChat request fields.
     */
    private void requestPaymentPay(String payment_method, RechargeParamDTO dto) {
        RequestPaymentPayDTO dto1 = new RequestPaymentPayDTO();
        dto1.setPayment_method(payment_method);
        NetworkClient.getService(MeInterface.class).paymentPay(Global.getAuth(), StringUtils.notNull(dto.getOrder().getId()), dto1)
                .enqueue(new CustomCallback<PaymentPayDTO>() {
                    @Override
                    protected void onSuccess(PaymentPayDTO data) {
                        if (null == data) {
                            return;
                        }
                        // The switch reads the method string from the dialog, not from the reply,
                        // so only "alipay" and "wechat" act and any other value ends without
                        // feedback.
                        switch (payment_method) {
                            case "alipay":
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until Alipay returns, so it runs on its own
                                        // thread. Its result map goes back as an SDK_PAY_FLAG
                                        // message to mHandler, which runs on the main thread
                                        // because it was created there.
                                        PayTask alipay = new PayTask(ReleaseLooksAct.this);
                                        Map<String, String> result = alipay.payV2(StringUtils.notNull(data.getPayment()), true);
                                        LogUtils.i("TAG", result.toString());

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                break;
                            case "wechat":
                                IWXAPI iwxapi = WXAPIFactory.createWXAPI(ReleaseLooksAct.this, null); //初始化微信api
                                iwxapi.registerApp("YOUR_WECHAT_APP_ID"); //注册appid
                                //创建支付请求对象
                                PayReq request = new PayReq();
                                // Each PayReq field is copied straight from the payment reply;
                                // this class does not handle the outcome of the WeChat payment.
                                request.appId = data.getAppid();
                                request.partnerId = data.getPartnerid();
                                request.prepayId= data.getPrepayid();
                                request.packageValue = data.getPackageX();
                                request.nonceStr= data.getNoncestr();
                                request.timeStamp= data.getTimestamp();
                                request.sign= data.getSign();
                                iwxapi.sendReq(request);
                                break;
                        }
                    }
                });
    }

    /**
     * In mode "1" the user's pets are loaded so one can be tied to the post. The smart product
     * text and the upload token are requested in every mode, and so is a one-shot location fix
     * once location permission is granted.
     */
    @Override
    protected void initData() {
        if (type.equals("1")) {
            requestPets();
        }
        requestLooksCreate();

        requestUploadToken();
        permissionUtil.getPermission(ReleaseLooksAct.this, permissions1, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {
                getLocation();
            }
        });
    }

    /**
     * Builds a new client with the shared listener, so a successful fix fills region and
     * tvAddress.
     */
    private void getLocation() {
        try {
            //初始化client
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            if (null != mLocationClient) {
                mLocationClient.setLocationOption(mLocationOption);
                //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            // The accuracy mode and single-shot flag are set only after the first start, so the
            // option is handed to the client again and location is started a second time.
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            // Any failure while creating or starting the client is only printed; region then stays
            // empty until the picker is used.
            e.printStackTrace();
        }
    }

    /**
     * Stores the token returned by uploadToken in upload_token; a null reply leaves the field
     * unchanged.
     */
    private void requestUploadToken() {
        NetworkClient.getService(ReleaseInterface.class).uploadToken()
                .enqueue(new CustomCallback<UploadTokenDTO>() {
                    @Override
                    protected void onSuccess(UploadTokenDTO data) {
                        if (null == data) {
                            return;
                        }
                        upload_token = StringUtils.notNull(data.getToken());
                    }
                });
    }

    /**
     * Loads the first page of up to 20 pets. If any exist, AddPetDialog offers them, and a pick
     * sets pet_id and fills the nickname field with the pet's nickname.
     */
    private void requestPets() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("per_page", "20");
        NetworkClient.getService(MeInterface.class).pets(Global.getAuth(), map)
                .enqueue(new CustomCallback<BasePageDTO<PetsDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<PetsDTO> data) {
                        if (null == data) {
                            return;
                        }
                        List<PetsDTO> list = data.getList();

                        if (list.size() > 0) {
                            if (null == addPetDialog) {
                                addPetDialog = new AddPetDialog(ReleaseLooksAct.this);
                            }
                            addPetDialog.onClick("请选择需要寻找的宠物", list, new AddPetDialog.MyListener() {
                                @Override
                                public void onClick(PetsDTO dto) {
                                    pet_id = StringUtils.notNull(dto.getId());
                                    etName.setText(StringUtils.notNull(dto.getNickname()));
                                    // Disabling the field keeps the sent nickname matched to the
                                    // chosen pet_id.
                                    etName.setEnabled(false);
                                }
                            }, new DialogListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                            if (!addPetDialog.isShowing()) {
                                addPetDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the smart posting product to fill the smart panel's title, price label, tips text and
     * nav list; a reply without a product changes nothing.
     */
    private void requestLooksCreate() {
        NetworkClient.getService(HomeInterface.class).looksCreate(Global.getAuth()).enqueue(new CustomCallback<LooksCreateDTO>() {
            @Override
            protected void onSuccess(LooksCreateDTO data) {
                if (null == data) {
                    return;
                }

                // Title and price fill the smart panel, so price "10" gives the button label
                // "智能寻宠10星币".
                if (data.getProduct() != null) {
                    tvSmartTitle.setText(StringUtils.notNull(data.getProduct().getTitle()));
                    tvSmartConfirm.setText("智能寻宠" + StringUtils.notNull(data.getProduct().getPrice()) + "星币");

                    if (data.getProduct().getDescription() != null) {
                        String str = StringUtils.notNull(data.getProduct().getDescription().getTips());


                        SpannableStringBuilder style = new SpannableStringBuilder();
                        // 设置文字
                        style.append(str);
                        // 设置"##"之后文字的样式
                        int index = str.indexOf("##");
                        // For tips "abc##def" the index is 3, so the span covers 3 to 8. Deleting
                        // the two marker characters leaves "abcdef", with "def" drawn black and
                        // without underline. Tips without "##" are shown plain.
                        if (index >= 0) {
                            style.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(getResources().getColor(R.color.color_black));
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View widget) {
                                }
                            }, index, str.length(), 0);
                            // 删除标记过的
                            style.delete(index, index + 2);
                        }
                        tvSmartDesc.setText(style, TextView.BufferType.SPANNABLE);

                        // The nav list replaces the adapter's items only when it is non-empty; a
                        // missing or empty list leaves the previous items in place.
                        if (data.getProduct().getDescription().getNav_list() != null && data.getProduct().getDescription().getNav_list().size() > 0) {
                            looksCreateAdapter.getList().clear();
                            looksCreateAdapter.getList().addAll(data.getProduct().getDescription().getNav_list());
                            looksCreateAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @BindView(R.id.tv_smart_title)
    TextView tvSmartTitle;
    @BindView(R.id.tv_smart_confirm)
    TextView tvSmartConfirm;
    private LooksCreateAdapter looksCreateAdapter;
    @BindView(R.id.tv_smart_desc)
    TextView tvSmartDesc;
    @BindView(R.id.layout_smart)
    LinearLayout layoutSmart;
    @BindView(R.id.tv_smart_other_confirm)
    TextView tvSmartOtherConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views with the activity itself; the RxView subscriptions below need tvConfirm
        // and both smart buttons already bound.
        ButterKnife.bind(ReleaseLooksAct.this);
        // RxView.clicks installs its own click listener on each submit button, replacing the one
        // the bind above set: a tap sends the request at once, further taps within 5 seconds nothing.
        RxView.clicks(tvConfirm)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(o -> {
                    requestAddLooks();
                });
        // The smart buttons send is_urgent "1" and "0".
        RxView.clicks(tvSmartConfirm)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(o -> {
                    requestAddLooksSmart("1");
                });
        RxView.clicks(tvSmartOtherConfirm)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(o -> {
                    requestAddLooksSmart("0");
                });
    }

    /**
     * Builds a new three-level picker on each call from the parsed lists. The selected indexes
     * pick province, city and district names, which are joined into region with hyphens.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                // Each level falls back to an empty string when its list is empty, so a province
                // without cities gives "P--".
                String city = (options2Items.size() > 0 && options2Items.get(options1).size() > 0) ? options2Items.get(options1).get(option2) : "";
                String original = (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0) ? options3Items.get(options1).get(option2).get(options3) : "";

                region = province + "-" + city + "-" + original;
                tvAddress.setText(region);
            }
        })
                .setDividerColor(getResources().getColor(R.color.color_line))
                .setCancelColor(getResources().getColor(R.color.color_gray))
                .setSubmitColor(getResources().getColor(R.color.color_theme))
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Parallel lists filled by initJsonData: options2Items.get(p) holds the city names of province
     * p, and options3Items.get(p).get(c) holds the districts of city c in that province.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Gates the address picker and is set only on the main thread, when MSG_LOAD_SUCCESS is
     * handled.
     */
    private boolean isLoaded = false;

    /**
     * Message code for Alipay results, kept apart from the three parse message codes.
     */
    private static final int SDK_PAY_FLAG = 10001;
    /**
     * Handles parse progress from the worker thread and Alipay results from the pay thread, so
     * that both reach UI state on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // thread is non-null after the first message, so a repeated MSG_LOAD_DATA
                    // never starts a second parse.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                // Failures are ignored here; initJsonData still sends MSG_LOAD_SUCCESS afterwards,
                // so the picker opens with whatever was parsed.
                case MSG_LOAD_FAILED:
                    break;
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus decides the toast: "9000" gives the success message and
                    // any other value gives the failure message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        MyToast.show("充值成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        MyToast.show("充值失败");
                    }
                    break;
            }
        }
    };

    /**
     * Worker that runs initJsonData; the field is kept so that MSG_LOAD_DATA starts it only once.
     */
    private Thread thread;//省市街数据

    /**
     * Province-city-district string from the location fix or the picker; both submit paths refuse
     * to send while it is empty.
     */
    private String region = "";

    /**
     * Runs on the worker thread. It reads province.json from assets, parses it and builds the
     * province, city and district lists in the same index order, then reports success to mHandler.
     */
    private void initJsonData() {//解析数据

        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            // For each city, its name goes to the second level and a new list with its areas goes
            // to the third, so the city indexes of both levels line up.
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Sent even after a parse failure, because parseData only adds MSG_LOAD_FAILED and returns
        // the entries it already has.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts each element of the JSON array into a JsonBean with Gson. Any exception, including
     * one from an element that is not an object, stops the loop and returns the entries parsed so
     * far.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping queued messages keeps a late Alipay result or parse success from being
            // handled after the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (addPetDialog != null) {
            addPetDialog.dismiss();
            addPetDialog = null;
        }
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
            payTypeDialog = null;
        }
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
            rechargeDialog = null;
        }
        // Stops location and releases the client so the listener cannot update tvAddress after
        // destroy.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
