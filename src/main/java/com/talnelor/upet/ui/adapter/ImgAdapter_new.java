package com.talnelor.upet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of pictures. An entry whose path is "camera" is the add tile. In edit mode each picture
 * has a delete mark. Callers fill the list through getList().
 */
public class ImgAdapter_new extends RecyclerView.Adapter<ImgAdapter_new.MainViewHolder> {

    /**
     * The state passed to the listener: the add tile or a picture.
     */
    private static final int STATE_CAMERA = 0;
    private static final int STATE_IMAGE = 1;

    private Context context;
    private boolean isEdit;
    private List<UploadFileDTO.ListDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public ImgAdapter_new(Context context, boolean isEdit) {
        this.context = context;
        this.isEdit = isEdit;
    }

    /**
     * The live backing list; callers who change it notify this adapter themselves.
     */
    public List<UploadFileDTO.ListDTO> getList() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final UploadFileDTO.ListDTO dto = dataList.get(position);
        final int state = "camera".equals(dto.getPath()) ? STATE_CAMERA : STATE_IMAGE;
        if (state == STATE_CAMERA) {
            holder.iv.setImageResource(R.drawable.core_ic_add_pic);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            GlideUtils.loadNormal(context, StringUtils.notNull(dto.getPath()), holder.iv);
            holder.tvAdd.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        }
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onItemClick(state, dto, holder.getAdapterPosition());
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onItemDeleteClick(state, dto, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * state is 0 for the add tile and 1 for a picture; position is the entry's index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int state, UploadFileDTO.ListDTO dataBean, int position);

        void onItemDeleteClick(int state, UploadFileDTO.ListDTO dataBean, int position);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        FrameLayout rootView;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_add)
        TextView tvAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
