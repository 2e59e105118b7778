/*
 * Screen where the user fills in a form to put a pet up for adoption and submits it to the server.
 * initView sets default choices, wires the image strip (which keeps a "camera" placeholder item)
 * and starts a background parse of a province/city/district asset through mHandler. initData loads
 * adoption conditions from the global app config, fetches an upload token, asks for location
 * permission to prefill the region, and then either shows a one-time intro dialog or fetches the
 * user's pets to prefill fields. The toggle setters keep one highlighted option per group and
 * store a string flag in fields. requestAddAdopts validates those fields and the text inputs, then
 * posts an AddAdoptsRequestDTO and closes the screen on success.
 */
package com.talnelor.upet.ui.act.home.adopt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.event.ReleaseForAdoptSuccessEvent;
import com.talnelor.upet.dto.request.home.AddAdoptsRequestDTO;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.JsonBean;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.act.home.petmatch.ReleasePetMatchAct;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.adapter.home.ReleaseForAdoptAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.adopt.ReleaseForAdoptDialog;
import com.talnelor.upet.ui.dialog.home.petmatch.AddPetDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.GetJsonDataUtil;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

//发布送养
public class ReleaseForAdoptAct extends BaseActivity {
    /**
     * No extras are passed, so all form state starts from the defaults that initView sets.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ReleaseForAdoptAct.class));
    }
    /**
     * Tag used only by the location error log in mLocationListener.
     */
    private static final String TAG = ReleasePetMatchAct.class.getSimpleName();

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.et_add_title)
    EditText etAddTitle;
    @BindView(R.id.tv_cat)
    TextView tvCat;
    @BindView(R.id.tv_dog)
    TextView tvDog;
    @BindView(R.id.tv_ani_other)
    TextView tvAniOther;
    /**
     * String codes written by setCategory and setGender; initView sets them to "1" and "0" before
     * the user can submit.
     */
    private String category_id = "";
    private String gender = "";
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.tv_yes_ym)
    TextView tvYesYm;
    @BindView(R.id.tv_no_ym)
    TextView tvNoYm;
    @BindView(R.id.tv_yes_jy)
    TextView tvYesJy;
    @BindView(R.id.tv_no_jy)
    TextView tvNoJy;
    @BindView(R.id.tv_yes_qc)
    TextView tvYesQc;
    @BindView(R.id.tv_no_qc)
    TextView tvNoQc;
    @BindView(R.id.recyclerView_condition)
    RecyclerView recyclerViewCondition;

    /**
     * Created on the first tap of a real image and reused for later previews.
     */
    private ImgDialog imgDialog;
    /**
     * Yes/no flags, "1" or "0", written by setVaccinated, setSterilize and setDeworm; initView
     * sets each one to "1".
     */
    private String is_vaccinated = "";
    private String is_sterilize = "";
    private String is_deworm = "";
    private PermissionUtil permissionUtil;
    /**
     * Storage and camera permissions that must be granted before the gallery picker opens from the
     * placeholder tile.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_group)
    EditText etGroup;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.recyclerView_pic)
    RecyclerView recyclerViewPic;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;     //发布

    /**
     * Filled either from the date picker through SystemUtils.getTime or from a pet chosen in
     * AddPetDialog; requestAddAdopts requires it to be non-empty.
     */
    private String birthday = "";
    /**
     * Rebuilt on each submit attempt from the chosen items of releaseForAdoptAdapter.
     */
    private List<String> adopt_condition = new ArrayList<>();
    /**
     * Location permissions requested in initData; getLocation runs only after they are granted.
     */
    private String[] permissions1 = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    private AddPetDialog addPetDialog;
    /**
     * Set from the id of the pet picked in AddPetDialog.
     */
    private String pet_id = "";
    private ReleaseForAdoptAdapter releaseForAdoptAdapter;
    private ReleaseForAdoptDialog releaseForAdoptDialog;

    /**
     * initData uses releaseForAdoptAdapter and permissionUtil, which are created here, so this
     * setup has to run before initData.
     */
    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();
        topBar.setTitle("发布送养");
        topBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });
        releaseForAdoptAdapter = new ReleaseForAdoptAdapter(this);
        recyclerViewCondition.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCondition.setAdapter(releaseForAdoptAdapter);

        // Defaults are cat, gender "0" and yes for all three health flags, so these values are
        // filled even if the user never taps them.
        setCategory(tvCat, "1");
        setGender(tvBoy, "0");
        setVaccinated(tvYesYm, "1");
        setSterilize(tvYesJy, "1");
        setDeworm(tvYesQc, "1");

        // pvCustomTime must exist before the birthday row's click calls show().
        initTimePicker();

        // Starts parsing the address data; showPickerView stays blocked until MSG_LOAD_SUCCESS
        // sets isLoaded.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        adapter = new ImgAdapter_new(this, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPic.setLayoutManager(manager);
        recyclerViewPic.setNestedScrollingEnabled(false);
        recyclerViewPic.setAdapter(adapter);

        //主要是用来显示
        adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ImgAdapter_new.OnItemClickListener() {
            @Override
            public void onItemClick(int state, UploadFileDTO.ListDTO dataBean, int position) {
                // State 0 opens the gallery through toRxGalleryFinal(4) once the storage and
                // camera permissions are granted; any other state previews the tapped image's path
                // in imgDialog.
                if (state == 0) {
                    permissionUtil.getPermission(ReleaseForAdoptAct.this, permissions, new PermissionUtil.MyListener() {
                        @Override
                        public void getPermissionSuccess() {
                            toRxGalleryFinal(4);
                        }
                    });
                } else {
                    if (imgDialog == null) {
                        imgDialog = new ImgDialog(ReleaseForAdoptAct.this);
                    }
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
                // Removes the item from the adapter list and the entry at the same position from
                // images, so the two lists have to stay index-aligned.
                if (state == 1) {
                    ReleaseForAdoptAct.this.adapter.getList().remove(dataBean);
                    images.remove(position);
                    int size = ReleaseForAdoptAct.this.adapter.getList().size();
                    for (int i = 0; i < size; i++) {
                        // Returns as soon as a "camera" tile is found, so a tile is re-added only
                        // when none is left, which keeps at most one placeholder in the list.
                        if (ReleaseForAdoptAct.this.adapter.getList().get(i).getPath().equals("camera")) {
                            ReleaseForAdoptAct.this.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    ReleaseForAdoptAct.this.adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
                    ReleaseForAdoptAct.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private TimePickerView pvCustomTime;

    private void initTimePicker() {
        Calendar startDate;
        Calendar endDate;
        Calendar selectedDate;

        // The picker opens on today, and the range ends at today's year, month and day, so a
        // future birthday cannot be chosen.
        selectedDate = Calendar.getInstance();
        startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        endDate = Calendar.getInstance();
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Runs when returnData() is called from the custom commit button; the formatted
                // text is both stored for submit and shown on the row.
                birthday = SystemUtils.getTime(date);
                tvBirthday.setText(birthday);
            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons: commit calls returnData(),
                        // which fires onTimeSelect above, and then dismisses; cancel only
                        // dismisses, leaving birthday unchanged.
                        TextView tvCommit = (TextView) v.findViewById(R.id.tv_commit);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCommit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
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
     * Each toggle setter grays every option in its group and then highlights tv; the stored flag
     * is whatever the caller passes, not something read from tv.
     */
    private void setDeworm(TextView tv, String flag) {
        tvYesQc.setTextColor(getResources().getColor(R.color.color_gray));
        tvYesQc.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvNoQc.setTextColor(getResources().getColor(R.color.color_gray));
        tvNoQc.setBackgroundResource(R.drawable.shape_gray_40_1);
        tv.setTextColor(getResources().getColor(R.color.color_theme));
        tv.setBackgroundResource(R.drawable.shape_theme_40_1);
        is_deworm = flag;
    }

    private void setSterilize(TextView tv, String flag) {
        tvYesJy.setTextColor(getResources().getColor(R.color.color_gray));
        tvYesJy.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvNoJy.setTextColor(getResources().getColor(R.color.color_gray));
        tvNoJy.setBackgroundResource(R.drawable.shape_gray_40_1);
        tv.setTextColor(getResources().getColor(R.color.color_theme));
        tv.setBackgroundResource(R.drawable.shape_theme_40_1);
        is_sterilize = flag;
    }

    private void setVaccinated(TextView tv, String flag) {
        tvYesYm.setTextColor(getResources().getColor(R.color.color_gray));
        tvYesYm.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvNoYm.setTextColor(getResources().getColor(R.color.color_gray));
        tvNoYm.setBackgroundResource(R.drawable.shape_gray_40_1);
        tv.setTextColor(getResources().getColor(R.color.color_theme));
        tv.setBackgroundResource(R.drawable.shape_theme_40_1);
        is_vaccinated = flag;
    }

    /**
     * Also called from the pet dialog with the pet's raw gender string, which is stored even when
     * it is neither "0" nor "1".
     */
    private void setGender(TextView tv, String sex) {
        tvBoy.setTextColor(getResources().getColor(R.color.color_gray));
        tvBoy.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvGirl.setTextColor(getResources().getColor(R.color.color_gray));
        tvGirl.setBackgroundResource(R.drawable.shape_gray_40_1);
        tv.setTextColor(getResources().getColor(R.color.color_theme));
        tv.setBackgroundResource(R.drawable.shape_theme_40_1);
        gender = sex;
    }

    /**
     * Three-option group; onClick passes "1", "2" or "3" for the cat, dog and other views.
     */
    private void setCategory(TextView tv, String id) {
        tvCat.setTextColor(getResources().getColor(R.color.color_gray));
        tvCat.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvDog.setTextColor(getResources().getColor(R.color.color_gray));
        tvDog.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvAniOther.setTextColor(getResources().getColor(R.color.color_gray));
        tvAniOther.setBackgroundResource(R.drawable.shape_gray_40_1);
        tv.setTextColor(getResources().getColor(R.color.color_theme));
        tv.setBackgroundResource(R.drawable.shape_theme_40_1);
        category_id = id;
    }

    /**
     * tv_confirm is bound here but has no case in the switch, so submission runs only through the
     * throttled subscription in onCreate.
     */
    @OnClick({R.id.tv_cat, R.id.tv_dog, R.id.tv_boy, R.id.tv_ani_other, R.id.tv_girl,
            R.id.tv_no_ym, R.id.tv_no_jy, R.id.tv_yes_ym, R.id.tv_yes_jy, R.id.tv_no_qc, R.id.tv_yes_qc,
            R.id.ll_address, R.id.ll_birthday, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cat:
                setCategory(tvCat, "1");
                break;
            case R.id.tv_dog:
                setCategory(tvDog, "2");
                break;
            case R.id.tv_boy:
                setGender(tvBoy, "0");
                break;
            case R.id.tv_ani_other:
                setCategory(tvAniOther, "3");
                break;
            case R.id.tv_girl:
                setGender(tvGirl, "1");
                break;
            case R.id.tv_yes_ym:
                setVaccinated(tvYesYm, "1");
                break;
            case R.id.tv_no_ym:
                setVaccinated(tvNoYm, "0");
                break;
            case R.id.tv_yes_jy:
                setSterilize(tvYesJy, "1");
                break;
            case R.id.tv_no_jy:
                setSterilize(tvNoJy, "0");
                break;
            case R.id.tv_yes_qc:
                setDeworm(tvYesQc, "1");
                break;
            case R.id.tv_no_qc:
                setDeworm(tvNoQc, "0");
                break;
            case R.id.ll_address:
                // isLoaded stops the picker from opening while the background thread is still
                // filling the option lists.
                if (isLoaded) {
                    showPickerView();
                } else {
                    MyToast.show("Please waiting until the data is parsed");
                }
                break;
            case R.id.ll_birthday:
                pvCustomTime.show();
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns without a
     * request; for example, with both title and name empty, only the title toast appears.
     */
    private void requestAddAdopts() {
        // Locals take a snapshot of the field values, so the DTO is built from one consistent set
        // of values.
        String title = etAddTitle.getText().toString().trim();          //标题
        String nickname = etName.getText().toString().trim();           //宠物昵称
        String category_id = this.category_id;                          //类别
        String group_name = etGroup.getText().toString().trim();        //品种名
        String birthday = this.birthday;                                //出生年月
        String gender = this.gender;                                    //性别
        String is_vaccinated = this.is_vaccinated;                      //是否已免疫
        String is_sterilize = this.is_sterilize;                        //是否已绝育
        String is_deworm = this.is_deworm;                              //是否已驱虫
        String body = etDesc.getText().toString().trim();               //描述
        String address = etAddressDetail.getText().toString().trim();//地址

        if (TextUtils.isEmpty(title)) {
            MyToast.show("标题为空");
            return;
        }

        if (TextUtils.isEmpty(nickname)) {
            MyToast.show("昵称为空");
            return;
        }

        if (TextUtils.isEmpty(group_name)) {
            MyToast.show("宠物品种为空");
            return;
        }

        if (TextUtils.isEmpty(birthday)) {
            MyToast.show("宠物生日为空");
            return;
        }

        if (TextUtils.isEmpty(body)) {
            MyToast.show("宠物描述为空");
            return;
        }

        // Cleared first because the field is reused across attempts; without this, a second tap
        // would append the conditions again and send duplicates.
        adopt_condition.clear();
        for (int i = 0; i < releaseForAdoptAdapter.getList().size(); i++) {
            if (releaseForAdoptAdapter.getList().get(i).isChoose()) {
                // A chosen item whose getOther() is "1" sends the user's typed other_content and
                // blocks submit if that text is empty; other chosen items send their fixed text.
                if ("1".equals(releaseForAdoptAdapter.getList().get(i).getOther())) {
                    if (TextUtils.isEmpty(releaseForAdoptAdapter.getList().get(i).getOther_content())) {
                        MyToast.show("请输入其他领养条件");
                        return;
                    }
                    adopt_condition.add(releaseForAdoptAdapter.getList().get(i).getOther_content());
                } else {
                    adopt_condition.add(releaseForAdoptAdapter.getList().get(i).getText());
                }
            }
        }
        // Empty when every condition has been unchosen, or when the app config supplied none.
        if (adopt_condition.size() == 0) {
            MyToast.show("请添加领养条件");
            return;
        }

        // region comes from the location callback or the address picker; the detailed address
        // field is optional.
        if (TextUtils.isEmpty(region)) {
            MyToast.show("地区为空");
            return;
        }

        // Rejects a list that is empty or holds only the "camera" tile.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            MyToast.show("需上传图片");
            return;
        } else if (1 == adapter.getList().size()) {
            if (adapter.getList().get(0).getPath().equals("camera")) {
                MyToast.show("需上传图片");
                return;
            }
        }
        // The "camera" placeholder is removed from a copy of the adapter's list before the ids are
        // built, so it is never sent as an image.
        List<UploadFileDTO.ListDTO> uploaded = new ArrayList<>(adapter.getList());
        for (int i = 0; i < uploaded.size(); i++) {
            if (uploaded.get(i).getPath().equals("camera")) {
                uploaded.remove(i);
            }
        }

        // Ids are joined with a trailing comma; for example, ids 7 and 9 give "7,9,".
        String images = "";     //图片id
        int size = uploaded.size();
        for (int i = 0; i < size; i++) {
            images += uploaded.get(i).getId() + ",";
        }

        AddAdoptsRequestDTO dto = new AddAdoptsRequestDTO();
        dto.setTitle(title);
        dto.setNickname(nickname);
        dto.setCategory_id(category_id);
        dto.setGroup_name(group_name);
        dto.setBirthday(birthday);
        dto.setGender(gender);
        dto.setIs_vaccinated(is_vaccinated);
        dto.setIs_sterilize(is_sterilize);
        dto.setIs_deworm(is_deworm);
        dto.setBody(body);
        dto.setImages(images);
        dto.setAdopt_condition(adopt_condition);
        dto.setRegion(region);
        dto.setAddress(address);

        // Authorized with Global.getAuth(); the String overload shows the server message, and the
        // Object overload posts ReleaseForAdoptSuccessEvent to EventBus subscribers and closes
        // this screen.
        NetworkClient.getService(HomeInterface.class)
                .addAdopts(Global.getAuth(), dto)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        EventBus.getDefault().post(new ReleaseForAdoptSuccessEvent());
                        finish();
                    }
                });

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Without conditions in the app config, the adapter stays empty and no click listener is
        // set, so every submit stops at the "请添加领养条件" check.
        if (Global.getAppConfig() != null && Global.getAppConfig().getAdopt_condition() != null && Global.getAppConfig().getAdopt_condition().size() > 0) {
            List<AppConfigDTO.AdoptConditionDTO> list = Global.getAppConfig().getAdopt_condition();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Every condition starts chosen; tapping an item flips its choose flag and redraws
                // the list.
                list.get(i).setChoose(true);
            }
            releaseForAdoptAdapter.getList().clear();
            releaseForAdoptAdapter.getList().addAll(list);
            releaseForAdoptAdapter.notifyDataSetChanged();
            releaseForAdoptAdapter.setOnItemClickListener(new ReleaseForAdoptAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, AppConfigDTO.AdoptConditionDTO dataBean) {
                    if (dataBean.isChoose()) {
                        dataBean.setChoose(false);
                    } else {
                        dataBean.setChoose(true);
                    }
                    releaseForAdoptAdapter.notifyDataSetChanged();
                }
            });
        }
        // Three independent startup steps: fetch the upload token, ask for location permission,
        // then either the intro dialog or the pet fetch.
        requestUploadToken();
        permissionUtil.getPermission(this, permissions1, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {
                getLocation();
            }
        });

        // On the first visit the cached flag is false, so the intro dialog shows and requestPets
        // runs only from its button callback; later visits go straight to requestPets.
        if (!(boolean) DataCacheUtils.getBoolean(this, "alertReleaseForAdoptDialog")) {
            alertReleaseForAdoptDialog();
        } else {
            requestPets();
        }
    }

    private void alertReleaseForAdoptDialog() {
        // The flag is stored before the dialog shows, so the dialog appears only once even if it
        // is closed without its button.
        DataCacheUtils.putBoolean(this, "alertReleaseForAdoptDialog", true);
        if (releaseForAdoptDialog == null) {
            releaseForAdoptDialog = new ReleaseForAdoptDialog(this);
        }
        releaseForAdoptDialog.onClick(new DialogListener() {
            @Override
            public void onClick() {
                requestPets();
            }
        });
        if (!releaseForAdoptDialog.isShowing()) {
            releaseForAdoptDialog.show();
        }
    }

    /**
     * Fetches the first page of up to 20 of the user's pets; an empty list or a null response
     * shows nothing, otherwise AddPetDialog lets the user copy one pet's details into the form.
     */
    private void requestPets() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("per_page", "20");
        NetworkClient.getService(MeInterface.class)
                .pets(Global.getAuth(), map)
                .enqueue(new CustomCallback<BasePageDTO<PetsDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<PetsDTO> listDTO) {
                        if (listDTO == null) {
                            return;
                        }
                        List<PetsDTO> list = listDTO.getList();
                        if (list.size() > 0) {
                            if (addPetDialog == null) {
                                addPetDialog = new AddPetDialog(ReleaseForAdoptAct.this);
                            }
                            addPetDialog.onClick("请选择需要送养的宠物", list, new AddPetDialog.MyListener() {
                                @Override
                                public void onClick(PetsDTO dto) {
                                    pet_id = StringUtils.notNull(dto.getId());
                                    etName.setText(StringUtils.notNull(dto.getNickname()));
                                    etGroup.setText(StringUtils.notNull(dto.getGroup_name()));
                                    gender = StringUtils.notNull(dto.getGender());
                                    // "0" highlights the boy option; any other value, including an
                                    // empty one, highlights the girl option but keeps the raw
                                    // value in gender.
                                    if ("0".equals(gender)) {
                                        setGender(tvBoy, gender);
                                    } else {
                                        setGender(tvGirl, gender);
                                    }
                                    // The birthday text is copied as-is, and the time picker's
                                    // initial date stays today.
                                    birthday = StringUtils.notNull(dto.getBirthday());
                                    tvBirthday.setText(birthday);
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

    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Sets the Transport purpose, then stops and starts the client so that purpose takes effect,
     * then switches to high-accuracy single-shot mode and starts again; results arrive in
     * mLocationListener. Exceptions are only printed, so a failure leaves region for the user to
     * pick by hand.
     */
    private void getLocation() {
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位场景
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            if (mLocationClient != null) {
                mLocationClient.setLocationOption(mLocationOption);
                //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the token in upload_token for image uploads; a failed or null response leaves the
     * earlier value unchanged.
     */
    private void requestUploadToken() {
        NetworkClient.getService(ReleaseInterface.class)
                .uploadToken()
                .enqueue(new CustomCallback<UploadTokenDTO>() {
                    @Override
                    protected void onSuccess(UploadTokenDTO dto) {
                        if (dto != null) {
                            upload_token = StringUtils.notNull(dto.getToken());
                        }
                    }
                });
    }

    /**
     * Format is "province-city-district" from both the location callback and the picker; whichever
     * writes last wins, so a location fix that arrives after a manual pick overwrites it.
     */
    private String region = "";

    @Override
    protected int setContentView() {
        return R.layout.act_release_for_adopt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // RxView.clicks replaces the click listener the bind above set. throttleFirst passes the
        // first click and ignores further ones for 5 seconds.
        RxView.clicks(tvConfirm)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(o -> {
                    requestAddAdopts();
                });
    }


    /**
     * Builds a new picker on each call; empty levels map to "", so a province with no cities gives
     * a region like "Name--".
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx1 = "";
                String tx2 = "";
                String tx3 = "";
                tx1 = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";

                // The city guard checks that options2Items is non-empty before indexing
                // options2Items.get(options1); the district guard checks
                // options3Items.get(options1) and its inner list before indexing into them.
                tx2 = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                tx3 = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                region = tx1 + "-" + tx2 + "-" + tx3;
                tvAddress.setText(region);
            }
        })
                .setDividerColor(getResources().getColor(R.color.color_line))
                .setCancelColor(getResources().getColor(R.color.color_gray))      //取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_theme))
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
    /**
     * Created on the thread that builds the activity, so isLoaded is set on that thread and not on
     * the parser thread. MSG_LOAD_FAILED changes nothing here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The null check keeps a repeated MSG_LOAD_DATA from starting a second parser.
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
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };
    private boolean isLoaded = false;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private Thread thread;
    /**
     * Runs on the parser thread and fills three parallel lists indexed by province, then city:
     * options2Items.get(p) holds city names and options3Items.get(p).get(c) holds that city's
     * districts. It then posts MSG_LOAD_SUCCESS even when parseData returned an empty list.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Each city's district names go into their own new list, so the third level keeps
                // one list per city in the same order as CityList.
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
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Converts each element of the JSON array to a JsonBean with Gson; on any exception it sends
     * MSG_LOAD_FAILED and returns the entries parsed before the failure.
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

    /**
     * Written by the parser thread and read by showPickerView only after isLoaded is true.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    region = StringUtils.notNull(aMapLocation.getProvince()) + "-" +
                            StringUtils.notNull(aMapLocation.getCity()) + "-" +
                            StringUtils.notNull(aMapLocation.getDistrict());
                    tvAddress.setText(region);
                } else {
                    //定位失败
                    LogUtils.e(TAG, "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Drops queued Handler messages, so a MSG_LOAD_SUCCESS that arrives late is not handled. It
     * also unregisters, stops and destroys the location client, and dismisses and clears all three
     * dialogs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (releaseForAdoptDialog != null) {
            releaseForAdoptDialog.dismiss();
            releaseForAdoptDialog = null;
        }
        if (addPetDialog != null) {
            addPetDialog.dismiss();
            addPetDialog = null;
        }
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
    }
}
