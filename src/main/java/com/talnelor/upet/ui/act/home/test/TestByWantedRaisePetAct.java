/*
 * Shows three pet-kind options in a three-column grid. A tap records the option's value and
 * forwards it to TestByYearAct, together with the gender, birthday and have_pet received in the
 * start intent. Nothing is sent to the server here. initView reads the extras and builds the
 * adapter, which initData then fills and wires.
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
import com.talnelor.upet.ui.adapter.home.TestRaisePetAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TestByWantedRaisePetAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TestRaisePetAdapter adapter;

    private String gender = "";
    private String birthday = "";
    private String have_pet = "";
    /**
     * Set only from the tapped option and empty until then.
     */
    private String what_have_pet = "";

    private List<SelectDTO> selectDTOS = new ArrayList<>();

    /**
     * The keys "gender", "birthday" and "have_pet" must match the ones read in initView.
     */
    public static void actionStat(Context context, String sex, String birthday, String have_pet){
        Intent intent = new Intent(context,TestByWantedRaisePetAct.class);
        intent.putExtra("gender",sex);
        intent.putExtra("birthday",birthday);
        intent.putExtra("have_pet",have_pet);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        gender = StringUtils.notNull(getIntent().getStringExtra("gender"));
        birthday = StringUtils.notNull(getIntent().getStringExtra("birthday"));
        have_pet = StringUtils.notNull(getIntent().getStringExtra("have_pet"));

        topBar.getLeftButton().setOnClickListener(v -> finish());

        adapter = new TestRaisePetAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        selectDTOS.clear();
        // The value strings "1", "2" and "3" are what getGender later returns for the tapped item.
        selectDTOS.add(new SelectDTO(R.drawable.ic_dog,"狗","1"));
        selectDTOS.add(new SelectDTO(R.drawable.ic_cat,"猫","2"));
        selectDTOS.add(new SelectDTO(R.drawable.ic_ani_other,"其他","3"));

        adapter.getList().clear();
        adapter.getList().addAll(selectDTOS);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new TestRaisePetAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, SelectDTO dataBean) {
                adapter.setDefaultPosition(position); //选中

                // For example, tapping position 0, labelled 狗, yields "1".
                what_have_pet = StringUtils.notNull(dataBean.getGender());

                // The argument order is gender, birthday, have_pet, then this choice, and each tap
                // opens another TestByYearAct.
                TestByYearAct.actionStart(TestByWantedRaisePetAct.this,gender,birthday,have_pet,what_have_pet);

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

    @Override
    protected int setContentView() {
        return R.layout.act_test_by_wanted_raise_pet;
    }
}
