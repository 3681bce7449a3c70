/*
 * Shows a list of comic updates in a RecyclerView wrapped in a SwipeToLoadLayout, and slides the
 * toolbar out of view while the list scrolls down and back in when it scrolls up. findViews must
 * run before setListener, because setListener attaches listeners to the adapter, the swipe layout
 * and the action image created there. initData shows a dialog and posts message 0 to the default
 * handler; onHandleMessage then appends entries to the list shared with the adapter and notifies
 * it. The two toolbar flags are read and reset only by closeAnimation and openAnimation, so at
 * most one toolbar animation runs at a time.
 */
package com.prilatia.comic.second.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 更新步曲 Activity
 */
public class UpdateActivity extends StepActivity implements OnRefreshListener, OnLoadMoreListener {

    private View toolbar;
    private RecyclerView recyclerView;
    private View statusbar;

    private ImageView actionImageView;
    private UpdateAdapter adapter;
    private List<String> list;
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * True while the toolbar sits at top margin 0; set false only when the hide animation ends or
     * is cancelled.
     */
    private boolean toolbar_is_visible = true;
    /**
     * False from the moment a toolbar animation starts until it ends or is cancelled; both
     * animation methods return early while it is false.
     */
    private boolean animation_is_end = true;

    private final float scroll_min_offset = 10;
    private float last_scroll_delta = 0;

    
    @Override
    protected void createContent() {
        setContentView(R.layout.activity_update);
    }

    @Override
    protected void findViews() {
        toolbar = findViewById(R.id.activity_update_toolbar);
        mImmersionBar.titleBar(R.id.activity_update_toolbar).init();
        actionImageView = showActionImage();
        actionImageView.setBackgroundResource(R.drawable.img_main_query);
        setTitle("更新");
        hideBack();
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        list = new ArrayList<>();
        // The adapter keeps this same list instance, so entries added in onHandleMessage show up
        // after notifyDataSetChanged without a new adapter.
        adapter = new UpdateAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);

