/*
 * Lets the user search their chat conversations by keyword. Pressing the keyboard's search action
 * collects the id of every conversation held by the local chat client and sends those ids with the
 * typed keyword to the server. The matches appear in a list, or an empty-state panel appears
 * instead. initView wires the list, the cancel text and the editor-action listener, which routes
 * into doOperation. The server callback fills the adapter and sets the item listener that opens a
 * profile, the main screen or a chat.
 */
package com.talnelor.upet.ui.act.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.msg.ConversationsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MsgInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.adapter.msg.SearchConversationAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SearchConversationAct extends BaseActivity {

    private final static String TAG = SearchConversationAct.class.getSimpleName();

    /**
     * Starts this screen with no extras. The search needs nothing from the caller: the keyword
     * comes from the input field and the ids come from the chat client.
     */
    public static void actionStart (Context context) {
        Intent intent = new Intent(context, SearchConversationAct.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SearchConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_search_conversation;
    }

    @Override
    protected void initView() {

        // -- recyclerView
        adapter = new SearchConversationAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The shared top bar is hidden, and the cancel text is the way back, closing the screen
        // with finish().
        topBar.hideTopBar();

        tvCancel.setOnClickListener (v -> finish());

        // Returning true consumes every editor action, including those doOperation ignores, so the
        // keyboard's default handling of them does not run.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doOperation(actionId);
                return true;
            }
        });

        // The empty-state image and text are set once here and reused for every search that
        // returns nothing.
        ivEmpty.setBackgroundResource(R.drawable.ic_empty_02);
        tvEmpty.setText("还没有聊天信息，快快散发你的魅力吧～");
    }

    /**
     * Only IME_ACTION_SEARCH does any work; the other listed actions, and any unlisted one, fall
     * through with nothing done.
     */
    private void doOperation(int actionId) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                break;
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                String keyword = etSearch.getText().toString().trim();
                Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                LogUtils.e(TAG, "conversations = " + conversations);
                // Conversation ids are the map's keys, each followed by a comma. Keys "a" and "b"
                // give "a,b," in the map's iteration order. No conversations give an empty string,
                // which is still sent.
                Set<String> keySet = conversations.keySet();
                String user_ids = "";
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    user_ids = user_ids + next + ",";
                }

                LogUtils.e(TAG, "user_ids = " + user_ids);
                Map<String, Object> map = new HashMap<>();
                map.put("keyword", keyword);
                map.put("user_ids", user_ids);
                NetworkClient.getService(MsgInterface.class)
                        .conversations(Global.getAuth(), map)
                        .enqueue(new CustomCallback<ConversationsDTO>() {
                    @Override
                    protected void onSuccess(ConversationsDTO dto) {
                        // A null body, a null list or an empty list swaps the list for the
                        // empty-state panel. The adapter keeps its previous rows, only hidden.
                        if (dto == null
                                || dto.getList() == null
                                || dto.getList().size() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            return;
                        }

                        recyclerView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);

                        // The old rows are replaced rather than appended, so each search shows
                        // only its own results.
                        adapter.getList().clear();
                        adapter.getList().addAll(dto.getList());
                        adapter.notifyDataSetChanged();

                        adapter.setOnItemClickListener(new SearchConversationAdapter.OnItemClickListener() {
                            @Override
                            public void onHeaderClick(int position, ConversationsDTO.ListDTO dataBean) {
                                // An item whose id matches the signed-in user's id goes to the
                                // main screen with argument 4 instead of opening a profile page
                                // for that id.
                                if (StringUtils.notNull(dataBean.getId()).equals(Global.getUserId())) {
                                    MainAct.actionStart(SearchConversationAct.this, 4);
                                } else {
                                    PersonalHomePageAct.actionStart(SearchConversationAct.this, StringUtils.notNull(dataBean.getId()));
                                }
                            }

                            @Override
                            public void onClickDetail(int position, ConversationsDTO.ListDTO dataBean) {
                                // 聊天
                                ChatAct.actionStart(SearchConversationAct.this, StringUtils.notNull(dataBean.getId()), 1);
                            }
                        });
                    }
                });
                break;
            case EditorInfo.IME_ACTION_SEND:
                break;
            case EditorInfo.IME_ACTION_NEXT:
                break;
            case EditorInfo.IME_ACTION_DONE:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
