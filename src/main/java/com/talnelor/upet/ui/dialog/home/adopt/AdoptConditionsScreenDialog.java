/*
 * A bottom-anchored filter sheet for adoption listings, with three horizontal single-choice lists
 * (age, gender, health) filled from the filter cached in Global. The caller constructs the dialog,
 * then calls onClick, which loads the lists, restores or defaults each selection through addData,
 * and wires the close, reset and confirm buttons. Each category keeps a parent id, a composed
 * value id and a list position. Item clicks, reset and the defaults in addData all rewrite these
 * same fields. Confirm hands the three ids and positions to MyListener, and the caller can pass
 * them back into onClick later to restore the same selection.
 */
package com.talnelor.upet.ui.dialog.home.adopt;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.home.AdoptsFilterDTO;
import com.talnelor.upet.ui.adapter.home.adopt.ConditionsScreenAgeAdapter;
import com.talnelor.upet.ui.adapter.home.adopt.ConditionsScreenFqAdapter;
import com.talnelor.upet.ui.adapter.home.adopt.ConditionsScreenSexAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

/**
 * 领养筛选对话框
 */
public class AdoptConditionsScreenDialog extends BaseDialog {

    private Context context;

    @BindView(R.id.recyclerView_age)
    RecyclerView recyclerViewAge;
    private ConditionsScreenAgeAdapter conditionsScreenAgeAdapter;

    @BindView(R.id.recyclerView_gender)
    RecyclerView recyclerViewGender;
    private ConditionsScreenSexAdapter conditionsScreenSexAdapter;

