/*
 * Shows chat match entries as a plain list with one name per row and no tap handling. Callers fill
 * the list through getList and then notify the adapter.
 */
package com.talnelor.upet.ui.adapter.msg;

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
import com.talnelor.upet.dto.response.msg.ChatInfoDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What the two users of a chat have in common.
 */
public class ChatTopAdapter extends RecyclerView.Adapter<ChatTopAdapter.MainViewHolder> {

    private Context context;
    /**
     * Entries in display order, read by index on each bind.
     */
    private List<ChatInfoDTO.MatchListDTO> dataList = new ArrayList<>();

    public ChatTopAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<ChatInfoDTO.MatchListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final ChatInfoDTO.MatchListDTO dto = dataList.get(position);
        // Only the name is set. No listener is attached, so tapping a row does nothing in this
        // adapter.
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
