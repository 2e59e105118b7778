package com.talnelor.upet.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.MainBottomDTO;
import com.talnelor.upet.dto.event.ChatTotalUnreadCountEvent;
import com.talnelor.upet.dto.event.ChoosePositionEvent;
import com.talnelor.upet.dto.event.MessageTotalUnreadCountEvent;
import com.talnelor.upet.ui.act.circle.DiscoverFrag;
import com.talnelor.upet.ui.act.msg.ConversationListFragment;
import com.talnelor.upet.ui.act.msg.MessageSubFrag;
import com.talnelor.upet.ui.act.release.ReleaseTopicAct;
import com.talnelor.upet.ui.adapter.MainBottomAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.frag.MeFrag;
import com.talnelor.upet.ui.frag.YcFrag;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: home, circle, release, messages and me in the bottom bar. Position 2 is the
 * release button, which opens ReleaseTopicAct and keeps the current tab.
 */
public class MainAct extends BaseActivity {

    public static final int POSITION_HOME = 0;
    public static final int POSITION_RELEASE = 2;
    public static final int POSITION_MESSAGE = 3;
    public static final int POSITION_ME = 4;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.recyclerView_bottom)
    RecyclerView recyclerViewBottom;

    private MainBottomAdapter adapter;
    private final Fragment[] fragments = new Fragment[5];
    /**
     * The tab shown before the current switch; -1 until the first tab is shown.
     */
    private int lastPosition = -1;
    private int messageUnreadCount = 0;
    private int chatUnreadCount = 0;

    /**
     * Opens the main screen on tab index. A main screen already running is brought back (the
     * screens above it close) and switches to that tab.
     */
    public static void actionStart(Context context, int index) {
        Intent intent = new Intent(context, MainAct.class);
        intent.putExtra("index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public int getLastPosition() {
        return lastPosition;
    }

    @Override
    protected int setContentView() {
        return R.layout.act_main;
    }

    @Override
    protected void initView() {
        adapter = new MainBottomAdapter(this);
        adapter.getList().add(new MainBottomDTO("首页", R.drawable.ic_main_home_n, R.drawable.ic_main_home_s));
        adapter.getList().add(new MainBottomDTO("圈子", R.drawable.ic_main_circle_n, R.drawable.ic_main_circle_s));
        adapter.getList().add(new MainBottomDTO("发布", R.drawable.ic_main_release, R.drawable.ic_main_release));
        adapter.getList().add(new MainBottomDTO("消息", R.drawable.ic_main_msg_n, R.drawable.ic_main_msg_s));
        adapter.getList().add(new MainBottomDTO("我的", R.drawable.ic_main_me_n, R.drawable.ic_main_me_s));
        recyclerViewBottom.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerViewBottom.setAdapter(adapter);

        // Every tab is added once and then only shown or hidden, so the message tab counts its
        // unread notifications (the badge) before it is first opened.
        fragments[POSITION_HOME] = YcFrag.getInstance();
        // The circle tab lists every topic: no "type" filter (FollowFrag has the followed ones).
        Bundle circleArgs = new Bundle();
        circleArgs.putString("type", "");
        fragments[1] = new DiscoverFrag();
        fragments[1].setArguments(circleArgs);
        fragments[POSITION_MESSAGE] = new MessageSubFrag();
        fragments[POSITION_ME] = MeFrag.getInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                int container = i == POSITION_MESSAGE ? R.id.fl_message : R.id.fl_container;
                transaction.add(container, fragments[i], "tab" + i).hide(fragments[i]);
            }
        }
        // The messages tab shows the notifications above the chat conversations.
        transaction.add(R.id.fl_chats, new ConversationListFragment(), "chats");
        transaction.commitNow();
    }

    @Override
    protected void initData() {
        choosePosition(getIntent().getIntExtra("index", POSITION_HOME));
        refreshChatUnreadCount();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener((position, dataBean) -> choosePosition(position));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        choosePosition(intent.getIntExtra("index", POSITION_HOME));
    }

    /**
     * Shows the tab at position and reloads it. Position 2 opens the release screen instead;
     * anything outside 0..4 is ignored.
     */
    public void choosePosition(int position) {
        if (position == POSITION_RELEASE) {
            startActivity(new Intent(this, ReleaseTopicAct.class));
            return;
        }
        if (position < 0 || position >= fragments.length) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && i != position) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.show(fragments[position]).commitNow();
        llMessage.setVisibility(position == POSITION_MESSAGE ? View.VISIBLE : View.GONE);
        adapter.setPosition(position);
        // The tab's views exist only once the screen has started, so the reload waits for the
        // main looper. lastPosition changes after the reload: YcFrag skips reloading when it is
        // already the tab shown.
        flContainer.post(() -> {
            if (isFinishing()) {
                return;
            }
            if (position == POSITION_HOME) {
                ((YcFrag) fragments[POSITION_HOME]).refreshData();
            } else if (position == POSITION_ME && lastPosition != POSITION_ME) {
                ((MeFrag) fragments[POSITION_ME]).refreshData();
            }
            lastPosition = position;
        });
    }

    private void showMessageBadge() {
        int total = messageUnreadCount + chatUnreadCount;
        adapter.getList().get(POSITION_MESSAGE).setCount(total > 0 ? String.valueOf(total) : "");
        adapter.notifyItemChanged(POSITION_MESSAGE);
    }

    private void refreshChatUnreadCount() {
        chatUnreadCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
        showMessageBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePositionEvent(ChoosePositionEvent event) {
        choosePosition(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTotalUnreadCountEvent(MessageTotalUnreadCountEvent event) {
        messageUnreadCount = event.getTotal_unread_count();
        showMessageBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTotalUnreadCountEvent(ChatTotalUnreadCountEvent event) {
        refreshChatUnreadCount();
    }
}
