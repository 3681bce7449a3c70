/*
 * Shows a comic's discussion board as one scrolling list: a header spacer, up to five hot posts, a
 * divider view, then paged latest posts. OkhttpHelper form posts fetch the data, and their
 * callbacks pass the raw JSON to update methods. Those methods switch to the UI thread, parse it
 * with Gson into BaseModel, and mark posts the logged-in user already praised by checking the
 * local PraiseModel table. They then change hotList or commonList, which PostAdapter holds by
 * reference, and notify the adapter. Praise clicks post to the service and, on success, change the
 * post's like count and icon and add or remove the local praise row. A post's adapter position
 * goes to the detail screen and comes back in its result, where updatePost or deletePost use it to
 * find the row.
 */
package com.prilatia.comic.second.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own refresh, load-more and post-row listener, so swipe gestures and row clicks from
 * SwipeToLoadLayout and PostAdapter all arrive at methods of this class.
 */
public class DiscussFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener, PostAdapter.OnPostItemClickListener {
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private PostAdapter postAdapter;
    private LayoutInflater inflater;
    private View middler;//divider view shown between hot posts and latest posts
    private TextView chat_middler_item_layout_tv;
    private RecyclerViewScollListener recyclerViewScollListener;
    private LinearLayout fragment_discuss_layout_null_ll;//shown when there are no posts
    private View rootview;
    /**
     * The same list instance is handed to PostAdapter in findViews, so it is only ever cleared and
     * refilled in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<PostModel> hotList = new ArrayList<>();
    /**
     * Latest posts gathered across every loaded page; shared by reference with PostAdapter like
     * hotList and re-sorted newest first after each page is appended.
     */
    private List<PostModel> commonList = new ArrayList<>();
    /**
     * Page of latest posts. The hot request reads the same field.
     */
    private int currentPage = 1;
    /**
     * Cap on hot rows: a hot response of 8 posts shows only its first 5.
     */
    private final int HOT_POST_COUNT = 5;
    private final int MORE_HOT_POST_REQUEST_CODE = 1000;
    /**
     * Request code for PostDetailActivity; onActivityResult ignores results that carry any other
     * code.
     */
    private final int LOOK_POST_REQUEST_CODE = 1001;
    /**
     * Sent as the comic_id form field of both list requests; stays "0" unless initData finds a
     * "comic_id" argument.
     */
    private String comic_id = "0";

    private final int PRAISE = 0;
    private final int COMMENT = 1;

    /**
     * Result codes read from PostDetailActivity: 1 copies praise and comment changes in through
     * updatePost, 2 removes the row through deletePost.
     */
    private final int RESULT_UPDATE_POST = 1;
    private final int RESULT_DELETE_POST = 2;

    public DiscussFragment() {

    }

    /**
     * Forwards scroll events of the post list to the given listener.
     */
    public void setRecyclerViewScollListener(RecyclerViewScollListener recyclerViewScollListener) {
        this.recyclerViewScollListener = recyclerViewScollListener;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because findViews later inflates the divider row with it, and
        // rootview is what findViews searches, so createContent has to run before findViews.
        this.inflater = inflater;
        rootview = inflater.inflate(R.layout.fragment_discuss_layout, container, false);
        return rootview;
    }

