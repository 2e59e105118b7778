/*
 * Shows the signed-in user's black list as a letter-grouped, searchable list. The network callback
 * in initData turns the returned nicknames into sort-keyed entries, sorts them and builds the
 * adapter. Search, the side letter bar and scrolling all act on that adapter, so each does nothing
 * until a non-empty reply has arrived. sourceDataList keeps the full sorted list that every search
 * filters from. A Handler hides the letter overlay one second after the last time it was shown.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.me.UserBlacksDTO;
import com.talnelor.upet.net.CustomListCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.me.AlphabetSortAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.ui.view.SideBarView;
import com.talnelor.upet.utils.CharacterParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlackListAct extends BaseActivity {
    private static final String TAG = BlackListAct.class.getSimpleName();

    @BindView(R.id.topBar)
    CommonTopBar topBar;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.name_listview)
    ListView sortListView;

    @BindView(R.id.tv_dialog)
    TextView tvDialog;

    @BindView(R.id.sidrbar)
    SideBarView sidrbar;

    private AlphabetSortAdapter mAlphabetAadpter;
    private CharacterParser mCharacterParser;
    private PinyinComparator mPinyinComparator;

    /**
     * Set when the search box is touched and cleared by hideKeyboard, so touching the list only
     * dismisses the keyboard after the user has touched the search field.
     */
    private boolean isInputMethodShow;

    private static final int MSG_HIDE_DIALOG = 0;
    /**
     * Receives the delayed MSG_HIDE_DIALOG that hides the letter overlay; showDialog schedules it.
     */
    private H mHandle = new H(this);

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BlackListAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar.setTitle("黑名单");
        topBar.getLeftButton().setOnClickListener((view -> {
            finish();
        }));

        // The load callback, loadFakeData and startSearch all use these to build sort keys, match
        // pinyin and order entries.
        mCharacterParser = new CharacterParser();
        mPinyinComparator = new PinyinComparator();

    }

    /**
     * Full sorted result of the last load; searches always filter from this list, not from what
     * the adapter currently shows.
     */
    private List<UserBlacksDTO> sourceDataList = new ArrayList<>();
    /**
     * Nicknames from the latest reply; cleared before each refill so repeated loads do not pile
     * up.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void initData() {
        NetworkClient.getService(MeInterface.class).userBlacks(Global.getAuth())
                .enqueue(new CustomListCallback<UserBlacksDTO>() {
                    @Override
                    protected void onSuccess(List<UserBlacksDTO> result) {
                        // A null or empty reply leaves the adapter null, so startSearch and the
                        // side bar do nothing.
                        if (result != null && result.size() > 0) {
                            list.clear();
                            for (int i = 0; i < result.size(); i++) {
                                list.add(result.get(i).getNickname());
                            }
                            // New entries carry only the nickname and its sort key; other fields
                            // from the reply are not copied over.
                            sourceDataList = loadFakeData(list);
                            Collections.sort(sourceDataList, mPinyinComparator);
                            mAlphabetAadpter = new AlphabetSortAdapter(BlackListAct.this, sourceDataList);
                            sortListView.setAdapter(mAlphabetAadpter);
                            // While scrolling, the side bar highlight and overlay text follow the
                            // letter of the first visible row.
                            sortListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                                @Override
                                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                    // A search that matches nobody leaves no row to take a letter from.
                                    if (mAlphabetAadpter.getCount() == 0) {
                                        return;
                                    }
                                    int position = sortListView.getFirstVisiblePosition();
                                    String alpha = mAlphabetAadpter.getAlpha(position);
                                    sidrbar.setCurrCharacter(alpha);
                                    tvDialog.setText(alpha);
                                    Log.d(TAG, "onScrollChange positon:" + position + ", alpha:" + alpha);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the adapter's current list, which is the filtered one while
                // a search is active.
                UserBlacksDTO userBlacksDTO = (UserBlacksDTO) mAlphabetAadpter.getItem(position);
                MyToast.show(userBlacksDTO.getNickname());
            }
        });
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only a fling shows the overlay; showDialog hides it again one second later.
                if (scrollState == SCROLL_STATE_FLING) {
                    showDialog();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        sortListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still handle the touch as a scroll or click.
                hideKeyboard();
                return false;
            }
        });


        sidrbar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Log.d(TAG, "onTouchingLetterChanged:" + s);
                // The adapter only exists once the black list has loaded with entries
                int position = mAlphabetAadpter == null ? -1 : mAlphabetAadpter.getPositionForSection(s.charAt(0));
                tvDialog.setText(s);

                showDialog();
                // -1 means no entry starts with that letter, either because the list has not
                // loaded or because of the adapter's lookup. The overlay still shows the letter,
                // but the list does not move.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit. Clearing the box passes an empty string, which restores the
                // full list.
                startSearch(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false keeps the normal focus and cursor behaviour; the flag only
                // allows hideKeyboard to act later.
                isInputMethodShow = true;
                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Wraps each nickname in a new entry whose fistLetter comes from CharacterParser.getSortKey.
     * This is the key that PinyinComparator and the adapter's sections rely on.
     */
    private List<UserBlacksDTO> loadFakeData(List<String> list) {

        List<UserBlacksDTO> sortList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserBlacksDTO model = new UserBlacksDTO();
            model.setNickname(list.get(i));
            model.fistLetter = mCharacterParser.getSortKey(list.get(i));
            sortList.add(model);
        }
        return sortList;
    }

    /**
     * Puts "#" keys ahead of all others and orders the rest by plain String comparison. For
     * example, "#" vs "A" gives -1, "B" vs "A" gives a positive value, and two "#" keys compare
     * equal.
     */
    public class PinyinComparator implements Comparator<UserBlacksDTO> {
        @Override
        public int compare(UserBlacksDTO o1, UserBlacksDTO o2) {
            if (o1.fistLetter.equals("#") && !o2.fistLetter.equals("#")) {
                return -1;
            }
            if (o2.fistLetter.equals("#") && !o1.fistLetter.equals("#")) {
                return 1;
            }
            return o1.fistLetter.compareTo(o2.fistLetter);
        }
    }

    public void hideKeyboard() {
        // Needs both a focused view, for its window token, and the flag set by touching the search
        // box; the flag is reset so later touches do nothing until the box is touched again.
        if (getCurrentFocus() != null && isInputMethodShow) {
            isInputMethodShow = false;
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    private void startSearch(String filterStr) {
        if (mAlphabetAadpter == null) {
            return;
        }

        List<UserBlacksDTO> list = new ArrayList<>();
        // An empty filter reuses sourceDataList itself, so the sort below reorders the source in
        // place; it is already in that order.
        if (TextUtils.isEmpty(filterStr)) {
            list = sourceDataList;
        } else {
            list.clear();
            for (UserBlacksDTO userBlacksDTO : sourceDataList) {
                String name = userBlacksDTO.getNickname();
                // Case-insensitive substring match on either the nickname or its pinyin. Filter
                // "zh" keeps a name whose pinyin contains "ZH", even if the name itself has no
                // Latin letters.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || mCharacterParser.getPinYin(name).toUpperCase().contains(filterStr.toString().toUpperCase())) {
                    list.add(userBlacksDTO);
                }
            }
        }

        Collections.sort(list, mPinyinComparator);
        // The adapter shows this filtered list until the next search.
        mAlphabetAadpter.updateListView(list);
    }


    /**
     * Only handles MSG_HIDE_DIALOG, and hides the overlay of this activity.
     */
    private class H extends Handler {

        WeakReference<Activity> mActivity;

        public H(Activity activit) {
            this.mActivity = new WeakReference<Activity>(activit);
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_HIDE_DIALOG:
                    hideDialog();
                    break;
            }
        }
    }


    private void showDialog() {
        tvDialog.setVisibility(View.VISIBLE);
        // Dropping the pending message first restarts the one-second timer. Showing at 0 ms and
        // again at 600 ms hides the overlay at 1600 ms, not at 1000 ms.
        mHandle.removeMessages(MSG_HIDE_DIALOG);
        mHandle.sendEmptyMessageDelayed(MSG_HIDE_DIALOG, 1 * 1000);
    }

    private void hideDialog() {
        tvDialog.setVisibility(View.GONE);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_black_list;


    }
}
