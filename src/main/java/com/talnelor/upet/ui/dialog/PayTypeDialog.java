/*
 * Shows a bottom sheet of payment methods for a given amount and reports the chosen method when
 * the confirm label is tapped. The caller constructs it, then calls onClick with the amount, the
 * method list and two listeners. The first entry starts selected. Each item tap overwrites
 * payment_method and the adapter's highlighted position together, so confirm sends the last
 * selection.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.RechargeParamDTO;
import com.talnelor.upet.ui.adapter.PayTypeAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

import java.util.List;

public class PayTypeDialog extends BaseDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private PayTypeAdapter adapter;
    /**
     * Method code sent on confirm. onClick seeds it from the first list entry, and each item tap
     * replaces it.
     */
    private String payment_method = "";

    public PayTypeDialog(@NonNull Context context) {
        super(context);
        adapter = new PayTypeAdapter(context);
        // recyclerView must already be bound when super(context) returns, or this line would
        // dereference a null field.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_pye_type;
    }

    public interface MyListener {
        void onClick(String payment_method);
    }

    public void onClick(String pay_account, List<RechargeParamDTO.PaymentsDTO> paymentsList, DialogListener cancelListener, MyListener myListener) {
        // Builds the "Pay now <amount> yuan" label. The amount goes through StringUtils.notNull
        // before concatenation.
        tvConfirm.setText("立即支付 " + StringUtils.notNull(pay_account) +"元");
        adapter.getList().clear();
        adapter.getList().addAll(paymentsList);
        // paymentsList must hold at least one entry, because get(0) throws on an empty list. Index
        // 0 here matches the adapter position set on the next line.
        payment_method = StringUtils.notNull(paymentsList.get(0).getPayment_method());
        adapter.setPosition(0);
        adapter.setOnItemClickListener(new PayTypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, RechargeParamDTO.PaymentsDTO dataBean) {
                payment_method = StringUtils.notNull(dataBean.getPayment_method());
                adapter.setPosition(position);
            }
        });
        ivClose.setOnClickListener(v -> {
            if (cancelListener != null) {
                dismiss();
                cancelListener.onClick();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (myListener != null) {
                dismiss();
                myListener.onClick(payment_method);
            }
        });
    }
}
