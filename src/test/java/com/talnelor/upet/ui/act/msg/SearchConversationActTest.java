/*
 * Checks the chat list on MainAct's message tab and the search screen that opens from it. A text
 * message sent to user 2 through the chat SDK creates the only conversation. Tapping it starts
 * ChatAct, and tapping the search bar starts SearchConversationAct, which is built from that
 * intent. A search submitted through the IME search action lists matching chat partners. A keyword
 * that matches no partner shows the empty view and hides the list.
 */
package com.talnelor.upet.ui.act.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.msg.ConversationsDTO;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.adapter.msg.SearchConversationAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchConversationActTest extends AppTest {

    @Test
    public void theMessagesTabListsChatsAndSearchesTheirUsers() {
        signIn("1");
        ChatActTest.chatSignIn("1");
        // The sent message creates the local conversation with user 2 that the list then shows as
        // its single row.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", "2"));
        MainAct main = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_MESSAGE)).setup().get();
        // Within the chats fragment's view, child 0 is clicked as the search bar, and child 1
        // wraps the list whose own first child holds the rows. The indexes below depend on that
        // layout.
        ViewGroup chats = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("chats").getView();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_message).getVisibility());

        // The conversation with user 2 opens the chat; the search bar opens the search.
        ViewGroup rows = (ViewGroup) ((ViewGroup) chats.getChildAt(1)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatAct.class.getName(), chat.getComponent().getClassName());
        chats.getChildAt(0).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        SearchConversationAct act = Robolectric.buildActivity(SearchConversationAct.class, search).setup().get();

        act.etSearch.setText("阿");
        // The query is submitted by firing IME_ACTION_SEARCH on the field, as the keyboard's
        // search key would.
        act.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both conditions are awaited together: the list becomes visible and holds one match.
        waitFor(() -> act.recyclerView.getVisibility() == View.VISIBLE && act.recyclerView.getAdapter().getItemCount() == 1);
        // The nickname is checked on the adapter's data instead of the row's views.
        ConversationsDTO.ListDTO found = ((SearchConversationAdapter) act.recyclerView.getAdapter()).getList().get(0);
        assertEquals("阿黄", found.getNickname());
        // A layout pass gives the first result a view holder that can be clicked.
        act.recyclerView.measure(0, 0);
        act.recyclerView.layout(0, 0, 1080, 1920);
        act.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ChatAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // A keyword no chat partner has shows the empty view.
        act.etSearch.setText("没有这个人");
        act.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty view appearing is awaited first; the list must then be gone, not just empty.
        waitFor(() -> act.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.recyclerView.getVisibility());
    }
}
