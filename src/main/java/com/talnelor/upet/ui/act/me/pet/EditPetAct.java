/*
 * Screen for adding a new pet or editing an existing one; which mode it runs in depends on whether
 * an id extra was passed. initView sets the title, selects male as the default gender and builds a
 * birthday picker limited to dates up to today. initData then loads the existing pet (edit mode
 * only) and fetches an upload token; both requests are asynchronous. Tapping the header image asks
 * for storage and camera permissions before picking a photo. Picked files go to cloud storage,
 * their URLs are registered with the server, and the returned path becomes the avatar. Confirm
 * sends the form fields and that avatar to either the add or the edit endpoint, and closes the
 * screen on success.
 */
package com.talnelor.upet.ui.act.me.pet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.request.me.RequestPetsBean;
import com.talnelor.upet.dto.request.release.RequestFilesDTO;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.dto.response.me.GetPetInfoBean;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPetAct extends BaseActivity {
    private static final String TAG = EditPetAct.class.getSimpleName();

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.et_variety)
    EditText etVariety;
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Pet id from the launching intent. Empty means add mode and non-empty means edit mode; it
     * decides both the title and which endpoint confirm calls.
     */
    private String id = "";
    /**
     * Avatar path sent with add or edit. It is filled from the loaded pet or replaced by the first
     * path returned after an upload, and stays empty if neither happens.
     */
    private String avatar = "";
    private String nickname = "";
    private String group_name = "";
    private String weight = "";
    private String birthday = "";
    /**
     * Gender code sent to the server: "0" for the boy option and "1" for the girl option. initView
     * sets "0", so a new pet has a value even if neither option is tapped.
     */
    private String gender = "";

    /**
     * Token for cloud uploads, set asynchronously by requestUploadToken. Uploads use whatever
     * value is stored when they start.
     */
    private String upload_token = "";
    /**
     * 时间选择器
     */
    private TimePickerView pvCustomTime;

    private PermissionUtil permissionUtil;
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Files that uploaded successfully in the current batch, each stored as type plus full URL. It
     * is cleared at the start of every batch and sent by requestUploadFile().
     */
    private List<RequestFilesDTO.ListDTO> requestFilesDTOS = new ArrayList<>();
    /**
     * 当前传的几张
     */
    private int currentSize = 0;
    /**
     * 总共传的几张
     */
    private int size = 0;
    /**
     * Prefix joined with each uploaded object's key to form the URL that is registered with the
     * server.
     */
    private String base_url = "https://static.upetapp.com/";

    /**
     * Entry point: pass an empty id to add a pet, or an existing pet's id to edit it.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, EditPetAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_edit_pet;
    }

    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .reset()
                .init();

        id = StringUtils.notNull(getIntent().getStringExtra("id"));
        // An empty id selects add mode, which gives the add title here and requestAddPet on
        // confirm; any other id gives the edit title and requestEditPet.
        if (TextUtils.isEmpty(id)) {
            topBar.setTitle("添加宠物");
        } else {
            topBar.setTitle("编辑宠物");
        }

        topBar.getLeftButton().setOnClickListener(v -> finish());
        // Title and back icon are white on a transparent bar, so the layout behind the bar shows
        // through.
        topBar.getTvTitle().setTextColor(getResources().getColor(R.color.color_white));
        topBar.getLeftButton().setImageViewResId(R.drawable.ic_back_white);
        topBar.getRootView().setBackgroundResource(R.color.transparent);

        // The default selection matches the boy branch of onClick. When editing, requestGetPetInfo
        // may override it later.
        gender = "0";
        tvBoy.setBackgroundResource(R.drawable.shape_theme_40_1);
        tvBoy.setTextColor(getResources().getColor(R.color.color_theme));
        tvGirl.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvGirl.setTextColor(getResources().getColor(R.color.color_gray));

        initTimePicker();
        GlideUtils.loadNormal(this, R.drawable.ic_pet_add, ivHeader);

    }

    /**
     * Builds the birthday picker once; onClick is what shows it. A confirmed date is written to
     * tvBirthday, and add and edit later read that text.
     */
    private void initTimePicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the earliest selectable date is 1 February 1900.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // The upper bound is today's date, so no future birthday can be chosen.
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvBirthday.setText(SystemUtils.getTime(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvCommit = (TextView) v.findViewById(R.id.tv_commit);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvCommit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's date to onTimeSelect before the
                                // dialog closes. Cancel only dismisses, leaving the previous
                                // birthday text in place.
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

    @Override
    protected void initData() {
        // Both requests start at once, and neither waits for the other.
        requestGetPetInfo();
        requestUploadToken();

    }

    private void requestUploadToken() {
        NetworkClient.getService(ReleaseInterface.class).uploadToken()
                .enqueue(new CustomCallback<UploadTokenDTO>() {

                    @Override
                    protected void onSuccess(UploadTokenDTO uploadTokenDTO) {
                        // A null response leaves the token as it was.
                        if (uploadTokenDTO != null) {
                            upload_token = StringUtils.notNull(uploadTokenDTO.getToken());
                        }
                    }
                });
    }

    private void requestGetPetInfo() {
        // Nothing is loaded in add mode, so the form keeps its defaults.
        if (!TextUtils.isEmpty(id)) {
            NetworkClient.getService(MeInterface.class).getPetInfo(Global.getAuth(), id)
                    .enqueue(new CustomCallback<GetPetInfoBean>() {

                        @Override
                        protected void onSuccess(GetPetInfoBean getPetInfoBean) {
                            if (getPetInfoBean == null) {
                                return;
                            }
                            avatar = StringUtils.notNull(getPetInfoBean.getAvatar());
                            // The loaded avatar is kept so that edit sends it back unless a new
                            // upload replaces it.
                            GlideUtils.loadCircle(EditPetAct.this, avatar, ivHeader);
                            etNickName.setText(StringUtils.notNull(getPetInfoBean.getNickname()));
                            etVariety.setText(StringUtils.notNull(getPetInfoBean.getGroup_name()));

                            // Only "0" or "1" changes the selection. Any other value keeps the
                            // current gender, which is "0" from initView.
                            String petGender = StringUtils.notNull(getPetInfoBean.getGender());
                            if ("0".equals(petGender)) {
                                gender = petGender;
                                tvBoy.setBackgroundResource(R.drawable.shape_theme_40_1);
                                tvBoy.setTextColor(getResources().getColor(R.color.color_theme));
                                tvGirl.setBackgroundResource(R.drawable.shape_gray_40_1);
                                tvGirl.setTextColor(getResources().getColor(R.color.color_gray));
                            } else if ("1".equals(petGender)) {
                                gender = petGender;
                                tvBoy.setBackgroundResource(R.drawable.shape_gray_40_1);
                                tvBoy.setTextColor(getResources().getColor(R.color.color_gray));
                                tvGirl.setBackgroundResource(R.drawable.shape_theme_40_1);
                                tvGirl.setTextColor(getResources().getColor(R.color.color_theme));
                            }

                            etWeight.setText(StringUtils.notNull(getPetInfoBean.getWeight()));
                            tvBirthday.setText(StringUtils.notNull(getPetInfoBean.getBirthday()));
                        }

                    });
        }

    }

    @Override
    protected void initListener() {

    }

    /**
     * One handler serves all five clickable views and dispatches by view id.
     * EditPetAct_ViewBinding attaches it to each view.
     */
    @OnClick({R.id.iv_header, R.id.tv_boy, R.id.tv_girl, R.id.tv_confirm, R.id.ll_birthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header:    // 上传图片、拍摄图片
            {
                // The picker opens only after all three permissions are granted; toRxGalleryFinal
                // is given the count 1.
                permissionUtil.getPermission(this, permissions, new PermissionUtil.MyListener() {
                    @Override
                    public void getPermissionSuccess() {
                        toRxGalleryFinal(1);
                    }
                });
            }
            break;
            case R.id.tv_boy:   // 男
            {
                gender = "0";
                tvBoy.setBackgroundResource(R.drawable.shape_theme_40_1);
                tvBoy.setTextColor(getResources().getColor(R.color.color_theme));
                tvGirl.setBackgroundResource(R.drawable.shape_gray_40_1);
                tvGirl.setTextColor(getResources().getColor(R.color.color_gray));
            }
            break;
            case R.id.tv_girl:  // 女
            {
                gender = "1";
                tvBoy.setBackgroundResource(R.drawable.shape_gray_40_1);
                tvBoy.setTextColor(getResources().getColor(R.color.color_gray));
                tvGirl.setBackgroundResource(R.drawable.shape_theme_40_1);
                tvGirl.setTextColor(getResources().getColor(R.color.color_theme));
            }
            break;
            case R.id.tv_confirm:   // 确认
            {
                // This is the same id check as in initView, so the title and the endpoint always
                // agree.
                if (TextUtils.isEmpty(id)) {    // 新增
                    requestAddPet();
                } else {    // 编辑
                    requestEditPet();
                }
            }
            break;
            case R.id.ll_birthday:  // 显示时间选择器
            {
                pvCustomTime.show();
            }
            break;

            default:
                break;
        }
    }

    /**
     * 编辑宠物
     */
    private void requestEditPet() {
        // Field values are trimmed. The birthday is the displayed text, so it stays empty until
        // the picker or the loaded pet fills it.
        RequestPetsBean requestPetsBean = new RequestPetsBean();
        requestPetsBean.setAvatar(avatar);
        requestPetsBean.setNickname(etNickName.getText().toString().trim());
        requestPetsBean.setGroup_name(etVariety.getText().toString().trim());
        requestPetsBean.setGender(gender);
        requestPetsBean.setWeight(etWeight.getText().toString().trim());
        requestPetsBean.setBirthday(tvBirthday.getText().toString().trim());

        // Same body as requestAddPet, but addressed with the pet id. The screen closes only on
        // success.
        NetworkClient.getService(MeInterface.class).pets(Global.getAuth(), id, requestPetsBean)
                .enqueue(new CustomCallback() {

                    @Override
                    protected void onSuccess(Object o) {
                        MyToast.show("更新宠物信息成功");
                        finish();
                    }

                });
    }

    /**
     * 新增宠物
     */
    private void requestAddPet() {
        RequestPetsBean requestPetsBean = new RequestPetsBean();
        requestPetsBean.setAvatar(avatar);
        requestPetsBean.setNickname(etNickName.getText().toString().trim());
        requestPetsBean.setGroup_name(etVariety.getText().toString().trim());
        requestPetsBean.setGender(gender);
        requestPetsBean.setWeight(etWeight.getText().toString().trim());
        requestPetsBean.setBirthday(tvBirthday.getText().toString().trim());

        // No id is passed here, so the request goes to the add-pet call rather than the edit one.
        NetworkClient.getService(MeInterface.class).pets(Global.getAuth(), requestPetsBean)
                .enqueue(new CustomCallback() {

                    @Override
                    protected void onSuccess(Object o) {
                        MyToast.show("添加宠物成功");
                        finish();
                    }

                });
    }

    /**
     * Uploads each picked file and uses its file name as the key. fileType must line up index by
     * index with url, because each callback reads fileType.get(finalI).
     */
    @Override
    protected void requestUploadFile(List<File> url, List<String> fileType) {
        showLoading();
        Configuration config = new Configuration.Builder()
                .zone(FixedZone.zone0)
                .build();
        UploadManager uploadManager = new UploadManager(config);

        // Counters are reset for each batch. For example, with 3 files where one fails,
        // currentSize still reaches 3, the list holds 2 entries, and those 2 are sent.
        size = url.size();
        currentSize = 0;
        requestFilesDTOS.clear();
        for (int i = 0; i < url.size(); i++) {
            // A final copy of i, so each callback reads the type of its own file.
            final int finalI = i;
            uploadManager.put(url.get(i), url.get(i).getName(), upload_token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // Every finished upload increases currentSize. The follow-up request
                            // runs once every file in the batch has finished, with the successful ones.
                            currentSize++;
                            if (info.isOK()) {
                                try {
                                    // The full URL is base_url plus the key reported by storage.
                                    // If the response has no key, the file is left out of the list
                                    // but still counted.
                                    requestFilesDTOS.add(new RequestFilesDTO.ListDTO(fileType.get(finalI), base_url + res.getString("key")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                LogUtils.i(TAG, "Upload Success");
                            } else {
                                LogUtils.i(TAG, "Upload Fail");
                            }
                            LogUtils.i(TAG, key + ",\r\n " + info + ",\r\n " + res);
                            // 所有文件上传完成
                            if (currentSize == size) {
                                LogUtils.e(TAG, "上传完毕");
                                // Loading is hidden when the last file finishes, whatever the
                                // outcome.
                                hideLoading();
                                // If every file failed, nothing is registered and the avatar stays
                                // as it was.
                                if (!requestFilesDTOS.isEmpty()) {
                                    requestUploadFile();
                                }
                            }
                        }
                    }, null);
        }
    }

    /**
     * Registers the uploaded URLs with the server. Only the first returned path is used, as the
     * new avatar, which the next add or edit request sends.
     */
    private void requestUploadFile() {
        RequestFilesDTO requestFilesDTO = new RequestFilesDTO();
        requestFilesDTO.setFiles(requestFilesDTOS);

        NetworkClient.getService(MeInterface.class).uploadFile(Global.getAuth(), requestFilesDTO)
                .enqueue(new CustomCallback<UploadFileDTO>() {

                    @Override
                    protected void onSuccess(UploadFileDTO uploadFileDTO) {
                        // A null or empty list ends here without changing the avatar.
                        if (uploadFileDTO == null || uploadFileDTO.getList() == null || uploadFileDTO.getList().size() <= 0) {
                            return;
                        }

                        avatar = StringUtils.notNull(uploadFileDTO.getList().get(0).getPath());
                        GlideUtils.loadCircle(EditPetAct.this, avatar, ivHeader);

                        hideLoading();
                    }
                });
    }
}
