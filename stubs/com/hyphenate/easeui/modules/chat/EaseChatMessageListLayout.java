// Stand-in for EaseUI's EaseChatMessageListLayout: the conversation's messages, one row each (sender's
// initial as avatar, then the bubble), own messages on the right.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class EaseChatMessageListLayout extends ScrollView {
    interface Listener {
        void onUserAvatarClick(String username);

        boolean onBubbleClick(EMMessage message);
    }

    private final LinearLayout list;
    private final Listener listener;

    EaseChatMessageListLayout(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void setMessages(List<EMMessage> messages) {
        list.removeAllViews();
        Context context = getContext();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (EMMessage message : messages) {
            boolean mine = message.direct() == EMMessage.Direct.SEND;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(mine ? Gravity.END : Gravity.START);
            row.setPadding(pad, pad, pad, pad);
            TextView avatar = new TextView(context);
            String from = message.getFrom() == null ? "" : message.getFrom();
            avatar.setText(from.isEmpty() ? "?" : from.substring(0, 1));
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(Color.WHITE);
            avatar.setBackgroundColor(mine ? Color.rgb(0xFF, 0xB4, 0x00) : Color.GRAY);
            avatar.setPadding(pad, pad / 2, pad, pad / 2);
            avatar.setOnClickListener(v -> listener.onUserAvatarClick(from));
            TextView bubble = new TextView(context);
            // Every message, including images, files and locations, is drawn as its one-line
            // summary text. EaseUI draws a separate bubble for each message type, such as an image
            // thumbnail or a map.
            bubble.setText(message.summary());
            bubble.setTextColor(Color.BLACK);
            bubble.setBackgroundColor(mine ? Color.rgb(0xFF, 0xE8, 0xA8) : Color.rgb(0xEE, 0xEE, 0xEE));
            bubble.setPadding(pad, pad / 2, pad, pad / 2);
            // The boolean from onBubbleClick is ignored, so a false answer leads to no default
            // action. In EaseUI, false lets the list handle the tap itself.
            bubble.setOnClickListener(v -> listener.onBubbleClick(message));
            if (mine) {
                row.addView(bubble);
                row.addView(avatar);
            } else {
                row.addView(avatar);
                row.addView(bubble);
            }
            list.addView(row);
        }
        post(() -> fullScroll(FOCUS_DOWN));
    }
}
