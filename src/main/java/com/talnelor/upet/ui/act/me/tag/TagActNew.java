/*
 * Lets the user edit their personal tags: the top LabelsView shows the chosen tags, each ending in
 * " x", plus a trailing add entry, while a horizontal theme list and a second LabelsView show the
 * tags offered under the picked theme. initData fetches the offered themes and the user's current
 * tags through tagCreate, filling dataList, the adapter and listDTOS. Clicks on either LabelsView
 * then move tags between the two rows, keeping the is_active flags in dataList in step with
 * listDTOS. A tag passed to the three-argument actionStart reaches onNewIntent, which relies on
 * the add entry already being last. Saving sends the joined ids through user and closes the page
 * on success.
 */
package com.talnelor.upet.ui.act.me.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.dto.response.me.TagCreateDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.me.TagThemeAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性签编辑页面
 */
public class TagActNew extends BaseActivity {

    private static final String TAG = "TagActNew";
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.labelsTop)
    LabelsView labelsTop;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.labelsContent)
    LabelsView labelsContent;

    private TagThemeAdapter tagThemeAdapter;
    private CustomDialog customDialog;
    /**
     * Tags shown in labelsTop, in order; after the load its last element is the "custom_id" add
     * entry, so real tags sit at indices 0 to size-2 and number size-1.
     */
    private List<TagCreateDTO.TagListDTO.ListDTO> listDTOS = new ArrayList<>();
    private String id = "";
    private String name = "";
    /**
     * Limit from user_tag_config; it stays 0 when the config is absent, and then (0 + 1) <=
     * listDTOS.size() blocks every add once the add entry exists.
     */
    private int max_count = 0;
    /**
     * Index in dataList of the theme whose tags labelsContent shows; set to 0 on load and moved by
     * theme clicks.
     */
    private int defaultPosition = 0;

    @Override
    protected int setContentView() {
        return R.layout.act_tag_new;
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, TagActNew.class));
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance forward and hands this intent to
     * onNewIntent instead of opening a second page, so the new tag joins the list already being
     * edited.
     */
    public static void actionStart(Context context, String id, String name) {
        Intent intent = new Intent(context, TagActNew.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        id = StringUtils.notNull(intent.getStringExtra("id"));
        name = StringUtils.notNull(intent.getStringExtra("name"));
        // The insert at size() - 1 needs the load to have appended the add entry first.
        listDTOS.add(listDTOS.size() - 1, new TagCreateDTO.TagListDTO.ListDTO(id, name + " x"));//插入到末尾的添加按钮之前
        labelsTop.setLabels(listDTOS,
                new LabelsView.LabelTextProvider<TagCreateDTO.TagListDTO.ListDTO>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, TagCreateDTO.TagListDTO.ListDTO data) {
                        return data.getName();//此时data就是数据 返回text即可
                    }
                });
        // Every label except the trailing add entry is selected, e.g. with 3 tags plus the add
        // entry the selects are 0, 1, 2.
        List<Integer> list = new ArrayList<>();// 如果要设置默认选中的标签，需要传入被选中Label的position。
        for (int i = 0; i < listDTOS.size() - 1; i++) {
            list.add(i);
        }
        labelsTop.setSelects(list);
    }

    @Override
    protected void initView() {
        topBar.setTitle("个性签");
        // Back asks before leaving rather than dropping unsaved changes.
        topBar.getLeftButton().setOnClickListener(v -> requestUserByDialog());
        topBar.getRightButton().setText("完成");
        topBar.getRightButton().setTextColor(getResources().getColor(R.color.color_theme));
        topBar.getRightButton().setOnClickListener(v -> requestUser());

        tagThemeAdapter = new TagThemeAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(tagThemeAdapter);
    }

    /**
     * One dialog is reused; "放弃" finishes without saving and "保存" runs requestUser, which finishes
     * only after the server answers with success. The isShowing check stops repeated presses from
     * showing it twice.
     */
    private void requestUserByDialog() {
        if (null == customDialog) {
            customDialog = new CustomDialog(this);
        }
        customDialog.setDoubleContent("本次编辑还未保存", "放弃", "保存", new DialogListener() {
            @Override
            public void onClick() {
                finish();
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                requestUser();
            }
        });
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    private void requestUser() {
        int count = listDTOS.size();
        String concat = "";
        for (int i = 0; i < count; i++) {
            // The add entry is skipped by its id; every other id gets a trailing comma, so ids 3
            // and 7 give "3,7," and no tags give "".
            if (!listDTOS.get(i).getId().equals("custom_id")) {
                concat += listDTOS.get(i).getId() + ",";
            }
        }
        RequestUserBean bean = new RequestUserBean();
        bean.setIntroduction(StringUtils.notNull(concat));

        // Only onSuccess finishes the page; on any other outcome this code leaves it open for
        // another try.
        NetworkClient.getService(MeInterface.class).user(Global.getAuth(), bean).enqueue(new CustomCallback<GetUserDTO>() {
            @Override
            protected void onSuccess(GetUserDTO getUserDTO) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        requestTagCreate();
    }

    /**
     * Themes from the last load, kept so label clicks can find and flip is_active flags by theme
     * index and tag index.
     */
    private List<TagCreateDTO.TagListDTO> dataList = new ArrayList<>();

    private void requestTagCreate() {
        NetworkClient.getService(MeInterface.class).tagCreate(Global.getAuth()).enqueue(new CustomCallback<TagCreateDTO>() {
            @Override
            protected void onSuccess(TagCreateDTO tagCreateDTO) {
                // An empty response returns before the add entry is appended, so the top row stays
                // empty.
                if (null == tagCreateDTO) {//异常情况
                    return;
                }
                if (tagCreateDTO.getUser_tag_config() != null) {
                    max_count = tagCreateDTO.getUser_tag_config().getMax_tag_count();
                }
                //处理中间数据
                if (tagCreateDTO.getTag_list() != null && tagCreateDTO.getTag_list().size() > 0) {
                    dataList.clear();
                    dataList.addAll(tagCreateDTO.getTag_list());

                    tagThemeAdapter.getList().clear();
                    tagThemeAdapter.getList().addAll(tagCreateDTO.getTag_list());
                    tagThemeAdapter.notifyDataSetChanged();
                    // The first theme is shown on load, with its labels preselected from their
                    // is_active flags.
                    defaultPosition = 0;
                    if (tagCreateDTO.getTag_list().get(defaultPosition) != null && tagCreateDTO.getTag_list().get(defaultPosition).getList().size() > 0) {
                        labelsContent.setLabels(tagCreateDTO.getTag_list().get(defaultPosition).getList(), new LabelsView.LabelTextProvider<TagCreateDTO.TagListDTO.ListDTO>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, TagCreateDTO.TagListDTO.ListDTO data) {
                                return data.getName();//此时data就是数据 返回text即可
                            }
                        });
                        List<Integer> list = new ArrayList<>();// 如果要设置默认选中的标签，需要传入被选中Label的position。
                        for (int k = 0; k < tagCreateDTO.getTag_list().get(defaultPosition).getList().size(); k++) {
                            if (tagCreateDTO.getTag_list().get(defaultPosition).getList().get(k).isIs_active()) {//默认如果当前选中，则加入到选中队列
                                list.add(k);
                            }
                        }
                        labelsContent.setSelects(list);
                    }
                    //添加监听
                    tagThemeAdapter.setOnItemClickListener(new TagThemeAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position, TagCreateDTO.TagListDTO dataBean) {
                            defaultPosition = position;
                            tagThemeAdapter.setPosition(defaultPosition);
                            labelsContent.setLabels(tagCreateDTO.getTag_list().get(defaultPosition).getList(), new LabelsView.LabelTextProvider<TagCreateDTO.TagListDTO.ListDTO>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position, TagCreateDTO.TagListDTO.ListDTO data) {
                                    return data.getName();//此时data就是数据 返回text即可
                                }
                            });
                            List<Integer> list = new ArrayList<>();// 如果要设置默认选中的标签，需要传入被选中Label的position。
                            for (int k = 0; k < tagCreateDTO.getTag_list().get(defaultPosition).getList().size(); k++) {
                                if (tagCreateDTO.getTag_list().get(defaultPosition).getList().get(k).isIs_active()) {//默认如果当前选中，则加入到选中队列
                                    list.add(k);
                                }
                            }
                            labelsContent.setSelects(list);
                        }
                    });
                }
                //处理顶部数据
                if (tagCreateDTO.getUser_tag() != null && tagCreateDTO.getUser_tag().size() > 0) {
                    int size = tagCreateDTO.getUser_tag().size();
                    for (int j = 0; j < size; j++) {
                        // The user's saved tags go first, each marked with " x" like tags added
                        // later.
                        listDTOS.add(new TagCreateDTO.TagListDTO.ListDTO(StringUtils.notNull(tagCreateDTO.getUser_tag().get(j).getId()), StringUtils.notNull(tagCreateDTO.getUser_tag().get(j).getName()) + " x"));
                    }
                }
                // This runs even when user_tag is empty, so an empty profile shows only the add
                // entry.
                listDTOS.add(new TagCreateDTO.TagListDTO.ListDTO("custom_id", "+ 个性签"));//末尾的添加按钮
                labelsTop.setLabels(listDTOS,
                        new LabelsView.LabelTextProvider<TagCreateDTO.TagListDTO.ListDTO>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, TagCreateDTO.TagListDTO.ListDTO data) {
                                return data.getName();//此时data就是数据 返回text即可
                            }
                        });
                List<Integer> list = new ArrayList<>();// 如果要设置默认选中的标签，需要传入被选中Label的position。
                for (int i = 0; i < listDTOS.size() - 1; i++) {
                    list.add(i);
                }
                labelsTop.setSelects(list);

            }
        });
    }

    @Override
    protected void initListener() {

        labelsTop.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(final TextView label, final Object data, final int position) {
                // The add entry is recognised by its text, so removal below never gets its
                // position.
                if (label.getText().toString().equals("+ 个性签")) {
                    // With max_count 5 this trips once listDTOS holds 6 entries, that is five real
                    // tags plus the add entry.
                    if ((max_count + 1) <= listDTOS.size()) {
                        MyToast.show("最多只能添加" + max_count + "个性签哦～");
                        return;
                    }
                    CustomTagAct.actionStart(TagActNew.this);
                } else {
                    // Removing by position keeps the add entry last, since it is always the final
                    // label.
                    listDTOS.remove(position);
                    labelsTop.setLabels(listDTOS,
                            new LabelsView.LabelTextProvider<TagCreateDTO.TagListDTO.ListDTO>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position, TagCreateDTO.TagListDTO.ListDTO data) {
                                    return data.getName();//此时data就是数据 返回text即可
                                }
                            });

                    // After the removal the remaining real tags are selected again, as the redraw
                    // clears the selects.
                    List<Integer> list = new ArrayList<>();// 如果要设置默认选中的标签，需要传入被选中Label的position。
                    for (int n = 0; n < listDTOS.size() - 1; n++) {
                        list.add(n);
                    }
                    labelsTop.setSelects(list);

                    // Each theme is searched for the removed id and its active flag is cleared;
                    // the break leaves only the inner loop, so ind ends at the last theme with a
                    // match, and stays 0 when none matches.
                    int ind = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        for (int j = 0; j < dataList.get(i).getList().size(); j++) {
                            if (dataList.get(i).getList().get(j).getId().equals(((TagCreateDTO.TagListDTO.ListDTO) data).getId())) {
                                if (dataList.get(i).getList().get(j).isIs_active()) {
                                    dataList.get(i).getList().get(j).setIs_active(false);
                                    ind = i;
                                    break;
                                }
                            }
                        }
                    }
                    // Only the theme now shown in labelsContent needs its selection redrawn.
                    if (ind < dataList.size() && ind == defaultPosition) {
                        list = new ArrayList<>();// 如果要设置默认选中的标签，需要传入被选中Label的position。
                        for (int n = 0; n < dataList.get(ind).getList().size(); n++) {
                            if (dataList.get(ind).getList().get(n).isIs_active()) {
                                list.add(n);
                            }
                        }
                        labelsContent.setSelects(list);
                    }

                }
            }
        });

        labelsContent.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The same limit as the add entry, so picking from the offered tags cannot exceed
                // max_count either.
                if ((max_count + 1) <= listDTOS.size()) {
                    MyToast.show("最多只能添加" + max_count + "个性签哦～");
                    return;
                }
                TagCreateDTO.TagListDTO.ListDTO listDTO = (TagCreateDTO.TagListDTO.ListDTO) data;
                // A tag already flagged active is in the top row, so it is not added twice.
                if (listDTO.isIs_active()) {//是我们选择过的，不需要再添加
                    return;
                }
                listDTO.setIs_active(true);

                // The copy gets " x" and goes before the add entry, keeping that entry last.
                listDTOS.add(listDTOS.size() - 1, new TagCreateDTO.TagListDTO.ListDTO(listDTO.getId(), listDTO.getName() + " x"));//插入到末尾的添加按钮之前
                labelsTop.setLabels(listDTOS,
                        new LabelsView.LabelTextProvider<TagCreateDTO.TagListDTO.ListDTO>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, TagCreateDTO.TagListDTO.ListDTO data) {
                                return data.getName();//此时data就是数据 返回text即可
                            }
                        });
                List<Integer> list = new ArrayList<>();// 如果要设置默认选中的标签，需要传入被选中Label的position。
                for (int i = 0; i < listDTOS.size() - 1; i++) {
                    list.add(i);
                }
                labelsTop.setSelects(list);

                // labelsContent shows theme defaultPosition, so this index pair names the clicked
                // tag in dataList as well.
                dataList.get(defaultPosition).getList().get(position).setIs_active(true);

                // The selects are rebuilt from the flags so the clicked label stays selected along
                // with those chosen before.
                list = new ArrayList<>();// 如果要设置默认选中的标签，需要传入被选中Label的position。
                for (int n = 0; n < dataList.get(defaultPosition).getList().size(); n++) {
                    if (dataList.get(defaultPosition).getList().get(n).isIs_active()) {
                        list.add(n);
                    }
                }
                labelsContent.setSelects(list);

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the four @BindView fields from the window's views through TagActNew_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its destroyed
        // activity.
        if (null != customDialog) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

}