        // Sizes the spacer view to the system status bar height; the cast requires the spacer's
        // parent to be a FrameLayout.
        statusbar = findViewById(R.id.activity_update_statusbar);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusbar.getLayoutParams();
        params.height = getStatusbarHeight();
        statusbar.setLayoutParams(params);
    }

    /**
     * Looks up the platform dimension resource by name and returns 0 when it is not found, so the
     * spacer then collapses to zero height.
     */
    private int getStatusbarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void initData() {
		showOprationDialog("");
		// Message 0 arrives after 1200 ms and is handled by onHandleMessage, which also closes the
		// dialog shown on the line above.
		getDefaultHandler().sendEmptyMessageDelayed(0, 1200);
    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        actionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(UpdateActivity.this,"进入搜索",Toast.LENGTH_SHORT).show();
            }
        });
        adapter.setOnUpdateClickListener(new UpdateClickListener() {
            @Override
            public void onUpdateClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.update_item_layout_num_rootview:
                        Toast.makeText(UpdateActivity.this,"进入漫画底层页",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(UpdateActivity.this,"进入漫画详情页",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy="+dy);
                // A positive dy means the content moved up, so the toolbar hides; the thresholds
                // differ, e.g. dy=2 hides, dy=-2 does nothing, dy=-3 shows.
                if (dy >= 2) {
                    closeAnimation();
                } else if (dy < -2) {
                    openAnimation();
                }
            }
        });
    }

    /**
     * Hides the toolbar by animating its top margin from 0 to minus its measured height over 300
     * ms, e.g. a 144 px toolbar ends at margin -144. It skips the animation while another is
     * running, when the toolbar is already hidden, or during a refresh or load-more.
     */
    private void closeAnimation() {
        if (!animation_is_end) {
            return;
        }
        if (!toolbar_is_visible) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing() || swipeToLoadLayout.isLoadingMore()) {
            return;
        }
        // Cleared before start so that the stream of onScrolled calls during the 300 ms cannot
        // launch overlapping animations.
        animation_is_end = false;
        final int height = toolbar.getMeasuredHeight();
        // The cast requires the toolbar's parent to be a LinearLayout; each frame writes the
        // animated value into these same params and reapplies them.
        final LinearLayout.LayoutParams toolbar_params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(0, -height);
        animator.setDuration(300);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                toolbar_params.topMargin = currentValue;
                toolbar.setLayoutParams(toolbar_params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation_is_end = true;
                toolbar_is_visible = false;
            }

            // A cancel is treated like an end, so the flags are never left stuck with
            // animation_is_end false.
            @Override
            public void onAnimationCancel(Animator animator) {
                animation_is_end = true;
                toolbar_is_visible = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * Reverses closeAnimation, animating the top margin from minus the measured height back to 0,
     * under the same three guards.
     */
    private void openAnimation() {
        if (!animation_is_end) {
            return;
        }
        if (toolbar_is_visible) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing() || swipeToLoadLayout.isLoadingMore()) {
            return;
        }
        animation_is_end = false;
        final int height = toolbar.getMeasuredHeight();
        final LinearLayout.LayoutParams toolbar_params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
        animator.setDuration(300);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                toolbar_params.topMargin = currentValue;
                toolbar.setLayoutParams(toolbar_params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation_is_end = true;
                toolbar_is_visible = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animation_is_end = true;
                toolbar_is_visible = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * Ends the refresh indicator after 1000 ms without changing the list; the runnable is posted
     * on the layout, so it runs on the UI thread.
     */
    @Override
    public void onRefresh() {
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Ends the load-more indicator after 1000 ms; no entries are added here.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }, 1000);
    }

    @Override
    protected void initDataOnSuccess(String msg) {

    }



    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    /**
     * msg.what is ignored, and each call appends 12 timestamp strings, so the first call gives 12
     * rows. The strings only set the row count, because onBindViewHolder does not read them.
     */
    @Override
    protected void onHandleMessage(Message msg) {
		for (int i = 0; i < 12; i++) {
			list.add(String.valueOf(System.currentTimeMillis()));
		}
		cancelOprationDialog();
		adapter.notifyDataSetChanged();
    }

    @Override
    public void free() {
        // Drops the pending delayed message from initData so that onHandleMessage does not run
        // after free.
        getDefaultHandler().removeCallbacksAndMessages(null);
        // 释放内存
    }

    /**
     * Builds rows from update_item_layout; the list determines only how many rows exist.
     */
    public class UpdateAdapter extends RecyclerView.Adapter<UpdateViewHolder> {

        private Context context;
        private List<String>  list;
        private UpdateClickListener updateClickListener;

        public UpdateAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public UpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.update_item_layout, parent, false);
            return new UpdateViewHolder(view);
        }

        /**
         * Every position gets the same image, texts and two click listeners; the image goes
         * through CropRoundCornerTransform with argument 2.
         */
        @Override
        public void onBindViewHolder(final UpdateViewHolder holder, final int position) {
            Glide.with(context)
                    .load("http://images.example/wp-content/uploads/2013/01/recto-210x280.jpg")
                    .transform(new CropRoundCornerTransform(context, 2))
                    .into(holder.imageView);
            holder.bookNameTV.setText("词典少女");
            holder.authorNameTV.setText("久保带人");
            holder.typeTV.setText("校园/热血");
            holder.dateTV.setText("2017-08-06");
            holder.chapterTV.setText("第56话");
            // The inner root view and the whole item report to the same listener; the receiver
            // tells them apart by view id, so the inner view leads to one toast and the item view
            // to the other.
            holder.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (updateClickListener != null) {
                        updateClickListener.onUpdateClick(position,view);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (updateClickListener != null) {
                        updateClickListener.onUpdateClick(position,view);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        public void setOnUpdateClickListener(UpdateClickListener updateClickListener) {
            this.updateClickListener = updateClickListener;
        }
    }

    /**
     * Passes the clicked view along with the position so the receiver can switch on the view's id.
     */
    public interface UpdateClickListener {
        void onUpdateClick(int position, View view);
    }

    /**
     * Resolves each child view once per holder; the root view's cast requires a LinearLayout in
     * the item layout.
     */
    public class UpdateViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView bookNameTV;
        private TextView authorNameTV;
        private TextView typeTV;
        private TextView dateTV;
        private TextView chapterTV;
        private LinearLayout rootview;

        public UpdateViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.update_item_layout_imageview);
            bookNameTV = (TextView) itemView.findViewById(R.id.update_item_layout_booknametv);
            authorNameTV = (TextView) itemView.findViewById(R.id.update_item_layout_authortv);
            typeTV = (TextView) itemView.findViewById(R.id.update_item_layout_typetv);
            dateTV = (TextView) itemView.findViewById(R.id.update_item_layout_datetv);
            chapterTV = (TextView) itemView.findViewById(R.id.update_item_layout_chaptor_textview);
            rootview = (LinearLayout) itemView.findViewById(R.id.update_item_layout_num_rootview);
        }
    }

}
