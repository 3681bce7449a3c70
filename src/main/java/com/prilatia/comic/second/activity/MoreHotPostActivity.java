/*
 * Shows a comic's hot posts in a pull-to-refresh, load-more list, and handles opening posts,
 * previewing their images and liking or unliking them. initData reads the comic id and request
 * type from the intent and calls requestHotPost. That method posts the page request through
 * OkhttpHelper, and the callback passes the reply to updateHotPost. updateHotPost parses the JSON
 * on the UI thread, marks the posts the stored user has liked and fills hotList for the adapter.
 * The shared currentPage field is advanced by onLoadMore and rolled back when a request fails or
 * returns nothing. Like taps go to the server first; insertPraise or removePraise then updates the
 * tapped view and the local praise table.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/**
 * 描述 更多热门帖子页
 */
public class MoreHotPostActivity extends StepActivity implements OnLoadMoreListener, OnRefreshListener,
        PostAdapter.OnPostItemClickListener {
    /**
     * Fed hotList and normalList in findViews; the update methods fill these same lists and then
     * notify it, so item positions follow header, hot, middle and normal sections.
     */
    private PostAdapter postAdapter;
    private List<PostModel> hotList = new ArrayList<>();
    private List<PostModel> normalList = new ArrayList<>();
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private View activity_more_hot_post_toolbar;
    private String comic_id;
    /**
     * Page most recently requested for the hot list. onLoadMore advances it before the request,
     * and the failure paths move it back so the same page is asked for again.
     */
    private int currentPage = 1;
    /**
     * Intent extra that picks the hot-list endpoint in requestHotPost; any other value, including
     * null, loads nothing.
     */
    private String requestType;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_more_hot_post);
    }

    @Override
    protected void findViews() {
        activity_more_hot_post_toolbar = findViewById(R.id.activity_more_hot_post_toolbar);
        AlwaysMarqueeTextView title = (AlwaysMarqueeTextView) activity_more_hot_post_toolbar.findViewById(R.id.title);
        title.setText("热门帖子");
        // Applies the immersion bar padding to the toolbar before hideBack, so the custom title
        // bar sits below the status bar.
        mImmersionBar.titleBar(activity_more_hot_post_toolbar).init();
        hideBack();
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // The adapter receives the same list objects that updateHotPost and updateCommonPost later
        // clear and refill.
        postAdapter = new PostAdapter(this, hotList, normalList);
        postAdapter.setOnPostItemClickListener(this);
        recyclerView.setAdapter(postAdapter);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Both extras may be null. A null requestType makes requestHotPost stop at once, and a
            // null comic_id is sent as-is in the form data.
            comic_id = getIntent().getStringExtra("comic_id");
            requestType = getIntent().getStringExtra("requestType");
        }
        // Resets the shared page field as well as passing 1, so the first load starts from page 1
        // regardless of earlier state.
        requestHotPost(comic_id, currentPage = 1);
    }

    private void requestCommonPost(int currentPage, final int pageSize) {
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
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void setListener() {
        // Pull-down goes to onRefresh and pull-up goes to onLoadMore; both end in requestHotPost.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        postAdapter.setOnPostItemClickListener(this);
    }

    @Override
    public void free() {

    }

    @Override
    public void onLoadMore() {
        // Pre-increments the field, so after page 1 is shown the field becomes 2 and page 2 is
        // requested; requestHotPost's failure path or updateHotPost's empty-reply path undoes
        // this.
        requestHotPost(comic_id, ++currentPage);
    }

    @Override
    public void onRefresh() {
        // Leaves the field alone; the success callback in requestHotPost sets it back to 1 only
        // once the refresh actually returns.
        requestHotPost(comic_id, 1);
    }

    /**
     * Formats a like count for display: 10000 and above as tens of thousands with "w", 1000 and
     * above as thousands with "k", positive smaller values as-is, and zero or negative as "0". For
     * example, 12345 gives 1.2345 formatted as "1.2w", and 1500 gives "1.5k".
     */
    private String numToString(long num) {
        if (num >= 10000) {
            // The ".0" pattern keeps one decimal after rounding, so 999999 becomes 99.9999 and is
            // shown as "100.0w" rather than moving to a larger unit.
            return new DecimalFormat(".0").format(1.0f * num / 10000) + "w";
        } else if (num >= 1000) {
            return new DecimalFormat(".0").format(1.0f * num / 1000) + "k";
        } else if (num > 0) {
            return String.valueOf(num);
        } else {
            return "0";
        }
    }

    @Override
    public void onImageClick(View v, PostModel postModel, int position, int imagePosition) {
        // Wraps each image path in an AlbumFile so PreviewActivity can take the same list type
        // that the album picker uses.
        List<AlbumFile> imgList = new ArrayList<>();
        for (String imgPath : postModel.getImages()) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(imgPath);
            imgList.add(albumFile);
        }
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        // The cast holds because imgList was built as an ArrayList; imagePosition tells the
        // preview which image to open first.
        intent.putExtra(AlbumActivity.PICTURE_SELECTED_LIST, (ArrayList<? extends Parcelable>) imgList);
        intent.putExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX, imagePosition);
        startActivity(intent);
    }

    @Override
    public void onCancelPraise(View praiseView, PostModel postModel, int position) {
        // Callers in this class always pass false for bottomPraise, so the tapped view is updated
        // once the server confirms.
        postCancelPraise(praiseView, postModel, position, false);
    }

    @Override
    public void onConfirmPraise(View praiseView, PostModel postModel, int position) {
        // Same flag as onCancelPraise: false means the tapped praise view is redrawn after a
        // successful like.
        postConfirmPraise(praiseView, postModel, position, false);
    }

    @Override
    public void onPostClick(View v, PostModel postModel, int position) {
        //跳转帖子详情页
        Intent intent = new Intent(this, PostDetailActivity.class);
        Bundle bundle = new Bundle();
        // The model and its adapter position travel together, so onActivityResult can get both
        // back from the detail screen and remove the right row.
        bundle.putParcelable("post_model", postModel);
        bundle.putInt("position", position);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, DELETE_POST_REQUEST_CODE);
    }

    /**
     * 对热门列表帖子进行排序
     */
    private void sortHotPost(List<PostModel> list) {
        // Orders by like count, highest first, then by creation time, newest first. For example,
        // posts with 5, 3 and 5 likes sort as the two 5s, newest first, then the 3. Comparisons
        // are used instead of subtraction, so large values cannot overflow the result.
        Collections.sort(list, new Comparator<PostModel>() {
            @Override
            public int compare(PostModel o1, PostModel o2) {
                if (o2.getLike_amount() > o1.getLike_amount()) {//降序排列
                    return 1;
                } else if (o1.getLike_amount() == o2.getLike_amount()) {
                    if (o2.getCreated_at() > o1.getCreated_at()) {//按照发布时间降序排列
                        return 1;
                    } else if (o1.getCreated_at() == o2.getCreated_at()) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * 对普通列表帖子进行排序
     */
    private void sortCommonPost(List<PostModel> list) {
        // Orders normal posts by creation time alone, newest first; equal times compare as 0, so
        // Collections.sort keeps their existing order.
        Collections.sort(list, new Comparator<PostModel>() {
            @Override
            public int compare(PostModel o1, PostModel o2) {
                if (o2.getCreated_at() > o1.getCreated_at()) {//按照发布时间降序排列
                    return 1;
                } else if (o1.getCreated_at() == o2.getCreated_at()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    private void postCancelPraise(final View view, final PostModel postModel, final int position, final boolean
            bottomPraise) {
        // Asks the server to remove the like first; local state and the view change only in
        // removePraise, after a reply with code 1.
        String url = "http://commentapi.example/api/agree/cancel";
        Map<String, String> params = new HashMap<>();
        // Type 7 is sent with the post id as content_id; the server decides what type 7 means.
        params.put("type", String.valueOf(7));//	点赞类型
        params.put("content_id", String.valueOf(postModel.getId()));//	点赞内容ID
        OkhttpHelper.getInstance().requestPostFormData(url, params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(okhttp3.Call call, final String response) {
                // The callback may arrive off the UI thread, so removePraise moves its work onto
                // the UI thread itself.
                removePraise(view, postModel, position, response, bottomPraise);
            }

            @Override
            public void failed(okhttp3.Call call, IOException e) {
                // Network errors only show a toast; the view and the like count stay unchanged, so
                // the user can tap again.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void postConfirmPraise(final View view, final PostModel postModel, final int position, final boolean
            bottomPraise) {
        // Mirrors postCancelPraise against the add endpoint; insertPraise records the like locally
        // only after the server accepts it.
        String url = "http://commentapi.example/api/agree/add";
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(7));//	点赞类型
        params.put("content_id", String.valueOf(postModel.getId()));//	点赞内容ID
        OkhttpHelper.getInstance().requestPostFormData(url, params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(okhttp3.Call call, final String response) {
                // insertPraise runs its parsing and view changes on the UI thread.
                insertPraise(view, postModel, position, response, bottomPraise);
            }

            @Override
            public void failed(okhttp3.Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The currentPage parameter shadows the field. Inside the callbacks the bare name is the page
     * that was requested, while MoreHotPostActivity.this.currentPage is the shared counter.
     */
    private void requestHotPost(String comic_id, final int currentPage) {
        String url = null;
        if ("漫画底层页".equals(requestType)) {
            url = "http://commentapi.example/api/post/chapterPostHotList";
        } else if ("漫画详情页".equals(requestType)) {
            url = "http://commentapi.example/api/post/postHotList";
        }
        // With no known request type there is nothing to load, but both swipe indicators still
        // have to be cleared or the spinner stays visible.
        if (url == null) {
            swipeToLoadLayout.setLoadingMore(false);
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        Map<String, String> formData = new HashMap<>();
        formData.put("comic_id", comic_id);
        formData.put("page", String.valueOf(currentPage));
        OkhttpHelper.getInstance().requestPostFormData(url, formData, new OkhttpHelper.PostCallback() {
            @Override
            public void success(okhttp3.Call call, String response) {
                if (currentPage == 1) {
                    // A refresh can succeed while the field still holds a later page, for example
                    // 3. Setting it to 1 here makes updateHotPost treat the reply as a first page
                    // and clear the old list.
                    MoreHotPostActivity.this.currentPage = 1;
                }
                updateHotPost(response);
            }

            @Override
            public void failed(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The requested page decides the toast: page 1 means a refresh failed, and
                        // any later page means loading more failed.
                        if (currentPage == 1) {
                            Toast.makeText(getActivity(), "刷新失败,稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        // Rolls back the page counter that onLoadMore advanced before the
                        // request, so a retry asks for the same page again; a failed refresh
                        // keeps the pages shown, or starts over when none are.
                        if (currentPage > 1) {
                            MoreHotPostActivity.this.currentPage--;
                        } else if (hotList.isEmpty()) {
                            MoreHotPostActivity.this.currentPage = 0;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same parse and mark steps as updateHotPost, but it fills normalList and re-sorts it by time
     * after each page is added.
     */
    private void updateCommonPost(String response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                BaseModel<List<PostModel>> baseModel;
                try {
                    baseModel = new Gson().fromJson(response, new
                            TypeToken<BaseModel<List<PostModel>>>() {
                            }.getType());
                } catch (JsonParseException e) {
                    baseModel = null;
                }
                if (baseModel == null) {
                    // No parsable reply, or a reply with no posts, moves the page counter back so
                    // the next load-more asks for the same page again.
                    currentPage--;
                    Toast.makeText(getActivity(), "没有更多帖子", Toast.LENGTH_SHORT).show();
                } else if (baseModel.getCode() != 1) {
                    Toast.makeText(getActivity(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    currentPage--;
                } else if (baseModel.getData() == null || baseModel.getData().size() == 0) {
                    Toast.makeText(getActivity(), "没有更多帖子", Toast.LENGTH_SHORT).show();
                    currentPage--;
                } else {
                    List<PostModel> postModels = baseModel.getData();
                    //查询点赞
                    long uid = 0l;
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao()
                            .loadAll();
                    // With no stored login the uid stays 0, so only praise rows saved under uid 0
                    // mark posts as liked.
                    if (loginModels != null && loginModels.size() > 0) {
                        uid = loginModels.get(0).getUid();
                    }
                    String whereClause = "WHERE UID=?";
                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao()
                            .queryRaw(whereClause, String.valueOf(uid));
                    for (PostModel postModel : postModels) {
                        for (PraiseModel praiseModel : praiseModels) {
                            // A post counts as liked when a stored row matches both its post id
                            // and its comic id. The inner break stops at the first match, so each
                            // post is compared against at most all rows once.
                            if (praiseModel.getCommendId() == postModel.getId() && praiseModel
                                    .getContentId() == postModel.getComic_id()) {
                                postModel.setPraise(1);
                                break;
                            }
                        }
                    }
                    // The page counter is read here on the UI thread, after the network callback
                    // has already updated it.
                    if (currentPage <= 1) {
                        normalList.clear();
                        postAdapter.notifyDataSetChanged();
                    }
                    normalList.addAll(postModels);
                    // The whole accumulated list is re-sorted, so posts from a later page can move
                    // above earlier ones if they are newer.
                    sortCommonPost(normalList);
                    postAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateHotPost(String response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both indicators are cleared first, so every outcome below, including parse
                // failure, ends the refresh or load-more animation.
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                BaseModel<List<PostModel>> baseModel;
                try {
                    baseModel = new Gson().fromJson(response, new
                            TypeToken<BaseModel<List<PostModel>>>() {
                            }.getType());
                } catch (JsonParseException e) {
                    baseModel = null;
                }
                if (baseModel == null) {
                    // Rolls back the increment from onLoadMore. For example, if page 4 comes back
                    // empty, the field returns to 3 and the next pull asks for page 4 again. A
                    // failed refresh can take the field to 0, so the next load-more requests page
                    // 1.
                    currentPage--;
                    Toast.makeText(getActivity(), "没有更多帖子", Toast.LENGTH_SHORT).show();
                } else if (baseModel.getCode() != 1) {
                    Toast.makeText(getActivity(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    currentPage--;
                } else if (baseModel.getData() == null || baseModel.getData().size() == 0) {
                    Toast.makeText(getActivity(), "没有更多帖子", Toast.LENGTH_SHORT).show();
                    currentPage--;
                } else {
                    List<PostModel> postModels = baseModel.getData();
                    //查询点赞
                    long uid = 0l;
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao()
                            .loadAll();
                    if (loginModels != null && loginModels.size() > 0) {
                        // The first stored login row supplies the uid; the same lookup is repeated
                        // in removePraise and insertPraise.
                        uid = loginModels.get(0).getUid();
                    }
                    String whereClause = "WHERE UID=?";
                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao()
                            .queryRaw(whereClause, String.valueOf(uid));
                    // Liked state comes from the local praise table, not from the server reply, so
                    // likes made on this device show even if the server omits them.
                    for (PostModel postModel : postModels) {
                        for (PraiseModel praiseModel : praiseModels) {
                            if (praiseModel.getCommendId() == postModel.getId() && praiseModel
                                    .getContentId() == postModel.getComic_id()) {
                                postModel.setPraise(1);
                                break;
                            }
                        }
                    }
                    // The first page replaces the hot list; later pages are appended to it.
                    if (currentPage <= 1) {
                        hotList.clear();
                        postAdapter.notifyDataSetChanged();
                    }
                    hotList.addAll(postModels);
                    postAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Handles a cancel-like reply on the UI thread. After code 1 it lowers the count, swaps the
     * icon and redraws the text, then deletes the matching local praise row.
     */
    private void removePraise(final View view, final PostModel postModel, final int position,
                              String
            response,
                              final boolean bottomPraise) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The operation dialog is dismissed before parsing, whatever the outcome.
                cancelOprationDialogFragment();
                // The reply is parsed as a raw BaseModel; only its code is read here, so the
                // declared generic type is never used for data.
                BaseModel<List<PostModel>> baseModel = new Gson().fromJson(response, new
                        TypeToken<BaseModel>() {
                        }.getType());
                if (baseModel == null) {
                    Toast.makeText(getActivity(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                } else if (baseModel.getCode() != 1) {
                    Toast.makeText(getActivity(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (!bottomPraise) {
                        postModel.setPraise(0);
                        // The count is changed locally instead of refetched. For example, 1000
                        // likes become 999 and the text changes from "1.0k" to "999".
                        postModel.setLike_amount(postModel.getLike_amount() - 1);
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds
                                (getResources().getDrawable(R.drawable.chat_praise_cancel), null, null,
                                        null);
                        ((TextView) view).setText(numToString(postModel.getLike_amount()));
                    }
                    long uid = 0l;
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao()
                            .loadAll();
                    if (loginModels != null && loginModels.size() > 0) {
                        uid = loginModels.get(0).getUid();
                    }
                    // The row is matched on user, post id and the activity's comic_id, which are
                    // the same three values insertPraise stores.
                    String whereClause = "WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?";
                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao()
                            .queryRaw(whereClause, String.valueOf(uid), String.valueOf(postModel.getId()),
                                    String.valueOf(comic_id));
                    // Only the first matching row is deleted; if no row exists, the server-side
                    // cancel still stands and nothing local changes.
                    if (praiseModels != null && praiseModels.size() > 0) {
                        CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(praiseModels.get(0)
                                .getId());
                    }
                }
            }
        });
    }

    /**
     * Handles an add-like reply on the UI thread. After code 1 it raises the count, sets the liked
     * icon and stores a local praise row that updateHotPost later reads.
     */
    private void insertPraise(final View view, final PostModel postModel, final int position, String
            response, final boolean bottomPraise) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseModel<List<PostModel>> baseModel = new Gson().fromJson(response, new
                        TypeToken<BaseModel>() {
                        }.getType());
                if (baseModel == null) {
                    Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                } else if (baseModel.getCode() != 1) {
                    Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (!bottomPraise) {
                        postModel.setPraise(1);
                        // Raising 9999 likes to 10000 changes the text from "10.0k" to "1.0w".
                        postModel.setLike_amount(postModel.getLike_amount() + 1);
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds
                                (getResources().getDrawable(R.drawable.chat_praise), null, null,
                                        null);
                        ((TextView) view).setText(numToString(postModel.getLike_amount()));
                    }
                    // The uid comes from the first stored login, or 0 when none is stored,
                    // matching the lookup in updateHotPost.
                    long uid = 0l;
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao()
                            .loadAll();
                    if (loginModels != null && loginModels.size() > 0) {
                        uid = loginModels.get(0).getUid();
                    }
                    PraiseModel praiseModel = new PraiseModel();
                    praiseModel.setUid(uid);
                    praiseModel.setCommendId(postModel.getId());
                    // comic_id should hold a decimal number here; for null or non-numeric text
                    // no local row is stored.
                    try {
                        praiseModel.setContentId((long) Long.valueOf(comic_id));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The row is stored only after the view has been updated, so a failed number
                    // conversion above still leaves the on-screen like in place.
                    CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
                }
            }
        });
    }

    /**
     * Maps an adapter position to a section. Positions from the header count up to header plus hot
     * count belong to hotList, and positions from header plus hot plus middle count onward belong
     * to normalList. Header and middle positions are ignored.
     */
    private void deletePost(PostModel postModel, int position) {
        // For example, with 1 header and 3 hot posts, positions 1 to 3 are hot, so position 2
        // removes from hotList.
        if (position >= postAdapter.getHeaderCount() && position < postAdapter.getHeaderCount() +
                postAdapter.getHotCount()) {
            hotList.remove(postModel);
            postAdapter.notifyItemRangeRemoved(position, 1);
            // Rebinding every item from the removed position to the end keeps the positions that
            // later rows report accurate after the shift.
            postAdapter.notifyItemRangeChanged(position, postAdapter.getItemCount() - position);
        } else if (position >= postAdapter.getHeaderCount() + postAdapter.getHotCount() +
                postAdapter.getMiddlerCount()) {
            normalList.remove(postModel);
            postAdapter.notifyItemRangeRemoved(position, 1);
            postAdapter.notifyItemRangeChanged(position, postAdapter.getItemCount() - position);
        }
    }

    /**
     * Links onPostClick's startActivityForResult to the check in onActivityResult; both must use
     * the same value.
     */
    private final int DELETE_POST_REQUEST_CODE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2 from the detail screen is handled as a deleted post; data must then carry the
        // "data" bundle, or getBundleExtra is called on null.
        if (requestCode == DELETE_POST_REQUEST_CODE && resultCode == 2) {
            Bundle bundle = data.getBundleExtra("data");
            PostModel postModel = bundle.getParcelable("post_model");
            // This is the position onPostClick sent. If the list changed while the detail screen
            // was open, it may no longer point at the same row.
            int position = bundle.getInt("position");
            deletePost(postModel, position);
        }
    }
}
