/*
 * Shows four feed tabs in a ViewPager driven by a SmartTabLayout, plus a publish button that opens
 * the release screen for whichever tab is selected. The tab layout's page-change listener writes
 * the selected index into defaultPosition, and the publish click handler reads that index to pick
 * the matching release activity. Three of the four tab fragments share one argument Bundle. The
 * top bar's right button opens PetAct for the id from Global.getUserId().
 */
package com.talnelor.upet.ui.act.me.pet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.home.adopt.AdoptFrag;
import com.talnelor.upet.ui.act.home.adopt.ReleaseForAdoptAct;
import com.talnelor.upet.ui.act.home.looks.LooksFrag;
import com.talnelor.upet.ui.act.home.looks.ReleaseLooksAct;
import com.talnelor.upet.ui.act.home.petmatch.PetMatchFrag;
import com.talnelor.upet.ui.act.home.petmatch.ReleasePetMatchAct;
import com.talnelor.upet.ui.act.home.questionanswers.ReleaseQuestionAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.LogUtils;

public class MorePetAct extends BaseActivity {
    private static final String TAG = "MorePetAct";
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.viewPagerTab)
    SmartTabLayout viewPagerTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_publish_add)
    TextView tvPublishAdd;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MorePetAct.class);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        topBar.getLeftButton().setOnClickListener((view) -> {
            finish();
        });
        topBar.getRightButton().setText("宠物列表");
        topBar.getRightButton().setOnClickListener((view) -> {
            PetAct.actionStart(this, Global.getUserId());
        });

        // One Bundle instance is passed to the adoption, matching and search tabs, so all three
        // receive category_id "0" and is_self "1"; the question tab gets no arguments.
        Bundle bundle = new Bundle();
        bundle.putString("category_id", "0");
        bundle.putString("is_self", "1");
        // The order of these add calls fixes the tab positions 0 to 3, and the switch in
        // initListener maps those same positions to release screens, so reordering tabs means
        // reordering the cases too.
        FragmentPagerItems adapter = FragmentPagerItems.with(this)
                .add("领养", AdoptFrag.class, bundle)
                .add("问答", QuestionAnswersFrag.class)
                .add("配种", PetMatchFrag.class, bundle)
                .add("寻宠", LooksFrag.class, bundle)
                .create();

        FragmentPagerItemAdapter pagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), adapter);
        // Keeps up to two pages alive on each side of the current one; with four tabs, viewing tab
        // 0 keeps tabs 1 and 2 alive while tab 3 can be torn down.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerItemAdapter);
        viewPagerTab.setViewPager(viewPager);

        // The listener is registered on the tab layout, which passes on the pager's page-change
        // events to it.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.e(TAG, "viewPagerTab position = " + position);
                // Stores the selected tab index for the publish button's switch.
                defaultPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Starts at 0 to match the pager's first page, since onPageSelected only fires when the
     * selection changes.
     */
    private int defaultPosition = 0;

    @Override
    protected void initListener() {
        tvPublishAdd.setOnClickListener((view) -> {
            // Any value outside 0 to 3 matches no case, so the click does nothing.
            switch (defaultPosition) {
                case 0:
                    ReleaseForAdoptAct.actionStart(this);
                    break;
                case 1:
                    ReleaseQuestionAct.actionStart(this);
                    break;
                case 2:
                    ReleasePetMatchAct.actionStart(this);
                    break;
                case 3:
                    ReleaseLooksAct.actionStart(this, "1");
                    break;
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.act_more_pet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks views up in the window's decor view, so the layout must already be
        // inflated when this runs.
        ButterKnife.bind(this);
    }
}
