/*
 * Bottom sheet of actions on a profile: a horizontal row of share targets plus remark,
 * special-care, block, follow, report and cancel entries. After construction the caller invokes
 * onClick with three current-state flags, which choose each toggle's label, and one listener per
 * entry. Every entry, share items included, dismisses the dialog before calling its listener. An
 * entry whose listener is null ignores taps and does not dismiss. Each onClick call refills the
 * share row from the app-wide Global share list.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.ui.adapter.ShareAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class PersonalHomeOperateDialog extends BaseDialog {

    private Context context;
    private ShareAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_care)
    TextView tvCare;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.tv_focus_on)
    TextView tvFocusOn;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.ll_care)
    LinearLayout llCare;
    @BindView(R.id.ll_black)
    LinearLayout llBlack;
    @BindView(R.id.ll_focus_on)
    LinearLayout llFocusOn;
    @BindView(R.id.ll_report)
    LinearLayout llReport;


    public PersonalHomeOperateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        adapter = new ShareAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal orientation lays the share targets out as a single scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_personal_home_operate;
    }

    public interface MyListener {
        void onClick(SharesDTO share);
    }

    /**
     * Each boolean picks between the "cancel" wording and the plain wording of its toggle. For
     * example, isFollow true shows 取消关注 (unfollow) and false shows 关注 (follow). The flags change
     * only labels, not which listener fires.
     */
    public void onClick(boolean is_care, boolean is_black, boolean isFollow, MyListener myListener,
                        DialogListener remarkListener, DialogListener careListener, DialogListener blackListener,
                        DialogListener focusOnListener, DialogListener reportListener, DialogListener cancelListener) {
        if (is_care) {
            tvCare.setText("取消特别关心");
        } else {
            tvCare.setText("特别关心");
        }

        if (is_black) {
            tvBlack.setText("取消拉黑");
        } else {
            tvBlack.setText("拉黑");
        }

        if (isFollow){
            tvFocusOn.setText("取消关注");
        }else {
            tvFocusOn.setText("关注");
        }

        // When the global share list is null or empty, the adapter and its item listener are left
        // untouched. A row filled by an earlier onClick call keeps its old items and old listener.
        if (null != Global.getSharesDTO() && Global.getSharesDTO().size() > 0) {
            adapter.getList().clear();
            adapter.getList().addAll(Global.getSharesDTO());
            // The backing list was changed in place through getList(), so the adapter is told to
            // redraw.
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, SharesDTO dataBean) {
                    if (null != myListener) {
                        dismiss();
                        myListener.onClick(dataBean);
                    }
                }
            });
        }
        // Handlers are reassigned on every onClick call, so the latest call's listeners replace
        // earlier ones.
        llRemark.setOnClickListener(v -> {
            if (null != remarkListener) {
                dismiss();
                remarkListener.onClick();
            }
        });
        llCare.setOnClickListener(v -> {
            if (null != careListener) {
                dismiss();
                careListener.onClick();
            }
        });
        llBlack.setOnClickListener(v -> {
            if (null != blackListener) {
                dismiss();
                blackListener.onClick();
            }
        });

        llFocusOn.setOnClickListener(v -> {
            if (null != focusOnListener) {
                dismiss();
                focusOnListener.onClick();
            }
        });

        llReport.setOnClickListener(v -> {
            if (null != reportListener) {
                dismiss();
                reportListener.onClick();
            }
        });

        tvCancel.setOnClickListener(v -> {
            if (null != cancelListener) {
                dismiss();
                cancelListener.onClick();
            }
        });
    }

}
