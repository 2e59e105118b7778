/*
 * Shows the user tags for the id passed in the intent as a wrapping set of text labels, with a
 * close button that finishes the screen. initView reads the "id" extra and sets a transparent
 * status bar, and requestGetUserTag sends that id. Only a response with at least one tag changes
 * the labels.
 */
package com.talnelor.upet.ui.act.me.tag;

import static com.talnelor.upet.utils.StringUtils.notNull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.gyf.immersionbar.ImmersionBar;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.me.GetUserTagDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.base.BaseActivity;

/**
 * 更多标签
 */
public class MoreTagActNew extends BaseActivity {
    /**
     * Passes the id under the "id" extra, which initView reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, MoreTagActNew.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.labels)
    LabelsView labels;
    /**
     * Starts as an empty string and is replaced by the "id" extra in initView.
     */
    private String id = "";

    @Override
    protected int setContentView() {
        return R.layout.act_more_tag_new;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).transparentStatusBar().reset().init();
        id = notNull(getIntent().getStringExtra("id"));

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
                if (dto != null && dto.getUser_tag() != null && dto.getUser_tag().size() > 0) {
                    // setLabels makes one label per tag and takes each label's text from the
                    // provider; a null or empty response leaves the current labels in place.
                    labels.setLabels(dto.getUser_tag(), new LabelsView.LabelTextProvider<GetUserTagDTO.UserTagDTO>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, GetUserTagDTO.UserTagDTO data) {
                            // Each label shows only the tag's name.
                            return data.getName();
                        }
                    });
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
