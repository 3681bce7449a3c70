/*
 * A horizontal tab strip bound to a ViewPager. setTabItemTitles builds one tab per title, each a
 * centered TextView with an ImageView marker at the bottom. setViewPager attaches a page listener
 * and highlights the starting tab, and tapping a tab changes the pager page. Selection is shown by
 * restyling: resetTextViewColor returns all tabs to 14sp normal color with no marker, and
 * highLightTextView gives the chosen tab 16sp, a darker color and the marker image. During page
 * scrolls the listener writes static state into this class and MyBookcaseFragment and posts an
 * EventBus message.
 */
package com.prilatia.comic.second.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.publicviews.BounceScrollView;
import com.prilatia.comic.second.fragment.MyBookcaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ViewPagerIndicatorBookcase extends LinearLayout {

    /**
     * Left and right padding of each tab's text, in pixels.
     */
    private int padding = 60;

    /**
     * Opaque gray in ARGB form, used for unselected tab text.
     */
    private static final int COLOR_TEXT_NORMAL = 0xFF636670;
    private static final int COLOR_TEXT_HIGHLIGHTCOLOR = R.color.game_blue;

    /**
     * viewss is static, so the most recently bound instance overwrites it for all instances.
     */
    Context context;
    private List<String> mTabTitles;
    private int mTabVisibleCount;
    public ViewPager mViewPager;

    public static int viewss;

    public ViewPagerIndicatorBookcase(Context context){
        this(context, null);
    }

    /**
     * The count becomes the divisor for tab width in scroll and onFinishInflate, so 0 would make
     * those divide by zero.
     */
    public void setVisibleTabCount(int count) {
        mTabVisibleCount = count;
    }

    public ViewPagerIndicatorBookcase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mTabVisibleCount = 3;
    }

    public void setTabItemTitles(List<String> datas) {
        // A null or empty list leaves the existing tabs untouched. Otherwise all children are
        // replaced, and clicks are wired with 0, so each tab opens its own page.
        if (datas != null && datas.size() > 0) {
            this.removeAllViews();
            this.mTabTitles = datas;
            for (int i = 0; mTabTitles.size() > i; i++) {
                addView(generateTextView(mTabTitles.get(i)));
            }
            setItemClickEvent(0);
        }
    }

    private View generateTextView(String datas) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        TextView tv = new TextView(context);
        tv.setTextColor(COLOR_TEXT_NORMAL);
        tv.setTextSize(14);
        // Every tab reuses ids id01 and id03. Lookups always search within a single tab's view, so
        // they still find that tab's own text and marker.
        tv.setId(R.id.id01);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(datas);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(tv, layoutParams);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setId(R.id.id03);
        imageView.setPadding(0,40,0,0);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(imageView, layoutParams1);
        return relativeLayout;
    }

    public int getDimensionPixel(int id) {
        return this.context.getResources().getDimensionPixelSize(id);
    }

    public void setViewPager(ViewPager viewPager, BounceScrollView scrollView, int position) {
        mViewPager = viewPager;
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                resetTextViewColor();
                highLightTextView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires repeatedly during a swipe, and position is the page at the left edge.
                // MyBookcaseFragment.iamge_bookcase must already be set, since it is dereferenced
                // on every call. Page 0 posts one message text, and any other page posts the
                // other.
                viewss = position;
                MyBookcaseFragment.isActive =true;
                MyBookcaseFragment.iamge_bookcase.setBackgroundResource(R.drawable.bookbianclose);
                if(position == 0){
                    MessageEvent messageEvent = new MessageEvent("ReadHistoryFragmenttrue");
                    EventBus.getDefault().post(messageEvent);
                }else {
                    MessageEvent messageEvent = new MessageEvent("ComicCollectionFragmenttrue");
                    EventBus.getDefault().post(messageEvent);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mViewPager.setCurrentItem(position);
        // The starting tab is highlighted without a reset, which relies on the other tabs still
        // having their freshly built normal style.
        highLightTextView(position);
    }

    protected void highLightTextView(int position) {
        View view = getChildAt(position);
        if (view != null) {
            // The cast and lookups require a child built by generateTextView, because only those
            // contain id01 and id03.
            TextView textView = (TextView) view.findViewById(R.id.id01);
            textView.setTextColor(getResources().getColor(R.color.browse_trans_black));
            textView.setTextSize(16);
            ImageView imageView = (ImageView) view.findViewById(R.id.id03);
            imageView.setImageResource(R.drawable.qiehuan);
        }
    }

    private void resetTextViewColor() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.id01);
                textView.setTextColor(COLOR_TEXT_NORMAL);
                textView.setTextSize(14);
                ImageView imageView = (ImageView) view.findViewById(R.id.id03);
                imageView.setImageResource(0);

            }
        }
    }

    /**
     * If selectedPosition is 2, every tab jumps to page 2. For example, after
     * setItemClickEvent(2), tapping tab 0 still opens page 2. Any other value makes tab i open
     * page i.
     */
    public void setItemClickEvent(final int selectedPosition) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final int j = i;
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedPosition==2){
                        mViewPager.setCurrentItem(selectedPosition);
                    }else{
                        mViewPager.setCurrentItem(j);
                    }
                }
            });
        }
    }


    public void scroll(BounceScrollView horizontalScrollView, int position, float offset) {
        // For example, a 1080px screen gives getScreenWidth 960 and tabWidth 320 with three
        // visible tabs. At position 3 with offset 0.5 and more than three tabs, the scroll view
        // moves to (3-1)*320+160 = 800. When position is at or below the last visible index
        // without overflow, the scroll resets to 0.
        int tabWidth = getScreenWidth() / mTabVisibleCount;
        if (position >= mTabVisibleCount - 1 && this.getChildCount() > mTabVisibleCount) {
            if (mTabVisibleCount != 1) {
                horizontalScrollView.setScrolledTo((position - 1) * tabWidth + (int) (tabWidth * offset), 0);
            } else {
                // With one visible tab, the strip itself scrolls by whole tab widths instead of
                // moving the enclosing scroll view.
                this.scrollTo(position * tabWidth + (int) (tabWidth * offset), 0);
            }
        } else if (position <= mTabVisibleCount - 1) {
            horizontalScrollView.setScrolledTo(0, 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int cCount = this.getChildCount();
        if (cCount == 0) {
            return;
        }

        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams params;
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = 0;
            params.width = getScreenWidth() / mTabVisibleCount;
            view.setLayoutParams(params);
        }
        setItemClickEvent(0);

    }

    public int getScreenWidth() {
        WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // The window's display width minus 120 pixels. For example, 1080 gives 960.
        return outMetrics.widthPixels-120;
    }

}
