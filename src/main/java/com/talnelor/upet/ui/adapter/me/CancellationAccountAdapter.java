/*
 * Shows the notices listed before closing an account as read-only, numbered text rows. The caller
 * adds strings through getList() and notifies the adapter. Each row's number comes from its
 * position, and there are no click handlers and no per-item state.
 */
package com.talnelor.upet.ui.adapter.me;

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
 * Numbered notices shown before closing the account.
 */
public class CancellationAccountAdapter extends RecyclerView.Adapter<CancellationAccountAdapter.MainViewHolder> {

    private final Context context;
    /**
     * Final, so the list from getList() is always the one drawn. Clearing it and notifying renders
     * no rows.
     */
    private final List<String> list = new ArrayList<>();

    public CancellationAccountAdapter(Context context) {
        this.context = context;
    }

    public List<String> getList() {
        return list;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cancellation_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        String dto = list.get(position);
        // Numbering counts from one: position 0 with text "A" shows "1. A". Removing an entry
        // renumbers the rows after it once they rebind.
        holder.tvContent.setText((position + 1) + ". " + StringUtils.notNull(dto));
    }

    @Override
    public int getItemCount() {
        return list.size();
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
