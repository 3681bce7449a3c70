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
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.second.activity.PostDetailActivity;
import com.prilatia.comic.second.adapter.PostAdapter;
import com.prilatia.comic.second.album.AlbumActivity;
import com.prilatia.comic.second.album.AlbumFile;
import com.prilatia.comic.second.album.PreviewActivity;
import com.prilatia.comic.second.listener.RecyclerViewScollListener;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.PostModel;
import com.prilatia.comic.second.model.PraiseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Tab page for a list of PostModel entries with pull-to-refresh and load-more. Scroll events are
 * passed on to an optional outer listener.
 */
public class HotFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener, PostAdapter.OnPostItemClickListener {

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The adapter holds this same list instance. Change it in place and notify the adapter;
     * reassigning the field would leave the adapter on the old list.
     */
    private List<PostModel> list = new ArrayList<>();
    private List<PostModel> topList = new ArrayList<>();
    private List<PostModel> greatList = new ArrayList<>();
    private PostAdapter postAdapter;

    private RecyclerViewScollListener recyclerViewScollListener;

    private int currentPage = 1;
    private final int LOOK_POST_REQUEST_CODE = 1001;

    /**
     * Can be set before or after the view exists. A null listener turns forwarding off.
     */
    public void setRecyclerViewScollListener(RecyclerViewScollListener recyclerViewScollListener) {
        this.recyclerViewScollListener = recyclerViewScollListener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.hot_fragment_layout,container,false);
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
        // The adapter has to exist before setAdapter below. The null third argument is passed
        // through unchanged.
        postAdapter = new PostAdapter(getContext(),list,null);
        postAdapter.setOnPostItemClickListener(this);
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
                // The null check lets this page run without any host listener.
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
        requestPost(currentPage = 1);
    }

    @Override
    public void onLoadMore() {
        requestPost(++currentPage);
    }

    @Override
    public void onRefresh() {
        requestPost(currentPage = 1);
    }

    /**
     * 宿主参数index：1 热门，2 最新
     */
    private String getListUrl() {
        return getArguments().getInt("index") == 2 ? "http://commentapi.example/api/post/postLatestComicList"
                : "http://commentapi.example/api/post/postHotList";
    }

    /**
     * 版区帖子，版区由宿主的参数board_id给出
     */
    private void requestPost(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("board_id", String.valueOf(getArguments().getInt("board_id")));
        map.put("page", String.valueOf(page));
        OkhttpHelper.getInstance().requestPostFormData(getListUrl(), map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String result) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePost(page, result);
                    }
                });
            }

            @Override
            public void failed(Call call, IOException e) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePost(page, null);
                    }
                });
            }
        });
    }

    private void updatePost(int page, String result) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        BaseModel<List<PostModel>> baseModel = result == null ? null : new Gson().<BaseModel<List<PostModel>>>fromJson(result, new TypeToken<BaseModel<List<PostModel>>>() {
        }.getType());
        if (baseModel == null || baseModel.getCode() != 1 || baseModel.getData() == null || baseModel.getData().size() == 0) {
            if (result == null) {
                Toast.makeText(getContext(), page <= 1 ? "刷新失败,稍后再试" : "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
            } else if (page > 1) {
                Toast.makeText(getContext(), "没有更多帖子", Toast.LENGTH_SHORT).show();
            }
            if (page > 1) {
                currentPage--;
            }
            return;
        }
        // 与其他帖子列表相同：本地点赞记录按 帖子id + 漫画id 查找
        List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=?", String.valueOf(uid()));
        for (PostModel postModel : baseModel.getData()) {
            for (PraiseModel pm : praiseModels) {
                if (pm.getCommendId() == postModel.getId() && pm.getContentId() == postModel.getComic_id()) {
                    postModel.setPraise(1);
                    break;
                }
            }
        }
        if (page <= 1) {
            list.clear();
        }
        list.addAll(baseModel.getData());
        postAdapter.notifyDataSetChanged();
    }

    private long uid() {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        return loginModels.size() > 0 ? loginModels.get(0).getUid() : 0;
    }

    @Override
    public void onPostClick(View view, PostModel postModel, int position) {
        Intent intent = new Intent(getContext(), PostDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("post_model", postModel);
        bundle.putInt("position", position);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, LOOK_POST_REQUEST_CODE);
    }

    @Override
    public void onImageClick(View view, PostModel postModel, int position, int index) {
        ArrayList<AlbumFile> albumFiles = new ArrayList<>();
        for (String path : postModel.getImages()) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(path);
            albumFiles.add(albumFile);
        }
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        intent.putParcelableArrayListExtra(AlbumActivity.PICTURE_SELECTED_LIST, albumFiles);
        intent.putExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX, index);
        startActivity(intent);
    }

    @Override
    public void onConfirmPraise(View view, PostModel postModel, int position) {
        postPraise(postModel, true);
    }

    @Override
    public void onCancelPraise(View view, PostModel postModel, int position) {
        postPraise(postModel, false);
    }

    private void postPraise(final PostModel postModel, final boolean praise) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(7));
        map.put("content_id", String.valueOf(postModel.getId()));
        OkhttpHelper.getInstance().requestPostFormData("http://commentapi.example/api/agree/" + (praise ? "add" : "cancel"), map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String result) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseModel baseModel = new Gson().fromJson(result, BaseModel.class);
                        if (baseModel == null || baseModel.getCode() != 1) {
                            Toast.makeText(getContext(), praise ? "点赞失败" : "取消点赞失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        postModel.setPraise(praise ? 1 : 0);
                        postModel.setLike_amount(postModel.getLike_amount() + (praise ? 1 : -1));
                        postAdapter.notifyDataSetChanged();
                        if (praise) {
                            CApplication.getDaoInstant().getPraiseModelDao().insert(new PraiseModel(null, uid(), postModel.getId(), (long) postModel.getComic_id()));
                        } else {
                            List<PraiseModel> models = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?",
                                    String.valueOf(uid()), String.valueOf(postModel.getId()), String.valueOf(postModel.getComic_id()));
                            if (models.size() > 0) {
                                CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(models.get(0).getId());
                            }
                        }
                    }
                });
            }

            @Override
            public void failed(Call call, IOException e) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), praise ? "点赞失败" : "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 帖子详情返回：2 删除，1 更新（点赞、评论数）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOOK_POST_REQUEST_CODE && data != null) {
            PostModel postModel = data.getBundleExtra("data").getParcelable("post_model");
            int index = list.indexOf(postModel);
            if (index < 0) {
                return;
            }
            if (resultCode == 2) {
                list.remove(index);
            } else if (resultCode == 1) {
                list.set(index, postModel);
            }
            postAdapter.notifyDataSetChanged();
        }
    }
}
