/*
 * Shows a list of strings as numbered rows. The caller fills the list returned by getList and then
 * notifies the adapter, and each bound row puts its one-based position in front of its text.
 */
package com.talnelor.upet.ui.adapter.home.adopt;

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
 * The adoption conditions of one offer, one line each.
 */
public class AdoptDetailConditionsAdapter extends RecyclerView.Adapter<AdoptDetailConditionsAdapter.MainViewHolder> {

    private Context context;
    /**
     * This is the same list object that getList hands out, so the caller changes it in place and
     * must call a notify method before the rows show the change.
     */
    private List<String> dataList = new ArrayList<>();

    public AdoptDetailConditionsAdapter(Context context) {
        this.context = context;
    }

    public List<String> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adopt_detail_condition, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Numbering starts at one, so the string at position 2 shows as "3. " followed by its
        // text. A null string goes through StringUtils.notNull before it is added.
        holder.tvText.setText((position + 1) + ". " + StringUtils.notNull(dataList.get(position)));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_text)
        TextView tvText;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
