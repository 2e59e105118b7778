/*
 * Shows how many items the user has liked, replied to and favorited, and opens a per-kind list
 * when one of the three rows is tapped. The counts come from one asynchronous handleCounts request
 * sent with Global.getAuth() from initData, and its success callback writes them into the three
 * number views. Each row starts MyPriseCommentCollectSubAct with the key "like", "reply" or
 * "favorite". That screen uses the key both for its title and as the handle sent to its list
 * request.
 */
package com.talnelor.upet.ui.act.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.msg.HandleCountsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MsgInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;

/**
 * 我点赞／评论／收藏过的内容
 */
public class MyPriseCommentCollectAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_prise_num)
    TextView tvPriseNum;
    @BindView(R.id.ll_prise)
    LinearLayout llPrise;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;

    /**
     * Starts the screen with no extras, because the counts are fetched after it opens.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyPriseCommentCollectAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout; the row listeners and the count
        // callback rely on them being set.
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_my_prise_comment_collect;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我点赞/评论/收藏过的内容");
        topBar.getLeftButton().setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        requestHandleCounts();
    }

    private void requestHandleCounts(){
        NetworkClient.getService(MsgInterface.class).handleCounts(Global.getAuth()).enqueue(new CustomCallback<HandleCountsDTO>() {
            @Override
            protected void onSuccess(HandleCountsDTO result) {
                // A null body leaves the number views showing whatever the layout already holds.
                if(result != null) {
                    // Like, reply and favorite counts map to the prise, comment and collect rows
                    // respectively.
                    tvPriseNum.setText(StringUtils.notNull(result.getLike_count()));
                    tvCommentNum.setText(StringUtils.notNull(result.getReply_count()));
                    tvCollectNum.setText(StringUtils.notNull(result.getFavorite_count()));
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // These keys must match the cases in MyPriseCommentCollectSubAct.initView, or that screen
        // keeps its layout's default title and empty text.
        llPrise.setOnClickListener(v -> MyPriseCommentCollectSubAct.actionStart(this, "like"));
        llComment.setOnClickListener(v -> MyPriseCommentCollectSubAct.actionStart(this, "reply"));
        llCollect.setOnClickListener(v -> MyPriseCommentCollectSubAct.actionStart(this, "favorite"));
    }
}
