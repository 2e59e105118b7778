/*
 * Third questionnaire step: receives gender, birthday and have_pet and asks a yes/no question
 * whose code goes into want_pet. Choosing "是" passes all four values on to TestByWantRaisePetAct.
 * The other choice ends the survey here: it sends the user request with gender, birthday, a JSON
 * string of have_pet and want_pet, and is_survey "1". On success it clears the activity stack,
 * opens MainAct and finishes.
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
import com.talnelor.upet.ui.adapter.home.TestSexAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TestByRaisePetPlanAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private TestSexAdapter adapter;
    private String gender = "";
    private String birthday = "";
    /**
     * Only read from the intent, never changed here; it is forwarded to the next screen or to the
     * request.
     */
    private String have_pet = "";

    private List<SelectDTO> selectDTOS = new ArrayList<>();
    /**
     * Empty until an option is tapped, then "1" or "0" from the tapped SelectDTO.
     */
    private String want_pet = "";

    @Override
    protected int setContentView() {
        return R.layout.act_test_by_raise_pet_plan;
    }

    /**
     * Extras are read back in initView under the same three keys.
     */
    public static void actionStat(Context context,
                                  String gender,
                                  String birthday,
                                  String have_pet){
        Intent intent = new Intent(context,TestByRaisePetPlanAct.class);
        intent.putExtra("gender",gender);
        intent.putExtra("birthday",birthday);
        intent.putExtra("have_pet",have_pet);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        gender = StringUtils.notNull(getIntent().getStringExtra("gender"));
        birthday = StringUtils.notNull(getIntent().getStringExtra("birthday"));
        have_pet = StringUtils.notNull(getIntent().getStringExtra("have_pet"));

        topBar.getLeftButton().setOnClickListener(view -> finish());

        adapter = new TestSexAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Clearing before filling keeps a repeated initData from doubling the options.
        selectDTOS.clear();
        selectDTOS.add(new SelectDTO(R.drawable.ic_100_yes,"是","1"));
        selectDTOS.add(new SelectDTO(R.drawable.ic_100_no,"否","0"));
        adapter.getList().clear();
        adapter.getList().addAll(selectDTOS);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new TestSexAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, SelectDTO dataBean) {
                // Marks the choice before either branch runs, so the selection shows even while
                // the request is in flight.
                adapter.setDefaultPosition(position);
                want_pet = StringUtils.notNull(dataBean.getGender());
                // Compares the displayed name "是", not the code, to choose between continuing and
                // submitting.
                if ("是".equals(dataBean.getName())){
                    TestByWantRaisePetAct.actionStat(TestByRaisePetPlanAct.this,gender,birthday,have_pet,
                            want_pet);
                }else {
                    // Only the non-yes path sends the survey from this screen; the yes path defers
                    // it to the next step.
                    RequestUserBean requestUserBean = new RequestUserBean();
                    requestUserBean.setGender(gender);
                    requestUserBean.setBirthday(birthday);
                    RequestUserBeanDatas datas = new RequestUserBeanDatas();
                    datas.setHave_pet(have_pet);
                    datas.setWant_pet(want_pet);

                    // have_pet and want_pet travel as a fastjson-serialized string in datas, not
                    // as separate request fields.
                    requestUserBean.setDatas(JSONObject.toJSONString(datas));
                    // The flag "1" goes with every submission sent from this screen.
                    requestUserBean.setIs_survey("1");


                    // Sent with the auth value from Global. The String overload of onSuccess shows
                    // the server message as a toast, and the GetUserDTO overload runs the
                    // navigation below.
                    NetworkClient.getService(MeInterface.class).user(Global.getAuth(), requestUserBean)
                            .enqueue(new CustomCallback<GetUserDTO>(){
                                @Override
                                protected void onSuccess(String msg) {
                                    super.onSuccess(msg);
                                    MyToast.show(StringUtils.notNull(msg));
                                }

                                @Override
                                protected void onSuccess(GetUserDTO o) {
                                    // Popping every tracked activity first means the earlier
                                    // questionnaire screens do not stay behind MainAct in the back
                                    // stack.
                                    ActivitiesManager.getInstance().popAllActivities();
                                    MainAct.actionStart(TestByRaisePetPlanAct.this,0);
                                    finish();
                                }
                            });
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
