/*
 * Collects the last pet answer. It takes gender, birthday, have_pet and want_pet from its start
 * intent and shows three pet-kind options in a three-column grid. On a tap it sends all answers to
 * the server as one user update. The request carries gender and birthday directly, the three pet
 * answers packed as a JSON string, and a survey flag of "1". When the call yields a GetUserDTO,
 * ActivitiesManager pops its activities, MainAct is opened and this screen finishes.
 */
package com.talnelor.upet.ui.act.home.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.request.me.RequestUserBeanDatas;
import com.talnelor.upet.dto.response.home.SelectDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.adapter.home.TestRaisePetAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TestByWantRaisePetAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TestRaisePetAdapter adapter;

    /**
     * gender, birthday, have_pet and want_pet come from the intent extras, while what_want_pet
     * comes from the tapped option.
     */
    private String gender = "";
    private String birthday = "";
    private String have_pet = "";
    private String want_pet = "";
    private String what_want_pet = "";

    private List<SelectDTO> selectDTOS = new ArrayList<>();


    /**
     * The extra keys written here must match those read in initView, or the fields there receive
     * nothing.
     */
    public static void actionStat(Context context, String sex, String birthday, String have_pet,String want_pet){
        Intent intent = new Intent(context,TestByWantRaisePetAct.class);
        intent.putExtra("gender",sex);
        intent.putExtra("birthday",birthday);
        intent.putExtra("have_pet",have_pet);
        intent.putExtra("want_pet",want_pet);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // These fields are filled here, before initData installs the click listener that reads
        // them.
        gender = StringUtils.notNull(getIntent().getStringExtra("gender"));
        birthday = StringUtils.notNull(getIntent().getStringExtra("birthday"));
        have_pet = StringUtils.notNull(getIntent().getStringExtra("have_pet"));
        want_pet  =  StringUtils.notNull(getIntent().getStringExtra("want_pet"));

        topBar.getLeftButton().setOnClickListener(v -> finish());

        adapter = new TestRaisePetAdapter(this);
        // Three columns, so the three options fill one row.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        selectDTOS.clear();
        // The third argument is the value sent as what_want_pet: "1", "2" or "3" for the options
        // labelled 狗, 猫 and 其他.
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
                // For example, tapping position 2 sets what_want_pet to "3".
                what_want_pet = StringUtils.notNull(dataBean.getGender());

                RequestUserBean bean = new RequestUserBean();
                bean.setGender(gender);
                bean.setBirthday(birthday);

                // The three pet answers travel as one nested object, which fastjson serializes
                // into a string for setDatas.
                RequestUserBeanDatas datas = new RequestUserBeanDatas();

                datas.setHave_pet(have_pet);
                datas.setWant_pet(want_pet);
                datas.setWhat_want_pet(what_want_pet);

                bean.setIs_survey("1");
                bean.setDatas(JSONObject.toJSONString(datas));


                // Every tap issues a new request, and nothing here prevents a second tap while one
                // is pending.
                NetworkClient.getService(MeInterface.class)
                        .user(Global.getAuth(),bean)
                        .enqueue(new CustomCallback<GetUserDTO>() {
                            @Override
                            protected void onSuccess(String msg) {
                                super.onSuccess(msg);
                                MyToast.show(StringUtils.notNull(msg));
                            }

                            @Override
                            protected void onSuccess(GetUserDTO getUserDTO) {
                                // Pops the activities tracked by ActivitiesManager, then opens
                                // MainAct with argument 0 and finishes this screen as well.
                                ActivitiesManager.getInstance().popAllActivities();
                                MainAct.actionStart(TestByWantRaisePetAct.this,0);
                                TestByWantRaisePetAct.this.finish();
                            }
                        });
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
        return R.layout.act_test_by_want_raise_pet;
    }
}
