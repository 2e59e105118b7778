// Stand-in for EaseUI's EaseChatInputMenu: a text field with send and "+" buttons over the extend menu
// (take picture, picture, location, video, file), built in code.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseChatInputMenu extends LinearLayout {
    interface Listener {
        void onSendMessage(String content);

        void onChatExtendMenuItemClick(View view, int itemId);
    }

    /** Names of the app's ids (R.id.extend_item_*) and labels of the extend menu items. */
    private static final String[][] EXTEND_ITEMS = {
            {"extend_item_take_picture", "拍照"},
            {"extend_item_picture", "图片"},
            {"extend_item_location", "位置"},
            {"extend_item_video", "视频"},
            {"extend_item_file", "文件"},
    };

    private final LinearLayout extendContainer;

    EaseChatInputMenu(Context context, Listener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        EditText input = new EditText(context);
        input.setHint("输入消息");
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button more = new Button(context);
        more.setText("+");
        inputRow.addView(more);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String content = input.getText().toString();
            if (!content.trim().isEmpty()) {
                listener.onSendMessage(content);
                input.setText("");
            }
        });
        inputRow.addView(send);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        extendContainer = new LinearLayout(context);
        extendContainer.setOrientation(HORIZONTAL);
        extendContainer.setVisibility(GONE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (String[] item : EXTEND_ITEMS) {
            TextView view = new TextView(context);
            // EaseUI defines these ids in its own resources. Here they are looked up by name in
            // the app's package, and a name with no matching id gets a generated id that no
            // R.id.extend_item_* value equals.
            int id = getResources().getIdentifier(item[0], "id", context.getPackageName());
            view.setId(id != 0 ? id : generateViewId());
            view.setText(item[1]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(v -> listener.onChatExtendMenuItemClick(v, v.getId()));
            extendContainer.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        more.setOnClickListener(v -> extendContainer.setVisibility(
                extendContainer.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(extendContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void hideExtendContainer() {
        extendContainer.setVisibility(GONE);
    }
}
