/*
 * Shows one user's profile page: a header with counts, tags, remark and follow state, up to two
 * pet avatars, and a paged list of that user's topics. The user id arrives in the launch intent
 * and is read in initView; initData then starts three independent requests. requestGetUser fills
 * the header and the fields is_care, is_black, isFollow, remark and dataBean. requestPets fills
 * the pet fields, and request(page) fills the adapter. Pull-to-refresh and onNewIntent repeat
 * those same three requests, while load-more advances page only while it is below pageCount.
 * Follow, care and block actions call requestGetUser on success, so the header and the flags later
 * handed to the operate dialog come from the server's latest answer.
 */
package com.talnelor.upet.ui.act.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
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
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.circle.TopicDetailAct;
import com.talnelor.upet.ui.act.circle.TopicsTagAct;
import com.talnelor.upet.ui.act.circle.VideoPlayAct;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.act.me.pet.PetAct;
import com.talnelor.upet.ui.act.me.pet.PetDetailAct;
import com.talnelor.upet.ui.act.me.setting.accountsecurity.NickNameAct;
import com.talnelor.upet.ui.act.me.tag.MoreTagActNew;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.me.PersonalHomePageAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.PersonalHomeOperateDialog;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//用户主页
public class PersonalHomePageAct extends BaseActivity {
    /**
     * Each view field is bound by ButterKnife.bind(this) in onCreate, so these are only set after
     * that call.
     */
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.fl_more)
    FrameLayout flMore;
    @BindView(R.id.fl_back_top)
    FrameLayout flBackTop;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.ll_back_top)
    LinearLayout llBackTop;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_focus_on)
    LinearLayout llFocusOn;
    @BindView(R.id.ll_be_focused)
    LinearLayout llBeFocused;
    @BindView(R.id.ll_see_me)
    LinearLayout llSeeMe;
    @BindView(R.id.ic_me_tag_more)
    ImageView icMeTagMore;
    @BindView(R.id.tv_add_tag)
    TextView tvAddTag;
    @BindView(R.id.iv_add_pet_1)
    ImageView ivAddPet1;
    @BindView(R.id.iv_add_pet_2)
    ImageView ivAddPet2;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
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
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_remark_1)
    TextView tvRemark1;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_compatibility)
    TextView tvCompatibility;
    @BindView(R.id.tv_focus_on)
    TextView tvFocusOn;
    @BindView(R.id.tv_be_focused)
    TextView tvBeFocused;
    @BindView(R.id.tv_see_me)
    TextView tvSeeMe;
    @BindView(R.id.ll_home_page_chat)
    LinearLayout llHomePageChat;
    @BindView(R.id.tv_home_page_chat)
    TextView tvHomePageChat;
    @BindView(R.id.tv_home_page_focus)
    TextView tvHomePageFocus;
    @BindView(R.id.ll_home_page_focus)
    LinearLayout llHomePageFocus;

    /**
     * Created on the first tap of the follow button and reused after that; each tap installs a new
     * text and listener pair on it.
     */
    private CustomDialog customDialog;
    private PersonalHomePageAdapter adapter;
    /**
     * Current topic page, counted from 1. It is reset to 1 by initData, refresh and onNewIntent,
     * and advanced only by load-more.
     */
    private int page = 1;
    /**
     * Total page count from the last non-empty topic response. Load-more requests another page
     * only while page < pageCount; with pageCount 3 and page 3 it just ends the load-more.
     */
    private int pageCount = 1;
    private ImgDialog imgDialog;
    /**
     * Avatar URL from the latest profile response, also used to load ivHeader.
     */
    private String avatar = "";
    private PersonalHomeOperateDialog personalHomeOperateDialog;
    //用户主页的分享信息
    private GetUserDTO.ShareDTO dataBean = null;
    //判断是否关注
    private boolean is_care = false;
    /**
     * Block and care flags from the latest profile response, passed to the operate dialog when it
     * opens.
     */
    private boolean is_black = false;
    /**
     * Remark from the profile response. It is shown in both remark views and passed to NickNameAct
     * for editing.
     */
    private String remark = "";
    /**
     * Follow state from the profile response. It picks the follow button text and the wording of
     * the confirm dialog.
     */
    private boolean isFollow = false;
    private String user_id = "";
    /**
     * Number of pets in the first pets page, which holds up to 20. A value above 2 sends either
     * pet tap to the full pet list.
     */
    private int pet_count = 0;
    /**
     * Avatar and id of the first two pets. They stay empty until requestPets gets a non-empty
     * list.
     */
    private String pet_id_01_pic = "";
    private String pet_id_02_pic = "";
    private String pet_id_01 = "";
    private String pet_id_02 = "";



    /**
     * Opens the page for one user id. With CLEAR_TOP plus SINGLE_TOP, an existing instance in the
     * task is brought forward, the activities above it are finished, and it receives onNewIntent
     * instead of a new instance being created.
     */
    public static void actionStart(Context context, String user_id) {
        Intent intent = new Intent(context, PersonalHomePageAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The reused instance takes the new intent's user and loads the header, the pets and topic
        // page 1 again, as the first load does.
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new user id, not the one
        // from the first launch.
        setIntent(intent);
        user_id = StringUtils.notNull(intent.getStringExtra("user_id"));
        requestGetUser();
        requestPets();
        page = 1;
        request(page);
    }


    @Override
    protected void initView() {
        // Draws the page under a transparent status bar so the background image reaches the top
        // edge.
        ImmersionBar.with(this).transparentStatusBar().reset().init();
        // Reads the user id before initData runs, because every request uses this field.
        user_id = StringUtils.notNull(getIntent().getStringExtra("user_id"));
        adapter = new PersonalHomePageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Refresh reloads all three parts at once: the header, the pets and topic page 1.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            requestGetUser();
            requestPets();
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more is ignored while a refresh is running, so page is not moved past the 1 the
            // refresh just set.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with page 1 and pageCount 2, page becomes 2 and is requested. On the next
            // pull page equals pageCount, so the load-more just finishes.
            if (page < pageCount) {
                page = page + 1;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        // Sets the message shown in the empty state when the first topic page comes back empty.
        tvEmpty.setText("快去寻找更多有趣的灵魂吧");
    }

    /**
     * Fetches one page of this user's topics, 20 per page. The callback captures p, so
     * replace-or-append is decided by the page requested, not by the page field when the answer
     * arrives. Page 1 replaces the list and scrolls to the top; any other page is appended.
     */
    private void request(int p) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(p));
        map.put("per_page", "20");
        NetworkClient.getService(MeInterface.class)
                .topics(Global.getAuth(), user_id, map)
                .enqueue(new CustomCallback<BasePageDTO<TopicListDTO>>() {


                    @Override
                    protected void onSuccess(BasePageDTO<TopicListDTO> listDTO) {
                        if (listDTO == null) {
                            return;
                        }
                        List<TopicListDTO> list = listDTO.getList();
                        // A null or empty first page clears the adapter and shows the empty
                        // state. A null or empty page after the first only ends the load-more and
                        // leaves the list as it is.
                        if ((list == null || list.size() == 0) && 1 == p) {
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
                        // The click listener is installed again on each non-empty response,
                        // replacing the earlier one. It routes shares, likes and opening a topic,
                        // its media or its tags.
                        adapter.setOnItemClickListener(new PersonalHomePageAdapter.OnItemClickListener() {
                            @Override
                            public void onClickShare(int position, TopicListDTO bean) {
                                alertShareDialog(bean);
                            }

                            @Override
                            public void onClickPrise(int position, TopicListDTO dataBean) {
                                requestLikeTopic(position, dataBean);
                            }

                            @Override
                            public void onClickComment(int position, TopicListDTO dataBean) {
                                TopicDetailAct.actionStart(PersonalHomePageAct.this, StringUtils.notNull(dataBean.getId()));
                            }

                            @Override
                            public void onClickDetail(int position, TopicListDTO dataBean) {
                                TopicDetailAct.actionStart(PersonalHomePageAct.this, StringUtils.notNull(dataBean.getId()));
                            }

                            @Override
                            public void onClickPic(int position, TopicListDTO dto) {
                                // A media item of type "image" opens the topic detail. Any other
                                // type opens the video player with that item's path.
                                if ("image".equals(dto.getImages().get(position).getType())) {
                                    TopicDetailAct.actionStart(PersonalHomePageAct.this, StringUtils.notNull(dto.getId()));
                                } else {
                                    VideoPlayAct.actionStart(PersonalHomePageAct.this, StringUtils.notNull(dto.getId()), StringUtils.notNull(dto.getImages().get(position).getPath()));
                                }
                            }

                            @Override
                            public void onClickTag(int position, TopicListDTO.TagsDTO dto, TopicListDTO dataBean) {
                                TopicsTagAct.actionStart(PersonalHomePageAct.this, StringUtils.notNull(dto.getId()), StringUtils.notNull(dto.getName()));
                            }
                        });
                        if (list != null && list.size() > 0) {
                            if (recyclerView != null) {
                                // A non-empty page always brings back the list and hides the empty
                                // state, undoing an earlier empty first page.
                                recyclerView.setVisibility(View.VISIBLE);

                            }
                            if (llEmpty != null) {
                                llEmpty.setVisibility(View.GONE);
                            }
                            // pageCount is updated only from non-empty responses; an empty
                            // response leaves the previous total.
                            pageCount = listDTO.getTotalPage();
                            if (1 == p) {
                                adapter.getList().clear();
                                adapter.getList().addAll(list);    //设置数据
                                if (recyclerView != null) {
                                    // Page 1 scrolls to the top because it replaces the whole
                                    // list.
                                    recyclerView.scrollToPosition(0);
                                }
                                adapter.notifyDataSetChanged();    //刷新RecyclerView
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishRefresh();
                                }
                            } else {
                                adapter.getList().addAll(list);    //设置数据
                                adapter.notifyDataSetChanged();    //刷新RecyclerView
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

    //友盟分享
    private void alertShareDialog(TopicListDTO dto) {
        // One ShareDialog is made lazily and reused. Each call installs a new listener that
        // captures the tapped topic.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.onClick(new ShareDialog.MyListener() {
            @Override
            public void onClick(SharesDTO dat) {
                // Reports the chosen option id with the type "user_home" before the share is
                // built.
                requestShare(StringUtils.notNull(dat.getId()), "user_home", "");
                // Option "2" maps to SHARE_MEDIA.WEIXIN and "3" to WEIXIN_CIRCLE; option "1" and
                // any other id leave platform null.
                SHARE_MEDIA platform = null;
                //2 微信好友
                //3 微信朋友圈
                switch (dat.getId()) {
                    case "1":
                        break;
                    case "2":
                        platform = SHARE_MEDIA.WEIXIN;
                        break;
                    case "3":
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                }
                // The shared web card is built from the topic's own share block: image, link,
                // title and description.
                UMImage image = new UMImage(PersonalHomePageAct.this, StringUtils.notNull(dto.getShare().getImg_url()));
                UMWeb web = new UMWeb(StringUtils.notNull(dto.getShare().getDownload_url()));
                web.setTitle(StringUtils.notNull(dto.getShare().getTitle()));
                web.setDescription(dto.getShare().getDescription());
                web.setThumb(image);
                // shareListener receives the result of the share.
                new ShareAction(PersonalHomePageAct.this).setPlatform(platform)
                        .withMedia(web).setCallback(shareListener).share();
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

    //点赞或取消点赞
    private void requestLikeTopic(int position, TopicListDTO dataBean) {
        // Sends a like request for the topic. The local state changes only on a data success, not
        // when the request is sent.
        NetworkClient.getService(SquareInterface.class)
                .likeTopic(Global.getAuth(), StringUtils.notNull(dataBean.getId()))
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        // The message overload only passes on to the base callback.
                        super.onSuccess(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // Flips is_like and moves like_count by one in the same direction. For
                        // example, a liked topic with 5 likes becomes unliked with 4.
                        if (dataBean.isIs_like()) {
                            dataBean.setIs_like(false);
                            //减1
                            dataBean.setLike_count(dataBean.getLike_count() - 1);
                        } else {
                            dataBean.setIs_like(true);
                            //加1
                            dataBean.setLike_count(dataBean.getLike_count() + 1);
                        }
                        // Only the tapped row is redrawn, since just that item changed.
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    @Override
    protected void initData() {
        // The first load starts the same three requests as a refresh, after initView has set
        // user_id.
        requestGetUser();
        requestPets();
        page = 1;
        request(page);
    }

    /**
     * Loads the profile header for user_id and stores the flags, remark and share data that the
     * menus and actions read later.
     */
    private void requestGetUser() {
        NetworkClient.getService(MeInterface.class)
                .getUser(Global.getAuth(), user_id)
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO dto) {
                        if (dto == null) {
                            return;
                        }
                        GlideUtils.loadNormal(PersonalHomePageAct.this, StringUtils.notNull(dto.getHome_background()), ivBg);
                        // The description joins the created_at text and the topic count. For
                        // example, a count of 12 gives the text followed by "，12个瞬间".
                        tvDesc.setText(StringUtils.notNull(dto.getCreated_at()) + "，" + StringUtils.notNull(dto.getTopic_count()) + "个瞬间");
                        tvFocusOn.setText(StringUtils.notNull(dto.getFollow_counts()));
                        tvBeFocused.setText(StringUtils.notNull(dto.getFans_counts()));
                        tvSeeMe.setText(StringUtils.notNull(dto.getReceive_view_count()));
                        avatar = StringUtils.notNull(dto.getAvatar());
                        GlideUtils.loadCircle(PersonalHomePageAct.this, avatar, ivHeader);
                        tvNickName.setText(StringUtils.notNull(dto.getNickname()));
                        // With no tags, tvAddTag becomes INVISIBLE, so it keeps its space, and the
                        // tag views and the more icon are hidden.
                        if (dto.getIntroduction_name() == null||dto.getIntroduction_name().size()==0) {
                            tvAddTag.setVisibility(View.INVISIBLE);
                            tvTag1.setVisibility(View.GONE);
                            tvTag2.setVisibility(View.GONE);
                            icMeTagMore.setVisibility(View.GONE);
                        } else {
                            tvAddTag.setVisibility(View.GONE);
                            // With two or more tags only the first two are shown. For example, 3
                            // tags show index 0 and 1, and the third is reached through the more
                            // icon.
                            if (1 < dto.getIntroduction_name().size()) {
                                tvTag1.setVisibility(View.VISIBLE);
                                tvTag1.setText(StringUtils.notNull(dto.getIntroduction_name().get(0)));
                                tvTag2.setVisibility(View.VISIBLE);
                                tvTag2.setText(StringUtils.notNull(dto.getIntroduction_name().get(1)));
                            } else if (1 == dto.getIntroduction_name().size()) {
                                tvTag1.setVisibility(View.VISIBLE);
                                tvTag1.setText(StringUtils.notNull(dto.getIntroduction_name().get(0)));
                                tvTag2.setVisibility(View.GONE);
                            }
                            // The more icon shows whenever at least one tag exists.
                            icMeTagMore.setVisibility(View.VISIBLE);
                        }
                        tvCompatibility.setText(StringUtils.notNull(dto.getMatch_rate()));
                        isFollow = dto.isIs_follow();
                        if (isFollow) {
                            tvHomePageFocus.setText("取消关注");
                        } else {
                            tvHomePageFocus.setText("关注");
                        }
                        remark = StringUtils.notNull(dto.getRemark());
                        tvRemark1.setText(remark);
                        tvRemark.setText(remark);
                        // These flags are read when the operate dialog is next opened, so they
                        // reflect this latest response.
                        is_black = dto.isIs_black();
                        is_care = dto.isIs_care();
                        // A response without share data keeps the dataBean from an earlier
                        // response.
                        if(dto.getShare()!=null){
                            dataBean = dto.getShare();
                        }

                    }
                });
    }

    @Override
    protected void initListener() {
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top bar appears once the scroll offset reaches 1120 px and hides
                // below it.
                if (scrollY >= 1120) {
                    llBackTop.setVisibility(View.VISIBLE);
                } else {
                    llBackTop.setVisibility(View.GONE);
                }
            }
        });
        // Both flBackTop and flBack finish the activity.
        flBackTop.setOnClickListener(view -> {
            finish();
        });
        flBack.setOnClickListener(view -> {
            finish();
        });
        llHomePageChat.setOnClickListener(view -> {
            // Opens a chat with this user, passing 1 as the third argument.
            ChatAct.actionStart(PersonalHomePageAct.this, user_id, 1);
        });

        llHomePageFocus.setOnClickListener(view -> {
            if (customDialog == null) {
                customDialog = new CustomDialog(PersonalHomePageAct.this);
            }
            // The prompt wording depends on the current isFollow. Cancel does nothing, and confirm
            // sends the follow request.
            customDialog.setDoubleContent(
                    isFollow ? "确认不再关注" : "确认关注",
                    "取消", "确认",
                    new DialogListener() {
                        @Override
                        public void onClick() {
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                            requestUserFollow();
                        }
                    });
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        });

        icMeTagMore.setOnClickListener(view -> {
            // Opens the full tag list for this user.
            MoreTagActNew.actionStart(PersonalHomePageAct.this, StringUtils.notNull(user_id));
        });
    }

    /**
     * Sends the follow request for user_id. On a data success it reloads the profile, so isFollow
     * and the button text come from the server, not from a local flip.
     */
    private void requestUserFollow() {
        NetworkClient.getService(MeInterface.class)
                .userFollow(Global.getAuth(), user_id)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        // The server message is shown as a toast.
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        requestGetUser();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views after the base onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Routes taps on the more button, the three count blocks, both pet avatars and the remark row.
     */
    @OnClick({R.id.fl_more, R.id.ll_focus_on, R.id.ll_be_focused,
            R.id.ll_see_me, R.id.iv_add_pet_1, R.id.iv_add_pet_2, R.id.ll_remark})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_focus_on:
                FocusOnAct.actionStart(PersonalHomePageAct.this, user_id);
                break;
            case R.id.ll_be_focused:
                BeFocusedAct.actionStart(PersonalHomePageAct.this, user_id);
                break;
            case R.id.ll_see_me:
                SeeMeAct.actionStart(PersonalHomePageAct.this, user_id);
                break;

            case R.id.fl_more:
                //操作弹窗
                if (personalHomeOperateDialog == null) {
                    personalHomeOperateDialog = new PersonalHomeOperateDialog(PersonalHomePageAct.this);
                }
                // The dialog receives the flags as they stand now, taken from the last profile
                // response, plus one listener per action. In order these are share, remark, care,
                // block, follow, report and a last one that only logs.
                personalHomeOperateDialog.onClick(is_care, is_black, isFollow,
                        new PersonalHomeOperateDialog.MyListener() {
                            @Override
                            public void onClick(SharesDTO dto) {
                                requestShare(StringUtils.notNull(dto.getId()), "user_home", "");
                                SHARE_MEDIA platform = null;
                                //2 微信好友
                                //3 微信朋友圈
                                switch (dto.getId()) {
                                    case "1":
                                        break;
                                    case "2":
                                        platform = SHARE_MEDIA.WEIXIN;
                                        break;
                                    case "3":
                                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                                        break;
                                }
                                // The profile share reads dataBean, which is only set once a
                                // profile response included share data; until then nothing is shared.
                                if (dataBean == null) {
                                    return;
                                }
                                UMImage image = new UMImage(PersonalHomePageAct.this, StringUtils.notNull(dataBean.getImg_url()));
                                UMWeb web = new UMWeb(StringUtils.notNull(dataBean.getDownload_url()));
                                web.setTitle(StringUtils.notNull(dataBean.getTitle()));
                                web.setDescription(dataBean.getDescription());
                                web.setThumb(image);
                                new ShareAction(PersonalHomePageAct.this).setPlatform(platform)
                                        .withMedia(web).setCallback(shareListener).share();
                            }
                        }, new DialogListener() {
                            @Override
                            public void onClick() {
                                //备注
                                NickNameAct.actionStart(PersonalHomePageAct.this,remark,user_id);
                            }
                        }, new DialogListener() {
                            @Override
                            public void onClick() {
                                ///关注
                                requestUserCare();
                            }
                        }, new DialogListener() {
                            @Override
                            public void onClick() {
                                //拉黑
                                requestUserBlack();
                            }
                        }, new DialogListener() {
                            @Override
                            public void onClick() {
                                // 关注用户
                                requestUserFollow();
                            }
                        }, new DialogListener() {
                            @Override
                            public void onClick() {
                                //举报用户
                                OpinionFeedbackAct.actionStart(PersonalHomePageAct.this, "19", "举报用户");
                            }
                        }, new DialogListener() {
                            @Override
                            public void onClick() {
                                LogUtils.e("aaa");
                            }
                        });
                if (!personalHomeOperateDialog.isShowing()) {
                    personalHomeOperateDialog.show();
                }
                break;
            case R.id.ll_remark:
                //备注
                NickNameAct.actionStart(this,remark,user_id);
                break;
            case R.id.iv_add_pet_1:
                //超过两只跳宠物列表，否则跳宠物详情
                if (2 < pet_count) {
                    PetAct.actionStart(PersonalHomePageAct.this, user_id);
                } else {
                    PetDetailAct.actionStart(PersonalHomePageAct.this, StringUtils.notNull(pet_id_01));
                }
                break;
            case R.id.iv_add_pet_2:
                if (2 < pet_count) {
                    PetAct.actionStart(PersonalHomePageAct.this, user_id);
                } else {
                    // The second slot opens pet_id_02, which requestPets sets only when at least
                    // two pets were returned.
                    PetDetailAct.actionStart(PersonalHomePageAct.this, StringUtils.notNull(pet_id_02));
                }
                break;

        }
    }

    // * 关注用户
    private void requestUserCare() {
        // Sends the care request for user_id. On a data success it reloads the profile so is_care
        // is refreshed.
        NetworkClient.getService(MeInterface.class)
                .userCare(Global.getAuth(), user_id)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        requestGetUser();
                    }
                });
    }

    // * 黑名单用户
    private void requestUserBlack() {
        // Sends the block request for user_id. On a data success it reloads the profile so
        // is_black is refreshed.
        NetworkClient.getService(MeInterface.class)
                .userBlack(Global.getAuth(), user_id)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        requestGetUser();
                    }
                });
    }

    /*  * 宠物列表 */
    private void requestPets() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("per_page", "20");
        map.put("user_id", user_id);
        NetworkClient.getService(MeInterface.class)
                .pets(Global.getAuth(), map)
                .enqueue(new CustomCallback<BasePageDTO<PetsDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<PetsDTO> listDTO) {
                        if (listDTO == null) {
                            return;
                        }
                        List<PetsDTO> list = listDTO.getList();
                        if (list == null || (list.size() == 0)) {
                            //没有数据
                            return;
                        } else {
                            //有数据
                            pet_count = list.size();
                            if (list.size() > 0) {
                                // One pet fills only slot 1. Any larger count fills slots 1 and 2.
                                if (1 == pet_count) {
                                    //显示一个
                                    pet_id_01_pic = StringUtils.notNull(list.get(0).getAvatar());
                                    GlideUtils.loadCircle(PersonalHomePageAct.this, pet_id_01_pic, ivAddPet1);
                                    pet_id_01 = StringUtils.notNull(list.get(0).getId());
                                } else {
                                    //显示2个
                                    pet_id_01_pic = StringUtils.notNull(list.get(0).getAvatar());
                                    GlideUtils.loadCircle(PersonalHomePageAct.this, pet_id_01_pic, ivAddPet1);
                                    pet_id_01 = StringUtils.notNull(list.get(0).getId());
                                    pet_id_02_pic = StringUtils.notNull(list.get(1).getAvatar());
                                    GlideUtils.loadCircle(PersonalHomePageAct.this, pet_id_02_pic, ivAddPet2);
                                    pet_id_02 = StringUtils.notNull(list.get(1).getId());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Made lazily by alertShareDialog on the first topic share.
     */
    private ShareDialog shareDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still showing when the activity is destroyed are dismissed so their windows are
        // not leaked. The fields are cleared so nothing reuses them.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        if (personalHomeOperateDialog != null) {
            personalHomeOperateDialog.dismiss();
            personalHomeOperateDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, which the share library needs to finish a
        // share flow and report to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int setContentView() {
        // The layout resource that the base activity inflates for this page.
        return R.layout.act_personal_home_page_new;
    }
}
