/*
 * Runs a paged post list: it requests pages from url, merges them into the shared list and
 * adapter, and handles the adapter's clicks to open a post, preview its images, or like and unlike
 * it. Replies are posted through recyclerView so the list, adapter and toasts are updated on the
 * main thread. currentPage holds the last page asked for; refresh resets it to 1, loadMore
 * advances it, and a failed or empty later page steps it back. Likes are mirrored in a local table
 * by user id, post id and comic id, and that table marks posts on each load.
 */
package com.prilatia.comic.second.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.second.activity.PostDetailActivity;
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

/**
 * 帖子列表（HotFragment、LatestFragment、ChatFragment）：分页加载、点赞、打开帖子与图片、帖子详情的返回。
 * Registers itself as the adapter's post listener; the fragment passes on onActivityResult.
 */
public class PostListController implements PostAdapter.OnPostItemClickListener {

    /**
     * Request code that ties PostDetailActivity's reply to onActivityResult.
     */
    private static final int LOOK_POST_REQUEST_CODE = 1001;

    private final Fragment fragment;
    private final SwipeToLoadLayout swipeToLoadLayout;
    private final RecyclerView recyclerView;
    private final PostAdapter postAdapter;
    /**
     * Shared with the adapter; this class clears and appends to it in place and then notifies the
     * adapter.
     */
    private final List<PostModel> list;
    private final String url;
    /** null: no board_id is sent */
    private final String boardId;

    private int currentPage = 1;

    public PostListController(Fragment fragment, SwipeToLoadLayout swipeToLoadLayout, RecyclerView recyclerView,
                              PostAdapter postAdapter, List<PostModel> list, String url, String boardId) {
        this.fragment = fragment;
        this.swipeToLoadLayout = swipeToLoadLayout;
        this.recyclerView = recyclerView;
        this.postAdapter = postAdapter;
        this.list = list;
        this.url = url;
        this.boardId = boardId;
        postAdapter.setOnPostItemClickListener(this);
    }

    public void refresh() {
        requestPost(currentPage = 1);
    }

    public void loadMore() {
        // The page number advances before the request goes out; updatePost steps it back if that
        // page brings nothing.
        requestPost(++currentPage);
    }

    private void requestPost(final int page) {
        Map<String, String> map = new HashMap<>();
        // board_id is sent only when one was given; page is always sent.
        if (boardId != null) {
            map.put("board_id", boardId);
        }
        map.put("page", String.valueOf(page));
        OkhttpHelper.getInstance().requestPostFormData(url, map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String result) {
                // The view's post queue moves the update onto the main thread, whatever thread
                // runs the callback.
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
                        // A null result marks a network failure for updatePost.
                        updatePost(page, null);
                    }
                });
            }
        });
    }

    private void updatePost(int page, String result) {
        // Both spinners are stopped first, so they end whichever request finished, whatever the
        // outcome.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        BaseModel<List<PostModel>> baseModel = result == null ? null : new Gson().<BaseModel<List<PostModel>>>fromJson(result, new TypeToken<BaseModel<List<PostModel>>>() {
        }.getType());
        // A network failure, a code other than 1, or no posts all leave the list as it was. A
        // network failure toasts refresh or load failure depending on the page; a reply with no
        // posts toasts no more posts only beyond page 1. A later page steps currentPage back so
        // the next loadMore asks for it again: at page 3, loadMore asks for 4, and an empty reply
        // returns currentPage to 3.
        if (baseModel == null || baseModel.getCode() != 1 || baseModel.getData() == null || baseModel.getData().size() == 0) {
            if (result == null) {
                Toast.makeText(fragment.getContext(), page <= 1 ? "刷新失败,稍后再试" : "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
            } else if (page > 1) {
                Toast.makeText(fragment.getContext(), "没有更多帖子", Toast.LENGTH_SHORT).show();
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
        // Page 1 replaces the list; later pages append.
        if (page <= 1) {
            list.clear();
        }
        list.addAll(baseModel.getData());
        postAdapter.notifyDataSetChanged();
    }

    /**
     * The user id is that of the first stored login, or 0 when none is stored.
     */
    private long uid() {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        return loginModels.size() > 0 ? loginModels.get(0).getUid() : 0;
    }

    @Override
    public void onPostClick(View view, PostModel postModel, int position) {
        Intent intent = new Intent(fragment.getContext(), PostDetailActivity.class);
        Bundle bundle = new Bundle();
        // The post and its list position go to the detail page in a bundle under data, the same
        // key onActivityResult reads back.
        bundle.putParcelable("post_model", postModel);
        bundle.putInt("position", position);
        intent.putExtra("data", bundle);
        // Started through the fragment so the reply reaches the fragment, which hands it on to
        // onActivityResult.
        fragment.startActivityForResult(intent, LOOK_POST_REQUEST_CODE);
    }

    @Override
    public void onImageClick(View view, PostModel postModel, int position, int index) {
        ArrayList<AlbumFile> albumFiles = new ArrayList<>();
        // Each image path of the post becomes an AlbumFile, so PreviewActivity can open on the
        // tapped image at index.
        for (String path : postModel.getImages()) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(path);
            albumFiles.add(albumFile);
        }
        Intent intent = new Intent(fragment.getContext(), PreviewActivity.class);
        intent.putParcelableArrayListExtra(AlbumActivity.PICTURE_SELECTED_LIST, albumFiles);
        intent.putExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX, index);
        fragment.startActivity(intent);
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
                        // Only a reply with code 1 changes anything: the praise flag flips, the
                        // like count moves by one, and the local like row is added or removed to
                        // match.
                        if (baseModel == null || baseModel.getCode() != 1) {
                            Toast.makeText(fragment.getContext(), praise ? "点赞失败" : "取消点赞失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        postModel.setPraise(praise ? 1 : 0);
                        postModel.setLike_amount(postModel.getLike_amount() + (praise ? 1 : -1));
                        postAdapter.notifyDataSetChanged();
                        if (praise) {
                            // The comic id is stored as the content id, the same pair updatePost
                            // matches on.
                            CApplication.getDaoInstant().getPraiseModelDao().insert(new PraiseModel(null, uid(), postModel.getId(), (long) postModel.getComic_id()));
                        } else {
                            List<PraiseModel> models = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?",
                                    String.valueOf(uid()), String.valueOf(postModel.getId()), String.valueOf(postModel.getComic_id()));
                            // Only the first matching row is deleted; when there is none, nothing
                            // is removed.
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
                        // A network failure leaves the post unchanged.
                        Toast.makeText(fragment.getContext(), praise ? "点赞失败" : "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 帖子详情返回：2 删除，1 更新（点赞、评论数）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOOK_POST_REQUEST_CODE && data != null) {
            PostModel postModel = data.getBundleExtra("data").getParcelable("post_model");
            // The returned post is matched with list.indexOf, which uses PostModel.equals; when
            // nothing matches, the list is left alone.
            int index = list.indexOf(postModel);
            if (index < 0) {
                return;
            }
            if (resultCode == 2) {
                list.remove(index);
            } else if (resultCode == 1) {
                // Result 1 swaps in the returned copy; other result codes only refresh the
                // adapter.
                list.set(index, postModel);
            }
            postAdapter.notifyDataSetChanged();
        }
    }
}
