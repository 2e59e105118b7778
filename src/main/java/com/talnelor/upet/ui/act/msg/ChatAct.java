/*
 * Shows a one-to-one chat screen: it hosts a ChatFragment for the conversation given in the launch
 * intent and fills a header above it from two network calls. requestChatInfo loads both avatars,
 * the match rate and the match list, and requestGetUser loads the other user's remark and follow
 * state. The conversation id is used as the other user's id for profile, follow and homepage
 * calls. The follow button opens a confirm dialog, the confirm button calls requestUserFollow, and
 * a successful follow reloads the user so the button shows the new state.
 */
package com.talnelor.upet.ui.act.msg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.ChatTotalUnreadCountEvent;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.dto.response.msg.ChatInfoDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.MsgInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.adapter.msg.ChatTopAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatAct extends BaseActivity {
    @BindView(R.id.fl_fragment)
    FragmentContainerView flFragment;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    @BindView(R.id.iv_me)
    ImageView ivMe;
    @BindView(R.id.tv_check_home)
    TextView tvCheckHome;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_match_rate)
    TextView tvMatchRate;
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.ll_go_home)
    LinearLayout llGoHome;
    @BindView(R.id.tv_focus_on)
    TextView tvFocusOn;
    private EaseChatFragment easeChatFragment;
    /**
     * Read from the "chatType" extra in initView (default 1) and passed to ChatFragment in its
     * arguments under the same key.
     */
    public int chatType = 1;
    /**
     * Set from the "conversationId" extra in initView; it is also sent as the user id in getUser
     * and userFollow and opened by PersonalHomePageAct.
     */
    public String conversationId = "";
    /**
     * Stays empty unless the four-argument actionStart set the "distance" extra; a non-empty value
     * switches requestGetUser to the star-match header instead of the top-bar title.
     */
    private String distance = "";
    /**
     * Created on the first follow click and reused for later clicks; onDestroy dismisses it and
     * clears the reference.
     */
    private CustomDialog customDialog;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_starmatch_title)
    TextView tvStarmatchTitle;
    @BindView(R.id.tv_starmatch_distance)
    TextView tvStarmatchDistance;
    @BindView(R.id.ll_starmatch)
    LinearLayout llStarmatch;

    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    private PermissionUtil permissionUtil;
    /**
     * Written only by requestGetUser; the follow click reads it to choose the dialog wording, so
     * the wording reflects the last successful user fetch.
     */
    private boolean isFollow = false;
    /**
     * Its list is replaced only when requestChatInfo gets a non-empty match list.
     */
    private ChatTopAdapter adapter;

    /**
     *
     * @param context
     * @param conversationId
     * @param chatType  1 != 2  单聊
     */
    public static void actionStart(Context context, String conversationId,int chatType) {
        Intent intent = new Intent(context, ChatAct.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param conversationId
     * @param chatType       1 != 2  单聊
     * @param distance       星战
     */
    public static void actionStart(Context context, String conversationId, int chatType, String distance) {
        // Same as the three-argument launcher, plus a "distance" extra that puts the screen in
        // star-match mode.
        Intent intent = new Intent(context, ChatAct.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("distance", distance);
        context.startActivity(intent);
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    protected int setContentView() {
        return R.layout.act_chat_new;
    }


    @Override
    protected void initView() {
        // Only the four-argument actionStart sets this extra; a three-argument launch leaves
        // distance empty and the normal title path is used.
        distance = StringUtils.notNull(getIntent().getStringExtra("distance"));

        adapter = new ChatTopAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        chatType = getIntent().getIntExtra("chatType", 1);
        conversationId = getIntent().getStringExtra("conversationId");

        // The fragment reads conversationId and chatType from this Bundle, so setArguments must
        // come before the add transaction is committed.
        easeChatFragment = new ChatFragment();
        //传入参数
        Bundle args = new Bundle();
        args.putString("conversationId", conversationId);
        args.putInt("chatType", chatType);
        easeChatFragment.setArguments(args);
        //绑定
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, easeChatFragment, "chat").commit();

        topBar.getLeftButton().setOnClickListener(view -> ChatAct.this.finish());
        //延迟通知刷新未读总数
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after initView on this thread's looper, posting a
                // ChatTotalUnreadCountEvent so subscribers recount unread messages once this
                // conversation has opened.
                EventBus.getDefault().post(new ChatTotalUnreadCountEvent());
            }
        }, 500);

        permissionUtil = new PermissionUtil();
        // Requests RECORD_AUDIO when the screen opens; the success callback is empty, so nothing
        // here waits on the result.
        permissionUtil.getPermission(this, permissions,
                new PermissionUtil.MyListener() {
                    @Override
                    public void getPermissionSuccess() {
                    }
                });
    }

    @Override
    protected void initData() {
        // Both requests are asynchronous and independent, so their callbacks can run in either
        // order.
        requestChatInfo();
        requestGetUser();
    }

    private void requestGetUser() {
        NetworkClient.getService(MeInterface.class)
                .getUser(
                        Global.getAuth(),
                        conversationId
                )
                .enqueue(new CustomCallback<GetUserDTO>() {

                    @Override
                    protected void onSuccess(GetUserDTO dto) {
                        if (dto == null) return;
                        String remark = StringUtils.notNull(dto.getRemark());
                        // Star-match mode, for example distance "3km", shows the remark and the
                        // text "Ta距离你3km" in llStarmatch; otherwise the remark becomes the top-bar
                        // title.
                        if (!TextUtils.isEmpty(distance)) {
                            //星战
                            llStarmatch.setVisibility(View.VISIBLE);
                            tvStarmatchTitle.setText(remark);
                            tvStarmatchDistance.setText("Ta距离你" + distance);
                        } else {
                            //显示title
                            topBar.setTitle(remark);
                        }
                        // The button has two styles: gray "已关注" when already following,
                        // theme-colored "关注" otherwise.
                        isFollow = dto.isIs_follow();
                        if (isFollow) {
                            tvFocusOn.setText("已关注");
                            tvFocusOn.setTextColor(getResources().getColor(R.color.color_gray));
                            tvFocusOn.setBackgroundResource(R.drawable.shape_gray_20_1);
                        } else {
                            tvFocusOn.setText("关注");
                            tvFocusOn.setTextColor(getResources().getColor(R.color.color_theme));
                            tvFocusOn.setBackgroundResource(R.drawable.shape_theme_20_1);
                        }
                    }
                });
    }


    private void requestChatInfo() {
        NetworkClient.getService(MsgInterface.class)
                .chatInfo(
                        Global.getAuth(),
                        conversationId
                )
                .enqueue(new CustomCallback<ChatInfoDTO>() {

                    @Override
                    protected void onSuccess(ChatInfoDTO dto) {
                        if (dto != null) {
                            // Each avatar is loaded only if its user object is present; a missing
                            // user leaves that ImageView as it was.
                            if (dto.getCurrent_user() != null)
                                GlideUtils.loadCircle(ChatAct.this, StringUtils.notNull(dto.getCurrent_user().getAvatar()), ivMe);
                            if (dto.getReceive_user() != null)
                                GlideUtils.loadCircle(ChatAct.this, StringUtils.notNull(dto.getReceive_user().getAvatar()), ivOther);
                            if (tvMatchRate != null)
                                tvMatchRate.setText(StringUtils.notNull(dto.getMatch_rate()) + "%");
                            // A null or empty match list leaves the current rows in place instead
                            // of clearing them.
                            if (dto.getMatch_list() != null && dto.getMatch_list().size() > 0) {
                                adapter.getList().clear();
                                adapter.getList().addAll(dto.getMatch_list());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        llGoHome.setOnClickListener(view -> PersonalHomePageAct.actionStart(this, conversationId));
        ivOther.setOnClickListener(view -> PersonalHomePageAct.actionStart(this, conversationId));
        // Tapping your own avatar opens MainAct with argument 4, the same call ChatFragment makes
        // when your own avatar is clicked in a message.
        ivMe.setOnClickListener(view -> MainAct.actionStart(ChatAct.this, 4));
        tvFocusOn.setOnClickListener(v -> {
            if (customDialog == null) {
                customDialog = new CustomDialog(this);
            }
            // The confirm text depends on isFollow at click time, and the same follow request is
            // sent in both cases; the cancel listener does nothing.
            customDialog.setDoubleContent(isFollow ? "确认不再关注" : "确认关注", "取消", "确认",
                    new DialogListener() {
                        @Override
                        public void onClick() {

                        }
                    },
                    new DialogListener() {
                        @Override
                        public void onClick() {
                            requestUserFollow();
                        }
                    });
            // Prevents a second show() call when the button is tapped again while the dialog is
            // still open.
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        });
    }

    final void requestUserFollow() {
        // The server's reply decides whether the user is now followed; the screen does not change
        // isFollow itself and waits for the reload in onSuccess(Object).
        NetworkClient.getService(MeInterface.class)
                .userFollow(
                        Global.getAuth(),
                        conversationId
                )
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        // Shows the server's message as a toast after the base class's handling.
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // Fetches the user again so isFollow and the button's text and style come
                        // from the server's new state.
                        requestGetUser();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's window through ChatAct_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses an open dialog and drops the reference, so it does not outlive the activity's
        // window.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
