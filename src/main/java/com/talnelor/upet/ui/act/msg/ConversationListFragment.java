/*
 * Shows the conversation list and opens ChatAct when a conversation is tapped, except for system
 * conversations, which are only logged. A chat-manager message listener reloads the list on every
 * message event, such as a new, read, delivered, recalled or changed message. The listener is
 * added in onActivityCreated and removed in onDestroyView. The list also reloads on onResume and
 * on notifyItemChange, and EventBus registration lasts from onStart to onStop.
 */
package com.talnelor.upet.ui.act.msg;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationSetStyle;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.talnelor.upet.dto.event.UpdateImUserEvent;
import com.talnelor.upet.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends EaseConversationListFragment implements View.OnClickListener {
    private static final String TAG = ConversationListFragment.class.getSimpleName();

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        //判断点到是不是系统消息
        EaseConversationInfo info = conversationListLayout.getItem(position);
        Object item = info.getInfo();
        if (item instanceof EMConversation) {
            EaseSystemMsgManager systemMsgManager = EaseSystemMsgManager.getInstance();
            EMConversation conversation = (EMConversation) item;
            if (systemMsgManager.isSystemConversation(conversation)) {
                LogUtils.e("系统消息");
            } else {
                // Passes the chat type that EaseCommonUtils derives from the conversation, which
                // ChatAct then gives to ChatFragment.
                ChatAct.actionStart(mContext, conversation.conversationId(), EaseCommonUtils.getChatType(conversation));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onSearchClick() {
        super.onSearchClick();
        LogUtils.e(TAG,"搜索数据");
        // Adds msgListener to the chat manager before opening the search screen.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        SearchConversationAct.actionStart(getActivity());
    }

    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Every callback in this listener does the same full reload of the list's default data
            // instead of updating a single row.
            conversationListLayout.loadDefaultData();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            conversationListLayout.loadDefaultData();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
            conversationListLayout.loadDefaultData();
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
            conversationListLayout.loadDefaultData();
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            conversationListLayout.loadDefaultData();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
            conversationListLayout.loadDefaultData();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroyView, so list reloads stop once the view is
        // gone.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        //未读数的位置
        conversationListLayout.showUnreadDotPosition(EaseConversationSetStyle.UnreadDotPosition.RIGHT);
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView, while conversationListLayout can still be used by a
        // callback that is already running.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered for each visible period and unregistered in onStop, so events posted while
        // the fragment is stopped are not delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void notifyItemChange(int position) {
        super.notifyItemChange(position);
        // After the base update for one row, the whole list is reloaded as well.
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onResume() {
        super.onResume();
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void notifyAllChange() {
        super.notifyAllChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateImUserEvent(UpdateImUserEvent event) {

    }
}
