/*
 * Lists topic tags from a search in a RecyclerView, each row a single TextView that shows the tag
 * name with a "# " prefix. The caller fills the list from getList and notifies the adapter. A tap
 * passes the row's position and tag to the listener set with setOnItemClickListener, and is
 * ignored while none is set.
 */
package com.talnelor.upet.ui.adapter.release;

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
import com.talnelor.upet.dto.response.release.TagsSearchDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic tags found by the search, each shown as "# name".
 */
public class AddTopicAdapter extends RecyclerView.Adapter<AddTopicAdapter.MainViewHolder> {

    private List<TagsSearchDTO> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onClickListener;

    public AddTopicAdapter(Context context) {
        this.context = context;
    }

    public List<TagsSearchDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final TagsSearchDTO dto = dataList.get(position);
        // A tag named "cat" shows as "# cat"; a null name leaves just "# ".
        holder.rootView.setText("# " + StringUtils.notNull(dto.getName()));
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row is this one TextView, so it both carries the text and takes the tap.
         */
        @BindView(R.id.rootView)
        TextView rootView;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, TagsSearchDTO dataBean);
    }
}
