/*
 * Bottom-anchored picker for topic tags. The user types a keyword, matching topics are fetched
 * page by page into a refreshable list, and tapping a row or creating a new topic adds it to a
 * capped selection shown as removable labels. Typing is debounced through myHandler and
 * myRunnable, which restart the search at page 1. Pull-to-refresh and load-more drive the same
 * request method, sharing the page and pageCount fields. initData seeds the selection from the
 * caller's extra and the limit from app config, then runs the first search, and the add button
 * returns the selection as the activity result.
 */
package com.talnelor.upet.ui.act.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.me.RequestTagsBean;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.me.TagsBean;
import com.talnelor.upet.dto.response.release.TagsSearchDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.adapter.release.AddTopicAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTopicAct extends BaseActivity {

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_current_num)
    TextView tvCurrentNum;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.tv_choose_no)
    TextView tvChooseNo;
    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.tv_create_topic)
    TextView tvCreateTopic;
    @BindView(R.id.ll_create_topic_add)
    LinearLayout llCreateTopicAdd;
    @BindView(R.id.ll_create_topic)
    LinearLayout llCreateTopic;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_recommend_topic)
    LinearLayout llRecommendTopic;

    /**
     * Starts the picker with plain startActivity and no extras, so list stays null and no
     * preselected labels appear.
     */
    public static void actionStart (Context context) {
        Intent intent = new Intent(context, AddTopicAct.class);
        context.startActivity(intent);
    }

    private AddTopicAdapter adapter;

    /**
     * page is the last page requested and pageCount is the server's total from the last non-empty
     * response. Load-more only sends a request while page < pageCount.
     */
    private int page = 1;
    private int pageCount = 1;

    /**
     * tagsDTOS is the current selection. Its order matches the labels, so a label's position
     * indexes straight into it.
     */
    private List<TagsSearchDTO> tagsDTOS = new ArrayList<>();

    /**
     * Stays 0 unless app config supplies a number. With 0, the check size >= max_count rejects
     * every addition, whether from the list or from topic creation.
     */
    private int max_count = 0;

    /**
     * Preselected topics passed in by the caller under the "TagsSearchDTO" extra; null when the
     * extra is absent.
     */
    private List<TagsSearchDTO> list = new ArrayList<>();

    private MyHandler myHandler = new MyHandler(this);
    private WeakReference<Context> weakReference;
    /**
     * Used only as a timer queue for myRunnable, since handleMessage does nothing beyond checking
     * the weak context. Its constructor stores the context in the outer weakReference field.
     */
    private class MyHandler extends Handler {
        public MyHandler(Context context) {
            weakReference = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Context context = weakReference.get();
            if (context == null) {
                return;
            }
        }
    }

    /*
    Runnable 是运行在主线程中的
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Each debounced search restarts from page 1, so results for the new keyword replace
            // the old list rather than extend it.
            page = 1;
            request(page);
        }
    };

    private static final int DELAY_MILLIS = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_add_topic;
    }

    @Override
    protected void initView() {

        // Unchecked cast of the Serializable extra; initData later copies these entries into
        // tagsDTOS.
        list = (List<TagsSearchDTO>) getIntent().getSerializableExtra("TagsSearchDTO");

        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Tapping a label removes that position from the selection and redraws all labels.
                // The position lines up because the labels are always set from tagsDTOS in order.
                tagsDTOS.remove(position);
                labels.setLabels(tagsDTOS, new LabelsView.LabelTextProvider<TagsSearchDTO>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, TagsSearchDTO data) {
                        return data.getDesc();
                    }
                });
                tvCurrentNum.setText(tagsDTOS.size() + "");
            }
        });

        adapter = new AddTopicAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 设置下拉刷新监听器
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        // 设置上拉加载更多监听器
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more is dropped while a refresh is running. With page 2 and pageCount 2,
            // nothing is requested and the footer simply finishes.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            } else {
                if (page < pageCount) {
                    page++;
                    request(page);
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Reads the keyword at call time and asks for 20 topic results of the given page. Inside the
     * callback, page is this parameter, not the field, so each response is judged by the page it
     * asked for, even if the field has since moved on.
     */
    private void request(int page) {
        String keyword = et.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("module", "topic");
        map.put("page", String.valueOf(page));
        map.put("per_page", "20");
        NetworkClient.getService(ReleaseInterface.class)
                .tagsSearch(Global.getAuth(), map)
                .enqueue(new CustomCallback<BasePageDTO<TagsSearchDTO>>() {
            @Override
            protected void onSuccess(BasePageDTO<TagsSearchDTO> listDTO) {
                // A null body returns early, leaving the list and the refresh and load-more
                // indicators as they are.
                if (listDTO == null) {
                    return;
                }

                List<TagsSearchDTO> list = listDTO.getList();

                // A null or empty first page clears the results. The create-topic row is then
                // offered for the keyword. A null or empty later page only ends the load-more.
                if ((list == null || list.size() == 0) && 1 == page) {
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();

                    if (!TextUtils.isEmpty(keyword)) {
                        llCreateTopic.setVisibility(View.VISIBLE);
                        tvCreateTopic.setText(keyword);
                    } else {
                        llCreateTopic.setVisibility(View.GONE);
                        tvCreateTopic.setText("");
                    }
                    llRecommendTopic.setVisibility(View.GONE);
                    return;
                }

                // The row click listener is set on every response, before the empty-later-page
                // check, so it is in place even when a load-more returns nothing.
                adapter.setOnItemClickListener(new AddTopicAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, TagsSearchDTO dataBean) {
                        // A topic whose id is already in the selection is rejected with a toast,
                        // before the limit is checked.
                        for (int i = 0; i < tagsDTOS.size(); i++) {
                            if (StringUtils.notNull(dataBean.getId()).equals(tagsDTOS.get(i).getId())) {
                                MyToast.show("已添加过此话题");
                                return;
                            }
                        }

                        // Limit example: with max_count 3 and three labels chosen, size 3 >= 3
                        // rejects the fourth.
                        if (tagsDTOS.size() >= max_count) {
                            MyToast.show("最多只能添加" + max_count + "个标签哦");
                            return;
                        }

                        // The third field is the label text, so a topic named "cat" shows as "#
                        // cat x".
                        tagsDTOS.add(new TagsSearchDTO(
                                StringUtils.notNull(dataBean.getId()),
                                StringUtils.notNull(dataBean.getName()),
                                "# " + StringUtils.notNull(dataBean.getName()) + " x"));
                        labels.setLabels(tagsDTOS, new LabelsView.LabelTextProvider<TagsSearchDTO>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, TagsSearchDTO data) {
                                return data.getDesc();
                            }
                        });
                        tvChooseNo.setVisibility(View.GONE);
                        labels.setVisibility(View.VISIBLE);
                        tvCurrentNum.setText(tagsDTOS.size() + "");
                    }
                });

                // Only a non-empty page updates pageCount; an empty later page leaves it alone and
                // just ends the load-more spinner.
                if (list != null && list.size() > 0) {
                    llCreateTopic.setVisibility(View.GONE);
                    llRecommendTopic.setVisibility(View.VISIBLE);

                    pageCount = listDTO.getTotalPage();

                    // Page 1 replaces the rows and ends the refresh; later pages append their rows
                    // and end the load-more.
                    if (1 == page) {
                        adapter.getList().clear();
                        adapter.getList().addAll(list);
                        adapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                    } else {
                        adapter.getList().addAll(list);
                        adapter.notifyDataSetChanged();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // Without app config or its topic section, the hint, tips and total stay as the layout
        // sets them, and max_count stays 0.
        if (Global.getAppConfig() != null && Global.getAppConfig().getTopic_tag_config() != null) {
            AppConfigDTO.TopicTagConfigDTO topic_tag_config = Global.getAppConfig().getTopic_tag_config();
            et.setHint(StringUtils.notNull(topic_tag_config.getPlaceholder()));
            tvChooseNo.setText(StringUtils.notNull(topic_tag_config.getTips()));
            tvTotalNum.setText(StringUtils.notNull(topic_tag_config.getMax_count()));
            try {
                // A max count that does not parse as an integer sets the limit to 0.
                max_count = Integer.valueOf(StringUtils.notNull(topic_tag_config.getMax_count()));
            } catch (NumberFormatException e) {
                max_count = 0;
            }
            tvCurrentNum.setText("0");
        }

        tvChooseNo.setVisibility(View.VISIBLE);
        labels.setVisibility(View.GONE);
        // Preselected topics are copied into the selection with fresh label text. They are not
        // checked against max_count or for duplicates.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                tagsDTOS.add(new TagsSearchDTO(
                        StringUtils.notNull(list.get(i).getId()),
                        StringUtils.notNull(list.get(i).getName()),
                        "# " + StringUtils.notNull(list.get(i).getName()) + " x"));
            }
            labels.setLabels(tagsDTOS, new LabelsView.LabelTextProvider<TagsSearchDTO>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, TagsSearchDTO data) {
                    return data.getDesc();
                }
            });

            tvChooseNo.setVisibility(View.GONE);
            labels.setVisibility(View.VISIBLE);
            tvCurrentNum.setText(tagsDTOS.size() + "");
        }

        // The first search runs with the field's current text and fills the list with page 1.
        page = 1;
        request(page);
    }

    @Override
    protected void initListener() {

        // The window fills the screen and is anchored to the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 使用Handler来实现延迟搜索
                // 移除之前的任务，避免重复搜索
                if (myRunnable != null) {
                    // Removing the pending runnable before reposting means only the last edit
                    // within 500 ms triggers a search. Typing "c", "a", "t" quickly yields one
                    // request for "cat", 500 ms after the "t".
                    myHandler.removeCallbacks(myRunnable);
                }
                // 在延迟后执行搜索任务
                myHandler.postDelayed(myRunnable, DELAY_MILLIS);
            }
        });

        // -- 新增标签话题
        llCreateTopicAdd.setOnClickListener(v -> {
            requestTags();
        });

        flClose.setOnClickListener(view -> finish());
        tvAdd.setOnClickListener(view -> {
            // An empty selection is refused. Otherwise the list goes back under "tagsDTOS" as a
            // Serializable, with RESULT_OK.
            if (tagsDTOS.size() == 0) {
                MyToast.show("话题为空");
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("tagsDTOS", (Serializable) tagsDTOS);
            setResult(RESULT_OK, intent);

            finish();
        });
    }

    /**
     * Creates a topic named by the text in the create row, which holds the keyword of the last
     * empty first-page search. On success, the topic is added under the same duplicate and limit
     * checks as a row tap.
     */
    private void requestTags() {
        RequestTagsBean requestBean = new RequestTagsBean();
        requestBean.setModule("topic");
        requestBean.setName(tvCreateTopic.getText().toString().trim());
        NetworkClient.getService(MeInterface.class)
                .tags(Global.getAuth(), requestBean)
                .enqueue(new CustomCallback<TagsBean>() {
            @Override
            protected void onSuccess(TagsBean dataBean) {
                if (dataBean == null) {
                    return;
                }

                for (int i = 0; i < tagsDTOS.size(); i++) {
                    if (StringUtils.notNull(dataBean.getId()).equals(tagsDTOS.get(i).getId())) {
                        MyToast.show("已添加过此话题");
                        return;
                    }
                }

                if (tagsDTOS.size() >= max_count) {
                    MyToast.show("最多只能添加" + max_count + "个标签哦");
                    return;
                }

                tagsDTOS.add(new TagsSearchDTO(
                        StringUtils.notNull(dataBean.getId()),
                        StringUtils.notNull(dataBean.getName()),
                        "# " + StringUtils.notNull(dataBean.getName()) + " x"));
                labels.setLabels(tagsDTOS, new LabelsView.LabelTextProvider<TagsSearchDTO>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, TagsSearchDTO data) {
                        return data.getDesc();
                    }
                });
                tvChooseNo.setVisibility(View.GONE);
                labels.setVisibility(View.VISIBLE);
                tvCurrentNum.setText(tagsDTOS.size() + "");

                // Clearing et fires the text watcher, so 500 ms later a page-1 search with an
                // empty keyword runs. Until it answers, the create and recommend rows are hidden.
                et.setText("");
                tvCreateTopic.setText("");
                llCreateTopic.setVisibility(View.GONE);
                llRecommendTopic.setVisibility(View.GONE);
            }
        });
    }
}
