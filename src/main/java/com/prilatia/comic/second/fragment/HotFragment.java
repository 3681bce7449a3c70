/*
 * Shows one board's hot posts in a vertical RecyclerView inside a SwipeToLoadLayout, and hands all
 * loading work to a PostListController. That controller is built from the adapter, the post list,
 * the hot-list endpoint and the board id. The first load, each pull-to-refresh, each load-more
 * gesture and each result from a started activity all go to the controller. Scroll events pass
 * through to an outside listener when the host has set one.
 */
package com.prilatia.comic.second.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prilatia.comic.R;
import com.prilatia.comic.second.adapter.PostAdapter;
import com.prilatia.comic.second.listener.RecyclerViewScollListener;
import com.prilatia.comic.second.model.PostModel;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;

    private List<PostModel> list = new ArrayList<>();
    private List<PostModel> topList = new ArrayList<>();
    private List<PostModel> greatList = new ArrayList<>();
    private PostAdapter postAdapter;

    private RecyclerViewScollListener recyclerViewScollListener;

    private PostListController postListController;

    /**
     * May be set or replaced at any time, because the scroll callback reads the field on each
     * event and skips forwarding while it is null.
     */
    public void setRecyclerViewScollListener(RecyclerViewScollListener recyclerViewScollListener) {
        this.recyclerViewScollListener = recyclerViewScollListener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.hot_fragment_layout,container,false);
        // Order matters here: findViews creates the adapter and controller that setListener and
        // initData then use, so calling either of them first would hit null fields.
        findViews(view);
        setListener();
        initData();
        return view;
    }

    /**
     * 初始化页面
     * @param view
     */
    private void findViews(View view) {
        recyclerView = view.findViewById(R.id.swipe_target);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        postAdapter = new PostAdapter(getContext(),list,null);
        // The same list instance goes to both the adapter and the controller. Arguments must be
        // set before the view is created, or getArguments() returns null. A missing board_id reads
        // as 0 and is sent as "0", while 12 becomes "12".
        postListController = new PostListController(this, swipeToLoadLayout, recyclerView, postAdapter, list,
                "http://commentapi.example/api/post/postHotList", String.valueOf(getArguments().getInt("board_id")));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(postAdapter);
    }

    /**
     * 设置监听事件
     */
    private void setListener(){
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recyclerViewScollListener!=null){
                    recyclerViewScollListener.onScrolled(recyclerView,dx,dy);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Starts the first load as soon as the view exists, without waiting for a user pull.
        postListController.refresh();
    }

    @Override
    public void onLoadMore() {
        postListController.loadMore();
    }

    @Override
    public void onRefresh() {
        postListController.refresh();
    }

    /**
     * 帖子详情返回：交给 postListController
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the controller receives the request code, result code and intent
        // unchanged.
        postListController.onActivityResult(requestCode, resultCode, data);
    }
}
