/*
 * Hosts a two-tab bill screen in which both pages are MyBillFrag, told apart only by a "type"
 * string argument. "0" is the gained-records tab and "1" is the consumed-records tab.
 * SmartTabLayout is bound to the ViewPager so tab taps and swipes stay in sync.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;

public class MyBillAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;

    @BindView(R.id.viewPagerTab)
    SmartTabLayout viewPagerTab;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyBillAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的账单");
        topBar.getLeftButton().setOnClickListener((v) -> finish());

        // The fragment reads this "type" value in its initView and sends it with every request; it
        // also picks the empty-state text.
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "0");

        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "1");

        FragmentPagerItems baseSuccessSurgeryPagerItems = FragmentPagerItems.with(this)
                .add("获取", MyBillFrag.class, bundle1)
                .add("消耗", MyBillFrag.class, bundle2)
                .create();

        FragmentPagerItemAdapter baseSuccessSurgeryPagerItemAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), baseSuccessSurgeryPagerItems);

        // A limit of 2 keeps both pages alive, so switching tabs does not recreate a fragment and
        // reload its first page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(baseSuccessSurgeryPagerItemAdapter);
        // Must run after the adapter is set, because the tab strip builds its tabs from the
        // pager's adapter.
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_comom_smart_tab_layout;
    }
}
