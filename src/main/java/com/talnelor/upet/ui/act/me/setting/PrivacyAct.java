/*
 * Shows the privacy settings screen: a list of device permissions with their current grant status,
 * two server-side switches for personalized content and personalized ads, and an entry to the
 * blacklist. Each time the screen resumes, setData rebuilds the permission rows and requestGetUser
 * fetches the user profile, sets the switch icons and rebuilds the two explanation texts. Tapping
 * a switch row opens a shared confirm dialog. Confirming sends the flipped flag to the server,
 * then calls requestGetUser again, so the icons always come from the server's answer.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.dto.response.me.PrivacySettingDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.adapter.me.PrivacyAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.PermissionUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私
 */
public class PrivacyAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initView and filled by setData; setData dereferences it, so initView must have
     * run before the first onResume.
     */
    private PrivacyAdapter adapter;

    @BindView(R.id.iv_service)
    ImageView ivService;

    @BindView(R.id.iv_adv)
    ImageView ivAdv;

    @BindView(R.id.tv_service)
    TextView tvService;

    @BindView(R.id.tv_adv)
    TextView tvAdv;

    /**
     * Rebuilt from scratch by setData on every resume and then copied into the adapter's own list.
     */
    private List<PrivacySettingDTO> permissionList = new ArrayList<>();

    /**
     * One dialog is shared by the content row and the ad row; each tap resets its message and
     * callbacks before showing, so the confirm action matches the row tapped last.
     */
    private CustomDialog customDialog;

    @BindView(R.id.ll_blacklist)
    LinearLayout llBlacklist;

    @BindView(R.id.ll_service)
    LinearLayout llService;

    @BindView(R.id.ll_adv)
    LinearLayout llAdv;

    /**
     * The clickable link is the last eight characters of each text. This string is 38 characters,
     * so addServiceDesc spans 30 to 38; the ad string is 39, so addAdvDesc spans 31 to 39. Editing
     * either text means updating those offsets.
     */
    private String str_service = "关闭后将不会为你推荐个性化内容，建议开启以看到更多感兴趣内容内容推荐算法说明";
    private String str_adv = "关闭后将不会为你推荐个性化广告，建议开启以过滤更多不感兴趣广告广告推荐算法说明";

    /**
     * Server flags where "1" means on and any other value, including the initial empty string,
     * means off; until the first fetch succeeds, both dialogs offer to turn the option on.
     */
    String is_recommand_service = "";
    String is_recommand_ad = "";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PrivacyAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_privacy;
    }

    @Override
    protected void initView() {
        topBar.setTitle("隐私");
        topBar.getLeftButton().setOnClickListener((v -> {
            finish();
        }));

        adapter = new PrivacyAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Any row opens the system permission page; position and item are unused because onResume
        // re-reads every status when the user comes back.
        adapter.setOnItemClickListener(new PrivacyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, PrivacySettingDTO dataBean) {
                PermissionUtils.gotoPermission(PrivacyAct.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so changes made in system settings or on the server
        // appear on return.
        setData();
        requestGetUser();
    }

    /**
     * Fetches the profile, stores both flags, picks the on or off icon for each switch and
     * rebuilds both link texts; the update callbacks below also call it after a successful change.
     */
    final void requestGetUser(){
        NetworkClient.getService(com.talnelor.upet.net.MeInterface.class).getUser(Global.getAuth()).enqueue(new CustomCallback<GetUserDTO>() {
            @Override
            protected void onSuccess(GetUserDTO obj) {
                // A null body returns early, leaving the previous flags, icons and texts in place.
                if (obj == null){
                    return;
                }
                is_recommand_service = StringUtils.notNull(obj.getIs_recommand_service());
                is_recommand_ad = StringUtils.notNull(obj.getIs_recommand_ad());

                if ("1".equals(is_recommand_service)){
                    GlideUtils.loadNormal(PrivacyAct.this,R.drawable.ic_switch_on,ivService);
                }else {
                    GlideUtils.loadNormal(PrivacyAct.this,R.drawable.ic_switch_off,ivService);
                }

                if ("1".equals(is_recommand_ad)){
                    GlideUtils.loadNormal(PrivacyAct.this,R.drawable.ic_switch_on,ivAdv);
                }else {
                    GlideUtils.loadNormal(PrivacyAct.this,R.drawable.ic_switch_off,ivAdv);
                }

                // The texts are built only after a successful fetch, so before the first one the
                // text views keep whatever the layout gives them.
                addServiceDesc();
                addAdvDesc();
            }

            private void addAdvDesc() {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(str_adv);

                // End-exclusive range 31 to 39 on the 39-character ad text, covering "广告推荐算法说明";
                // flags 0 uses the default span behavior.
                stringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewAct.actionStart(PrivacyAct.this, "广告推荐算法说明", "http://m.company.example/agreement/ad.html");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.color_theme));
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                }, 31, 39, 0);

                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan,
                // so the link would not open.
                tvAdv.setMovementMethod(LinkMovementMethod.getInstance());
                tvAdv.setText(stringBuilder, TextView.BufferType.SPANNABLE);
            }

            private void addServiceDesc() {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(str_service);

                // End-exclusive range 30 to 38 on the 38-character content text, covering
                // "内容推荐算法说明".
                stringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewAct.actionStart(PrivacyAct.this, "内容推荐算法说明", "http://m.company.example/agreement/service.html");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.color_theme));
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                }, 30, 38, 0);

                tvService.setMovementMethod(LinkMovementMethod.getInstance());
                tvService.setText(stringBuilder, TextView.BufferType.SPANNABLE);
            }
        });
    }

    private void setData() {
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        permissionList.clear();

        // Each label is paired with the live status PermissionUtils.get returns for that
        // permission string; the order of these adds is the order of the rows.
        permissionList.add(new PrivacySettingDTO("相机权限", PermissionUtils.get("android.permission.CAMERA")));
        permissionList.add(new PrivacySettingDTO("相册权限", PermissionUtils.get("android.permission.READ_EXTERNAL_STORAGE")));
        permissionList.add(new PrivacySettingDTO("麦克风权限", PermissionUtils.get("android.permission.RECORD_AUDIO")));
        permissionList.add(new PrivacySettingDTO("通讯录权限", PermissionUtils.get("android.permission.READ_CONTACTS")));
        permissionList.add(new PrivacySettingDTO("位置信息权限", PermissionUtils.get("android.permission.ACCESS_FINE_LOCATION")));

        // The adapter's list is refilled in place rather than replaced, then fully redrawn.
        adapter.getList().clear();
        adapter.getList().addAll(permissionList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        llBlacklist.setOnClickListener((v -> {
            BlackListAct.actionStart(this);
        }));

        llService.setOnClickListener((v -> {
            if (customDialog == null){
                customDialog = new CustomDialog(this);
            }
            // The message describes the opposite of the current state, because confirming flips
            // it.
            customDialog.setDoubleContent("1".equals(is_recommand_service) ? "关闭后不会再为你推荐个性化内容，浏览体验将下降" : "开启后为你推荐个性化内容，浏览体验将上升", "确定", "取消", new DialogListener() {
                @Override
                public void onClick() {
                    RequestUserBean requestUserBean = new RequestUserBean();
                    // Only the service flag is set in the request: "1" becomes "0", and anything
                    // else, such as "", becomes "1".
                    requestUserBean.setIs_recommand_service("1".equals(is_recommand_service) ? "0" : "1");
                    NetworkClient.getService(com.talnelor.upet.net.MeInterface.class).user(Global.getAuth(), requestUserBean).enqueue(new CustomCallback<GetUserDTO>() {
                        @Override
                        protected void onSuccess(GetUserDTO obj) {
                            // Re-fetching makes is_recommand_service and the icon reflect the
                            // server; only a successful update triggers this refresh.
                            requestGetUser();
                        }
                    });
                }
            }, new DialogListener() {
                // Cancel is an empty listener, so dismissing sends no request.
                @Override
                public void onClick() {

                }
            });

            // Skips show when the dialog is already visible, such as after a fast double tap.
            if (!customDialog.isShowing()){
                customDialog.show();
            }
        }));

        llAdv.setOnClickListener((v -> {
            if (customDialog == null){
                customDialog = new CustomDialog(this);
            }
            customDialog.setDoubleContent("1".equals(is_recommand_ad) ? "关闭后，您仍然会看到广告，但相关性会降低" : "开启后，您会看到广告，但相关性会升高", "确定", "取消", new DialogListener() {
                @Override
                public void onClick() {
                    RequestUserBean requestUserBean = new RequestUserBean();
                    // Same flip rule for the ad flag: "1" sends "0", any other value sends "1".
                    requestUserBean.setIs_recommand_ad("1".equals(is_recommand_ad) ? "0" : "1");
                    NetworkClient.getService(com.talnelor.upet.net.MeInterface.class).user(Global.getAuth(), requestUserBean).enqueue(new CustomCallback<GetUserDTO>() {
                        @Override
                        protected void onSuccess(GetUserDTO obj) {
                            // Refreshes from the server so the ad icon and is_recommand_ad match
                            // what was saved.
                            requestGetUser();
                        }
                    });
                }
            }, new DialogListener() {
                @Override
                public void onClick() {

                }
            });

            if (!customDialog.isShowing()){
                customDialog.show();
            }
        }));
    }
}
