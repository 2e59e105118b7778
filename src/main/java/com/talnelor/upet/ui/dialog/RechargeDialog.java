/*
 * Bottom sheet that shows the wallet balance and a three-column grid of recharge packages, and
 * reports the chosen package id on confirm. onClick fills the grid, preselects the first package
 * and sets the confirm label to its price. Each item tap moves the highlight and rewrites both the
 * label and recharge_id, so the id sent matches the price shown. The question entry calls its
 * listener without dismissing, unlike close and confirm.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.UserWalletDTO;
import com.talnelor.upet.ui.adapter.me.RechargeAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

import java.util.List;

public class RechargeDialog extends BaseDialog {


    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.fl_question)
    FrameLayout flQuestion;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private RechargeAdapter adapter;
    /**
     * Id of the selected package, sent to MyListener on confirm.
     */
    private String recharge_id = "";

    public RechargeDialog(@NonNull Context context) {
        super(context);
        adapter = new RechargeAdapter(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_recharge;
    }

    public interface MyListener {
        void onClick(String recharge_id);
    }

    public void onClick(String total_credit, List<UserWalletDTO.RechargeListDTO> rechargeList, DialogListener cancelListener,
                        DialogListener questionListener, MyListener myListener) {
        // total_credit is shown as given, without the notNull substitution used for the other
        // texts.
        tvBalance.setText(total_credit);
        adapter.getList().clear();
        adapter.getList().addAll(rechargeList);
        adapter.setPosition(0);
        // rechargeList must be non-empty, since get(0) throws on an empty list. For example, a
        // first package with pay_amount 6 gives the label 立即支付6元 (pay now 6 yuan).
        tvConfirm.setText("立即支付" + StringUtils.notNull(rechargeList.get(0).getPay_amount()) + "元");
        recharge_id = StringUtils.notNull(rechargeList.get(0).getId());
        adapter.setOnItemClickListener((position, dataBean) -> {
            adapter.setPosition(position);
            tvConfirm.setText("立即支付" + StringUtils.notNull(dataBean.getPay_amount()) + "元");
            recharge_id = StringUtils.notNull(dataBean.getId());
        });
        flClose.setOnClickListener(v -> {
            if (null != cancelListener) {
                dismiss();
                cancelListener.onClick();
            }
        });
        flQuestion.setOnClickListener(v -> {
            if (null != questionListener) {
                questionListener.onClick();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (null != myListener) {
                dismiss();
                myListener.onClick(recharge_id);
            }
        });
    }
}