    @Override
    protected void findViews() {
        // swipe_target is the RecyclerView that SwipeToLoadLayout drives with its refresh and
        // load-more gestures.
        recyclerView = (RecyclerView) rootview.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A blank 10dp-tall view added as the adapter header to space the first row; it counts in
        // getHeaderCount, which every position calculation below subtracts first.
        View footerView = new View(getContext());
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dip2px(getContext(), 10)));
        swipeToLoadLayout = (SwipeToLoadLayout) rootview.findViewById(R.id.swipeToLoadLayout);
        // Inflated with the RecyclerView as parent only for layout params and not attached; it
        // enters the adapter through addMiddler once a hot response has posts.
        middler = inflater.inflate(R.layout.chat_middler_item_layout, recyclerView, false);
        chat_middler_item_layout_tv = (TextView) middler.findViewById(R.id.chat_middler_item_layout_tv);
        fragment_discuss_layout_null_ll = (LinearLayout) rootview.findViewById(R.id.fragment_discuss_layout_null_ll);
        // The adapter reads hotList and commonList directly, so it must be notified after any
        // change to either list.
        postAdapter = new PostAdapter(getContext(), hotList, commonList);
        postAdapter.addHeader(footerView);
        postAdapter.setOnPostItemClickListener(this);
        recyclerView.setAdapter(postAdapter);
    }


    public int dip2px(Context context, float dipValue) {
        // Multiplies by screen density and adds 0.5 before the int cast to round to nearest: 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    @Override
    protected void initData() {
        // With no arguments comic_id keeps its default, and both requests are made for that value.
        if (getArguments() != null) {
            comic_id = getArguments().getString("comic_id");
        }
        currentPage = 1;
        // The hot and latest requests go out together and finish in any order; each callback
        // changes only its own list.
        requestHotPost(comic_id, currentPage);
        currentPage = 1;
        requestCommonPost(comic_id, currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Relays each scroll delta to the outside listener; the null check covers the case where
        // setRecyclerViewScollListener was never called.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerViewScollListener != null) {
                    recyclerViewScollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        chat_middler_item_layout_tv.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                           }
                                                       }
        );
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request; requestCommonPost's failure path and
        // updateCommonPost's error and empty paths subtract one again, so the next pull asks for
        // the same page.
        currentPage += 1;
        requestCommonPost(comic_id, currentPage);
    }

    @Override
    public void onRefresh() {
        // Same steps as initData: reload hot posts and the first latest page, which
        // updateCommonPost takes as a replacement because currentPage is 1.
        currentPage = 1;
        requestHotPost(comic_id, currentPage);
        currentPage = 1;
        requestCommonPost(comic_id, currentPage);
    }

    /**
     * Formats a count, abbreviating thousands as "k" and ten-thousands as "w".
     */
    private String numToString(long num, int i) {
        // DecimalFormat(".0") keeps one fraction digit: 12345 gives "1.2w", 1500 gives "1.5k",
        // 9999 gives 9.999 rounded to "10.0k", 999 gives "999", and zero or negative counts give
        // "0".
        if (num >= 10000) {
            DecimalFormat df = new DecimalFormat(".0");
            return df.format(num * 1.0F / 10000) + "w";
        } else if (num >= 1000) {
            DecimalFormat df = new DecimalFormat(".0");
            return df.format(num * 1.0F / 1000) + "k";
        } else if (num > 0) {
            return String.valueOf(num);
        } else {
            return "0";
        }

    }


    @Override
    public void onImageClick(View view, PostModel postModel, int postPosition, int imagePosition) {
        List<AlbumFile> files = new ArrayList<>();
        // Wraps each image path of the post in an AlbumFile so PreviewActivity can open the whole
        // set at the tapped imagePosition.
        for (String item : postModel.getImages()) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(item);
            files.add(albumFile);
        }
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        // The cast works because files was created as an ArrayList just above.
        intent.putExtra(AlbumActivity.PICTURE_SELECTED_LIST, (ArrayList<AlbumFile>) files);
        intent.putExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX, imagePosition);
        startActivity(intent);
    }

    @Override
    public void onCancelPraise(View v, PostModel postModel, int postPosition) {
        // Passes isBottomClick false so that on success the tapped view's icon and count are
        // updated too.
        postCancelPraise(v, postModel, postPosition, false);
    }

    @Override
    public void onConfirmPraise(View v, PostModel postModel, int postPosition) {
        postConfirmPraise(v, postModel, postPosition, false);
    }

    @Override
    public void onPostClick(View v, PostModel postModel, int postPosition) {
        // The post and its adapter position go in a nested Bundle under "data"; the detail screen
        // returns the same keys, and onActivityResult uses the position to find the row again.
        Intent intent = new Intent(getActivity(), PostDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("post_model", postModel);
        bundle.putInt("position", postPosition);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, LOOK_POST_REQUEST_CODE);
    }

    /**
     * Sorts hot posts by like count, then by creation time, both descending.
     */
    private void sortHotPost(List<PostModel> list) {
        // Returning 1 when o2 has more likes puts higher counts first; equal counts compare
        // created_at, larger first. Likes/time 3/10, 5/1, 3/20 sort to 5/1, 3/20, 3/10.
        Collections.sort(list, new Comparator<PostModel>() {
            @Override
            public int compare(PostModel o1, PostModel o2) {
                if (o2.getLike_amount() > o1.getLike_amount()) {
                    return 1;
                }
                if (o1.getLike_amount() == o2.getLike_amount()) {
                    if (o2.getCreated_at() > o1.getCreated_at()) {
                        return 1;
                    } else if (o1.getCreated_at() == o2.getCreated_at()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                return -1;
            }
        });
    }

    /**
     * Sorts posts by creation time, newest first.
     */
    private void sortCommonPost(List<PostModel> list) {
        // Equal timestamps compare as 0, and Collections.sort is stable, so such posts keep the
        // order they were added in.
        Collections.sort(list, new Comparator<PostModel>() {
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

    private void postCancelPraise(final View v, final PostModel postModel, final int postPosition, final boolean isBottomClick) {
        // Sends type 7 with the post id; the response goes to removePraise, and a failure only
        // shows a toast, switched to the UI thread first with runOnUiThread.
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(7));
        params.put("content_id", String.valueOf(postModel.getId()));//post_id
        OkhttpHelper.getInstance().requestPostFormData("http://comment-service.example/api/agree/cancel", params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                removePraise(v, postModel, postPosition, result, isBottomClick);
            }

            @Override
            public void failed(Call call, IOException e) {
                // getActivity is null once the fragment is detached, and a late network callback
                // then returns without touching any view.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void postConfirmPraise(final View v, final PostModel postModel, final int postPosition, final boolean isBottomClick) {
        // Same form as the cancel request but to the add path; insertPraise handles the response.
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(7));
        params.put("content_id", String.valueOf(postModel.getId()));//post_id
        OkhttpHelper.getInstance().requestPostFormData("http://comment-service.example/api/agree/add", params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                insertPraise(v, postModel, postPosition, result, isBottomClick);
            }

            @Override
            public void failed(Call call, IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "\u70b9\u8d5e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void requestHotPost(String comic_id, int page) {
        // Sends comic_id and page; both callers pass currentPage right after setting it to 1.
        Map<String, String> params = new HashMap<>();
        params.put("comic_id", comic_id);
        params.put("page", String.valueOf(page));
        OkhttpHelper.getInstance().requestPostFormData("http://comment-service.example/api/post/postHotList", params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                updateHotPost(result);
            }

            @Override
            public void failed(Call call, IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast text depends on whether page 1 or a later page was requested,
                        // and both spinners stop because either gesture may have started this
                        // request.
                        if (currentPage == 1) {
                            Toast.makeText(getActivity(), "\u5237\u65b0\u5931\u8d25,\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "\u52a0\u8f7d\u5931\u8d25,\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    private void requestCommonPost(String comic_id, int page) {
        // Fetches one page of latest posts for the comic; updateCommonPost decides from
        // currentPage whether the page replaces or extends commonList.
        Map<String, String> params = new HashMap<>();
        params.put("comic_id", comic_id);
        params.put("page", String.valueOf(page));
        OkhttpHelper.getInstance().requestPostFormData("http://comment-service.example/api/post/postLatestComicList", params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                updateCommonPost(result);
            }

            @Override
            public void failed(Call call, IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage == 1) {
                            Toast.makeText(getActivity(), "\u5237\u65b0\u5931\u8d25,\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "\u52a0\u8f7d\u5931\u8d25,\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        // Rolls back the page that onLoadMore advanced: a load-more that moved
                        // from 3 to 4 and failed leaves currentPage at 3.
                        currentPage -= 1;
                    }
                });
            }
        });
    }

    private void updateCommonPost(final String result) {
        // The fragment may be detached by the time the response arrives, so nothing is done
        // without an activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both spinners stop before parsing, so every return path below leaves the layout
                // idle.
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                try {
                    Gson gson = new Gson();
                    BaseModel<List<PostModel>> baseModel = gson.fromJson(result, new TypeToken<BaseModel<List<PostModel>>>() {
                    }.getType());
                    // Gson yields null for an empty body. This check and the two after it share
                    // one pattern: on page 1 show the empty-state layout, otherwise hide it and
                    // toast, then roll the page back.
                    if (baseModel == null) {
                        if (currentPage == 1) {
                            fragment_discuss_layout_null_ll.setVisibility(View.VISIBLE);
                        } else {
                            fragment_discuss_layout_null_ll.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "\u6ca1\u6709\u66f4\u591a\u5e16\u5b50", Toast.LENGTH_SHORT).show();
                        }
                        currentPage -= 1;
                        return;
                    }
                    // A code other than 1 counts as failure; on later pages the server's msg is
                    // shown as the toast.
                    if (baseModel.getCode() != 1) {
                        if (currentPage == 1) {
                            fragment_discuss_layout_null_ll.setVisibility(View.VISIBLE);
                        } else {
                            fragment_discuss_layout_null_ll.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        currentPage -= 1;
                        return;
                    }
                    if (baseModel.getData() == null || baseModel.getData().size() == 0) {
                        if (currentPage == 1) {
                            fragment_discuss_layout_null_ll.setVisibility(View.VISIBLE);
                        } else {
                            fragment_discuss_layout_null_ll.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "\u6ca1\u6709\u66f4\u591a\u5e16\u5b50", Toast.LENGTH_SHORT).show();
                        }
                        currentPage -= 1;
                        return;
                    }
                    List<PostModel> postModels = baseModel.getData();
                    // The uid comes from the first stored LoginModel row, or 0 when none exists;
                    // praise rows are then looked up for that uid.
                    List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0L;
                    if (list != null && list.size() > 0) {
                        uid = list.get(0).getUid();
                    }
                    //mark posts the current user has already praised
                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=?", String.valueOf(uid));
                    // A post counts as praised when a stored row matches both its id (commendId)
                    // and its comic id (contentId); the inner loop stops at the first match.
                    for (PostModel item : postModels) {
                        for (PraiseModel praiseModel : praiseModels) {
                            if (praiseModel.getCommendId().longValue() == item.getId() && praiseModel.getContentId().longValue() == item.getComic_id()) {
                                item.setPraise(1);
                                break;
                            }
                        }
                    }
                    //first page replaces the existing list
                    if (currentPage <= 1) {
                        // The adapter is told about the emptied list before the new page is added
                        // and notified again below.
                        commonList.clear();
                        postAdapter.notifyDataSetChanged();
                    }
                    commonList.addAll(postModels);
                    if (commonList.size() == 0) {
                        swipeToLoadLayout.setVisibility(View.GONE);
                    } else {
                        swipeToLoadLayout.setVisibility(View.VISIBLE);
                    }
                    // The whole gathered list is re-sorted, so a newer post from a later page
                    // moves above older posts from earlier pages.
                    sortCommonPost(commonList);
                    postAdapter.notifyDataSetChanged();
                } catch (JsonSyntaxException e) {
                    // Only malformed JSON is caught; the page is rolled back like on the other
                    // failure paths.
                    Log.e("catch", e.getMessage());
                    if (currentPage == 1) {
                        Toast.makeText(getActivity(), "\u5237\u65b0\u5931\u8d25,\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "\u52a0\u8f7d\u5931\u8d25,\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                    }
                    currentPage -= 1;
                }
            }
        });
    }

    private void updateHotPost(final String result) {
        // Unlike the latest list there is no empty-state view and no page rollback: a null, failed
        // or empty response leaves hotList as it was, and only a failure code shows the server's
        // msg.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                try {
                    Gson gson = new Gson();
                    BaseModel<List<PostModel>> baseModel = gson.fromJson(result, new TypeToken<BaseModel<List<PostModel>>>() {
                    }.getType());
                    if (baseModel == null) {
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(getActivity(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getData() == null || baseModel.getData().size() == 0) {
                        return;
                    }
                    if (baseModel.getData().size() > 0) {
                        // The divider separates hot from latest rows; its count enters the
                        // position calculations in insertNewModel, deletePost and updatePost.
                        postAdapter.addMiddler(middler);
                    }
                    //only the first HOT_POST_COUNT hot posts are shown
                    List<PostModel> postModels = new ArrayList<>();
                    // The first HOT_POST_COUNT posts are copied into a new list before sorting, so
                    // the five shown are the first five sent, then reordered by likes.
                    if (baseModel.getData().size() >= HOT_POST_COUNT) {
                        postModels.addAll(baseModel.getData().subList(0, HOT_POST_COUNT));
                    } else {
                        postModels.addAll(baseModel.getData());
                    }
                    sortHotPost(postModels);
                    List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0L;
                    if (list != null && list.size() > 0) {
                        uid = list.get(0).getUid();
                    }
                    //mark posts the current user has already praised
                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=?", String.valueOf(uid));
                    for (PostModel item : postModels) {
                        for (PraiseModel praiseModel : praiseModels) {
                            if (praiseModel.getCommendId().longValue() == item.getId() && praiseModel.getContentId().longValue() == item.getComic_id()) {
                                item.setPraise(1);
                                break;
                            }
                        }
                    }
                    // Hot posts are replaced outright on each response rather than appended like
                    // the latest pages.
                    hotList.clear();
                    postAdapter.notifyDataSetChanged();
                    hotList.addAll(postModels);
                    postAdapter.notifyDataSetChanged();
                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    /**
     * Handles the response of a cancel-praise request.
     *
     * @param v             the praise view that was clicked
     * @param postModel
     * @param postPosition  position of the post in the list
     * @param result
     * @param isBottomClick when true the view is not updated
     */
    private void removePraise(final View v, final PostModel postModel, final int postPosition, final String result, final boolean isBottomClick) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On code 1 the post loses its praise flag and one like, and the TextView shows
                // the cancel icon and the new count; the view must be a TextView for these casts.
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(result, new TypeToken<BaseModel>() {
                    }.getType());
                    if (baseModel == null) {
                        Toast.makeText(getActivity(), "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(getActivity(), "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!isBottomClick) {
                        postModel.setPraise(0);
                        postModel.setLike_amount(postModel.getLike_amount() - 1);
                        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                        ((TextView) v).setText(numToString(postModel.getLike_amount(), 0));
                    }
                    // The local row is removed even when isBottomClick skips the view update, so
                    // the stored praise state always follows a successful server reply.
                    List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0L;
                    if (list != null && list.size() > 0) {
                        uid = list.get(0).getUid();
                    }
                    // Rows match on uid, post id and comic id; only the first match is deleted by
                    // its key.
                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?", String.valueOf(uid), String.valueOf(postModel.getId()), String.valueOf(postModel.getComic_id()));
                    if (praiseModels != null && praiseModels.size() > 0) {
                        CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(praiseModels.get(0).getId());
                    }
                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    /**
     * Handles the response of a praise request.
     *
     * @param v             the praise view that was clicked
     * @param postModel
     * @param postPosition  position of the post in the list
     * @param result
     * @param isBottomClick when true the view is not updated
     */
    private void insertPraise(final View v, final PostModel postModel, final int postPosition, final String result, final boolean isBottomClick) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors removePraise: on code 1 the post gets its praise flag and one more like,
                // and a new local praise row is stored.
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(result, new TypeToken<BaseModel>() {
                    }.getType());
                    if (baseModel == null) {
                        Toast.makeText(getActivity(), "\u70b9\u8d5e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(getActivity(), "\u70b9\u8d5e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!isBottomClick) {
                        postModel.setPraise(1);
                        postModel.setLike_amount(postModel.getLike_amount() + 1);
                        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                        ((TextView) v).setText(numToString(postModel.getLike_amount(), 0));
                    }
                    List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0L;
                    if (list != null && list.size() > 0) {
                        uid = list.get(0).getUid();
                    }
                    PraiseModel praiseModel = new PraiseModel();
                    praiseModel.setUid(uid);
                    praiseModel.setCommendId(postModel.getId());
                    // The int comic id is widened to long for contentId, matching the comparison
                    // the list update loops make with getComic_id.
                    praiseModel.setContentId((long) postModel.getComic_id());
                    CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    /**
     * Inserts a new post at the top of the latest posts.
     *
     * @param postModel
     */
    public void insertNewModel(PostModel postModel) {
        // Latest posts start after the header, hot rows and divider: with 1 header, 5 hot posts
        // and 1 divider, the new post lands at adapter position 7, which is commonList index 0.
        int insertPosition = postAdapter.getHeaderCount() + postAdapter.getHotCount() + postAdapter.getMiddlerCount();
        commonList.add(0, postModel);
        postAdapter.notifyItemRangeInserted(insertPosition, 1);
        // Rebinds every row from the insert point down, since each row below it moved one
        // position.
        postAdapter.notifyItemRangeChanged(insertPosition, postAdapter.getItemCount() - insertPosition);

        // Any post in either list hides the empty-state layout.
        if ((commonList != null && commonList.size() > 0) || (hotList != null && hotList.size() > 0)) {
            fragment_discuss_layout_null_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Removes a post from the list and its local praise record.
     *
     * @param postModel
     */
    public void deletePost(PostModel postModel, int position) {
        // Positions from the header count up to header plus hot count are hot rows, and positions
        // at or past header plus hot plus divider are latest rows; the divider position matches
        // neither branch, and only the praise cleanup runs for it.
        if (position >= postAdapter.getHeaderCount() && position < postAdapter.getHeaderCount() + postAdapter.getHotCount()) {
            // Removes by object rather than by index, and the adapter is notified at the given
            // position.
            hotList.remove(postModel);
            postAdapter.notifyItemRangeRemoved(position, 1);
            postAdapter.notifyItemRangeChanged(position, postAdapter.getItemCount() - position);
        } else if (position >= postAdapter.getHeaderCount() + postAdapter.getHotCount() + postAdapter.getMiddlerCount()) {
            commonList.remove(postModel);
            postAdapter.notifyItemRangeRemoved(position, 1);
            postAdapter.notifyItemRangeChanged(position, postAdapter.getItemCount() - position);
        }
        // The local praise row for the deleted post is removed so it cannot mark a later list
        // entry.
        List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        long uid = 0L;
        if (list != null && list.size() > 0) {
            uid = list.get(0).getUid();
        }
        List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?", String.valueOf(uid), String.valueOf(postModel.getId()), String.valueOf(postModel.getComic_id()));
        if (praiseModels != null && praiseModels.size() > 0) {
            CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(praiseModels.get(0).getId());
        }
        // After one second, on the handler from StepFragment, the empty-state layout is shown if
        // both lists are now empty.
        getDefaultHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((commonList == null || commonList.size() == 0) && (hotList == null || hotList.size() == 0)) {
                    fragment_discuss_layout_null_ll.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    /**
     * Applies praise and comment changes made on the detail page.
     */
    public void updatePost(PostModel postModel, int position) {
        if (position >= postAdapter.getHeaderCount() && position < postAdapter.getHeaderCount() + postAdapter.getHotCount()) {
            // The hot index is position minus the header count: position 3 with one header is
            // hotList index 2.
            hotList.get(position - postAdapter.getHeaderCount()).setPraise(postModel.getPraise());
            hotList.get(position - postAdapter.getHeaderCount()).setLike_amount(postModel.getLike_amount());
            hotList.get(position - postAdapter.getHeaderCount()).setComment_number(postModel.getComment_number());
            postAdapter.notifyItemChanged(position);
        } else if (position >= postAdapter.getHeaderCount() + postAdapter.getHotCount() + postAdapter.getMiddlerCount()) {
            // The latest index also subtracts hot rows and the divider: position 9 with 1 header,
            // 5 hot and 1 divider is commonList index 2.
            commonList.get(position - postAdapter.getHeaderCount() - postAdapter.getHotCount() - postAdapter.getMiddlerCount()).setPraise(postModel.getPraise());
            commonList.get(position - postAdapter.getHeaderCount() - postAdapter.getHotCount() - postAdapter.getMiddlerCount()).setLike_amount(postModel.getLike_amount());
            commonList.get(position - postAdapter.getHeaderCount() - postAdapter.getHotCount() - postAdapter.getMiddlerCount()).setComment_number(postModel.getComment_number());
            postAdapter.notifyItemChanged(position);
        }

        // Same uid lookup as the list loaders: the first stored login row, or 0 without one.
        List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        long uid = 0L;
        if (list != null && list.size() > 0) {
            uid = list.get(0).getUid();
        }
        // Keeps local praise records in step with the detail page. Praise 0 drops the first
        // matching record, and any other value inserts one when none exists yet.
        if (postModel.getPraise() == 0) {
            List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?", String.valueOf(uid), String.valueOf(postModel.getId()), String.valueOf(postModel.getComic_id()));
            if (praiseModels != null && praiseModels.size() > 0) {
                long id = praiseModels.get(0).getId();
                CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(id);
            }
        } else if (CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?", String.valueOf(uid), String.valueOf(postModel.getId()), String.valueOf(postModel.getComic_id())).size() == 0) {
            PraiseModel praiseModel = new PraiseModel();
            praiseModel.setUid(uid);
            praiseModel.setCommendId(postModel.getId());
            praiseModel.setContentId((long) postModel.getComic_id());
            CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for LOOK_POST_REQUEST_CODE are handled; both branches read the Bundle under
        // "data" with the keys onPostClick wrote.
        if (requestCode == LOOK_POST_REQUEST_CODE) {
            if (resultCode == RESULT_DELETE_POST) {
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

    /**
     * These StepFragment hooks do nothing here; loading and messages go through initData, the
     * request methods and their callbacks instead.
     */
    @Override
    public void free() {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initDataOnSuccess(String result) {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }
}
