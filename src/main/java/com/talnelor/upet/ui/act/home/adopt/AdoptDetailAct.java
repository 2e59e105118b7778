/*
 * Shows one pet-adoption post with its images, details and comment thread. initView sets up the
 * conditions list, the comment list, the comment row callbacks and pull-to-refresh/load-more;
 * initData then sends the detail request and page 1 of comments, which fill their own views
 * whenever each returns. The detail response sets the state that later clicks read (uid, isMe,
 * is_adopt and the share texts), so chat, apply, report, header and share actions use whatever the
 * latest detail provided. Comment actions (post, reply, like, delete, expand nested replies) edit
 * the adapter's list in place and redraw it, or reload page 1 through request.
 */
package com.talnelor.upet.ui.act.home.adopt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.home.AddBreedsRepliesRequestDTO;
import com.talnelor.upet.dto.request.home.AdoptsDetailDTO;
import com.talnelor.upet.dto.response.home.deal.AdoptsRepliesDTONew;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.home.ShareSavePicAct;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.home.adopt.AdoptDetailAdapter;
import com.talnelor.upet.ui.adapter.home.adopt.AdoptDetailConditionsAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.ReportDialog;
import com.talnelor.upet.ui.dialog.SharePreSaveDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.qs.ReleaseCommentDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.ui.view.ToastWindow;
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

/**
 * 宠物领养-详情
 */
