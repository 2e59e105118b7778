/*
 * Shows one post in detail: its author, text, pet fields, image carousel and favorite state, plus
 * a paged list of replies with nested sub-replies. initData starts two independent requests.
 * requestLooksDetail fills the header and sets uid, isMe and the share fields, which the click
 * handlers read later. request(page) fills the adapter's list. Every reply action (add, delete,
 * like, load more sub-replies) edits that list in place and then notifies the adapter, or reloads
 * from page 1. The dialogs are created on first use, reused on each later tap, and dismissed and
 * cleared in onDestroy.
 */
package com.talnelor.upet.ui.act.home.looks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.home.AddBreedsRepliesRequestDTO;
import com.talnelor.upet.dto.response.home.LooksDetailDTO;
import com.talnelor.upet.dto.response.home.deal.LooksRepliesDTONew;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.home.ShareSavePicAct;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.home.looks.LookDetailAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.ReportDialog;
import com.talnelor.upet.ui.dialog.SharePreSaveDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.qs.ReleaseCommentDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LooksDetailAct extends BaseActivity {
    /**
     * Fields marked with BindView are assigned by ButterKnife.bind in onCreate and stay null until
     * that call has run.
     */
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_my_title)
    TextView tvMyTitle;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;

    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_current_pic)
    TextView tvCurrentPic;
    @BindView(R.id.tv_total_pic)
    TextView tvTotalPic;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_prise_status)
    ImageView ivPriseStatus;

    @BindView(R.id.tv_prise_num)
    TextView tvPriseNum;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * The activity changes this adapter's backing list directly from its network callbacks, and
     * follows each change with a notify call so the RecyclerView redraws.
     */
    private LookDetailAdapter adapter;
    /**
     * Post id taken from the launch intent in initView. It is the path key for the detail,
     * replies, delete, favorite and add-reply requests on this screen.
     */
    private String id="";
    /**
     * page is the last top-level reply page requested. pageCount is the total page count from the
     * last non-empty response. Load-more only sends a request while page < pageCount; with
     * pageCount 3 and page 3 it just finishes the load-more.
     */
    private int page = 1;
    private int pageCount = 1;
    /**
     * Created on the first comment tap and reused for each later one, so only one input dialog
     * instance exists per activity.
     */
    private ReleaseCommentDialog releaseCommentDialog;

    private CustomDialog customDialog;

    /**
     * Author id of the post, set when the detail response has a user block. Until then it is
     * empty, and the header, chat and report actions would pass an empty id.
     */
    private String uid="";
    private ImgDialog imgDialog;
    private ReportDialog reportDialog;
    private SharePreSaveDialog shareDialog;
    /**
     * Share payload copied from the detail response's share block. If that block is absent these
     * keep their earlier values, which start as null.
     */
    private String title, description, img_url, download_url;
    /**
     * True when the post author is the signed-in user. It hides the chat button and sends a header
     * tap to the user's own tab instead of a profile page.
     */
    private boolean isMe = false;

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_ani_nickname)
    TextView tvAniNickname;
    @BindView(R.id.tv_ani_time)
    TextView tvAniTime;
    @BindView(R.id.tv_ani_address)
    TextView tvAniAddress;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_total_comment)
    TextView tvTotalComment;

    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_prise)
    LinearLayout llPrise;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.ll_share)
    LinearLayout llShare;

    /**
     * Launch helper. The extra key "id" must match the key initView reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, LooksDetailAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Read before any request is made, because request and requestLooksDetail both put this id
        // in the URL.
        id = StringUtils.notNull(getIntent().getStringExtra("id"));
        topBar.hideTopBar();
        adapter = new LookDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // In these callbacks pos is the index of the top-level row in adapter.getList(). The add
        // and delete paths later use it to reach that row.
        adapter.setOnItemClickListener(new LookDetailAdapter.OnItemClickListener() {
            @Override
            public void onClickHeader(int pos, LooksRepliesDTONew dataBean) {
                // Tapping your own avatar opens MainAct on tab 4. Any other user opens their
                // personal home page.
                if(StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())){
                    MainAct.actionStart(LooksDetailAct.this,4);
                }else{
                    PersonalHomePageAct.actionStart(LooksDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClick(int pos, LooksRepliesDTONew dataBean) {
                // Replying to a top-level reply puts the author's nickname after a reply prefix as
                // the hint. It passes that reply's own id as reply_id and pos, so a successful
                // child reply is inserted into this row.
                requestAddReplies("回复："+StringUtils.notNull(dataBean.getUser().getNickname()),
                        StringUtils.notNull(dataBean.getUser().getId()),
                        StringUtils.notNull(dataBean.getId()),
                        false,pos);
            }

            @Override
            public void onLongClick(int pos, LooksRepliesDTONew dataBean) {
                // A long press on a top-level reply asks for confirmation and then deletes it.
                // isParent true lets the success path remove the row by id without a reload.
                requestDeleteReplies(pos,StringUtils.notNull(dataBean.getId()),true);
            }

            @Override
            public void onClickOperate(int pos, LooksRepliesDTONew dataBean) {
                requestLikeReply(dataBean);
            }

            // For a sub-reply, reply_id comes from getReply_id, not from the sub-reply's own id.
            // requestCommentReply uses the same field to fetch a thread's sub-replies.
            @Override
            public void onClickSub(int pos, int subPos, LooksRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                requestAddReplies("回复："+StringUtils.notNull(dataBean.getUser().getNickname()),
                        StringUtils.notNull(dataBean.getUser().getId()),
                        StringUtils.notNull(dataBean.getReply_id()),
                        false,pos);
            }

            @Override
            public void onLongClickSub(int pos, LooksRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // Deleting a sub-reply passes isParent false, so success reloads the whole list
                // from page 1.
                requestDeleteReplies(pos, StringUtils.notNull(dataBean.getId()), false);
            }

            @Override
            public void onClickHeaderSub(int pos, LooksRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                if(StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())){
                    MainAct.actionStart(LooksDetailAct.this,4);
                }else{
                    PersonalHomePageAct.actionStart(LooksDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClickOperateSub(int parentPos, int pos, LooksRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                requestLikeReply(dataBean);
            }

            @Override
            public void onClickOperateMore(int parentPos, int pos, LooksRepliesDTONew parentData, LooksRepliesDTONew.ReplyListDTO.ListDTO childData) {
                // The "more" control under a thread fetches the next batch of that thread's
                // sub-replies into row parentPos.
                requestCommentReply(parentPos,parentData,childData);
            }
        });

        // Pull-to-refresh always restarts from page 1. The response handler then replaces the list
        // instead of appending to it.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // A load-more that fires during a refresh is dropped, so page can't be bumped past 1
            // while the page-1 reload is still running.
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

        // The empty-state text and icon are set once here. The response handlers only toggle
        // llEmpty's visibility.
        tvEmpty.setText("快给他写评论吧，吆喝的很累啦～");
        ivEmpty.setBackgroundResource(R.drawable.ic_empty_comment);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Both requests run independently and may return in either order. Neither one reads the
        // other's result.
        page = 1;
        request(page);
        requestLooksDetail();
    }

    @Override
    protected int setContentView() {
        return R.layout.act_looks_detail;
    }

    /**
     * Fetches one page of 20 top-level replies. Page 1 replaces the adapter list, a later page is
     * appended, and the refresh or load-more spinner is finished to match.
     */
    private void request(int page){
        Map<String,Object> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        params.put("per_page","20");
        NetworkClient.getService(HomeInterface.class).looksReplies(Global.getAuth(),id,params)
                .enqueue(new CustomCallback<BasePageDTO<LooksRepliesDTONew>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<LooksRepliesDTONew> o) {
                        // A null body returns before any list or spinner change.
                        if(o == null) return;
                        List<LooksRepliesDTONew> list = o.getList();
                        // A null or empty list only counts as "no comments" on page 1, which
                        // clears everything and shows the empty view; a null or empty later page
                        // only finishes the load-more and changes nothing else.
                        if((list == null || list.size() == 0) && page == 1){
                            tvTotalComment.setText("0");
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            if(smartRefreshLayout != null){
                                smartRefreshLayout.finishRefresh();
                            }
                            if(recyclerView != null){
                                recyclerView.setVisibility(View.GONE);
                            }
                            if(llEmpty != null){
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(list != null && list.size() > 0){
                                // The count shown is the number of replies loaded so far, not a
                                // server total. Page 1 with 20 items shows 20; page 2 adding 7 to
                                // 20 loaded shows 27.
                                tvTotalComment.setText(""+(page == 1 ? list.size() : adapter.getList().size() + list.size()));
                                if(recyclerView != null){
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                if(llEmpty != null){
                                    llEmpty.setVisibility(View.GONE);
                                }

                                // pageCount is only updated from non-empty pages, so an empty
                                // later page leaves the previous limit in place.
                                pageCount = o.getTotalPage();
                                if (page == 1) {
                                    adapter.getList().clear();
                                    adapter.getList().addAll(list);
                                    if(recyclerView != null){
                                        // Scrolling back to the top after a page-1 load keeps a
                                        // refresh from leaving the view partway down the new list.
                                        recyclerView.scrollToPosition(0);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if(smartRefreshLayout != null){
                                        smartRefreshLayout.finishRefresh();
                                    }
                                } else {
                                    adapter.getList().addAll(list);
                                    adapter.notifyDataSetChanged();
                                    if(smartRefreshLayout != null){
                                        smartRefreshLayout.finishLoadMore();
                                    }
                                }
                            }else if(smartRefreshLayout != null){
                                // An empty or null later page only stops the load-more spinner.
                                // The list and counts stay as they were.
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Requests sub-replies for one thread, 5 per page, using the page number stored in the
     * parent's reply_list. On success the batch is appended to that row and only that row is
     * redrawn.
     */
    private void requestCommentReply(int parentPos, LooksRepliesDTONew parentData, LooksRepliesDTONew.ReplyListDTO.ListDTO childData){
        Map<String,Object> params = new HashMap<>();
        params.put("page",String.valueOf(parentData.getReply_list().getCurrentPage()));
        params.put("per_page","5");
        NetworkClient.getService(HomeInterface.class).commentReplyLooks(Global.getAuth(),StringUtils.notNull(childData.getReply_id()),params)
                .enqueue(new CustomCallback<LooksRepliesDTONew.ReplyListDTO>() {
                    @Override
                    protected void onSuccess(LooksRepliesDTONew.ReplyListDTO replyListDTO) {
                        List<LooksRepliesDTONew.ReplyListDTO.ListDTO> list = replyListDTO.getList();
                        // The stored page advances only while more pages remain. With current 1
                        // and total 3 it becomes 2, so the next tap asks for page 2.
                        if(replyListDTO.getCurrentPage() < replyListDTO.getTotalPage()){
                            adapter.getList().get(parentPos).getReply_list().setCurrentPage(replyListDTO.getCurrentPage() + 1);
                        }
                        // remain_total is copied from the response, so the row can show how many
                        // sub-replies are still unloaded.
                        adapter.getList().get(parentPos).getReply_list().setRemain_total(replyListDTO.getRemain_total());
                        adapter.getList().get(parentPos).getReply_list().getList().addAll(list);
                        adapter.notifyItemChanged(parentPos);
                    }
                });
    }

    /**
     * Takes either a top-level reply or a sub-reply as Object and sends likeReply with that item's
     * own id. A top-level reply sets reply_id and falls through to it; a sub-reply's id replaces
     * it.
     */
    private void requestLikeReply(Object dataBean){
        String reply_id = dataBean instanceof LooksRepliesDTONew ?
                StringUtils.notNull(((LooksRepliesDTONew) dataBean).getId()) : "";

        String child_reply_id = dataBean instanceof LooksRepliesDTONew.ReplyListDTO.ListDTO ?
                StringUtils.notNull(((LooksRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getId()) : reply_id;

        NetworkClient.getService(HomeInterface.class).likeReply(Global.getAuth(), child_reply_id)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The server call only toggles, so the like is flipped locally on success.
                        // is_like true with 4 likes becomes false with 3; false with 4 becomes
                        // true with 5.
                        if(dataBean instanceof LooksRepliesDTONew){
                            if(((LooksRepliesDTONew) dataBean).isIs_like()){
                                ((LooksRepliesDTONew) dataBean).setIs_like(false);
                                ((LooksRepliesDTONew) dataBean).setLike_count(((LooksRepliesDTONew) dataBean).getLike_count()-1);
                            }else{
                                ((LooksRepliesDTONew) dataBean).setIs_like(true);
                                ((LooksRepliesDTONew) dataBean).setLike_count(((LooksRepliesDTONew) dataBean).getLike_count()+1);
                            }
                        }
                        if(dataBean instanceof LooksRepliesDTONew.ReplyListDTO.ListDTO){
                            if(((LooksRepliesDTONew.ReplyListDTO.ListDTO) dataBean).isIs_like()){
                                ((LooksRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(false);
                                ((LooksRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((LooksRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count()-1);
                            }else{
                                ((LooksRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(true);
                                ((LooksRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((LooksRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count()+1);
                            }
                        }
                        // A full refresh is used because this method doesn't know which row holds
                        // a sub-reply.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Asks for confirmation in a reused CustomDialog. The first listener (cancel) does nothing;
     * the second sends the delete for this post and reply_id.
     */
    private void requestDeleteReplies(final int pos, final String reply_id, final boolean isParent){
        if(customDialog == null){
            customDialog = new CustomDialog(LooksDetailAct.this);
        }
        customDialog.setDoubleContent("删除评论","取消","确认", new DialogListener() {
            @Override
            public void onClick() {

            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                NetworkClient.getService(HomeInterface.class).deleteLooksReplies(Global.getAuth(),id,StringUtils.notNull(reply_id))
                        .enqueue(new CustomCallback() {
                            // The String overload shows the server's message as a toast. The
                            // Object overload applies the change to the list.
                            @Override
                            protected void onSuccess(String msg) {
                                super.onSuccess(msg);
                                MyToast.show(StringUtils.notNull(msg));
                            }

                            @Override
                            protected void onSuccess(Object o) {
                                // A deleted top-level reply is removed by its id without a
                                // reload. Deleting a sub-reply reloads from page 1, because its
                                // row is rebuilt from server data.
                                if(isParent){
                                    // A linear search by id removes only the first match and
                                    // stops. If no row matches, the list is left unchanged.
                                    for(int i = 0; i < adapter.getList().size(); i++){
                                        if(reply_id.equals(StringUtils.notNull(adapter.getList().get(i).getId()))){
                                            adapter.getList().remove(i);
                                            break;
                                        }
                                    }
                                    // Removing the last row shows the empty view, the same as an
                                    // empty first page. Otherwise the count is set to the new list
                                    // size.
                                    if(adapter.getList().size() == 0){
                                        tvTotalComment.setText("0");
                                        if(smartRefreshLayout != null){
                                            smartRefreshLayout.finishRefresh();
                                        }
                                        if(recyclerView != null){
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                        if(llEmpty != null){
                                            llEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        tvTotalComment.setText(String.valueOf(adapter.getList().size()));
                                    }
                                    adapter.notifyDataSetChanged();
                                }else{
                                    page = 1;
                                    request(page);
                                }
                            }
                        });
            }
        });
        // The show call is skipped when the dialog is already open, because the same instance is
        // reused across taps.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Loads the post and fills the header views. requestFavoriteLook also calls it after a
     * favorite toggle to refresh the icon and count.
     */
    private void requestLooksDetail(){
        NetworkClient.getService(HomeInterface.class).looksDetail(Global.getAuth(),id).enqueue(new CustomCallback<LooksDetailDTO>() {
            @Override
            protected void onSuccess(LooksDetailDTO o) {
                if(o == null) return;

                if (o.getUser() != null) {
                    // uid is only set when a user block is present. Without one, isMe below
                    // compares whatever uid held before, which starts empty.
                    uid = StringUtils.notNull(o.getUser().getId());
                    GlideUtils.loadCircle(LooksDetailAct.this,o.getUser().getAvatar(), ivHeader);
                    tvUserName.setText(StringUtils.notNull(o.getUser().getNickname()));
                }

                if (o.getShare() != null) {
                    title = StringUtils.notNull(o.getShare().getTitle());
                    description = StringUtils.notNull(o.getShare().getDescription());
                    img_url = StringUtils.notNull(o.getShare().getImg_url());
                    download_url = StringUtils.notNull(o.getShare().getDownload_url());
                }

                isMe = uid.equals(Global.getUserId());
                if (isMe) {
                    tvChat.setVisibility(View.GONE);
                } else {
                    tvChat.setVisibility(View.VISIBLE);
                }

                tvMyTitle.setText(StringUtils.notNull(o.getTitle()));
                tvDesc.setText(StringUtils.notNull(o.getBody()));

                // The pet-name line is hidden when the post has no nickname.
                if(!TextUtils.isEmpty(o.getNickname())){
                    llNickName.setVisibility(View.VISIBLE);
                    tvAniNickname.setText("丢失宠物:"+ StringUtils.notNull(o.getNickname()));
                }else{
                    llNickName.setVisibility(View.GONE);
                }

                // Type "1" uses the lost-time and lost-place labels. Any other value, including
                // null, uses the found labels. Region and address are joined with no separator.
                if("1".equals(o.getType())){
                    tvAniTime.setText("丢失时间:"+StringUtils.notNull(o.getOccur_time()));
                    tvAniAddress.setText("丢失地点:"+StringUtils.notNull(o.getRegion())
                            +StringUtils.notNull(o.getAddress()));
                }else{
                    tvAniTime.setText("发现时间:"+StringUtils.notNull(o.getOccur_time()));
                    tvAniAddress.setText("发现地点:"+StringUtils.notNull(o.getRegion())
                            +StringUtils.notNull(o.getAddress()));
                }

                tvRemind.setText(StringUtils.notNull(o.getTips()));

                // The banner frame is shown only when there is at least one image. The counter
                // starts at 1 of N, so three images show 1/3.
                if (o.getImages() != null && o.getImages().size() > 0) {
                    flBanner.setVisibility(View.VISIBLE);
                    tvCurrentPic.setText("1");
                    tvTotalPic.setText(String.valueOf(o.getImages().size()));

                    List<LooksDetailDTO.ImagesDTO> images = o.getImages();
                    if(banner != null){
                        // The lifecycle observer links the banner to this activity's lifecycle.
                        // The adapter gets this response's image list.
                        banner.addBannerLifecycleObserver(LooksDetailAct.this)
                                .setAdapter(new ImageAdapter(images))
                                .setIndicator(new CircleIndicator(LooksDetailAct.this));
                        // A click opens ImgDialog with the clicked image's path. It reads from the
                        // response captured in this callback, not from the adapter.
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                if(imgDialog == null){
                                    imgDialog = new ImgDialog(LooksDetailAct.this);
                                }
                                imgDialog.setData(StringUtils.notNull(o.getImages().get(position).getPath()), new DialogListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                                if(!imgDialog.isShowing()){
                                    imgDialog.show();
                                }
                            }
                        });
                        banner.addOnPageChangeListener(new OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // position counts from 0 but the counter counts from 1, so the
                                // second image shows 2.
                                tvCurrentPic.setText(String.valueOf(position+1));
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // Auto-loop is off, so pages change only when the user swipes.
                        banner.isAutoLoop(false);
                    }

                } else {
                    flBanner.setVisibility(View.GONE);
                }

                tvTime.setText(StringUtils.notNull(o.getCreated_at()));

                // The filled or outline favorite icon follows is_favorite, and the count text
                // comes from the same response.
                if(o.isIs_favorite()){
                    GlideUtils.loadNormal(LooksDetailAct.this,R.drawable.ic_collect_s,ivPriseStatus);
                }else{
                    GlideUtils.loadNormal(LooksDetailAct.this,R.drawable.ic_collect_n,ivPriseStatus);
                }
                tvPriseNum.setText(StringUtils.notNull(o.getFavorite_count()));

            }
        });
    }

    /**
     * One handler serves all seven bound click targets and branches on the view id.
     */
    @OnClick(
            {R.id.fl_back, R.id.iv_header, R.id.ll_report, R.id.ll_comment, R.id.ll_share,
                    R.id.tv_chat, R.id.ll_prise}
    )
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fl_back:
                finish();
                break;
            case R.id.iv_header:
                // isMe is only correct after the detail response has arrived; before that the else
                // branch passes the empty uid.
                if(isMe){
                    MainAct.actionStart(this,4);
                }else{
                    PersonalHomePageAct.actionStart(this,uid);
                }
                break;
            case R.id.ll_prise:
                requestFavoriteLook();
                break;
            case R.id.ll_comment:
                // The bottom comment bar posts a top-level reply. The empty reply ids leave the
                // request with content only, and pos 0 is not read on this path.
                requestAddReplies("我要回答…","","",true,0);
                break;
            case R.id.ll_share:
                alertShareDialog();
                break;
            case R.id.ll_report:
                // Reporting opens only when the app config has a non-empty list of report reasons.
                // Otherwise the tap does nothing.
                if(Global.getAppConfig() != null && Global.getAppConfig().getReport_content() != null
                        && Global.getAppConfig().getReport_content().size() != 0){
                    if(reportDialog == null){
                        reportDialog = new ReportDialog(this);
                    }
                    reportDialog.onClick(new DialogListener() {
                        @Override
                        public void onClick() {

                        }
                    }, new ReportDialog.MyListener() {
                        @Override
                        public void onClick(String id, String content) {
                            // The listener's own id parameter hides the field, so the post id is
                            // reached as LooksDetailAct.this.id. It is sent with the chosen
                            // reason, the type "look" and the author uid.
                            OpinionFeedbackAct.actionStart(LooksDetailAct.this,
                                    StringUtils.notNull(id),
                                    StringUtils.notNull(content),LooksDetailAct.this.id,"look",uid);
                        }
                    });
                    if (!reportDialog.isShowing()) {
                        reportDialog.show();
                    }
                }
                break;
            case R.id.tv_chat:
                // Opens a chat with the post author. The button is hidden when the author is the
                // current user.
                ChatAct.actionStart(this, uid, 1);
                break;
        }

    }

    /**
     * Shows a reused share dialog. Each choice is reported through requestShare before it is acted
     * on.
     */
    private void alertShareDialog() {
        if (shareDialog == null) {
            shareDialog = new SharePreSaveDialog(LooksDetailAct.this);
        }
        shareDialog.onClick(new SharePreSaveDialog.MyListener() {
            @Override
            public void onClick(SharesDTO item) {
                requestShare(StringUtils.notNull(item.getId()), "look", "");
                SHARE_MEDIA dis_share_media = null;
                // Id "0" opens the poster page and leaves the media null, so the method returns.
                // "2" and "3" pick WEIXIN and WEIXIN_CIRCLE. Any other id is only reported.
                switch (item.getId()){
                    case "0":
                        ShareSavePicAct.actionStart(LooksDetailAct.this,"look",id);
                        break;
                    case "2":
                        dis_share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case "3":
                        dis_share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                }

                if (dis_share_media == null) {
                    return;
                }
                // Builds a web share from the fields saved by requestLooksDetail: download_url as
                // the link, img_url as the thumbnail. Results go to shareListener.
                UMImage thumb = new UMImage(LooksDetailAct.this, img_url);
                UMWeb web = new UMWeb(StringUtils.notNull(download_url));
                web.setTitle(StringUtils.notNull(title));
                web.setDescription(description);
                web.setThumb(thumb);
                new ShareAction(LooksDetailAct.this).setPlatform(dis_share_media)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        }, new DialogListener() {
            @Override
            public void onClick() {

            }
        });
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Toggles the favorite on the server. On success it reloads the detail instead of flipping
     * state locally, so the icon and count always come from the server.
     */
    private void requestFavoriteLook(){
        NetworkClient.getService(HomeInterface.class).favoriteLooks(Global.getAuth(),id)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        requestLooksDetail();
                    }
                });
    }

    /**
     * Opens the reused comment dialog with the given hint. On submit, isParent picks a top-level
     * or child reply. The reply target fields are set only when reply_user_id is non-empty.
     */
    private void requestAddReplies(final String hint, final String reply_user_id,
                                   final String reply_id, final boolean isParent,int pos){
        if(releaseCommentDialog == null){
            releaseCommentDialog = new ReleaseCommentDialog(LooksDetailAct.this);
        }
        releaseCommentDialog.onClick(hint,new ReleaseCommentDialog.MyListener() {
            @Override
            public void onClick(String content) {
                AddBreedsRepliesRequestDTO requestDTO = new AddBreedsRepliesRequestDTO();
                requestDTO.setContent(StringUtils.notNull(content));
                if(!TextUtils.isEmpty(reply_user_id)){
                    requestDTO.setReply_user_id(StringUtils.notNull(reply_user_id));
                    requestDTO.setReply_id(StringUtils.notNull(reply_id));
                }

                if(isParent){
                    NetworkClient.getService(HomeInterface.class).addLooksRepliesParent(Global.getAuth(),id,
                            requestDTO).enqueue(new CustomCallback<LooksRepliesDTONew>() {
                        @Override
                        protected void onSuccess(LooksRepliesDTONew o) {
                            if(o == null) return;
                            // A new top-level reply goes to the head of the list, and the count
                            // becomes the list size. The empty view is hidden in case this is the
                            // first reply.
                            adapter.getList().add(0,o);
                            tvTotalComment.setText(String.valueOf(adapter.getList().size()));
                            adapter.notifyDataSetChanged();
                            if(recyclerView != null){
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if(llEmpty != null){
                                llEmpty.setVisibility(View.GONE);
                            }
                        }
                    });
                }else{
                    NetworkClient.getService(HomeInterface.class).addLooksRepliesChild(Global.getAuth(),id,
                            requestDTO).enqueue(new CustomCallback<LooksRepliesDTONew.ReplyListDTO.ListDTO>() {
                        @Override
                        protected void onSuccess(LooksRepliesDTONew.ReplyListDTO.ListDTO listDTO) {
                            if(listDTO == null) return;
                            // A child reply is put first in row pos's sub-list when that row has a
                            // reply_list object. Otherwise the list is reloaded from page 1 so the
                            // row is rebuilt with it.
                            if(adapter.getList().get(pos).getReply_list() != null){
                                adapter.getList().get(pos).getReply_list().getList().add(0,listDTO);
                                adapter.notifyDataSetChanged();
                            }else{
                                page = 1;
                                request(page);
                            }
                        }
                    });
                }
            }
        });
        if (!releaseCommentDialog.isShowing()) {
            releaseCommentDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate, and every BindView field is null until it runs.
        ButterKnife.bind(this);
    }

    /**
     * Each dialog holds this activity as its context, so it is dismissed and cleared here to avoid
     * a window leaked from a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(releaseCommentDialog != null){
            releaseCommentDialog.dismiss();
            releaseCommentDialog = null;
        }
        if(customDialog != null){
            customDialog.dismiss();
            customDialog = null;
        }
        if(imgDialog != null){
            imgDialog.dismiss();
            imgDialog = null;
        }
        if(reportDialog != null){
            reportDialog.dismiss();
            reportDialog = null;
        }
        if(shareDialog != null){
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Banner adapter that shows each image in a full-size ImageView with center-crop scaling.
     */
    class ImageAdapter extends BannerAdapter<LooksDetailDTO.ImagesDTO,
            ImageAdapter.BannerViewHolder> {
        public ImageAdapter(List<LooksDetailDTO.ImagesDTO> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, LooksDetailDTO.ImagesDTO data, int position, int size) {
            // The first image's aspect decides the banner height: square, 3:4 portrait or 4:3 landscape
            if(position == 0){
                // On a 1080-pixel-wide screen: square gives 1080×1080, portrait gives 1080/3*4 =
                // 1440, landscape gives 1080/4*3 = 810. Division comes first, so a width of 1000
                // gives 333*4 = 1332.
                int width = data.getWidth();
                int height = data.getHeight();
                if(width == height){
                    banner.setLayoutParams(new FrameLayout.LayoutParams(
                            SystemUtils.getScreenWidth(holder.itemView.getContext()),
                            SystemUtils.getScreenWidth(holder.itemView.getContext())));
                }else if(width < height){
                    banner.setLayoutParams(new FrameLayout.LayoutParams(
                            SystemUtils.getScreenWidth(holder.itemView.getContext()),
                            SystemUtils.getScreenWidth(holder.itemView.getContext())/3*4));
                }else{
                    banner.setLayoutParams(new FrameLayout.LayoutParams(
                            SystemUtils.getScreenWidth(holder.itemView.getContext()),
                            SystemUtils.getScreenWidth(holder.itemView.getContext())/4*3));
                }
            }
            // Every page, the first included, loads its image from the item's path.
            GlideUtils.loadNormal(LooksDetailAct.this,
                    StringUtils.notNull(data.getPath()),
                    holder.imageView);
        }

        /**
         * Holds the single ImageView that onCreateHolder created, so onBindView can load into it
         * without a lookup.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }
}
