/*
 * Shows a messages screen with a three-column grid of message categories on top and three paged
 * notification lists below it: interactions, dynamic updates and system notices. initView starts
 * the category request and wires each list's adapter, pull-to-refresh and load-more listeners, and
 * initData loads the first page of the interaction list. Tapping category id "1", "2" or "3"
 * reloads that list from page 1 and shows only its refresh layout. Each list keeps its own current
 * page and total-page count, and the load-more listener compares the two before asking for the
 * next page of 20. Tapping an item opens a detail screen chosen by a type string and marks the
 * notification read; on success the categories are fetched again, so the unread total is summed
 * and posted over EventBus once more.
 */
package com.talnelor.upet.ui.act.msg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.event.MessageTotalUnreadCountEvent;
import com.talnelor.upet.dto.response.msg.NotificationsCategoryDTO;
import com.talnelor.upet.dto.response.msg.NotificationsDynamicDTO;
import com.talnelor.upet.dto.response.msg.NotificationsInteractionDTO;
import com.talnelor.upet.dto.response.msg.NotificationsSystemInformsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MsgInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.circle.TopicDetailAct;
import com.talnelor.upet.ui.act.home.adopt.AdoptDetailAct;
import com.talnelor.upet.ui.act.home.looks.LooksDetailAct;
import com.talnelor.upet.ui.act.home.petmatch.PetMatchDetailAct;
import com.talnelor.upet.ui.act.home.questionanswers.QuestionAnswersDetailAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.me.setting.MyBillAct;
import com.talnelor.upet.ui.adapter.msg.DynamicAdapter;
import com.talnelor.upet.ui.adapter.msg.InteractiveAdapter;
import com.talnelor.upet.ui.adapter.msg.LayoutMsgTopAdapter;
import com.talnelor.upet.ui.adapter.msg.SystemInformsAdapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment behind the messages layout, holding the category grid and the three notification lists.
 * Each list has its own adapter, page counters and empty-state view, which are touched only by
 * that list's request method and listeners.
 */
public class MessageSubFrag extends BaseFragment {

    /**
     * Log tag, used when logging the running unread total in the category callback.
     */
    private static final String TAG = "MessageSubFrag";

    /**
     * Row that opens MyPriseCommentCollectAct when tapped; the listener is set in initListener.
     */
    @BindView(R.id.ll_msg_top_more)
    LinearLayout ll_msg_top_more;
    /**
     * Category grid, filled from the category response with three columns per row.
     */
    @BindView(R.id.recyclerView_msg_top)
    RecyclerView recyclerViewMsgTop;

    @BindView(R.id.layout_msg)
    LinearLayout layoutMsg;

    /**
     * Interaction list group: a refresh layout around the list, plus an empty view and its text.
     * These are shown or hidden together by requestInteractive and setMsgBottomListStatus.
     */
    @BindView(R.id.smartRefreshLayout_interactive)
    SmartRefreshLayout smartRefreshLayoutInteractive;
    @BindView(R.id.recyclerView_interactive)
    RecyclerView recyclerViewInteractive;
    @BindView(R.id.ll_empty_interactive)
    LinearLayout llEmptyInteractive;
    @BindView(R.id.tv_empty_interactive)
    TextView tvEmptyInteractive;

    /**
     * Dynamic-message list group, laid out and used the same way as the interaction group.
     */
    @BindView(R.id.smartRefreshLayout_dynamic)
    SmartRefreshLayout smartRefreshLayoutDynamic;
    @BindView(R.id.recyclerView_dynamic)
    RecyclerView recyclerViewDynamic;
    @BindView(R.id.ll_empty_dynamic)
    LinearLayout llEmptyDynamic;
    @BindView(R.id.tv_empty_dynamic)
    TextView tvEmptyDynamic;

