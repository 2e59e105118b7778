/*
 * Shows rule lines as read-only text rows, one string per row, from the list returned by getList.
 * No click handling is attached, so rows only display text.
 */
package com.talnelor.upet.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule lines of RulesDialog.
 */
public class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.MainViewHolder> {

    /**
     * Only used for the layout inflater.
     */
    private Context context;
    private List<String> dataList = new ArrayList<>();

    public RulesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list. The owner adds the lines and then calls a notify method.
     */
    public List<String> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rules, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        String dataBean = dataList.get(position);
        // Only the text is set, since rows carry no other state.
        holder.tvContent.setText(StringUtils.notNull(dataBean));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
