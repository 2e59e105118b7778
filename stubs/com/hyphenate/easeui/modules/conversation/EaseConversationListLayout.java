// Stand-in for EaseUI's EaseConversationListLayout: the signed-in user's conversations, newest first, each
// row with its id, last message and unread count.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationSetStyle;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListLayout extends ScrollView {
    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LinearLayout list;
    private final List<EaseConversationInfo> items = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private EaseConversationSetStyle.UnreadDotPosition unreadDotPosition = EaseConversationSetStyle.UnreadDotPosition.LEFT;

    EaseConversationListLayout(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EaseConversationInfo getItem(int position) {
        return items.get(position);
    }

    /** Reloads the conversations from the chat manager. */
    public void loadDefaultData() {
        List<EMConversation> conversations = new ArrayList<>(
                EMClient.getInstance().chatManager().getAllConversations().values());
        conversations.sort((a, b) -> Long.compare(time(b), time(a)));
        items.clear();
        for (EMConversation conversation : conversations) {
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            items.add(info);
        }
        render();
    }

    public void showUnreadDotPosition(EaseConversationSetStyle.UnreadDotPosition position) {
        unreadDotPosition = position;
        render();
    }

    private static long time(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    private void render() {
        // Every call rebuilds all rows at once, and a row shows only the bare conversation id,
        // last-message summary and unread count, without the avatar, nickname and time that
        // EaseUI's conversation list rows show.
        list.removeAllViews();
        Context context = getContext();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            EMConversation conversation = (EMConversation) items.get(i).getInfo();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(context);
            name.setText(conversation.conversationId());
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setTextColor(Color.BLACK);
            texts.addView(name);
            TextView last = new TextView(context);
            EMMessage lastMessage = conversation.getLastMessage();
            last.setText(lastMessage == null ? "" : lastMessage.summary());
            last.setTextColor(Color.DKGRAY);
            last.setSingleLine(true);
            texts.addView(last);
            TextView unread = new TextView(context);
            unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setPadding(pad / 2, 0, pad / 2, 0);
            unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? VISIBLE : GONE);
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (unreadDotPosition == EaseConversationSetStyle.UnreadDotPosition.LEFT) {
                row.addView(unread);
                row.addView(texts, textsParams);
            } else {
                row.addView(texts, textsParams);
                row.addView(unread);
            }
            final int position = i;
            row.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
            list.addView(row);
        }
    }
}
