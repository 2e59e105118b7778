/*
 * Shows a two-column grid of two sex options. When one is tapped, it marks the option selected and
 * opens TestByBirthAct with that option's value. actionStat starts it with no extras. initView
 * builds the adapter that initData then fills and wires, so initView must run before initData.
 */
package com.talnelor.upet.ui.act.home.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.home.SelectDTO;
import com.talnelor.upet.ui.adapter.home.TestSexAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TestBySexAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TestSexAdapter adapter;
    /**
     * Holds the options fed to the adapter; it is cleared first in initData so that a repeat call
     * does not add duplicates.
     */
    private List<SelectDTO> selectDTOS = new ArrayList<SelectDTO>();

    /**
     * Holds the last chosen value and stays empty until an item is tapped.
     */
    private String gender = "";

    public static void actionStat(Context context){
        Intent intent = new Intent(context,TestBySexAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar.getLeftButton().setOnClickListener(v -> finish());

        adapter = new TestSexAdapter(this);
        // Two columns, so the two options sit side by side in one row.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        selectDTOS.clear();
        selectDTOS.add(new SelectDTO(R.drawable.ic_header_male,"男","male"));
        selectDTOS.add(new SelectDTO(R.drawable.ic_header_female,"女","female"));

        // The adapter's list is edited in place, so notifyDataSetChanged is needed for the grid to
        // redraw.
        adapter.getList().clear();
        adapter.getList().addAll(selectDTOS);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new TestSexAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, SelectDTO dataBean) {
                adapter.setDefaultPosition(position); //选中
                // The third SelectDTO argument is read back through getGender, so tapping position
                // 1 gives "female".
                gender = StringUtils.notNull(dataBean.getGender());

                // Each tap starts a new TestByBirthAct while this screen stays on the back stack.
                TestByBirthAct.actionStart(TestBySexAct.this,gender);

            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_test_by_sex;
    }
}