public class AdoptDetailAct extends BaseActivity {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_prise)
    LinearLayout llPrise;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_my_title)
    TextView tvMyTitle;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_adopt)
    TextView tvAdopt;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_ym)
    ImageView ivYm;
    @BindView(R.id.iv_qc)
    ImageView ivQc;
    @BindView(R.id.iv_jy)
    ImageView ivJy;
    @BindView(R.id.tv_pet_detail)
    TextView tvPetDetail;
    @BindView(R.id.recyclerView_condition)
    RecyclerView recyclerViewCondition;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    /**
     * Apply button; requestAdoptsDetail shows it only for an unadopted post by another user, and
     * onClick opens the apply screen with id and uid.
     */
    @BindView(R.id.iv_apply_for)
    ImageView ivApplyFor;
    /**
     * tvCurrentPic and tvTotalPic form the 1-based image counter over the banner, e.g. "2" of "5".
     */
    @BindView(R.id.tv_current_pic)
    TextView tvCurrentPic;
    @BindView(R.id.tv_total_pic)
    TextView tvTotalPic;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_total_comment)
    TextView tvTotalComment;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Like icon and count for the post itself, redrawn from each detail response rather than
     * toggled locally.
     */
    @BindView(R.id.iv_prise_status)
    ImageView ivPriseStatus;
    @BindView(R.id.tv_prise_num)
    TextView tvPriseNum;

    /**
     * Post id taken from the launching intent; the detail, comment, like, delete and report calls
     * all send it.
     */
    private String id = "";//宠物id
    /**
     * Poster's user id, set from the detail response; chat, apply, report and header clicks use
     * it, so before the detail loads they act on an empty string.
     */
    private String uid = "";
    /**
     * Display word for the pet's sex, derived from the detail's gender code and only used to build
     * tvPetDetail.
     */
    private String gender = "";
    /**
     * Compared with "1" by the tv_adopt click to decide whether to call adoptStatus; it is only
     * updated when the viewer is the poster.
     */
    private String is_adopt = "";//是否领养成功 1是 0否
    /**
     * Holds the ImageView most recently created by ImageAdapter.onCreateHolder; each holder also
     * keeps its own reference.
     */
    private ImageView imageView;
    private AdoptDetailConditionsAdapter adoptDetailConditionsAdapter;
    private AdoptDetailAdapter adapter;
    /**
     * Dialogs are created on first use and then reused; onDestroy dismisses them and clears the
     * fields.
     */
    private CustomDialog customDialog;
    private ReleaseCommentDialog releaseCommentDialog;
    private ReportDialog reportDialog;
    private SharePreSaveDialog shareDialog;
    private ImgDialog imgDialog;
    /**
     * page is the last comment page requested (1-based) and pageCount the total page count from
     * the latest non-empty response; load-more compares the two.
     */
    private int page = 1;
    private int pageCount = 1;
    /**
     * True when the detail's poster id equals the logged-in user's id; it switches between the
     * chat and mark-adopted buttons and decides where the header click goes.
     */
    private boolean isMe = false;
    private ToastWindow toastWindow;
    /**
     * Share texts copied from the detail's share block and used to build the web link in
     * alertShareDialog; they stay null until a detail with a share block arrives.
     */
    private String title;
    private String description;
    private String img_url;//分享图片
    private String download_url;//下载地址

    /**
     * Starts this screen for one post; the id extra is read back in initView.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, AdoptDetailAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the @OnClick handler to this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        // Layout resource handed to BaseActivity through this override.
        return R.layout.act_adopt_detail;
    }

    @Override
    protected void initView() {
        // Null-guarded post id from the intent, stored before any request uses it.
        id = StringUtils.notNull(getIntent().getStringExtra("id"));
        // The shared top bar is hidden; fl_back closes the screen instead, and topBar is still the
        // anchor for the adopt hint popup.
        topBar.hideTopBar();
        //=============================== 领养条件 =======================================
        adoptDetailConditionsAdapter = new AdoptDetailConditionsAdapter(this);
        // Adoption conditions list, filled from the detail response.
        recyclerViewCondition.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCondition.setAdapter(adoptDetailConditionsAdapter);

        //=============================== 评论列表 =======================================
        adapter = new AdoptDetailAdapter(this);
        // Top-level comment list; request, the reply handlers and the delete handler all edit
        // adapter.getList() directly and then notify it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // For the nested (Sub) callbacks, position is used here as the index of the parent
        // top-level comment in adapter.getList().
        adapter.setOnItemClickListener(new AdoptDetailAdapter.OnItemClickListener() {
            @Override
            public void onClickHeader(int position, AdoptsRepliesDTONew dataBean) {
                // Tapping your own avatar opens MainAct on tab 4; anyone else's opens their
                // profile page.
                if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                    MainAct.actionStart(AdoptDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(AdoptDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClick(int position, AdoptsRepliesDTONew dataBean) {
                // Reply to a top-level comment: the hint names its author, reply_user_id is that
                // author and reply_id is the comment's own id; isParent false routes the post to
                // addAdoptsRepliesChild and inserts the result into row position.
                requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getId()), false, position);
            }

            @Override
            public void onLongClick(int position, AdoptsRepliesDTONew dataBean) {
                // Long press asks to delete this top-level comment; isParent true lets the success
                // handler remove the row locally.
                requestDeleteReplies(StringUtils.notNull(dataBean.getId()), position, true);
            }

            @Override
            public void onClickOperate(int position, AdoptsRepliesDTONew dataBean) {
                // requestLikeReply flips the like flag and count on this same object after the
                // server call succeeds.
                requestLikeReply(dataBean, position);
            }

            @Override
            public void onClickSub(int position, int subPosition, AdoptsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // For a nested reply the reply_id sent is the child's getReply_id, not its own id,
                // so the new reply joins the same thread; the parent's position is passed for the
                // local insert.
                requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getReply_id()), false, position);
            }

            @Override
            public void onLongClickSub(int position, AdoptsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // Nested delete passes isParent false, so success reloads page 1 instead of
                // editing the list.
                requestDeleteReplies(StringUtils.notNull(dataBean.getId()), position, false);
            }

            @Override
            public void onClickHeaderSub(int position, AdoptsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // Same routing as onClickHeader, applied to a nested reply's author.
                if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                    MainAct.actionStart(AdoptDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(AdoptDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClickOperateSub(int position, int subPosition, AdoptsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // subPosition is not used; the child object itself is changed and the whole list
                // is redrawn.
                requestLikeReply(dataBean, position);
            }

            @Override
            public void onClickOperateMore(int position, int subPosition, AdoptsRepliesDTONew parentData, AdoptsRepliesDTONew.ReplyListDTO.ListDTO childData) {
                // Loads the next batch of nested replies under the parent row at position.
                requestCommentReply(position, parentData, childData);
            }
        });
        // Pull-to-refresh always restarts from page 1, which replaces the list in request.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        // Load-more is ignored while a refresh is running, so a page append and a page 1 reset do
        // not run together. Past the last page, e.g. page 3 with pageCount 3, it only stops the
        // spinner and sends no request.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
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
        // Empty-state text and image shown when the comment list has no rows.
        tvEmpty.setText("快给他写评论吧，吆喝的很累啦～");
        ivEmpty.setBackgroundResource(R.drawable.ic_empty_comment);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Two independent asynchronous calls: the detail and page 1 of comments may arrive in
        // either order, since each fills its own views.
        requestAdoptsDetail();
        page = 1;
        request(page);
    }

    /**
     * Fetches one page of top-level comments, 20 per page; the argument is sent as the page
     * number. Page 1 replaces the adapter's list and later pages append to it.
     */
    private void request(int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageSize));
        map.put("per_page", "20");
        NetworkClient.getService(HomeInterface.class).adoptsReplies(
                Global.getAuth(), id, map).enqueue(new CustomCallback<BasePageDTO<AdoptsRepliesDTONew>>() {
            @Override
            protected void onSuccess(BasePageDTO<AdoptsRepliesDTONew> listDTO) {
                // A null body leaves every view unchanged.
                if (listDTO == null) {
                    return;
                }
                List<AdoptsRepliesDTONew> list = listDTO.getList();
                // A null or empty first page clears the adapter and shows the empty view. A null
                // or empty list for a later page only stops the load-more spinner.
                if ((list == null || list.size() == 0) && 1 == pageSize) {
                    tvTotalComment.setText("0");
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (llEmpty != null) {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (list != null && list.size() > 0) {
                    // The shown total counts rows loaded so far: with 20 rows already loaded, a
                    // page 2 of 15 rows sets 35. Page 1 uses its own size because it is about to
                    // replace the list.
                    tvTotalComment.setText(String.valueOf(1 == pageSize ? list.size() : adapter.getList().size() + list.size()));
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (llEmpty != null) {
                        llEmpty.setVisibility(View.GONE);
                    }
                    // The total page count is refreshed only from non-empty pages; load-more stops
                    // once page reaches it.
                    pageCount = listDTO.getTotalPage();
                    if (1 == pageSize) {
                        adapter.getList().clear();
                        adapter.getList().addAll(list);
                        if (recyclerView != null) {
                            // Scrolls back to the top because page 1 replaced the contents.
                            recyclerView.scrollToPosition(0);
                        }
                        adapter.notifyDataSetChanged();
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                    } else {
                        adapter.getList().addAll(list);
                        adapter.notifyDataSetChanged();
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                } else if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * ====================================   查看楼中楼回复列表   ================================================
     *
     * @param position
     * @param parentData
     * @param childData
     */
    private void requestCommentReply(int position, AdoptsRepliesDTONew parentData, AdoptsRepliesDTONew.ReplyListDTO.ListDTO childData) {
        // The page to fetch comes from the parent's reply_list current page, 5 replies per call,
        // for the thread identified by the child's reply_id.
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(parentData.getReply_list().getCurrentPage()));
        map.put("per_page", "5");
        NetworkClient.getService(HomeInterface.class).commentReply(
                Global.getAuth(), StringUtils.notNull(childData.getReply_id()), map).enqueue(new CustomCallback<AdoptsRepliesDTONew.ReplyListDTO>() {
            @Override
            protected void onSuccess(AdoptsRepliesDTONew.ReplyListDTO dto) {
                List<AdoptsRepliesDTONew.ReplyListDTO.ListDTO> list = dto.getList();
                // currentPage advances only while more pages remain: at page 1 of 3 it becomes 2
                // for the next tap; on the last page it is left unchanged.
                if (dto.getCurrentPage() < dto.getTotalPage()) {
                    adapter.getList().get(position).getReply_list().setCurrentPage(dto.getCurrentPage() + 1);
                }
                // remain_total is taken from the server, the fetched replies are appended to the
                // parent's existing reply list, and only that row is rebound.
                adapter.getList().get(position).getReply_list().setRemain_total(dto.getRemain_total());
                adapter.getList().get(position).getReply_list().getList().addAll(list);
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * ==========================================   请求宠物领养详情   ================================================
     */
    private void requestAdoptsDetail() {
        // Loads the post detail and redraws every detail view from it; it is called again after
        // liking the post or marking it adopted, so each response overwrites the earlier values.
        NetworkClient.getService(HomeInterface.class).adoptsDetail(
                Global.getAuth(), id).enqueue(new CustomCallback<AdoptsDetailDTO>() {
            @Override
            protected void onSuccess(AdoptsDetailDTO dto) {
                if (dto == null) {
                    return;
                }
                // uid keeps its previous value when the response has no user block.
                if (dto.getUser() != null) {
                    uid = StringUtils.notNull(dto.getUser().getId());
                    GlideUtils.loadCircle(AdoptDetailAct.this, dto.getUser().getAvatar(), ivHeader);
                    tvUserName.setText(StringUtils.notNull(dto.getUser().getNickname()));
                }
                if (dto.getShare() != null) {
                    title = StringUtils.notNull(dto.getShare().getTitle());
                    description = StringUtils.notNull(dto.getShare().getDescription());
                    img_url = StringUtils.notNull(dto.getShare().getImg_url());
                    download_url = StringUtils.notNull(dto.getShare().getDownload_url());
                }
                // isMe is recomputed on every response, after uid has been updated from it.
                isMe = uid.equals(Global.getUserId());
                if (isMe) {
                    tvChat.setVisibility(View.GONE);
                    tvAdopt.setVisibility(View.VISIBLE);
                    // is_adopt is only stored in the poster's branch, since only the poster sees
                    // tv_adopt.
                    is_adopt = StringUtils.notNull(dto.getIs_adopt());
                    // Already adopted: grey button style, and the tv_adopt click no longer calls
                    // the server.
                    if ("1".equals(is_adopt)) {
                        tvAdopt.setBackgroundResource(R.drawable.shape_ddd_20_1);
                        tvAdopt.setTextColor(getResources().getColor(R.color.color_ddd));
                    } else {
                        tvAdopt.setBackgroundResource(R.drawable.shape_theme_20_1);
                        tvAdopt.setTextColor(getResources().getColor(R.color.color_theme));
                        //弹窗提示点击即表示已被领走, 1.5秒后关闭
                        if (toastWindow == null) {
                            toastWindow = new ToastWindow(AdoptDetailAct.this);
                        }
                        toastWindow.setData("点击即表示宠物已被领走了哦～");
                        // The hint appears under topBar, offset 100 px right and 10 px down with
                        // Gravity.BOTTOM; the same popup is reused on every reload, and the posted
                        // runnable dismisses it after 1500 ms.
                        PopupWindowCompat.showAsDropDown(toastWindow, topBar, 100, 10, Gravity.BOTTOM);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastWindow.dismiss();
                            }
                        }, 1500);
                    }
                } else {
                    tvChat.setVisibility(View.VISIBLE);
                }
                tvMyTitle.setText(StringUtils.notNull(dto.getTitle()));
                tvDesc.setText(StringUtils.notNull(dto.getBody()));
                // Gender code "0" gives 男孩; any other value, an empty one included, gives 女孩. For
                // nickname Mimi, code "0" and age 2 the detail line reads "Mimi | 男孩 | 2".
                if ("0".equals(StringUtils.notNull(dto.getGender()))) {
                    gender = "男孩";
                    GlideUtils.loadNormal(AdoptDetailAct.this, R.drawable.ic_love_theme, ivSex);
                } else {
                    gender = "女孩";
                    GlideUtils.loadNormal(AdoptDetailAct.this, R.drawable.ic_love_red, ivSex);
                }
                tvPetDetail.setText(StringUtils.notNull(dto.getNickname()) + " | " + gender + " | " + StringUtils.notNull(dto.getAge()));
                // The vaccinated, dewormed and sterilized badges each show only for the exact
                // string "1"; null or any other value hides them.
                if ("1".equals(dto.getIs_vaccinated())) {
                    ivYm.setVisibility(View.VISIBLE);
                } else {
                    ivYm.setVisibility(View.GONE);
                }
                if ("1".equals(dto.getIs_deworm())) {
                    ivQc.setVisibility(View.VISIBLE);
                } else {
                    ivQc.setVisibility(View.GONE);
                }
                if ("1".equals(dto.getIs_sterilize())) {
                    ivJy.setVisibility(View.VISIBLE);
                } else {
                    ivJy.setVisibility(View.GONE);
                }
                //领养地区 + 详细地址
                tvAddress.setText(StringUtils.notNull(dto.getRegion()) + StringUtils.notNull(dto.getAddress()));
                // Tips text shown as the server sent it.
                tvRemind.setText(StringUtils.notNull(dto.getTips()));
                //领养条件
                if (dto.getAdopt_condition() != null && dto.getAdopt_condition().size() > 0) {
                    // The conditions are replaced only when the response has some; a null or empty
                    // list leaves the conditions already shown.
                    adoptDetailConditionsAdapter.getList().clear();
                    adoptDetailConditionsAdapter.getList().addAll(dto.getAdopt_condition());
                    adoptDetailConditionsAdapter.notifyDataSetChanged();
                }
                //未被领养且不是自己发布的才显示申请按钮
                if ("0".equals(dto.getIs_adopt()) && !isMe) {
                    // A missing is_adopt value also hides the button, because only the exact
                    // string "0" shows it.
                    ivApplyFor.setVisibility(View.VISIBLE);
                } else {
                    ivApplyFor.setVisibility(View.GONE);
                }
                //宠物图片
                if (dto.getImages() != null && dto.getImages().size() > 0) {
                    // The counter starts at 1 of N, e.g. 1 of 4 for four images, and then follows
                    // onPageSelected.
                    flBanner.setVisibility(View.VISIBLE);
                    tvCurrentPic.setText("1");
                    tvTotalPic.setText(String.valueOf(dto.getImages().size()));

                    List<AdoptsDetailDTO.ImagesDTO> images = dto.getImages();
                    if (banner != null) {
                        // Each detail reload gives the banner a new ImageAdapter over the new
                        // image list.
                        banner.addBannerLifecycleObserver(AdoptDetailAct.this)
                                .setAdapter(new ImageAdapter(images))
                                .setIndicator(new CircleIndicator(AdoptDetailAct.this));
                        banner.setOnBannerListener(new OnBannerListener<Object>() {
                            @Override
                            public void OnBannerClick(Object o, int position) {
                                // Tapping a banner page opens ImgDialog with that page's image
                                // path, indexed by the banner position in the same list the
                                // adapter received.
                                if (imgDialog == null) {
                                    imgDialog = new ImgDialog(AdoptDetailAct.this);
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
                        banner.addOnPageChangeListener(new OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Banner positions are 0-based, so the counter shows position + 1.
                                tvCurrentPic.setText(String.valueOf(position + 1));
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        // Auto-scrolling is turned off, so pages change only by swiping.
                        banner.isAutoLoop(false);
                    }
                } else {
                    flBanner.setVisibility(View.GONE);
                }
                tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
                //点赞状态
                if (dto.isIs_favorite()) {
                    // Filled or empty icon according to is_favorite; the count below is shown as
                    // the server's string.
                    GlideUtils.loadNormal(AdoptDetailAct.this, R.drawable.ic_collect_s, ivPriseStatus);
                } else {
                    GlideUtils.loadNormal(AdoptDetailAct.this, R.drawable.ic_collect_n, ivPriseStatus);
                }
                //点赞数量
                tvPriseNum.setText(StringUtils.notNull(dto.getFavorite_count()));
            }
        });
    }

    /**
     * Single click router for the bottom bar, header and action buttons; the handlers rely on id,
     * uid and isMe from the detail response.
     */
    @OnClick({R.id.fl_back, R.id.ll_comment, R.id.ll_share, R.id.ll_prise, R.id.ll_report,
            R.id.tv_chat, R.id.iv_apply_for, R.id.iv_header, R.id.tv_adopt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_comment:
                // New top-level comment: no reply target, isParent true, and the position argument
                // is not used.
                requestAddReplies("我要回答…", "", "", true, 0);
                break;
            case R.id.ll_share:
                //分享
                alertShareDialog();
                break;
            case R.id.ll_prise:
                requestFavoriteAdopt();
                break;
            case R.id.ll_report:
                // Report does nothing unless the app config lists at least one report option.
                if (Global.getAppConfig() == null || Global.getAppConfig().getReport_content() == null || Global.getAppConfig().getReport_content().size() == 0) {
                    return;
                }
                if (reportDialog == null) {
                    reportDialog = new ReportDialog(AdoptDetailAct.this);
                }
                // The first listener is empty; the second receives the chosen option and opens the
                // feedback screen.
                reportDialog.onClick(new DialogListener() {
                    @Override
                    public void onClick() {

                    }
                }, new ReportDialog.MyListener() {
                    @Override
                    public void onClick(String id, String name) {
                        // Inside this listener, id is the chosen report option's id, which shadows
                        // the pet id field; the pet id goes as topic_id, and uid (the poster) is
                        // the reported user.
                        OpinionFeedbackAct.actionStart(AdoptDetailAct.this, StringUtils.notNull(id), StringUtils.notNull(name), AdoptDetailAct.this.id, "adopt", uid);
                    }
                });
                if (!reportDialog.isShowing()) {
                    reportDialog.show();
                }
                break;
            case R.id.tv_chat:
                // Opens a chat with the poster; the 1 is passed through to ChatAct unchanged.
                ChatAct.actionStart(AdoptDetailAct.this, uid, 1);
                break;
            case R.id.iv_apply_for:
                // The apply screen receives the post id and the poster's id.
                ApplyForAdoptAct.actionStart(AdoptDetailAct.this, id, uid);
                break;
            case R.id.iv_header:
                // On your own post the header opens MainAct tab 4, otherwise the poster's profile.
                if (isMe) {
                    MainAct.actionStart(AdoptDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(AdoptDetailAct.this, uid);
                }
                break;
            case R.id.tv_adopt:
                // Only a post not yet marked adopted calls adoptStatus; on success the detail is
                // reloaded, which redraws tv_adopt in the grey style once the server reports
                // is_adopt "1".
                if (!"1".equals(is_adopt)) {
                    //调接口 - 确认领养状态
                    NetworkClient.getService(HomeInterface.class).adoptStatus(
                            Global.getAuth(), id).enqueue(new CustomCallback() {
                        // CustomCallback has two success hooks here: the String one shows the
                        // server message as a toast, the Object one reloads the detail.
                        @Override
                        protected void onSuccess(String msg) {
                            super.onSuccess(msg);
                            MyToast.show(StringUtils.notNull(msg));
                        }

                        @Override
                        protected void onSuccess(Object data) {
                            //重新请求数据
                            requestAdoptsDetail();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Opens the share sheet; each choice is passed to requestShare with the type "adopt" before it
     * is acted on.
     */
    private void alertShareDialog() {
        if (shareDialog == null) {
            shareDialog = new SharePreSaveDialog(AdoptDetailAct.this);
        }
        shareDialog.onClick(new SharePreSaveDialog.MyListener() {
            @Override
            public void onClick(SharesDTO sharesDTO) {
                requestShare(StringUtils.notNull(sharesDTO.getId()), "adopt", "");
                // The web link points at download_url and carries the share title, description and
                // img_url thumbnail; it is built for every choice but only options 2 and 3 use it.
                UMImage image = new UMImage(AdoptDetailAct.this, img_url);
                UMWeb web = new UMWeb(StringUtils.notNull(download_url));
                web.setTitle(StringUtils.notNull(title));
                web.setDescription(description);
                web.setThumb(image);
                // Option 0 opens the save-picture screen for this post, 1 does nothing here, and 2
                // and 3 share the link to the WEIXIN and WEIXIN_CIRCLE targets through ShareAction
                // with shareListener as the callback.
                switch (sharesDTO.getId()) {
                    case "0":
                        ShareSavePicAct.actionStart(AdoptDetailAct.this, "adopt", id);
                        break;
                    case "1":
                        break;
                    case "2":
                        SHARE_MEDIA weixin = SHARE_MEDIA.WEIXIN;
                        new ShareAction(AdoptDetailAct.this).setPlatform(weixin).withMedia(web).setCallback(shareListener).share();
                        break;
                    case "3":
                        SHARE_MEDIA weixin_circle = SHARE_MEDIA.WEIXIN_CIRCLE;
                        new ShareAction(AdoptDetailAct.this).setPlatform(weixin_circle).withMedia(web).setCallback(shareListener).share();
                        break;
                }
            }
        }, new DialogListener() {
            @Override
            public void onClick() {

            }
        });
        // show() is skipped when the dialog is already visible, so repeated taps only register the
        // listeners again.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * ======================================     请求点赞/取消点赞      ====================================================
     */
    private void requestFavoriteAdopt() {
        // Toggles the post's like on the server; nothing is flipped locally, and the icon and
        // count come from the reloaded detail.
        NetworkClient.getService(HomeInterface.class).favoriteAdopt(
                Global.getAuth(), id).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
                MyToast.show(StringUtils.notNull(msg));
            }

            @Override
            protected void onSuccess(Object data) {
                //重新请求数据
                requestAdoptsDetail();
            }
        });
    }

    /**
     * ==================================   长按 - 删除评论   =========================================
     *
     * @param reply_id
     */
    private void requestDeleteReplies(String reply_id, int position, boolean isParent) {
        // Confirmation dialog: cancel does nothing, confirm sends deleteAdoptsReplies with the
        // post id and the reply id.
        if (customDialog == null) {
            customDialog = new CustomDialog(AdoptDetailAct.this);
        }
        customDialog.setDoubleContent("删除评论", "取消", "确认", new DialogListener() {
            @Override
            public void onClick() {

            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                NetworkClient.getService(HomeInterface.class).deleteAdoptsReplies(
                        Global.getAuth(), id, StringUtils.notNull(reply_id)).enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // A top-level delete removes the row with the deleted id locally. A
                        // nested delete reloads from page 1, because only the parent's position,
                        // not the child's index, is known here.
                        if (isParent) {
                            // Removes the first row whose id matches and stops; if none matches,
                            // the list is left as it was.
                            for (int i = 0; i < adapter.getList().size(); i++) {
                                if (reply_id.equals(StringUtils.notNull(adapter.getList().get(i).getId()))) {
                                    adapter.getList().remove(i);
                                    break;
                                }
                            }
                            // An emptied list switches to the empty view, as request does for an
                            // empty page 1; otherwise the count shows the rows that remain.
                            if (adapter.getList().size() == 0) {
                                tvTotalComment.setText("0");
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishRefresh();
                                }
                                if (recyclerView != null) {
                                    recyclerView.setVisibility(View.GONE);
                                }
                                if (llEmpty != null) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvTotalComment.setText(String.valueOf(adapter.getList().size()));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            //子评论删除后直接重新拉取数据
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
     * ==================================   点赞/取消点赞 - 评论   ======================================
     *
     * @param dataBean
     */
    private void requestLikeReply(Object dataBean, int position) {
        // replyId is filled only for a top-level comment; likeId takes the nested reply's id when
        // the object is a nested reply and otherwise falls back to replyId, so either level sends
        // its own id.
        String replyId = dataBean instanceof AdoptsRepliesDTONew ? StringUtils.notNull(((AdoptsRepliesDTONew) dataBean).getId()) : "";
        String likeId = dataBean instanceof AdoptsRepliesDTONew.ReplyListDTO.ListDTO ? StringUtils.notNull(((AdoptsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getId()) : replyId;
        NetworkClient.getService(HomeInterface.class).likeReply(
                Global.getAuth(), likeId).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(Object dto) {
                // After the server call succeeds, the like flag and count are flipped on the
                // object the adapter holds, e.g. liked with 5 becomes unliked with 4; the whole
                // list is then redrawn, so position is not used.
                if (dataBean instanceof AdoptsRepliesDTONew) {
                    if (((AdoptsRepliesDTONew) dataBean).isIs_like()) {
                        ((AdoptsRepliesDTONew) dataBean).setIs_like(false);
                        ((AdoptsRepliesDTONew) dataBean).setLike_count(((AdoptsRepliesDTONew) dataBean).getLike_count() - 1);
                    } else {
                        ((AdoptsRepliesDTONew) dataBean).setIs_like(true);
                        ((AdoptsRepliesDTONew) dataBean).setLike_count(((AdoptsRepliesDTONew) dataBean).getLike_count() + 1);
                    }
                }
                if (dataBean instanceof AdoptsRepliesDTONew.ReplyListDTO.ListDTO) {
                    if (((AdoptsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).isIs_like()) {
                        ((AdoptsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(false);
                        ((AdoptsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((AdoptsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count() - 1);
                    } else {
                        ((AdoptsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(true);
                        ((AdoptsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((AdoptsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count() + 1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * ==================================   评论/回复   =================================
     *
     * @param hint
     */
    private void requestAddReplies(String hint, String reply_user_id, String reply_id, boolean isParent, int position) {

        // The dialog is created once and reused; each call hands it a new hint and listener.
        if (releaseCommentDialog == null) {
            releaseCommentDialog = new ReleaseCommentDialog(AdoptDetailAct.this);
        }
        releaseCommentDialog.onClick(hint, new ReleaseCommentDialog.MyListener() {
            @Override
            public void onClick(String content) {
                AddBreedsRepliesRequestDTO dto = new AddBreedsRepliesRequestDTO();
                dto.setContent(StringUtils.notNull(content));
                // Reply target fields are set only when a reply_user_id is given, so a new
                // top-level comment sends its content alone.
                if (!TextUtils.isEmpty(reply_user_id)) {
                    dto.setReply_user_id(StringUtils.notNull(reply_user_id));
                    dto.setReply_id(StringUtils.notNull(reply_id));
                }
                if (isParent) {
                    // Top-level: the returned comment is put first in the list, the count becomes
                    // the number of loaded rows, and the empty view is hidden.
                    NetworkClient.getService(HomeInterface.class).addAdoptsRepliesParent(
                            Global.getAuth(), id, dto).enqueue(new CustomCallback<AdoptsRepliesDTONew>() {
                        @Override
                        protected void onSuccess(AdoptsRepliesDTONew dto) {
                            if (dto == null) {
                                return;
                            }
                            adapter.getList().add(0, dto);
                            tvTotalComment.setText(String.valueOf(adapter.getList().size()));
                            adapter.notifyDataSetChanged();
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (llEmpty != null) {
                                llEmpty.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    NetworkClient.getService(HomeInterface.class).addAdoptsRepliesChild(
                            Global.getAuth(), id, dto).enqueue(new CustomCallback<AdoptsRepliesDTONew.ReplyListDTO.ListDTO>() {
                        @Override
                        protected void onSuccess(AdoptsRepliesDTONew.ReplyListDTO.ListDTO dto) {
                            if (dto == null) {
                                return;
                            }
                            // Nested: the returned reply goes first in the parent row's reply
                            // list; if that row has no reply_list, page 1 is reloaded instead.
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
        // show() is skipped when the dialog is already on screen.
        if (!releaseCommentDialog.isShowing()) {
            releaseCommentDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share API so share flows started by ShareAction
        // can report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed and its field cleared; toastWindow is only dismissed.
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
        if (toastWindow != null) {
            toastWindow.dismiss();
        }
    }

    /**
     * Banner adapter for the post images: each page is a full-size ImageView loaded through
     * GlideUtils from the image path, and binding page 0 also resizes the whole banner from that
     * image's width and height.
     */
    class ImageAdapter extends BannerAdapter<AdoptsDetailDTO.ImagesDTO, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<AdoptsDetailDTO.ImagesDTO> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each new view is also stored in the imageView field, replacing the previous one; the
            // holder keeps its own reference.
            imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_CENTER shows each whole image inside the banner area.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, AdoptsDetailDTO.ImagesDTO data, int position, int size) {
            // Only position 0 sets the size, so the first image's shape decides the banner height
            // for all pages.
            if (position == 0) {
                // The banner width is the screen width; the height equals it for a square image,
                // is width / 3 * 4 for a tall one and width / 4 * 3 for a wide one. For a 1080 px
                // screen that gives 1080, 1440 and 810. The integer division runs first, so 1081
                // gives 360 * 4 = 1440.
                int width = data.getWidth();
                int height = data.getHeight();
                //正方形
                if (width == height) {
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext())));
                } else if (width < height) {  //长的长方形
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext()) / 3 * 4));
                } else {  //扁的长方形
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext()) / 4 * 3));
                }
            }
            // Every page, page 0 included, loads its own image path into the holder's view.
            GlideUtils.loadNormal(AdoptDetailAct.this, StringUtils.notNull(data.getPath()), holder.imageView);
        }

        /**
         * Holder that keeps the page's ImageView for onBindView.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
