/*
 * Builds a screen with two tabs. The tab entries are made locally here and are not loaded from the
 * network. Each entry becomes a child fragment that receives the entry's name and id as arguments.
 * The fragments are shown in a ViewPager, which is tied to a custom indicator and a bounce scroll
 * view. findViews fills the view fields from the cached root view, and initData and setListener
 * dereference those fields, so findViews must run before them. The pager and scroll view are
 * public static, so other classes can reach them until onDestroy clears them.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.mainpage.bean.ClassifyFilterBeans;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicviews.BounceScrollView;
import com.prilatia.comic.second.view.ViewPagerIndicatorcurrency;

import java.util.ArrayList;
import java.util.List;

public class TheDetailFragment extends StepFragment {

    private RelativeLayout back;
     /**
      * Root view, inflated once and kept: later createContent calls return the same hierarchy, and
      * findViews looks its children up in it.
      */
     View v;
    private LinearLayout title_bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            // With a null parent, the layout_ attributes of the XML root are not applied against
            // the container.
            v = inflater.inflate(R.layout.fragment_detail_layout, null);
        }
        return v;
    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(), "网络错误");
    }

    @Override
    protected void initDataOnSuccess(String result) {
    }

    @Override
    protected void initDataOnFailure() {
    }

    @Override
    public void free() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the statics stops them holding views after this fragment is gone; any later
        // reader of these fields gets null.
        mViewPager = null;
        mScrollView = null;
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    private ViewPagerIndicatorcurrency mIndicator;
    /**
     * Static, so only one reference exists across all instances, and the latest findViews call
     * overwrites it.
     */
    public static ViewPager mViewPager;
    public static BounceScrollView mScrollView;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages in the order they are shown. setAdapter only appends, and the adapter reads this list
     * live through getCount and getItem.
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private List<ClassifyFilterBeans.ClassifyFilterItem> classItems = new ArrayList<>();


    @Override
    protected void findViews() {
        back = (RelativeLayout) v.findViewById(R.id.back);
        title_bar = (LinearLayout) v.findViewById(R.id.title_bar);
        mViewPager = (ViewPager) v.findViewById(R.id.id_vp);
        mIndicator = (ViewPagerIndicatorcurrency) v.findViewById(R.id.id_indicator);
        mScrollView = (BounceScrollView) v.findViewById(R.id.id_scrollview);
    }

    /**
     * Returns early only when the list holds exactly three items. Otherwise it appends the two
     * fixed entries, ids 0 and 1, and builds the pager. Starting from an empty list this gives
     * size 2: tab 0 and tab 1.
     */
    private void setFirstItem(){
        if(classItems != null && classItems.size() == 3)
            return;

        ClassifyFilterBeans.ClassifyFilterItem  dateOption = new ClassifyFilterBeans.ClassifyFilterItem();
        dateOption.setTag_id(0);
        dateOption.setTag_name("充值");
        classItems.add(dateOption);

        ClassifyFilterBeans.ClassifyFilterItem  orderOption = new ClassifyFilterBeans.ClassifyFilterItem();
        orderOption.setTag_id(1);
        orderOption.setTag_name("消费");
        classItems.add(orderOption);

        setAdapter(classItems);
    }

    /**
     * Creates a page by position: index 0 becomes a CurrencyListFragment and index 1 a
     * DetailListFragment. Higher indices create no page, but their names still reach the indicator
     * titles. Each page gets the entry's tag name under "nameStr" and its id under "ids". The host
     * activity must be a StepActivity, or the cast throws ClassCastException.
     */
    private void setAdapter(List<ClassifyFilterBeans.ClassifyFilterItem> classItems) {
        if (classItems == null || classItems.isEmpty())
            return;
        // Always 0 here; passed unchanged to setViewPager.
        int enterWays = 0;
        Bundle bundle = null;
        for (int i = 0; classItems.size() > i; i++) {
            if (i == 0) {
                CurrencyListFragment currencyListFragment = new CurrencyListFragment();
                bundle = new Bundle();
                bundle.putString("nameStr",classItems.get(i).getTag_name());
                bundle.putInt("ids",classItems.get(i).getTag_id());
                currencyListFragment.setArguments(bundle);
                currencyListFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(currencyListFragment);
            } else if (i == 1) {
                DetailListFragment detailListFragment = new DetailListFragment();
                bundle = new Bundle();
                bundle.putString("nameStr",classItems.get(i).getTag_name());
                bundle.putInt("ids",classItems.get(i).getTag_id());
                detailListFragment.setArguments(bundle);
                detailListFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(detailListFragment);
            }
        }
        // Uses the child fragment manager, so the pages live nested inside this fragment.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }
        };
        mIndicator.setTabItemTitles(getListNameStr(classItems));
        // The adapter is attached before the indicator is linked, so the indicator gets a pager
        // that already has its pages.
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, mScrollView,enterWays);
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns names in list order, so title i
     * matches page i.
     */
    private List<String> getListNameStr(List<ClassifyFilterBeans.ClassifyFilterItem> classifyFilterItemList) {
        if (classifyFilterItemList == null || classifyFilterItemList.isEmpty()) {
            return null;
        }
        List<String> namelist = new ArrayList<String>();
        for (int i = 0; i < classifyFilterItemList.size(); i++) {
            namelist.add(classifyFilterItemList.get(i).getTag_name());
        }
        return namelist;
    }

    @Override
    protected void initData() {
        // Sets up the inherited immersion bar with the title bar view. refreshConfigInfo has an
        // empty body, and setFirstItem then builds the tabs.
        mImmersionBar.titleBar(R.id.title_bar).init();
        refreshConfigInfo();
        setFirstItem();
    }

    @Override
    protected void setListener() {
        // Each callback body is empty, so page changes trigger nothing here.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity instead of just removing this fragment.
                getActivity().finish();
            }
        });
    }

    private void refreshConfigInfo() {
    }

}
