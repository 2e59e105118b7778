/*
 * Loads the topic categories from the square service and turns each one into a tab showing a
 * DiscoverSubFrag, with the tabs shown on a SmartTabLayout over a ViewPager. The "type" read from
 * this fragment's own arguments in initView is copied into every tab's bundle next to the category
 * id, so initView must run before the category response arrives. A null or empty category list
 * leaves the pager without an adapter.
 */
package com.talnelor.upet.ui.act.circle;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.circle.TopicCategoryDTO;
import com.talnelor.upet.net.CustomListCallback;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.utils.StringUtils;

import java.util.List;

public class DiscoverFrag extends BaseFragment {
    /**
     * Starts empty and is replaced in initView; each tab's bundle reads this field when the
     * categories arrive.
     */
    private String type = "";

    private FragmentPagerItemAdapter adapter;
    private FragmentPagerItems.Creator creator;
    @BindView(R.id.viewPagerTab)
    SmartTabLayout viewPagerTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int setContentView() {
        return R.layout.frag_discover;
    }

    @Override
    protected void initView() {
        // The fragment must be created with an arguments bundle, since getString is called on it
        // directly.
        type = StringUtils.notNull(getArguments().getString("type"));
    }

    @Override
    protected void initData() {
        requestTopicCategory();
    }

    @Override
    protected void initListener() {
    }

    private void requestTopicCategory() {
        NetworkClient.getService(SquareInterface.class).topicCategory(Global.getAuth()).enqueue(new CustomListCallback<TopicCategoryDTO>() {
            @Override
            protected void onSuccess(List<TopicCategoryDTO> t) {
                if (t == null || t.size() <= 0) {
                    return;
                }
                int length = t.size();
                // A new creator is built on each successful response, so a later call replaces the
                // whole tab set.
                creator = FragmentPagerItems.with(getActivity());
                for (int i = 0; i < length; i++) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category_id", t.get(i).getId());
                    bundle.putString("type", type);
                    // The tab title is the category name, and each page gets its own bundle with
                    // that category's id.
                    creator.add(t.get(i).getName(), DiscoverSubFrag.class, bundle);
                }
                adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
                // The limit equals the number of categories, for example 5, so no tab page is
                // dropped while swiping and each keeps its loaded list and scroll position.
                viewPager.setOffscreenPageLimit(creator.create().size());
                viewPager.setAdapter(adapter);
                // Bound after setAdapter so the tab strip is built from the new pages.
                viewPagerTab.setViewPager(viewPager);
            }
        });
    }

}
