/*
 * Second questionnaire step: receives gender and birthday and shows a yes/no choice in a
 * two-column grid. Tapping an option marks it, stores its code ("1" or "0") in have_pet, and opens
 * the next step with gender, birthday and have_pet. "是" leads to TestByWantedRaisePetAct, and the
 * other option leads to TestByRaisePetPlanAct.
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

public class TestByRaisePetAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private TestSexAdapter adapter;
    private String gender = "";
    private String birthday = "";
    private List<SelectDTO> selectDTOS = new ArrayList<>();
    private String have_pet = "";

    @Override
    protected int setContentView() {
        return R.layout.act_test_by_raise_pet;
    }

    /**
     * Puts only gender and birthday into the intent; have_pet is chosen on this screen.
     */
    public static void actionStat(Context context,
                                  String gender,
                                  String birthday){
        Intent intent = new Intent(context,TestByRaisePetAct.class);
        intent.putExtra("gender",gender);
        intent.putExtra("birthday",birthday);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Every extra is read through StringUtils.notNull so that an absent extra does not leave a
        // null field.
        gender = StringUtils.notNull(getIntent().getStringExtra("gender"));
        birthday = StringUtils.notNull(getIntent().getStringExtra("birthday"));
        // actionStat never adds a have_pet extra, so when the screen is launched through it this
        // value comes from the user's tap instead.
        have_pet = StringUtils.notNull(getIntent().getStringExtra("have_pet"));
        gender = StringUtils.notNull(getIntent().getStringExtra("gender"));
        birthday = StringUtils.notNull(getIntent().getStringExtra("birthday"));
        topBar.getLeftButton().setOnClickListener(view -> finish());

        adapter = new TestSexAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Clearing both lists first keeps a repeated initData from showing duplicate options.
        selectDTOS.clear();
        // The third argument is the code sent onward, and it is read back through getGender(): "1"
        // for yes and "0" for no.
        selectDTOS.add(new SelectDTO(R.drawable.ic_100_yes,"是","1"));
        selectDTOS.add(new SelectDTO(R.drawable.ic_100_no,"否","0"));
        adapter.getList().clear();
        adapter.getList().addAll(selectDTOS);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new TestSexAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, SelectDTO dataBean) {
                // Marks the tapped option in the adapter before navigating.
                adapter.setDefaultPosition(position);
                have_pet = StringUtils.notNull(dataBean.getGender());
                // The branch compares the displayed name and not the code, so renaming the option
                // would change which screen opens.
                if ("是".equals(dataBean.getName())){
                    TestByWantedRaisePetAct.actionStat(TestByRaisePetAct.this,gender,birthday,
                            have_pet);
                }else {
                    TestByRaisePetPlanAct.actionStat(TestByRaisePetAct.this,gender,birthday,
                            have_pet);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
