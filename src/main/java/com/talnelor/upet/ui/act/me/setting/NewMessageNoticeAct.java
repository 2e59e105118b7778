/*
 * Shows and edits the user's new-message notification settings: a picker for the notification mode
 * plus three on/off switches for message detail, voice and vibration. The mode options come from
 * the global app config into listDTOS, while the current values come from a getUser request. That
 * request caches each value under a fixed key and redraws every switch icon. Every edit sends only
 * the changed field to the user endpoint and, on success, calls requestGetUser again, so what is
 * shown always comes from the server's answer rather than from a local toggle. If listDTOS is
 * still empty when a response arrives, no option is marked.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.NewMessageNoticeDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息通知
 */
public class NewMessageNoticeAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_new_message_notice)
    TextView tvNewMessageNotice;
    @BindView(R.id.ll_new_message_notice)
    LinearLayout llNewMessageNotice;
    @BindView(R.id.iv_message_detail)
    ImageView ivMessageDetail;
    @BindView(R.id.ll_message_detail)
    LinearLayout llMessageDetail;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.iv_vibration)
    ImageView ivVibration;
    @BindView(R.id.ll_vibration)
    LinearLayout llVibration;

    /**
     * Shared by the getUser response, which sets each option's choose flag, and the picker dialog,
     * which displays the options. It stays empty when the config or its list is null, and then the
     * picker row does nothing.
     */
    private List<AppConfigDTO.NotificationSettingListDTO> listDTOS = new ArrayList<>();
    /**
     * These hold the last values the server returned, with "1" meaning on, and are empty until the
     * first response. The toggle methods read them to decide which value to send.
     */
    private String notification_setting = "", display_message_detail = "", message_voice = "", message_vibrate = "";
    private int msgEventType = -1;

    /**
     * Created on the first picker click and reused afterwards; onDestroy dismisses it and clears
     * it.
     */
    private NewMessageNoticeDialog newMessageNoticeDialog;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NewMessageNoticeAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_new_message_notice;
    }

    @Override
    protected void initView() {
        topBar.setTitle("新消息通知");
        topBar.getLeftButton().setOnClickListener(v -> finish());


        // Both levels are checked, so a missing config or a missing option list leaves listDTOS
        // untouched instead of failing.
        if (Global.getAppConfig() != null) {
            if (Global.getAppConfig().getNotification_setting_list() != null) {
                listDTOS.clear();
                listDTOS.addAll(Global.getAppConfig().getNotification_setting_list());
            }
        }
    }

    @Override
    protected void initData() {
        requestGetUser();
    }

    /**
     * 获取当前用户信息
     */
    private void requestGetUser() {
        // Reloads all four settings in one response; every edit on this screen ends by calling it
        // again to refresh the display.
        NetworkClient.getService(MeInterface.class).getUser(Global.getAuth()).enqueue(new CustomCallback<GetUserDTO>() {
            @Override
            protected void onSuccess(GetUserDTO data) {
                if (data != null) {
                    // Each value is normalised, then cached under a fixed key for reads elsewhere.
                    // Only "1" draws the on icon; "0", an empty value or anything else draws the
                    // off icon.
                    display_message_detail = StringUtils.notNull(data.getDisplay_message_detail());
                    DataCacheUtils.putString(NewMessageNoticeAct.this, "display_message_detail", display_message_detail);
                    if ("1".equals(display_message_detail)) {
                        GlideUtils.loadNormal(NewMessageNoticeAct.this, R.drawable.ic_switch_on, ivMessageDetail);
                    } else {
                        GlideUtils.loadNormal(NewMessageNoticeAct.this, R.drawable.ic_switch_off, ivMessageDetail);
                    }

                    message_voice = StringUtils.notNull(data.getMessage_voice());
                    DataCacheUtils.putString(NewMessageNoticeAct.this, "message_voice", message_voice);
                    if ("1".equals(message_voice)) {
                        GlideUtils.loadNormal(NewMessageNoticeAct.this, R.drawable.ic_switch_on, ivVoice);
                    } else {
                        GlideUtils.loadNormal(NewMessageNoticeAct.this, R.drawable.ic_switch_off, ivVoice);
                    }

                    message_vibrate = StringUtils.notNull(data.getMessage_vibrate());
                    DataCacheUtils.putString(NewMessageNoticeAct.this, "message_vibrate", message_vibrate);
                    if ("1".equals(message_vibrate)) {
                        GlideUtils.loadNormal(NewMessageNoticeAct.this, R.drawable.ic_switch_on, ivVibration);
                    } else {
                        GlideUtils.loadNormal(NewMessageNoticeAct.this, R.drawable.ic_switch_off, ivVibration);
                    }


                    // Every option is first unmarked, then any whose id equals the server's
                    // setting is marked. With setting "2" and ids "1","2","3", only the second is
                    // chosen and its name is shown. With no match, the label and the cached
                    // "msgEventType" keep their old values.
                    int size = listDTOS.size();
                    for (int i = 0; i < size; i++) {
                        listDTOS.get(i).setChoose(false);
                        // Assigned inside the loop, so with an empty list this field is not
                        // updated.
                        notification_setting = StringUtils.notNull(data.getNotification_setting());
                        if (notification_setting.equals(StringUtils.notNull(listDTOS.get(i).getId()))) {
                            listDTOS.get(i).setChoose(true);
                            tvNewMessageNotice.setText(StringUtils.notNull(listDTOS.get(i).getName()));
                            DataCacheUtils.putString(NewMessageNoticeAct.this, "msgEventType", StringUtils.notNull(listDTOS.get(i).getId()));
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void initListener() {

    }

    @OnClick({
            R.id.ll_new_message_notice,
            R.id.ll_message_detail,
            R.id.ll_voice,
            R.id.ll_vibration})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_message_notice:
                // With no options there is nothing to pick, so the dialog is not opened.
                if (listDTOS == null || listDTOS.size() == 0) {
                    return;
                }
                if (newMessageNoticeDialog == null) {
                    newMessageNoticeDialog = new NewMessageNoticeDialog(this);
                }
                // Choosing an option sends only notification_setting; the refetch on success then
                // moves the mark and updates the label.
                newMessageNoticeDialog.onClick(listDTOS, new NewMessageNoticeDialog.MyListener() {
                    @Override
                    public void onClick(String id) {
                        RequestUserBean bean = new RequestUserBean();
                        bean.setNotification_setting(StringUtils.notNull(id));
                        NetworkClient.getService(MeInterface.class).user(Global.getAuth(), bean).enqueue(new CustomCallback<GetUserDTO>() {
                            @Override
                            protected void onSuccess(GetUserDTO data) {
                                requestGetUser();
                            }
                        });
                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {
                    }
                });
                // Guards against calling show on a dialog that is already showing.
                if (!newMessageNoticeDialog.isShowing()) {
                    newMessageNoticeDialog.show();
                }
                break;
            case R.id.ll_message_detail:
                // The switch icon changes only after the request and the following refetch both
                // succeed.
                reportDisplayMessageDetail();

                break;
            case R.id.ll_voice:
                reportMessageVoice();
                break;
            case R.id.ll_vibration:
                reportMessageVibrate();
                break;
        }
    }

    /**
     * 震动
     */
    private void reportMessageVibrate() {
        RequestUserBean bean = new RequestUserBean();

        // Only "1" flips to "0". Any other value, including "0" or an empty string, sends "1", so
        // a switch shown as off is always turned on.
        bean.setMessage_vibrate("1".equals(StringUtils.notNull(message_vibrate)) ? "0" : "1");
        // Nothing is changed locally here, so if the request fails, the field and the icon keep
        // their old state.
        NetworkClient.getService(MeInterface.class).user(Global.getAuth(), bean).enqueue(new CustomCallback<GetUserDTO>() {
            @Override
            protected void onSuccess(GetUserDTO data) {
                requestGetUser();
            }
        });
    }

    /**
     * 声音
     */
    private void reportMessageVoice() {
        RequestUserBean bean = new RequestUserBean();

        // Same rule as vibration: only "1" becomes "0", and everything else becomes "1".
        bean.setMessage_voice("1".equals(StringUtils.notNull(message_voice)) ? "0" : "1");
        NetworkClient.getService(MeInterface.class).user(Global.getAuth(), bean).enqueue(new CustomCallback<GetUserDTO>() {
            @Override
            protected void onSuccess(GetUserDTO data) {
                requestGetUser();
            }
        });
    }


    /**
     * 显示消息详情
     */
    private void reportDisplayMessageDetail() {
        RequestUserBean bean = new RequestUserBean();

        // Same rule as vibration: only "1" becomes "0", and everything else becomes "1".
        bean.setDisplay_message_detail("1".equals(StringUtils.notNull(display_message_detail)) ? "0" : "1");
        NetworkClient.getService(MeInterface.class).user(Global.getAuth(), bean).enqueue(new CustomCallback<GetUserDTO>() {
            @Override
            protected void onSuccess(GetUserDTO data) {
                requestGetUser();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks views up in the window's decor view, so the layout must already be set when this
        // runs. The returned Unbinder is not kept.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog is not left attached to a finishing window; nulling it means a
        // new one is built next time.
        if (newMessageNoticeDialog != null) {
            newMessageNoticeDialog.dismiss();
            newMessageNoticeDialog = null;
        }
    }
}
