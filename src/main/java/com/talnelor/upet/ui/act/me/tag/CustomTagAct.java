/*
 * Screen where the user types a tag, sees matching topic tags from a paged search, and creates the
 * typed tag. Each edit restarts a 500 ms delay on a Handler; when the delay ends, myRunnable
 * resets to page 1 and searches with the current text. Pull-to-refresh and load-more call the same
 * request and share the page and pageCount fields. Results fill a two-column grid, and tapping an
 * item copies its name into the input. At start the screen also fetches the tag config, which sets
 * the tips, the character counter and the input's length limit. The top bar's right button posts
 * the typed text and opens TagActNew with the returned id and name.
 */
package com.talnelor.upet.ui.act.me.tag;

import static com.talnelor.upet.utils.StringUtils.notNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.me.RequestTagsBean;
import com.talnelor.upet.dto.response.me.TagCreateDTO;
import com.talnelor.upet.dto.response.me.TagsBean;
import com.talnelor.upet.dto.response.release.TagsSearchDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.adapter.me.IndividualitySignatureAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义标签
 */
public class CustomTagAct extends BaseActivity {
    /**
     * 获取弱引用对象
     */
    private WeakReference<Activity> weakReference;
    /**
     * Debounce delay, in milliseconds, between the last text change and the search it starts.
     */
    private static final int DELAY_MILLIS = 500;
    /**
     * Maximum tag length from the server config; it stays 0 until requestTagCreate succeeds, so
     * until then typing 3 characters shows -3 in the counter.
     */
    private int max_count = 0;
    /**
     * Current search page; load-more asks for the next page only while this is below pageCount.
     */
    private int page = 1;
    /**
     * Total page count, taken only from non-empty search responses.
     */
    private int pageCount = 1;
    /**
     * The handler's constructor fills weakReference with this activity, so myRunnable can read it
     * once the handler exists.
     */
    private MyHandler myHandler = new MyHandler(CustomTagAct.this);
    private MyTextWatcher myTextWatcher = new MyTextWatcher();
    /**
     * Runs after typing pauses; it does nothing once the weakly held activity has been collected,
     * and otherwise restarts the search at page 1.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (weakReference.get() == null)
                return;
            page = 1;
            request(page);
        }
    };

    /**
     * Starts this screen with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CustomTagAct.class);
        context.startActivity(intent);
    }

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_tag)
    EditText etTag;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_guss_you)
    TextView tvGussYou;

    private IndividualitySignatureAdapter adapter;
    private TagCreateDTO.UserTagConfigDTO userTagConfigDTO;

    @Override
    protected int setContentView() {
        return R.layout.act_custom_tag;
    }

    @Override
    protected void initView() {
        topBar.setTitle("个性签");
        topBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });
        topBar.getRightButton().setText("创建");
        topBar.getRightButton().setTextColor(getResources().getColor(R.color.color_theme));
        // Creating a tag uses the trimmed input text; see requestTags.
        topBar.getRightButton().setOnClickListener(v -> {
            requestTags();
        });
        adapter = new IndividualitySignatureAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        // Load-more does nothing while a refresh is running, and at the last page it only closes
        // the indicator. Example: with pageCount 3, two pulls load pages 2 and 3, and a third pull
        // just finishes loading.
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Searches topic tags, 20 per page, with the trimmed input as keyword. The parameter hides the
     * page field, and the callback tests this parameter, so each response is handled as the page
     * it was requested for.
     */
    private void request(int page) {
        String str = etTag.getText().toString().trim();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", String.valueOf(page));
        map.put("per_page", "20");
        map.put("keyword", str);
        map.put("module", "topic");
        NetworkClient.getService(ReleaseInterface.class).tagsSearch(Global.getAuth(), map).enqueue(new CustomCallback<BasePageDTO<TagsSearchDTO>>() {
            @Override
            protected void onSuccess(BasePageDTO<TagsSearchDTO> listDTO) {
                if (listDTO == null)
                    return;
                List<TagsSearchDTO> dataDTOS = listDTO.getList();
                // A null or empty first page clears the adapter and hides the list, the hint and
                // the empty view. A null or empty later page only closes the load-more indicator
                // and leaves everything else as it was.
                if ((dataDTOS == null || dataDTOS.size() == 0) && 1 == page) {
                    tvGussYou.setVisibility(View.GONE);
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    if (null != smartRefreshLayout) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                    if (null != recyclerView)
                        recyclerView.setVisibility(View.GONE);
                    if (null != llEmpty) {
                        llEmpty.setVisibility(View.GONE);
                        ivEmpty.setVisibility(View.GONE);
                    }
                    return;
                }

                // The listener is set again on each response that gets past the empty-first-page
                // check. A tapped tag's name replaces the input with the cursor at its end;
                // setText also fires the text watcher, which schedules a new search.
                adapter.setOnItemClickListener(new IndividualitySignatureAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, TagsSearchDTO dataBean) {
                        etTag.setText(notNull(dataBean.getName()));
                        etTag.setSelection(etTag.getText().length());
                    }
                });
                // Results are shown only while the input has text; with an empty keyword the list
                // stays hidden even though the adapter is still filled.
                if (dataDTOS != null && dataDTOS.size() > 0) {
                    if (!TextUtils.isEmpty(str)) {
                        tvGussYou.setVisibility(View.VISIBLE);
                        if (null != recyclerView)
                            recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tvGussYou.setVisibility(View.GONE);
                        if (null != recyclerView)
                            recyclerView.setVisibility(View.GONE);
                    }

                    if (null != llEmpty)
                        llEmpty.setVisibility(View.GONE);
                    pageCount = listDTO.getTotalPage();
                    // Page 1 replaces the list and scrolls to the top; later pages are appended to
                    // it.
                    if (1 == page) {
                        adapter.getList().clear();
                        adapter.getList().addAll(dataDTOS);
                        if (null != recyclerView)
                            recyclerView.scrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        if (null != smartRefreshLayout)
                            smartRefreshLayout.finishRefresh();
                    } else {
                        adapter.getList().addAll(dataDTOS);
                        adapter.notifyDataSetChanged();
                        if (null != smartRefreshLayout)
                            smartRefreshLayout.finishLoadMore();
                    }
                } else if (null != smartRefreshLayout) {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 添加标签
     */
    private void requestTags() {
        // Empty or whitespace-only input shows a toast and sends nothing.
        String string = etTag.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            MyToast.show("标签为空");
            return;
        }
        RequestTagsBean requestTagsBean = new RequestTagsBean();
        // The new tag is sent under module "user", while the search looks in "topic".
        requestTagsBean.setModule("user");
        requestTagsBean.setName(notNull(string));
        NetworkClient.getService(MeInterface.class).tags(Global.getAuth(), requestTagsBean).enqueue(new CustomCallback<TagsBean>() {
            @Override
            protected void onSuccess(TagsBean dto) {
                if (dto == null)
                    return;
                // Opens TagActNew with the created tag's id and name; this screen stays open.
                TagActNew.actionStart(CustomTagAct.this, notNull(dto.getId()), notNull(dto.getName()));
            }
        });
    }

    @Override
    protected void initData() {
        // Both requests are queued at once; they update different views, so the order in which
        // they return does not matter.
        page = 1;
        request(page);
        requestTagCreate();
    }

    private void requestTagCreate() {
        NetworkClient.getService(MeInterface.class).tagCreate(Global.getAuth()).enqueue(new CustomCallback<TagCreateDTO>() {
            @Override
            protected void onSuccess(TagCreateDTO dto) {
                if (dto == null)
                    return;
                if (dto.getUser_tag_config() != null) {
                    userTagConfigDTO = dto.getUser_tag_config();
                    tvContent.setText(notNull(userTagConfigDTO.getTips()));
                    tvNum.setText(notNull(userTagConfigDTO.getText_length()));
                    // The text length must parse as an integer or Integer.valueOf throws. Example:
                    // "10" shows 10 in the counter and caps the input at 10 characters.
                    max_count = Integer.valueOf(notNull(userTagConfigDTO.getText_length()));
                    //InputFilter是immutable，只能new出一个新的来
                    etTag.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_count)});
                }
            }
        });
    }

    @Override
    protected void initListener() {
        etTag.addTextChangedListener(myTextWatcher);
        ivDelete.setOnClickListener(v -> {
            // Clearing the text goes through the watcher, which hides this button and schedules a
            // search with an empty keyword.
            etTag.setText("");
        });
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter uses the trimmed text, so leading and trailing spaces are not counted.
            // Example: max_count 10 and input " cat " shows 7.
            String oldStr = s.toString().trim();
            tvNum.setText(String.valueOf(max_count - oldStr.length()));
            if (TextUtils.isEmpty(oldStr)) {
                ivDelete.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
            }
            // Removing the pending run before posting again means only the last change within 500
            // ms starts a search.
            if (myRunnable != null) {
                //从消息队列中移除
                myHandler.removeCallbacks(myRunnable);
            }
            myHandler.postDelayed(myRunnable, DELAY_MILLIS);
        }
    }

    /**
     * Only postDelayed of myRunnable is used on this handler; no messages are sent to it in this
     * class.
     */
    private class MyHandler extends Handler {

        public MyHandler(Activity activity) {
            // Writes the outer activity's weakReference field, which myRunnable and handleMessage
            // read.
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null)
                return;
        }
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        // Fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending runnable and all other callbacks keeps a debounced search from
        // running after the screen is destroyed.
        if (myHandler != null) {
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
