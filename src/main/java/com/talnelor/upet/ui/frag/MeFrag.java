/*
 * Shows the signed-in user's profile page and lets the user replace the page's background image.
 * The header, tags, counts and share data come from requestGetUser, the two pet slots from
 * requestPets, and a paged list of the user's own topics from request, with page and pageCount
 * shared between request and the load-more listener. The three loads run together from initData,
 * onResume, the pull-to-refresh listener and refreshData; a release-topic event reloads only the
 * topics. A background change runs from the iv_bg click through permissions, the picture selector
 * with its crop and compress engines, onActivityResult, an upload of each file with the token that
 * requestUploadToken stored, the uploadFile call, and finally updateUser. Dialogs are created
 * lazily, reused, and released in onDestroy.
 */
package com.talnelor.upet.ui.frag;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.CropEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.event.ReleaseTopicSuccessEvent;
import com.talnelor.upet.dto.request.circle.RequestUpdateTopics;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.request.release.RequestFilesDTO;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.circle.TopicDetailAct;
import com.talnelor.upet.ui.act.circle.TopicsTagAct;
import com.talnelor.upet.ui.act.circle.VideoPlayAct;
import com.talnelor.upet.ui.act.me.BeFocusedAct;
import com.talnelor.upet.ui.act.me.FocusOnAct;
import com.talnelor.upet.ui.act.me.SeeMeAct;
import com.talnelor.upet.ui.act.me.UpdateAvatarAct;
import com.talnelor.upet.ui.act.me.pet.EditPetAct;
import com.talnelor.upet.ui.act.me.pet.MorePetAct;
import com.talnelor.upet.ui.act.me.pet.PetAct;
import com.talnelor.upet.ui.act.me.setting.MyStarCoinAct;
import com.talnelor.upet.ui.act.me.setting.SettingAct;
import com.talnelor.upet.ui.act.me.setting.accountsecurity.NickNameAct;
import com.talnelor.upet.ui.act.me.tag.MoreTagActNew;
import com.talnelor.upet.ui.act.me.tag.TagActNew;
import com.talnelor.upet.ui.adapter.me.MeTopicsAdapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.ui.dialog.AppConfigDialog;
import com.talnelor.upet.ui.dialog.AvatarsDialog;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.MeOpeDialog;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;
import com.talnelor.upet.utils.pictureselector.GlideEngine;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 *  @desc   : 我
 */
public class MeFrag extends BaseFragment {

    /**
     * Log tag passed to LogUtils by the request callbacks and the upload handler.
     */
    private static final String TAG = "MeFrag";

