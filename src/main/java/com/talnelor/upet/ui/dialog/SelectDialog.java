/*
 * Bottom sheet for choosing a gender option and an age range, returning both through MyListener.
 * onClick rebuilds the three gender options, presets the seek bar, and keeps the current choice in
 * the gender field, which item taps overwrite and the confirm tap reads. The close and confirm
 * handlers are set on each call, so calling onClick again replaces them.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaygoo.widget.RangeSeekBar;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.home.SelectDTO;
import com.talnelor.upet.ui.adapter.home.SelectAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends BaseDialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rsb)
    RangeSeekBar rsb;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Reused across calls as the source copied into the adapter's list.
     */
    private List<SelectDTO> selectDTOS = new ArrayList<>();
    private SelectAdapter adapter;
    private String gender = "";

    public SelectDialog(@NonNull Context context) {
        super(context);
        adapter = new SelectAdapter(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_select;
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void onClick(String genderStr, int startAge, int endAge, DialogListener cancel, MyListener myListener) {

        // The option list is cleared first so that repeated calls do not stack duplicate entries.
        selectDTOS.clear();
        selectDTOS.add(new SelectDTO(R.drawable.ic_header_male, "男", "male"));
        selectDTOS.add(new SelectDTO(R.drawable.ic_header_female, "女", "female"));
        selectDTOS.add(new SelectDTO(R.drawable.ic_header_male_and_female, "都行", "all"));
        adapter.getList().clear();
        adapter.getList().addAll(selectDTOS);
        gender = genderStr;
        rsb.setRange(18f, 100f);
        // Only the start value is clamped: startAge 16 with endAge 30 gives 18 to 30, while endAge
        // is passed through unchanged.
        rsb.setProgress(startAge >= 18 ? startAge :18, endAge);
        rsb.setIndicatorTextDecimalFormat("0");
        adapter.setGender(gender);
        adapter.setOnItemClickListener(new SelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, SelectDTO dataBean) {
                // The stored value goes through StringUtils.notNull, while the adapter is given
                // the raw value.
                gender = StringUtils.notNull(dataBean.getGender());
                adapter.setGender(dataBean.getGender());
            }
        });
        ivClose.setOnClickListener(view -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });

        tvSure.setOnClickListener(view -> {
            if (myListener != null) {
                dismiss();
                // Seek bar progress is a float, so both ends are rounded before being reported;
                // for example, 24.6 becomes 25.
                myListener.onClick(gender, Math.round(rsb.getLeftSeekBar().getProgress()), Math.round(rsb.getRightSeekBar().getProgress()));
            }
        });

    }

    public interface MyListener {
        void onClick(String gender, int startAge, int endAge);
    }
}
