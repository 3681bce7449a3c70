/*
 * Hosts a two-page ViewPager, recommendations first and news second, with a tab indicator inside a
 * bounce scroll view. createContent inflates the layout once and keeps it, findViews publishes the
 * indicator, pager and scroll view through static fields, and initData attaches the adapter and
 * tab titles only when the pager has none yet. onDestroy clears the static fields, so other
 * classes reading them must handle null.
 */
package com.prilatia.comic.mainpage.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.publicviews.BounceScrollView;
import com.prilatia.comic.second.view.ViewPagerIndicatorcurrency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 推荐、新闻两个标签页。MainRecommendFragment通过静态字段切换标签。
 */
public class MainCartoonStudyFragment extends StepFragment {
    /**
     * Static so that other classes can switch tabs without holding a reference to this fragment;
     * each is null before findViews runs and after onDestroy.
     */
    public static ViewPagerIndicatorcurrency mIndicator;
    public static ViewPager mViewPager;
    public static BounceScrollView mScrollView;
    /**
     * Cached root view; later createContent calls return the same view instead of inflating a new
     * one.
     */
    private View v;

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            // Inflated without a parent, so the layout's root size attributes are not applied
            // against the container.
            v = inflater.inflate(R.layout.fragment_main_cartoon_study_page, null);
        }
        return v;
    }

    @Override
    protected void findViews() {
        mIndicator = (ViewPagerIndicatorcurrency) v.findViewById(R.id.main_cartoon_study_indicator);
        mViewPager = (ViewPager) v.findViewById(R.id.main_cartoon_study_viewpager);
        mScrollView = (BounceScrollView) v.findViewById(R.id.main_cartoon_study_scrollview);
    }

    @Override
    protected void initData() {
        // The cached view can keep its pager, and the adapter with it, across view recreation;
        // returning here stops a second pair of child fragments from being built.
        if (mViewPager.getAdapter() != null) {
            return;
        }
        final List<StepFragment> fragments = new ArrayList<>();
        fragments.add(new MainRecommendFragment());
        fragments.add(new MainNewsFragment());
        // The children get the host only when it is a StepActivity; under any other activity they
        // are left without one.
        if (getActivity() instanceof StepActivity) {
            for (StepFragment fragment : fragments) {
                fragment.setStepActivity((StepActivity) getActivity());
            }
        }
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Title order must match the fragment list: index 0 is recommendations and index 1 is
        // news.
        mIndicator.setTabItemTitles(Arrays.asList("推荐", "新闻"));
        // Starts on tab 0, the recommendation page.
        mIndicator.setViewPager(mViewPager, mScrollView, 0);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initDataOnSuccess(String data) {
    }

    @Override
    protected void initDataOnFailure() {
    }

    @Override
    protected void initNetWorkFailure() {
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void free() {
    }

    @Override
    public void onDestroy() {
        // Nulling the statics after super.onDestroy means the destroyed views are no longer
        // reachable through this class.
        super.onDestroy();
        mIndicator = null;
        mViewPager = null;
        mScrollView = null;
    }
}
