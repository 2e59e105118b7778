/*
 * Bottom sheet listing card entries under a title. The constructor attaches a vertical list
 * adapter, and onClick then fills the title and items from one card and connects three item
 * actions and a close button to the caller's listeners. A plain or right tap dismisses before
 * reporting, while a left tap reports and the dialog stays open.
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
import com.talnelor.upet.ui.adapter.home.LoveBellAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

public class LoveBellDialog extends BaseDialog {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_close)
    FrameLayout flClose;

    /**
     * Built in the constructor after super(), so it is still null while initContent runs.
     */
    private LoveBellAdapter adapter;

    public LoveBellDialog(Context context) {
        super(context);
        adapter = new LoveBellAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public LoveBellAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initContent() {
        // Pins the full-width window set by BaseDialog to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void onClick(DiypageDTONew.CardListDTO.CardListSubDTO dto, DialogListener cancel, MyListener myListener) {
        tvTopTitle.setText(StringUtils.notNull(dto.getTitle()));
        // With a null or empty list the previous items and the previous item listener stay in
        // place; only the title is refreshed.
        if (dto.getList() != null && dto.getList().size() > 0) {
            adapter.getList().clear();
            adapter.getList().addAll(dto.getList());
            adapter.notifyDataSetChanged();

            adapter.setOnItemClickListener(new LoveBellAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                    if (myListener != null) {
                        dismiss();
                        myListener.onClick(position, dataBean);
                    }
                }

                // Unlike the other two actions, this one does not dismiss the dialog.
                @Override
                public void onClickLeft(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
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

        // Close is wired on every call, whether or not the card had items; a null cancel listener
        // leaves the button inert.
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
