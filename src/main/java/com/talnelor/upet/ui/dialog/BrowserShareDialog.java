/*
 * Bottom share sheet with a horizontal row of share platforms taken from Global's cached list, an
 * optional coin banner above it, and a cancel button. The constructor builds the list once.
 * onClick fills the banner and the list and wires the taps, and a tapped platform is handed to
 * MyListener after the dialog closes.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.ui.adapter.ShareAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class BrowserShareDialog extends BaseDialog {
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Context context;
    private ShareAdapter adapter;

    public BrowserShareDialog(Context context) {
        super(context);
        this.context = context;
        adapter = new ShareAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * An empty or null coin hides the whole top bar. Any other text, such as "10", is shown in it.
     */
    public void onClick(String coin, MyListener myListener, DialogListener cancel) {
        if (TextUtils.isEmpty(coin)) {
            llTop.setVisibility(View.GONE);
        } else {
            llTop.setVisibility(View.VISIBLE);
            tvCoin.setText(coin);
        }

        // If the global list is null or empty, the list and its tap handler are left untouched, so
        // rows from an earlier call stay visible.
        if (Global.getSharesDTO() != null && Global.getSharesDTO().size() > 0) {
            adapter.getList().clear();
            adapter.getList().addAll(Global.getSharesDTO());
            adapter.notifyDataSetChanged();
            // Rows react only when myListener is non-null, and then the dialog closes before the
            // callback runs.
            adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, SharesDTO dataBean) {
                    if (myListener != null) {
                        dismiss();
                        myListener.onClick(dataBean);
                    }
                }
            });
        }

        tvCancel.setOnClickListener(v -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
    }

    public interface MyListener {
        void onClick(SharesDTO sharesDTO);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_browser_share;
    }
}