    /**
     * System-notice list group, laid out and used the same way as the other two groups.
     */
    @BindView(R.id.smartRefreshLayout_system_informs)
    SmartRefreshLayout smartRefreshLayoutSystemInforms;
    @BindView(R.id.recyclerView_system_informs)
    RecyclerView recyclerViewSystemInforms;
    @BindView(R.id.ll_empty_system_informs)
    LinearLayout llEmptySystemInforms;
    @BindView(R.id.tv_empty_system_informs)
    TextView tvEmptySystemInforms;

    /**
     * Adapters whose getList() is cleared and filled in place by the request callbacks, followed
     * by notifyDataSetChanged to redraw the whole list.
     */
    private LayoutMsgTopAdapter layoutMsgTopAdapter;
    private InteractiveAdapter interactiveAdapter;
    private DynamicAdapter dynamicAdapter;
    private SystemInformsAdapter systemInformsAdapter;

    /**
     * Sum of the per-category unread counts from the latest category response; it is reset to 0
     * before each new sum.
     */
    private int total_unread_count = 0;

    /**
     * Page last requested for system notices, and the total page count reported by the server.
     * Both start at 1, so load-more does nothing until a non-empty response sets a larger total.
     */
    private int pageSystemInforms = 1;
    private int pageCountSystemInforms = 1;

    /**
     * Paging state for dynamic messages; it follows the same rules as the system-notice pair.
     */
    private int pageDynamic = 1;
    private int pageCountDynamic = 1;

    /**
     * Paging state for interaction messages; it follows the same rules as the system-notice pair.
     */
    private int pageInteractive = 1;
    private int pageCountInteractive = 1;

    /**
     * Layout inflated by the base fragment; the bound views above come from it.
     */
    @Override
    protected int setContentView() {
        return R.layout.layout_msg;
    }

    /**
     * The category request is enqueued before layoutMsgTopAdapter is assigned. Its success handler
     * uses that adapter, so this relies on the response arriving after this method has finished.
     */
    @Override
    protected void initView() {
        requestNotificationsCategory();

        layoutMsgTopAdapter = new LayoutMsgTopAdapter(getActivity());
        // Three categories per row in the top grid.
        recyclerViewMsgTop.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewMsgTop.setAdapter(layoutMsgTopAdapter);

        // Sets up the three bottom lists; their data is requested later, on refresh, on category
        // taps or in initData.
        initMsgAdapter();
    }

