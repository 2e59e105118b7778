/*
 * Lets the user pick topic tags. A search box queries the tag search service page by page, and
 * tapping a result or creating a new topic adds it to a selected list shown as removable labels;
 * the add button returns that list. onClick must be called each time the dialog opens: it resets
 * the selection, reads the limit and texts from the app config and starts the first search. Typing
 * restarts a 500 ms timer on the handler, so a search runs only once input pauses. Refresh and
 * load-more use the same request method, driven by the page fields.
 */
package com.talnelor.upet.ui.dialog.release;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTopicDialog extends BaseDialog {
    /**
     * Delay between the last keystroke and the search; typing "cat" quickly sends one request for
     * "cat" instead of three.
     */
    private static final int DELAY_MILLIS = 500;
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

    private Context context;
    private AddTopicAdapter adapter;

    /**
     * page is the last requested page, and pageCount is the total page count from the latest
     * non-empty response; load-more stops once page reaches pageCount.
     */
    private int page = 1;
    private int pageCount = 1;
    /**
     * Selected topics in label order; a label's click position indexes straight into this list, so
     * each change here is followed by labels.setLabels.
     */
    private List<TagsSearchDTO> tagsDTOS = new ArrayList<>();
    /**
     * Stays 0 when no topic config is present. In that case the size >= max_count checks refuse
     * every new tag, even on an empty selection.
     */
    private int max_count = 0;

    /**
     * Used only to post and cancel the delayed search runnable.
     */
    private MyHandler myHandler;
    private Runnable myRunnable;
    /**
     * Set by the MyHandler constructor, not by this class directly.
     */
    private WeakReference<Context> weakReference;

    public AddTopicDialog(@NonNull Context context) {
        super(context);
        myHandler = new MyHandler(this.context);
        // Starts a fresh search from page 1 with whatever the search box holds when it fires.
        myRunnable = new Runnable() {
            @Override
            public void run() {
                page = 1;
                request(page);
            }
        };
        this.context = context;

        // Tapping a label removes that topic and redraws all the labels, so positions stay aligned
        // with tagsDTOS; the empty-selection hint is not shown again here.
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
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

        adapter = new AddTopicAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Pull to refresh always reloads the first page.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        // Load-more is ignored while a refresh runs. With pageCount 3, pages 2 and 3 are fetched,
        // and at page 3 the load-more spinner just stops.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            if (page < pageCount) {
                page = page + 1;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The keyword is read when the request is sent and goes out with module "topic" and 20 results
     * per page; the callback branches on this page argument, not on the field.
     */
    private void request(int page) {
        String keyword = et.getText().toString().trim();
        Map<String, Object> requestTagsSearchBean = new HashMap<>();
        requestTagsSearchBean.put("keyword", keyword);
        requestTagsSearchBean.put("module", "topic");
        requestTagsSearchBean.put("page", String.valueOf(page));
        requestTagsSearchBean.put("per_page", "20");
        NetworkClient.getService(ReleaseInterface.class).tagsSearch(Global.getAuth(), requestTagsSearchBean).enqueue(new CustomCallback<BasePageDTO<TagsSearchDTO>>() {
            @Override
            protected void onSuccess(BasePageDTO<TagsSearchDTO> listDTO) {
                if (listDTO == null) {
                    return;
                }
                List<TagsSearchDTO> list = listDTO.getList();
                // A null or empty first page means no matches. The list is cleared, and creating a
                // topic is offered only when a keyword was typed.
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
                } else {
                    // The item click handler is reinstalled on every response that is not an empty
                    // first page. It refuses an id that is already selected, then refuses a pick
                    // when the selection is at max_count, and otherwise appends the topic; a name
                    // "cat" becomes the label "# cat x".
                    adapter.setOnItemClickListener(new AddTopicAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position, TagsSearchDTO dataBean) {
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
                                    "# " + StringUtils.notNull(dataBean.getName()) + " x"
                            ));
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

                    // Non-empty results replace the list on page 1 and are appended on later
                    // pages; an empty later page only stops load-more and keeps what is shown.
                    if (list != null && list.size() > 0) {
                        llCreateTopic.setVisibility(View.GONE);
                        llRecommendTopic.setVisibility(View.VISIBLE);

                        pageCount = listDTO.getTotalPage();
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
            }
        });
    }


    public void onClick(List<TagsSearchDTO> topic, DialogListener cancel, AddTopicDialog.MyListener myListener) {
        // The add button hands out tagsDTOS itself, so a caller passing that list back would see
        // it emptied by the clear below; copying it first keeps the preselection.
        if (topic == tagsDTOS) {
            topic = new ArrayList<>(topic);
        }
        tagsDTOS.clear();

        // Without a topic config, the hint, tips, limit text, counter and max_count keep whatever
        // they held before.
        if (Global.getAppConfig() != null && Global.getAppConfig().getTopic_tag_config() != null) {
            AppConfigDTO.TopicTagConfigDTO topicTagConfig = Global.getAppConfig().getTopic_tag_config();
            et.setHint(StringUtils.notNull(topicTagConfig.getPlaceholder()));
            tvChooseNo.setText(StringUtils.notNull(topicTagConfig.getTips()));
            tvTotalNum.setText(StringUtils.notNull(topicTagConfig.getMax_count()));
            // A max_count that is not a decimal integer counts as 0.
            try {
                // With "5", the limit is 5 and a sixth pick is refused by the size >= max_count
                // checks.
                max_count = Integer.valueOf(StringUtils.notNull(topicTagConfig.getMax_count()));
            } catch (NumberFormatException e) {
                max_count = 0;
            }
            tvCurrentNum.setText("0");
        }
        tvChooseNo.setVisibility(View.VISIBLE);
        labels.setVisibility(View.GONE);

        // Preselected topics are copied as given, without the duplicate or max_count checks that
        // apply to later picks.
        if (topic != null && topic.size() > 0) {
            for (int i = 0; i < topic.size(); i++) {
                tagsDTOS.add(new TagsSearchDTO(
                        StringUtils.notNull(topic.get(i).getId()),
                        StringUtils.notNull(topic.get(i).getName()),
                        "# " + StringUtils.notNull(topic.get(i).getName()) + " x"
                ));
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

        // The first search uses the current text in the box, which may be left over from an
        // earlier opening.
        page = 1;
        request(page);

        // The listeners are set again on each call and capture that call's callbacks; with a null
        // cancel the close button does nothing.
        flClose.setOnClickListener(v -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
        // Passes the live tagsDTOS list, not a copy; an empty selection shows a toast and keeps
        // the dialog open.
        tvAdd.setOnClickListener(v -> {
            if (myListener != null) {
                if (tagsDTOS.size() == 0) {
                    MyToast.show("话题为空");
                    return;
                }
                dismiss();
                myListener.onClick(tagsDTOS);
            }
        });
    }

    @Override
    protected void initContent() {
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen and gravity
        // pins it to the bottom.
        getWindow().setLayout(-1, -1);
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
                // 输入停止一段时间后再搜索
                if (myRunnable != null) {
                    // Cancelling any pending run before posting again means only the last change
                    // within DELAY_MILLIS triggers a request.
                    myHandler.removeCallbacks(myRunnable);
                }
                myHandler.postDelayed(myRunnable, DELAY_MILLIS);
            }
        });
        llCreateTopicAdd.setOnClickListener(v -> {
            requestTags();
        });
    }

    /**
     * Sends the name shown in the create row, which is the keyword of the last empty first-page
     * search, to the tags service. The returned tag goes through the same duplicate and max_count
     * checks as a picked search result.
     */
    private void requestTags() {
        RequestTagsBean requestTagsBean = new RequestTagsBean();
        requestTagsBean.setModule("topic");
        requestTagsBean.setName(tvCreateTopic.getText().toString().trim());
        NetworkClient.getService(MeInterface.class).tags(Global.getAuth(), requestTagsBean).enqueue(new CustomCallback<TagsBean>() {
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
                        "# " + StringUtils.notNull(dataBean.getName()) + " x"
                ));
                labels.setLabels(tagsDTOS, new LabelsView.LabelTextProvider<TagsSearchDTO>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, TagsSearchDTO data) {
                        return data.getDesc();
                    }
                });
                tvChooseNo.setVisibility(View.GONE);
                labels.setVisibility(View.VISIBLE);
                tvCurrentNum.setText(tagsDTOS.size() + "");
                // Clearing the box fires the text watcher, so a first-page search with an empty
                // keyword runs DELAY_MILLIS later.
                et.setText("");
                tvCreateTopic.setText("");
                llCreateTopic.setVisibility(View.GONE);
                llRecommendTopic.setVisibility(View.GONE);
            }
        });
    }


    public interface MyListener {
        void onClick(List<TagsSearchDTO> topic);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the dialog. handleMessage returns early once the weakly held context is gone and
     * does nothing more in either case.
     */
    private class MyHandler extends Handler {
        public MyHandler(Context context) {
            weakReference = new WeakReference<Context>(context);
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

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_topic;
    }
}
