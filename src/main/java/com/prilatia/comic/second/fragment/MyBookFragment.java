/*
 * Builds a two-page screen with a history page and a storage page, switched by tapping the two
 * header labels or by swiping the ViewPager. On each page change the header is restyled so the
 * chosen label gets the marker image and larger, darker text. It also posts a "...true"
 * MessageEvent for the newly shown page on the default EventBus. An action image toggles an on/off
 * state and posts the matching true or false event for the current page. That state, the current
 * page index and the action image are static fields, so every instance of this class shares them.
 */
package com.prilatia.comic.second.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.mainpage.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBookFragment extends StepFragment {

    private TextView  fragment_book_layout_history_tv, fragment_book_layout_storage_tv;
    private ImageView   fragment_book_layout_history_iv, fragment_book_layout_storage_iv;
    /**
     * Static so static code can reach it; onDestroy clears it only while it still belongs to this
     * instance's views.
     */
    public static ImageView fragment_book_layout_action_iv;
    private List<Fragment> list = new ArrayList<> ();
    ViewPager fragment_book_layout_viewpager;

    /**
     * Toggle read by both event methods. It starts false, but initData and every page change set
     * it to true.
     */
    public static boolean isActive = false;
    /**
     * Shown page, 0 for history and 1 for storage. It decides which event a tap on the action
     * image posts.
     */
    public static int currentPosition = 0;
    View title_bar;
    @Override
    protected void onHandleMessage(Message msg) {

    }
    View convertView;

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once per fragment instance and returned again on later calls, so the same
        // view objects are reused.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.fragment_book_layout,container,false);
        }
        return convertView;
    }
    @Override
    protected void findViews() {
        // Every lookup in this method reads from convertView, so createContent must have run
        // first.
        title_bar = convertView.findViewById(R.id.fragment_book_layout_toolbar);
        mImmersionBar.titleBar(title_bar).init();

        fragment_book_layout_history_tv = (TextView) convertView.findViewById (R.id.fragment_book_layout_history_tv);
        fragment_book_layout_history_iv = (ImageView) convertView.findViewById (R.id.fragment_book_layout_history_iv);
        fragment_book_layout_storage_tv = (TextView) convertView.findViewById (R.id.fragment_book_layout_storage_tv);
        fragment_book_layout_storage_iv = (ImageView) convertView.findViewById (R.id.fragment_book_layout_storage_iv);
        fragment_book_layout_action_iv = (ImageView) convertView.findViewById (R.id.fragment_book_layout_action_iv);
        LookHistoryFragment   lookhistoryfragment = new LookHistoryFragment ();
        StorageFragment  storagefragment = new StorageFragment ();
        //添加
        list.add ( lookhistoryfragment);
        // List order fixes the page indexes: history is page 0 and storage page 1. These match the
        // setCurrentItem indexes in the label handlers and the cases in onPageSelected.
        list.add ( storagefragment);
        fragment_book_layout_viewpager = (ViewPager) convertView.findViewById(R.id.fragment_book_layout_viewpager);
        // Uses the child fragment manager, so the page fragments are nested under this fragment.
        ViewPagerAdapter   viewpagerAdapter = new ViewPagerAdapter ( getChildFragmentManager (), list );
        fragment_book_layout_viewpager.setAdapter ( viewpagerAdapter );
        viewpagerAdapter.notifyDataSetChanged ();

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
        // Sets the same state that onPageSelected sets, so the first tap on the action image turns
        // it off. For example: isActive is true, a tap makes it false, the icon becomes
        // ico_theeditor, and "ReadHistoryFragmentfalse" is posted.
        fragment_book_layout_action_iv.setBackgroundResource (R.drawable.bookbianclose);
        fragment_book_layout_action_iv.setVisibility (View.VISIBLE);
        isActive = true;
        currentPosition = 0;
    }

    @Override
    protected void setListener() {
        fragment_book_layout_history_tv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                fragment_book_layout_viewpager.setCurrentItem (0);
            }
        });
        fragment_book_layout_storage_tv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                fragment_book_layout_viewpager.setCurrentItem(1);
            }
        });
        fragment_book_layout_viewpager.addOnPageChangeListener (new ViewPager.OnPageChangeListener () {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MessageEvent messageEvent;
                // A position other than 0 or 1 skips the restyling, yet still updates the state
                // and posts the storage event below.
                switch (position){
                    case 0:
                        fragment_book_layout_history_iv.setImageResource (R.drawable.qiehuan);
                        fragment_book_layout_history_tv.setTextSize (16f);
                        // setTextSize(float) is in sp, so the selected label is 16 sp, black at
                        // alpha 204 of 255 (about 80 percent). The other label drops to 14 sp in
                        // opaque grey (99,102,112).
                        fragment_book_layout_history_tv.setTextColor (Color.argb(204,0,0,0));
                        fragment_book_layout_storage_iv.setImageDrawable (null);
                        fragment_book_layout_storage_tv.setTextSize (14f);
                        fragment_book_layout_storage_tv.setTextColor (Color.argb (255,99,102,112));
                        break;
                    case 1:
                        fragment_book_layout_storage_iv.setImageResource (R.drawable.qiehuan);
                        fragment_book_layout_storage_tv.setTextSize (16f);
                        fragment_book_layout_storage_tv.setTextColor (Color.argb(204,0,0,0));
                        fragment_book_layout_history_iv.setImageDrawable (null);
                        fragment_book_layout_history_tv.setTextSize (14f);
                        fragment_book_layout_history_tv.setTextColor (Color.argb(255,99,102,112));
                        break;
                }
                // Each page change resets the toggle to active and restores the bookbianclose
                // icon, so a state switched off on one page does not carry over to the other.
                currentPosition = position;
                isActive = true;
                fragment_book_layout_action_iv.setBackgroundResource (R.drawable.bookbianclose);
                fragment_book_layout_action_iv.setVisibility (View.VISIBLE);
                // Any position other than 0 counts as the storage page here.
                if (position==0){
                    messageEvent = new MessageEvent ( "ReadHistoryFragmenttrue");
                    EventBus.getDefault().post(messageEvent);
                }else {
                    messageEvent = new MessageEvent ( "ComicCollectionFragmenttrue");
                    EventBus.getDefault().post(messageEvent);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fragment_book_layout_action_iv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Both branches flip isActive and swap the icon the same way; currentPosition only
                // picks which event method runs afterwards.
                if (currentPosition==0){
                    if (isActive){
                        isActive = false;
                        fragment_book_layout_action_iv.setBackgroundResource (R.drawable.ico_theeditor);
                    }else {
                        isActive = true;
                        fragment_book_layout_action_iv.setBackgroundResource (R.drawable.bookbianclose);
                    }
                    ReadHistoryFragment();
                }else {
                    if (isActive){
                        isActive = false;
                        fragment_book_layout_action_iv.setBackgroundResource (R.drawable.ico_theeditor);
                    }else {
                        isActive = true;
                        fragment_book_layout_action_iv.setBackgroundResource (R.drawable.bookbianclose);
                    }
                    ComicCollectionFragment();
                }
            }
        });
    }

    /**
     * Static, and reads the shared flag: true posts "ReadHistoryFragmenttrue", false posts
     * "ReadHistoryFragmentfalse". Callers elsewhere therefore see the state last set by any
     * instance.
     */
    public static void ReadHistoryFragment(){
        MessageEvent messageEvent;
        if (!isActive){
            messageEvent = new MessageEvent ( "ReadHistoryFragmentfalse");
            EventBus.getDefault().post(messageEvent);
        }
        else {
            messageEvent = new MessageEvent ( "ReadHistoryFragmenttrue");
            EventBus.getDefault().post(messageEvent);
        }
    }
    /**
     * Same pattern with the ComicCollectionFragment prefix. It is an instance method even though
     * it touches only static state.
     */
    public void ComicCollectionFragment(){
        MessageEvent messageEvent;
        if (!isActive){
            messageEvent = new MessageEvent ( "ComicCollectionFragmentfalse");
            EventBus.getDefault().post(messageEvent);
        }
        else {
            messageEvent = new MessageEvent ( "ComicCollectionFragmenttrue");
            EventBus.getDefault().post(messageEvent);
        }
    }

    @Override
    public void free() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drop the shared reference only if it still points into this instance's view tree.
        if (convertView != null && fragment_book_layout_action_iv == convertView.findViewById (R.id.fragment_book_layout_action_iv)) {
            fragment_book_layout_action_iv = null;
        }
    }

    /**
     * Serves pages straight from the given list by index. getCount returns 0 for a null list, and
     * getItem expects a position below the list size.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super ( fm );
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get ( position );
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size ();
        }
    }

}