    /**
     * 二级MsgFrag 互动消息，动态消息，系统通知消息适配
     */
    private void initMsgAdapter() {
        //互动消息
        interactiveAdapter = new InteractiveAdapter(getActivity());
        // Interaction list: vertical list, with refresh and load-more handlers that share
        // pageInteractive.
        recyclerViewInteractive.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewInteractive.setAdapter(interactiveAdapter);
        // Pull-to-refresh always restarts at page 1. The page-1 branch of the callback then
        // replaces the list and calls finishRefresh.
        smartRefreshLayoutInteractive.setOnRefreshListener(refreshlayout -> {
            pageInteractive = 1;
            requestInteractive(pageInteractive);
        });
        // Load-more is skipped while a refresh is running, so a page-1 reload and a next-page
        // request are not in flight together.
        smartRefreshLayoutInteractive.setOnLoadMoreListener(refreshLayout -> {
            if (smartRefreshLayoutInteractive.isRefreshing()){
                return;
            }
            // Asks for the next page only while pages remain. For example, at page 2 of 3 it
            // requests page 3; at page 3 of 3 it only stops the load-more animation, without a
            // request.
            if (pageInteractive < pageCountInteractive){
                pageInteractive++;
                requestInteractive(pageInteractive);
            }else {
                smartRefreshLayoutInteractive.finishLoadMore();
            }
        });
        // The empty-state text is fixed here; the empty view stays hidden until a page-1 response
        // comes back empty.
        tvEmptyInteractive.setText("没有互动消息~");
        llEmptyInteractive.setVisibility(View.GONE);

        //动态消息
        dynamicAdapter = new DynamicAdapter(getActivity());
        // Dynamic list: same refresh and load-more rules as the interaction list, driven by
        // pageDynamic and pageCountDynamic.
        recyclerViewDynamic.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewDynamic.setAdapter(dynamicAdapter);
        smartRefreshLayoutDynamic.setOnRefreshListener(refreshlayout -> {
            pageDynamic = 1;
            requestDynamic(pageDynamic);
        });
        // Refresh takes priority over load-more, and a request goes out only while pageDynamic is
        // below the reported total.
        smartRefreshLayoutDynamic.setOnLoadMoreListener(refreshLayout -> {
            if (smartRefreshLayoutDynamic.isRefreshing()){
                return;
            }
            if (pageDynamic < pageCountDynamic){
                pageDynamic++;
                requestDynamic(pageDynamic);
            }else {
                smartRefreshLayoutDynamic.finishLoadMore();
            }
        });
        // Empty view hidden until requestDynamic gets an empty first page.
        tvEmptyDynamic.setText("没有动态消息~");
        llEmptyDynamic.setVisibility(View.GONE);

        //系统通知消息
        systemInformsAdapter = new SystemInformsAdapter(getActivity());
        // System-notice list: same refresh and load-more rules, driven by pageSystemInforms and
        // pageCountSystemInforms.
        recyclerViewSystemInforms.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewSystemInforms.setAdapter(systemInformsAdapter);
        smartRefreshLayoutSystemInforms.setOnRefreshListener(refreshlayout -> {
            pageSystemInforms = 1;
            requestSystemInforms(pageSystemInforms);
        });
        // With the initial total of 1, load-more only stops its animation until a response reports
        // more pages.
        smartRefreshLayoutSystemInforms.setOnLoadMoreListener(refreshLayout -> {
            if (smartRefreshLayoutSystemInforms.isRefreshing()){
                return;
            }
            if (pageSystemInforms < pageCountSystemInforms){
                pageSystemInforms++;
                requestSystemInforms(pageSystemInforms);
            }else {
                smartRefreshLayoutSystemInforms.finishLoadMore();
            }
        });
        // Empty view hidden until requestSystemInforms gets an empty first page.
        tvEmptySystemInforms.setText("没有系统通知消息~");
        llEmptySystemInforms.setVisibility(View.GONE);

    }

    /**
     * Only the interaction list is fetched at start. The other two are fetched when their category
     * is tapped or their list is pulled to refresh.
     */
    @Override
    protected void initData() {
        pageInteractive = 1;
        requestInteractive(pageInteractive);
    }

    /**
     * Opens the comment/collect screen from the top "more" row.
     */
    @Override
    protected void initListener() {
        ll_msg_top_more.setOnClickListener(view -> MyPriseCommentCollectAct.actionStart(getActivity()));
    }

