/*
 * Lets the user pick one topic permission option from the app config and hands the chosen id and
 * name back to the caller as an activity result. initView fills the adapter from Global's app
 * config and seeds the selection from the incoming "id" and "name" extras. Each row click then
 * updates the adapter's marked id and this activity's fields together. The confirm button returns
 * whatever those fields hold at that moment.
 */
package com.talnelor.upet.ui.act.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.adapter.release.ReleaseSettingAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;

/**
 * 发布动态设置
 */
public class ReleaseSettingAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ReleaseSettingAdapter adapter;
    /**
     * Hold the current selection. They start empty, are seeded from the launch extras in initView
     * and are overwritten on every row click.
     */
    private String id = "";
    private String name = "";

    @Override
    protected int setContentView() {
        return R.layout.act_release_setting;
    }

    @Override
    protected void initView() {
        topBar.setTitle("发布设置");

        // Back finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED and no id or name.
        topBar.getLeftButton().setOnClickListener(v -> finish());

        topBar.getRightButton().setText("确认");
        // Confirm returns the current id and name with RESULT_OK, even if no row was clicked; in
        // that case the values are the ones passed in at launch.
        topBar.getRightButton().setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            setResult(RESULT_OK, intent);
            finish();
        });

        adapter = new ReleaseSettingAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Clearing before addAll keeps the options from being duplicated if initView runs again on
        // the same adapter.
        adapter.getList().clear();
        adapter.getList().addAll(Global.getAppConfig().getTopic_perms());

        id = StringUtils.notNull(getIntent().getStringExtra("id"));
        name = StringUtils.notNull(getIntent().getStringExtra("name"));

        // Passing the incoming id lets the adapter mark the preselected option before any click
        // happens.
        adapter.setID(id);
        adapter.setOnItemClickListener(new ReleaseSettingAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AppConfigDTO.TopicPermsDTO dataBean) {
                // The adapter's id and the fields are updated in the same click, so the marked row
                // and the returned selection stay in step.
                adapter.setID(StringUtils.notNull(dataBean.getId()));
                id = StringUtils.notNull(dataBean.getId());
                name = StringUtils.notNull(dataBean.getName());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Adds no extras, so initView reads null for "id" and "name" and passes them through
     * StringUtils.notNull.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ReleaseSettingAct.class);
        context.startActivity(intent);
    }
}
