/*
 * Dialog that shows a title, a vertical list of pets and a separate "other" button. The
 * constructor creates the adapter once and attaches it to the list. Each onClick call replaces the
 * title and the list contents, then sets the item-tap and button handlers. Both handlers dismiss
 * the dialog before passing control to the caller's listener.
 */
package com.talnelor.upet.ui.dialog.home.petmatch;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.ui.adapter.home.petmatch.AddPetAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

import java.util.List;

public class AddPetDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_other)
    TextView tvOther;

    /**
     * Created once and reused across onClick calls, which replace its contents each time.
     */
    private AddPetAdapter adapter;

    public AddPetDialog(@NonNull Context context) {
        super(context);
        adapter = new AddPetAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_pet;
    }

    @Override
    protected void initContent() {

    }

    public void onClick(String title, List<PetsDTO> dataBeans, MyListener myListener, DialogListener cancel) {
        tvTitle.setText(title);
        // Clearing and then adding makes the adapter mirror dataBeans exactly; dataBeans must be
        // non-null, because addAll does not accept null.
        adapter.getList().clear();
        adapter.getList().addAll(dataBeans);
        adapter.notifyDataSetChanged();
        // A row tap dismisses the dialog and hands the tapped pet to myListener; when myListener
        // is null, rows do nothing.
        adapter.setOnItemClickListener(new AddPetAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, PetsDTO dataBean) {
                if (myListener != null) {
                    dismiss();
                    myListener.onClick(dataBean);
                }
            }
        });
        // With a null cancel listener, the button neither dismisses nor calls back.
        tvOther.setOnClickListener(view -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
    }


    /**
     * Receives the pet whose row was tapped.
     */
    public interface MyListener {
        void onClick(PetsDTO dataBean);
    }
}
