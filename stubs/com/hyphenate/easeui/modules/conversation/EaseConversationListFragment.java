// Stand-in for EaseUI's EaseConversationListFragment: a search bar over the conversation list, built in code.
package com.hyphenate.easeui.modules.conversation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class EaseConversationListFragment extends Fragment {
    protected Activity mContext;
    protected EaseConversationListLayout conversationListLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        TextView search = new TextView(context);
        search.setText("搜索");
        search.setGravity(Gravity.CENTER);
        search.setTextColor(Color.GRAY);
        search.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        search.setPadding(pad, pad, pad, pad);
        search.setOnClickListener(v -> onSearchClick());
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        conversationListLayout = new EaseConversationListLayout(context, this::onItemClick);
        root.addView(conversationListLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        conversationListLayout.loadDefaultData();
        return root;
    }

    /** A tap on row position; nothing more here. */
    public void onItemClick(View view, int position) {
    }

    /** A tap on the search bar; nothing more here. */
    public void onSearchClick() {
    }

    public void notifyItemChange(int position) {
        // The position is ignored and the whole list is reloaded from the chat manager, while
        // EaseUI's version refreshes only the row at that position.
        conversationListLayout.loadDefaultData();
    }

    public void notifyAllChange() {
        conversationListLayout.loadDefaultData();
    }
}
