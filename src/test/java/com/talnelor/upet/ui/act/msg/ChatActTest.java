package com.talnelor.upet.ui.act.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChatActTest extends AppTest {

    public static void chatSignIn(String user) {
        EMClient.getInstance().loginWithToken(user, "t", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        idle();
    }

    /** The first view of the given type under v (depth first). */
    public static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void chatShowsTheMatchFollowsAndSendsText() {
        signIn("1");
        chatSignIn("1");
        // From user 2's page, as a user opens a chat.
        PersonalHomePageAct page = Robolectric.buildActivity(PersonalHomePageAct.class,
                new Intent(context(), PersonalHomePageAct.class).putExtra("user_id", "2")).setup().get();
        page.findViewById(R.id.ll_home_page_chat).performClick();
        ChatAct act = Robolectric.buildActivity(ChatAct.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Both users chose the tag 撸猫: 60 plus 10 for it.
        waitFor(() -> "70%".equals(act.tvMatchRate.getText().toString()));
        assertEquals(1, act.recyclerView.getAdapter().getItemCount());
        waitFor(() -> "阿黄".equals(act.topBar.getTvTitle().getText().toString()));
        assertEquals("关注", act.tvFocusOn.getText().toString());

        act.tvFocusOn.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "已关注".equals(act.tvFocusOn.getText().toString()));
        assertTrue(server().store.table("follows").first(f -> "1".equals(f.get("user_id").getAsString())
                && "2".equals(f.get("follow_id").getAsString())) != null);

        // An empty message is not sent; a typed one reaches user 2's conversation.
        ViewGroup chat = (ViewGroup) act.flFragment.getChildAt(0);
        EditText input = find(chat, EditText.class);
        ViewGroup inputRow = (ViewGroup) input.getParent();
        Button send = (Button) inputRow.getChildAt(inputRow.getChildCount() - 1);
        EMConversation before = EMClient.getInstance().chatManager().getConversation("2");
        int sent = before == null ? 0 : before.getAllMessages().size();
        send.performClick();
        input.setText("你好呀");
        send.performClick();
        idle();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("2");
        EMMessage last = conversation.getLastMessage();
        assertEquals("你好呀", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(sent + 1, conversation.getAllMessages().size());
    }
}