    @BindView(R.id.recyclerView_body)
    RecyclerView recyclerViewBody;
    private ConditionsScreenFqAdapter conditionsScreenFqAdapter;

    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.fl_close)
    FrameLayout flClose;

    /**
     * Per category, the parent id is the category id plus "_", the value id is that prefix plus
     * the chosen value's id, or "" when that value is not flagged, and the position is the index
     * in the adapter's list.
     */
    private String age_parent_id = "";
    private String age_id = "";
    private int age_position = 0;

    /**
     * Same scheme as the age fields, for gender.
     */
    private String sex_parent_id = "";
    private String sex_id = "";
    private int sex_position = 0;

    /**
     * Same scheme again, for health, shown through the Fq adapter and tvBody.
     */
    private String health_parent_id = "";
    private String health_id = "";
    private int health_position = 0;

    public AdoptConditionsScreenDialog(Context context) {
        // The RecyclerViews are dereferenced right after this call, so the bound views must
        // already exist once the super constructor returns, or the setup below throws a
        // NullPointerException.
        super(context);

        this.context = context;

        {
            // 年龄
            conditionsScreenAgeAdapter = new ConditionsScreenAgeAdapter(context);
            // 创建一个线性布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // 设置为水平布局
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Each list builds its own LinearLayoutManager because a RecyclerView layout manager
            // can be attached to only one RecyclerView at a time.
            recyclerViewAge.setLayoutManager(layoutManager);
            // 设置Adapter
            recyclerViewAge.setAdapter(conditionsScreenAgeAdapter);
        }

        {
            // 性别
            conditionsScreenSexAdapter = new ConditionsScreenSexAdapter(context);
            // 创建一个线性布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // 设置为水平布局
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewGender.setLayoutManager(layoutManager);
            // 设置Adapter
            recyclerViewGender.setAdapter(conditionsScreenSexAdapter);
        }

        {
            // 身体
            conditionsScreenFqAdapter = new ConditionsScreenFqAdapter(context);
            // 创建一个线性布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // 设置为水平布局
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewBody.setLayoutManager(layoutManager);
            // 设置Adapter
            recyclerViewBody.setAdapter(conditionsScreenFqAdapter);
        }

    }

    @Override
    protected int setContentView() {
        // This layout must contain every view id bound by the @BindView fields above.
        return R.layout.dialog_adopt_conditions_screen;
    }

    @Override
    protected void initContent() {
        // Anchors the dialog window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 设置数据
     */
    private void addData(String age_id, int age_position, String sex_id, int sex_position, String health_id, int health_position) {
        // When the cached filter is null nothing is loaded and every field keeps its previous
        // value. A category whose values list is null or empty is skipped the same way: its
        // adapter keeps its old list and no click listener is set.
        if (Global.getAdoptsFilterDTO() != null) {
            if (Global.getAdoptsFilterDTO().getAge() != null && Global.getAdoptsFilterDTO().getAge().getValues() != null && Global.getAdoptsFilterDTO().getAge().getValues().size() > 0) {
                conditionsScreenAgeAdapter.getList().clear();
                conditionsScreenAgeAdapter.getList().addAll(Global.getAdoptsFilterDTO().getAge().getValues());
                // A non-empty incoming id means the caller is restoring an earlier choice. The id
                // is stored as given, not rebuilt, and age_position must be a valid index into the
                // freshly loaded list, or get() throws.
                if (!TextUtils.isEmpty(age_id)) {
                    this.age_id = age_id;
                    this.age_position = age_position;
                    age_parent_id = StringUtils.notNull(Global.getAdoptsFilterDTO().getAge().getId()) + "_";
                    // While a choice is restored the header shows that value's name. Otherwise it
                    // shows the category name.
                    tvAge.setText(conditionsScreenAgeAdapter.getList().get(this.age_position).getName());
                    conditionsScreenAgeAdapter.setDefaultPosition(this.age_position);
                } else {
                    tvAge.setText(StringUtils.notNull(Global.getAdoptsFilterDTO().getAge().getName()));
                    age_parent_id = StringUtils.notNull(Global.getAdoptsFilterDTO().getAge().getId()) + "_";
                    // With no prior choice the first value becomes the default. Its id is composed
                    // only when its is_distribution is "1": for example, category id "3" and value
                    // id "7" give "3_7". Otherwise age_id becomes "".
                    if ("1".equals(StringUtils.notNull(Global.getAdoptsFilterDTO().getAge().getValues().get(0).getIs_distribution()))) {
                        this.age_id = age_parent_id + StringUtils.notNull(Global.getAdoptsFilterDTO().getAge().getValues().get(0).getId());
                    } else {
                        this.age_id = "";
                    }
                    conditionsScreenAgeAdapter.setDefaultPosition(0);
                }

                // Each addData run replaces the previous listener. The listener reads
                // age_parent_id at click time, so it depends on the assignment made just above in
                // both branches.
                conditionsScreenAgeAdapter.setOnItemClickListener(new ConditionsScreenAgeAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, AdoptsFilterDTO.AgeDTO.ValuesDTO dataBean) {
                        AdoptConditionsScreenDialog.this.age_position = position;
                        conditionsScreenAgeAdapter.setDefaultPosition(AdoptConditionsScreenDialog.this.age_position);
                        if ("1".equals(StringUtils.notNull(dataBean.getIs_distribution()))) {
                            // Same composition as the default, using the tapped value: prefix "3_"
                            // and value id "9" give "3_9".
                            AdoptConditionsScreenDialog.this.age_id = AdoptConditionsScreenDialog.this.age_parent_id + StringUtils.notNull(dataBean.getId());
                        } else {
                            AdoptConditionsScreenDialog.this.age_id = "";
                        }
                        LogUtils.e("age_position = " + AdoptConditionsScreenDialog.this.age_position + "age_id = " + AdoptConditionsScreenDialog.this.age_id);
                    }
                });
            }

            // Gender and health repeat the age logic with their own adapters, fields and header
            // views.
            if (Global.getAdoptsFilterDTO().getGender() != null && Global.getAdoptsFilterDTO().getGender().getValues() != null && Global.getAdoptsFilterDTO().getGender().getValues().size() > 0) {
                conditionsScreenSexAdapter.getList().clear();
                conditionsScreenSexAdapter.getList().addAll(Global.getAdoptsFilterDTO().getGender().getValues());
                if (!TextUtils.isEmpty(sex_id)) {
                    this.sex_id = sex_id;
                    this.sex_position = sex_position;
                    sex_parent_id = StringUtils.notNull(Global.getAdoptsFilterDTO().getGender().getId()) + "_";
                    tvSex.setText(conditionsScreenSexAdapter.getList().get(this.sex_position).getName());
                    conditionsScreenSexAdapter.setDefaultPosition(this.sex_position);
                } else {
                    tvSex.setText(StringUtils.notNull(Global.getAdoptsFilterDTO().getGender().getName()));
                    sex_parent_id = StringUtils.notNull(Global.getAdoptsFilterDTO().getGender().getId()) + "_";
                    if ("1".equals(StringUtils.notNull(Global.getAdoptsFilterDTO().getGender().getValues().get(0).getIs_distribution()))) {
                        this.sex_id = sex_parent_id + StringUtils.notNull(Global.getAdoptsFilterDTO().getGender().getValues().get(0).getId());
                    } else {
                        this.sex_id = "";
                    }
                    conditionsScreenSexAdapter.setDefaultPosition(0);
                }

                conditionsScreenSexAdapter.setOnItemClickListener(new ConditionsScreenSexAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, AdoptsFilterDTO.GenderDTO.ValuesDTO dataBean) {
                        AdoptConditionsScreenDialog.this.sex_position = position;
                        conditionsScreenSexAdapter.setDefaultPosition(AdoptConditionsScreenDialog.this.sex_position);
                        if ("1".equals(StringUtils.notNull(dataBean.getIs_distribution()))) {
                            AdoptConditionsScreenDialog.this.sex_id = AdoptConditionsScreenDialog.this.sex_parent_id + StringUtils.notNull(dataBean.getId());
                        } else {
                            AdoptConditionsScreenDialog.this.sex_id = "";
                        }
                        LogUtils.e("sex_position = " + AdoptConditionsScreenDialog.this.sex_position + "，sex_id = " + AdoptConditionsScreenDialog.this.sex_id);
                    }
                });
            }

            if (Global.getAdoptsFilterDTO().getHealth() != null && Global.getAdoptsFilterDTO().getHealth().getValues() != null && Global.getAdoptsFilterDTO().getHealth().getValues().size() > 0) {
                conditionsScreenFqAdapter.getList().clear();
                conditionsScreenFqAdapter.getList().addAll(Global.getAdoptsFilterDTO().getHealth().getValues());
                if (!TextUtils.isEmpty(health_id)) {
                    this.health_id = health_id;
                    this.health_position = health_position;
                    health_parent_id = StringUtils.notNull(Global.getAdoptsFilterDTO().getHealth().getId()) + "_";
                    tvBody.setText(conditionsScreenFqAdapter.getList().get(this.health_position).getName());
                    conditionsScreenFqAdapter.setDefaultPosition(this.health_position);
                } else {
                    tvBody.setText(StringUtils.notNull(Global.getAdoptsFilterDTO().getHealth().getName()));
                    health_parent_id = StringUtils.notNull(Global.getAdoptsFilterDTO().getHealth().getId()) + "_";
                    if ("1".equals(StringUtils.notNull(Global.getAdoptsFilterDTO().getHealth().getValues().get(0).getIs_distribution()))) {
                        this.health_id = health_parent_id + StringUtils.notNull(Global.getAdoptsFilterDTO().getHealth().getValues().get(0).getId());
                    } else {
                        this.health_id = "";
                    }
                    conditionsScreenFqAdapter.setDefaultPosition(0);
                }

                conditionsScreenFqAdapter.setOnItemClickListener(new ConditionsScreenFqAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, AdoptsFilterDTO.HealthDTO.ValuesDTO dataBean) {
                        AdoptConditionsScreenDialog.this.health_position = position;
                        conditionsScreenFqAdapter.setDefaultPosition(AdoptConditionsScreenDialog.this.health_position);
                        if ("1".equals(StringUtils.notNull(dataBean.getIs_distribution()))) {
                            AdoptConditionsScreenDialog.this.health_id = AdoptConditionsScreenDialog.this.health_parent_id + StringUtils.notNull(dataBean.getId());
                        } else {
                            AdoptConditionsScreenDialog.this.health_id = "";
                        }
                        LogUtils.e("health_position = " + AdoptConditionsScreenDialog.this.health_position + "，health_id = " + AdoptConditionsScreenDialog.this.health_id);
                    }
                });
            }
        }
    }

    /**
     * 点击事件
     */
    public void onClick(String age_id, int age_position, String sex_id, int sex_position, String health_id, int health_position,
                        final DialogListener cancel, final DialogListener reset, final MyListener myListener) {
        // Data is loaded before the buttons are wired because reset and confirm read the fields
        // that addData sets.
        addData(age_id, age_position, sex_id, sex_position, health_id, health_position);

        // Close dismisses and notifies only when cancel is non-null. With a null cancel, the tap
        // does nothing and the dialog stays open.
        flClose.setOnClickListener(view -> {
            if (cancel != null) {
                AdoptConditionsScreenDialog.this.dismiss();
                cancel.onClick();
            }
        });

        tvReset.setOnClickListener(view -> {
            {
                // Reset reads the first value of all three categories without null checks. So the
                // cached filter and each values list must be non-null and non-empty at this point.
                // It restores the first-value defaults and positions, but leaves header texts
                // untouched.
                AdoptConditionsScreenDialog.this.age_position = 0;
                conditionsScreenAgeAdapter.setDefaultPosition(0);
                // This uses the parent id stored by addData, so the reset id equals the default
                // that addData computes for an empty incoming id.
                if ("1".equals(StringUtils.notNull(Global.getAdoptsFilterDTO().getAge().getValues().get(0).getIs_distribution()))) {
                    AdoptConditionsScreenDialog.this.age_id = age_parent_id + StringUtils.notNull(Global.getAdoptsFilterDTO().getAge().getValues().get(0).getId());
                } else {
                    AdoptConditionsScreenDialog.this.age_id = "";
                }
            }

            {
                AdoptConditionsScreenDialog.this.sex_position = 0;
                conditionsScreenSexAdapter.setDefaultPosition(0);
                if ("1".equals(StringUtils.notNull(Global.getAdoptsFilterDTO().getGender().getValues().get(0).getIs_distribution()))) {
                    AdoptConditionsScreenDialog.this.sex_id = sex_parent_id + StringUtils.notNull(Global.getAdoptsFilterDTO().getGender().getValues().get(0).getId());
                } else {
                    AdoptConditionsScreenDialog.this.sex_id = "";
                }
            }

            {
                AdoptConditionsScreenDialog.this.health_position = 0;
                conditionsScreenFqAdapter.setDefaultPosition(0);
                if ("1".equals(StringUtils.notNull(Global.getAdoptsFilterDTO().getHealth().getValues().get(0).getIs_distribution()))) {
                    AdoptConditionsScreenDialog.this.health_id = health_parent_id + StringUtils.notNull(Global.getAdoptsFilterDTO().getHealth().getValues().get(0).getId());
                } else {
                    AdoptConditionsScreenDialog.this.health_id = "";
                }
            }

            // The reset callback receives no arguments. The restored ids and positions stay in the
            // fields, where a later confirm would report them.
            if (reset != null) {
                AdoptConditionsScreenDialog.this.dismiss();
                reset.onClick();
            }
        });

        tvConfirm.setOnClickListener(view -> {
            if (myListener != null) {
                AdoptConditionsScreenDialog.this.dismiss();
                // The dialog is dismissed first, then the current ids and positions are reported
                // in age, gender, health order. With a null myListener the button does nothing and
                // the dialog stays open.
                myListener.onClick(AdoptConditionsScreenDialog.this.age_id, AdoptConditionsScreenDialog.this.age_position, AdoptConditionsScreenDialog.this.sex_id, AdoptConditionsScreenDialog.this.sex_position, AdoptConditionsScreenDialog.this.health_id, AdoptConditionsScreenDialog.this.health_position);
            }
        });
    }

    /**
     * Positions index each adapter's list. An id is empty when the chosen value's is_distribution
     * is not "1".
     */
    public interface MyListener {
        void onClick(String age_id, int age_position, String gender_id, int gender_position, String health_id, int health_position);
    }

}
