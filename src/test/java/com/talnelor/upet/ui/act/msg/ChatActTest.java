package com.talnelor.upet.ui.act.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.MainActTest;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChatActTest extends AppTest {

    /** Signs the user in to the chat as the app does after login: with the im_id and im_token the server gives. */
    public static void chatSignIn(String user) {
        JsonObject u = server().store.table("users").get(user);
        EMClient.getInstance().loginWithToken(u.get("im_id").getAsString(), u.get("im_token").getAsString(), new EMCallBack() {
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

    /** Types the text in the chat's input and taps send. */
    private static void say(ChatAct act, String text) {
        EditText input = find(act.flFragment, EditText.class);
        ViewGroup inputRow = (ViewGroup) input.getParent();
        input.setText(text);
        inputRow.getChildAt(inputRow.getChildCount() - 1).performClick();
    }

    /** The chat's message rows, oldest first: a received one shows the avatar then the text, a sent one the reverse. */
    private static ViewGroup messages(ChatAct act) {
        return (ViewGroup) find(act.flFragment, ScrollView.class).getChildAt(0);
    }

    /** The text of the received message fromEnd rows before the end (1 is the last). */
    private static String received(ChatAct act, int fromEnd) {
        ViewGroup rows = messages(act);
        return ((TextView) ((ViewGroup) rows.getChildAt(rows.getChildCount() - fromEnd)).getChildAt(1)).getText().toString();
    }

    @Test
    public void chatShowsTheMatchFollowsAndReachesTheOtherUser() {
        signIn("1");
        chatSignIn("1");
        // From user 2's page, as a user opens a chat.
        PersonalHomePageAct page = Robolectric.buildActivity(PersonalHomePageAct.class,
                new Intent(context(), PersonalHomePageAct.class).putExtra("user_id", "2")).setup().get();
        page.findViewById(R.id.ll_home_page_chat).performClick();
        Intent toChat = shadowOf(page).getNextStartedActivity();
        ChatAct act = Robolectric.buildActivity(ChatAct.class, toChat).setup().get();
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

        // An empty message is not sent; typed ones are.
        EMConversation before = EMClient.getInstance().chatManager().getConversation("2");
        int sent = before == null ? 0 : before.getAllMessages().size();
        say(act, "");
        say(act, "你好阿黄");
        say(act, "明天一起遛狗?");
        idle();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("2");
        EMMessage last = conversation.getLastMessage();
        assertEquals("明天一起遛狗?", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(sent + 2, conversation.getAllMessages().size());

        // User 2 signs in: the messages tab counts them and lists user 1's chat with the last message.
        signIn("2");
        chatSignIn("2");
        int notifications = server().store.table("notifications")
                .find(n -> "2".equals(n.get("user_id").getAsString()) && !n.get("is_read").getAsBoolean()).size();
        MainAct main = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_MESSAGE)).setup().get();
        ViewGroup chats = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("chats").getView();
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) chats.getChildAt(1)).getChildAt(0)).getChildAt(0);
        ViewGroup texts = (ViewGroup) row.getChildAt(0);
        assertEquals("1", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("明天一起遛狗?", ((TextView) texts.getChildAt(1)).getText().toString());
        int unread = Integer.parseInt(((TextView) row.getChildAt(1)).getText().toString());
        assertTrue(unread >= 2);
        TextView badge = MainActTest.row(main.findViewById(R.id.recyclerView_bottom), MainAct.POSITION_MESSAGE)
                .findViewById(R.id.tv_msg);
        // The badge adds her unread notifications and all her unread chats (earlier tests of this JVM may have left some).
        int chatsUnread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        waitFor(() -> String.valueOf(notifications + chatsUnread).equals(badge.getText().toString()));

        // Her chat shows both; her reply's own avatar opens the me tab.
        row.performClick();
        ChatAct hers = Robolectric.buildActivity(ChatAct.class, MainActTest.started(main, ChatAct.class)).setup().get();
        idle();
        assertEquals("你好阿黄", received(hers, 2));
        assertEquals("明天一起遛狗?", received(hers, 1));
        say(hers, "好呀，几点?");
        idle();
        ViewGroup reply = (ViewGroup) messages(hers).getChildAt(messages(hers).getChildCount() - 1);
        reply.getChildAt(1).performClick();
        assertEquals(MainAct.POSITION_ME, MainActTest.started(hers, MainAct.class).getIntExtra("index", -1));

        // The reply reaches user 1's chat.
        signIn("1");
        chatSignIn("1");
        ChatAct back = Robolectric.buildActivity(ChatAct.class, toChat).setup().get();
        idle();
        assertEquals("好呀，几点?", received(back, 1));
    }
}
