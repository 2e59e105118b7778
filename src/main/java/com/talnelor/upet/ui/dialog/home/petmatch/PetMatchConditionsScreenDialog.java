/*
 * Filter dialog with three horizontal single-choice lists for age, gender and estrus, each filled
 * from the shared Global.getBreedsFilterDTO(). For each group the code keeps a prefix "<groupId>_"
 * and a selected id "<groupId>_<valueId>". The selected id is empty when the chosen value's
 * is_distribution is not "1". addData, the adapter click handlers and the reset button all read
 * and write these six string fields. onClick loads the data before attaching the handlers, and
 * confirm sends the three ids joined by commas.
 */
package com.talnelor.upet.ui.dialog.home.petmatch;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.home.BreedsFilterDTO;
import com.talnelor.upet.ui.adapter.home.petmatch.ConditionsScreenAgeAdapter;
import com.talnelor.upet.ui.adapter.home.petmatch.ConditionsScreenFqAdapter;
import com.talnelor.upet.ui.adapter.home.petmatch.ConditionsScreenSexAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

public class PetMatchConditionsScreenDialog extends BaseDialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.recyclerView_age)
    RecyclerView recyclerViewAge;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.recyclerView_gender)
    RecyclerView recyclerViewGender;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.recyclerView_time)
    RecyclerView recyclerViewTime;

    /**
     * Current selection per group. Example: group id "3" and value id "7" with is_distribution "1"
     * gives "3_7"; any other is_distribution gives "".
     */
    private String age_id = "";
    private String sex_id = "";
    private String fq_id = "";
    /**
     * Prefixes include the trailing underscore. addData sets them, and the click handlers and
     * reset then reuse them, so both depend on addData having run first.
     */
    private String age_parent_id = "";
    private String sex_parent_id = "";
    private String fq_parent_id = "";

    private Context context;

    private ConditionsScreenAgeAdapter conditionsScreenAgeAdapter;
    private ConditionsScreenSexAdapter conditionsScreenSexAdapter;
    private ConditionsScreenFqAdapter conditionsScreenFqAdapter;

    public PetMatchConditionsScreenDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        // Each list gets its own horizontal LinearLayoutManager, because one layout manager cannot
        // be attached to more than one RecyclerView.
        conditionsScreenAgeAdapter = new ConditionsScreenAgeAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewAge.setLayoutManager(linearLayoutManager);
        recyclerViewAge.setAdapter(conditionsScreenAgeAdapter);

        conditionsScreenSexAdapter = new ConditionsScreenSexAdapter(context);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewGender.setLayoutManager(linearLayoutManager1);
        recyclerViewGender.setAdapter(conditionsScreenSexAdapter);

        conditionsScreenFqAdapter = new ConditionsScreenFqAdapter(context);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewTime.setLayoutManager(linearLayoutManager2);
        recyclerViewTime.setAdapter(conditionsScreenFqAdapter);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_pet_match_conditions_screen;
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Reads Global on every call. For each group present it sets the title, the prefix and an
     * initial id taken from the first value, then loads the adapter, highlights position 0 and
     * sets the click handler. If Global returns null, nothing changes and the ids keep their
     * previous values.
     */
    private void addData() {

        if (Global.getBreedsFilterDTO() != null) {
            if (Global.getBreedsFilterDTO().getAge() != null) {
                tvAge.setText(StringUtils.notNull(Global.getBreedsFilterDTO().getAge().getName()));
                age_parent_id = StringUtils.notNull(Global.getBreedsFilterDTO().getAge().getId()) + "_";
                // The initial id is taken from index 0, so the age values list must already be
                // non-empty at this point.
                if ("1".equals(StringUtils.notNull(Global.getBreedsFilterDTO().getAge().getValues().get(0).getIs_distribution()))) {
                    age_id = age_parent_id + StringUtils.notNull(Global.getBreedsFilterDTO().getAge().getValues().get(0).getId());
                } else {
                    age_id = "";
                }
                // The adapter list is replaced wholesale, so every onClick call reloads from
                // Global and moves the highlight back to the first entry.
                if (Global.getBreedsFilterDTO().getAge().getValues() != null && Global.getBreedsFilterDTO().getAge().getValues().size() > 0) {
                    conditionsScreenAgeAdapter.getList().clear();
                    conditionsScreenAgeAdapter.getList().addAll(Global.getBreedsFilterDTO().getAge().getValues());
                    conditionsScreenAgeAdapter.setDefaultPosition(0);
                    conditionsScreenAgeAdapter.setOnItemClickListener(new ConditionsScreenAgeAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position, BreedsFilterDTO.AgeDTO.ValuesDTO dataBean) {
                            // Moves the highlight first, then recomputes age_id from the tapped
                            // value using the same is_distribution rule as the initial selection.
                            conditionsScreenAgeAdapter.setDefaultPosition(position);
                            if ("1".equals(StringUtils.notNull(dataBean.getIs_distribution()))) {
                                age_id = age_parent_id + StringUtils.notNull(dataBean.getId());
                            } else {
                                age_id = "";
                            }
                            LogUtils.e("age_id = " + age_id);
                        }
                    });
                }
            }
            // Same steps as age: title, prefix, initial id from the first value, then the list and
            // a click handler that recomputes sex_id.
            if (Global.getBreedsFilterDTO().getGender() != null) {
                tvSex.setText(StringUtils.notNull(Global.getBreedsFilterDTO().getGender().getName()));
                sex_parent_id = StringUtils.notNull(Global.getBreedsFilterDTO().getGender().getId()) + "_";
                if ("1".equals(StringUtils.notNull(Global.getBreedsFilterDTO().getGender().getValues().get(0).getIs_distribution()))) {
                    sex_id = sex_parent_id + StringUtils.notNull(Global.getBreedsFilterDTO().getGender().getValues().get(0).getId());
                } else {
                    sex_id = "";
                }
                if (Global.getBreedsFilterDTO().getGender().getValues() != null && Global.getBreedsFilterDTO().getGender().getValues().size() > 0) {
                    conditionsScreenSexAdapter.getList().clear();
                    conditionsScreenSexAdapter.getList().addAll(Global.getBreedsFilterDTO().getGender().getValues());
                    conditionsScreenSexAdapter.setDefaultPosition(0);
                    conditionsScreenSexAdapter.setOnItemClickListener(new ConditionsScreenSexAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position, BreedsFilterDTO.GenderDTO.ValuesDTO dataBean) {
                            conditionsScreenSexAdapter.setDefaultPosition(position);
                            if ("1".equals(StringUtils.notNull(dataBean.getIs_distribution()))) {
                                sex_id = sex_parent_id + StringUtils.notNull(dataBean.getId());
                            } else {
                                sex_id = "";
                            }
                            LogUtils.e("sex_id = " + sex_id);
                        }
                    });
                }
            }
            // Same steps again for estrus, which drives fq_id and the time list.
            if (Global.getBreedsFilterDTO().getEstrus() != null) {
                tvTime.setText(StringUtils.notNull(Global.getBreedsFilterDTO().getEstrus().getName()));
                fq_parent_id = StringUtils.notNull(Global.getBreedsFilterDTO().getEstrus().getId()) + "_";
                if ("1".equals(StringUtils.notNull(Global.getBreedsFilterDTO().getEstrus().getValues().get(0).getIs_distribution()))) {
                    fq_id = fq_parent_id + StringUtils.notNull(Global.getBreedsFilterDTO().getEstrus().getValues().get(0).getId());
                } else {
                    fq_id = "";
                }
                if (Global.getBreedsFilterDTO().getEstrus().getValues() != null && Global.getBreedsFilterDTO().getEstrus().getValues().size() > 0) {
                    conditionsScreenFqAdapter.getList().clear();
                    conditionsScreenFqAdapter.getList().addAll(Global.getBreedsFilterDTO().getEstrus().getValues());
                    conditionsScreenFqAdapter.setDefaultPosition(0);
                    conditionsScreenFqAdapter.setOnItemClickListener(new ConditionsScreenFqAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position, BreedsFilterDTO.EstrusDTO.ValuesDTO dataBean) {
                            conditionsScreenFqAdapter.setDefaultPosition(position);
                            if ("1".equals(StringUtils.notNull(dataBean.getIs_distribution()))) {
                                fq_id = fq_parent_id + StringUtils.notNull(dataBean.getId());
                            } else {
                                fq_id = "";
                            }
                            LogUtils.e("fq_id = " + fq_id);
                        }
                    });
                }
            }
        }
    }

    /**
     * Calls addData before attaching handlers, so the prefixes and initial ids exist before reset
     * or confirm can read them. Close acts only when cancel is non-null.
     */
    public void onClick(DialogListener cancel, MyListener myListener) {
        addData();
        ivClose.setOnClickListener(view -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
        // Moves each highlight to index 0 and recomputes all three ids from the first values with
        // the same rule as addData; it neither dismisses nor calls back. It reads Global directly,
        // so the global filter data must still be the data that was loaded.
        tvReset.setOnClickListener(view -> {
            conditionsScreenAgeAdapter.setDefaultPosition(0);
            if ("1".equals(StringUtils.notNull(Global.getBreedsFilterDTO().getAge().getValues().get(0).getIs_distribution()))) {
                age_id = age_parent_id + StringUtils.notNull(Global.getBreedsFilterDTO().getAge().getValues().get(0).getId());
            } else {
                age_id = "";
            }
            conditionsScreenSexAdapter.setDefaultPosition(0);
            if ("1".equals(StringUtils.notNull(Global.getBreedsFilterDTO().getGender().getValues().get(0).getIs_distribution()))) {
                sex_id = sex_parent_id + StringUtils.notNull(Global.getBreedsFilterDTO().getGender().getValues().get(0).getId());
            } else {
                sex_id = "";
            }
            conditionsScreenFqAdapter.setDefaultPosition(0);
            if ("1".equals(StringUtils.notNull(Global.getBreedsFilterDTO().getEstrus().getValues().get(0).getIs_distribution()))) {
                fq_id = fq_parent_id + StringUtils.notNull(Global.getBreedsFilterDTO().getEstrus().getValues().get(0).getId());
            } else {
                fq_id = "";
            }
        });
        tvConfirm.setOnClickListener(view -> {
            if (myListener != null) {
                dismiss();
                // Example: age_id "1_2", sex_id "" and fq_id "5_9" give "1_2,,5_9". Empty segments
                // keep their place, so splitting on commas always yields three positions.
                myListener.onClick(age_id + "," + sex_id + "," + fq_id);
            }
        });
    }


    /**
     * Receives the comma-joined age, gender and estrus ids, in that order.
     */
    public interface MyListener {
        void onClick(String conditions);
    }
}
