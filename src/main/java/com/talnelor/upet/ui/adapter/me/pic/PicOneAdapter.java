/*
 * Renders each image or video of a topic as a single thumbnail, sized by its width-to-height
 * ratio. onBindViewHolder shows one of four ImageViews in item_pic_one and hides the rest. ivPic0
 * is used at ratio 1, ivPic1 for taller-than-wide items with a fixed height, ivPic2 for ratios
 * above 1 up to 2.5 with a fixed width, and ivPic3 for wider items with a larger fixed width. Any
 * type other than "image" shows the video tag and loads cover_path instead of path. All four views
 * report the adapter position to the same click listener.
 */
package com.talnelor.upet.ui.adapter.me.pic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PicOneAdapter extends RecyclerView.Adapter<PicOneAdapter.MainViewHolder> {

    private Context context;
    /**
     * Filled by callers through getList; the adapter only reads it.
     */
    private List<TopicListDTO.ImagesDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public PicOneAdapter(Context context) {
        this.context = context;
    }

    /**
     * Live list, not a copy; callers notify the adapter after changing it.
     */
    public List<TopicListDTO.ImagesDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pic_one, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final TopicListDTO.ImagesDTO dto = dataList.get(position);
        // Compares the ratio to the branch limits after rounding it to two decimals; a zero height
        // counts as ratio 1 and goes to the square view.
        String type = StringUtils.notNull(dto.getType());
        //计算比例
        float flag = dto.getHeight() == 0 ? 1f : (float) dto.getWidth() / (float) dto.getHeight();
        // The US symbols make the decimal separator '.', which Float.valueOf can parse under any
        // device locale. The rounding is why 0.996 and 1.004 both become "1.00".
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
        String num = df.format(flag);

        LogUtils.e("flagflagflagflagflag = " + num);
        if ("image".equals(type)) {
            holder.ivVideoTag.setVisibility(View.GONE);
        } else {
            holder.ivVideoTag.setVisibility(View.VISIBLE);
        }

        // Square case: the view keeps its layout size, and Glide loads without an override size.
        if (Float.valueOf(num) == 1f) {
            holder.ivPic0.setVisibility(View.VISIBLE);
            holder.ivPic1.setVisibility(View.GONE);
            holder.ivPic2.setVisibility(View.GONE);
            holder.ivPic3.setVisibility(View.GONE);
            if ("image".equals(type)) {
                GlideUtils.loadNormal(context, StringUtils.notNull(dto.getPath()), holder.ivPic0);
            } else {
                GlideUtils.loadNormal(context, StringUtils.notNull(dto.getCover_path()), holder.ivPic0);
            }
        }
        else if (Float.valueOf(num) < 1f) {
            // A ratio below 1 needs a non-zero height, so the divisor of the scale below is never
            // zero.
            holder.ivPic0.setVisibility(View.GONE);
            holder.ivPic1.setVisibility(View.VISIBLE);
            holder.ivPic2.setVisibility(View.GONE);
            holder.ivPic3.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.ivPic1.getLayoutParams();

            // Fixed height of 180/375 of the screen width. Example: a 750 px screen gives 360, and
            // a 1080x1920 item gets width 1080 * 360 / 1920 = 202 after truncation.
            float imgScale1 = SystemUtils.getScreenWidth(holder.itemView.getContext()) * 180 / 375;
            layoutParams.height = ((int) (imgScale1 + 0));
            float imgScale2 = (float) ((imgScale1 + 0)) / (float) dto.getHeight();
            layoutParams.width = ((int) (dto.getWidth() * imgScale2));
            holder.ivPic1.setLayoutParams(layoutParams);
            if ("image".equals(type)) {
                GlideUtils.loadOverride(context, StringUtils.notNull(dto.getPath()), holder.ivPic1, layoutParams.width, layoutParams.height);
            } else {
                GlideUtils.loadOverride(context, StringUtils.notNull(dto.getCover_path()), holder.ivPic1, layoutParams.width, layoutParams.height);
            }
        }
        else if (Float.valueOf(num) > 2.5) {
            // Ratios above 2.5 need a non-zero width, which the scale divisor below relies on.
            holder.ivPic0.setVisibility(View.GONE);
            holder.ivPic1.setVisibility(View.GONE);
            holder.ivPic2.setVisibility(View.GONE);
            holder.ivPic3.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.ivPic3.getLayoutParams();

            // Fixed width of 248/375 of the screen width, with the height scaled by the same
            // factor; a 750 px screen gives 496.
            float imgScale1 = SystemUtils.getScreenWidth(holder.itemView.getContext()) * 248 / 375;
            layoutParams.width = ((int) (imgScale1 + 0));
            float imgScale2 = (float) ((imgScale1 + 0)) / (float) dto.getWidth();
            layoutParams.height = ((int) (dto.getHeight() * imgScale2));
            holder.ivPic3.setLayoutParams(layoutParams);
            if ("image".equals(type)) {
                GlideUtils.loadOverride(context, StringUtils.notNull(dto.getPath()), holder.ivPic3, layoutParams.width, layoutParams.height);
            } else {
                GlideUtils.loadOverride(context, StringUtils.notNull(dto.getCover_path()), holder.ivPic3, layoutParams.width, layoutParams.height);
            }
        }
        else {
            // Covers ratios above 1 up to and including 2.5, for example exactly "2.50".
            LogUtils.e("AAAAAAAAAA  getCover_path", dto.getCover_path());
            LogUtils.e("AAAAAAAAAA getPath", dto.getPath());
            holder.ivPic0.setVisibility(View.GONE);
            holder.ivPic1.setVisibility(View.GONE);
            holder.ivPic2.setVisibility(View.VISIBLE);
            holder.ivPic3.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.ivPic2.getLayoutParams();

            // Fixed width of 180/375 of the screen width. Example: a 750 px screen gives 360, so a
            // 2000x1000 item gets height 1000 * 360 / 2000 = 180.
            float imgScale1 = SystemUtils.getScreenWidth(holder.itemView.getContext()) * 180 / 375;
            layoutParams.width = ((int) (imgScale1 + 0));
            float imgScale2 = (float) ((imgScale1 + 0)) / (float) dto.getWidth();
            layoutParams.height = ((int) (dto.getHeight() * imgScale2));
            holder.ivPic2.setLayoutParams(layoutParams);
            if ("image".equals(type)) {
                GlideUtils.loadOverride(context, StringUtils.notNull(dto.getPath()), holder.ivPic2, layoutParams.width, layoutParams.height);
            } else {
                GlideUtils.loadOverride(context, StringUtils.notNull(dto.getCover_path()), holder.ivPic2, layoutParams.width, layoutParams.height);
            }
        }

        // Every one of the four views gets the same listener, because any of them may be the
        // visible one after rebinding.
        holder.ivPic0.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
        });
        holder.ivPic1.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
        });
        holder.ivPic2.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
        });
        holder.ivPic3.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The ButterKnife.bind call fills these fields through the matching binding class.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic_0)
        ImageView ivPic0;
        @BindView(R.id.iv_pic_1)
        ImageView ivPic1;
        @BindView(R.id.iv_pic_2)
        ImageView ivPic2;
        @BindView(R.id.iv_pic_3)
        ImageView ivPic3;
        @BindView(R.id.iv_video_tag)
        ImageView ivVideoTag;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives only the adapter position; the item itself can be read from getList.
     */
    public interface OnItemClickListener {
        void onClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
