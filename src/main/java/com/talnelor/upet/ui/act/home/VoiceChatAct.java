/*
 * Shows a voice-call screen with two user panels, a countdown and call controls. Only three taps
 * act. Hang-up opens OverConversationAct, the rule text shows a RulesDialog with voice_call_rules
 * from the app config, and report opens OpinionFeedbackChatAct. The dialog is created once, reused
 * on later taps, and dismissed and released in onDestroy.
 */
package com.talnelor.upet.ui.act.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.RulesDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class VoiceChatAct extends BaseActivity {

    @BindView(R.id.fl_shrink)
    FrameLayout flShrink;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_me_name)
    TextView tvMeName;
    @BindView(R.id.iv_me_level)
    ImageView ivMeLevel;
    @BindView(R.id.iv_other_header)
    ImageView ivOtherHeader;
    @BindView(R.id.tv_other_name)
    TextView tvOtherName;
    @BindView(R.id.iv_me_header)
    ImageView ivMeHeader;
    @BindView(R.id.iv_other_level)
    ImageView ivOtherLevel;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.iv_hang_up)
    ImageView ivHangUp;
    @BindView(R.id.iv_mute)
    ImageView ivMute;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;

    /**
     * Created on the first rule tap that finds rules in the config, reused after that, and set
     * back to null in onDestroy.
     */
    private RulesDialog rulesDialog;


    /**
     * Sends no extras, and nothing in this class reads any.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, VoiceChatAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_voice_chat;
    }

    @Override
    protected void initView() {
        // Gives a dark status bar with light icons that fits the system windows.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_dark)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_hang_up, R.id.tv_rule, R.id.ll_report, R.id.fl_shrink,R.id.iv_mute,
            R.id.iv_speaker,R.id.iv_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_shrink:

                break;
            case R.id.iv_hang_up:
                // Opens the summary screen without finishing this one, so this screen stays on the
                // back stack beneath it.
                OverConversationAct.actionStart(this);
                break;
            case R.id.tv_rule:
                // When the config or its rules are null, the tap does nothing.
                if (Global.getAppConfig() != null && Global.getAppConfig().getVoice_call_rules() != null) {
                    if (rulesDialog == null) {
                        rulesDialog = new RulesDialog(this);
                    }
                    // The rules are passed on every tap, so the dialog uses the config current at
                    // that moment. The listener given here is empty.
                    rulesDialog.onClick(Global.getAppConfig().getVoice_call_rules(), new DialogListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                    // The isShowing check stops a second show while the dialog is already visible.
                    if (!rulesDialog.isShowing()) rulesDialog.show();
                }
                break;
            case R.id.ll_report:
                // Passes the strings "topic_id" and "receive_id" exactly as written.
                OpinionFeedbackChatAct.actionStart(this,"topic_id","receive_id");
                break;
            case R.id.iv_status:

                break;
            case R.id.iv_mute:

                break;
            case R.id.iv_speaker:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before dropping the reference so its window does not outlive the
        // activity.
        if(rulesDialog != null){
            rulesDialog.dismiss();
            rulesDialog = null;
        }
    }
}
