/*
 * Shows one pet-matching post with its comment thread and lets the viewer favorite, share, report,
 * message the owner, and add, like or delete comments. initView sets up the comment list and the
 * refresh and load-more handlers, and initData starts two independent requests: the post detail,
 * which fills the header, banner and owner fields, and page 1 of the comments. The adapter's list
 * is the shared state. Paging replaces or extends it, and the delete, add and like callbacks edit
 * it in place before notifying the adapter. The page and pageCount fields are shared by refresh,
 * load-more and the reloads that follow some deletes and replies.
 */
package com.talnelor.upet.ui.act.home.petmatch;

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
import com.talnelor.upet.dto.response.home.BreedsDetailDTO;
import com.talnelor.upet.dto.response.home.deal.BreedsRepliesDTONew;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.home.ShareSavePicAct;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.home.petmatch.PetMatchDetailAdapter;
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

public class PetMatchDetailAct extends BaseActivity {
    /**
     * Each view field below is injected by ButterKnife.bind in onCreate, matched by the resource
     * id in its annotation, and stays null until that call has run.
     */
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_fq)
    LinearLayout llFq;
    @BindView(R.id.iv_prise_status)
    ImageView ivPriseStatus;
    @BindView(R.id.tv_prise_num)
    TextView tvPriseNum;
    @BindView(R.id.ll_prise)
    LinearLayout llPrise;
    @BindView(R.id.tv_fq_status)
    TextView tvFqStatus;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_current_pic)
    TextView tvCurrentPic;
    @BindView(R.id.tv_total_pic)
    TextView tvTotalPic;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_total_comment)
    TextView tvTotalComment;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_pet_name)
    TextView tvPetName;
    @BindView(R.id.tv_pet_detail)
    TextView tvPetDetail;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_my_title)
    TextView tvMyTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Post id read from the launching intent, with null turned into "" by StringUtils.notNull. It
     * is the path id for the detail, comment, favorite, delete and add-reply requests, and is also
     * passed as the topic id when reporting and when saving the share picture.
     */
    private String id = "";
    /**
     * These four share fields are filled only when the detail response carries a share block, and
     * are read when a social platform is picked in the share dialog.
     */
    private String title;
    private String description;
    private String img_url;
    private String download_url;
    private PetMatchDetailAdapter adapter;
    /**
     * page is the comment page most recently requested; pageCount is the total page count from the
     * last non-empty response and starts at 1, so load-more does nothing until a first page has
     * reported more pages.
     */
    private int page = 1;
    private int pageCount = 1;
    /**
     * Each dialog is created on first use, reused on later taps, and dismissed and released in
     * onDestroy.
     */
    private CustomDialog customDialog;
    private ImgDialog imgDialog;
    private ReleaseCommentDialog releaseCommentDialog;
    private String gender = "";
    private ReportDialog reportDialog;
    private SharePreSaveDialog shareDialog;
    /**
     * uid is the post owner's id from the detail response and stays "" until it arrives; isMe is
     * recomputed from it on every detail load and decides the chat button and the avatar target.
     */
    private String uid = "";
    private boolean isMe = false;

    /**
     * Launches the screen for one post; the id goes under the "id" extra that initView reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, PetMatchDetailAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_pet_match_detail;
    }

    @Override
    protected void initView() {
        // Reading the id here means every request started from initData already has the post id in
        // its path.
        id = StringUtils.notNull(getIntent().getStringExtra("id"));
        topBar.hideTopBar();

        adapter = new PetMatchDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //开启加载更多
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh always restarts at page 1, so request takes its replace branch
            // rather than appending.
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // While a refresh is running, load-more is ignored so that page is not advanced under
            // a reload that is about to reset it to 1.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with pageCount 3 and page 2, page becomes 3 and is fetched; with page
            // already 3, the loader is simply closed without a request.
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        // The empty view's text and image are set once here; request and the delete callback only
        // toggle its visibility.
        tvEmpty.setText("快给他写评论吧，吆喝的很累啦～");
        ivEmpty.setBackgroundResource(R.drawable.ic_empty_comment);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The two requests run in parallel with no ordering between their responses, since the
        // comment list does not depend on the detail data.
        requestBreedsDetail();

        page = 1;
        request(page);
    }

    private void request(int p) {
        // Despite its name, pageSize holds the page number; it is captured so the callback can
        // tell a first-page response (replace) from a later one (append).
        final int pageSize = p;
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageSize));
        // Comments are fetched 20 per page.
        map.put("per_page", "20");
        NetworkClient.getService(HomeInterface.class)
                .breedsReplies(Global.getAuth(), id, map)
                .enqueue(new CustomCallback<BasePageDTO<BreedsRepliesDTONew>>(
                ) {
                    @Override
                    protected void onSuccess(BasePageDTO<BreedsRepliesDTONew> listDTO) {
                        // A null body leaves the list and all views as they were.
                        if (listDTO == null) {
                            return;
                        }
                        List<BreedsRepliesDTONew> data = listDTO.getList();
                        // Enters on any non-empty page, or on an empty page after the first. An
                        // empty first page or a null list falls to the else branch and shows the
                        // empty view. An empty later page only finishes the load-more.
                        if (data != null && (data.size() != 0 || 1 != pageSize)) {
                            // The click listener is installed again on every successful page; its
                            // callbacks receive positions that index adapter.getList().
                            adapter.setOnItemClickListener(new PetMatchDetailAdapter.OnItemClickListener() {
                                @Override
                                public void onClickHeader(int postion, BreedsRepliesDTONew dataBean) {
                                    // Tapping one's own avatar opens MainAct with 4; anyone else's
                                    // opens their profile page by user id.
                                    if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                                        MainAct.actionStart(PetMatchDetailAct.this, 4);
                                    } else {
                                        PersonalHomePageAct.actionStart(PetMatchDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                                    }
                                }

                                // Tapping a top-level comment opens the reply box addressed to its
                                // author, with the comment's own id as reply_id and isParent
                                // false, so a successful reply is inserted into that comment's
                                // reply list at postion.
                                @Override
                                public void onClick(int postion, BreedsRepliesDTONew dataBean) {
                                    //回复主评论
                                    requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getId()), false, postion);
                                }

                                // Long-press on a top-level comment asks to delete it; status true
                                // makes the success path remove it locally by id.
                                @Override
                                public void onLongClick(int postion, BreedsRepliesDTONew dataBean) {
                                    //删除主评论
                                    requestDeleteReplies(postion, StringUtils.notNull(dataBean.getId()), true);
                                }

                                // The whole top-level comment object is passed so the success path
                                // can flip its like flag and count in place.
                                @Override
                                public void onClickOperate(int postion, BreedsRepliesDTONew dataBean) {
                                    //点赞
                                    requestLikeReply(dataBean);
                                }

                                // Replying to a sub-reply uses that sub-reply's getReply_id as
                                // reply_id, while postion is still the index of the parent comment
                                // that receives the new reply.
                                @Override
                                public void onClickSub(int postion, int position, BreedsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                                    //回复子评论
                                    requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getReply_id()), false, postion);
                                }

                                // Deleting a sub-reply passes status false, which makes the
                                // success path reload page 1 instead of editing the nested list.
                                @Override
                                public void onLongClickSub(int position, BreedsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                                    //子评论删除
                                    requestDeleteReplies(position, StringUtils.notNull(dataBean.getId()), false);
                                }

                                @Override
                                public void onClickHeaderSub(int position, BreedsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                                    if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                                        MainAct.actionStart(PetMatchDetailAct.this, 4);
                                    } else {
                                        PersonalHomePageAct.actionStart(PetMatchDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                                    }
                                }

                                // Same like toggle as for top-level comments, applied to the
                                // sub-reply object.
                                @Override
                                public void onClickOperateSub(int postion, int position, BreedsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                                    //评论点赞
                                    requestLikeReply(dataBean);
                                }

                                // Loads the next batch of sub-replies for the parent at postion,
                                // appending into that parent's reply list.
                                @Override
                                public void onClickOperateMore(int postion, int position, BreedsRepliesDTONew data, BreedsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                                    //点击查看更多
                                    requestCommentReply(postion, data, dataBean);
                                }
                            });
                            if (data.size() > 0) {
                                // On page 1 the count is the page size; on later pages it is the
                                // loaded count plus the new items, read before they are appended.
                                // Example: 20 loaded and page 2 returns 7 gives "27".
                                tvTotalComment.setText(String.valueOf(1 == pageSize ? data.size() : adapter.getList().size() + data.size()));
                                if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                                if (llEmpty != null) llEmpty.setVisibility(View.GONE);

                                // Total pages from this response bound later load-more requests.
                                pageCount = listDTO.getTotalPage();
                                // Page 1 replaces the whole list and scrolls to the top, which
                                // covers both the first load and pull-to-refresh.
                                if (1 == pageSize) {
                                    adapter.getList().clear();
                                    adapter.getList().addAll(data);
                                    if (recyclerView != null) recyclerView.scrollToPosition(0);
                                    adapter.notifyDataSetChanged();
                                    if (smartRefreshLayout != null)
                                        smartRefreshLayout.finishRefresh();
                                } else {
                                    // Later pages append to the end and close the load-more
                                    // indicator.
                                    adapter.getList().addAll(data);
                                    adapter.notifyDataSetChanged();
                                    if (smartRefreshLayout != null)
                                        smartRefreshLayout.finishLoadMore();
                                }
                            } else if (smartRefreshLayout != null) {
                                // An empty later page only closes the load-more indicator; the
                                // list and count are kept.
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // Resets the list and the count to zero and swaps the list for the
                            // empty view.
                            tvTotalComment.setText("0");
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();

                            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                            if (llEmpty != null) llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 加载更多子评论
     */
    private void requestCommentReply(final int postion, BreedsRepliesDTONew data, BreedsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
        // The page sent is the one stored in the parent's reply list, which the success path
        // advances after each fetch.
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(data.getReply_list().getCurrentPage()));
        // Sub-replies are fetched 5 at a time.
        map.put("per_page", "5");
        NetworkClient.getService(HomeInterface.class)
                .commentReplyPetMatch(Global.getAuth(), StringUtils.notNull(dataBean.getReply_id()), map)
                .enqueue(new CustomCallback<BreedsRepliesDTONew.ReplyListDTO>(
                ) {
                    @Override
                    protected void onSuccess(BreedsRepliesDTONew.ReplyListDTO dto) {
                        List<BreedsRepliesDTONew.ReplyListDTO.ListDTO> subCommentList = dto.getList();
                        // Advances the stored page only while more pages exist. Example:
                        // currentPage 1 of 3 stores 2, so the next tap asks for page 2; at 3 of 3
                        // it stays 3.
                        if (dto.getCurrentPage() < dto.getTotalPage()) {
                            adapter.getList().get(postion).getReply_list().setCurrentPage(dto.getCurrentPage() + 1);
                        }
                        // remain_total from the server replaces the stored value, and the new
                        // sub-replies are appended after those already shown.
                        adapter.getList().get(postion).getReply_list().setRemain_total(dto.getRemain_total());
                        adapter.getList().get(postion).getReply_list().getList().addAll(subCommentList);
                        // Only the parent's row is rebound, since the change is confined to its
                        // nested list.
                        adapter.notifyItemChanged(postion);
                    }
                });
    }

    /**
     * Fetches the post detail and fills the owner, share, pet, estrus, address, banner and
     * favorite views. It is called from initData and again after each favorite toggle, so every
     * field it writes is overwritten on each call.
     */
    private void requestBreedsDetail() {
        NetworkClient.getService(HomeInterface.class)
                .breedsDetail(Global.getAuth(), id)
                .enqueue(new CustomCallback<BreedsDetailDTO>(
                ) {
                    @Override
                    protected void onSuccess(BreedsDetailDTO dto) {
                        // dto 数据不空
                        if (dto == null) return;

                        //获取宠主信息
                        if (dto.getUser() != null) {
                            // uid keeps its previous value when the response has no user block.
                            uid = StringUtils.notNull(dto.getUser().getId());
                            GlideUtils.loadCircle(PetMatchDetailAct.this, dto.getUser().getAvatar(), ivHeader);
                            tvUserName.setText(StringUtils.notNull(dto.getUser().getNickname()));
                        }
                        //分享信息
                        if (dto.getShare() != null) {
                            // Share data is kept in fields for the share dialog; a response
                            // without a share block leaves earlier values in place.
                            title = StringUtils.notNull(dto.getShare().getTitle());
                            description = StringUtils.notNull(dto.getShare().getDescription());
                            img_url = StringUtils.notNull(dto.getShare().getImg_url());
                            download_url = StringUtils.notNull(dto.getShare().getDownload_url());
                        }
                        // The chat button is hidden for the owner's own post, since messaging
                        // would target oneself.
                        isMe = uid.equals(Global.getUserId());
                        if (isMe) {
                            tvChat.setVisibility(View.GONE);
                        } else {
                            tvChat.setVisibility(View.VISIBLE);
                        }

                        // Title and body are shown as sent; below, a gender of "0" gives 男孩 with
                        // the theme heart icon, and any other value, including missing, gives 女孩
                        // with the red one.
                        tvMyTitle.setText(StringUtils.notNull(dto.getTitle()));
                        tvDesc.setText(StringUtils.notNull(dto.getBody()));

                        //0:男孩 其他:女孩
                        if ("0".equals(StringUtils.notNull(dto.getGender()))) {
                            gender = "男孩";
                            GlideUtils.loadNormal(PetMatchDetailAct.this, R.drawable.ic_love_theme, ivSex);
                        } else {
                            gender = "女孩";
                            GlideUtils.loadNormal(PetMatchDetailAct.this, R.drawable.ic_love_red, ivSex);
                        }
                        tvPetName.setText(StringUtils.notNull(dto.getGroup_name()) + " | ");
                        // Example: gender "0", age "2" and nickname "Milo" give "男孩 | 2 | Milo";
                        // the group name is shown separately with its own trailing separator.
                        tvPetDetail.setText(gender + " | " + StringUtils.notNull(dto.getAge()) + " | " + StringUtils.notNull(dto.getNickname()));
                        //发情状态
                        if ("1".equals(StringUtils.notNull(dto.getIs_estrus()))) {
                            //1:发情期
                            llFq.setBackgroundResource(R.drawable.ic_fq_s);
                            // Only the value "1" counts as in estrus; any other value shows the
                            // inactive background and hides the status label.
                            tvFqStatus.setVisibility(View.VISIBLE);
                        } else {
                            llFq.setBackgroundResource(R.drawable.ic_fq_n);
                            tvFqStatus.setVisibility(View.GONE);
                        }
                        // Region and address are joined with no separator.
                        tvAddress.setText(StringUtils.notNull(dto.getRegion()) + StringUtils.notNull(dto.getAddress()));
                        tvRemind.setText(StringUtils.notNull(dto.getTips()));

                        if (dto.getImages() != null && dto.getImages().size() > 0) {

                            // The banner block is shown only when there is at least one image; the
                            // counter starts at "1" out of the image count.
                            flBanner.setVisibility(View.VISIBLE);
                            tvCurrentPic.setText("1");
                            tvTotalPic.setText(String.valueOf(dto.getImages().size()));

                            List<BreedsDetailDTO.ImagesDTO> bannerData = dto.getImages();
                            if (banner != null) {
                                // Registering the activity as lifecycle observer lets the banner
                                // follow this screen's start and stop.
                                banner.addBannerLifecycleObserver(PetMatchDetailAct.this)//添加生命周期观察者
                                        .setAdapter(new ImageAdapter(bannerData))
                                        .setIndicator(new CircleIndicator(PetMatchDetailAct.this));
                                //轮播图点击
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(Object data, int position) {
                                        // A single image dialog is reused; it shows the path of
                                        // the image at the tapped position in the detail's image
                                        // list.
                                        if (imgDialog == null) {
                                            imgDialog = new ImgDialog(PetMatchDetailAct.this);
                                        }
                                        imgDialog.setData(StringUtils.notNull(dto.getImages().get(position).getPath()), new DialogListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        });
                                        if (!imgDialog.isShowing()) {
                                            imgDialog.show();
                                        }
                                    }
                                });
                                //图片滑动监听
                                banner.addOnPageChangeListener(new OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Banner positions are zero-based, so the shown counter
                                        // adds one: position 2 reads "3".
                                        tvCurrentPic.setText(String.valueOf(position + 1));
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                // Auto-looping is off, so images change only when swiped.
                                banner.isAutoLoop(false);
                            }
                        } else {
                            // Without images the whole banner block, counter included, is hidden.
                            flBanner.setVisibility(View.GONE);
                        }
                        tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
                        // The favorite icon and count follow the server state from this response
                        // rather than a local toggle.
                        if (dto.isIs_favorite()) {
                            GlideUtils.loadNormal(PetMatchDetailAct.this, R.drawable.ic_collect_s, ivPriseStatus);
                        } else {
                            GlideUtils.loadNormal(PetMatchDetailAct.this, R.drawable.ic_collect_n, ivPriseStatus);
                        }
                        tvPriseNum.setText(StringUtils.notNull(dto.getFavorite_count()));
                    }
                });
    }

    @OnClick({R.id.fl_back, R.id.ll_share, R.id.ll_comment, R.id.ll_report, R.id.ll_prise, R.id.tv_chat, R.id.iv_header})
    public void onClick(View v) {
        // Each tappable view bound in the annotation above is routed here by its id.
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_report:
                // The report dialog opens only when the app config holds a non-empty list of
                // report reasons; otherwise the tap does nothing.
                if (Global.getAppConfig() != null && Global.getAppConfig().getReport_content() != null && Global.getAppConfig().getReport_content().size() != 0) {
                    if (reportDialog == null) {
                        reportDialog = new ReportDialog(this);
                    }
                    reportDialog.onClick(new DialogListener() {
                        @Override
                        public void onClick() {

                        }

                    }, new ReportDialog.MyListener() {
                        @Override
                        public void onClick(String id, String content) {
                            // Inside this callback, id is the chosen report item id from the
                            // dialog; the post id goes as topic_id. The post owner's uid is passed
                            // as the reported user.
                            OpinionFeedbackAct.actionStart(PetMatchDetailAct.this, StringUtils.notNull(id), StringUtils.notNull(content), PetMatchDetailAct.this.id, "breed", uid);
                        }
                    });
                    if (!reportDialog.isShowing()) {
                        reportDialog.show();
                    }
                }
                break;
            // Favoriting is a server call whose success reloads the detail, which redraws the icon
            // and count.
            case R.id.ll_prise:
                //收藏
                requestFavoriteBreed();
                break;
            // A new top-level comment has no reply target; isParent true sends it as a parent
            // comment, so the position 0 is not used.
            case R.id.ll_comment:
                //回复问题
                requestAddReplies("我要回答…", "", "", true, 0);
                break;
            case R.id.ll_share:
                //分享
                alertShareDialog();
                break;
            // Opens a chat with the post owner by uid, with 1 as the second argument.
            case R.id.tv_chat:
                //私信
                ChatAct.actionStart(PetMatchDetailAct.this, uid, 1);
                break;
            // The avatar opens MainAct with 4 for one's own post and the owner's profile
            // otherwise.
            case R.id.iv_header:
                //头像
                if (isMe) {
                    MainAct.actionStart(PetMatchDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(this, uid);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 弹出分享框
     */
    private void alertShareDialog() {
        // The share dialog is created once and reused.
        if (shareDialog == null) {
            shareDialog = new SharePreSaveDialog(this);
        }
        shareDialog.onClick(new SharePreSaveDialog.MyListener() {
            @Override
            public void onClick(SharesDTO dto) {
                // requestShare runs before the switch, so it is called for every option picked,
                // including those that then share nothing.
                requestShare(StringUtils.notNull(dto.getId()), "breed", "");
                SHARE_MEDIA shareMedia = null;
                switch (dto.getId()) {
                    // Option "0" opens the save-picture screen for this post; shareMedia stays
                    // null, so the method returns after it.
                    case "0":
                        //保存文字&图片
                        ShareSavePicAct.actionStart(PetMatchDetailAct.this, "breed", id);
                        break;
                    case "2":
                        //微信好友
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        break;
                    case "3":
                        //微信朋友圈
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                }

                // Options other than "2" and "3" leave shareMedia null and end here without a
                // platform share.
                if (shareMedia == null) {
                    return;
                }
                // The link share uses the stored share fields: the download link as the target,
                // and the image URL as thumbnail.
                UMImage image = new UMImage(PetMatchDetailAct.this, img_url);//网络图片
                UMWeb web = new UMWeb(StringUtils.notNull(download_url));
                web.setTitle(StringUtils.notNull(title));//标题
                web.setDescription(description);//描述
                web.setThumb(image);  //缩略图
                new ShareAction(PetMatchDetailAct.this)
                        .setPlatform(shareMedia)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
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

    // 收藏
    private void requestFavoriteBreed() {
        // Toggles the favorite state for this post on the server.
        NetworkClient.getService(HomeInterface.class)
                .favoriteBreed(Global.getAuth(), id)
                .enqueue(new CustomCallback(
                ) {
                    @Override
                    protected void onSuccess(String msg) {
                        // The message overload shows the server's text as a toast.
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        requestBreedsDetail();
                    }
                });
    }

    /**
     * 删除评论 true 主评论删除 false 子评论删除
     *
     * @param id
     */
    private void requestDeleteReplies(int postion, String id, boolean status) {
        // Shows a confirm dialog and deletes only on confirm; cancel does nothing.
        if (customDialog == null) {
            customDialog = new CustomDialog(this);
        }
        customDialog.setDoubleContent("删除评论", "取消", "确认", new DialogListener() {
            @Override
            public void onClick() {
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                // The parameter id shadows the post id field, hence the explicit
                // PetMatchDetailAct.this.id for the post and the parameter for the comment.
                NetworkClient.getService(HomeInterface.class)
                        .deleteBreedsReplies(Global.getAuth(), PetMatchDetailAct.this.id, StringUtils.notNull(id))
                        .enqueue(new CustomCallback(
                        ) {
                            @Override
                            protected void onSuccess(String msg) {
                                super.onSuccess(msg);
                                MyToast.show(StringUtils.notNull(msg));
                            }

                            @Override
                            protected void onSuccess(Object data) {
                                // A top-level comment is removed from the list by its id, with
                                // the count and the empty view updated here. A sub-reply is nested
                                // inside its parent, so the whole first page is reloaded instead.
                                if (status) {
                                    //主评论删除
                                    for (int i = 0; i < adapter.getList().size(); i++) {
                                        // Removes the first list entry whose id matches, then
                                        // stops; if none matches, the list is unchanged but the
                                        // count and views are still refreshed.
                                        if (id.equals(StringUtils.notNull(adapter.getList().get(i).getId()))) {
                                            adapter.getList().remove(i);
                                            break;
                                        }
                                    }
                                    // Removing the last comment shows the empty view and sets the
                                    // count to zero, matching the empty branch of request.
                                    if (adapter.getList().size() == 0) {
                                        tvTotalComment.setText("0");
                                        if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();

                                        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                                        if (llEmpty != null) llEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        // The count becomes the number of loaded comments, not a
                                        // server total.
                                        tvTotalComment.setText(String.valueOf(adapter.getList().size()));
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Reloads page 1, which replaces the list and resets paging.
                                    page = 1;
                                    request(page);
                                }
                            }
                        });
            }
        });
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * 点赞接口
     */
    private void requestLikeReply(Object dataBean) {
        // For a top-level comment parentId is its id and childId falls back to it; for a sub-reply
        // parentId is "" and childId is the sub-reply's id. Either way childId is the id that is
        // liked.
        String parentId = dataBean instanceof BreedsRepliesDTONew ? StringUtils.notNull(((BreedsRepliesDTONew) dataBean).getId()) : "";
        String childId = dataBean instanceof BreedsRepliesDTONew.ReplyListDTO.ListDTO ? StringUtils.notNull((((BreedsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getId())) : parentId;
        NetworkClient.getService(HomeInterface.class)
                .likeReply(Global.getAuth(), childId)
                .enqueue(new CustomCallback(
                ) {
                    @Override
                    protected void onSuccess(Object data) {
                        // On success the local like flag is flipped and the count moved by one in
                        // the same direction, e.g. liked with 5 becomes not liked with 4.
                        if (dataBean instanceof BreedsRepliesDTONew) {
                            if (((BreedsRepliesDTONew) dataBean).isIs_like()) {
                                //已赞
                                ((BreedsRepliesDTONew) dataBean).setIs_like(false);
                                ((BreedsRepliesDTONew) dataBean).setLike_count(((BreedsRepliesDTONew) dataBean).getLike_count() - 1);
                            } else {
                                //未赞
                                ((BreedsRepliesDTONew) dataBean).setIs_like(true);
                                ((BreedsRepliesDTONew) dataBean).setLike_count(((BreedsRepliesDTONew) dataBean).getLike_count() + 1);
                            }
                        }
                        // A sub-reply gets the same flip on its own flag and count.
                        if (dataBean instanceof BreedsRepliesDTONew.ReplyListDTO.ListDTO) {
                            if (((BreedsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).isIs_like()) {
                                //已赞
                                ((BreedsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(false);
                                ((BreedsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((BreedsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count() - 1);
                            } else {
                                //未赞
                                ((BreedsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(true);
                                ((BreedsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((BreedsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count() + 1);
                            }
                        }
                        // The whole list is redrawn, since a sub-reply's row position is not
                        // passed here.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Opens the comment box with the given hint. isParent picks a top-level comment or a reply;
     * for replies position is the index of the parent comment, and reply_user_id and reply_id name
     * the target.
     */
    private void requestAddReplies(String hint, String reply_user_id, String reply_id, boolean isParent, int position) {
        if (releaseCommentDialog == null) {
            releaseCommentDialog = new ReleaseCommentDialog(this);
        }
        releaseCommentDialog.onClick(hint, new ReleaseCommentDialog.MyListener() {
            @Override
            public void onClick(String content) {
                AddBreedsRepliesRequestDTO dto = new AddBreedsRepliesRequestDTO();
                dto.setContent(StringUtils.notNull(content));
                // The reply target is attached only when a user id is given, so a top-level
                // comment carries just the content.
                if (!TextUtils.isEmpty(reply_user_id)) {
                    dto.setReply_user_id(StringUtils.notNull(reply_user_id));
                    dto.setReply_id(StringUtils.notNull(reply_id));
                }
                // Top-level and reply comments go to different endpoints and return different
                // types.
                if (isParent) {
                    NetworkClient.getService(HomeInterface.class)
                            .addBreedsRepliesParent(Global.getAuth(), id, dto)
                            .enqueue(new CustomCallback<BreedsRepliesDTONew>(
                            ) {
                                @Override
                                protected void onSuccess(BreedsRepliesDTONew dto) {
                                    if (dto == null) return;
                                    // A new top-level comment goes to the top of the list; the
                                    // count then equals the loaded count, e.g. 20 loaded becomes
                                    // "21".
                                    adapter.getList().add(0, dto);
                                    tvTotalComment.setText(String.valueOf(adapter.getList().size()));
                                    adapter.notifyDataSetChanged();
                                    if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                                    // Showing the list and hiding the empty view covers the case
                                    // where this is the first comment.
                                    if (llEmpty != null) llEmpty.setVisibility(View.GONE);
                                }
                            });
                } else {
                    NetworkClient.getService(HomeInterface.class)
                            .addBreedsRepliesChild(Global.getAuth(), id, dto)
                            .enqueue(new CustomCallback<BreedsRepliesDTONew.ReplyListDTO.ListDTO>(
                            ) {
                                @Override
                                protected void onSuccess(BreedsRepliesDTONew.ReplyListDTO.ListDTO dto) {
                                    if (dto == null) return;
                                    // A reply goes to the front of its parent's reply list; if the
                                    // parent has no reply list object, page 1 is reloaded to pick
                                    // up the reply from the server instead.
                                    if (adapter.getList().get(position).getReply_list() != null) {
                                        adapter.getList().get(position).getReply_list().getList().add(0, dto);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        page = 1;
                                        request(page);
                                    }
                                }
                            });
                }
            }
        });
        // The comment dialog is reused and shown only if it is not already on screen.
        if (!releaseCommentDialog.isShowing()) {
            releaseCommentDialog.show();
        }
    }

    /**
     * Inner banner adapter; it is non-static so it can resize the activity's banner view from the
     * first image's size.
     */
    class ImageAdapter extends BannerAdapter<BreedsDetailDTO.ImagesDTO, ImageAdapter.BannerViewHolder> {
        public ImageAdapter(List<BreedsDetailDTO.ImagesDTO> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page is a full-size ImageView cropped to fill the banner.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, BreedsDetailDTO.ImagesDTO data, int position, int size) {
            // Only the first image sets the banner height, as the screen width times 1:1, 4:3 or
            // 3:4 by its shape. The integer division runs first: with width 1080, a tall image
            // gives 1080/3*4 = 1440 and a wide one 1080/4*3 = 810.
            if (position == 0) {
                int width = data.getWidth();
                int height = data.getHeight();
                if (width == height) {
                    //1：1
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext())));
                } else if (width < height) {
                    //3:4
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext()) / 3 * 4));
                } else {
                    //4:3
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext()) / 4 * 3));
                }

            }
            // Every page, including the first, loads its own image path.
            GlideUtils.loadNormal(PetMatchDetailAct.this, StringUtils.notNull(data.getPath()), holder.imageView);
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            /**
             * The holder keeps the ImageView it was built with so onBindView can load into it
             * directly.
             */
            ImageView imageView;

            public BannerViewHolder(ImageView itemView) {
                super(itemView);
                this.imageView = itemView;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // Dismisses each dialog that was created and drops its reference, so none outlives the
        // activity.
        super.onDestroy();
        if (releaseCommentDialog != null) {
            releaseCommentDialog.dismiss();
            releaseCommentDialog = null;
        }
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
            reportDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