    /**
     * 请求各消息分类及其未读数量
     */
    private void requestNotificationsCategory() {
        // On a non-null response with at least one category, replaces the grid's contents, sums
        // the unread counts and posts the total. A null or empty response changes nothing: the
        // grid, the stored total and the item-click listener stay as they were, and no event is
        // posted.
        NetworkClient.getService(MsgInterface.class).notificationsCategory(Global.getAuth())
                .enqueue(new CustomCallback<NotificationsCategoryDTO>() {
                    @Override
                    protected void onSuccess(NotificationsCategoryDTO notificationsCategoryDTO) {
                        if (notificationsCategoryDTO != null && notificationsCategoryDTO.getCategory() != null
                                && notificationsCategoryDTO.getCategory().size() > 0){
                            // The grid list is replaced wholesale, not merged, so stale categories
                            // disappear.
                            layoutMsgTopAdapter.getList().clear();
                            layoutMsgTopAdapter.getList().addAll(notificationsCategoryDTO.getCategory());
                            layoutMsgTopAdapter.notifyDataSetChanged();

                            // Reset before summing, because this runs again after every successful
                            // mark-read. Without the reset the totals would pile up.
                            total_unread_count = 0;
                            for (int i = 0; i < notificationsCategoryDTO.getCategory().size(); i++) {
                                // Each unread count arrives as a string and is parsed with
                                // Integer.valueOf. For example, counts "2", "0" and "5" give 7. A
                                // value that is not a decimal integer throws
                                // NumberFormatException, which ends the callback before the event
                                // is posted.
                                total_unread_count += Integer.valueOf(notificationsCategoryDTO.getCategory().get(i).getUnread_count());
                                LogUtils.e(TAG, "total_unread_count = " + total_unread_count);
                            }
                            //eventBus发送消息总未读数量
                            EventBus.getDefault().post(new MessageTotalUnreadCountEvent(total_unread_count));

                            // The click listener is installed again on every successful category
                            // response. It reads no response data, so each replacement behaves the
                            // same.
                            layoutMsgTopAdapter.setOnItemClickListener(new LayoutMsgTopAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, NotificationsCategoryDTO.CategoryDTO dataBean) {
                                    // Marks the tapped category as the selected one in the grid
                                    // adapter before reloading the matching list.
                                    layoutMsgTopAdapter.setDefaultPosition(position);

                                    // Category ids are compared as strings. Ids other than "1",
                                    // "2" and "3" only change the highlight and load nothing.
                                    switch (dataBean.getId()){
                                        case "1":
                                            pageInteractive = 1;
                                            requestInteractive(pageInteractive);
                                            // The request is only enqueued, so the layout is
                                            // switched at once and shows the old rows until the
                                            // response replaces them.
                                            setMsgBottomListStatus(smartRefreshLayoutInteractive);
                                            break;
                                        case "2":
                                            pageDynamic = 1;
                                            requestDynamic(pageDynamic);
                                            setMsgBottomListStatus(smartRefreshLayoutDynamic);
                                            break;
                                        case "3":
                                            pageSystemInforms = 1;
                                            requestSystemInforms(pageSystemInforms);
                                            setMsgBottomListStatus(smartRefreshLayoutSystemInforms);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取系统通知列表
     */
    private void requestSystemInforms(int page) {
        // Query for one page of system notices, 20 per page, with category_id "3". Every value is
        // sent as a string.
        Map<String, Object> options = new HashMap<>();
        options.put("page", String.valueOf(page));
        options.put("per_page", "20");
        options.put("category_id", "3");

        NetworkClient.getService(MsgInterface.class).notificationsSystemInforms(Global.getAuth(), options)
                .enqueue(new CustomCallback<BasePageDTO<NotificationsSystemInformsDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<NotificationsSystemInformsDTO> notificationsSystemInformsDTOBasePageDTO) {

                        // A null page returns before any list, view or refresh/load-more animation
                        // is changed.
                        if (notificationsSystemInformsDTOBasePageDTO == null) return;

                        List<NotificationsSystemInformsDTO> list = notificationsSystemInformsDTOBasePageDTO.getList();
                        // An empty first page clears the list and stops both animations, since
                        // this can follow either a refresh or a category tap. It then swaps the
                        // list for the empty view. An empty later page falls through to the final
                        // else instead.
                        if ((list == null || list.size() == 0) && 1 == page) {
                            systemInformsAdapter.getList().clear();
                            systemInformsAdapter.notifyDataSetChanged();
                            smartRefreshLayoutSystemInforms.finishRefresh();
                            smartRefreshLayoutSystemInforms.finishLoadMore();
                            recyclerViewSystemInforms.setVisibility(View.GONE);
                            llEmptySystemInforms.setVisibility(View.VISIBLE);
                            return;
                        }

                        // The listener is installed again on each non-empty response; it reads
                        // only the tapped item, not this response.
                        systemInformsAdapter.setOnItemClickListener(new SystemInformsAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position, NotificationsSystemInformsDTO dataBean) {
                                // Items without a module do nothing when tapped. Items with one
                                // open their detail screen, and then the read request is enqueued.
                                if (dataBean.getModule() != null){
                                    toDetailByType(StringUtils.notNull(dataBean.getModule().getType()),
                                            StringUtils.notNull(dataBean.getModule().getId()));
                                    requestReadNotifications(dataBean);
                                    return;
                                }
                            }
                        });

                        // Any non-empty page makes the list visible again, because an earlier
                        // empty first page may have hidden it.
                        if (list != null && list.size() > 0){
                            recyclerViewSystemInforms.setVisibility(View.VISIBLE);
                            llEmptySystemInforms.setVisibility(View.GONE);
                            // The total page count is updated only from non-empty pages, and the
                            // load-more listener compares against it.
                            pageCountSystemInforms = notificationsSystemInformsDTOBasePageDTO.getTotalPage();

                            // Page 1 replaces the rows and scrolls to the top, so a reload does
                            // not leave the list scrolled into old data.
                            if (1 == page){
                                //第一页为刷新，此时清空原列表
                                systemInformsAdapter.getList().clear();
                                systemInformsAdapter.getList().addAll(list);
                                recyclerViewSystemInforms.scrollToPosition(0);
                                systemInformsAdapter.notifyDataSetChanged();
                                smartRefreshLayoutSystemInforms.finishRefresh();
                            }else {
                                //否则为加载更多
                                systemInformsAdapter.getList().addAll(list);
                                systemInformsAdapter.notifyDataSetChanged();
                                smartRefreshLayoutSystemInforms.finishLoadMore();
                            }
                        }else {
                            // An empty later page only stops the load-more animation. The page
                            // counter keeps the value the listener already incremented.
                            smartRefreshLayoutSystemInforms.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * 获取动态消息列表
     */
    private void requestDynamic(int page) {
        // Query for one page of dynamic messages, 20 per page, with category_id "2". The callback
        // follows the same empty, refresh and append rules as requestSystemInforms.
        Map<String, Object> options = new HashMap<>();
        options.put("page", String.valueOf(page));
        options.put("per_page", "20");
        options.put("category_id", "2");

        NetworkClient.getService(MsgInterface.class).notificationsDynamic(Global.getAuth(), options)
                .enqueue(new CustomCallback<BasePageDTO<NotificationsDynamicDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<NotificationsDynamicDTO> notificationsDynamicDTOBasePageDTO) {

                        if (notificationsDynamicDTOBasePageDTO == null) return;

                        List<NotificationsDynamicDTO> list = notificationsDynamicDTOBasePageDTO.getList();
                        if ((list == null || list.size() == 0) && 1 == page) {
                            dynamicAdapter.getList().clear();
                            dynamicAdapter.notifyDataSetChanged();
                            smartRefreshLayoutDynamic.finishRefresh();
                            smartRefreshLayoutDynamic.finishLoadMore();
                            recyclerViewDynamic.setVisibility(View.GONE);
                            llEmptyDynamic.setVisibility(View.VISIBLE);
                            return;
                        }

                        // Dynamic items have two tap targets. The header opens the home page of
                        // the item's user by id, and the body opens the module's detail screen and
                        // marks the item read.
                        dynamicAdapter.setOnItemClickListener(new DynamicAdapter.OnItemClickListener() {
                            @Override
                            public void onHeaderClick(int position, NotificationsDynamicDTO dataBean) {
                                PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getUser().getId()));
                            }

                            @Override
                            public void onClickDetail(int position, NotificationsDynamicDTO dataBean) {
                                // Without a module, a body tap does nothing and the item stays
                                // unread.
                                if (dataBean.getModule() != null){
                                    toDetailByType(StringUtils.notNull(dataBean.getModule().getType()),
                                            StringUtils.notNull(dataBean.getModule().getId()));
                                    requestReadNotifications(dataBean);
                                    return;
                                }
                            }
                        });

                        // A non-empty page shows the list, stores the total page count, and then
                        // replaces or appends depending on whether page is 1.
                        if (list != null && list.size() > 0){
                            recyclerViewDynamic.setVisibility(View.VISIBLE);
                            llEmptyDynamic.setVisibility(View.GONE);
                            pageCountDynamic = notificationsDynamicDTOBasePageDTO.getTotalPage();

                            if (1 == page){
                                //第一页为刷新，此时清空原列表
                                dynamicAdapter.getList().clear();
                                dynamicAdapter.getList().addAll(list);
                                recyclerViewDynamic.scrollToPosition(0);
                                dynamicAdapter.notifyDataSetChanged();
                                smartRefreshLayoutDynamic.finishRefresh();
                            }else {
                                //否则为加载更多
                                dynamicAdapter.getList().addAll(list);
                                dynamicAdapter.notifyDataSetChanged();
                                smartRefreshLayoutDynamic.finishLoadMore();
                            }
                        }else {
                            // An empty later page only ends the load-more animation.
                            smartRefreshLayoutDynamic.finishLoadMore();
                        }

                    }
                });
    }

    /**
     * 获取互动消息列表
     */
    private void requestInteractive(int page) {
        // Query for one page of interaction messages, 20 per page, with category_id "1". The
        // callback follows the same rules as the other two list requests.
        Map<String, Object> options = new HashMap<>();
        options.put("page", String.valueOf(page));
        options.put("per_page", "20");
        options.put("category_id", "1");

        NetworkClient.getService(MsgInterface.class).notificationsInteraction(Global.getAuth(), options)
                .enqueue(new CustomCallback<BasePageDTO<NotificationsInteractionDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<NotificationsInteractionDTO> notificationsInteractionDTOBasePageDTO) {

                        if (notificationsInteractionDTOBasePageDTO == null) return;

                        List<NotificationsInteractionDTO> list = notificationsInteractionDTOBasePageDTO.getList();
                        if ((list == null || list.size() == 0) && 1 == page) {
                            interactiveAdapter.getList().clear();
                            interactiveAdapter.notifyDataSetChanged();
                            smartRefreshLayoutInteractive.finishRefresh();
                            smartRefreshLayoutInteractive.finishLoadMore();
                            recyclerViewInteractive.setVisibility(View.GONE);
                            llEmptyInteractive.setVisibility(View.VISIBLE);
                            return;
                        }

                        interactiveAdapter.setOnItemClickListener(new InteractiveAdapter.OnItemClickListener() {
                            @Override
                            public void onHeaderClick(int position, NotificationsInteractionDTO dataBean) {
                                // A header tap opens the home page of the item's receive_user.
                                PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getReceive_user().getId()));
                            }

                            @Override
                            public void onClickDetail(int position, NotificationsInteractionDTO dataBean) {
                                // Interaction items take their detail type and id from topic, not
                                // module. Without a topic, a tap does nothing.
                                if (dataBean.getTopic() != null){
                                    toDetailByType(StringUtils.notNull(dataBean.getTopic().getType()),
                                            StringUtils.notNull(dataBean.getTopic().getId()));
                                    requestReadNotifications(dataBean);
                                    return;
                                }
                            }
                        });

                        // A non-empty page shows the list, stores the total page count, and then
                        // replaces or appends depending on whether page is 1.
                        if (list != null && list.size() > 0){
                            recyclerViewInteractive.setVisibility(View.VISIBLE);
                            llEmptyInteractive.setVisibility(View.GONE);
                            pageCountInteractive = notificationsInteractionDTOBasePageDTO.getTotalPage();

                            if (1 == page){
                                //第一页为刷新，此时清空原列表
                                interactiveAdapter.getList().clear();
                                interactiveAdapter.getList().addAll(list);
                                recyclerViewInteractive.scrollToPosition(0);
                                interactiveAdapter.notifyDataSetChanged();
                                smartRefreshLayoutInteractive.finishRefresh();
                            }else {
                                //否则为加载更多
                                interactiveAdapter.getList().addAll(list);
                                interactiveAdapter.notifyDataSetChanged();
                                smartRefreshLayoutInteractive.finishLoadMore();
                            }
                        }else {
                            // An empty later page only ends the load-more animation.
                            smartRefreshLayoutInteractive.finishLoadMore();
                        }

                    }
                });
    }

