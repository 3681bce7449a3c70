/*
 * Shows a board screen with a collapsing header image, two paged post lists and a publish button
 * that shrinks or grows with scrolling. findViews builds the two list fragments, giving each the
 * board id, an index and this activity as its scroll listener. setListener then hooks up the app
 * bar offset, the tab labels, the pager, and one-off layout listeners that size the header and
 * place the tab indicator. A page change recolors the labels and slides the indicator by a fixed
 * distance, while list scrolls reported through onScrolled animate the publish button. Boolean
 * flags record whether each animation is running and whether the button is shown.
 */
package com.prilatia.comic.second.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.adapter.FragmentAdapter;
import com.prilatia.comic.second.fragment.HotFragment;
import com.prilatia.comic.second.fragment.LatestFragment;
import com.prilatia.comic.second.listener.RecyclerViewScollListener;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendsActivity extends StepActivity implements RecyclerViewScollListener {

    /*交友区的版区id*/
    public static final int BOARD_ID = 1;

    private View activity_make_friends_toolbar;
    private TextView activity_make_friends_hot_tv;
    private TextView activity_make_friends_latest_tv;
    private TextView activity_make_friends_title_tv;
    private ImageView activity_make_friends_top_image_iv;
    private CollapsingToolbarLayout activity_make_friends_collapsing_layout;
    private ViewPager activity_make_friends_viewpager;
    /**
     * Order defines pager positions: the hot list is added first (page 0), the latest list second
     * (page 1); the tab clicks and resetIndicator rely on that mapping.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView activity_make_friends_indicator_iv;
    private AppBarLayout activity_make_friends_appbar_layout;
    private ImageView activity_make_friends_publish_iv;
    private ImageView navigation_bar_back_iv;
    private AlwaysMarqueeTextView titleView;
    private boolean animation_is_finish = true;//指示器动画是否完成

    /**
     * Holds the most recent indicator slide so a new page change can end it before starting
     * another.
     */
    private ValueAnimator indicator_animator;

    private boolean animation_is_end = true;//发布帖子按钮的动画是否结束


    private boolean publish_post_is_visible = true;//发布帖子按钮是否显示

    @Override
    protected void createContent() {
        // findViews looks up every view in this layout, so the layout must be set before findViews
        // runs.
        setContentView(R.layout.activity_make_friends);
    }

    @Override
    public void findViews() {
        activity_make_friends_toolbar = findViewById(R.id.activity_make_friends_toolbar);
        titleView = (AlwaysMarqueeTextView) activity_make_friends_toolbar.findViewById(R.id.title);
        // The toolbar title and the large header title show the same string; the toolbar one stays
        // hidden until the header is nearly collapsed.
        titleView.setText(getResources().getString(R.string.make_friends_distinct));
        navigation_bar_back_iv = (ImageView) activity_make_friends_toolbar.findViewById(R.id.navigation_bar_back_iv);
        mImmersionBar.titleBar(activity_make_friends_toolbar).init();
        hideBack();
        activity_make_friends_title_tv = (TextView) findViewById(R.id.activity_make_friends_title_tv);
        activity_make_friends_top_image_iv = (ImageView) findViewById(R.id.activity_make_friends_top_image_iv);
        activity_make_friends_collapsing_layout = (CollapsingToolbarLayout) findViewById(R.id.activity_make_friends_collapsing_layout);
        activity_make_friends_viewpager = (ViewPager) findViewById(R.id.activity_make_friends_viewpager);
        activity_make_friends_hot_tv = (TextView) findViewById(R.id.activity_make_friends_hot_tv);
        activity_make_friends_latest_tv = (TextView) findViewById(R.id.activity_make_friends_latest_tv);
        activity_make_friends_indicator_iv = (ImageView) findViewById(R.id.activity_make_friends_indicator_iv);
        activity_make_friends_appbar_layout = (AppBarLayout) findViewById(R.id.activity_make_friends_appbar_layout);
        activity_make_friends_publish_iv = (ImageView) findViewById(R.id.activity_make_friends_publish_iv);

        activity_make_friends_title_tv.setText(getResources().getString(R.string.make_friends_distinct));
        Bundle hotBundle = new Bundle();
        // The hot list gets index 1 and the latest list index 2, while their pager positions are 0
        // and 1.
        hotBundle.putInt("index", 1);
        hotBundle.putInt("board_id", BOARD_ID);
        HotFragment hotFragment = new HotFragment();
        hotFragment.setArguments(hotBundle);
        // Both fragments report list scrolls back to onScrolled, so scrolling either list drives
        // the publish button.
        hotFragment.setRecyclerViewScollListener(this);
        fragments.add(hotFragment);
        Bundle latestBundle = new Bundle();
        latestBundle.putInt("index", 2);
        latestBundle.putInt("board_id", BOARD_ID);
        LatestFragment latestFragment = new LatestFragment();
        latestFragment.setArguments(latestBundle);
        latestFragment.setRecyclerViewScollListener(this);
        fragments.add(latestFragment);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        activity_make_friends_viewpager.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // Fades the toolbar in as the header collapses. The offset runs from 0 when fully expanded
        // down to minus the total scroll range when collapsed. For an offset of -150 and a range
        // of 300, alpha is 0.5, a is 127, and the back icon gray level c is 128.
        activity_make_friends_appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int ff) {
                float alpha = Math.abs(ff * 1.0f / appBarLayout.getTotalScrollRange());
                int a = (int) (255 * alpha);
                // The background goes from transparent white at alpha 0 to opaque white at alpha
                // 1.
                activity_make_friends_toolbar.setBackgroundColor(Color.argb(a, 255, 255, 255));
                Drawable drawable = navigation_bar_back_iv.getDrawable();
                int c = 255 - a;
                // The back icon is tinted from white (c = 255) when expanded to black (c = 0) when
                // collapsed, so it stays visible against both the image and the white bar.
                drawable.setColorFilter(Color.argb(255, c, c, c), PorterDuff.Mode.SRC_ATOP);
                // The title appears only in the last tenth of the collapse, when the bar is almost
                // opaque.
                if (alpha > 0.9f) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
        });

        activity_make_friends_hot_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_make_friends_viewpager.setCurrentItem(0);
            }
        });

        activity_make_friends_latest_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_make_friends_viewpager.setCurrentItem(1);
            }
        });

        // Only page selection matters here; the scroll callbacks are left empty, so the indicator
        // moves after a swipe settles rather than following the finger.
        activity_make_friends_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                resetIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Runs on each layout pass until the toolbar has a measured height, then sizes the header
        // once and removes itself. Removing it also stops the layout params set below from
        // triggering this work again on the next pass.
        activity_make_friends_appbar_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int toolbar_height = activity_make_friends_toolbar.getMeasuredHeight();
                if (toolbar_height > 0) {
                    // The header image height is 382/750 of the screen width: on a 1080 px wide
                    // screen, 1080 * 382 / 750 = 550.08, which truncates to c = 550. The app bar
                    // gets c plus dip2px(56) for the tab row below the image.
                    float ef = (getResources().getDisplayMetrics().widthPixels * 382 * 1.0f / 750.0f);
                    int c = (int) ef;
                    int d = c + dip2px(56);
                    // The collapsed minimum height keeps the toolbar plus the dip2px(56) tab row
                    // on screen when the header is fully scrolled away.
                    int h = toolbar_height + dip2px(56);
                    //代码动态设置AppBarLayout的高度
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) activity_make_friends_appbar_layout.getLayoutParams();
                    params.height = d;
                    activity_make_friends_appbar_layout.setLayoutParams(params);
                    //代码动态设置CollapsingToolbarLayout内控件的高度
                    CollapsingToolbarLayout.LayoutParams params_of_view = (CollapsingToolbarLayout.LayoutParams) activity_make_friends_top_image_iv.getLayoutParams();
                    params_of_view.height = c;
                    activity_make_friends_top_image_iv.setLayoutParams(params_of_view);
                    //代码动态设置CollapsingToolbarLayout的最小高度
                    activity_make_friends_collapsing_layout.setMinimumHeight(h);
                    activity_make_friends_appbar_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });

        // Waits until both the hot label and the indicator have been measured, then places the
        // indicator once under the hot tab and removes itself.
        activity_make_friends_indicator_iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int a = activity_make_friends_hot_tv.getMeasuredWidth();
                int b = activity_make_friends_indicator_iv.getMeasuredWidth();
                if (a > 0 && b > 0) {
                    // The left margin puts the indicator's centre at half the screen width minus
                    // dip2px(51) minus half the hot label width. For a 1080 px screen, a 100 px
                    // label and a 40 px indicator, c = 540 - dip2px(51) - 50 - 20.
                    int c = (getResources().getDisplayMetrics().widthPixels / 2) - dip2px(51) - (a / 2) - (b / 2);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity_make_friends_indicator_iv.getLayoutParams();
                    params.leftMargin = c;
                    activity_make_friends_indicator_iv.setLayoutParams(params);
                    activity_make_friends_indicator_iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        activity_make_friends_publish_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Called from onPageSelected with the new page. Position 1 dims the hot label, darkens the
     * latest label and slides the indicator right; position 0 does the reverse. Any other position
     * is ignored.
     */
    private void resetIndicator(int position) {
        if (position == 1) {
            activity_make_friends_hot_tv.setTextColor(Color.argb(255, 153, 153, 153));
            activity_make_friends_latest_tv.setTextColor(Color.argb(255, 40, 28, 26));
            toRightAnimation();
        } else if (position == 0) {
            activity_make_friends_latest_tv.setTextColor(Color.argb(255, 153, 153, 153));
            activity_make_friends_hot_tv.setTextColor(Color.argb(255, 40, 28, 26));
            toLeftAnimation();
        }
    }

    /**
     * Slides the indicator right from its current left margin. The target is relative to that
     * margin, so the indicator stays aligned only if each right move is matched by a left move of
     * the same size.
     */
    private void toRightAnimation() {
        // A request that arrives while the indicator is still moving first finishes that move at
        // once. The flag is reset on both end and cancel, so a cancelled move does not block later ones.
        if (indicator_animator != null && indicator_animator.isRunning()) {
            indicator_animator.end();
        }
        if (animation_is_finish) {
            animation_is_finish = false;
            LinearLayout.LayoutParams hot_tv_params = (LinearLayout.LayoutParams) activity_make_friends_indicator_iv.getLayoutParams();
            int leftMargin = hot_tv_params.leftMargin;
            // The shift is dip2px(101) plus the hot label's measured width, the same amount
            // toLeftAnimation subtracts. For a 100 px label, a margin m moves to m + dip2px(101) +
            // 100.
            int total = leftMargin + dip2px(101) + activity_make_friends_hot_tv.getMeasuredWidth();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(leftMargin, total);
            indicator_animator = valueAnimator;
            // 200 ms per slide, run once.
            valueAnimator.setDuration(200);
            valueAnimator.setRepeatCount(0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the interpolated margin back into the layout params and
                    // reapplies them so the indicator is laid out at the new position.
                    int left = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams hot_tv_params = (LinearLayout.LayoutParams) activity_make_friends_indicator_iv.getLayoutParams();
                    hot_tv_params.leftMargin = left;
                    activity_make_friends_indicator_iv.setLayoutParams(hot_tv_params);
                }
            });
            valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_is_finish = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation_is_finish = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Mirror of toRightAnimation: first ends any running slide, which jumps the margin to that
     * slide's target and resets the flag. It then moves the indicator left by the same dip2px(101)
     * plus hot-label width.
     */
    private void toLeftAnimation() {
        if (indicator_animator != null && indicator_animator.isRunning()) {
            indicator_animator.end();
        }
        if (animation_is_finish) {
            animation_is_finish = false;
            LinearLayout.LayoutParams hot_tv_params = (LinearLayout.LayoutParams) activity_make_friends_indicator_iv.getLayoutParams();
            int leftMargin = hot_tv_params.leftMargin;
            // Subtracting the same distance that toRightAnimation adds returns the indicator to
            // its margin under the hot tab.
            int total = leftMargin - (dip2px(101) + activity_make_friends_hot_tv.getMeasuredWidth());
            ValueAnimator valueAnimator = ValueAnimator.ofInt(leftMargin, total);
            indicator_animator = valueAnimator;
            valueAnimator.setDuration(200);
            valueAnimator.setRepeatCount(0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int left = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams hot_tv_params = (LinearLayout.LayoutParams) activity_make_friends_indicator_iv.getLayoutParams();
                    hot_tv_params.leftMargin = left;
                    activity_make_friends_indicator_iv.setLayoutParams(hot_tv_params);
                }
            });
            valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_is_finish = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation_is_finish = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void initData() {
        // Loads the header image from a fixed remote address into the image view sized by the
        // layout listener in setListener.
        Glide.with(this).load("http://www.mooloolabamarina.com.au/wp-content/uploads/2013/03/marina_yacht_club_mooloolaba-1080x400.jpg").into(activity_make_friends_top_image_iv);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initDataOnSuccess(String result) {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    public void free() {

    }

    /**
     * Shrinks the publish button from full size to zero over 300 ms. It runs only when no button
     * animation is running and the button is currently shown; a request made during a running
     * animation is dropped, not queued.
     */
    private void closeAnimation() {
        if (animation_is_end) {
            if (publish_post_is_visible) {
                animation_is_end = false;
                ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.0f);
                va.setDuration(300);
                va.setRepeatCount(0);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (float) animation.getAnimatedValue();
                        activity_make_friends_publish_iv.setScaleX(f);
                        activity_make_friends_publish_iv.setScaleY(f);
                    }
                });
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The button stops taking clicks as soon as it starts shrinking. It stays
                        // unclickable until openAnimation finishes growing it again.
                        activity_make_friends_publish_iv.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both end and cancel clear the running flag and mark the button hidden,
                        // so a cancelled shrink still leaves the state consistent for the next
                        // openAnimation.
                        animation_is_end = true;
                        publish_post_is_visible = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animation_is_end = true;
                        publish_post_is_visible = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                va.start();
            }
        }
    }

    /**
     * Grows the publish button from zero to full size over 300 ms. It runs only when no button
     * animation is running and the button is hidden; otherwise the call does nothing.
     */
    private void openAnimation() {
        if (animation_is_end) {
            if (!publish_post_is_visible) {
                animation_is_end = false;
                ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
                va.setDuration(300);
                va.setRepeatCount(0);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (float) animation.getAnimatedValue();
                        activity_make_friends_publish_iv.setScaleX(f);
                        activity_make_friends_publish_iv.setScaleY(f);
                    }
                });
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clicks are re-enabled only here or on cancel, after the button is back
                        // to full size.
                        animation_is_end = true;
                        publish_post_is_visible = true;
                        activity_make_friends_publish_iv.setClickable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animation_is_end = true;
                        publish_post_is_visible = true;
                        activity_make_friends_publish_iv.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                va.start();
            }
        }
    }

    /**
     * dy is the vertical scroll distance reported by either list fragment. Scrolling down by more
     * than 2 hides the publish button, and scrolling up by more than 2 shows it. Moves of -2 to 2
     * change nothing, so small jitters do not restart the animation.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 2) {
            closeAnimation();
        } else if (dy < -2) {
            openAnimation();
        }
    }
}
