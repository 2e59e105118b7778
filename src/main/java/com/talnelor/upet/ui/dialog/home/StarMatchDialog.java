/*
 * Bottom-anchored list dialog that renders one card's title and entries through StarMatchAdapter,
 * inflating the same dialog_love_bell layout as LoveBellDialog. onClick must follow construction:
 * it loads the entries, routes the adapter's three item callbacks to the caller and wires the
 * close button. Plain and right taps close the dialog first; a left tap does not.
 */
package com.talnelor.upet.ui.dialog.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.DiypageDTONew;
import com.talnelor.upet.ui.adapter.home.StarMatchAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

public class StarMatchDialog extends BaseDialog {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_close)
    FrameLayout flClose;

    /**
     * Assigned after super() returns, so initContent cannot use it.
     */
    private StarMatchAdapter adapter;

    public StarMatchDialog(Context context) {
        super(context);
        adapter = new StarMatchAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public StarMatchAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initContent() {
        // Places the full-width window at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void onClick(DiypageDTONew.CardListDTO.CardListSubDTO dto, DialogListener cancel, MyListener myListener) {
        tvTopTitle.setText(StringUtils.notNull(dto.getTitle()));
        // Both checks guard the copy: a null or empty list keeps whatever items and item listener
        // an earlier call installed.
        if (dto.getList() != null && dto.getList().size() > 0) {
            adapter.getList().clear();
            adapter.getList().addAll(dto.getList());
            adapter.notifyDataSetChanged();

            // Each call replaces the adapter's listener, so only the latest myListener receives
            // taps.
            adapter.setOnItemClickListener(new StarMatchAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                    if (myListener != null) {
                        dismiss();
                        myListener.onClick(position, dataBean);
                    }
                }

                @Override
                public void onClickLeft(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                    // The dialog stays on screen for this action.
                    if (myListener != null) {
                        myListener.onClickLeft(position, dataBean);
                    }
                }

                @Override
                public void onClickRight(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                    if (myListener != null) {
                        dismiss();
                        myListener.onClickRight(position, dataBean);
                    }
                }
            });
        }

        // A null cancel listener makes the close button do nothing.
        flClose.setOnClickListener(v -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_love_bell;
    }

    public interface MyListener {
        void onClick(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean);

        void onClickLeft(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean);

        void onClickRight(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean);
    }
}
