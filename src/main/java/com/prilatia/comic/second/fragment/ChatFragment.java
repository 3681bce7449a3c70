/*
 * Shows a feed of posts under a header strip of three shortcut entries, and a publish icon that
 * shrinks away when the list scrolls toward its end and grows back when it scrolls back. Loading
 * is delegated to a PostListController, which shares the same list and adapter; pull-to-refresh,
 * load-more, the first load and detail-screen results all go through it. findViews reads
 * contentView set by createContent, and setListener uses the views and controller that findViews
 * stores. Two boolean flags form a small state machine, so that only one scale animation runs at a
 * time and each runs only when it changes the icon's state.
 */
package com.prilatia.comic.second.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.activity.DailyChatActivity;
import com.prilatia.comic.second.activity.MakeFriendsActivity;
import com.prilatia.comic.second.adapter.ChatHeaderAdapter;
import com.prilatia.comic.second.adapter.PostAdapter;
import com.prilatia.comic.second.model.PostModel;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener, ChatHeaderAdapter.OnDistinctClickListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private View contentView;
    private AlwaysMarqueeTextView rb_book_rack_title;
    private PostAdapter postAdapter;
    /**
     * One list instance is passed to both the adapter and the controller, so both see the same
     * posts.
     */
    private List<PostModel> list;
    private ImageView chat_fragment_layout_publish_iv;
    /**
     * Cleared when a scale animation starts and set again on its end or cancel; both animation
     * methods refuse to start while it is false.
     */
    private boolean animation_is_end = true;
    /**
     * True when the icon is at full scale: closeAnimation runs only when this is true and
     * openAnimation only when it is false, so repeated scroll events in one direction do not
     * restart the animation.
     */
    private boolean publish_post_is_visible = true;

    private PostListController postListController;

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container and kept in a field because findViews looks
        // up every view from it.
        contentView = inflater.inflate(R.layout.chat_fragment_layout, container, false);
        return contentView;
    }

    @Override
    protected void findViews() {
        //top视图
        View toolBar = contentView.findViewById(R.id.chat_fragment_layout_toolbar);
        rb_book_rack_title = toolBar.findViewById(R.id.title);
        rb_book_rack_title.setText("广场");
        mImmersionBar.titleBar(toolBar).init();

        chat_fragment_layout_publish_iv = contentView.findViewById(R.id.chat_fragment_layout_publish_iv);

        swipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = contentView.findViewById(R.id.swipe_target);

        // Inflated with a null parent because it is handed to the adapter as a header row rather
        // than placed in a view group here.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.chat_item_header_layout, null);
        RecyclerView chat_header_recyclerview = headerView.findViewById(R.id.chat_item_header_layout_recyclerview);
        chat_header_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ChatHeaderAdapter chatHeaderAdapter = new ChatHeaderAdapter(getContext());
        // The fragment receives header clicks through onDistinctClick.
        chatHeaderAdapter.setOnDistinctClickListener(this);
        chat_header_recyclerview.setAdapter(chatHeaderAdapter);

        // If findViews runs again while this fragment instance survives, the existing list is
        // kept, so adapter and controller keep sharing the posts already loaded.
        if (list == null)
            list = new ArrayList<>();
        postAdapter = new PostAdapter(getContext(), list, null);
        // The header becomes part of the adapter, so the horizontal strip scrolls away with the
        // posts.
        postAdapter.addHeader(headerView);
        // 广场：所有版区的热门帖子，不带 board_id
        postListController = new PostListController(this, swipeToLoadLayout, recyclerView, postAdapter, list,
                "http://commentapi.example/api/post/postHotList", null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(postAdapter);
    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A threshold of 2 pixels ignores jitter: dy of 3 starts closing, dy of -3 starts
                // opening, and dy between -2 and 2 changes nothing. Positive dy means the content
                // moved toward its end.
                if (dy > 2) {
                    //向上滚动
                    closeAnimation();
                } else if (dy < -2) {
                    //向下滚动
                    openAnimation();
                }
            }
        });

        chat_fragment_layout_publish_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 动画关闭
     */
    private void closeAnimation() {
        // Also skipped while a refresh or load-more is running, so the icon does not change during
        // those operations.
        if (animation_is_end && publish_post_is_visible && !swipeToLoadLayout.isRefreshing() && !swipeToLoadLayout.isLoadingMore()) {
            animation_is_end = false;

            // The animated value goes from 1 to 0 over 300 ms and is applied to both scale axes,
            // so the icon shrinks about its pivot until it vanishes.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
            valueAnimator.setDuration(300);
            valueAnimator.setRepeatCount(0);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ant = (float) animation.getAnimatedValue();
                    chat_fragment_layout_publish_iv.setScaleX(ant);
                    chat_fragment_layout_publish_iv.setScaleY(ant);

                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Clicks are turned off as soon as shrinking starts, and only openAnimation
                    // turns them back on, so the shrunken icon cannot be tapped.
                    chat_fragment_layout_publish_iv.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_is_end = true;
                    publish_post_is_visible = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel is treated like an end; otherwise animation_is_end would stay false
                    // and no later animation could start.
                    animation_is_end = true;
                    publish_post_is_visible = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            valueAnimator.start();
        }
    }

    /**
     * 动画开启
     */
    private void openAnimation() {
        // Mirrors the guard in closeAnimation, but requires the icon to be hidden.
        if (animation_is_end && !publish_post_is_visible && !swipeToLoadLayout.isRefreshing() && !swipeToLoadLayout.isLoadingMore()) {
            animation_is_end = false;

            // Same 300 ms timing as closeAnimation, running from 0 to 1 so the icon grows back to
            // full size.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setDuration(300);
            valueAnimator.setRepeatCount(0);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ant = (float) animation.getAnimatedValue();
                    chat_fragment_layout_publish_iv.setScaleX(ant);
                    chat_fragment_layout_publish_iv.setScaleY(ant);

                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_is_end = true;
                    publish_post_is_visible = true;
                    // Clicks return only once the icon is fully shown again.
                    chat_fragment_layout_publish_iv.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation_is_end = true;
                    publish_post_is_visible = true;
                    // As in closeAnimation, a cancel still unlocks the state and leaves the icon
                    // marked visible and clickable.
                    chat_fragment_layout_publish_iv.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            valueAnimator.start();
        }
    }

    @Override
    protected void initData() {
        // The first load uses the same refresh path as pull-to-refresh.
        postListController.refresh();
    }

    /**
     * 帖子详情返回：交给 postListController
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking request or result codes; the controller
        // decides which ones apply to it.
        postListController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void initDataOnSuccess(String result) {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    public void onRefresh() {
        postListController.refresh();
    }

    @Override
    public void onLoadMore() {
        postListController.loadMore();
    }

    @Override
    public void onDistinctClick(View v, int position) {
        // Header positions 0, 1 and 2 each open their own screen; any other position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(getContext(), CartoonDetailsActivity.class));
                break;
            case 1:
                startActivity(new Intent(getContext(), DailyChatActivity.class));
                break;
            case 2:
                startActivity(new Intent(getContext(), MakeFriendsActivity.class));
                break;
        }
    }

    @Override
    public void free() {

    }
}
