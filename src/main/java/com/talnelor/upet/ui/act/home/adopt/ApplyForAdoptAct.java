/*
 * Shows an adoption application form, submits the answers to the server for one adoption, and on
 * success sends the same answers as a chat text to one user and opens that chat. Each group of
 * option views acts as a single choice: a setter greys every view in the group, highlights the
 * tapped one and stores its code in a string field that both the request and the chat text read.
 * The region comes from a one-shot location fix, started after location permission is granted, or
 * from a three-level picker. The picker's lists are built from province.json on a background
 * thread. mHandler links the loading steps: MSG_LOAD_DATA starts that thread and MSG_LOAD_SUCCESS
 * unlocks the picker through isLoaded.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.home.ApplyForAdoptRequestDTO;
import com.talnelor.upet.dto.response.JsonBean;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GetJsonDataUtil;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds the form state for one screen: seven selection codes, the region text, the two ids from
 * the launching intent, and three index-aligned lists that feed the address picker.
 */
public class ApplyForAdoptAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_mama)
    TextView tvMama;
    @BindView(R.id.tv_baba)
    TextView tvBaba;
    @BindView(R.id.tv_unemployed)
    TextView tvUnemployed;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_work)
    TextView tvWork;
    @BindView(R.id.tv_retired)
    TextView tvRetired;
    @BindView(R.id.tv_yes_experience)
    TextView tvYesExperience;
    @BindView(R.id.tv_no_experience)
    TextView tvNoExperience;
    @BindView(R.id.tv_single)
    TextView tvSingle;
    @BindView(R.id.tv_loving)
    TextView tvLoving;
    @BindView(R.id.tv_married)
    TextView tvMarried;
    @BindView(R.id.tv_zizhuf)
    TextView tvZizhuf;
    @BindView(R.id.tv_zhengzuf)
    TextView tvZhengzuf;
    @BindView(R.id.tv_hzf)
    TextView tvHzf;
    @BindView(R.id.tv_cat)
    TextView tvCat;
    @BindView(R.id.tv_dog)
    TextView tvDog;
    @BindView(R.id.tv_ani_other)
    TextView tvAniOther;
    @BindView(R.id.tv_ani_no)
    TextView tvAniNo;
    @BindView(R.id.tv_3k)
    TextView tv3k;
    @BindView(R.id.tv_3k_6k)
    TextView tv3k6k;
    @BindView(R.id.tv_6k_1w)
    TextView tv6k1w;
    @BindView(R.id.tv_1w)
    TextView tv1w;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    @BindView(R.id.et_job)
    EditText etJob;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.et_sincerity)
    EditText etSincerity;


    /**
     * What codes mHandler switches on; MSG_LOAD_DATA is posted by initData, MSG_LOAD_SUCCESS by
     * initJsonData and MSG_LOAD_FAILED by parseData.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    private CustomDialog customDialog;


    /**
     * Stays null until the first MSG_LOAD_DATA, so mHandler can tell whether the parsing thread
     * was already started for this screen.
     */
    private Thread thread;

    /**
     * This belongs to each screen instance, so a new screen starts as not loaded until its own
     * lists are filled. Only MSG_LOAD_SUCCESS sets it, and nothing resets it.
     */
    private boolean isLoaded = false;
    private PermissionUtil permissionUtil;
    /**
     * Both ids are read from the launching intent in initView; adopt_id goes into the request path
     * and userId is the chat partner in sendMsg.
     */
    private String adopt_id = "";
    private String userId = "";

    /**
     * All seven codes start empty. initData preselects gender and work, but the other five stay
     * empty until tapped and are submitted empty if never chosen.
     */
    private String gender = "";//性别(1.妈妈,0爸爸)
    private String work = "";//工作状态(0待业,1学生,2工作,3退休)
    private String experience = "";//养宠经验(1有,0无)
    private String marriage = "";//婚姻状况(0单身,1恋爱中,2已婚)
    private String house = "";//住房(0自住房,1整租房,2合租)
    private String aborigines = "";//曾抚养过(0猫,1狗,2其它,3无)
    private String income = "";//月收入(0小于3千,1(3-6千),2(6千-1万),3超过1万)

    /**
     * Fine and coarse location are requested together; only the success callback in initView
     * starts getLocation, so with no grant the region comes only from the picker.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public AMapLocationClient mLocationClient = null;
    /**
     * Shared by the location client created in getLocation; each successful fix overwrites region
     * and the shown address, even if the user picked one by hand before.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    // Joins the three parts with dashes; a fix in province A, city B, district C
                    // gives "A-B-C", the same shape the picker produces.
                    region = StringUtils.notNull(loc.getProvince()) + "-"
                            + StringUtils.notNull(loc.getCity()) + "-"
                            + StringUtils.notNull(loc.getDistrict());
                    tvAddress.setText(region);
                } else {
                    // On a non-zero error code only a log line is written, so region and the shown
                    // address keep their previous values.
                    LogUtils.e("location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Entry point for other screens; the extra keys must match the ones initView reads back.
     */
    public static void actionStart(Context context, String adopt_id,String userId) {
        Intent intent = new Intent(context, ApplyForAdoptAct.class);
        intent.putExtra("adopt_id", adopt_id);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_apply_for_adopt;
    }

    @Override
    protected void initView() {
        // Both extras are passed through StringUtils.notNull before use, because later code
        // concatenates userId and sends adopt_id in a request.
        adopt_id = StringUtils.notNull(getIntent().getStringExtra("adopt_id"));
        userId = StringUtils.notNull(getIntent().getStringExtra("user_id"));

        permissionUtil = new PermissionUtil();
        // Location is fetched only through this callback; no other path in the shown code calls
        // getLocation.
        permissionUtil.getPermission(this, permissions, new PermissionUtil.MyListener() {
            @Override
            public void getPermissionSuccess() {

                getLocation();
            }
        });
    }

    @Override
    protected void initData() {

        topBar.setTitle("申请领养");

        // The back button asks for confirmation instead of closing at once; the dialog is built on
        // first use and reused on later taps.
        topBar.getLeftButton().setOnClickListener(v -> {
            if (customDialog == null) {
                customDialog = new CustomDialog(ApplyForAdoptAct.this);
            }

            // The texts and listeners are set again on every tap; the first listener does nothing
            // and the second closes the screen.
            customDialog.setDoubleContent("确定放弃申请吗?", "取消", "确认", new DialogListener() {
                @Override
                public void onClick() {
                }
            }, new DialogListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            // Guards against calling show on a dialog that is already visible when the button is
            // tapped twice quickly.
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        });

        // Parsing is not started inline; the message makes mHandler create the background thread
        // on its own looper turn.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        // These two calls give gender and work their starting values, so unlike the other five
        // codes they are never empty at submit.
        setGender(tvMama, "1");
        setWork(tvUnemployed, "0");
    }

    private void getLocation() {
        try {
            // A fresh client is built on the application context, so it does not hold this screen
            // as its context; onDestroy stops it and drops the reference.
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);

            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            // The client is started here with only the purpose set; the lines below add
            // high-accuracy mode and single-shot mode, apply the option again and start a second
            // time.
            if (null != mLocationClient) {
                mLocationClient.setLocationOption(mLocationOption);
                //停止定位
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
            //定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //单次定位
            mLocationOption.setOnceLocation(true);
            // With setOnceLocation(true), the listener is expected to get one result per start
            // rather than a stream of updates.
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            // Any exception during setup only prints its stack trace, leaving the address to the
            // picker.
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * A single handler covers every tappable view in the layout; each option view routes to the
     * setter of its group with that option's code.
     */
    @OnClick({R.id.tv_mama, R.id.tv_baba, R.id.tv_unemployed, R.id.tv_student, R.id.tv_work, R.id.tv_retired, R.id.tv_yes_experience,
            R.id.tv_no_experience, R.id.tv_single, R.id.tv_loving, R.id.tv_married, R.id.tv_zizhuf, R.id.tv_zhengzuf, R.id.tv_hzf, R.id.tv_cat,
            R.id.tv_dog, R.id.tv_ani_other, R.id.tv_ani_no, R.id.tv_3k, R.id.tv_3k_6k, R.id.tv_6k_1w, R.id.tv_1w, R.id.tv_confirm, R.id.ll_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mama:
                setGender(tvMama, "1");
                break;
            case R.id.tv_baba:
                setGender(tvBaba, "0");
                break;

            case R.id.tv_unemployed:
                setWork(tvUnemployed, "0");
                break;
            case R.id.tv_student:
                setWork(tvStudent, "1");
                break;
            case R.id.tv_work:
                setWork(tvWork, "2");
                break;
            case R.id.tv_retired:
                setWork(tvRetired, "3");
                break;

            case R.id.tv_yes_experience:
                setExperience(tvYesExperience, "1");
                break;
            case R.id.tv_no_experience:
                setExperience(tvNoExperience, "0");
                break;

            case R.id.tv_single:
                setMarriage(tvSingle, "0");
                break;
            case R.id.tv_loving:
                setMarriage(tvLoving, "1");
                break;
            case R.id.tv_married:
                setMarriage(tvMarried, "2");
                break;

            case R.id.tv_zizhuf:
                setHouse(tvZizhuf, "0");
                break;
            case R.id.tv_zhengzuf:
                setHouse(tvZhengzuf, "1");
                break;
            case R.id.tv_hzf:
                setHouse(tvHzf, "2");
                break;


            case R.id.tv_cat:
                setAborigines(tvCat, "0");
                break;
            case R.id.tv_dog:
                setAborigines(tvDog, "1");
                break;
            case R.id.tv_ani_other:
                setAborigines(tvAniOther, "2");
                break;
            case R.id.tv_ani_no:
                setAborigines(tvAniNo, "3");
                break;


            case R.id.tv_3k:
                setIncome(tv3k, "0");
                break;
            case R.id.tv_3k_6k:
                setIncome(tv3k6k, "1");
                break;
            case R.id.tv_6k_1w:
                setIncome(tv6k1w, "2");
                break;
            case R.id.tv_1w:
                setIncome(tv1w, "3");
                break;
            case R.id.tv_confirm:

                // All three fields are trimmed, so a field holding only spaces counts as empty.
                String age = etAge.getText().toString().trim();
                String job = etJob.getText().toString().trim();
                String sincerity = etSincerity.getText().toString().trim();

                // Age is the only field checked before sending; an empty age shows a toast and
                // stops here, while job, sincerity and the unselected codes may still be empty.
                if (TextUtils.isEmpty(age)){
                    MyToast.show("年龄为空");
                    return;
                }

                // The request carries the current selection codes and region as they stand at tap
                // time, not values copied when the options were chosen.
                ApplyForAdoptRequestDTO applyForAdoptRequestDTO = new ApplyForAdoptRequestDTO();
                applyForAdoptRequestDTO.setGender(gender);
                applyForAdoptRequestDTO.setAge(age);
                applyForAdoptRequestDTO.setWork(work);
                applyForAdoptRequestDTO.setJob(job);
                applyForAdoptRequestDTO.setExperience(experience);
                applyForAdoptRequestDTO.setMarriage(marriage);
                applyForAdoptRequestDTO.setHouse(house);
                applyForAdoptRequestDTO.setAborigines(aborigines);
                applyForAdoptRequestDTO.setIncome(income);
                applyForAdoptRequestDTO.setRegion(region);
                applyForAdoptRequestDTO.setRemark(sincerity);

                // Sent with the global auth value and adopt_id; nothing blocks a second tap while
                // this call is in flight.
                NetworkClient.getService(HomeInterface.class).addAdoptsApply(Global.getAuth(), adopt_id,applyForAdoptRequestDTO).enqueue(new CustomCallback() {

                    // The message overload only shows the server text as a toast after the base
                    // handling.
                    @Override
                    protected void onSuccess(String message) {
                        super.onSuccess(message);
                        MyToast.show(StringUtils.notNull(message));
                    }

                    // The result overload hands over to sendMsg, which sends the chat text, opens
                    // the chat and closes this screen.
                    @Override
                    protected void onSuccess(Object result) {
                        sendMsg();
                    }
                });

                break;

            case R.id.ll_address:
                // The picker lists are filled on a background thread, so until MSG_LOAD_SUCCESS
                // has been handled a tap only shows a waiting toast.
                if (isLoaded) {
                    showPickerView();
                } else {
                    MyToast.show("Please waiting until the data is parsed");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the application as readable chat text from the same codes and fields used for the
     * request, one labelled line per answer, under a heading line.
     */
    private void sendMsg(){
        String aa = "";
        // An empty or unknown work code leaves aa empty, so the first line ends with only the age.
        switch (work){
            case "0":
                aa = "无业";
                break;
            case "1":
                aa = "学生";
                break;
            case "2":
                aa = "工作";
                break;
            case "3":
                aa = "退休";
                break;
        }
        // Any gender code other than "1" prints the second label; with gender "1", age "30" and
        // work "2" the line becomes the first label, "30" and the word for work.
        String a = "我是：" + (gender.equals("1")?"妈妈 ":"爸爸 ") + etAge.getText().toString().trim() + " " + aa + "\n";
        // Job is not trimmed here, unlike the other text fields.
        String b = "职业：" + etJob.getText().toString() + "\n";
        // Experience is tested only for "1", so an empty code prints the same text as an explicit
        // "0".
        String c = "养宠经验：" + (experience.equals("1")?"有":"无") + "\n";
        // For marriage, house, aborigines and income an empty or unknown code leaves its string
        // empty, and that whole line is dropped from the text.
        String d = "";
        switch (marriage){
            case "0":
                d = "婚姻状况：单身\n";
                break;
            case "1":
                d = "婚姻状况：恋爱中\n";
                break;
            case "2":
                d = "婚姻状况：已婚\n";
                break;
        }
        String e = "";
        switch (house){
            case "0":
                e = "住房：自住房\n";
                break;
            case "1":
                e = "住房：整租房\n";
                break;
            case "2":
                e = "住房：合租\n";
                break;
        }
        String f = "";
        switch (aborigines){
            case "0":
                f = "原住民：猫\n";
                break;
            case "1":
                f = "原住民：狗\n";
                break;
            case "2":
                f = "原住民：其他\n";
                break;
            case "3":
                f = "原住民：无\n";
                break;
        }
        String g = "";
        switch (income){
            case "0":
                g = "月收入：小于3千\n";
                break;
            case "1":
                g = "月收入：3千-6千\n";
                break;
            case "2":
                g = "月收入：6千-1万\n";
                break;
            case "3":
                g = "月收入：大于1万\n";
                break;
        }
        // Region is written as stored, so an empty region still gives the label line with nothing
        // after it.
        String h = "地区：" + region + "\n";
        String i = "我的诚意：" + etSincerity.getText().toString().trim() + "\n";

        // The parts are joined in a fixed order, each already ending in a newline where present.
        String content = "【领养申请】\n" + a + b + c + d + e + f + g + h + i;

        // Created as a text message addressed to userId and handed to the chat manager; delivery
        // results are not observed here.
        EMMessage message = EMMessage.createTxtSendMessage(content, userId);
        EMClient.getInstance().chatManager().sendMessage(message);

        // Opens the chat with the same user so the sent application is visible there; the meaning
        // of the third argument lies in ChatAct.
        ChatAct.actionStart(this, userId, 1);

        // Closing the form after opening the chat means the back button returns past this screen.
        finish();
    }


    /**
     * Every setter follows this order: grey all options of the group first, then highlight the
     * chosen view and store its code. That is why tapping a second option deselects the first.
     */
    private void setGender(TextView textView, String type) {

        tvMama.setTextColor(getResources().getColor(R.color.color_gray));
        tvMama.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvBaba.setTextColor(getResources().getColor(R.color.color_gray));
        tvBaba.setBackgroundResource(R.drawable.shape_gray_40_1);

        textView.setTextColor(getResources().getColor(R.color.color_theme));
        textView.setBackgroundResource(R.drawable.shape_theme_40_1);
        gender = type;
    }

    /**
     * Same pattern for the four work options; initData uses it to preselect the first one.
     */
    private void setWork(TextView textView, String type) {

        tvUnemployed.setTextColor(getResources().getColor(R.color.color_gray));
        tvUnemployed.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvStudent.setTextColor(getResources().getColor(R.color.color_gray));
        tvStudent.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvWork.setTextColor(getResources().getColor(R.color.color_gray));
        tvWork.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvRetired.setTextColor(getResources().getColor(R.color.color_gray));
        tvRetired.setBackgroundResource(R.drawable.shape_gray_40_1);

        textView.setTextColor(getResources().getColor(R.color.color_theme));
        textView.setBackgroundResource(R.drawable.shape_theme_40_1);
        work = type;
    }

    /**
     * Same pattern for the two experience options; there is no initial selection.
     */
    private void setExperience(TextView textView, String type) {

        tvYesExperience.setTextColor(getResources().getColor(R.color.color_gray));
        tvYesExperience.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvNoExperience.setTextColor(getResources().getColor(R.color.color_gray));
        tvNoExperience.setBackgroundResource(R.drawable.shape_gray_40_1);

        textView.setTextColor(getResources().getColor(R.color.color_theme));
        textView.setBackgroundResource(R.drawable.shape_theme_40_1);
        experience = type;
    }

    /**
     * Same pattern for the three marriage options.
     */
    private void setMarriage(TextView textView, String type) {

        tvSingle.setTextColor(getResources().getColor(R.color.color_gray));
        tvSingle.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvLoving.setTextColor(getResources().getColor(R.color.color_gray));
        tvLoving.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvMarried.setTextColor(getResources().getColor(R.color.color_gray));
        tvMarried.setBackgroundResource(R.drawable.shape_gray_40_1);

        textView.setTextColor(getResources().getColor(R.color.color_theme));
        textView.setBackgroundResource(R.drawable.shape_theme_40_1);
        marriage = type;
    }

    /**
     * Same pattern for the three housing options.
     */
    private void setHouse(TextView textView, String type) {

        tvZizhuf.setTextColor(getResources().getColor(R.color.color_gray));
        tvZizhuf.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvZhengzuf.setTextColor(getResources().getColor(R.color.color_gray));
        tvZhengzuf.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvHzf.setTextColor(getResources().getColor(R.color.color_gray));
        tvHzf.setBackgroundResource(R.drawable.shape_gray_40_1);

        textView.setTextColor(getResources().getColor(R.color.color_theme));
        textView.setBackgroundResource(R.drawable.shape_theme_40_1);
        house = type;
    }

    /**
     * Same pattern for the four aborigines options.
     */
    private void setAborigines(TextView textView, String type) {

        tvCat.setTextColor(getResources().getColor(R.color.color_gray));
        tvCat.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvDog.setTextColor(getResources().getColor(R.color.color_gray));
        tvDog.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvAniOther.setTextColor(getResources().getColor(R.color.color_gray));
        tvAniOther.setBackgroundResource(R.drawable.shape_gray_40_1);
        tvAniNo.setTextColor(getResources().getColor(R.color.color_gray));
        tvAniNo.setBackgroundResource(R.drawable.shape_gray_40_1);

        textView.setTextColor(getResources().getColor(R.color.color_theme));
        textView.setBackgroundResource(R.drawable.shape_theme_40_1);
        aborigines = type;
    }

    /**
     * Same pattern for the four income options.
     */
    private void setIncome(TextView textView, String type) {

        tv3k.setTextColor(getResources().getColor(R.color.color_gray));
        tv3k.setBackgroundResource(R.drawable.shape_gray_40_1);
        tv3k6k.setTextColor(getResources().getColor(R.color.color_gray));
        tv3k6k.setBackgroundResource(R.drawable.shape_gray_40_1);
        tv6k1w.setTextColor(getResources().getColor(R.color.color_gray));
        tv6k1w.setBackgroundResource(R.drawable.shape_gray_40_1);
        tv1w.setTextColor(getResources().getColor(R.color.color_gray));
        tv1w.setBackgroundResource(R.drawable.shape_gray_40_1);

        textView.setTextColor(getResources().getColor(R.color.color_theme));
        textView.setBackgroundResource(R.drawable.shape_theme_40_1);
        income = type;
    }


    /**
     * Written by both the location listener and the picker, whichever ran last; sent as-is in the
     * request and the chat text, and stays empty if neither ran.
     */
    private String region = "";
    private void showPickerView() {// 弹出选择器

        // The picker is built anew on each tap from the current lists, so no selection is kept
        // between openings.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                // Indexes are read through the aligned lists: with options1=2, options2=0 and
                // options3=1 the result is province 2, that province's first city, and that city's
                // second area.
                String city = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";
                String area = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "";

                region = province + "-" + city + "-" + area;
                tvAddress.setText(region);
            }
        }).setDividerColor(getResources().getColor(R.color.color_line))
                .setCancelColor(getResources().getColor(R.color.color_gray))
                .setSubmitColor(getResources().getColor(R.color.color_theme))
                .build();
        // The three lists must stay index-aligned for the cascade to show each province's own
        // cities and each city's own areas.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * options2Items.get(i) lists the city names of province i, and options3Items.get(i).get(c)
     * lists the areas of city c in that province.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Runs on the thread started by mHandler and builds the three picker lists from the parsed
     * provinces, then posts MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//读取province.json数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // For a province whose cities are X with areas [a, b] and Y with [c], this loop adds [X,
        // Y] to options2Items and [[a, b], [c]] to options3Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Areas are copied into a new list per city, so the picker lists do not share the
                // lists held inside the parsed beans.
                city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }

        // Also reached after parseData has posted MSG_LOAD_FAILED, because parsing returns the
        // entries gathered so far and this method carries on with them.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Parses the text as a JSON array and maps each element to a JsonBean with Gson; on any
     * exception it stops and returns the entries parsed before it.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is turned back into a string and mapped by Gson; an element that is
                // not an object makes optJSONObject return null, and the toString call throws into
                // the catch.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reports failure through mHandler; the handler takes no action for this code, and
            // isLoaded is not changed by it.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the activity. That lets isLoaded be set on that thread even though the success
     * message is posted from the parsing thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Repeated MSG_LOAD_DATA messages reuse the existing thread rather than
                    // parsing province.json again.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound right after super.onCreate returns.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending handler messages so none is handled after the screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mLocationClient != null) {
            // Stops the location client and releases it, so a pending fix no longer reaches the
            // listener, and clears the field.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
