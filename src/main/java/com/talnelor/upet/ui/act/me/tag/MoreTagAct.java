/*
 * Shows, in a two-column grid, the user tags fetched for the id passed in the intent, with a close
 * button that finishes the screen. initView reads the id and sets up the adapter and the
 * transparent status bar, and requestGetUserTag sends that id and fills the adapter. A response
 * with no tags leaves the grid as it was.
 */
package com.talnelor.upet.ui.act.me.tag;

import static com.talnelor.upet.utils.StringUtils.notNull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.me.GetUserTagDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.me.MoreTagAdapter;
import com.talnelor.upet.ui.base.BaseActivity;

/**
 * 更多标签
 */
public class MoreTagAct extends BaseActivity {
    /**
     * Passes the id under the "id" extra, which initView reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, MoreTagAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MoreTagAdapter adapter;
    /**
     * Starts as an empty string and is replaced by the "id" extra in initView.
     */
    private String id = "";

    @Override
    protected int setContentView() {
        return R.layout.act_more_tag;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).transparentStatusBar().reset().init();
        id = notNull(getIntent().getStringExtra("id"));

        adapter = new MoreTagAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        flClose.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void initData() {
        requestGetUserTag();
    }

    @Override
    protected void initListener() {

    }

    private void requestGetUserTag() {
        NetworkClient.getService(MeInterface.class).getUserTag(Global.getAuth(), id).enqueue(new CustomCallback<GetUserTagDTO>() {
            @Override
            protected void onSuccess(GetUserTagDTO dto) {
                // A null, missing or empty tag list changes nothing; otherwise the list is
                // replaced as a whole, so calling again does not add duplicate entries.
                if (dto != null && dto.getUser_tag() != null && dto.getUser_tag().size() > 0) {
                    adapter.getList().clear();
                    adapter.getList().addAll(dto.getUser_tag());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        // Fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);
    }
}
