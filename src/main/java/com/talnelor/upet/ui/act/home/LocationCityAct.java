/*
 * Shows a city picker with three parts: the current city passed in by the caller, a horizontal
 * strip of recent cities fetched from the server, and a full list of regions read from the bundled
 * region.json, sorted by pinyin key and indexed by a letter sidebar. The sorted list is built when
 * handler H processes a message posted from initData, so that work runs after the view setup in
 * initView. Tapping a recent city or a list row puts the name in the result Intent under "city"
 * with RESULT_OK and closes the page. The sidebar, fling scrolling and list scrolling share the
 * tvDialog letter overlay, and the same handler times its hiding.
 */
package com.talnelor.upet.ui.act.home;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.RegionDTO;
import com.talnelor.upet.dto.response.me.UserBlacksDTO;
import com.talnelor.upet.net.CustomListCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.home.RecentCityAdapter;
import com.talnelor.upet.ui.adapter.me.AlphabetSortAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.SideBarView;
import com.talnelor.upet.utils.CharacterParser;
import com.talnelor.upet.utils.GetJsonDataUtil;
import com.talnelor.upet.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 - 城市选择
 */
public class LocationCityAct extends BaseActivity {
    private static final String TAG = LocationCityAct.class.getSimpleName();

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.name_listview)
    ListView sortListView;
    @BindView(R.id.sidrbar)
    SideBarView sidrbar;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    /**
     * Turns a region name into the sort key stored in each entry and, in startSearch, into pinyin
     * for matching.
     */
    private CharacterParser mCharacterParser;
    private PinyinComparator mPinyinComparator;
    private AlphabetSortAdapter mAlphabetAadpter;  // 根据拼音来排列ListView中的数据
    private RecentCityAdapter recentCityAdapter;  // 最近城市

    /**
     * Sorted list of all regions. It is replaced as a whole when MSG_SORT_DATA is handled, and
     * startSearch uses it unfiltered when the filter is empty.
     */
    private List<UserBlacksDTO> sourceDataList = new ArrayList<>();
    /**
     * Only displayed in tvCity; it does not preselect a row.
     */
    private String city = "";

    /**
     * Message codes for H: MSG_HIDE_DIALOG hides the letter overlay, and MSG_SORT_DATA loads,
     * sorts and binds the region list.
     */
    private static final int MSG_HIDE_DIALOG = 0;
    private static final int MSG_SORT_DATA = 1;
    /**
     * Gate for hideKeyboard: the keyboard is hidden only while this is true, and hideKeyboard
     * resets it to false.
     */
    private boolean isInputMethodShow;
    /**
     * Created during activity construction, so it uses the main thread's looper and its messages
     * may touch views directly.
     */
    private H mHandle = new H(this);

    /**
     * The "city" extra set here is what initView reads back into tvCity.
     */
    public static void actionStart(Context context, String city) {
        Intent intent = new Intent(context, LocationCityAct.class);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_location_city;
    }

    @Override
    protected void initView() {
        city = StringUtils.notNull(getIntent().getStringExtra("city"));
        tvCity.setText(city);

        topBar.getLeftButton().setOnClickListener(v -> finish());
        mCharacterParser = new CharacterParser();
        mPinyinComparator = new PinyinComparator();

        recentCityAdapter = new RecentCityAdapter(this);

        LinearLayoutManager ms = new LinearLayoutManager(this);
        // Recent cities scroll sideways in a single row.
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.setAdapter(recentCityAdapter);
    }

    @Override
    protected void initData() {
        // Posting the load instead of running it here lets initView finish before region.json is
        // read and parsed; showLoading and hideLoading bracket that work inside the handler.
        mHandle.sendEmptyMessage(MSG_SORT_DATA);

        requestSearchHistory();
    }

    /**
     * 城市搜索历史
     */
    private void requestSearchHistory() {
        // The type "city" asks the search-history endpoint for past city searches, and the
        // callback receives plain name strings.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "city");
        NetworkClient.getService(HomeInterface.class)
                .searchHistory(Global.getAuth(), map)
                .enqueue(new CustomListCallback<String>() {
                    @Override
                    protected void onSuccess(List<String> list) {
                        // A null or empty reply leaves the strip empty and installs no click
                        // listener on it.
                        if (null != list && list.size() > 0) {
                            recentCityAdapter.getList().clear();
                            recentCityAdapter.getList().addAll(list);
                            recentCityAdapter.notifyDataSetChanged();
                            // A pick from the strip returns the name exactly as a list-row pick
                            // does, through setResult and finish.
                            recentCityAdapter.setOnItemClickListener(new RecentCityAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, String dataBean) {
                                    Intent intent = new Intent();
                                    intent.putExtra("city", dataBean);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });

                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("rawtypes")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row's nickname holds the region name, set in loadFakeData.
                intent.putExtra("city", ((UserBlacksDTO) mAlphabetAadpter.getItem(position)).getNickname());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling shows the overlay with whatever letter the scroll-change listener last
                // wrote into tvDialog.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    showDialog();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        sortListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still scroll and take clicks after the keyboard is
                // dismissed.
                hideKeyboard();
                return false;
            }
        });

        sidrbar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Log.d(TAG, "onTouchingLetterChanged:" + s);
                // s must be non-empty because only its first character is used.
                // getPositionForSection returns -1 when no row has that letter; the overlay still
                // shows the letter, but the list does not move.
                int position = mAlphabetAadpter.getPositionForSection(s.charAt(0));
                tvDialog.setText(s);
                showDialog();
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to views of this activity's layout; the listeners and handler
        // code read those fields.
        ButterKnife.bind(this);
    }

    /**
     * 为ListView填充数据
     */
    private List<UserBlacksDTO> loadFakeData(List<RegionDTO> date) {
        // Builds one entry per region in input order: nickname is the region name and fistLetter
        // is the key from getSortKey, which PinyinComparator sorts on. Sorting is left to the
        // caller, and an empty input gives an empty list.
        List<UserBlacksDTO> mSortList = new ArrayList<UserBlacksDTO>();
        for (int i = 0; i < date.size(); i++) {
            UserBlacksDTO sortModel = new UserBlacksDTO();
            sortModel.setNickname(date.get(i).getName());
            // 汉字转换成拼音排序键
            String sortString = mCharacterParser.getSortKey(date.get(i).getName());
            sortModel.fistLetter = sortString;
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Keys equal to "#" sort before all other keys. All other keys are compared with String.compareTo,
     * so "beijing" sorts before "shanghai".
     */
    public class PinyinComparator implements Comparator<UserBlacksDTO> {
        @Override
        public int compare(UserBlacksDTO o1, UserBlacksDTO o2) {
            if (o1.fistLetter.equals("#")) {
                return o2.fistLetter.equals("#") ? 0 : -1;
            } else if (o2.fistLetter.equals("#")) {
                return 1;
            } else
                return o1.fistLetter.compareTo(o2.fistLetter);
        }
    }

    public void hideKeyboard() {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (getCurrentFocus() != null && isInputMethodShow) {
            isInputMethodShow = false;
            InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private class H extends Handler {
        //持有弱引用
        WeakReference<Activity> mActivity;

        public H(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so both cases update views directly.
            switch (msg.what) {
                case MSG_HIDE_DIALOG:
                    LocationCityAct.this.hideDialog();
                    break;

                case MSG_SORT_DATA:
                    LocationCityAct.this.showLoading();
                    // The whole asset file is read into one string, and fastjson parses it into
                    // RegionDTO objects; the anonymous TypeReference keeps the generic element
                    // type for parsing.
                    String wholeJson = new GetJsonDataUtil().getJson(LocationCityAct.this, "region.json");//获取assets目录下的json文件数据
                    ArrayList<RegionDTO> onePlist = JSON.parseObject(wholeJson, new TypeReference<ArrayList<RegionDTO>>() {
                    });//利用阿里巴巴解析json库

                    LocationCityAct.this.sourceDataList = LocationCityAct.this.loadFakeData(onePlist);

                    // 根据a-z进行排序源数据
                    Collections.sort(LocationCityAct.this.sourceDataList, LocationCityAct.this.mPinyinComparator);

                    // The adapter exists only after this message is handled. The sidebar listener,
                    // row click and startSearch all dereference it, so they rely on MSG_SORT_DATA
                    // having run first.
                    LocationCityAct.this.mAlphabetAadpter = new AlphabetSortAdapter(LocationCityAct.this, LocationCityAct.this.sourceDataList);

                    LocationCityAct.this.sortListView.setAdapter(LocationCityAct.this.mAlphabetAadpter);

                    // On every scroll, the letter of the first visible row is pushed to the
                    // sidebar highlight and the overlay text. For example, if row 40 is at the top
                    // and its letter is "S", S is highlighted.
                    LocationCityAct.this.sortListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            int position = LocationCityAct.this.sortListView.getFirstVisiblePosition();
                            String alpha = LocationCityAct.this.mAlphabetAadpter.getAlpha(position);
                            LocationCityAct.this.sidrbar.setCurrCharacter(alpha);
                            LocationCityAct.this.tvDialog.setText(alpha);

                            Log.d(TAG, "onScrollChange positon:" + position + ", alpha:" + alpha);
                        }
                    });

                    LocationCityAct.this.hideLoading();
                    break;

                default:
                    break;
            }
        }
    }

    private void startSearch(String filterStr) {
        List<UserBlacksDTO> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter reuses sourceDataList itself, so the sort below reorders the source
            // list in place rather than a copy.
            filterDateList = sourceDataList;
        } else {
            filterDateList.clear();
            for (UserBlacksDTO sortModel : sourceDataList) {
                String name = sortModel.getNickname();
                // Matching is case-insensitive on both the name and its pinyin from getPinYin.
                // With filter "sh", a name is kept if either its upper-cased name or its
                // upper-cased pinyin contains "SH".
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
                        || mCharacterParser.getPinYin(name).toUpperCase().contains(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, mPinyinComparator);
        // Re-sorting keeps the filtered rows in the same order as the full list before the adapter
        // swaps them in.
        mAlphabetAadpter.updateListView(filterDateList);
    }

    private void showDialog() {
        if (null != tvDialog) {
            tvDialog.setVisibility(View.VISIBLE);
        }
        // Dropping any pending hide before scheduling a new one means the overlay disappears one
        // second after the last call. Calls at 0 ms and 600 ms hide it at 1600 ms.
        mHandle.removeMessages(MSG_HIDE_DIALOG);
        mHandle.sendEmptyMessageDelayed(MSG_HIDE_DIALOG, 1000);
    }

    /**
     * Called by H for MSG_HIDE_DIALOG once the delay set in showDialog has passed.
     */
    private void hideDialog() {
        if (null != tvDialog) {
            tvDialog.setVisibility(View.GONE);
        }
    }
}
