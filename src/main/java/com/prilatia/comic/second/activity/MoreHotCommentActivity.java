/*
 * Shows a paged list of hot comments for one content item and lets a logged-in user reply to,
 * delete, praise and unpraise them. initData reads the content id and type from the intent and
 * calls requestComment; its callback feeds updateLoadedComment, which marks praised comments,
 * sorts them and fills hotList, a list CommentAdapter holds by reference. Clicks on adapter rows
 * open CommentDialog or FunctionDialog, whose callbacks reach the post* methods; their replies are
 * handled on the UI thread by insertComment, removeComment, insertPraise or removePraise. Praise
 * state is also kept in a local PraiseModel table, and comments posted here collect in addList,
 * which is returned as the result when Back is pressed.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.adapter.CommentAdapter;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.CommentBaseModel;
import com.prilatia.comic.second.model.CommentModel;
import com.prilatia.comic.second.model.PostCommentBean;
import com.prilatia.comic.second.model.PostCommentResultBean;
import com.prilatia.comic.second.model.PraiseModel;
import com.prilatia.comic.second.view.CommentDialog;
import com.prilatia.comic.second.view.FunctionDialog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MoreHotCommentActivity extends StepActivity implements OnLoadMoreListener, OnRefreshListener, CommentAdapter.OnCommentItemClickListener, CommentDialog.OnCommentSendListener,
        FunctionDialog.OnCommentConductListener {
    /**
     * Reply modes passed to CommentDialog and FunctionDialog and switched on in postAddComment and
     * insertComment: a new top-level comment, a reply to the tapped comment itself, or a reply
     * placed under the tapped comment's parent.
     */
    private final int COMMENT = 0;
    private final int REPLY_OWN = 1;
    private final int REPLY_OTHERS = 2;

    /**
     * Passed by reference to CommentAdapter in findViews, so changing this list and then calling a
     * notify method updates the hot section on screen.
     */
    private List<CommentModel> hotList = new ArrayList<>();
    private List<CommentModel> normalList = new ArrayList<>();
    private View activity_more_hot_comment_toolbar;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private CommentAdapter commentAdapter;
    /**
     * One-based page index sent as page_index. It goes up before each load-more and back down on
     * any failure or empty page, so the next load-more asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Read from the "requestType" intent extra. Matched against two literals to pick the post,
     * news or article endpoints and the praise type code, and forwarded to CommentDetailActivity
     * as "type".
     */
    private String requestType;
    /**
     * Comments posted from this screen, newest first. The list is only handed back to the caller
     * as the "data" extra in onKeyDown.
     */
    private List<CommentModel> addList = new ArrayList<>();
    private CommentDialog commentDialog;
    private FunctionDialog functionDialog;

    private final int TYPE_PRAISE = 0;//点赞
    private final int TYPE_COMMENT = 1;//评论

    /**
     * Content id from the "id" intent extra, or 0 when the extra is missing. It is sent as
     * content_id with every request and written into local praise records.
     */
    private int id;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_more_hot_comment);
    }

    @Override
    public void free() {

    }

    @Override
    protected void findViews() {
        // The title is set on the toolbar's own title view. The toolbar is then given to the
        // immersion bar, so the status-bar padding applies to this view.
        activity_more_hot_comment_toolbar = findViewById(R.id.activity_more_hot_comment_toolbar);
        ((AlwaysMarqueeTextView)activity_more_hot_comment_toolbar.findViewById(R.id.title)).setText("热门评论");
        mImmersionBar.titleBar(activity_more_hot_comment_toolbar).init();
        hideBack();
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // The adapter gets the two lists themselves, not copies. Every later add, remove or sort
        // on hotList must be followed by a notify call for the rows to redraw.
        commentAdapter = new CommentAdapter(this, hotList, normalList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(commentAdapter);
        // setListener dereferences both dialogs, so it must run after this call has created them.
        initDialog();
    }

    private void initDialog() {
        // The null checks mean repeated calls reuse the existing dialogs instead of building new
        // ones, which would drop their listeners.
        if(commentDialog == null){
            commentDialog = new CommentDialog(this, R.style.ReplyDialog);
        }
        if(functionDialog == null){
            functionDialog = new FunctionDialog(this,R.style.ReplyDialog);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initDataOnSuccess(String json) {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void initData() {
        // Both extras are read before the first request because requestComment builds its URL from
        // requestType.
        if (getIntent() != null) {
              requestType = getIntent().getStringExtra("requestType");
              id = getIntent().getIntExtra("id", 0);
        }
        // Resets to the first page so that updateLoadedComment replaces hotList rather than
        // appending to it.
        currentPage = 1;
        requestComment(id, currentPage);
    }

    @Override
    protected void setListener() {
        commentDialog.setOnCommentSendListener(this);
        functionDialog.setOnCommentConductListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentAdapter.setOnCommentItemClickListener(this);
    }

    /**
     * Sorts in place, most likes first, with ties broken by created_at, newest first. For example,
     * likes 5 and 3 put the 5 first, and two comments with 3 likes created at 200 and 100 are
     * ordered 200 then 100.
     */
    private void sortHotComment(List<CommentModel> list){
        Collections.sort(list, new Comparator<CommentModel>() {
            @Override
            public int compare(CommentModel o1, CommentModel o2) {
                // Returning 1 when o2 has more likes places o1 after o2, which gives the
                // descending order.
                if(o2.getLike_amount() > o1.getLike_amount()) return 1;
                else if(o1.getLike_amount() == o2.getLike_amount()) {
                    if(o2.getCreated_at() > o1.getCreated_at()) return 1;
                    else if(o1.getCreated_at() == o2.getCreated_at()) return 0;
                    else return -1;
                }else return -1;
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Advanced before the request because updateLoadedComment uses currentPage to decide
        // between appending and replacing. Every failure path then decrements it.
        currentPage = currentPage + 1;
        requestComment(id, currentPage);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes updateLoadedComment clear hotList and fill it again from the response.
        currentPage = 1;
        requestComment(id, currentPage);
    }

    @Override
    public void replyComment(View v, CommentModel model, int replyType, int position) {
        // The reply mode and adapter position chosen by the adapter are passed through unchanged.
        // They come back through onCommentSend and end up in postAddComment.
        commentDialog.show(model,replyType,position);
    }

    @Override
    public void deleteComment(View v, CommentModel model, int position) {
        // Deletion has its own login check in postDeletedComment, so no check is done here.
        postDeletedComment(model, position);
    }

    @Override
    public void onCommentSend(CommentModel model, int replyType,String content, int position) {
        postAddComment(model, replyType, content, position);
    }

    @Override
    public void onConfirmPraise(View v, CommentModel model, int position) {
        // Passing false makes insertPraise update the tapped view directly.
        postConfirmPraise(v, model, position,false);
    }

    @Override
    public void onCancelPraise(View v, CommentModel model, int position) {
        postCancelPraise(v, model, position,false);
    }

    @Override
    public void onOwnCommentClick(View v, CommentModel model, int position) {
        // Login is judged only by whether any LoginModel row exists, and the first row is taken as
        // the current user in every method here.
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if(loginModels != null && loginModels.size() > 0){
            // REPLY_OWN makes postAddComment use this comment's own id as the parent of the reply.
            commentDialog.show(model,REPLY_OWN,position);
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onOtherCommentClick(View v, CommentModel model, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if(loginModels != null && loginModels.size() > 0){
            // REPLY_OTHERS makes postAddComment reuse this comment's parent id, so the reply joins
            // the same thread rather than nesting deeper.
            commentDialog.show(model,REPLY_OTHERS,position);
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onOwnCommentLongClick(View v, CommentModel model, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if(loginModels != null && loginModels.size() > 0 ){
            if (functionDialog != null) {
                // The last argument tells the dialog whether the logged-in user wrote this
                // comment, by comparing user_id with the first LoginModel's uid.
                functionDialog.show(model, REPLY_OWN, position, (model.getUser_id() == loginModels.get(0).getUid()));
            }
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onOtherCommentLongClick(View v, CommentModel model, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if(loginModels != null && loginModels.size() > 0){
            if (functionDialog != null) {
                // Same ownership flag as for own-comment long clicks, sent with the REPLY_OTHERS
                // mode.
                functionDialog.show(model, REPLY_OTHERS, position, (model.getUser_id() == loginModels.get(0).getUid()));
            }
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onLookChatClick(View v,long parentId,long commentId) {
        Intent intent = new Intent(this,CommentDetailActivity.class);
        // The int id is widened to long because CommentDetailActivity reads content_id as a long
        // extra.
        intent.putExtra("content_id",(long) id);
        intent.putExtra("parent_id",parentId);
        intent.putExtra("comment_id",commentId);
        intent.putExtra("type",requestType);
        startActivity(intent);
    }

    @Override
    public void onLookReplyClick(View v,long parentId, long commentId) {
        // Starts the same detail screen with the same extras as onLookChatClick, so both links
        // lead to the same view.
        Intent intent = new Intent(this,CommentDetailActivity.class);
        intent.putExtra("content_id",(long) id);
        intent.putExtra("parent_id",parentId);
        intent.putExtra("comment_id",commentId);
        intent.putExtra("type",requestType);
        startActivity(intent);
    }

    /**
     * The parameter id shadows the field, and every caller passes the field. Only content_id and
     * page_index are sent as query parameters.
     */
    private void requestComment(int id, int pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("content_id", String.valueOf(id));
        map.put("page_index", String.valueOf(pageIndex));
        // The URL is chosen by requestType: the post endpoint for the first literal, the news
        // endpoint for the second, and the article endpoint for any other value.
        String url = requestType.equals("帖子详情") ? "http://api.board.example/api/comment/post/hotcomment" :
                requestType.equals("新闻") ? "http://api.board.example/api/comment/news/hotcomment" : "http://api.board.example/api/comment/article/hotcomment";
        OkhttpHelper.getInstance().requestGetBySync(url,
                map, new OkhttpHelper.GetCallback() {
                    @Override
                    public void success(Call call, String result) {
                        // updateLoadedComment moves its work onto the UI thread itself, so the raw
                        // response is passed on directly.
                        updateLoadedComment(result);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // At this point currentPage still holds the page that failed. A
                                // value of 1 means the pull-to-refresh failed, and any other value
                                // means a load-more failed, which sets the toast text.
                                if (currentPage == 1) {
                                    Toast.makeText(MoreHotCommentActivity.this, "刷新失败,稍后再试", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MoreHotCommentActivity.this, "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
                                }
                                // Both indicators are stopped because this one callback serves
                                // both refresh and load-more.
                                swipeToLoadLayout.setLoadingMore(false);
                                swipeToLoadLayout.setRefreshing(false);
                                // Undoes the increment from onLoadMore. After a failed refresh the
                                // value drops to 0, so the next load-more asks for page 1 again.
                                currentPage--;
                            }
                        });
                    }
                });
    }

    /**
     * Runs every step on the UI thread because it changes views and hotList, which the adapter
     * reads while drawing.
     */
    private void updateLoadedComment(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinners are stopped before parsing so that every early return below still
                // leaves the layout idle.
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                BaseModel<CommentBaseModel> model;
                try {
                    // A malformed body throws JsonParseException. That is caught and treated like
                    // a null result, so bad JSON takes the same "no more comments" path as an
                    // empty body.
                    model = new Gson().fromJson(result, new TypeToken<BaseModel<CommentBaseModel>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    model = null;
                }
                if (model == null) {
                    currentPage--;
                    Toast.makeText(MoreHotCommentActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only code 1 counts as success. Any other code shows the server's msg and rolls
                // the page back.
                if (model.getCode() == 1) {
                    if (model.getData() != null) {
                        // An empty or missing hot_comment list ends pagination for now: the page
                        // is rolled back so the next load-more tries the same page again.
                        if(model.getData().getHot_comment() == null || model.getData().getHot_comment().size() == 0){
                            Toast.makeText(MoreHotCommentActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                            currentPage--;
                            return;
                        }
                        List<CommentModel> hotComment = model.getData().getHot_comment();
                        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                        // Stays 0 when no one is logged in, so the query below only finds praise
                        // records stored with uid 0.
                        long uid = 0;
                        if(loginModels != null && loginModels.size() > 0){
                            uid = loginModels.get(0).getUid();
                        }
                        // Loads every locally stored praise for this user. It is used to set each
                        // comment's praise flag, since the response itself does not tell whether
                        // this user has praised a comment.
                        List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=?",String.valueOf(uid));
                        // A value of 1 or less means a refresh, or a load-more after a failed
                        // refresh. Both replace the list instead of appending to it.
                        if (currentPage <= 1) {
                            if(hotComment != null && hotComment.size() > 0){
                                for(CommentModel comment : hotComment){
                                    for(PraiseModel praiseModel : praiseModels){
                                        // A comment counts as praised only when both the comment
                                        // id and the content id match. The loop stops at the first
                                        // match, so duplicate records do no harm.
                                        if(praiseModel.getCommendId() == comment.getComment_id() && praiseModel.getContentId() == comment.getContent_id() ){
                                            comment.setPraise(1);
                                            break;
                                        }
                                    }
                                }
                                sortHotComment(hotComment);
                                // The list is cleared and refreshed before the new data is added,
                                // so the adapter never briefly shows the old rows mixed with the
                                // new ones.
                                hotList.clear();
                                commentAdapter.notifyDataSetChanged();
                                hotList.addAll(hotComment);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }else {
                            if(hotComment != null && hotComment.size() > 0){
                                for(CommentModel comment : hotComment){
                                    for(PraiseModel praiseModel : praiseModels){
                                        if(praiseModel.getCommendId() == comment.getComment_id() && praiseModel.getContentId() == comment.getContent_id() ){
                                            comment.setPraise(1);
                                            break;
                                        }
                                    }
                                }
                                // The new page is appended and then the whole list is sorted
                                // again, so the order holds across pages. For example, a 9-like
                                // comment on page 2 moves above a 4-like comment from page 1.
                                hotList.addAll(hotComment);
                                commentAdapter.notifyDataSetChanged();
                                sortHotComment(hotList);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        Toast.makeText(MoreHotCommentActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                        currentPage--;
                    }

                } else {
                    Toast.makeText(MoreHotCommentActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    currentPage--;
                }
            }
        });
    }

    private void postConfirmPraise(final View v, final CommentModel commentModel, final int position,final boolean isBottomPraise) {
        showOprationDialog("正在提交点赞...");
        // The type code is picked from requestType the same way as the URLs, and the server gets
        // it along with comment_id.
        int type = requestType.equals("帖子详情") ? 8 :requestType.equals("新闻") ? 6 : 4;
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("comment_id", String.valueOf(commentModel.getComment_id()));
        OkhttpHelper.getInstance().requestPostFormData("http://api.board.example/api/agree/comment/add", map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                // Runs off the request callback; insertPraise switches to the UI thread before
                // touching the view or the database.
                insertPraise(v, commentModel, position, result,isBottomPraise);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog opened at the start of postConfirmPraise has to be
                        // closed here too, or it would stay on screen after a network failure.
                        cancelOprationDialog();
                        Toast.makeText(MoreHotCommentActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    private void postCancelPraise(final View v, final CommentModel commentModel, final int position, final boolean isBottomPraise) {
        // Uses the same type code as postConfirmPraise. Unlike that method, no progress dialog is
        // shown, so removePraise and this failure path have none to close.
        int type = requestType.equals("帖子详情") ? 8 :requestType.equals("新闻") ? 6 : 4;
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("comment_id", String.valueOf(commentModel.getComment_id()));
        OkhttpHelper.getInstance().requestPostFormData("http://api.board.example/api/agree/comment/cancel", map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                removePraise(v, commentModel, position, result,isBottomPraise);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoreHotCommentActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    private void postDeletedComment(final CommentModel commentModel, final int position){
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if(loginModels != null && loginModels.size() > 0){
            showOprationDialog("正在删除评论...");
            Map<String, String> map = new HashMap<>();
            // Deletion is authorised with the first stored user's uid and remember_token. The
            // content id comes from the field and the comment id from the tapped model.
            map.put("uid", String.valueOf(loginModels.get(0).getUid()));
            map.put("remember_token", String.valueOf(loginModels.get(0).getRemember_token()));
            map.put("content_id", String.valueOf(id));
            map.put("comment_id", String.valueOf(commentModel.getComment_id()));
            String url = requestType.equals("帖子详情") ? "https://api.board.example/api/comment/post/delete" :
                    requestType.equals("新闻") ? "https://api.board.example/api/comment/news/delete" : "https://api.board.example/api/comment/article/delete";
            OkhttpHelper.getInstance().requestPostFormData(url, map, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, String result) {
                    // removeComment needs the adapter position to tell which section, hot or
                    // normal, held the deleted row.
                    removeComment(commentModel, position, result);
                }

                @Override
                public void failed(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialog();
                            Toast.makeText(MoreHotCommentActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        }else{
            // With no stored login, opens the login screen instead of sending the request, the
            // same as the click handlers do.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void postAddComment(final CommentModel commentModel, final int commentType,final String comment, final int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if(loginModels != null && loginModels.size() > 0){
            showOprationDialog("正在发送评论...");
            // The request body is a JSON object holding a list with a single CommentBean, plus the
            // user's uid and remember_token.
            PostCommentBean postCommentBean = new PostCommentBean();
            List<PostCommentBean.CommentBean> list = new ArrayList<>();
            PostCommentBean.CommentBean comment_model = new PostCommentBean.CommentBean();
            comment_model.setContent(comment);
            // Sets parent_id: 0 for a new comment, the tapped comment's id for REPLY_OWN, and the
            // tapped comment's parent id for REPLY_OTHERS. Each falls back to 0 when no model was
            // given.
            switch (commentType){
                case COMMENT :
                    comment_model.setParent_id(0);
                    break;
                case REPLY_OWN :
                    comment_model.setParent_id(commentModel != null ?  commentModel.getComment_id() : 0);
                    break;
                case REPLY_OTHERS :
                    comment_model.setParent_id(commentModel != null ?  commentModel.getParent_id() : 0);
                    break;
            }
            comment_model.setContent_id(id);
            list.add(comment_model);
            postCommentBean.setComment(list);
            // This re-reads the LoginModel table. It relies on the row found by the check above
            // still being first.
            postCommentBean.setRemember_token(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getRemember_token());
            postCommentBean.setUid(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid());
            String json = new Gson().toJson(postCommentBean);
            String url = requestType.equals("帖子详情") ? "https://api.board.example/api/comment/post/reply" :
                    requestType.equals("新闻") ? "https://api.board.example/api/comment/news/reply" : "https://api.board.example/api/comment/article/reply";
            OkhttpHelper.getInstance().requestPostJson(url, json, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, String result) {
                    // The original model, reply mode and position are passed on so that
                    // insertComment can build a local copy of the new comment and update the row
                    // it replied to.
                    insertComment(commentModel,commentType,comment, position, result);
                }

                @Override
                public void failed(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialog();
                            Toast.makeText(MoreHotCommentActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * The adapter positions count header rows, then hot rows, then middle rows, then normal rows.
     * A position in neither the hot range nor the normal range changes nothing, though the success
     * toast still shows.
     */
    private void removeComment(final CommentModel commentModel, final int position, final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                BaseModel<PostCommentResultBean> model = new Gson().fromJson(result, new TypeToken<BaseModel>() {
                }.getType());
                if (model == null) {
                    Toast.makeText(MoreHotCommentActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (model.getCode() == 1) {
                    Toast.makeText(MoreHotCommentActivity.this, "删除评论成功", Toast.LENGTH_SHORT).show();
                    // Hot rows sit at positions from headerCount up to, but not including,
                    // headerCount + hotCount. For example, with 1 header and 3 hot comments,
                    // positions 1 to 3 are hot rows.
                    if(position >= commentAdapter.getHeaderCount() && position < commentAdapter.getHeaderCount()+commentAdapter.getHotCount()){
                        hotList.remove(commentModel);
                        commentAdapter.notifyItemRangeRemoved(position, 1);
                        // Rebinds every row from the removed position to the end so that rows
                        // below it see their new positions.
                        commentAdapter.notifyItemRangeChanged(position, commentAdapter.getItemCount() - position);
                    }else if(position >= commentAdapter.getHeaderCount() + commentAdapter.getHotCount() + commentAdapter.getMiddlerCount()){
                        normalList.remove(commentModel);
                        commentAdapter.notifyItemRangeRemoved(position, 1);
                        commentAdapter.notifyItemRangeChanged(position, commentAdapter.getItemCount() - position);
                    }
                } else {
                    Toast.makeText(MoreHotCommentActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void insertComment(final CommentModel commentModel,final int commentType, final String comment, final int position, final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                BaseModel<PostCommentResultBean> model = new Gson().fromJson(result, new TypeToken<BaseModel<PostCommentResultBean>>() {
                }.getType());
                if (model == null) {
                    Toast.makeText(MoreHotCommentActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (model.getCode() == 1) {
                    Toast.makeText(MoreHotCommentActivity.this, "发表评论成功", Toast.LENGTH_SHORT).show();
                    CommentModel commentModelInsert = new CommentModel();
                    switch (commentType){
                        case COMMENT :
                            commentModelInsert.setParent_id(0);
                            commentModelInsert.setReply_comment(null);
                            commentModelInsert.setReply_name(null);
                            commentModelInsert.setType(0);
                            break;
                        case REPLY_OWN :
                            // When the reply targets a top-level comment (parent_id 0), that
                            // comment's type is set to 2 and its row redrawn before the new reply
                            // is built from it.
                            if(commentModel.getParent_id() == 0){
                                commentModel.setType(2);
                                commentAdapter.notifyItemChanged(position);
                            }
                            commentModelInsert.setParent_id(commentModel.getComment_id());
                            commentModelInsert.setReply_comment(commentModel.getContent());
                            commentModelInsert.setReply_name(commentModel.getUser_name());
                            // A reply to a top-level comment gets type 0 and a reply to a nested
                            // comment gets type 1. The case for COMMENT also uses 0.
                            commentModelInsert.setType(commentModel.getParent_id() == 0 ? 0 : 1);
                            break;
                        case REPLY_OTHERS :
                            commentModelInsert.setParent_id(commentModel.getParent_id());
                            commentModelInsert.setReply_comment(commentModel.getReply_comment());
                            commentModelInsert.setReply_name(commentModel.getReply_name());
                            commentModelInsert.setType(1);
                            break;
                    }
                    // The id assigned by the server comes from insert_id in the response data, so
                    // a later delete or praise on this copy uses the real id.
                    commentModelInsert.setComment_id(model.getData().getInsert_id());
                    commentModelInsert.setContent(comment);
                    commentModelInsert.setContent_id(id);
                    commentModelInsert.setUser_id(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid());
                    // Timestamps are in whole seconds, the same unit that sortHotComment compares.
                    commentModelInsert.setCreated_at(System.currentTimeMillis() / 1000);
                    commentModelInsert.setUpdated_at(System.currentTimeMillis() / 1000);
                    commentModelInsert.setUser_del(2);
                    commentModelInsert.setVerify_status(2);
                    commentModelInsert.setReject_reason(null);
                    commentModelInsert.setNum(0);
                    commentModelInsert.setAvatar(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getAvatar());
                    commentModelInsert.setUser_name(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getName());
                    commentModelInsert.setLike_amount(0);
                    commentModelInsert.setPraise(0);
                    commentModelInsert.setDisplay(0);
                    // The new comment is only added to addList, not to hotList. It reaches the
                    // calling screen through onKeyDown and does not appear in this list.
                    addList.add(0,commentModelInsert);
                } else {
                    Toast.makeText(MoreHotCommentActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The position parameter is not read here. The tapped view is updated in place rather than
     * through the adapter.
     */
    private void insertPraise(final View view, final CommentModel commentModel, final int position, final String result,final boolean isBottomPraise) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                BaseModel<PostCommentResultBean> model = new Gson().fromJson(result, new TypeToken<BaseModel>() {
                }.getType());
                if (model == null) {
                    Toast.makeText(MoreHotCommentActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (model.getCode() == 1) {
                    // Both callers in this class pass false, so the tapped view is always redrawn
                    // with the praised icon and the new count.
                    if(!isBottomPraise){
                        //普通点赞操作
                        commentModel.setPraise(1);
                        // The model is changed as well as the view, so that when the row is
                        // rebound it shows the same count.
                        commentModel.setLike_amount(commentModel.getLike_amount() + 1);
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                        ((TextView)view).setText(numToString(commentModel.getLike_amount(), 0));
                    }
                    // Falls back to uid 0 when no login row exists, matching the uid used by
                    // updateLoadedComment's query.
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0;
                    if(loginModels != null && loginModels.size() > 0){
                        uid = loginModels.get(0).getUid();
                    }
                    PraiseModel praiseModel = new PraiseModel();
                    praiseModel.setUid(uid);
                    praiseModel.setCommendId(commentModel.getComment_id());
                    praiseModel.setContentId((long)id);
                    // The stored record lets later loads mark this comment as praised when its
                    // comment id and content id match.
                    CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
                } else {
                    Toast.makeText(MoreHotCommentActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This mirrors insertPraise, but it has no progress dialog to close because postCancelPraise
     * opened none.
     */
    private void removePraise(final View view, final CommentModel model, final int position, final String result,final boolean isBottomPraise) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseModel<PostCommentResultBean> remove = new Gson().fromJson(result, new TypeToken<BaseModel>() {
                }.getType());
                if (remove == null) {
                    Toast.makeText(MoreHotCommentActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (remove.getCode() == 1) {
                    if(!isBottomPraise){
                        //普通取消点赞操作
                        model.setPraise(0);
                        // The count is lowered by one in step with the server. For example, 1200
                        // likes become 1199, and numToString shows that as 1.2k.
                        model.setLike_amount(model.getLike_amount() - 1);
                        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                        ((TextView)view).setText(numToString(model.getLike_amount(), 0));
                    }
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0;
                    if(loginModels != null && loginModels.size() > 0){
                        uid = loginModels.get(0).getUid();
                    }
                    // Only the first matching record is deleted. Lookup is by user, comment id and
                    // content id, the same keys insertPraise writes.
                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?" ,String.valueOf(uid), String.valueOf(model.getComment_id()), String.valueOf(id));
                    if(praiseModels != null && praiseModels.size() > 0){
                        CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(praiseModels.get(0).getId());
                    }
                } else {
                    Toast.makeText(MoreHotCommentActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The result is set before super handles Back, so when the activity finishes the caller
       // gets RESULT_OK with addList under "data".
       if(keyCode == KeyEvent.KEYCODE_BACK){
           Intent intent = new Intent();
           intent.putParcelableArrayListExtra("data",(ArrayList)addList);
           setResult(RESULT_OK,intent);
       }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Formats a like count: 10000 or more as tens of thousands with a "w" suffix, 1000 or more as
     * thousands with a "k" suffix, and anything else as the plain number. Zero and negative values
     * come out as "0". The digit parameter does not change the output.
     */
    private String numToString(long num, int digit) {
        String s;
        if (num >= 10000) {
            // The ".0" pattern keeps one decimal and rounds half-even. For example, 12345 becomes
            // 1.2345, which shows as "1.2w", and 10000 shows as "1.0w".
            s = new DecimalFormat(".0").format(1.0f * num / 10000) + "w";
        } else if (num >= 1000) {
            // For example, 1500 becomes 1.5, which shows as "1.5k", and 9999 rounds to "10.0k"
            // because it is still below the 10000 threshold.
            s = new DecimalFormat(".0").format(1.0f * num / 1000) + "k";

        } else {
            if (num > 0) {
                s = String.valueOf(num);
            } else {
                s ="0";
            }
        }
        return s;
    }
}
