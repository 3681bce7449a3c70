/*
 * Shows the discussion posts for one comic in a pull-to-refresh list with two sections: up to five
 * hot posts ordered by likes, and a paged list of latest posts ordered newest first. An inflated
 * divider row sits between the sections and links to the full hot list. A refresh requests page 1
 * of both lists, and a load-more requests only the next page of latest posts. Each OkHttp reply is
 * parsed with Gson on the UI thread into the shared hotList and commonList that PostAdapter
 * renders. Likes are sent to the server and, once it answers with code 1, mirrored in a local
 * PraiseModel table keyed by user, post and comic; that table is also used to mark fetched posts
 * as liked. Publishing and opening a post go through activities started for a result, whose
 * replies either add a new post to the top of the latest list or remove a deleted one.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.prilatia.comic.loginpage.activity.LoginActivity;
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
 * 帖子
 */

public class ChapterPostActivity extends StepActivity implements OnLoadMoreListener,OnRefreshListener, PostAdapter.OnPostItemClickListener {


    private View activity_cartoon_details_toolbar;
    private TextView activity_chapter_post_bottom_tv;
    /**
     * Comic whose posts are listed, read from the "comic_id" extra. It is sent with every list
     * request, every new post and the more-hot-posts link, and is parsed as an integer when a
     * published post is added locally.
     */
    private String comic_id;
    private TextView chat_middler_item_layout_tv;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    /**
     * Hot section data, passed to PostAdapter at construction. It is replaced whole on each
     * successful hot reply, and every change is followed by an adapter notify call.
     */
    private List<PostModel> hotList = new ArrayList<>();
    /**
     * Latest section data, also passed to PostAdapter. It is cleared only when a page 1 reply with
     * posts arrives; other pages are appended and the whole list is re-sorted.
     */
    private List<PostModel> commonList = new ArrayList<>();
    private PostAdapter postAdapter;
    /**
     * Divider row between the two sections. It is inflated once and handed to the adapter when a
     * non-empty hot reply arrives, and its text view opens MoreHotPostActivity.
     */
    private View middler;
    /**
     * Last requested page of the latest list. It is raised before a load-more and lowered again
     * when that request fails or brings nothing, so the same page is asked for next time.
     */
    private int currentPage = 1;
    private final int DELETE_POST_REQUEST_CODE = 1001;
    private final int PUBLISH_DISCUSS_REQUEST_CODE = 1002;
    /**
     * Cap on hot posts shown. A longer server list is cut to its first five entries before
     * sorting.
     */
    private final int HOT_POST_COUNT = 5;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_chapter_post);
    }

    @Override
    protected void findViews() {
        activity_cartoon_details_toolbar = findViewById(R.id.activity_chapter_post_toolbar);
        ((AlwaysMarqueeTextView) activity_cartoon_details_toolbar.findViewById(R.id.title)).setText("讨论");
        ImageView imageView = (ImageView) activity_cartoon_details_toolbar.findViewById(R.id.navigation_bar_back_iv);
        mImmersionBar.titleBar(activity_cartoon_details_toolbar).init();
        hideBack();
        activity_chapter_post_bottom_tv = (TextView) findViewById(R.id.activity_chapter_post_bottom_tv);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Inflated with the list as parent so it gets proper layout params, but not attached; the
        // adapter places it once hot posts load.
        middler = LayoutInflater.from(this).inflate(R.layout.chat_middler_item_layout, recyclerView, false);
        chat_middler_item_layout_tv = (TextView) middler.findViewById(R.id.chat_middler_item_layout_tv);

        postAdapter = new PostAdapter(this,hotList,commonList);
        postAdapter.setOnPostItemClickListener(this);
        recyclerView.setAdapter(postAdapter);



    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            comic_id = getIntent().getStringExtra("comic_id");
        }
        // Loads the first page of both sections, so findViews must already have built the adapter
        // and the refresh layout.
        onRefresh();
    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        activity_chapter_post_bottom_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored login record counts as being logged in. Without one the user is sent to
                // LoginActivity and nothing is published.
                List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                if(list != null && list.size() > 0){
                    Intent intent = new Intent(ChapterPostActivity.this,PublishDiscussActivity.class);
                    intent.putExtra(PublishDiscussActivity.PUBLISH_DISCUSS_POST_TYPE_ID,Integer.MAX_VALUE);
                    intent.putExtra(PublishDiscussActivity.PUBLISH_DISCUSS_COMIC_ID,comic_id);
                    // Started for a result so onActivityResult can add the published post to the
                    // list without reloading it.
                    startActivityForResult(intent,PUBLISH_DISCUSS_REQUEST_CODE);
                }else {
                    Intent intent = new Intent(ChapterPostActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        chat_middler_item_layout_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the full hot list for the same comic, passing comic_id and a fixed
                // requestType label.
                Intent intent = new Intent(ChapterPostActivity.this, MoreHotPostActivity.class);
                intent.putExtra("comic_id", comic_id);
                intent.putExtra("requestType", "漫画底层页");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Pre-increments, so from page 1 the next request is for page 2. Only latest posts page;
        // hot posts are fetched on refresh alone.
        requestCommonPost(comic_id,++currentPage);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // The hot request reads currentPage only in its failure toast, where it picks the refresh
        // message or the load-more message.
        requestHotPost(comic_id ,currentPage);
        // Both requests share one page counter, and each resets it to 1 before it is sent. Only
        // the latest list pages, so only its failures and empty replies decrement it.
        currentPage = 1;
        requestCommonPost(comic_id,currentPage);
    }

    @Override
    protected void initDataOnSuccess(String message) {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    /**
     * Compacts a like count for display. For example, 12345 gives 12345 / 10000 = 1.2345, which
     * formats with one decimal as 1.2w, and 1500 gives 1.5k. Counts from 1 to 999 print as they
     * are, and zero or negative counts print 0.
     */
    private String numToString(long likeAmount) {
        if (likeAmount >= 10000) {
            return new DecimalFormat(".0").format(likeAmount * (1f) / 10000) + "w";
        } else if (likeAmount >= 1000) {
            return new DecimalFormat(".0").format(likeAmount * (1f) / 1000) + "k";
        } else if (likeAmount > 0) {
            return String.valueOf(likeAmount);
        } else {
            return "0";
        }

    }

    @Override
    public void onImageClick(View view, PostModel item, int adapterPosition, int clickPosition) {
        // Wraps each image path in an AlbumFile because PreviewActivity takes an album list;
        // clickPosition picks the image it opens on.
        List<AlbumFile> albumFileList = new ArrayList<>();
        for(String path : item.getImages()){
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(path);
            albumFileList.add(albumFile);
        }

        Intent previewIntent = new Intent(getActivity(), PreviewActivity.class);
        previewIntent.putExtra(AlbumActivity.PICTURE_SELECTED_LIST,(ArrayList<AlbumFile>) albumFileList);
        previewIntent.putExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX,clickPosition);
        startActivity(previewIntent);
    }

    @Override
    public void onCancelPraise(View view, PostModel item, int adapterPosition) {
        // false marks a like button inside a list row, so removePraise and insertPraise also
        // update that row's count and icon.
        postCancelPraise(view,item,adapterPosition,false);
    }

    @Override
    public void onConfirmPraise(View view, PostModel item, int adapterPosition) {
        postConfirmPraise(view,item,adapterPosition,false);
    }

    @Override
    public void onPostClick(View view, PostModel item, int adapterPosition) {
        // The model and its adapter position travel in one Bundle under "data", and
        // onActivityResult reads the same keys back to find the row to remove.
        Intent intent = new Intent(this,PostDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("post_model",item);
        bundle.putInt("position",adapterPosition);
        intent.putExtra("data",bundle);
        startActivityForResult(intent,DELETE_POST_REQUEST_CODE);
    }


    /**
     * Orders hot posts by like count, highest first, and breaks ties by creation time, newest
     * first. Posts equal on both keys keep their input order because Collections.sort is stable.
     * For example, 3 likes at t10, 5 likes at t2 and 3 likes at t20 become 5/t2, 3/t20, 3/t10.
     */
    private void sortHotPost(List<PostModel> hotList) {
        Collections.sort(hotList,new Comparator<PostModel>(){
            @Override
            public int compare(PostModel o1, PostModel o2) {
                if( o2.getLike_amount() > o1.getLike_amount() ){
                    return 1;
                }else if (o1.getLike_amount() == o2.getLike_amount() ){
                    if(o2.getCreated_at() > o1.getCreated_at()){
                        return 1;
                    }else if (o1.getCreated_at() == o2.getCreated_at()){
                        return 0;
                    }else{
                        return -1;
                    }
                }else{
                    return -1;
                }
            }
        });
    }

    /**
     * Orders the latest list by creation time, newest first. It runs after every append, so
     * separately loaded pages merge into one order.
     */
    private void sortCommonPost(List<PostModel> list) {
        Collections.sort(list,new Comparator<PostModel>(){
            @Override
            public int compare(PostModel o1, PostModel o2) {
                if( o2.getCreated_at() > o1.getCreated_at() ){
                    return 1;
                }else if (o1.getCreated_at() == o2.getCreated_at()){
                    return 0;
                }else{
                    return -1;
                }
            }
        });

    }

    /**
     * Asks the server to withdraw a like on one post, sending type 7 and the post id as form
     * fields. Unlike postConfirmPraise it shows no progress dialog. The row and the local record
     * change only in removePraise, after a reply arrives.
     */
    private void postCancelPraise(final View view,final PostModel postModel, final int position, final boolean bottomPraise){
        Map<String,String> map = new HashMap<>();
        map.put("type",String.valueOf(7));
        map.put("content_id",String.valueOf(postModel.getId()));
        OkhttpHelper.getInstance().requestPostFormData("http://commentapi.example/api/agree/cancel", map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                removePraise(view,postModel,position,result,bottomPraise);

            }

            @Override
            public void failed(Call call, IOException exception) {
                // Callbacks post to the UI thread before showing a toast or touching views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),"取消点赞失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void postConfirmPraise(final View view,final PostModel postModel, final int position, final boolean bottomPraise){
        // The dialog opened here is closed on both outcomes: in the failure callback and at the
        // start of insertPraise.
        showOprationDialogFragment("正在提交点赞...");
        Map<String,String> map = new HashMap<>();
        map.put("type",String.valueOf(7));
        map.put("content_id",String.valueOf(postModel.getId()));
        OkhttpHelper.getInstance().requestPostFormData("http://commentapi.example/api/agree/add", map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                insertPraise(view,postModel,position,result,bottomPraise);
            }

            @Override
            public void failed(Call call, IOException exception) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialogFragment();
                        Toast.makeText(getActivity(),"点赞失败",Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }


    /**
     * Fetches hot posts for the comic. Only onRefresh calls it, so page is always 1. Unlike the
     * latest-list failure, a failure here leaves currentPage unchanged.
     */
    private void requestHotPost(String comicId, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("comic_id", comicId);
        map.put("page", String.valueOf(page));
        OkhttpHelper.getInstance().requestPostFormData("http://commentapi.example/api/post/chapterPostHotList", map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                updateHotPost(result);
            }

            @Override
            public void failed(Call call, IOException exception) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage == 1) {
                            Toast.makeText(getActivity(), "刷新失败,稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });

            }
        });
    }


    /**
     * Fetches one page of latest posts. Replies go to updateCommonPost; a failure stops both
     * spinners and undoes the page increment.
     */
    private void requestCommonPost(String comicId, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("comic_id", comicId);
        map.put("page", String.valueOf(page));
        OkhttpHelper.getInstance().requestPostFormData("http://commentapi.example/api/post/chapterPostLatestList", map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                updateCommonPost(result);
            }

            @Override
            public void failed(Call call, IOException exception) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage == 1) {
                            Toast.makeText(getActivity(), "刷新失败,稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        // Undoes onLoadMore's increment so a retry asks for the same page. After a
                        // failed refresh this drops currentPage from 1 to 0, and the next
                        // load-more raises it back to 1 and asks for page 1.
                        --currentPage;
                    }
                });

            }
        });
    }

    private void updateCommonPost(final String result) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both spinners stop whatever the outcome, since this handler serves both refresh
                // and load-more.
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                Gson gson = new Gson();
                BaseModel<List<PostModel>> baseModel;
                try {
                    // A body that isn't valid JSON for this shape is handled like an empty reply.
                    baseModel = gson.fromJson(result, new TypeToken<BaseModel<List<PostModel>>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    baseModel = null;
                }
                // Each early return lowers currentPage. For example, a load-more for page 3 that
                // comes back empty resets it to 2.
                if (baseModel == null) {
                    --currentPage;
                    Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (baseModel.getCode() != 1) {
                    Toast.makeText(getActivity(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    --currentPage;
                    return;
                }
                if (baseModel.getData() == null || baseModel.getData().size() == 0) {
                    Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                    --currentPage;
                    return;
                }

                List<PostModel> data = baseModel.getData();

                //获取用户信息
                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                // With no stored login the user id stays 0, and the like lookup below uses that
                // id.
                long UID = 0;
                if(loginModels.size() > 0){
                    UID = loginModels.get(0).getUid();
                }
                // Local likes of this user, matched against each fetched post to restore the liked
                // state the rows show.
                List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=?",String.valueOf(UID));

                for(PostModel postModel : data){

                    for(PraiseModel pm : praiseModels){
                        // A post counts as liked when a record holds both its post id and its
                        // comic id, the same pair insertPraise stores.
                        if( pm.getCommendId() == postModel.getId() && pm.getContentId() == postModel.getComic_id() ){
                            postModel.setPraise(1);
                            break;
                        }
                    }

                }

                // A page 1 reply replaces the list, so a refresh drops older pages; later pages
                // append. An empty page 1 has already returned above and leaves the old rows in
                // place.
                if (currentPage <= 1) {
                    commonList.clear();
                    postAdapter.notifyDataSetChanged();
                }
                commonList.addAll(data);
                // Re-sorting the whole list after each append keeps all loaded pages in one
                // newest-first order.
                sortCommonPost(commonList);
                postAdapter.notifyDataSetChanged();
            }
        });

    }

    private void updateHotPost(final String result) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                Gson gson = new Gson();
                BaseModel<List<PostModel>> baseModel;
                try {
                    baseModel = gson.fromJson(result, new TypeToken<BaseModel<List<PostModel>>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    baseModel = null;
                }
                // None of these early returns touch currentPage, which only the latest list uses
                // for paging.
                if (baseModel == null) {
                    Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (baseModel.getCode() != 1) {
                    Toast.makeText(getActivity(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (baseModel.getData() == null || baseModel.getData().size() == 0) {
                    Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The divider is handed to the adapter only on a non-empty hot reply.
                postAdapter.addMiddler(middler);
                List<PostModel> postModels = new ArrayList<PostModel>();
                // Keeps the server's first five entries before sorting. With 8 posts returned,
                // items 0 to 4 are kept and then reordered by likes.
                if(baseModel.getData().size() >= HOT_POST_COUNT) {
                    postModels.addAll(baseModel.getData().subList(0, HOT_POST_COUNT));
                }else{
                    postModels.addAll(baseModel.getData());
                }


                sortHotPost(postModels);

                //获取用户信息
                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                long UID = 0;
                if(loginModels.size() > 0){
                    UID = loginModels.get(0).getUid();
                }
                List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw(
                        "WHERE UID=?",String.valueOf(UID));

                for(PostModel postModel : postModels){

                    for(PraiseModel pm : praiseModels){
                        if( pm.getCommendId() == postModel.getId() && pm.getContentId() == postModel.getComic_id() ){
                            postModel.setPraise(1);
                            break;
                        }
                    }

                }


                // The hot list is replaced whole on every successful reply, never appended to.
                hotList.clear();
                postAdapter.notifyDataSetChanged();
                hotList.addAll(postModels);
                postAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Handles the server's reply to a like withdrawal, where only code 1 counts as success. On
     * success it updates the row's model and button when the press came from a list row, then
     * deletes the matching local like record so a later reload no longer marks the post liked.
     */
    private void removePraise(final  View view,final  PostModel postModel, final int position, final String result, final boolean bottomPraise){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                BaseModel baseModel = gson.fromJson(result, new TypeToken<BaseModel>() {}.getType());
                if (baseModel == null) {
                    Toast.makeText(getActivity(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(baseModel.getCode() != 1){
                    Toast.makeText(getActivity(), "取消点赞失败", Toast.LENGTH_SHORT).show();
                    return ;
                }

                if(!bottomPraise){
                    postModel.setPraise(0 );
                    // The label is recomputed through numToString. For example, 1000 likes drop to
                    // 999 and the label changes from 1.0k to 999.
                    postModel.setLike_amount(postModel.getLike_amount() - 1);
                    ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise_cancel),null,null,null);
                    ((TextView)view).setText(numToString(postModel.getLike_amount()));
                }

                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                long UID = 0;
                if(loginModels != null && loginModels.size() > 0){
                    UID = loginModels.get(0).getUid();
                }

                // Looks up by user id, post id and comic id, the three fields insertPraise writes;
                // only the first match is deleted.
                List<PraiseModel> list = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?",
                        String.valueOf(UID), String.valueOf(postModel.getId()), String.valueOf(postModel.getComic_id()));
                if(list != null && list.size() > 0 ){
                    CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(list.get(0).getId());

                }
            }
        });
    }

    /**
     * Counterpart of removePraise for adding a like. On code 1 it shows a success toast, raises
     * the count, swaps the icon when the press came from a list row, and stores a PraiseModel
     * record.
     */
    private void insertPraise(final  View view,final  PostModel postModel, final int position, final String result, final boolean bottomPraise) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing the dialog before any check means every return path closes it.
                cancelOprationDialogFragment();
                Gson gson = new Gson();
                BaseModel baseModel = gson.fromJson(result, new TypeToken<BaseModel>() {}.getType());
                if (baseModel == null) {
                    Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (baseModel.getCode() != 1) {
                    Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(getActivity(),"点赞成功",Toast.LENGTH_SHORT).show();
                if(!bottomPraise){
                    postModel.setPraise(1);
                    postModel.setLike_amount(postModel.getLike_amount() + 1);
                    ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise),null,null,null);
                    ((TextView)view).setText(numToString(postModel.getLike_amount()));
                }

                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                long UID = 0;
                if(loginModels != null && loginModels.size() > 0 ){
                    UID = loginModels.get(0).getUid();
                }

                // The record's user, post and comic ids are the keys the list updates and
                // removePraise use to find it again.
                PraiseModel praiseModel = new PraiseModel();
                praiseModel.setUid(UID);
                praiseModel.setCommendId(postModel.getId());
                praiseModel.setContentId((long)postModel.getComic_id());
                CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
            }
        });
    }

    /**
     * Puts a post at the top of the latest section. Its adapter position equals the number of rows
     * before that section: with 1 header, 5 hot posts and 1 divider it lands at position 7. The
     * range-changed call then rebinds every later row, since each shifted down by one.
     */
    public void insertNewModel(PostModel postModel){
        int pos = postAdapter.getHeaderCount() + postAdapter.getHotCount() + postAdapter.getMiddlerCount();
        // Index 0 is used without re-sorting; the next updateCommonPost reply re-sorts the whole
        // list.
        commonList.add(0,postModel);
        postAdapter.notifyItemRangeInserted(pos, 1);
        postAdapter.notifyItemRangeChanged(pos, postAdapter.getItemCount() - pos);
    }

    /**
     * Removes a row by its adapter position. Hot rows run from the header count up to just before
     * header plus hot count, and latest rows start at header plus hot plus divider count. A
     * position on the header or the divider changes nothing. For example, 1 header, 5 hot posts
     * and 1 divider put hot rows at 1 to 5 and latest rows from 7 on.
     */
    public void deletePost(PostModel item, int adapterPosition) {

        if(adapterPosition >= postAdapter.getHeaderCount() && adapterPosition < postAdapter.getHeaderCount()
                + postAdapter.getHotCount() ){
            hotList.remove(item);
            postAdapter.notifyItemRangeRemoved(adapterPosition,1);
            // The range holds the fixed middle view; a payload rebinds its holder in place instead of
            // creating a second holder for the same view.
            postAdapter.notifyItemRangeChanged(adapterPosition,postAdapter.getItemCount() - adapterPosition,"position");
        }else if (adapterPosition >= postAdapter.getHeaderCount() + postAdapter.getHotCount() + postAdapter.getMiddlerCount()){
            commonList.remove(item);
            postAdapter.notifyItemRangeRemoved(adapterPosition,1);
            // Rebinds the rows after the removed one so their positions shift down by one.
            postAdapter.notifyItemRangeChanged(adapterPosition,postAdapter.getItemCount() - adapterPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PUBLISH_DISCUSS_REQUEST_CODE){
            if(resultCode == RESULT_OK){

                String title = data.getStringExtra("title");
                String content = data.getStringExtra("content");
                String distinctName = data.getStringExtra("distinct_name");
                int distinctIndex = data.getIntExtra("distinct_index",0);
                // id falls back to 0 when the extra is absent.
                long id = data.getLongExtra("id",0);
                List<AlbumFile> list = data.getParcelableArrayListExtra("albums");

                // Builds the post locally from the publish result so it appears without a reload.
                // The author fields come from the first stored login record.
                PostModel newPost = new PostModel();
                newPost.setId(id);
                newPost.setComic_id(Integer.valueOf(comic_id));
                newPost.setUid(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid()); //该贴子发布用户
                newPost.setTitle(title); //帖子标题
                newPost.setLike_amount(0); //点赞数量
                // created_at is set in seconds since the epoch from the device clock.
                newPost.setCreated_at(System.currentTimeMillis() / 1000);
                newPost.setDeleted(0);
                newPost.setContent(content);
                newPost.setBoard_id(0);
                newPost.setBoard(null);
                newPost.setComment_number(0); //该贴评论数
                newPost.setUser_id(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid());
                newPost.setName(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getName());
                newPost.setAvatar(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getAvatar());
                List<String> imgs = new ArrayList<>();
                // Local album paths become the post's image list, which onImageClick later
                // previews.
                for(AlbumFile album : list){  //帖子图片
                    imgs.add(album.getPath());
                }
                newPost.setImages(imgs);
                newPost.setAssociated_comic(null); //关联的漫画
                newPost.setRed(0); //是否红人
                newPost.setTop(0); //是否置顶
                // A fresh post starts unliked, with zero likes and zero comments.
                newPost.setPraise(0);

                insertNewModel(newPost);
            }
        }else if(requestCode == DELETE_POST_REQUEST_CODE){
            // PostDetailActivity returns 2 when the post was deleted.
            if(resultCode == 2){
                // Reads back the bundle that onPostClick sent, so position is the adapter position
                // the row had when it was opened.
                Bundle bundle = data.getBundleExtra("data");
                PostModel postModel = bundle.getParcelable("post_model");
                int position = bundle.getInt("position");
                deletePost(postModel,position);
            }
        }
    }
}
