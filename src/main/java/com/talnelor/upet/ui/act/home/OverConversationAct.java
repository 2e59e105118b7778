/*
 * Shows the summary screen after a voice call. initData asks HomeInterface.voiceInfo for the call
 * details and fills in the other user's avatar, name and level icon, the tips, the call time and a
 * two-column grid of next-chat tags. The same response stores receive_id and voice_call_id. Those
 * two ids are then sent by the like button (requestVoiceLike) and passed to OpinionFeedbackChatAct
 * by the report row. Until the response arrives both ids are empty strings, so a like or report
 * tap before then sends empty ids.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.home.VoiceLikeRequestDTO;
import com.talnelor.upet.dto.response.home.VoiceInfoDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.home.OverConversationAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

public class OverConversationAct extends BaseActivity {

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_warning_tips)
    TextView tvWarningTips;
    @BindView(R.id.tv_chat_time)
    TextView tvChatTime;
    @BindView(R.id.tv_call_tips)
    TextView tvCallTips;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.iv_prise)
    ImageView ivPrise;
    @BindView(R.id.tv_prise)
    TextView tvPrise;

    private OverConversationAdapter adapter;

    /**
     * Starts false to match the ic_chat_prise_n image loaded in initData. Only a successful like
     * request changes it, and each success flips it.
     */
    private boolean isPrise = false;

    /**
     * Nothing in this class or its intent overrides this value, so every launch requests info for
     * the same id.
     */
    private String id = "1";   //接口需要的id，默认写为1
    /**
     * Filled from voice_call_log in the info response and read by the like request and the report
     * screen.
     */
    private String voice_call_id = "";
    private String receive_id = "";


    /**
     * Sends no extras, because the screen loads everything it needs from the network.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, OverConversationAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_over_conversation;
    }

    @Override
    protected void initView() {
        // Makes the status bar transparent so the layout shows through behind it; reset clears
        // earlier bar settings before init applies them.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .reset()
                .init();

        adapter = new OverConversationAdapter(this);
        // Span count 2 puts the tags two to a row, so 5 tags fill 3 rows and the last row holds
        // one.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        requestVoiceInfo();
        // Draws the unliked icon before any request so the image agrees with isPrise being false.
        GlideUtils.loadNormal(this, R.drawable.ic_chat_prise_n, ivPrise);
        tvPrise.setText("给ta一个赞");
    }

    @Override
    protected void initListener() {
    }

    private void requestVoiceInfo() {
        NetworkClient.getService(HomeInterface.class).voiceInfo(Global.getAuth(), id).enqueue(new CustomCallback<VoiceInfoDTO>() {
            @Override
            protected void onSuccess(VoiceInfoDTO data) {
                // A null body returns early and leaves every view with its layout defaults.
                if (data == null) {
                    return;
                }
                tvWarningTips.setText(StringUtils.notNull(data.getWarning_tips()));
                tvChatTime.setText("通话时长 " + StringUtils.notNull(data.getCall_time()));
                tvCallTips.setText(StringUtils.notNull(data.getCall_tips()));
                // The title, the tag grid and voice_call_id are all read inside this block, so a
                // null receive_info leaves them unset along with receive_id.
                if (data.getReceive_info() != null) {
                    receive_id = StringUtils.notNull(data.getReceive_info().getId());
                    GlideUtils.loadCircle(OverConversationAct.this, data.getReceive_info().getAvatar(), ivHeader);
                    tvName.setText(StringUtils.notNull(data.getReceive_info().getNickname()));

                    // Level strings "0" to "5" each pick one of six drawables. Any other string
                    // matches no case and leaves ivLevel as it was.
                    switch (StringUtils.notNull(data.getReceive_info().getVoice_call_level())) {
                        case "0":
                            GlideUtils.loadNormal(OverConversationAct.this, R.drawable.ic_interesting_level_0, ivLevel);
                            break;
                        case "1":
                            GlideUtils.loadNormal(OverConversationAct.this, R.drawable.ic_interesting_level_1, ivLevel);
                            break;
                        case "2":
                            GlideUtils.loadNormal(OverConversationAct.this, R.drawable.ic_interesting_level_2, ivLevel);
                            break;
                        case "3":
                            GlideUtils.loadNormal(OverConversationAct.this, R.drawable.ic_interesting_level_3, ivLevel);
                            break;
                        case "4":
                            GlideUtils.loadNormal(OverConversationAct.this, R.drawable.ic_interesting_level_4, ivLevel);
                            break;
                        case "5":
                            GlideUtils.loadNormal(OverConversationAct.this, R.drawable.ic_interesting_level_5, ivLevel);
                            break;
                    }

                    if (data.getNext_chat() != null) {
                        tvTitle.setText(StringUtils.notNull(data.getNext_chat().getTitle()));
                        // The grid is replaced only when the tag list is non-empty. A null or
                        // empty list keeps whatever the adapter already holds.
                        if (data.getNext_chat().getTags() != null && data.getNext_chat().getTags().size() > 0) {
                            adapter.getList().clear();
                            adapter.getList().addAll(data.getNext_chat().getTags());
                            adapter.notifyDataSetChanged();
                            // The listener is registered but does nothing when a tag is clicked.
                            adapter.setOnItemClickListener(new OverConversationAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, VoiceInfoDTO.NextChatDTO.TagsDTO dataBean) {
                                }
                            });
                        }
                    }
                    if (data.getVoice_call_log() != null) {
                        voice_call_id = StringUtils.notNull(data.getVoice_call_log().getId());
                    }
                }
            }
        });
    }

    @OnClick({R.id.fl_close, R.id.iv_prise, R.id.tv_confirm, R.id.ll_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                finish();
                break;
            case R.id.iv_prise:
                requestVoiceLike();
                break;
            case R.id.tv_confirm:
                break;
            case R.id.ll_report:
                // Forwards the two ids captured by requestVoiceInfo, which may still be empty
                // strings.
                OpinionFeedbackChatAct.actionStart(this, voice_call_id, receive_id);
                break;
        }
    }

    /**
     * Sends both ids but not isPrise, so the request carries no liked or unliked state. The icon
     * changes only on the client when a success arrives.
     */
    private void requestVoiceLike(){
        VoiceLikeRequestDTO requestDTO = new VoiceLikeRequestDTO();
        requestDTO.setReceive_id(receive_id);
        requestDTO.setVoice_call_id(voice_call_id);
        // CustomCallback is used as a raw type here, so the data overload takes Object. The
        // message overload calls super and then shows the message as a toast.
        NetworkClient.getService(HomeInterface.class).voiceLike(Global.getAuth(),requestDTO).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
                MyToast.show(StringUtils.notNull(msg));
            }

            @Override
            protected void onSuccess(Object data) {
                // Each success flips the state. From false it becomes true and shows
                // ic_chat_prise_s; the next success sets it back to false and shows
                // ic_chat_prise_n.
                if(isPrise){
                    isPrise = false;
                    GlideUtils.loadNormal(OverConversationAct.this,R.drawable.ic_chat_prise_n,ivPrise);
                }else {
                    isPrise = true;
                    GlideUtils.loadNormal(OverConversationAct.this,R.drawable.ic_chat_prise_s,ivPrise);
                }
            }
        });
    }
}
