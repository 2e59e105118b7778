/*
 * Asks how long the user has kept a pet, in years and months, and submits it in one request
 * together with the answers carried over from the earlier survey steps. Those answers arrive as
 * Intent extras and are read once in initView. Next refuses a zero duration. It then puts the pet
 * answers into a RequestUserBeanDatas, stores that as JSON text inside a RequestUserBean along
 * with gender and birthday, and sends it. On success the activity stack is cleared and the main
 * screen opens.
 */
package com.talnelor.upet.ui.act.home.test;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.request.me.RequestUserBeanDatas;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.StringUtils;

/**
 * Last survey step for pet owners: how long the user has had the pet, in years and months (the
 * other wheels stay hidden). Next submits every answer as the user's survey, then opens the main
 * screen.
 */
public class TestByYearAct extends BaseActivity {

    /**
     * The year wheel runs from 0 to this value, so a wheel index is the number of years itself.
     */
    private static final int MAX_YEARS = 30;

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.year)
    WheelView year;
    @BindView(R.id.month)
    WheelView month;
    @BindView(R.id.day)
    WheelView day;
    @BindView(R.id.hour)
    WheelView hour;
    @BindView(R.id.min)
    WheelView min;
    @BindView(R.id.second)
    WheelView second;
    @BindView(R.id.timepicker)
    LinearLayout timepicker;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * These four fields hold the earlier steps' answers and are sent back unchanged.
     */
    private String gender = "";
    private String birthday = "";
    private String have_pet = "";
    private String what_have_pet = "";

    /**
     * Every earlier answer travels as a string extra, so each step passes along all of the answers
     * before it.
     */
    public static void actionStart(Context context, String gender, String birthday, String have_pet, String what_have_pet) {
        Intent intent = new Intent(context, TestByYearAct.class);
        intent.putExtra("gender", gender);
        intent.putExtra("birthday", birthday);
        intent.putExtra("have_pet", have_pet);
        intent.putExtra("what_have_pet", what_have_pet);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_test_by_year;
    }

    @Override
    protected void initView() {
        gender = StringUtils.notNull(getIntent().getStringExtra("gender"));
        birthday = StringUtils.notNull(getIntent().getStringExtra("birthday"));
        have_pet = StringUtils.notNull(getIntent().getStringExtra("have_pet"));
        what_have_pet = StringUtils.notNull(getIntent().getStringExtra("what_have_pet"));
        topBar.setTitle("养宠多久了");
        topBar.getLeftButton().setOnClickListener(v -> finish());

        // Both adapters start at 0, so getCurrentItem() below equals the value shown.
        year.setAdapter(new NumericWheelAdapter(0, MAX_YEARS));
        year.setLabel("年");
        // 0 to 11 months, because twelve months are counted as a year on the other wheel.
        month.setAdapter(new NumericWheelAdapter(0, 11));
        month.setLabel("个月");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        tvNext.setOnClickListener(v -> {
            int years = year.getCurrentItem();
            int months = month.getCurrentItem();
            // Zero years and zero months counts as nothing chosen; for example, 0 years and 6
            // months passes.
            if (years == 0 && months == 0) {
                MyToast.show("请选择养宠时长");
                return;
            }
            // The pet answers go into a separate object that is nested in the request.
            RequestUserBeanDatas datas = new RequestUserBeanDatas();
            datas.setHave_pet(have_pet);
            datas.setWhat_have_pet(what_have_pet);
            // Year and month are sent as decimal strings, for example "2" and "11".
            datas.setPet_year(String.valueOf(years));
            datas.setPet_month(String.valueOf(months));

            RequestUserBean bean = new RequestUserBean();
            // Gender and birthday are fields of the outer request, not of the nested data.
            bean.setGender(gender);
            bean.setBirthday(birthday);
            bean.setIs_survey("1");
            // fastjson turns datas into one JSON string, and the request carries it as a plain
            // string field.
            bean.setDatas(JSONObject.toJSONString(datas));
            // Only success is handled here, and no loading indicator is shown while the request
            // runs.
            NetworkClient.getService(MeInterface.class).user(Global.getAuth(), bean)
                    .enqueue(new CustomCallback<GetUserDTO>() {
                        @Override
                        protected void onSuccess(GetUserDTO dto) {
                            // No survey screen is left to go back to.
                            ActivitiesManager.getInstance().popAllActivities();
                            // The main screen is opened from this activity's context.
                            MainAct.actionStart(TestByYearAct.this, 0);
                            finish();
                        }
                    });
        });
    }
}
