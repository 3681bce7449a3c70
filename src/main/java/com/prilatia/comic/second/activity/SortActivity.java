/*
 * Shows a three-column grid of comic cards under a collapsible filter panel that holds a type list
 * and rows of group and progress choices. setListener relies on the views that findViews looks up,
 * and initData fills both lists with fixed repeated strings. Scrolling the grid forward by more
 * than 4px per step slides the panel up by animating its top margin, and tapping the title slides
 * it back down. The flags animation_is_finish and sort_view_is_visible gate both slides, so only
 * one runs at a time and each runs only from the matching state. When the panel collapses, the
 * title shows the chosen filters; refresh and load-more simply stop their spinners after one
 * second.
 */
package com.prilatia.comic.second.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends StepActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Set once the shade image width has been derived from its height, so the layout listener acts
     * a single time.
     */
    private boolean hasChanged = false;

    private AlwaysMarqueeTextView titleView;
    private ImageView actionImageView;
    //布局
    private View toolbar;
    private SwipeToLoadLayout swipeToLoadLayout;    //刷新控件
    private RecyclerView recyclerView;              //数据列表
    private RecyclerView typeRecyclerView;          //过滤条件列表
    private LinearLayout typeLinearLayout;
    private ImageButton checkImageView;
    private ImageView shadeImageView;

    private TextView groupAllTV, groupGrilTV, groupBoyTV, groupYouthTV;
    private TextView progressAllTV, progressSerializeTV, progressFinishTV;

    //数据
    private List<String> dataList;
    private SortAdapter dataAdapter;
    private List<String> typeList;
    private TypeAdapter typeAdapter;
    /**
     * "全部" counts as no filter for its row: updateTitleClose leaves it out of the title.
     * typeChoice replaces these with the tapped TextView's text.
     */
    private String groupChoice = "全部";
    private String progressChoice = "全部";

    /**
     * False while a slide animation runs; both animations return early unless it is true, and
     * their end and cancel callbacks set it back.
     */
    private boolean animation_is_finish = true;
    /**
     * True while the panel is expanded, which is the starting state, so the first allowed
     * animation is a close.
     */
    private boolean sort_view_is_visible = true;


    @Override
    protected void createContent() {
        setContentView(R.layout.activity_sort);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void findViews() {
        toolbar = findViewById(R.id.activity_sort_toolbar);
        titleView = (AlwaysMarqueeTextView) toolbar.findViewById(R.id.title);
        titleView.setText("分类");
        mImmersionBar.titleBar(R.id.activity_sort_toolbar).init();
        actionImageView = showActionImage();
        actionImageView.setBackgroundResource(R.drawable.img_main_query);
        hideBack();

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        dataList = new ArrayList<>();
        dataAdapter = new SortAdapter(this, dataList);
        // Three cards per row; SortViewHolder sizes each image from a third of the screen width to
        // match.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(dataAdapter);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        typeRecyclerView = (RecyclerView) findViewById(R.id.activity_sort_type_recyclerview);
        typeList = new ArrayList<>();
        typeAdapter = new TypeAdapter(this, typeList);
        // In a horizontal grid, the two spans are rows, so items fill top then bottom of each
        // column before moving right.
        final GridLayoutManager typeGridLM = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        // The last item takes both spans and so has a column to itself. With the 17 entries from
        // initData, positions 0–15 fill eight columns of two and position 16 sits alone in a
        // ninth. This pairs with TypeAdapter.getItemViewType, which makes that same last position
        // the spacer.
        typeGridLM.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //最后一个 item 占满所有 span
                if (position == typeList.size() - 1) {
                    return typeGridLM.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        typeRecyclerView.setLayoutManager(typeGridLM);
        typeRecyclerView.setAdapter(typeAdapter);
        typeLinearLayout = (LinearLayout) findViewById(R.id.activity_sort_type_rootview);
        checkImageView = (ImageButton) findViewById(R.id.activity_sort_check_imageview);

        shadeImageView = (ImageView) findViewById(R.id.activity_sort_type_shade_imageview);
        groupAllTV = (TextView) findViewById(R.id.activity_sort_group_all);
        groupGrilTV = (TextView) findViewById(R.id.activity_sort_group_gril);
        groupBoyTV = (TextView) findViewById(R.id.activity_sort_group_boy);
        groupYouthTV = (TextView) findViewById(R.id.activity_sort_group_youth);

        progressAllTV = (TextView) findViewById(R.id.activity_sort_progress_all);
        progressSerializeTV = (TextView) findViewById(R.id.activity_sort_progress_serialize);
        progressFinishTV = (TextView) findViewById(R.id.activity_sort_progress_finish);

    }

    @Override
    protected void initData() {
        // The adapter never reads these strings, so only the count matters: 18 entries give six
        // rows of three cards.
        for (int i = 0; i < 18; i++) {
            dataList.add("i");
        }
        dataAdapter.notifyDataSetChanged();

        // "全部" at index 0 lines up with TypeAdapter's default selectIndex of 0, so it starts
        // highlighted. The last of the 16 entries that follow becomes the spacer item and is never
        // shown as text.
        typeList.add("全部");
        for (int i = 0; i < 16; i++) {
            typeList.add("冒险");
        }
        typeAdapter.notifyDataSetChanged();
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
    protected void setListener() {

        titleView.setClickable(true);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens only when the panel is collapsed and no slide is running, so taps during
                // an animation are ignored.
                if (animation_is_finish && !sort_view_is_visible) {
                    openAnimation();
                }
            }
        });
        // The activity itself handles both gestures through onRefresh and onLoadMore below.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        actionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SortActivity.this, "进入搜索", Toast.LENGTH_SHORT).show();
            }
        });

        // The tag holds the checked state as 0 or 1, and each click flips it and swaps the
        // drawable to match.
        checkImageView.setTag(0);
        checkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Integer) checkImageView.getTag() == 0) {
                    checkImageView.setImageResource(R.drawable.xuanzhong);
                    checkImageView.setTag(1);
                } else {
                    checkImageView.setImageResource(R.drawable.weixuanzhong);
                    checkImageView.setTag(0);
                }
            }
        });
        // The measured height is 0 before the first layout pass, so the listener waits for a
        // positive height. It then sets the width to height × 98 / 112; for example, a height of
        // 224 gives a width of 196. After that it removes itself, because setLayoutParams triggers
        // further layout passes.
        shadeImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!hasChanged) {
                    int height = shadeImageView.getMeasuredHeight();
                    if (height > 0) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shadeImageView.getLayoutParams();
                        // The int cast truncates: a height of 100 gives 87.5, which becomes 87.
                        params.width = (int) (height * 98 * 1.0f / 112);
                        shadeImageView.setLayoutParams(params);
                        hasChanged = true;
                        shadeImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        // dy is positive when the list scrolls toward its end. Any step above 4px requests a
        // close; scrolling back never reopens the panel. Repeated calls during a slide are
        // absorbed by closeAnimation's flag check, though each one still logs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrolledY = dy;
                if (scrolledY > 4) {
                    closeAnimation();
                }
            }
        });
        // Card taps arrive with the adapter position but only show a toast here.
        dataAdapter.setOnSortClickListener(new OnSortClickListener() {
            @Override
            public void onSortClick(int index, View view) {
                Toast.makeText(SortActivity.this, "进入漫画详情页", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void free() {

    }

    /**
     * Builds the collapsed title from the selected type, group and progress, skipping any equal to
     * "全部" and joining the rest with " - ". For example, type "冒险", group G and progress "全部" give
     * "冒险 - G". If all three are "全部", the title falls back to "分类". A down arrow with 9dp padding
     * is then placed on the right of the title.
     */
    private void updateTitleClose() {
        StringBuilder builder = new StringBuilder();
        // selectIndex only ever comes from a bound position, so it indexes into typeList.
        if (!typeList.get(typeAdapter.getSelectIndex()).equals("全部")) {
            builder.append(typeList.get(typeAdapter.getSelectIndex()));
        }
        if (!groupChoice.equals("全部")) {
            if (!builder.toString().isEmpty()) {
                builder.append(" - ");
            }
            builder.append(groupChoice);
        }
        if (!progressChoice.equals("全部")) {
            if (!builder.toString().isEmpty()) {
                builder.append(" - ");
            }
            builder.append(progressChoice);
        }
        if (builder.toString().isEmpty()) {
            builder.append("分类");
        }
        titleView.setText(builder.toString());
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down), null);
        titleView.setCompoundDrawablePadding(dip2px(9));
    }

    /**
     * While the panel is open, the title reads "全部" and the arrow from updateTitleClose is
     * removed.
     */
    private void updateTitleOpen() {
        titleView.setText("全部");
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Slides the panel up by animating its topMargin from 0 to minus its measured height over 400
     * ms, which moves it entirely above its container's top. For example, a height of 300 moves
     * the margin from 0 down to -300.
     */
    private void closeAnimation() {
        Log.e("SortActivity", "closeAnimation");
        if (animation_is_finish && sort_view_is_visible) {
            animation_is_finish = false;
            final int height = typeLinearLayout.getMeasuredHeight();
            Log.e("SortActivity", "height=" + height);

            // The same params object is changed on each frame, and setLayoutParams is called again
            // so the new margin takes effect in layout.
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) typeLinearLayout.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -height);
            valueAnimator.setDuration(400);
            valueAnimator.setRepeatCount(0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.topMargin = (Integer) animation.getAnimatedValue();
                    typeLinearLayout.setLayoutParams(params);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // End and cancel both reset the flags, so a cancelled slide cannot leave every
                    // later toggle blocked. The title switches to the filter summary only once the
                    // panel is gone.
                    animation_is_finish = true;
                    sort_view_is_visible = false;
                    updateTitleClose();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    animation_is_finish = true;
                    sort_view_is_visible = false;
                    updateTitleClose();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();

        }

    }

    /**
     * Reverse of closeAnimation: the margin runs from minus the height back to 0, and flags are
     * reset on end or cancel so the panel is marked visible again.
     */
    private void openAnimation() {
        Log.e("SortActivity", "openAnimation");
        if (animation_is_finish && !sort_view_is_visible) {
            animation_is_finish = false;
            final int height = typeLinearLayout.getMeasuredHeight();
            Log.e("SortActivity", "height=" + height);

            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) typeLinearLayout.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(-height, 0);
            valueAnimator.setDuration(400);
            valueAnimator.setRepeatCount(0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.topMargin = (Integer) animation.getAnimatedValue();
                    typeLinearLayout.setLayoutParams(params);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The title changes at the start, so it already reads "全部" while the panel
                    // slides into view.
                    updateTitleOpen();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animation_is_finish = true;
                    sort_view_is_visible = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    animation_is_finish = true;
                    sort_view_is_visible = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();
        }

    }

    /**
     * Has the public void (View) shape that an android:onClick layout attribute needs. Group and
     * progress rows are handled separately: tapping one greys its whole row (0x999999), highlights
     * the tapped view (0xF96650) and stores its text. The title reflects the choice only on the
     * next collapse.
     */
    public void typeChoice(View view) {
        switch (view.getId()) {
            case R.id.activity_sort_group_all:
            case R.id.activity_sort_group_gril:
            case R.id.activity_sort_group_boy:
            case R.id.activity_sort_group_youth: {
                groupYouthTV.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
                groupBoyTV.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
                groupGrilTV.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
                groupAllTV.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));

                // The cast assumes every listed id belongs to a TextView; any other view type
                // would throw ClassCastException.
                TextView textView = (TextView) view;
                textView.setTextColor(Color.argb(255, 0xf9, 0x66, 0x50));
                groupChoice = textView.getText().toString();
                break;
            }
            case R.id.activity_sort_progress_all:
            case R.id.activity_sort_progress_serialize:
            case R.id.activity_sort_progress_finish: {
                progressAllTV.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
                progressFinishTV.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
                progressSerializeTV.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));

                TextView textView = (TextView) view;
                textView.setTextColor(Color.argb(255, 0xf9, 0x66, 0x50));
                progressChoice = textView.getText().toString();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only stops the refresh spinner after 1000 ms; nothing is reloaded.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Likewise stops the load-more indicator after 1000 ms without adding items.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }, 1000);
    }

    /**
     * Binds every card with the same image and name whatever the list holds; the list only decides
     * how many cards there are.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortViewHolder> {

        private Context context;
        private List<String> list;
        private OnSortClickListener updateClickListener;

        public SortAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.sort_item_layout, parent, false);
            return new SortViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, final int position) {

            //加载图片
            Glide.with(context)
                    .load("https://images.example/uploads/170416/1-1F416110432P9.jpg")
                    .transform(new CropRoundCornerTransform(context, 2))
                    .into(holder.imageView);
            holder.progressNameTV.setText("火影忍者");
            // A new listener is attached on every bind and captures the position as it was at bind
            // time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateClickListener != null) {
                        updateClickListener.onSortClick(position, v);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return list == null ? 0 : list.size();
        }

        public void setOnSortClickListener(OnSortClickListener clickListener) {
            updateClickListener = clickListener;
        }
    }

    /**
     * Sets the image height to keep a 216:282 width-to-height shape from a third of the screen
     * width less 56dp. For example, on a 1080px-wide screen where dip2px(56) returns 168: (1080 −
     * 168) / 3 = 304, and 304 × 282 / 216 ≈ 396.9, which truncates to 396.
     */
    public class SortViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView progressNameTV;

        public SortViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sort_item_layout_imageview);
            progressNameTV = (TextView) itemView.findViewById(R.id.sort_item_layout_textview);
            // The cast requires the image's parent in sort_item_layout to be a LinearLayout;
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            params.height = (int) ((metrics.widthPixels - dip2px(56)) / 3.0f * 282 / 216);
            imageView.setLayoutParams(params);
        }
    }

    /**
     * Receives the adapter position and the clicked card view.
     */
    public interface OnSortClickListener {

        void onSortClick(int index, View view);
    }

    /**
     * Uses two view types: every position except the last gets a TextView built in code, and the
     * last gets a blank spacer View.
     */
    public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<String> list;

        public TypeAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        private final int NORMAL_ITEM_TYPE = 0;
        private final int PADDING_ITEM_TYPE = 1;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Layout params are set before the holder is built, because both holder constructors
            // cast getLayoutParams to GridLayoutManager.LayoutParams and would fail on null.
            if (viewType == NORMAL_ITEM_TYPE) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.WRAP_CONTENT, GridLayoutManager.LayoutParams.WRAP_CONTENT));
                return new TypeViewHolder(textView);
            } else {
                View v = new View(context);
                v.setLayoutParams(new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.WRAP_CONTENT, GridLayoutManager.LayoutParams.WRAP_CONTENT));
                return new PaddingViewHolder(v);
            }
        }

        private TypeClickListener typeClickListener;

        /**
         * Both start at 0, so the first entry is highlighted until a tap; preSelectIndex tracks
         * which row must be repainted grey on the next change.
         */
        private int selectIndex;
        private int preSelectIndex;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Spacer holders get nothing bound and no click handler.
            if (holder instanceof TypeViewHolder) {
                ((TextView) holder.itemView).setText(list.get(position));
                ((TextView) holder.itemView).setTextSize(13);
                if (position == selectIndex) {
                    ((TextView) holder.itemView).setTextColor(Color.argb(255, 0xf9, 0x66, 0x50));
                } else {
                    ((TextView) holder.itemView).setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the old and new rows are redrawn. For example, with 0 selected, a
                        // tap on 5 notifies 0 (repainted grey), sets 5, notifies 5 (repainted
                        // orange) and stores 5 as the previous index.
                        notifyItemChanged(preSelectIndex);
                        selectIndex = position;
                        notifyItemChanged(selectIndex);
                        preSelectIndex = position;
                    }
                });
            }
        }

        /**
         * Must agree with the span lookup in findViews, since both treat list.size() - 1 as the
         * special last item.
         */
        @Override
        public int getItemViewType(int position) {
            //最后一个是留白 item，其余是普通 item
            if (position == list.size() - 1) {
                return PADDING_ITEM_TYPE;
            } else {
                return NORMAL_ITEM_TYPE;
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setOnTypeClickListener(TypeClickListener typeClickListener) {
            this.typeClickListener = typeClickListener;
        }
    }

    public interface TypeClickListener {
        void onTypeClick(int typeIndex);
    }

    /**
     * Gives each type label 16dp of bottom margin, 12dp left and 15dp right, changing the params
     * that onCreateViewHolder set.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder {

        public TypeViewHolder(View itemView) {
            super(itemView);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            params.bottomMargin = dip2px(16);
            params.leftMargin = dip2px(12);
            params.rightMargin = dip2px(15);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * A fixed 34 × 10dp transparent spacer that fills the last column of the horizontal type grid.
     */
    public class PaddingViewHolder extends RecyclerView.ViewHolder {

        public PaddingViewHolder(View itemView) {
            super(itemView);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            params.width = dip2px(34);
            params.height = dip2px(10);
            itemView.setLayoutParams(params);
            itemView.setBackgroundColor(0x00000000);
        }
    }

}
