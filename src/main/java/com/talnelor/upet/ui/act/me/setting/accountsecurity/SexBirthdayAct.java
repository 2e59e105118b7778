/*
 * Shows and edits the signed-in user's gender and birthday, and allows changes only when the
 * profile's identify value is "3". requestGetUser runs on every onResume and refreshes identify,
 * the gender label and the birthday label. It shows the real-name hints and confirm button only
 * when identify is not "3". The confirm button opens RealNameAuthAct, so coming back re-reads the
 * profile. Taps on the gender or birthday row open an option picker or the date picker built in
 * initView. Each pick updates its label at once and sends only the changed field through
 * requestUser.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.me.setting.accountsecurity.auth.RealNameAuthAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SexBirthdayAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_content_01)
    TextView tvContent01;
    @BindView(R.id.tv_content_02)
    TextView tvContent02;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Both stay null until the first profile response arrives. A row tap before then takes the
     * not-allowed branch, because "3".equals(null) is false.
     */
    private String gender, identify;

    /**
     * Built once in initView and reused for every birthday tap; the custom layout's buttons reach
     * it through this field.
     */
    private TimePickerView pvCustomTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_sex_birthday;
    }

    @Override
    protected void initView() {
        topBar.setTitle("性别&生日");
        topBar.getLeftButton().setOnClickListener(v -> finish());
        initTimePicker();
    }

    private void initTimePicker() {
        // The picker opens on the current date, and the selectable range runs from a day in 1900
        // up to today, so a future birthday cannot be chosen.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // Year, month and day are copied from fresh Calendar instances; the time-of-day fields
        // keep the values getInstance set.
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
        // Only the year, month and day wheels are shown, the first three of the six type flags.
        // The six labels and six X offsets pair with those flags by position, and a confirmed pick
        // goes through onTimeSelect.
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The label changes and the birthday is saved on the server.
                tvBirthday.setText(SystemUtils.getTime(date));
                RequestUserBean bean = new RequestUserBean();
                bean.setBirthday(SystemUtils.getTime(date));
                requestUser(bean);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    // The custom layout supplies its own confirm and cancel views in place of the
                    // picker's default header.
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_commit);
                        TextView ivCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheels' current date to onTimeSelect,
                                // which updates the label and saves it, and then the picker is
                                // closed.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the picker. returnData is not called, so the
                                // label and the server value stay unchanged.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(30, 0, -30, 30, 0, -30)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(getResources().getColor(R.color.color_line))
                .build();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume rather than once in initData means that returning from
        // real-name authentication unlocks editing without reopening this screen.
        requestGetUser();
    }

    private void requestGetUser() {
        NetworkClient.getService(MeInterface.class)
                .getUser(Global.getAuth())
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO response) {
                        if (response == null) {
                            return;
                        }
                        identify = StringUtils.notNull(response.getIdentify());
                        // With identify "3" the hint texts and confirm button are hidden. Any
                        // other value, including empty, shows them.
                        if ("3".equals(identify)) {
                            tvContent01.setVisibility(View.GONE);
                            tvContent02.setVisibility(View.GONE);
                            tvConfirm.setVisibility(View.GONE);

                        } else {
                            tvContent01.setVisibility(View.VISIBLE);
                            tvContent02.setVisibility(View.VISIBLE);
                            tvConfirm.setVisibility(View.VISIBLE);
                        }
                        gender = StringUtils.notNull(response.getGender());
                        // Any value other than "male", including an empty one, is shown as the
                        // second label.
                        if ("male".equals(gender)) {
                            tvSex.setText("男");
                        } else {
                            tvSex.setText("女");
                        }
                        // A null birthday becomes an empty label.
                        tvBirthday.setText(StringUtils.notNull(response.getBirthday()));
                    }
                });
    }


    /** Saves a changed gender or birthday of the signed-in user. */
    private void requestUser(RequestUserBean bean) {
        // The response body is not read, because each caller has already updated the on-screen
        // label before this request is sent.
        NetworkClient.getService(MeInterface.class)
                .user(Global.getAuth(), bean)
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO response) {
                    }
                });
    }

    public static void actionStart(Context cx) {
        Intent intent = new Intent(cx, SexBirthdayAct.class);
        cx.startActivity(intent);
    }

    @OnClick({R.id.ll_sex, R.id.ll_birthday, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sex:
                // Both rows share the same gate. Without identify "3", a toast asks for real-name
                // authentication instead of opening a picker.
                if ("3".equals(identify)) {
                    onOptionPicker();
                } else {
                    MyToast.show("请先实名认证");
                }
                break;
            case R.id.ll_birthday:
                if ("3".equals(identify)) {
                    pvCustomTime.show();
                } else {
                    MyToast.show("请先实名认证");
                }
                break;
            case R.id.tv_confirm:
                // This button is visible only when identify is not "3", as set in requestGetUser.
                RealNameAuthAct.actionStart(this);
                break;
        }
    }


    @Override
    protected void initListener() {

    }

    public void onOptionPicker() {
        // The wheel index maps directly into this list: index 0 is the first label and index 1 the
        // second.
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        // A new picker is built on each tap, with this call's list captured by its listener.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvSex.setText(list.get(options1));
                // Maps the shown label back to the server value. For options1 = 1 the second label
                // is chosen and gender becomes "female".
                if ("男".equals(list.get(options1))) {
                    gender = "male";
                } else {
                    gender = "female";
                }
                // The choice is written to the local cache under "gender" and saved on the server,
                // which the next onResume reads tvSex from.
                DataCacheUtils.putString(SexBirthdayAct.this, "gender", gender);
                RequestUserBean bean = new RequestUserBean();
                bean.setGender(gender);
                requestUser(bean);
            }
        }).build();
        pvOptions.setPicker(list);
        pvOptions.show();
    }
}
