/*
 * Shows the signed-in user's own discussion posts as a paged, pull-to-refresh list and lets the
 * user like, unlike, open and preview them. The first stored login supplies the uid and token;
 * initData, onRefresh and onLoadMore all call requestCommonPost, whose callback hands the raw JSON
 * to updateCommonPost on the UI thread. That method merges each page into commonList, the list
 * PostAdapter draws from, and marks posts already liked by checking the local praise table. Like
 * and unlike requests go through the same HTTP helper, and on success they update the tapped view
 * and add or delete the matching local praise record. Edits or deletions made in
 * PostDetailActivity come back through onActivityResult and are applied to commonList by position.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.adapter.PostAdapter;
import com.prilatia.comic.second.album.AlbumActivity;
import com.prilatia.comic.second.album.AlbumFile;
import com.prilatia.comic.second.album.PreviewActivity;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.PostModel;
import com.prilatia.comic.second.model.PraiseModel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DiscussPostActivity extends StepActivity implements OnRefreshListener, OnLoadMoreListener, PostAdapter.OnPostItemClickListener {

    /**
     * Empty-state view, shown when the first page has no posts or cannot be parsed, and hidden
     * once any post is present.
     */
    private LinearLayout activity_discuss_post_null_state_root_view;
    // 转圈
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    private PostAdapter postAdapter;

    private final int PRAISE = 0; // 点赞
    private final int COMMENT = 1; // 回复

    /**
     * Page number of the last request, 1-based; every path that gets no new posts decrements it so
     * the next load-more asks for that page again.
     */
    private int currentPage = 1; // 从第一页开始

    /**
     * Backing list shared with PostAdapter; every change to it must be followed by a notify call
     * on postAdapter so the RecyclerView stays in step.
     */
    private List<PostModel> commonList = new ArrayList<>(); // 作者发布的所有正常帖子

    /**
     * Request code for the post detail screen; onActivityResult only handles results that carry
     * this code.
     */
    private final int LOOK_POST_REQUEST_CODE = 1001;

    /**
     * Result codes that PostDetailActivity is expected to return; both come with a "data" bundle
     * holding post_model and position.
     */
    private final int RESULT_UPDATE_POST = 1; // 更新帖子
    private final int RESULT_DELETE_POST = 2; // 删除帖子

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_discuss_post);
    }

    @Override
    protected void findViews() {
        // 标题栏
        View toolbar = findViewById(R.id.activity_discuss_post_toolbar);
        AlwaysMarqueeTextView title = (AlwaysMarqueeTextView) toolbar.findViewById(R.id.title);
        title.setText("我的讨论帖子");
        mImmersionBar.titleBar(toolbar).init();
        hideBack();

        activity_discuss_post_null_state_root_view = (LinearLayout) findViewById(R.id.activity_discuss_post_null_state_root_view);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // The adapter gets commonList itself, so updateCommonPost and deletePost change what it
        // shows by editing this list in place.
        postAdapter = new PostAdapter(this, null, commonList);
        postAdapter.setOnPostItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(postAdapter);

    }

    /**
     * Credentials of the first stored login, filled in by initData; while either is null, refresh
     * and load-more do nothing.
     */
    String uid = null;
    String token = null;

    @Override
    protected void initData() {
        // 获取uid 和 token
        List<LoginModel> modelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        // With no stored login no request is sent, so the list stays empty and no empty-state view
        // is shown.
        if(modelList != null && modelList.size() > 0){
            uid = String.valueOf(modelList.get(0).getUid());
            token = modelList.get(0).getRemember_token();
            // 刷新
            currentPage = 1;
            requestCommonPost(uid, token ,currentPage);
        }
    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        if(uid != null && token != null){
            currentPage = 1;
            requestCommonPost(uid,token,currentPage);
        }
    }

    @Override
    public void onLoadMore() {
        if(uid != null && token != null){
            // Moves to the next page before the request; failure paths in requestCommonPost and
            // updateCommonPost undo this increment.
            currentPage = currentPage + 1;
            requestCommonPost(uid,token,currentPage);
        }
    }

    /**
     * 将点赞数转成String
     * @param num
     * @param flag
     * @return
     */
    private String numToString(long num,int flag){
        // Formats a like count for display: 12345 gives 1.2345, which DecimalFormat(".0") rounds
        // to "1.2", so the result is "1.2w"; 1500 gives "1.5k"; 999 is shown as is; zero or
        // negative gives "0". The flag argument does not affect the result.
        if(num >= 10000){
            return new DecimalFormat(".0").format(num*1.0f/10000) + "w";
        }else if(num >= 1000){
            return new DecimalFormat(".0").format(num*1.0f/1000) + "k";
        }else if(num > 0){
            return String.valueOf(num);
        }else{
            return "0";
        }
    }

    @Override
    public void onImageClick(View v, PostModel model, int position, int index) {
        // 点开预览图片的Activity
        List<AlbumFile> previewAlbumFiles = new ArrayList<>();
        for (String model1 : model.getImages()) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(model1);
            previewAlbumFiles.add(albumFile);
        }
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.putExtra(AlbumActivity.PICTURE_SELECTED_LIST, (ArrayList<AlbumFile>) previewAlbumFiles);
        intent.putExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX, index);
        startActivity(intent);
    }

    @Override
    public void onCancelPraise(View v, PostModel model, int position) {
        postCancelPraise(v, model, position, false);
    }

    @Override
    public void onConfirmPraise(View v, PostModel model, int position) {
        postConfirmPraise(v, model, position, false);
    }

    @Override
    public void onPostClick(View v, PostModel model, int position) {
        // 跳转到帖子详情
        Intent intent = new Intent(this, PostDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position is sent along so the detail screen can return it and updatePost or
        // deletePost can find the same row.
        bundle.putParcelable("post_model", model);
        bundle.putInt("position", position);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, LOOK_POST_REQUEST_CODE);
    }


    /**
     * 对最新帖子进行排序，也就是降序排列 created_at 字段
     */
    private void sortCommonPost(List<PostModel> intros) {
        // Newest first: o1 is ordered after o2 when o2 has the later created_at, and equal
        // timestamps compare as 0, which keeps their order because Collections.sort is stable.
        Collections.sort(intros, new Comparator<PostModel>() {
            @Override
            public int compare(PostModel o1, PostModel o2) {
                if (o2.getCreated_at() > o1.getCreated_at()) {
                    return 1;
                } else if (o1.getCreated_at() == o2.getCreated_at()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Sends an unlike request for the post; the type value 7 and the post id name what is being
     * unliked, and removePraise handles the reply.
     */
    private void postCancelPraise(final View v, final PostModel model, final int position, final boolean isBottomPraise) {

        // 去掉点赞
        String url = "https://commentapi.comic.example/api/agree/cancel";

        // 参数
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(7));
        map.put("content_id", String.valueOf(model.getId())); // 帖子id

        // Both callbacks may run off the UI thread, so UI work is posted back with runOnUiThread
        // here and in removePraise.
        OkhttpHelper.getInstance().requestPostFormData(url, map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String response) {

                // 去掉点赞
                removePraise(v, model, position, response, isBottomPraise);
            }

            @Override
            public void failed(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 更新UI
                        Toast.makeText(getActivity(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Sends a like request with the same form fields as postCancelPraise; insertPraise handles the
     * reply.
     */
    private void postConfirmPraise(final View v, final PostModel model, final int position, final boolean isBottomPraise) {
        // 点赞
        String url = "https://commentapi.comic.example/api/agree/add";
        // 参数
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(7));
        map.put("content_id", String.valueOf(model.getId())); // 帖子id

        OkhttpHelper.getInstance().requestPostFormData(url, map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String response) {
                // 点赞
                insertPraise(v, model, position, response, isBottomPraise);
            }

            @Override
            public void failed(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses an operation dialog before the failure toast is shown.
                        cancelOprationDialogFragment();
                        // 更新UI
                        Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 请求用户发布的二级板块帖子
     * @param uid
     * @param rememberToken
     * @param page
     */
    private void requestCommonPost(final String uid, final String rememberToken, final int page){
        // Posts uid, remember_token and page as form data; the response goes to updateCommonPost,
        // and a network failure stops both spinners and rolls the page number back.
        String url = "https://commentapi.comic.example/api/post/myPost";
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("remember_token", rememberToken);
        map.put("page", String.valueOf(page));
        OkhttpHelper.getInstance().requestPostFormData(url, map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String response) {
                updateCommonPost(response);
            }

            @Override
            public void failed(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // currentPage is already set for this request, so 1 means a refresh failed
                        // and anything higher means a load-more failed.
                        if (currentPage == 1) {
                            Toast.makeText(getActivity(), "刷新失败,稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        // Undoes the increment from onLoadMore so a retry asks for the same page.
                        currentPage--;
                    }
                });
            }
        });
    }

    /**
     * 更新作者帖子
     * @param response
     */
    private void updateCommonPost(final String response){
        // 加载添加数据或者 刷新
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both spinners are stopped first, so whichever of refresh or load-more started
                // the request ends on every branch below.
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                BaseModel<List<PostModel>> model = null;
                try {
                    // A malformed body raises JsonParseException and is handled like a null
                    // result, the same way as a reply that cannot be read.
                    model = new Gson().fromJson(response, new TypeToken<BaseModel<List<PostModel>>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    model = null;
                }
                if (model == null) {
                    // An unreadable reply on the first page shows the empty-state view; on a later
                    // page it keeps the current list and only tells the user there are no more
                    // posts.
                    if (currentPage <= 1) {
                        activity_discuss_post_null_state_root_view.setVisibility(View.VISIBLE);
                    } else {
                        activity_discuss_post_null_state_root_view.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "没有更多帖子", Toast.LENGTH_SHORT).show();
                    }
                    currentPage--;
                } else {
                    if (model.getCode() == 1) {
                        // code 1 is taken as success; a success with an empty or missing data list
                        // is treated like the end of the list.
                        if (model.getData() != null && model.getData().size() != 0) {
                            List<PostModel> temp = model.getData();
                            // 用户点赞情况查询到的帖子列表是正常的 那么就指定查询这些帖子的点赞情况
                            List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                            // Uses 0 as the uid when no login is stored, so only praise records
                            // saved under uid 0 would match.
                            long uid = 0;
                            if (loginModels != null && loginModels.size() > 0) {
                                uid = loginModels.get(0).getUid();
                            }
                            List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=?", String.valueOf(uid));
                            if (praiseModels.size() > 0) {
                                for (PostModel item : temp) {
                                    for (PraiseModel item1 : praiseModels) {
                                        // A praise record matches a post only when its commendId
                                        // equals the post id and its contentId equals the post's
                                        // comic_id, the same pair insertPraise stores, and the
                                        // inner loop stops at the first match.
                                        if (item1.getCommendId().longValue() == item.getId() && item1.getContentId().longValue() == item.getComic_id()) {
                                            // 点过赞了
                                            item.setPraise(1);
                                            break;
                                        }
                                    }
                                }

                            }
                            // A refresh replaces the list rather than appending, so the old rows
                            // are cleared and the adapter told before the new page is added.
                            if (currentPage <= 1) {
                                commonList.clear();
                                postAdapter.notifyDataSetChanged();
                            }
                            commonList.addAll(temp);
                            activity_discuss_post_null_state_root_view.setVisibility(View.GONE);
                            // The whole list is re-sorted after appending, so posts from a later
                            // page can move above earlier ones if they are newer.
                            sortCommonPost(commonList);
                            postAdapter.notifyDataSetChanged();
                        } else {
                            if (currentPage <= 1) {
                                activity_discuss_post_null_state_root_view.setVisibility(View.VISIBLE);
                            } else {
                                activity_discuss_post_null_state_root_view.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "没有更多帖子", Toast.LENGTH_SHORT).show();
                            }
                            currentPage--;
                        }
                    } else {
                        if (currentPage <= 1) {
                            activity_discuss_post_null_state_root_view.setVisibility(View.VISIBLE);
                        } else {
                            activity_discuss_post_null_state_root_view.setVisibility(View.GONE);
                            // On a later page the server's msg text is shown; on the first page
                            // the empty-state view is shown instead.
                            Toast.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        currentPage--;
                    }
                }
            }
        });
    }

    /**
     * Applies a successful unlike: except for a bottom praise, it clears the post's like flag,
     * lowers its count by one and redraws the tapped TextView, then deletes the first local praise
     * record that matches this user, post id and comic_id.
     */
    private void removePraise(final View v, final PostModel model, final int position, final String response, final boolean isBottomPraise) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parses only the envelope fields of the reply; getCode is the only value read
                // from it.
                BaseModel baseModel = new Gson().fromJson(response, new TypeToken<BaseModel>() {
                }.getType());

                if (baseModel == null) {
                    // 取消点赞失败
                    Toast.makeText(getActivity(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (baseModel.getCode() == 1) {
                        // 取消点赞成功
                        if (!isBottomPraise) {
                            model.setPraise(0);
                            // The count is changed locally rather than fetched again, so 10 likes
                            // becomes 10 - 1 = 9 and is shown as "9".
                            model.setLike_amount(model.getLike_amount() - 1);
                            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                            ((TextView) v).setText(numToString(model.getLike_amount(), 0));
                        }
                        // 去数据库删除点赞记录
                        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                        long uid = 0;
                        if (loginModels != null && loginModels.size() > 0) {
                            uid = loginModels.get(0).getUid();
                        }
                        List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?"
                                , String.valueOf(uid), String.valueOf(model.getId()), String.valueOf(model.getComic_id()));
                        if (praiseModels != null && praiseModels.size() > 0) {
                            CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(praiseModels.get(0).getId());
                        }
                    } else {
                        // 取消点赞失败
                        Toast.makeText(getActivity(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Applies a successful like: except for a bottom praise, it sets the post's like flag, adds
     * one to its count and redraws the tapped TextView, then stores a praise record that
     * updateCommonPost will match on later loads.
     */
    private void insertPraise(final View v, final PostModel model, final int position, final String response, final boolean isBottomPraise) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseModel baseModel = new Gson().fromJson(response, new TypeToken<BaseModel>() {
                }.getType());
                if (baseModel == null) {
                    Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (baseModel.getCode() == 1) {
                        // 点赞成功
                        if (!isBottomPraise) {
                            // 不是底部的点赞需要走下面的
                            model.setPraise(1);
                            model.setLike_amount(model.getLike_amount() + 1);
                            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                            ((TextView) v).setText(numToString(model.getLike_amount(), 0));
                        }
                        // 添加点赞记录去数据库
                        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                        long uid = 0;
                        if (loginModels != null && loginModels.size() > 0) {
                            uid = loginModels.get(0).getUid();
                        }
                        PraiseModel praiseModel = new PraiseModel();
                        praiseModel.setUid(uid);
                        // The record keeps the post id as commendId and comic_id as contentId, the
                        // pair that updateCommonPost and removePraise look up.
                        praiseModel.setCommendId(model.getId());
                        praiseModel.setContentId((long) model.getComic_id());
                        CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
                    } else {
                        Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 删除帖子
     *
     * @param postModel
     * @param position
     */
    public void deletePost(PostModel postModel, int position) {
        // Removes the post from the backing list, then notifies the removed row and rebinds every
        // row after it so their positions shown stay current.
        commonList.remove(postModel);
        postAdapter.notifyItemRangeRemoved(position, 1);
        postAdapter.notifyItemRangeChanged(position, postAdapter.getItemCount()-position);
        // When the last post has been removed, the empty-state view is shown again.
        if (commonList == null || commonList.size() == 0) {
            activity_discuss_post_null_state_root_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新帖子
     *
     * @param postModel
     * @param position
     */
    public void updatePost(PostModel postModel, int position) {
        // Turns the adapter position back into an index in commonList by subtracting the header,
        // hot and middle rows; only the like flag and like count are copied from the returned
        // model.
        int commonIndex = position - postAdapter.getHeaderCount() - postAdapter.getHotCount() - postAdapter.getMiddlerCount();
        commonList.get(commonIndex).setPraise(postModel.getPraise());
        commonList.get(commonIndex).setLike_amount(postModel.getLike_amount());

        postAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOOK_POST_REQUEST_CODE) { // 请求码
            if (resultCode == RESULT_DELETE_POST) {
                // Both result codes expect the same "data" bundle that onPostClick sent, now
                // carrying the edited post.
                Bundle bundle = data.getBundleExtra("data");
                PostModel postModel = bundle.getParcelable("post_model");
                int position = bundle.getInt("position");
                deletePost(postModel, position);
            } else if (resultCode == RESULT_UPDATE_POST) {
                Bundle bundle = data.getBundleExtra("data");
                PostModel postModel = bundle.getParcelable("post_model");
                int position = bundle.getInt("position");
                updatePost(postModel, position);
            }
        }
    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    public void free() {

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
}
