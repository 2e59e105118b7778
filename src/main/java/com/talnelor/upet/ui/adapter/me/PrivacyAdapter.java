/*
 * Binds each privacy setting entry to a row showing its name and a status text. Row taps go to an
 * optional listener. Callers add entries through getList and then notify the adapter so the rows
 * are rebuilt.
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
import com.talnelor.upet.dto.response.me.PrivacySettingDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission rows of the privacy screen: the permission and whether it is granted.
 */
public class PrivacyAdapter extends RecyclerView.Adapter<PrivacyAdapter.MainViewHolder> {

    private final Context context;
    /**
     * The field is final, so callers can change the list's contents but cannot replace the list.
     * getList returns this same instance.
     */
    private final List<PrivacySettingDTO> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PrivacyAdapter(Context context) {
        this.context = context;
    }

    public List<PrivacySettingDTO> getList() {
        return list;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_privacy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        PrivacySettingDTO dto = list.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // A true status shows the enabled text. A false status shows the prompt to go to settings.
        holder.tvStatus.setText(dto.isStatus() ? "已开启" : "去设置");
        // The whole item view is the tap target. The listener is checked at tap time, so if none
        // is set the tap does nothing. The position is the one captured at this bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the bound row position and the setting entry for that row.
     */
    public interface OnItemClickListener {
        void onClick(int position, PrivacySettingDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
