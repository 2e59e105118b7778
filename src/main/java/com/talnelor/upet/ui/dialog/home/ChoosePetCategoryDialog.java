/*
 * Shows pet categories in a vertical list and returns the tapped one. onClick replaces the
 * adapter's items and installs an item listener that dismisses the dialog and reports the
 * category.
 */
package com.talnelor.upet.ui.dialog.home;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.home.PetCategoriesDTO;
import com.talnelor.upet.ui.adapter.home.ChoosePetCategoryAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;

import java.util.List;

public class ChoosePetCategoryDialog extends BaseDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ChoosePetCategoryAdapter adapter;

    public ChoosePetCategoryDialog(Context context) {
        super(context);
        // Created here rather than in initContent, because initContent runs inside super() before
        // this constructor body.
        adapter = new ChoosePetCategoryAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public ChoosePetCategoryAdapter getAdapter() {
        return adapter;
    }
    @Override
    protected void initContent() {
       
    }
    public void onClick(List<PetCategoriesDTO.ListDTO> petCategoryList, MyListener myListener) {
        // Clearing first means repeated calls replace the list rather than append to it.
        adapter.getList().clear();
        adapter.getList().addAll(petCategoryList);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener((position, dataBean) -> {
            // A null listener leaves taps with no effect, and the dialog stays open.
            if (myListener != null) {
                dismiss();
                myListener.onClick(dataBean);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_choose_pet_category;
    }

    public interface MyListener {
        void onClick(PetCategoriesDTO.ListDTO petCategory);
    }
}