    /**
     * Views injected by ButterKnife by id. The click handler for most of them is the shared
     * onClick below, and request callbacks null-check some of them before use.
     */
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.ic_me_tag_add)
    ImageView icMeTagAdd;
    @BindView(R.id.ic_me_tag_more)
    ImageView icMeTagMore;
    @BindView(R.id.ll_edit_name)
    LinearLayout llEditName;
    @BindView(R.id.ll_be_focused)
    LinearLayout llBeFocused;
    @BindView(R.id.ll_see_me)
    LinearLayout llSeeMe;
    @BindView(R.id.ll_focus_on)
    LinearLayout llFocusOn;
    @BindView(R.id.ll_coin)
    LinearLayout llCoin;
    @BindView(R.id.ll_back_top)
    LinearLayout llBackTop;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_add_pet_1)
    ImageView ivAddPet1;
    @BindView(R.id.iv_add_pet_2)
    ImageView ivAddPet2;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.fl_me_pet_release_record)
    FrameLayout flMePetReleaseRecord;
    @BindView(R.id.fl_setting)
    FrameLayout flSetting;
    @BindView(R.id.fl_share)
    FrameLayout flShare;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_focus_on)
    TextView tvFocusOn;
    @BindView(R.id.tv_be_focused)
    TextView tvBeFocused;
    @BindView(R.id.tv_see_me)
    TextView tvSeeMe;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_release_topic_guide)
    ImageView ivReleaseTopicGuide;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_add_tag)
    TextView tvAddTag;

    /**
     * Ids of the first and second pet, set by requestPets. An empty string means the slot holds no
     * pet, and the slot click passes this value to EditPetAct.
     */
    private String pet_id_01 = "";
    private String pet_id_02 = "";

    /**
     * Factory that returns a new instance with no arguments each time; all state is loaded later
     * by the requests.
     */
    public static MeFrag getInstance() {
        return new MeFrag();
    }

    /**
     * Public entry for reloading the page from outside. ImmersionBar is set up again only while
     * the fragment has an activity, then user info, pets and the first topic page are requested
     * again; resetting page to 1 makes the topic response replace the list instead of appending to
     * it.
     */
    public void refreshData() {
        if (getActivity() != null && (MainAct) getActivity() != null) {
            ImmersionBar.with(this).init();
        }
        LogUtils.i(TAG, "refreshData");
        requestGetUser();
        requestPets();
        // 话题
        page = 1;
        request(page);
    }

    /**
     * Runs the same three loads on every resume, so values changed in screens opened from here
     * (name, tags, pets, avatar) are fetched again when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestGetUser();
        requestPets();
        // 话题
        page = 1;
        request(page);
    }

    /**
     * Fetches the first 20 pets and fills only the two slots. Only list entries 0 and 1 are shown;
     * pet_count keeps the full size so onClick can send users with more than two pets to the pet
     * list instead.
     */
    private void requestPets() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("per_page", "20");
        NetworkClient.getService(MeInterface.class).pets(Global.getAuth(), map)
                .enqueue(new CustomCallback<BasePageDTO<PetsDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<PetsDTO> listDTO) {
                        // A null body returns early and leaves the slots and pet_count as they
                        // were.
                        if (null == listDTO) return;
                        List<PetsDTO> list = listDTO.getList();
                        if (null == list || list.size() == 0) {
                            // With an empty pet list, both slots are reset to add buttons and the
                            // count is cleared.
                            pet_count = 0;
                            pet_id_01 = "";
                            pet_id_02 = "";
                            ivAddPet1.setVisibility(View.VISIBLE);
                            GlideUtils.loadNormal(getActivity(), R.drawable.ic_add_pet, ivAddPet1);
                            GlideUtils.loadNormal(getActivity(), R.drawable.ic_add_pet, ivAddPet2);
                            return;
                        }
                        // pet_count is also written by requestGetUser from the user record, so the
                        // value left in place is whichever response arrived last. Example: a list
                        // of 3 pets sets pet_count to 3, the else branch fills both slots from
                        // entries 0 and 1, and either slot click then opens PetAct.
                        pet_count = list.size();
                        if (list.size() > 0) {

                            if (1 == pet_count) {
                                // 有1只宠物
                                pet_id_01 = StringUtils.notNull(list.get(0).getId());
                                GlideUtils.loadCircle(getActivity(), StringUtils.notNull(list.get(0).getAvatar()), ivAddPet1);

                                // Slot 2 is shown as an add button, and clearing pet_id_02 makes
                                // its click open EditPetAct with an empty id.
                                ivAddPet2.setVisibility(View.VISIBLE);
                                GlideUtils.loadNormal(getActivity(), R.drawable.ic_add_pet, ivAddPet2);
                                // 该值为空，代表只有一只宠物
                                pet_id_02 = "";
                            } else {
                                // 有2只宠物
                                pet_id_01 = StringUtils.notNull(list.get(0).getId());
                                GlideUtils.loadCircle(getActivity(), StringUtils.notNull(list.get(0).getAvatar()), ivAddPet1);

                                pet_id_02 = StringUtils.notNull(list.get(1).getId());
                                GlideUtils.loadCircle(getActivity(), StringUtils.notNull(list.get(1).getAvatar()), ivAddPet2);
                            }
                        }

                    }
                });
    }

    /**
     * Layout resource id handed to the base fragment.
     */
    @Override
    protected int setContentView() {
        return R.layout.frag_me_new;
    }

    /**
     * Sets up state the other methods need before any data arrives: permissionUtil for the
     * background click, the adapter that request fills, and the two refresh-layout listeners.
     */
    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();

        ImmersionBar.with(this).init();


        adapter = new MeTopicsAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh repeats the full reload; request(1) later calls finishRefresh whether
        // the first page is empty or not.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            requestGetUser();
            requestPets();
            // 话题
            page = 1;
            request(page);
        });
        // Load-more is ignored while a refresh is still running, so a later page is not appended
        // to the list that the page 1 reload is about to replace.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }

            // pageCount comes from the last non-empty response and starts at 1. Example: page 1
            // with pageCount 3 increments page and requests page 2; at page 3 it only stops the
            // load-more spinner.
            if (page < pageCount) {
                request(++page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initListener() {
        // Shows the back-to-top container only once the scroll view is scrolled down by at least
        // 1120 pixels and hides it again above that.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= 1120) {
                    llBackTop.setVisibility(View.VISIBLE);
                } else {
                    llBackTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads one page of the user's topics, 20 per page. The page parameter hides the field of the
     * same name, so the callback tests the page that was asked for, not the field's value when the
     * reply arrives.
     */
    private void request(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("per_page", "20");
        NetworkClient.getService(MeInterface.class).topics(Global.getAuth(), Global.getUserId(), map)
                .enqueue(new CustomCallback<BasePageDTO<TopicListDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<TopicListDTO> listDTO) {
                        if (null == listDTO) return;
                        List<TopicListDTO> list = listDTO.getList();
                        // A null or empty first page clears the list and shows the empty view. A
                        // null or empty later page only ends the load-more and leaves the list
                        // untouched.
                        if (1 == page && (null == list || list.size() == 0)) {
                            // Page 1 with no topics also finishes the refresh spinner, hides the
                            // list and shows the empty view.
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            if (null != smartRefreshLayout) smartRefreshLayout.finishRefresh();

                            if (null != recyclerView) {
                                recyclerView.setVisibility(View.GONE);
                            }
                            if (null != llEmpty) {
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        if (null == list || list.size() == 0) {
                            if (null != smartRefreshLayout) smartRefreshLayout.finishLoadMore();
                            return;
                        }
                        // The item listener is set again on each non-empty response; each callback
                        // receives the row position and topic from the adapter.
                        adapter.setOnItemClickListener(new MeTopicsAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position, TopicListDTO dataBean) {
                                // One MeOpeDialog is made lazily and reused; onClick gives it the
                                // topic's is_top value and four actions: pin, change visibility,
                                // delete and a no-op.
                                if (null == meOpeDialog) {
                                    meOpeDialog = new MeOpeDialog(getActivity());
                                }
                                meOpeDialog.onClick(dataBean.getIs_top(),
                                        new DialogListener() {
                                            @Override
                                            public void onClick() {
                                                requestTopTopic(dataBean, position);
                                            }
                                        }, new DialogListener() {
                                            @Override
                                            public void onClick() {
                                                requestUpdateTopic(dataBean, position);
                                            }
                                        }, new DialogListener() {
                                            @Override
                                            public void onClick() {
                                                requestDeleteTopic(dataBean);
                                            }
                                        }, new DialogListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        });
                                if (!meOpeDialog.isShowing()) {
                                    meOpeDialog.show();
                                }
                            }

                            @Override
                            public void onClickTopic(int position, TopicListDTO dataBean) {
                                TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                            }

                            @Override
                            public void onClickPic(int position, TopicListDTO dataBean) {
                                // Here position indexes the topic's images list (the tapped media
                                // item), not the topic list. Image items open the topic detail
                                // page; any other type opens the video player with that item's
                                // path.
                                if ("image".equals(dataBean.getImages().get(position).getType())) {
                                    TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                                } else {
                                    VideoPlayAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()),
                                            StringUtils.notNull(dataBean.getImages().get(position).getPath()));
                                }
                            }

                            @Override
                            public void onClickTag(int position, TopicListDTO.TagsDTO dto, TopicListDTO dataBean) {
                                TopicsTagAct.actionStart(getActivity(), StringUtils.notNull(dto.getId()), StringUtils.notNull(dto.getName()));
                            }
                        });

                        if (list.size() > 0) {
                            if (null != recyclerView) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (null != llEmpty) {
                                llEmpty.setVisibility(View.GONE);
                            }

                            // pageCount is refreshed from every non-empty page so the load-more
                            // check uses the latest total.
                            pageCount = listDTO.getTotalPage();

                            // Page 1 replaces the adapter contents and scrolls to the top; later
                            // pages append. Example: after page 1 with 20 topics, page 2 with 20
                            // more leaves 40 rows and finishes the load-more spinner.
                            if (1 == page) {
                                adapter.getList().clear();
                                adapter.getList().addAll(list);
                                if (null != recyclerView) {
                                    recyclerView.scrollToPosition(0);
                                }
                                adapter.notifyDataSetChanged();
                                if (null != smartRefreshLayout) smartRefreshLayout.finishRefresh();
                            } else {
                                adapter.getList().addAll(list);
                                adapter.notifyDataSetChanged();
                                if (null != smartRefreshLayout) smartRefreshLayout.finishLoadMore();
                            }
                        }

                    }
                });
    }

    /**
     * 置顶话题
     */
    private void requestTopTopic(TopicListDTO dataBean, int position) {
        // Sends the pin request for the topic's id. The String overload shows the server message
        // as a toast; the Object overload reloads from page 1 so the list order matches the server
        // state.
        NetworkClient.getService(SquareInterface.class).topTopic(Global.getAuth(), StringUtils.notNull(dataBean.getId()))
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        page = 1;
                        request(page);
                    }
                });
    }

    /**
     * 删除话题
     */
    private void requestDeleteTopic(TopicListDTO dataBean) {
        // The same CustomDialog field is used for the background prompt, so setDoubleContent sets
        // the text and both listeners again before each show. Cancel does nothing; confirm sends
        // the delete and reloads from page 1 on success.
        if (null == customDialog) {
            customDialog = new CustomDialog(getActivity());
        }
        customDialog.setDoubleContent("删除动态",
                "取消", "确认",
                new DialogListener() {
                    @Override
                    public void onClick() {

                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {
                        NetworkClient.getService(SquareInterface.class).deleteTopic(Global.getAuth(), StringUtils.notNull(dataBean.getId()))
                                .enqueue(new CustomCallback() {
                                    @Override
                                    protected void onSuccess(Object o) {
                                        page = 1;
                                        request(page);
                                    }
                                });
                    }
                });
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * 请求话题是否公开
     */
    private void requestUpdateTopic(TopicListDTO topicsDTO, int position) {
        // Lets the user pick a visibility setting for one topic. The dialog's own listener is a
        // no-op; choosing an item sends that item's id as perms for the topic.
        if (null == appConfigDialog) {
            appConfigDialog = new AppConfigDialog(getActivity());
        }
        appConfigDialog.onClick(new DialogListener() {
            @Override
            public void onClick() {

            }
        });
        appConfigDialog.setOnItemClickListener(new AppConfigDialog.MyListener() {
            @Override
            public void onClick(AppConfigDTO.TopicPermsDTO dto) {
                RequestUpdateTopics requestUpdateTopics = new RequestUpdateTopics();
                requestUpdateTopics.setPerms(StringUtils.notNull(dto.getId()));
                NetworkClient.getService(SquareInterface.class).updateTopic(Global.getAuth(), StringUtils.notNull(topicsDTO.getId()), requestUpdateTopics)
                        .enqueue(new CustomCallback() {
                            @Override
                            protected void onSuccess(Object o) {
                                // On success the local topic is updated in place and only its row
                                // is redrawn, without reloading the list.
                                topicsDTO.setPerm_name(StringUtils.notNull(dto.getName()));
                                topicsDTO.setPerms(StringUtils.notNull(dto.getId()));
                                adapter.notifyItemChanged(position);
                            }
                        });
            }
        });
        if (!appConfigDialog.isShowing()) {
            appConfigDialog.show();
        }
    }

    /**
     * First load: the same three requests as onResume, plus the one-time release guide and the
     * upload token. This is the only call that requests the token, so an upload later on uses
     * whatever requestUploadToken has stored by then.
     */
    @Override
    protected void initData() {
        requestGetUser();
        requestPets();
        // 话题
        page = 1;
        request(page);
        alertReleaseTopicGuideDialog();
        requestUploadToken();
    }

    /**
     * 发布动态成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTopicSuccessEvent(ReleaseTopicSuccessEvent event) {
        page = 1;
        request(page);
    }

    /**
     * 获取七牛云存储上传凭证
     */
    private void requestUploadToken() {
        // Stores the upload token for requestUploadFile; a null body leaves the previous value,
        // which starts as an empty string.
        NetworkClient.getService(ReleaseInterface.class).uploadToken()
                .enqueue(new CustomCallback<UploadTokenDTO>() {
                    @Override
                    protected void onSuccess(UploadTokenDTO dto) {
                        if (null == dto) return;
                        upload_token = StringUtils.notNull(dto.getToken());
                    }
                });
    }

    /**
     * Click dispatch for all bound controls. The four tag ids fall through to the same case, so
     * each of them opens TagActNew.
     */
    @OnClick({R.id.fl_share, R.id.fl_me_pet_release_record, R.id.fl_setting,
            R.id.ic_me_tag_add, R.id.ic_me_tag_more, R.id.iv_add_pet_1, R.id.iv_add_pet_2, R.id.ll_coin
            , R.id.iv_header, R.id.ll_edit_name
            , R.id.ll_be_focused, R.id.ll_see_me, R.id.ll_focus_on, R.id.iv_bg,
            R.id.tv_add_tag, R.id.tv_tag_1, R.id.tv_tag_2})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fl_share:
                alertShareDialog();
                break;
            case R.id.fl_me_pet_release_record:
                MorePetAct.actionStart(getActivity());
                break;
            case R.id.fl_setting:
                SettingAct.actionStart(getActivity());
                break;
            case R.id.ic_me_tag_add:
                // 标签添加按钮
            case R.id.tv_add_tag:
                // 没有标签时添加标签按钮
            case R.id.tv_tag_1:
                // 1个标签
            case R.id.tv_tag_2:
                // 2个标签
                TagActNew.actionStart(getActivity());
                break;
            // Passes the user id from the last requestGetUser, which is an empty string until that
            // reply arrives.
            case R.id.ic_me_tag_more:
                // 标签更多按钮
                MoreTagActNew.actionStart(getActivity(), StringUtils.notNull(id));
                break;
            case R.id.iv_add_pet_1:
                // With more than two pets, either slot opens the pet list for the user id.
                // Otherwise the slot's pet id goes to EditPetAct. Example: pet_count 1 and a click
                // on slot 2 opens EditPetAct with the empty pet_id_02.
                if (2 < pet_count) {
                    PetAct.actionStart(getActivity(), id);
                } else {
                    EditPetAct.actionStart(getActivity(), StringUtils.notNull(pet_id_01));
                }
                break;
            case R.id.iv_add_pet_2:
                if (2 < pet_count) {
                    PetAct.actionStart(getActivity(), id);
                } else {
                    EditPetAct.actionStart(getActivity(), StringUtils.notNull(pet_id_02));
                }
                break;
            case R.id.ll_coin:
                // 小星币
                MyStarCoinAct.actionStart(getActivity());
                break;
            // The avatar dialog receives the current avatar URL; its confirm action opens
            // UpdateAvatarAct with avatar_id and its second action does nothing.
            case R.id.iv_header:
                // 更换头像
                if (null == avatarsDialog) {
                    avatarsDialog = new AvatarsDialog(getActivity());
                }
                avatarsDialog.onClick(avatar, new DialogListener() {
                    @Override
                    public void onClick() {
                        // 更换头像
                        UpdateAvatarAct.actionStart(getActivity(), avatar_id);
                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {

                    }
                });
                if (!avatarsDialog.isShowing()) {
                    avatarsDialog.show();
                }
                break;
            // Background change: after the confirm button, storage and camera permissions are
            // requested, and only once they are granted does the gallery open with a limit of one
            // image.
            case R.id.iv_bg:
                // 更换背景
                if (null == customDialog) {
                    customDialog = new CustomDialog(getActivity());
                }
                customDialog.setDoubleContent("更换背景",
                        "取消", "确认",
                        new DialogListener() {
                            @Override
                            public void onClick() {

                            }
                        }, new DialogListener() {
                            @Override
                            public void onClick() {
                                permissionUtil.getPermission(getActivity(), permissions, new PermissionUtil.MyListener() {
                                    @Override
                                    public void getPermissionSuccess() {
                                        toRxGalleryFinal(1);

                                    }
                                });
                            }
                        });
                if (!customDialog.isShowing()) {
                    customDialog.show();
                }
                break;
            case R.id.ll_edit_name:
                // 编辑名称
                NickNameAct.actionStart(getActivity());
                break;
            case R.id.ll_focus_on:
                // 关注
                FocusOnAct.actionStart(getActivity(), "");
                break;
            case R.id.ll_see_me:
                SeeMeAct.actionStart(getActivity(), "");
                break;
            case R.id.ll_be_focused:
                // 被关注
                BeFocusedAct.actionStart(getActivity(), "");
                break;
            default:
                break;
        }
    }


    /**
     * 分享弹窗
     */
    private void alertShareDialog() {
        // Builds a web share of the download link, using the title, description and thumbnail
        // saved by requestGetUser. The chosen option id is first passed to requestShare, then
        // mapped to a platform: "2" is WeChat, "3" is WeChat Moments, and any other id leaves
        // share_media null when it reaches setPlatform.
        if (null == shareDialog) {
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.onClick(new ShareDialog.MyListener() {
            @Override
            public void onClick(SharesDTO sharesDTO) {
                requestShare(StringUtils.notNull(sharesDTO.getId()), "user_home", "");
                SHARE_MEDIA share_media = null;
                switch (sharesDTO.getId()) {
                    case "2":
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case "3":
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                }
                // img_url and description are used without a notNull call, so both are null if no
                // getUser reply has carried share data yet.
                UMImage thumb = new UMImage(getActivity(), img_url);
                UMWeb web = new UMWeb(StringUtils.notNull(download_url));

                web.setTitle(StringUtils.notNull(title));//标题
                web.setDescription(description);//描述
                web.setThumb(thumb);  //缩略图
                new ShareAction(getActivity()).setPlatform(share_media)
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
     * Share fields written by requestGetUser only when the reply has a share object; until then
     * they stay null.
     */
    private String title;
    private String description;
    private String img_url;
    private String download_url;

    /**
     * Topic list state: the adapter made in initView, the last requested page, and the total page
     * count from the last non-empty reply.
     */
    private MeTopicsAdapter adapter;
    private int page = 1;
    private int pageCount = 1;
    /**
     * The upload token is set by requestUploadToken; id, avatar and avatar_id come from
     * requestGetUser and feed the tag, pet and avatar clicks.
     */
    private String upload_token = "";
    private String id = "";
    private String avatar = "";
    private String avatar_id = "";
    //宠物数量
    private int pet_count = 0;
    /**
     * Dialogs are created on first use, reused after that, and dismissed and cleared in onDestroy.
     */
    private AppConfigDialog appConfigDialog;
    private MeOpeDialog meOpeDialog;
    private ShareDialog shareDialog;
    private CustomDialog customDialog;
    private AvatarsDialog avatarsDialog;

    /**
     * 提示发布第一条动态弹窗
     */
    private void alertReleaseTopicGuideDialog() {
        // Shows the release-topic guide once after registration: the cached flag is set to false
        // before the image is shown, so later loads skip it, and a runnable posted for 1500 ms
        // later hides it again.
        if (DataCacheUtils.getBoolean(getActivity(), "is_new_register")) {
            DataCacheUtils.putBoolean(getActivity(), "is_new_register", false);
            ivReleaseTopicGuide.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivReleaseTopicGuide.setVisibility(View.GONE);
                }
            }, 1500);
        }

    }


    /**
     * Latest background URL, written by requestGetUser and by updateUser after a new background is
     * saved.
     */
    private String home_background = "";
    /**
     * 获取个人信息
     */
    private void requestGetUser() {

        // Loads the user record and fills the header, counts, tags, coin balance, share fields,
        // user id, avatar data and pet_count. A null body returns early and changes nothing.
        NetworkClient.getService(MeInterface.class).getUser(Global.getAuth())
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO dto) {
                        if (null == dto) return;
                        if (null != dto.getShare()) {
                            title = StringUtils.notNull(dto.getShare().getTitle());
                            description = StringUtils.notNull(dto.getShare().getDescription());
                            img_url = StringUtils.notNull(dto.getShare().getImg_url());
                            download_url = StringUtils.notNull(dto.getShare().getDownload_url());
                        }
                        home_background = StringUtils.notNull(dto.getHome_background());
                        GlideUtils.loadNormal(getActivity(), home_background, ivBg);

                        id = StringUtils.notNull(dto.getId());
                        tvName.setText(StringUtils.notNull(dto.getNickname()));
                        // Shows the creation date and the topic count joined by a fixed separator
                        // and suffix.
                        tvDesc.setText(StringUtils.notNull(dto.getCreated_at())
                                + "，" + StringUtils.notNull(dto.getTopic_count()) + "个瞬间");
                        tvFocusOn.setText(StringUtils.notNull(dto.getFollow_counts()));
                        tvBeFocused.setText(StringUtils.notNull(dto.getFans_counts()));
                        tvSeeMe.setText(StringUtils.notNull(dto.getReceive_view_count()));

                        avatar_id = StringUtils.notNull(dto.getAvatar_id());
                        avatar = StringUtils.notNull(dto.getAvatar());
                        GlideUtils.loadCircle(getActivity(), avatar, ivHeader);
                        //标签
                        if (null == dto.getIntroduction_name() || dto.getIntroduction_name().size() == 0) {
                            tvAddTag.setVisibility(View.VISIBLE);
                            tvTag1.setVisibility(View.GONE);
                            tvTag2.setVisibility(View.GONE);
                            icMeTagAdd.setVisibility(View.GONE);
                            icMeTagMore.setVisibility(View.GONE);
                        } else {
                            tvAddTag.setVisibility(View.GONE);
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
                            icMeTagAdd.setVisibility(View.VISIBLE);
                            icMeTagMore.setVisibility(View.VISIBLE);
                        }

                        // Overwrites the count set by requestPets; the slot click logic uses
                        // whichever value came last.
                        pet_count = dto.getPet_count();
                        // 设置星币
                        if (TextUtils.isEmpty(dto.getWallet_credit())) {
                            tvCoin.setText("0");
                        } else {
                            tvCoin.setText(StringUtils.notNull(dto.getWallet_credit()));
                        }
                    }
                });
    }



    /**
     * Each dialog that was created is dismissed and its field cleared, so a later use would build
     * a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != appConfigDialog) {
            appConfigDialog.dismiss();
            appConfigDialog = null;
        }
        if (null != avatarsDialog) {
            avatarsDialog.dismiss();
            avatarsDialog = null;
        }
        if (null != customDialog) {
            customDialog.dismiss();
            customDialog = null;
        }
        if (null != meOpeDialog) {
            meOpeDialog.dismiss();
            meOpeDialog = null;
        }
        if (null != shareDialog) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Selection returned by the picker in the last onActivityResult; the old list is cleared
     * before it is replaced.
     */
    protected List<LocalMedia> images;

    private PermissionUtil permissionUtil;
    /**
     * Storage and camera permissions requested through permissionUtil before the gallery opens.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * 打开相册选择图片
     */
    protected void toRxGalleryFinal(int maxSelectNum) {

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setMaxSelectNum(maxSelectNum)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isDisplayCamera(true)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isEmptyResultReturn(true)
                .isMaxSelectEnabledMask(true)
                .isPreviewFullScreenMode(true)
                .isFastSlidingSelect(true)
                .setSkipCropMimeType()
                .setCompressEngine(new ImageCompressEngine())
                .setEditMediaInterceptListener(new MeOnMediaEditInterceptListener(getSandboxPath(), buildOptions()))
                .setCropEngine(new CropEngine() {
                    @Override
                    public void onStartCrop(Fragment fragment, LocalMedia currentLocalMedia, ArrayList<LocalMedia> dataSource, int requestCode) {
                        String currentCropPath = currentLocalMedia.getAvailablePath();
                        Uri inputUri;
                        if (PictureMimeType.isContent(currentCropPath) || PictureMimeType.isHasHttp(currentCropPath)) {
                            inputUri = Uri.parse(currentCropPath);
                        } else {
                            File currentCropTempFile = new File(currentCropPath);
                            inputUri = Uri.fromFile(currentCropTempFile);
                        }

                        // The crop output goes into the sandbox folder under a generated name with
                        // a CROP_ prefix and a .jpg extension.
                        String fileName = DateUtils.getCreateFileName("CROP_") + ".jpg";
                        Uri destinationUri = Uri.fromFile(new File(getSandboxPath(), fileName));
                        // The paths of all selected items are passed to UCrop alongside the
                        // current one.
                        ArrayList<String> dataCropSource = new ArrayList<>();
                        for (int i = 0; i < dataSource.size(); i++) {
                            LocalMedia media = dataSource.get(i);
                            dataCropSource.add(media.getAvailablePath());
                        }
                        UCrop uCrop = UCrop.of(inputUri, destinationUri, dataCropSource);
                        uCrop.setImageEngine(new UCropImageEngine() {
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {
                                Glide.with(context).load(url).into(imageView);
                            }

                            @Override
                            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                                // When SystemUtils.assertValidRequest rejects the context, the
                                // method returns without loading and without calling the callback.
                                if (!SystemUtils.assertValidRequest(context)) {
                                    return;
                                }
                                // Loads the bitmap scaled to fit maxWidth by maxHeight; a failed
                                // load calls the callback with null, and onLoadCleared has nothing
                                // to release.
                                Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        if (call != null) {
                                            call.onCall(resource);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        if (call != null) {
                                            call.onCall(null);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }
                                });
                            }
                        });
                        uCrop.withOptions(buildOptions());
                        // Starting UCrop with the fragment sends the crop result back to this
                        // fragment under the same requestCode.
                        uCrop.start(fragment.getActivity(), fragment, requestCode);

                    }
                })
                .forResult(188);
    }

    /**
     * 裁剪
     */
    private UCrop.Options buildOptions() {
        // Crop settings shared by the crop engine and the edit listener: free-style crop with no
        // frame, grid or circle, aspect ratio -1 by -1, output in the sandbox folder, GIF and WebP
        // left out of cropping, and grey toolbar and status bar with white widgets.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(false);
        options.withAspectRatio(-1, -1);
        options.setCropOutputPathDir(getSandboxPath());
        options.isCropDragSmoothToCenter(false);
        options.isUseCustomLoaderBitmap(false);
        options.setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP());
        options.isForbidCropGifWebp(false);
        options.isForbidSkipMultipleCrop(false);
        options.setMaxScaleMultiplier(100);
        options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.ps_color_grey));
        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.ps_color_grey));
        options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.ps_color_white));
        return options;
    }

    /**
     * 小于100kb，不压缩；
     */
    private static class ImageCompressEngine implements CompressEngine {
        /**
         * Turns each selected path into a Uri the same way as the crop engine, then compresses
         * them with Luban. An empty selection is handed back at once; compression only runs for
         * local image paths that pass the filter.
         */
        @Override
        public void onStartCompress(Context context, ArrayList<LocalMedia> images, OnCallbackListener<ArrayList<LocalMedia>> callback) {
            List<Uri> compress = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                LocalMedia media = images.get(i);
                String availablePath = media.getAvailablePath();
                Uri uri = (PictureMimeType.isContent(availablePath) || PictureMimeType.isHasHttp(availablePath)
                        ? Uri.parse(availablePath) : Uri.fromFile(new File(availablePath)));
                compress.add(uri);
            }
            if (compress.size() == 0) {
                callback.onCall(images);
                return;
            }
            // ignoreBy(100) is Luban's size threshold in KB, and the filter drops http paths and
            // any path not recognised as an image.
            Luban.with(context).load(compress).ignoreBy(100).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path);
                }
            }).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    // Keeps the source file's extension after the last dot, or uses .jpg when
                    // there is none. Example: a path ending in "a.png" yields a CMP_ name ending
                    // in ".png".
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int index, File compressFile) {
                    // A successful result records the compressed path on the media item; the
                    // sandbox path is set to that same file on Android 10 and above and to null
                    // below it.
                    LocalMedia image = images.get(index);
                    if (compressFile.exists() && !TextUtils.isEmpty(compressFile.getAbsolutePath())) {
                        image.setCompressed(true);
                        image.setCompressPath(compressFile.getAbsolutePath());
                        image.setSandboxPath(SdkVersionUtils.isQ() ? image.getCompressPath() : null);
                    }
                    // The list is handed back when the item with the last index reports, whether
                    // it succeeded or failed.
                    if (index == images.size() - 1) {
                        callback.onCall(images);
                    }
                }

                @Override
                public void onError(int index, Throwable e) {
                    // An error with index -1 changes no item and does not call back; otherwise the
                    // item is marked uncompressed and its compress and sandbox paths are cleared.
                    if (index != -1) {
                        LocalMedia image = images.get(index);
                        image.setCompressed(false);
                        image.setCompressPath(null);
                        image.setSandboxPath(null);
                        if (index == images.size() - 1) {
                            callback.onCall(images);
                        }
                    }
                }
            }).launch();
        }
    }

    /**
     * Returns the app's external files dir plus a Sandbox folder, creating it if it doesn't exist
     * yet. The trailing separator lets callers append a file name or use the path as the crop
     * output folder.
     */
    private String getSandboxPath() {
        File externalFilesDir = getActivity().getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }

    /**
     * 处理编辑事件
     */
    private class MeOnMediaEditInterceptListener implements OnMediaEditInterceptListener {
        /**
         * Folder for edited output and the options object this listener mutates.
         */
        private final String outputCropPath;
        private final UCrop.Options options;

        public MeOnMediaEditInterceptListener(String outputCropPath, UCrop.Options options) {
            this.outputCropPath = outputCropPath;
            this.options = options;
        }

        @Override
        public void onStartMediaEdit(Fragment fragment, LocalMedia currentLocalMedia, int requestCode) {
            String currentEditPath = currentLocalMedia.getAvailablePath();
            Uri inputUri = PictureMimeType.isContent(currentEditPath) ? Uri.parse(currentEditPath) : Uri.fromFile(new File(currentEditPath));
            Uri destinationUri = Uri.fromFile(new File(outputCropPath, DateUtils.getCreateFileName("CROP_") + ".jpeg"));
            UCrop uCrop = UCrop.of(inputUri, destinationUri);
            // Turns bottom controls on for editing; this changes only this listener's options
            // object, not the one the crop engine uses.
            options.setHideBottomControls(false);
            uCrop.withOptions(options);
            uCrop.startEdit(fragment.getActivity(), fragment, requestCode);
        }
    }

    /**
     * Files to upload, rebuilt on each picker result.
     */
    private List<File> files = new ArrayList<>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first so the share SDK can finish its own flows,
        // whatever the request code.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // For images the compressed file is used when a compress path exists, otherwise
                // the cropped file; videos use the real path, and other types are skipped.
                // Example: an uncompressed cropped image contributes its cut path.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    if (null != images) {
                        images.clear();
                    }
                    images = PictureSelector.obtainSelectorList(data);
                    files.clear();
                    for (int i = 0; i < images.size(); i++) {
                        if (PictureMimeType.isHasImage(images.get(i).getMimeType())) {
                            if (TextUtils.isEmpty(images.get(i).getCompressPath())) {
                                files.add(new File(images.get(i).getCutPath()));
                            } else {
                                files.add(new File(images.get(i).getCompressPath()));
                            }
                        } else if (PictureMimeType.isHasVideo(images.get(i).getMimeType())) {
                            files.add(new File(images.get(i).getRealPath()));
                        }
                    }
                    // 上传文件
                    requestUploadFile(files);
                    break;
            }
        }
    }

    /**
     * Upload counters: size is the batch length and currentSize counts completed callbacks,
     * successful or not.
     */
    private int currentSize = 0;
    private int size = 0;
    protected void requestUploadFile(List<File> files) {

        // Uploads every file to Qiniu in zone0, with the file name as the object key and the
        // stored token. Counters and the result list are reset before the loop, so each batch
        // starts clean.
        showLoading();
        //构造一个带指定 Zone 对象的配置类, 不同的七牛云存储的区域调用不同的 zone
        Configuration config = new Configuration.Builder().zone(FixedZone.zone0)
                .build();

        UploadManager uploadManager = new UploadManager(config);
        size = files.size();
        currentSize = 0;
        requestFilesDTOS.clear();
        for (int i = 0; i < files.size(); i++) {
            uploadManager.put(files.get(i), files.get(i).getName(), upload_token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            ++currentSize;
                            if (info.isOK()) {
                                try {
                                    // A successful upload adds an image entry whose path is
                                    // base_url followed by the key the server returned. Example:
                                    // key CMP_a.jpg becomes base_url plus CMP_a.jpg.
                                    requestFilesDTOS.add(new RequestFilesDTO.ListDTO("image", base_url + res.getString("key")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                LogUtils.i(TAG, "Upload Success");
                            } else {
                                LogUtils.i(TAG, "Upload Fail");
                                // A failed file is only reported by a toast; it still counts
                                // toward currentSize, so the batch can finish.
                                MyToast.show("上传失败");
                            }
                            LogUtils.i(TAG, key + ",\r\n " + info + ",\r\n " + res);
                            // The batch is handed to the server only when currentSize equals size.
                            // currentSize counts every completion, so hideLoading runs once every
                            // file has finished; only successfully uploaded files are sent.
                            if (currentSize == size) {
                                LogUtils.e(TAG, "上传完毕");
                                hideLoading();
                                // If every file failed, nothing is sent and only the loading view
                                // is hidden.
                                if (!requestFilesDTOS.isEmpty()) {
                                    requestUploadFile();
                                }
                            }

                        }
                    }, null);
        }
    }

    /**
     * Prefix joined with each uploaded key to form the stored file path.
     */
    private String base_url = "https://static.media-host.example/";
    /**
     * Entries for successful uploads in the current batch, sent by the uploadFile call.
     */
    private List<RequestFilesDTO.ListDTO> requestFilesDTOS = new ArrayList<>();
    /**
     * 上传文件接口
     */
    private void requestUploadFile() {
        // Sends the collected entries. Only the id of the first returned file is used as the new
        // background; an empty or null reply ends the chain here.
        RequestFilesDTO requestFilesDTO = new RequestFilesDTO();
        requestFilesDTO.setFiles(requestFilesDTOS);
        NetworkClient.getService(MeInterface.class).uploadFile(
                Global.getAuth(), requestFilesDTO
        ).enqueue(new CustomCallback<UploadFileDTO>() {
            @Override
            protected void onSuccess(UploadFileDTO uploadFileDTO) {
                if (null == uploadFileDTO || null == uploadFileDTO.getList() || uploadFileDTO.getList().size() <= 0) {
                    return;
                }
                updateUser(uploadFileDTO.getList().get(0).getId());
            }
        });
    }

    /**
     * 修改用户信息
     */
    private void updateUser(String id) {
        // Saves the file id as the home background. The String overload shows the server message
        // as a toast; the GetUserDTO overload reloads ivBg from the returned URL and hides the
        // loading view.
        RequestUserBean requestUserBean = new RequestUserBean();
        requestUserBean.setHome_background(id);
        NetworkClient.getService(MeInterface.class).user(Global.getAuth(), requestUserBean)
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(GetUserDTO getUserDTO) {
                        home_background = StringUtils.notNull(getUserDTO.getHome_background());
                        GlideUtils.loadNormal(getActivity(), home_background, ivBg);
                        hideLoading();
                    }
                });
    }

}
