/*
 * Bottom sheet that lists one card's entries through VoiceMatchAdapter, reusing the
 * dialog_love_bell layout. The constructor attaches the adapter. onClick sets the title, copies
 * the entries, forwards the adapter's plain, left and right item taps to myListener and binds the
 * close button to cancel. Plain and right taps dismiss before forwarding, while a left tap
 * forwards with the dialog still shown.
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
import com.talnelor.upet.ui.adapter.home.VoiceMatchAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

public class VoiceMatchDialog extends BaseDialog {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_close)
    FrameLayout flClose;

    private VoiceMatchAdapter adapter;

    public VoiceMatchDialog(Context context) {
        super(context);
        // Created after super(), by which point BaseDialog has already bound recyclerView.
        adapter = new VoiceMatchAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public VoiceMatchAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initContent() {
        // Bottom gravity on top of BaseDialog's full-width, wrap-content window.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void onClick(DiypageDTONew.CardListDTO.CardListSubDTO dto, DialogListener cancel, MyListener myListener) {
        tvTopTitle.setText(StringUtils.notNull(dto.getTitle()));
        // Skipped for a null or empty list, leaving earlier items and the earlier listener in
        // effect.
        if (dto.getList() != null && dto.getList().size() > 0) {
            adapter.getList().clear();
            adapter.getList().addAll(dto.getList());
            adapter.notifyDataSetChanged();

            // Replaced on each onClick call, so only the newest myListener is reached.
            adapter.setOnItemClickListener(new VoiceMatchAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                    if (myListener != null) {
                        dismiss();
                        myListener.onClick(position, dataBean);
                    }
                }

                @Override
                public void onClickLeft(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean) {
                    // No dismiss here, unlike the plain and right taps.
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

        // Bound on every call even when the list was empty; with cancel null the tap is ignored.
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
