/*
 * Shows one paged list of content the user has liked, replied to or favorited, chosen by the
 * "type" extra, with pull-to-refresh and load-more. initView sets the title and empty text and
 * wires the refresh layout. initData and refresh load page 1, and load-more asks for the next page
 * while page is below pageCount. Each response replaces the list for page 1, appends to it, or
 * shows the empty view. Tapping a row opens a detail screen chosen by that row's own type.
 */
package com.talnelor.upet.ui.act.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.response.msg.UserHandlesDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MsgInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.circle.TopicDetailAct;
import com.talnelor.upet.ui.act.home.adopt.AdoptDetailAct;
import com.talnelor.upet.ui.act.home.looks.LooksDetailAct;
import com.talnelor.upet.ui.act.home.petmatch.PetMatchDetailAct;
import com.talnelor.upet.ui.act.home.questionanswers.QuestionAnswersDetailAct;
import com.talnelor.upet.ui.act.me.setting.MyBillAct;
import com.talnelor.upet.ui.adapter.msg.PriseCommentCollectSubAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我点赞／评论／收藏过的内容
 */
public class MyPriseCommentCollectSubAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The handle key sent with every request; empty until initView reads it from the intent.
     */
    private String type = "";
    private PriseCommentCollectSubAdapter adapter;
    /**
     * page is the last page requested and pageCount the total from the latest non-empty response;
     * both start at 1, so load-more does nothing until a response reports more pages.
     */
    private int page = 1;
    private int pageCount = 1;

    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, MyPriseCommentCollectSubAct.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_my_prise_comment_collect_sub;
    }

    @Override
    protected void initView() {
        type = StringUtils.notNull(getIntent().getStringExtra("type"));
        // Any other value keeps the layout's default title and empty text, but is still sent as
        // the handle.
        switch (type) {
            case "like":
                topBar.setTitle("我点赞过的内容");
                tvEmpty.setText("还没有点赞的内容，试试多给别人一点鼓励吧～");
                break;
            case "reply":
                topBar.setTitle("我评论过的内容");
                tvEmpty.setText("还没有评论的内容，试试多给别人一点鼓励吧～");
                break;
            case "favorite":
                topBar.setTitle("我收藏过的内容");
                tvEmpty.setText("还没有收藏的内容，试试多给别人一点鼓励吧～");
                break;
        }
        topBar.getLeftButton().setOnClickListener(v -> finish());
        adapter = new PriseCommentCollectSubAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A refresh restarts at page 1, and that response replaces the list rather than appending.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more is ignored while a refresh runs, so a page-1 reload and an append never
            // overlap on the shared page field.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: page 2 with pageCount 3 requests page 3; at page 3 the spinner is just
            // closed.
            if (page < pageCount) {
                page = page + 1;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The parameter page shadows the field: inside the callback it is the page this request asked
     * for, while the field is reached through MyPriseCommentCollectSubAct.this.
     */
    private void request(final int page){
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("page", String.valueOf(page));
        // Query values go as strings, with a fixed page size of 20 items.
        queryMap.put("per_page", String.valueOf(20));
        queryMap.put("handle", type);
        NetworkClient.getService(MsgInterface.class).userHandles(Global.getAuth(), queryMap).enqueue(new CustomCallback<BasePageDTO<UserHandlesDTO>>(){
            @Override
            protected void onSuccess(BasePageDTO<UserHandlesDTO> result) {
                if(result == null){
                    return;
                }
                final List<UserHandlesDTO> list = result.getList();
                // A null or empty first page clears old rows and shows the empty view instead of
                // the list.
                if((list == null || list.size() == 0) && 1 == page){
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    recyclerView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                } else{
                    // Row taps pick the detail screen from the tapped item's own type and id, not
                    // from this screen's type.
                    adapter.setOnItemClickListener(new PriseCommentCollectSubAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position, UserHandlesDTO dataBean) {
                            toDetailByType(StringUtils.notNull(dataBean.getType()), StringUtils.notNull(dataBean.getId()));
                        }
                    });
                    if(list != null && list.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        // pageCount only changes on non-empty pages, so an empty later page keeps
                        // the last known total.
                        pageCount = result.getTotalPage();
                        if(1 == page){
                            adapter.getList().clear();
                            adapter.getList().addAll(list);
                            // A fresh first page jumps back to the top so the replaced rows are
                            // seen from their start.
                            recyclerView.scrollToPosition(0);
                            adapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                        } else {
                            adapter.getList().addAll(list);
                            adapter.notifyDataSetChanged();
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else {
                        // An empty later page rolls the field back so the next load-more asks for
                        // that page again: requesting page 4 with no rows sets page to 3, and the
                        // next load-more requests 4. The check skips the rollback when a refresh
                        // has already moved page elsewhere.
                        if (MyPriseCommentCollectSubAct.this.page == page) {
                            MyPriseCommentCollectSubAct.this.page = page - 1;
                        }
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Unknown types open nothing; "billDetail" opens the bill screen without using id.
     */
    private void toDetailByType(String type, String id){
        switch (StringUtils.notNull(type)){
            case "topic":
                TopicDetailAct.actionStart(this, StringUtils.notNull(id));
                break;
            case "breed":
                PetMatchDetailAct.actionStart(this, StringUtils.notNull(id));
                break;
            case "adopt":
                AdoptDetailAct.actionStart(this, StringUtils.notNull(id));
                break;
            case "look":
                LooksDetailAct.actionStart(this, StringUtils.notNull(id));
                break;
            case "qa":
                QuestionAnswersDetailAct.actionStart(this, StringUtils.notNull(id));
                break;
            case "billDetail":
                MyBillAct.actionStart(this);
                break;
        }
    }

    @Override
    protected void initData() {
        // Resetting page makes the screen open on page 1.
        page = 1;
        request(1);
    }

    @Override
    protected void initListener() {
    }
}
