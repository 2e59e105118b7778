/*
 * Collects a breeding post in a form: text fields, three toggle groups, a birthday picker, an
 * image strip and a region, then sends it through HomeInterface.addBreeds. initView sets the
 * defaults (cat, boy, in heat) and puts one add tile in the image strip. initData requests an
 * upload token, asks for location permission so a location fix can fill the region, and loads the
 * user's pets so one can fill the pet fields. The toggles write their codes into fields, and
 * requestAddBreeds reads those fields together with the text inputs. The region can come from the
 * location fix or from the city picker; the fix only fills an empty region, while the picker
 * always replaces it.
 */
package com.talnelor.upet.ui.act.home.petmatch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.event.ReleasePetMatchSuccessEvent;
import com.talnelor.upet.dto.request.home.AddBreedsRequestDTO;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.act.home.LocationCityAct;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.petmatch.AddPetDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布配种: one pet (picked from the user's pets or typed in) offered for breeding, with images
 * and the city it lives in. A sent post fires ReleasePetMatchSuccessEvent so the lists reload.
 */
public class ReleasePetMatchAct extends BaseActivity {

    /**
     * The intent carries no extras, so every field starts from the defaults set in initView.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ReleasePetMatchAct.class));
    }

    /**
     * onActivityResult uses this code to pick out the city picker's result.
     */
    private static final int REQUEST_CODE_CITY = 1001;

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.et_add_title)
    EditText etAddTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_cat)
    TextView tvCat;
    @BindView(R.id.tv_dog)
    TextView tvDog;
    @BindView(R.id.tv_ani_other)
    TextView tvAniOther;
    @BindView(R.id.et_group)
    EditText etGroup;
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.recyclerView_pic)
    RecyclerView recyclerView;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * category_id is "1" cat, "2" dog, "3" other; gender "0" boy, "1" girl; is_estrus "1" in heat.
     */
    private String category_id = "";
    private String gender = "";
    private String is_estrus = "";
    /**
     * Set either by the date picker, in SystemUtils.getTime format, or from the chosen pet. It is
     * checked as a string, not through the text view.
     */
    private String birthday = "";
    private String region = "";
    /**
     * Stays "" when the pet is typed in by hand, and is sent that way.
     */
    private String pet_id = "";

    private PermissionUtil permissionUtil;
    /**
     * Storage and camera permissions are requested before the gallery opens. permissions1 holds
     * location, for the region fill.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String[] permissions1 = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private ImgDialog imgDialog;
    private AddPetDialog addPetDialog;
    private TimePickerView pvCustomTime;
    private AMapLocationClient mLocationClient;

    @Override
    protected int setContentView() {
        return R.layout.act_release_pet_match;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();
        topBar.setTitle("发布配种");
        topBar.getLeftButton().setOnClickListener(v -> finish());

        // The defaults mean category, gender and estrus are never empty at submit, so
        // requestAddBreeds does not check them.
        setCategory(tvCat, "1");
        setGender(tvBoy, "0");
        setEstrus(tvYes, "1");
        initTimePicker();

        adapter = new ImgAdapter_new(this, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The "camera" entry is the add tile; it is never sent.
        adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ImgAdapter_new.OnItemClickListener() {
            @Override
            public void onItemClick(int state, UploadFileDTO.ListDTO dataBean, int position) {
                // A state of 0 opens the gallery once storage and camera permission is granted.
                // Any other state shows the tapped image in ImgDialog.
                if (state == 0) {
                    permissionUtil.getPermission(ReleasePetMatchAct.this, permissions, new PermissionUtil.MyListener() {
                        @Override
                        public void getPermissionSuccess() {
                            toRxGalleryFinal(4);
                        }
                    });
                } else {
                    if (imgDialog == null) {
                        imgDialog = new ImgDialog(ReleasePetMatchAct.this);
                    }
                    // The dialog is reused, and the path is passed through notNull so it is never
                    // null.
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
                // A removed image gives its place back to the add tile when none is left.
                if (state == 1) {
                    adapter.getList().remove(dataBean);
                    images.remove(position);
                    // With list [image, image, camera], deleting one image finds the camera tile
                    // and only refreshes. With list [image, image] and no tile, deleting one
                    // appends a tile after the remaining image, so at most one tile ever exists.
                    for (UploadFileDTO.ListDTO item : adapter.getList()) {
                        if ("camera".equals(item.getPath())) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so this is 1 Jan 1990. The end is now, so no future birthday
        // can be picked.
        startDate.set(1990, 0, 1);
        Calendar endDate = Calendar.getInstance();
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            birthday = SystemUtils.getTime(date);
            tvBirthday.setText(birthday);
        })
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // Confirm hands the wheels' date to the listener above; cancel drops it.
                    v.findViewById(R.id.tv_commit).setOnClickListener(view -> {
                        // returnData hands the wheels' date to the listener above, which writes
                        // birthday and the label. dismiss then closes the picker.
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    });
                    v.findViewById(R.id.tv_cancel).setOnClickListener(view -> pvCustomTime.dismiss());
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    /**
     * Every view in the group is reset to gray first, then tv is highlighted. Callers pass tv from
     * the same group, so exactly one option looks selected.
     */
    private void setChoice(TextView tv, TextView... group) {
        for (TextView t : group) {
            t.setTextColor(getResources().getColor(R.color.color_gray));
            t.setBackgroundResource(R.drawable.shape_gray_40_1);
        }
        tv.setTextColor(getResources().getColor(R.color.color_theme));
        tv.setBackgroundResource(R.drawable.shape_theme_40_1);
    }

    /**
     * The highlight and the stored code change together, so the button that looks selected always
     * matches the code that is sent.
     */
    private void setCategory(TextView tv, String id) {
        setChoice(tv, tvCat, tvDog, tvAniOther);
        category_id = id;
    }

    private void setGender(TextView tv, String sex) {
        setChoice(tv, tvBoy, tvGirl);
        gender = sex;
    }

    private void setEstrus(TextView tv, String flag) {
        setChoice(tv, tvYes, tvNo);
        is_estrus = flag;
    }

    @OnClick({R.id.tv_cat, R.id.tv_dog, R.id.tv_ani_other, R.id.tv_boy, R.id.tv_girl, R.id.ll_birthday,
            R.id.tv_yes, R.id.tv_no, R.id.ll_address, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cat:
                setCategory(tvCat, "1");
                break;
            case R.id.tv_dog:
                setCategory(tvDog, "2");
                break;
            case R.id.tv_ani_other:
                setCategory(tvAniOther, "3");
                break;
            case R.id.tv_boy:
                setGender(tvBoy, "0");
                break;
            case R.id.tv_girl:
                setGender(tvGirl, "1");
                break;
            case R.id.tv_yes:
                setEstrus(tvYes, "1");
                break;
            case R.id.tv_no:
                setEstrus(tvNo, "0");
                break;
            case R.id.ll_birthday:
                // The picker was built in initView, so it exists by the time a click can arrive.
                pvCustomTime.show();
                break;
            case R.id.ll_address:
                Intent intent = new Intent(this, LocationCityAct.class);
                // The current region goes to the picker. Its answer comes back through
                // onActivityResult.
                intent.putExtra("city", region);
                startActivityForResult(intent, REQUEST_CODE_CITY);
                break;
            case R.id.tv_confirm:
                requestAddBreeds();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the old region. A picked city replaces even one filled by the
        // location fix, and a later fix will not overwrite it, because the fix only fills an empty
        // region.
        if (requestCode == REQUEST_CODE_CITY && resultCode == Activity.RESULT_OK && data != null) {
            region = StringUtils.notNull(data.getStringExtra("city"));
            tvAddress.setText(region);
        }
    }

    /**
     * Checks the form in order; the first gap shows a toast and nothing is sent. The detailed
     * address is the only field that may stay empty.
     */
    private void requestAddBreeds() {
        // Each input is trimmed, so text made only of spaces counts as empty and is rejected
        // below.
        String title = etAddTitle.getText().toString().trim();
        String nickname = etName.getText().toString().trim();
        String group_name = etGroup.getText().toString().trim();
        String body = etDesc.getText().toString().trim();
        String address = etAddressDetail.getText().toString().trim();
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
        if (TextUtils.isEmpty(region)) {
            MyToast.show("地区为空");
            return;
        }
        // The ids of the uploaded images are joined with a trailing comma, and the add tile is
        // skipped. Images with ids 7 and 9 give "7,9,".
        String ids = "";
        for (UploadFileDTO.ListDTO item : adapter.getList()) {
            if (!"camera".equals(item.getPath())) {
                ids += item.getId() + ",";
            }
        }
        // If only the add tile is left, ids stays "" and the post is refused.
        if (TextUtils.isEmpty(ids)) {
            MyToast.show("需上传图片");
            return;
        }

        AddBreedsRequestDTO dto = new AddBreedsRequestDTO();
        dto.setTitle(title);
        // pet_id is "" unless a pet was chosen from the dialog.
        dto.setPet_id(pet_id);
        dto.setNickname(nickname);
        dto.setCategory_id(category_id);
        dto.setGroup_name(group_name);
        dto.setBirthday(birthday);
        dto.setGender(gender);
        dto.setIs_estrus(is_estrus);
        dto.setBody(body);
        dto.setImages(ids);
        dto.setRegion(region);
        dto.setAddress(address);
        NetworkClient.getService(HomeInterface.class)
                .addBreeds(Global.getAuth(), dto)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        // The server's message is shown as a toast. notNull keeps a null message
                        // from reaching MyToast.
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // The success event is posted before finish closes this form.
                        EventBus.getDefault().post(new ReleasePetMatchSuccessEvent());
                        finish();
                    }
                });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // All three requests are asynchronous, so the token, the location fix and the pet dialog
        // can arrive in any order.
        requestUploadToken();
        permissionUtil.getPermission(this, permissions1, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {
                getLocation();
            }
        });
        requestPets();
    }

    private void requestUploadToken() {
        NetworkClient.getService(ReleaseInterface.class)
                .uploadToken()
                .enqueue(new CustomCallback<UploadTokenDTO>() {
                    @Override
                    protected void onSuccess(UploadTokenDTO dto) {
                        // A null body leaves upload_token as it was.
                        if (dto != null) {
                            upload_token = StringUtils.notNull(dto.getToken());
                        }
                    }
                });
    }

    /**
     * Offers the user's pets; picking one fills the pet fields, "other" leaves them to type.
     */
    private void requestPets() {
        Map<String, Object> map = new HashMap<>();
        // Only the first page of up to 20 pets is fetched, so any pets beyond 20 are not offered.
        map.put("page", "1");
        map.put("per_page", "20");
        NetworkClient.getService(MeInterface.class)
                .pets(Global.getAuth(), map)
                .enqueue(new CustomCallback<BasePageDTO<PetsDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<PetsDTO> listDTO) {
                        // With no pets, no dialog is shown and the user fills in the pet by hand.
                        if (listDTO == null || listDTO.getList() == null || listDTO.getList().isEmpty()) {
                            return;
                        }
                        List<PetsDTO> list = listDTO.getList();
                        if (addPetDialog == null) {
                            addPetDialog = new AddPetDialog(ReleasePetMatchAct.this);
                        }
                        addPetDialog.onClick("请选择需要配种的宠物", list, new AddPetDialog.MyListener() {
                            @Override
                            public void onClick(PetsDTO dto) {
                                // The chosen pet fills the id, name, breed, gender and birthday.
                                // Category and estrus stay as they are.
                                pet_id = StringUtils.notNull(dto.getId());
                                etName.setText(StringUtils.notNull(dto.getNickname()));
                                etGroup.setText(StringUtils.notNull(dto.getGroup_name()));
                                // Only "0" selects boy. Any other value, including a missing one
                                // that notNull turns into "", selects girl.
                                if ("0".equals(StringUtils.notNull(dto.getGender()))) {
                                    setGender(tvBoy, "0");
                                } else {
                                    setGender(tvGirl, "1");
                                }
                                // If the pet has no birthday, this sets birthday to "", and the
                                // check in requestAddBreeds then refuses the post until a date is
                                // picked.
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
                });
    }

    /**
     * One fix of the current city; it fills the region unless the user has picked one already.
     */
    private void getLocation() {
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A failed fix, or a region that is already set, is ignored without any
                    // message.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && TextUtils.isEmpty(region)) {
                        region = StringUtils.notNull(aMapLocation.getCity());
                        tvAddress.setText(region);
                    }
                }
            });
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client is stopped and destroyed, and both dialogs are dismissed, so none of
        // them outlives the screen.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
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
