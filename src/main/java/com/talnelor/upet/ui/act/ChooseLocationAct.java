/*
 * Lets the user pick up to three cities, either from a fixed grid of popular cities or from an
 * alphabetically sorted list of regions read from the bundled region.json asset. The picked cities
 * are returned, joined by semicolons, as the "city" result extra. chooseCityList is the one source
 * for the strip of picked items, the n/3 counter and whether the confirm button is enabled, while
 * hotCityDTOS carries the tick state of the grid. The region list is built on the handler H after
 * initData posts MSG_SORT_DATA, and the same handler hides the letter overlay after a delay.
 * Cities passed in the "city" extra are split on semicolons and shown as already picked.
 */
package com.talnelor.upet.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.RegionDTO;
import com.talnelor.upet.dto.response.home.HotCityDTO;
import com.talnelor.upet.dto.response.me.UserBlacksDTO;
import com.talnelor.upet.ui.adapter.home.ChooseLocationSAdapter;
import com.talnelor.upet.ui.adapter.home.HotCityAdapter;
import com.talnelor.upet.ui.adapter.me.AlphabetSortAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.ui.view.SideBarView;
import com.talnelor.upet.utils.CharacterParser;
import com.talnelor.upet.utils.GetJsonDataUtil;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseLocationAct extends BaseActivity {
    private static final String TAG = ChooseLocationAct.class.getSimpleName();

    /**
     * Message codes handled by H: one hides the letter overlay, the other builds the sorted region
     * list.
     */
    private static final int MSG_HIDE_DIALOG = 0;
    private static final int MSG_SORT_DATA = 1;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity; messages run there one at a time.
     */
    private H mHandle = new H(this);
    private class H extends Handler {
        WeakReference<Activity> mActivity;

        public H(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_DIALOG:
                    hideDialog();
                    break;
                case MSG_SORT_DATA:
                    // Reading, parsing, converting and sorting the regions all happen inside this
                    // single message, between showLoading and hideLoading.
                    showLoading();
                    GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
                    String JsonData = getJsonDataUtil.getJson(ChooseLocationAct.this, "region.json");
                    ArrayList<RegionDTO> provinceList = JSON.parseObject(JsonData, new TypeReference<ArrayList<RegionDTO>>() {});

                    // Each region becomes an entry whose nickname holds the region name and whose
                    // fistLetter holds its sort key; the list is then sorted with entries keyed
                    // "#" first.
                    sourceDataList = loadFakeData(provinceList);
                    Collections.sort(sourceDataList, mPinyinComparator);
                    mAlphabetAadpter = new AlphabetSortAdapter(ChooseLocationAct.this, sourceDataList);

                    sortListView.setAdapter(mAlphabetAadpter);
                    //给SortListView设置滚动监听事件
                    sortListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // The section letter of the first visible row drives both the sidebar
                            // highlight and the overlay text, so they follow the list while it
                            // scrolls.
                            int position = sortListView.getFirstVisiblePosition();

                            String alpha = mAlphabetAadpter.getAlpha(position);
                            sidrbar.setCurrCharacter(alpha);
                            tvDialog.setText(alpha);
                        Log.d(TAG, "onScrollChange positon:" + position + ", alpha:" + alpha);
                        }
                    });
                    hideLoading();
                    break;
            }
        }
    }

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_choose_content)
    TextView tvChooseContent;
    @BindView(R.id.recyclerView_city)
    RecyclerView recyclerViewCity;
    @BindView(R.id.recyclerView_hot_city)
    RecyclerView recyclerViewHotCity;
    @BindView(R.id.name_listview)
    ListView sortListView;
    @BindView(R.id.sidrbar)
    SideBarView sidrbar;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Created inside the MSG_SORT_DATA branch, so it stays null until that message has run.
     */
    private AlphabetSortAdapter mAlphabetAadpter;
    private CharacterParser mCharacterParser;
    private PinyinComparator mPinyinComparator;//根据拼音来排列ListView里面的数据类

    /**
     * Replaced when the region list is loaded; startSearch filters and sorts this list.
     */
    private List<UserBlacksDTO> sourceDataList = new ArrayList<>();
    private ChooseLocationSAdapter chooseLocationSAdapter;
    private HotCityAdapter hotCityAdapter;
    private List<HotCityDTO> hotCityDTOS = new ArrayList<>();
    /**
     * Picked cities in the order they were added, at most three through the tap handlers; this
     * order is the order of the result string.
     */
    private List<HotCityDTO> chooseCityList = new ArrayList<>();
    /**
     * Semicolon-separated preselection read from the launching intent.
     */
    private String city;

    /**
     * Preselects the cities in the given string; for example "A;B" starts with two cities picked.
     */
    public static void actionStart(Context context, String city) {
        Intent intent = new Intent(context, ChooseLocationAct.class);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ChooseLocationAct.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_choose_location;
    }

    @Override
    protected void initView() {
        city = StringUtils.notNull(getIntent().getStringExtra("city"));
        LogUtils.e(TAG,"city = "+city);
        // Confirm starts disabled and grey; each handler that changes chooseCityList repeats this
        // three-call pattern to enable it when the list is non-empty.
        tvConfirm.setClickable(false);
        tvConfirm.setEnabled(false);
        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);

        topBar.setTitle("选择定位");
        topBar.getLeftButton().setOnClickListener(v -> finish());
        //获取拼音检索实例
        mCharacterParser = new CharacterParser();
        //根据拼音来排列ListView里面的数据类
        mPinyinComparator = new PinyinComparator();

        chooseLocationSAdapter = new ChooseLocationSAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewCity.setLayoutManager(manager);

        recyclerViewCity.setAdapter(chooseLocationSAdapter);
        // Tapping a picked city removes it, rebuilds the strip from chooseCityList and clears the
        // matching tick in the grid.
        chooseLocationSAdapter.setOnItemClickListener((position , dataBean) -> {
            chooseCityList.remove(dataBean);
            chooseLocationSAdapter.getList().clear();
            chooseLocationSAdapter.getList().addAll(chooseCityList);
            chooseLocationSAdapter.notifyDataSetChanged();
            // The counter reads the label followed by size and "/3"; for example two picked cities
            // give "2/3".
            tvChooseContent.setText("我想匹配的朋友所在地"+(chooseCityList ==null?0:(chooseCityList
                    .size()+"/3")));
            dataBean.setChoose(false);
            for (int i = 0;i < hotCityDTOS.size();i++){
                // Substring match, so any grid city whose name occurs inside the removed name is
                // unticked too.
                if (dataBean.getName().contains(hotCityDTOS.get(i).getName())){
                    hotCityDTOS.get(i).setChoose(false);
                    hotCityAdapter.notifyDataSetChanged();
                }
            }

            if (chooseCityList.size() > 0){
                tvConfirm.setClickable(true);
                tvConfirm.setEnabled(true);
                tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
            }else {
                tvConfirm.setClickable(false);
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
            }
        });

        hotCityAdapter = new HotCityAdapter(this);
        // Popular cities are laid out three per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerViewHotCity.setLayoutManager(mLayoutManager);

        recyclerViewHotCity.setAdapter(hotCityAdapter);
        tvChooseContent.setText("我想匹配的朋友所在地"+(chooseCityList ==null?0:(chooseCityList
                .size()+"/3")));
    }

    @Override
    protected void initData() {
        // Only posts the message; the region list is built after this method returns, once the
        // looper reaches it.
        mHandle.sendEmptyMessage(MSG_SORT_DATA);
        hotCityDTOS.clear();
        hotCityDTOS.add(new HotCityDTO("杭州",false));
        hotCityDTOS.add(new HotCityDTO("北京",false));
        hotCityDTOS.add(new HotCityDTO("上海",false));
        hotCityDTOS.add(new HotCityDTO("西安",false));
        hotCityDTOS.add(new HotCityDTO("成都",false));
        hotCityDTOS.add(new HotCityDTO("深圳",false));
        hotCityDTOS.add(new HotCityDTO("武汉",false));
        hotCityDTOS.add(new HotCityDTO("天津",false));
        hotCityDTOS.add(new HotCityDTO("南京",false));
        hotCityAdapter.getList().clear();
        hotCityAdapter.getList().addAll(hotCityDTOS);
        hotCityAdapter.notifyDataSetChanged();
        // Tapping an unticked grid city adds it unless three are already picked; tapping a ticked
        // one removes every picked entry with the same name.
        hotCityAdapter.setOnItemClickListener((position , dataBean) -> {
            if (!dataBean.isChoose()){
                // With three picked, a fourth tap only shows the limit toast and returns, leaving
                // the grid and strip unchanged.
                if (chooseCityList ==null || 3 != chooseCityList.size()){
                    chooseCityList.add(dataBean);
                    dataBean.setChoose(true);
                }else {
                    MyToast.show("最多选中3座城市");
                    return;
                }

            }else {
                dataBean.setChoose(false);
                for (int i = 0;i < chooseCityList.size();i++){
                    // Matched by name rather than by object, because a picked entry may have come
                    // from the preselection or the region list as a separate object.
                    if (dataBean.getName().equals(chooseCityList.get(i).getName())){
                        chooseCityList.remove(i);
                    }
                }
            }
            tvChooseContent.setText("我想匹配的朋友所在地"+(chooseCityList ==null?0:(chooseCityList
                    .size()+"/3")));
            chooseLocationSAdapter.getList().clear();
            chooseLocationSAdapter.getList().addAll(chooseCityList);
            chooseLocationSAdapter.notifyDataSetChanged();
            hotCityAdapter.notifyDataSetChanged();
            if (chooseCityList.size() > 0){
                tvConfirm.setClickable(true);
                tvConfirm.setEnabled(true);
                tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
            }else {
                tvConfirm.setClickable(false);
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
            }
        });

        if (!TextUtils.isEmpty(city)){
            // For example "A;B;C" gives three entries marked chosen; no limit of three is applied
            // to this input.
            String[] ss = city.split(";");
            for (int i = 0;i < ss.length;i++){
                chooseCityList.add(new HotCityDTO(ss[i],true));
            }
            if (chooseCityList.size() > 0){
                tvConfirm.setClickable(true);
                tvConfirm.setEnabled(true);
                tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
            }
            chooseLocationSAdapter.getList().clear();
            chooseLocationSAdapter.getList().addAll(chooseCityList);
            chooseLocationSAdapter.notifyDataSetChanged();
            for (int i = 0;i < hotCityDTOS.size();i++){
                for (int j = 0;j < chooseCityList.size();j++){
                    // Exact name equality here, whereas the list and strip handlers match grid
                    // names by substring.
                    if (hotCityDTOS.get(i).getName().equals(chooseCityList.get(j).getName())){
                        hotCityDTOS.get(i).setChoose(true);
                    }
                }

            }
            hotCityAdapter.notifyDataSetChanged();
            tvChooseContent.setText("我想匹配的朋友所在地"+(chooseCityList ==null?0:(chooseCityList
                    .size()+"/3")));
        }
    }

    @Override
    protected void initListener() {
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The limit check runs before the duplicate check, so with three picked even a
                // duplicate tap shows the toast.
                if (chooseCityList !=null && 3 == chooseCityList.size()){
                    MyToast.show("最多选中3座城市");
                    return;
                }
                // A region already picked by name is ignored without any message.
                for (int i = 0;i < chooseCityList.size();i++){
                    if (chooseCityList.get(i).getName().equals(((UserBlacksDTO) mAlphabetAadpter.getItem(position)).getNickname())){
                        return;
                    }
                }
                HotCityDTO dto = new HotCityDTO();
                dto.setName(((UserBlacksDTO) mAlphabetAadpter.getItem(position)).getNickname());
                dto.setChoose(true);
                chooseCityList.add(dto);
                chooseLocationSAdapter.getList().clear();
                chooseLocationSAdapter.getList().addAll(chooseCityList);
                if (chooseCityList.size() > 0){
                    tvConfirm.setClickable(true);
                    tvConfirm.setEnabled(true);
                    tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                }
                chooseLocationSAdapter.notifyDataSetChanged();
                // A region whose name contains a grid city's name also ticks that grid tile.
                for (int i = 0;i < hotCityDTOS.size();i++){
                    if (dto.getName().contains(hotCityDTOS.get(i).getName())){
                        hotCityDTOS.get(i).setChoose(true);
                        hotCityAdapter.notifyDataSetChanged();
                    }
                }
                tvChooseContent.setText("我想匹配的朋友所在地"+(chooseCityList ==null?0:(chooseCityList
                        .size()+"/3")));
            }
        });

        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Only a fling shows the overlay; showDialog also schedules it to hide again.
                if(i == SCROLL_STATE_FLING){
                    showDialog();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        sortListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        //设置右侧[A-Z]快速导航栏触摸监听
        sidrbar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Log.d(TAG, "onTouchingLetterChanged:" + s);
                // The adapter returns -1 when no entry starts with that letter; the list is then
                // not moved, but the overlay still shows the letter.
                int position = mAlphabetAadpter.getPositionForSection(s.charAt(0));
                tvDialog.setText(s);
                showDialog();
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        // Joins the picked names with ";" and no trailing separator; for example X, Y, Z give
        // "X;Y;Z", and an empty list gives "".
        tvConfirm.setOnClickListener((view)->{
            String s = "";
            for (int i = 0;i < chooseCityList.size();i++){
                if (i != chooseCityList.size() - 1){
                    s = s + chooseCityList.get(i).getName() + ";";
                }else {
                    s = s + chooseCityList.get(i).getName();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("city",s);
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // private functions
    ///////////////////////////////////////////////////////////////////////////
    //为ListView填充数据
    private List<UserBlacksDTO> loadFakeData(List<RegionDTO> strs) {
        // Builds one list entry per region, in input order; sorting is left to the caller.
        List<UserBlacksDTO> list = new ArrayList<>();
        for (int i = 0; i < strs.size(); i++) {
            UserBlacksDTO userBlacksDTO = new UserBlacksDTO();
            userBlacksDTO.setNickname(strs.get(i).getName());
            //汉字转换成拼音
            String pinyin = mCharacterParser.getSortKey(strs.get(i).getName());
            userBlacksDTO.fistLetter = pinyin;
            list.add(userBlacksDTO);
        }
        return list;
    }

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    public class PinyinComparator implements Comparator<UserBlacksDTO> {
        /**
         * Entries keyed "#" sort before all others; any other pair is compared as plain strings.
         */
        public int compare(UserBlacksDTO o1, UserBlacksDTO o2) {
            //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
            if (o1.fistLetter.equals("#")) {
                // For example "#" against "B" returns -1, and "B" against "#" goes to compareTo,
                // which is positive because '#' orders below letters, so both orders agree.
                return o2.fistLetter.equals("#") ? 0 : -1;
            } else {
                return o1.fistLetter.compareTo(o2.fistLetter);
            }
        }
    }


    /**
     * Gate for hideKeyboard; while it is false, touches on the list do not reach the input method
     * manager.
     */
    private boolean isInputMethodShow;

    public void hideKeyboard() {
        // Acts only when a view has focus and the flag is set, and clears the flag first so
        // repeated touches do nothing.
        if (null != getCurrentFocus() && isInputMethodShow) {
            isInputMethodShow = false;
            //从服务获取系统当前输入信息
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void startSearch(String filterStr) {
        List<UserBlacksDTO> dateList = new ArrayList<>();

        //过滤数据
        if (TextUtils.isEmpty(filterStr)) {
            // Uses the source list itself, so the sort below reorders sourceDataList in place.
            dateList = sourceDataList;
        } else {
            dateList.clear();
            for (UserBlacksDTO userBlacksDTO : sourceDataList) {
                String name = userBlacksDTO.getNickname();
                // Case-insensitive substring match on the name or on its pinyin, so both
                // characters and Latin letters can filter.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 ||
                        mCharacterParser.getPinYin(name).toUpperCase().contains(filterStr.toString().toUpperCase())) {
                    dateList.add(userBlacksDTO);
                }
            }
        }

        //排序
        Collections.sort(dateList, mPinyinComparator);
        mAlphabetAadpter.updateListView(dateList);

    }

    private void showDialog() {
        if (null != tvDialog) {
            tvDialog.setVisibility(View.VISIBLE);
        }

        // Removing the pending hide first restarts the 1000 ms timer on each call, so the overlay
        // hides one second after the last show.
        mHandle.removeMessages(MSG_HIDE_DIALOG);
        mHandle.sendEmptyMessageDelayed(MSG_HIDE_DIALOG, 1000);
    }

    private void hideDialog() {
        if (null != tvDialog) {
            // Null check because this can run from a delayed message after the field is cleared.
            tvDialog.setVisibility(View.GONE);
        }
    }



}
