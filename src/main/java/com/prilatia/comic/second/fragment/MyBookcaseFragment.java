/*
 * Builds a two-tab bookcase: a custom indicator over a ViewPager holding a read-history tab and a
 * collection tab. The tabs are made from two tag items whose names become the tab titles. initData
 * finds the views, marks the toggle active and creates the tabs. The action image then flips the
 * static isActive flag, swaps its icon and posts a true or false MessageEvent on the default
 * EventBus for the page that the indicator's static viewss names. The pager, the action image and
 * the flag are static and shared by every instance. convertView is inflated once and detached from
 * its parent whenever the view is destroyed.
 */
package com.prilatia.comic.second.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.mainpage.bean.ClassifyFilterBeans;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.second.view.ViewPagerIndicatorBookcase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBookcaseFragment extends StepFragment {
    private List<Fragment> mTabContents = new ArrayList<> ();
    private FragmentPagerAdapter mAdapter;
    /**
     * Static; onDestroy clears it, together with iamge_bookcase, only while it still belongs to
     * this instance's layout.
     */
    public static ViewPager mViewPager;
    private ViewPagerIndicatorBookcase mIndicator;
    private Bundle bundle;
    private List<ClassifyFilterBeans.ClassifyFilterItem> classItems = new ArrayList<> ();
    public static ImageView iamge_bookcase;
    private LinearLayout title_bar;
    /**
     * Shared toggle, set true by initData and flipped by each tap on iamge_bookcase.
     */
    public static boolean isActive = false;

    @Override
    protected void onHandleMessage(Message msg) {

    }

    View convertView;

    public static Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (convertView == null) {
            // Inflated with no parent, so the XML root's layout params are not applied. The view
            // is kept and returned again on later calls.
            convertView = inflater.inflate(R.layout.fragment_bookcase_layout, null);
        }
        return convertView;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initDataOnSuccess(String responseString) {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void initData() {
        // Views are found here rather than in findViews. setListener uses iamge_bookcase, so it
        // needs this method to have run first.
        title_bar = convertView.findViewById(R.id.title_bar);
        mImmersionBar.titleBar (title_bar).init ();
        iamge_bookcase = (ImageView) convertView.findViewById (R.id.iamge_bookcase);
        mViewPager = (ViewPager) convertView.findViewById (R.id.activity_cartoon_details_viewpager);
        mIndicator = (ViewPagerIndicatorBookcase) convertView.findViewById (R.id.id_indicator);
        isActive = true;
        iamge_bookcase.setBackgroundResource (R.drawable.bookbianclose);
        iamge_bookcase.setVisibility (View.VISIBLE);
        setFirstItem();
    }

    private void setFirstItem() {
        // Keeps repeat calls from adding duplicate items or a second adapter. For example, the
        // first call sees size 0 and adds two items; the second sees size 2 and returns.
        if (classItems != null && classItems.size() == 2) {
            return;
        }
        ClassifyFilterBeans.ClassifyFilterItem item = new ClassifyFilterBeans.ClassifyFilterItem();
        item.setTag_id(0);
        item.setTag_name("历史");
        // Item order decides the tabs: index 0 becomes the read-history fragment and index 1 the
        // collection fragment. Their names become the tab titles.
        classItems.add(item);
        ClassifyFilterBeans.ClassifyFilterItem item1 = new ClassifyFilterBeans.ClassifyFilterItem();
        item1.setTag_id(1);
        item1.setTag_name("收藏");
        classItems.add(item1);
        setAdapter(classItems);
    }

    private void setAdapter(List<ClassifyFilterBeans.ClassifyFilterItem> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        String aa = null;
        // Only indexes 0 and 1 produce a fragment. A later item adds no page, although
        // getListNameStr still gives it a title.
        for (int i = 0; data.size() > i; i++) {
            if (i == 0) {
                ReadHistoryFragment readHistoryWallMeassge = new ReadHistoryFragment();
                bundle = new Bundle();
                // Each tab fragment receives its item's name under "nameStr" and its id under
                // "ids".
                bundle.putString("nameStr", data.get(i).getTag_name());
                bundle.putInt("ids", data.get(i).getTag_id());
                aa = data.get(i).getTag_name();
                readHistoryWallMeassge.setArguments(bundle);
                // The host activity must be a StepActivity, or this cast throws
                // ClassCastException.
                readHistoryWallMeassge.setStepActivity((StepActivity) getActivity());
                mTabContents.add(readHistoryWallMeassge);
            }
            if (i == 1) {
                ComicCollectionFragment comicCollectionFragment = new ComicCollectionFragment();
                bundle = new Bundle();
                bundle.putString("nameStr", data.get(i).getTag_name());
                bundle.putInt("ids", data.get(i).getTag_id());
                aa = data.get(i).getTag_name();
                comicCollectionFragment.setArguments(bundle);
                comicCollectionFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(comicCollectionFragment);
            }
        }

        // Backed by mTabContents, so the page count is that list's size whenever the pager asks.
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
        // Titles are set before the pager gets its adapter; the indicator is then linked with a
        // null second argument and starting position 0.
        mIndicator.setTabItemTitles (getListNameStr ( data ));
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager (mViewPager, null, 0);

    }

    private List<String> getListNameStr(List<ClassifyFilterBeans.ClassifyFilterItem> classItems) {
        if (classItems == null && classItems.isEmpty ()) {
            return null;
        }
        List<String> listStr = new ArrayList<> ();
        for ( int i = 0; i < classItems.size (); i++) {
            listStr.add ( classItems.get (i).getTag_name () );
        }
        return listStr;
    }

    private void loadData(boolean isLoadMore) {


    }

    @Override
    protected void setListener() {
        iamge_bookcase.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The page is read from the indicator's static viewss, not from mViewPager. A
                // value of 0 sends the read-history event, and any other value sends the
                // collection event.
                if (ViewPagerIndicatorBookcase.viewss == 0) {
                    if (isActive) {
                        isActive = false;
                        iamge_bookcase.setBackgroundResource(R.drawable.ico_theeditor);
                    } else {
                        isActive = true;
                        iamge_bookcase.setBackgroundResource(R.drawable.bookbianclose);
                    }
                    ReadHistoryFragment();
                } else {
                    if (isActive) {
                        isActive = false;
                        iamge_bookcase.setBackgroundResource(R.drawable.ico_theeditor);
                    } else {
                        isActive = true;
                        iamge_bookcase.setBackgroundResource(R.drawable.bookbianclose);
                    }
                    ComicCollectionFragment();
                }
            }
        });
    }

    /**
     * Static, and reads the shared flag: true posts "ReadHistoryFragmenttrue", false posts
     * "ReadHistoryFragmentfalse".
     */
    public static void ReadHistoryFragment() {
        MessageEvent messageEvent;
        if (!isActive) {
            messageEvent = new MessageEvent("ReadHistoryFragmentfalse");
            EventBus.getDefault().post(messageEvent);
        } else {
            messageEvent = new MessageEvent("ReadHistoryFragmenttrue");
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Same pattern with the ComicCollectionFragment prefix, but as an instance method.
     */
    public void ComicCollectionFragment() {
        MessageEvent messageEvent;
        if (!isActive) {
            messageEvent = new MessageEvent("ComicCollectionFragmentfalse");
            EventBus.getDefault().post(messageEvent);
        } else {
            messageEvent = new MessageEvent("ComicCollectionFragmenttrue");
            EventBus.getDefault().post(messageEvent);
        }
    }

    @Override
    public void free() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both statics only when the static pager is still the one inside this instance's
        // layout, so another instance that replaced them keeps its references.
        if (convertView != null && mViewPager == convertView.findViewById(R.id.activity_cartoon_details_viewpager)) {
            mViewPager = null;
            iamge_bookcase = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView ();
        // A view can have only one parent, and adding one that is still attached throws
        // IllegalStateException. convertView is detached here so that createContent can return it
        // again for the next view.
        if (convertView != null) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        }

    }
}
