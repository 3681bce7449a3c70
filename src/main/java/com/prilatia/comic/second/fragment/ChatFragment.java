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
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.activity.DailyChatActivity;
import com.prilatia.comic.second.activity.MakeFriendsActivity;
import com.prilatia.comic.second.activity.PostDetailActivity;
import com.prilatia.comic.second.adapter.ChatHeaderAdapter;
import com.prilatia.comic.second.adapter.PostAdapter;
import com.prilatia.comic.second.album.AlbumActivity;
import com.prilatia.comic.second.album.AlbumFile;
import com.prilatia.comic.second.album.PreviewActivity;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.PostModel;
import com.prilatia.comic.second.model.PraiseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChatFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener, ChatHeaderAdapter.OnDistinctClickListener, PostAdapter.OnPostItemClickListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private View contentView;
    private AlwaysMarqueeTextView rb_book_rack_title;
    private PostAdapter postAdapter;
    private List<PostModel> list;
    private ImageView chat_fragment_layout_publish_iv;
    /**
     * Stays false while a scale animation runs, so scroll events cannot start a second,
     * overlapping one.
     */
    private boolean animation_is_end = true;
    /**
     * True when the publish button is at full scale, false once it has shrunk to 0.
     */
    private boolean publish_post_is_visible = true;

    private int currentPage = 1;
    private final int LOOK_POST_REQUEST_CODE = 1001;

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        // Inflated with no parent, so the root's layout_ attributes are not applied.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.chat_item_header_layout, null);
        RecyclerView chat_header_recyclerview = headerView.findViewById(R.id.chat_item_header_layout_recyclerview);
        chat_header_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ChatHeaderAdapter chatHeaderAdapter = new ChatHeaderAdapter(getContext());
        chatHeaderAdapter.setOnDistinctClickListener(this);
        chat_header_recyclerview.setAdapter(chatHeaderAdapter);

        // Created only once, so if the view is rebuilt the new adapter reuses the existing list.
        if (list == null)
            list = new ArrayList<>();
        postAdapter = new PostAdapter(getContext(), list, null);
        postAdapter.addHeader(headerView);
        postAdapter.setOnPostItemClickListener(this);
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

                // The 2 px dead zone ignores tiny scroll jitter; positive dy (content moving up)
                // hides the button, negative dy shows it.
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
        // Runs only when no animation is active, the button is shown, and the list is neither
        // refreshing nor loading more.
        if (animation_is_end && publish_post_is_visible && !swipeToLoadLayout.isRefreshing() && !swipeToLoadLayout.isLoadingMore()) {
            animation_is_end = false;

            // Shrinks the button from full scale to 0 over 300 ms.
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
                    // Disabled as soon as shrinking begins; only openAnimation makes it clickable
                    // again.
                    chat_fragment_layout_publish_iv.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_is_end = true;
                    publish_post_is_visible = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel must clear the guard too, or animation_is_end stays false and blocks
                    // every later animation.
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
        // Mirror of closeAnimation: starts only when idle, the button is hidden, and no refresh or
        // load-more is active.
        if (animation_is_end && !publish_post_is_visible && !swipeToLoadLayout.isRefreshing() && !swipeToLoadLayout.isLoadingMore()) {
            animation_is_end = false;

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
                    // Clickability returns only once the button is fully grown again.
                    chat_fragment_layout_publish_iv.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Same reset as on end, so a cancelled grow still leaves the button visible
                    // and clickable.
                    animation_is_end = true;
                    publish_post_is_visible = true;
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
        requestPost(currentPage = 1);
    }

    /**
     * 广场：所有版区的热门帖子
     */
    private void requestPost(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        OkhttpHelper.getInstance().requestPostFormData("http://commentapi.example/api/post/postHotList", map, new OkhttpHelper.PostCallback() {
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
        requestPost(currentPage = 1);
    }

    @Override
    public void onLoadMore() {
        requestPost(++currentPage);
    }

    @Override
    public void onDistinctClick(View v, int position) {
        // Header positions 0 to 2 each open one activity; any other position does nothing.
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