    /**
     * 跳转到详情页
     */
    private void toDetailByType(String type, String id){
        // Maps a type string to a detail screen, passing id to all but billDetail, which opens the
        // bill screen with no id. Types not listed here open nothing.
        switch (StringUtils.notNull(type)){
            case "billDetail":
                MyBillAct.actionStart(getActivity());
                break;
            case "qa":
                QuestionAnswersDetailAct.actionStart(getActivity(), StringUtils.notNull(id));
                break;
            case "look":
                LooksDetailAct.actionStart(getActivity(), StringUtils.notNull(id));
                break;
            case "adopt":
                AdoptDetailAct.actionStart(getActivity(), StringUtils.notNull(id));
                break;
            case "breed":
                PetMatchDetailAct.actionStart(getActivity(), StringUtils.notNull(id));
                break;
            case "topic":
                TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(id));
                break;
            case "user_home":
                PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(id));
                break;
            default:
                break;
        }
    }

    /**
     * 将通知标为已读
     */
    private void requestReadNotifications(NotificationsSystemInformsDTO dataBean) {
        // Sends the item's notification id to the read endpoint. Only success is handled: the item
        // is flagged read in place, the whole list is redrawn, and the categories are fetched
        // again so the grid counts and the posted total update. On failure the item keeps its
        // unread state on screen.
        NetworkClient.getService(MsgInterface.class).readNotifications(Global.getAuth(),
                StringUtils.notNull(dataBean.getNotification_id()))
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(Object response) {
                        dataBean.setIs_read(true);
                        systemInformsAdapter.notifyDataSetChanged();
                        requestNotificationsCategory();//刷新头部tab的未读数量
                    }
                });
    }
    /**
     * Same read flow for a dynamic item; it redraws the dynamic list on success.
     */
    private void requestReadNotifications(NotificationsDynamicDTO dataBean) {
        NetworkClient.getService(MsgInterface.class).readNotifications(Global.getAuth(),
                StringUtils.notNull(dataBean.getNotification_id()))
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(Object response) {
                        dataBean.setIs_read(true);
                        dynamicAdapter.notifyDataSetChanged();
                        requestNotificationsCategory();//刷新头部tab的未读数量
                    }
                });
    }
    /**
     * Same read flow for an interaction item; it redraws the interaction list on success.
     */
    private void requestReadNotifications(NotificationsInteractionDTO dataBean) {
        NetworkClient.getService(MsgInterface.class).readNotifications(Global.getAuth(),
                StringUtils.notNull(dataBean.getNotification_id()))
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(Object response) {
                        dataBean.setIs_read(true);
                        interactiveAdapter.notifyDataSetChanged();
                        requestNotificationsCategory();//刷新头部tab的未读数量
                    }
                });
    }

    /**
     * Hides all three refresh layouts first and then shows the one passed in, so the passed layout
     * ends visible. Passing a layout other than these three fields leaves all three hidden.
     */
    private void setMsgBottomListStatus(SmartRefreshLayout smartRefreshLayout) {
        smartRefreshLayoutDynamic.setVisibility(View.GONE);
        smartRefreshLayoutInteractive.setVisibility(View.GONE);
        smartRefreshLayoutSystemInforms.setVisibility(View.GONE);
        smartRefreshLayout.setVisibility(View.VISIBLE);
    }

}
