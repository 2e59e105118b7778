/*
 * Shows each adoption condition as a row with a check box, a label and, for the "other" condition,
 * an edit box. Each bind paints the chosen state from isChoose and keeps the edit box and the
 * condition's other_content in step through one TextWatcher per holder. Taps on a row go to
 * OnItemClickListener with the condition. isChoose is read here but never written, so whatever
 * changes it must call a notify method for the row's colors and box to repaint.
 */
package com.talnelor.upet.ui.adapter.home;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adoption conditions an offer may ask for, each chosen or not. The "other" condition (other "1")
 * shows a box whose text is kept in other_content.
 */
public class ReleaseForAdoptAdapter extends RecyclerView.Adapter<ReleaseForAdoptAdapter.MainViewHolder> {

    /**
     * Supplies the inflater and the color resources used in onBindViewHolder.
     */
    private Context context;
    private List<AppConfigDTO.AdoptConditionDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public ReleaseForAdoptAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself. The condition objects in it are the ones afterTextChanged
     * writes other_content into.
     */
    public List<AppConfigDTO.AdoptConditionDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_release_for_adopt, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final AppConfigDTO.AdoptConditionDTO dto = dataList.get(position);
        holder.tvText.setText(StringUtils.notNull(dto.getText()));
        // A chosen row gets color_theme text, the shape_theme_40_1 box and a check mark. An
        // unchosen one gets color_gray, shape_gray_40_1 and an empty box.
        holder.tvText.setTextColor(context.getResources().getColor(dto.isChoose() ? R.color.color_theme : R.color.color_gray));
        holder.tvChoose.setBackgroundResource(dto.isChoose() ? R.drawable.shape_theme_40_1 : R.drawable.shape_gray_40_1);
        holder.tvChoose.setText(dto.isChoose() ? "✓" : "");
        // The watcher is swapped before the text is set, so a recycled row never writes into the
        // condition it showed before.
        if (holder.watcher != null) {
            holder.etOther.removeTextChangedListener(holder.watcher);
        }
        // Example: a condition with other "1" and isChoose false keeps the box GONE, yet its text
        // is still set and a watcher still attached. Earlier input therefore stays in
        // other_content and shows again once the row is chosen.
        boolean other = "1".equals(dto.getOther());
        holder.etOther.setVisibility(other && dto.isChoose() ? View.VISIBLE : View.GONE);
        // Runs while no watcher is attached, so loading the stored text does not fire
        // afterTextChanged and write a trimmed copy back.
        holder.etOther.setText(StringUtils.notNull(dto.getOther_content()));
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves trimmed text on each edit: typing "  fenced yard " stores "fenced yard",
                // while the box keeps the untrimmed text until the next bind.
                dto.setOther_content(s.toString().trim());
            }
        };
        holder.etOther.addTextChangedListener(holder.watcher);
        holder.rootView.setOnClickListener(view -> {
            if (onClickListener != null) {
                // getAdapterPosition gives the row's index at tap time, or
                // RecyclerView.NO_POSITION (-1) when the row has no current position.
                onClickListener.onClick(holder.getAdapterPosition(), dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.tv_choose)
        TextView tvChoose;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.et_other)
        EditText etOther;
        /**
         * The watcher last added to etOther, kept so the next bind can remove it. It is null until
         * the holder's first bind.
         */
        TextWatcher watcher;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, AppConfigDTO.AdoptConditionDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
