/*
 * Shows the comment thread of one piece of content (a post, a news item or an article, chosen by
 * the "type" intent extra) in a pull-to-refresh, load-more list with a hot section and a normal
 * section, and lets a logged-in user reply to, delete and like comments. Paging runs through
 * requestComment and then updateLoadedComment, which share currentPage and the two lists the
 * adapter renders. Each network callback moves to the UI thread before touching views. Login state
 * is read each time from the first stored LoginModel, and likes are mirrored in a local
 * PraiseModel table so they can be marked again on reload. On close the caller receives whether
 * any comment or like changed.
 */
package com.prilatia.comic.second.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.publichttp.OkhttpHelper;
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

/**
 * Serves as the listener for the swipe layout, the reply dialog, the long-press function dialog
 * and the adapter's item callbacks, so user actions on the list arrive in the methods below.
 */
public class CommentDetailActivity extends StepActivity implements OnLoadMoreListener, OnRefreshListener, CommentDialog.OnCommentSendListener, CommentAdapter.OnCommentItemClickListener, FunctionDialog.OnCommentConductListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    /**
     * middler is the row holding the sort toggle. The adapter places it between the hot and normal
     * sections once a first page with normal comments has loaded.
     */
    private View toolbar, middler;
    private CommentAdapter commentAdapter;
    private TextView activity_comment_detail_bottom_tv;
    private CommentDialog commentDialog;
    private FunctionDialog functionDialog;

    /**
     * These two flags gate the toolbar slide animations: a slide starts only when no other slide
     * is running and the toolbar is in the opposite state.
     */
    private boolean toolbar_is_visible = true;
    private boolean animation_is_end = true;

    /**
     * Both lists are given to the adapter in findViews. They are only changed in place (clear,
     * addAll, remove, sort), and each change is followed by a notify call.
     */
    private List<CommentModel> hotList = new ArrayList();
    private List<CommentModel> commonList = new ArrayList();

    private long content_id, parent_id, comment_id;// 内容id,父评论id,评论id
    /**
     * Holds the last page requested. onLoadMore advances it before the request, and the failure
     * and empty-result paths step it back, so it ends up naming the last page that actually
     * loaded.
     */
    private int currentPage = 1;

    private String requestType;
    private TextView comment_detail_middler_layout_sort_tv;
    /**
     * Set after any successful delete, reply or like change, and returned to the caller as the
     * "comments_have_conducted" result extra.
     */
    private boolean comments_have_conducted = false;
    /**
     * Reply types shared with CommentDialog and postAddComment. COMMENT starts a top-level
     * comment, while REPLY_OWN and REPLY_OTHERS choose how the parent id is derived.
     */
    private final int COMMENT = 0, REPLY_OWN = 1, REPLY_OTHERS = 2;
    private final int TYPE_PRAISE = 0, TYPE_COMMENT = 1;
    /**
     * true lists normal comments oldest first and false lists them newest first. Only the display
     * order changes; floor numbers stay on each model.
     */
    private boolean positiveOrder = true;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_comment_detail);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Inflated against the list so it gets matching layout params, but not attached. It enters
        // the list through commentAdapter.addMiddler when the first page with normal comments
        // arrives.
        middler = LayoutInflater.from(this).inflate(R.layout.comment_detail_middler_layout, recyclerView, false);
        comment_detail_middler_layout_sort_tv = (TextView) middler.findViewById(R.id.comment_detail_middler_layout_sort_tv);
        toolbar = findViewById(R.id.activity_comment_detail_toolbar);
        mImmersionBar.titleBar(R.id.activity_comment_detail_toolbar).init();
        setTitle("评论详情");
        hideBack();
        commentAdapter = new CommentAdapter(this, hotList, commonList);
        commentAdapter.setOnCommentItemClickListener(this);
        recyclerView.setAdapter(commentAdapter);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        activity_comment_detail_bottom_tv = (TextView) findViewById(R.id.activity_comment_detail_bottom_tv);
        // The dialogs are created once and reused. setListener wires their callbacks, so findViews
        // must run before setListener.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this, R.style.ReplyDialog);
        }
        if (functionDialog == null) {
            functionDialog = new FunctionDialog(this, R.style.ReplyDialog);
        }
    }

    @Override
    protected void initData() {
        // Missing extras fall back to ids of 0 and a null type.
        if (getIntent() != null) {
            content_id = getIntent().getLongExtra("content_id", 0);
            parent_id = getIntent().getLongExtra("parent_id", 0);
            comment_id = getIntent().getLongExtra("comment_id", 0);
            requestType = getIntent().getStringExtra("type");
        }
        // Resets paging to page 1 and loads it. The result arrives asynchronously through
        // updateLoadedComment.
        requestComment(content_id, currentPage = 1, parent_id, comment_id, requestType);

        // Sets the toggle's label and icon to match positiveOrder, which starts as true.
        if (positiveOrder) {
            comment_detail_middler_layout_sort_tv.setText("正序查看");
            comment_detail_middler_layout_sort_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.positive), null);
        } else {
            comment_detail_middler_layout_sort_tv.setText("逆序查看");
            comment_detail_middler_layout_sort_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.reverse), null);
        }
    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        commentDialog.setOnCommentSendListener(this);
        functionDialog.setOnCommentConductListener(this);

        // The bottom bar opens the reply dialog with no target, type 0 (COMMENT) and position 0. A
        // logged-out user is sent to the login screen instead; a user counts as logged in when at
        // least one LoginModel row exists.
        activity_comment_detail_bottom_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                if (loginModels != null && loginModels.size() > 0) {
                    commentDialog.show(null, 0, 0);
                } else {
                    Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        comment_detail_middler_layout_sort_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the order re-sorts only commonList in place, and hot comments keep
                // their server order. Floors assigned on load stay with each comment, so floor 1
                // moves from the top of the list to the bottom.
                positiveOrder = !positiveOrder;
                if (positiveOrder) {
                    sortNormalComment(commonList, positiveOrder);
                    commentAdapter.notifyDataSetChanged();
                    comment_detail_middler_layout_sort_tv.setText("正序查看");
                    comment_detail_middler_layout_sort_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.positive), null);
                } else {
                    sortNormalComment(commonList, positiveOrder);
                    commentAdapter.notifyDataSetChanged();
                    comment_detail_middler_layout_sort_tv.setText("逆序查看");
                    comment_detail_middler_layout_sort_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.reverse), null);
                }
            }
        });

    }

    @Override
    public void replyComment(View view, CommentModel commentModel, int type, int position) {
        commentDialog.show(commentModel, type, position);
    }

    @Override
    public void deleteComment(View view, CommentModel commentModel, int position) {
        postDeletedComment(commentModel, position);
    }

    @Override
    public void onCommentSend(CommentModel targetComment, int type, String comment, int position) {
        postAddComment(targetComment, type, comment, position);
    }

    @Override
    public void onConfirmPraise(View view, CommentModel commentModel, int position) {
        // Passes false for isurtInsertPraise, so the request carries content_id and the tapped
        // view is updated on success.
        postConfirmPraise(view, commentModel, position, false);
    }

    @Override
    public void onCancelPraise(View view, CommentModel commentModel, int position) {
        postCancelPraise(view, commentModel, position, false);
    }

    @Override
    public void onLookChatClick(View view, long articleId, long doublePostId) {

    }

    @Override
    public void onLookReplyClick(View view, long contentId, long commentId) {

    }

    @Override
    public void onOwnCommentClick(View view, CommentModel commentModel, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            commentDialog.show(commentModel, REPLY_OWN, position);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onOtherCommentClick(View view, CommentModel commentModel, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            commentDialog.show(commentModel, REPLY_OTHERS, position);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onOwnCommentLongClick(View view, CommentModel commentBean, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            if (functionDialog != null) {
                functionDialog.show(commentBean, REPLY_OWN, position, commentBean.getUser_id() == loginModels.get(0).getUid());
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onOtherCommentLongClick(View view, CommentModel commentBean, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            if (functionDialog != null) {
                functionDialog.show(commentBean, REPLY_OTHERS, position, commentBean.getUser_id() == loginModels.get(0).getUid());
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onLoadMore() {
        // Pre-increments currentPage, for example from 2 to 3, so the page sent matches the
        // counter. A failure or an empty result in the callbacks steps it back.
        requestComment(content_id, ++currentPage, parent_id, comment_id, requestType);
    }

    @Override
    public void onRefresh() {
        // Requests page 1 without touching currentPage here. The success callback resets it to 1
        // before the response is applied, which makes updateLoadedComment replace the lists rather
        // than append.
        requestComment(content_id, 1, parent_id, comment_id, requestType);
    }

    /**
     * Sorts in place by created_at: ascending when positiveOrder is true, descending otherwise.
     * Equal times compare as 0, and Collections.sort is stable, so ties keep their relative order.
     * Example: times 30, 10, 20 become 10, 20, 30 when true and 30, 20, 10 when false.
     */
    private void sortNormalComment(List<CommentModel> commentNormals, final boolean positiveOrder) {
        Collections.sort(commentNormals, new Comparator<CommentModel>() {
            @Override
            public int compare(CommentModel commentNormal, CommentModel t1) {
                if (t1.getCreated_at() > commentNormal.getCreated_at()) {
                    return positiveOrder ? -1 : 1;
                } else if (commentNormal.getCreated_at() == t1.getCreated_at()) {
                    return 0;
                }
                return !positiveOrder ? -1 : 1;
            }
        });
    }

    private void requestComment(final long content_id, final int page_index, final long parent_id, final long comment_id, String type) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("content_id", String.valueOf(content_id));
        parameter.put("parent_id", String.valueOf(parent_id));
        parameter.put("page_index", String.valueOf(page_index));
        parameter.put("comment_id", String.valueOf(comment_id));
        // The type extra picks the post, news or article detail endpoint. Any type other than the
        // first two goes to the article endpoint.
        String requestNet = type.equals("帖子详情") ? "http://backend.example/api/comment/post/detail" : type.equals("新闻") ? "http://backend.example/api/comment/news/detail" : "http://backend.example/api/comment/article/detail";
        // Both callbacks move to the UI thread before touching views: the failure callback
        // directly, the success callback through updateLoadedComment.
        OkhttpHelper.getInstance().requestGetBySync(requestNet, parameter, new OkhttpHelper.GetCallback() {
            @Override
            public void success(Call call, String response) {
                // A successful refresh forces currentPage back to 1, even if an earlier failed
                // refresh had set it to 0.
                if (page_index <= 1) {
                    currentPage = 1;
                }
                updateLoadedComment(response);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page_index <= 1) {
                            Toast.makeText(CommentDetailActivity.this, "刷新失败,稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CommentDetailActivity.this, "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        // Undoes the load-more increment so the same page is requested next time.
                        // A failed first load with nothing shown sets the counter to 0, so the
                        // next load-more asks for page 1 again.
                        if (page_index > 1) {
                            currentPage--;
                        } else if (commonList.isEmpty()) {
                            currentPage = 0;
                        }
                    }
                });
            }
        });
    }

    private void updateLoadedComment(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both spinners stop first, so every exit path below leaves the swipe layout idle.
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                BaseModel<CommentBaseModel> model;
                // Malformed JSON is treated like a null result instead of letting the parse
                // exception escape.
                try {
                    model = new Gson().fromJson(response, new TypeToken<BaseModel<CommentBaseModel>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    model = null;
                }
                // Each early return below rolls currentPage back by one, undoing the increment
                // from onLoadMore. On page 1 this leaves it at 0, so the next load-more asks for
                // page 1.
                if (model == null) {
                    currentPage--;
                    Toast.makeText(CommentDetailActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (model.getCode() != 1) {
                    Toast.makeText(CommentDetailActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    currentPage--;
                    return;
                }

                if (model.getData() == null) {
                    Toast.makeText(CommentDetailActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                    currentPage--;
                    return;
                }

                // An empty normal list ends processing here, so hot comments in that same response
                // are not applied.
                if (model.getData().getComment_list() == null || model.getData().getComment_list().size() == 0) {
                    Toast.makeText(CommentDetailActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                    currentPage--;
                    return;
                }
                CommentBaseModel commentBaseModel = model.getData();
                List<CommentModel> normal_comment = commentBaseModel.getComment_list();
                List<CommentModel> hot_comment = commentBaseModel.getHot_comment();
                // A logged-out user gets uid 0, so the praise query then matches only rows stored
                // with uid 0.
                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                long uid = 0l;
                if (loginModels != null && loginModels.size() > 0) {
                    uid = loginModels.get(0).getUid();
                }
                List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=?", String.valueOf(uid));
                // The branch follows currentPage, which is 1 for a refresh or the initial load and
                // above 1 for load-more. Page 1 replaces both lists; later pages append to
                // commonList.
                if (currentPage <= 1) {
                    if (normal_comment != null && normal_comment.size() > 0) {
                        commentAdapter.addMiddler(middler);
                        // Clears each comment's nested reply. A comment is marked liked when a
                        // local PraiseModel row matches both its comment id and its content id,
                        // and the inner loop stops at the first match.
                        for (CommentModel cn : normal_comment) {
                            cn.setReply_comment(null);
                            for (PraiseModel pm : praiseModels) {
                                if (pm.getCommendId() == cn.getComment_id() && pm.getContentId() == cn.getContent_id()) {
                                    cn.setPraise(1);
                                    break;
                                }
                            }
                        }
                        // Floors are numbered in ascending time order before the user's order is
                        // applied. Example: times 30, 10, 20 get floors 3, 1, 2, and with
                        // positiveOrder false the list reads 30(3), 20(2), 10(1).
                        sortNormalComment(normal_comment, true);
                        int floor = 0;
                        for (CommentModel cn : normal_comment) {
                            cn.setFloor(++floor);
                        }
                        sortNormalComment(normal_comment, positiveOrder);
                        // Empties the list and notifies the adapter before adding the new items,
                        // then notifies it again.
                        commonList.clear();
                        commentAdapter.notifyDataSetChanged();
                        commonList.addAll(normal_comment);
                        commentAdapter.notifyDataSetChanged();
                    }

                    if (hot_comment != null && hot_comment.size() > 0) {
                        for (CommentModel cn : hot_comment) {
                            cn.setReply_comment(null);
                            for (PraiseModel pm : praiseModels) {
                                if (pm.getCommendId() == cn.getComment_id() && pm.getContentId() == cn.getContent_id()) {
                                    cn.setPraise(1);
                                    break;
                                }
                            }
                        }
                        // Hot comments are marked the same way but keep the server's order and get
                        // no floor numbers.
                        hotList.clear();
                        commentAdapter.notifyDataSetChanged();
                        hotList.addAll(hot_comment);
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (normal_comment != null && normal_comment.size() > 0) {
                        for (CommentModel cn : normal_comment) {
                            cn.setReply_comment(null);
                            for (PraiseModel pm : praiseModels) {
                                if (pm.getCommendId() == cn.getComment_id() && pm.getContentId() == cn.getContent_id()) {
                                    cn.setPraise(1);
                                    break;
                                }
                            }
                        }
                        // Appends the new page and renumbers the whole list from oldest to newest,
                        // so floors stay continuous across pages. For example, 20 loaded plus 20
                        // new gives floors 1 to 40 by time. The chosen order is then restored.
                        commonList.addAll(normal_comment);
                        sortNormalComment(commonList, true);
                        int floor = 0;
                        for (CommentModel cn : commonList) {
                            cn.setFloor(++floor);
                        }
                        sortNormalComment(commonList, positiveOrder);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void postConfirmPraise(final View view, final CommentModel commentModel, final int position, final boolean isurtInsertPraise) {
        // The type value is 8, 6 or 4, chosen by the same type extra that selects the detail
        // endpoint. When isurtInsertPraise is true, content_id is left out and insertPraise does
        // not update the tapped view.
        int type = requestType.equals("帖子详情") ? 8 : requestType.equals("新闻") ? 6 : 4;
        Map<String, String> parameter = new HashMap<>();
        parameter.put("type", String.valueOf(type));
        parameter.put("comment_id", String.valueOf(commentModel.getComment_id()));
        if (!isurtInsertPraise) {
            parameter.put("content_id", String.valueOf(content_id));
        }

        // The response goes to insertPraise, which also records the like locally.
        OkhttpHelper.getInstance().requestPostFormData("http://backend.example/api/agree/comment/add", parameter, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String response) {
                insertPraise(view, commentModel, position, response, isurtInsertPraise);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CommentDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void postCancelPraise(final View view, final CommentModel commentModel, final int position, final boolean isurtInsertPraise) {
        // Mirrors postConfirmPraise for cancelling a like; a response goes to removePraise.
        int type = requestType.equals("帖子详情") ? 8 : requestType.equals("新闻") ? 6 : 4;
        Map<String, String> parameter = new HashMap<>();
        parameter.put("type", String.valueOf(type));
        parameter.put("comment_id", String.valueOf(commentModel.getComment_id()));
        if (!isurtInsertPraise) {
            parameter.put("content_id", String.valueOf(content_id));
        }

        OkhttpHelper.getInstance().requestPostFormData("http://backend.example/api/agree/comment/cancel", parameter, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String response) {
                removePraise(view, commentModel, position, response, isurtInsertPraise);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CommentDetailActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void postDeletedComment(final CommentModel commentModel, final int position) {
        // Deleting needs a stored login. Its uid and remember_token are sent with the content and
        // comment ids; without a login the login screen opens and no request is made.
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            // This progress dialog is closed both in the failure callback and in removeComment.
            showOprationDialog("正在删除评论...");
            Map<String, String> paraments = new HashMap<>();
            paraments.put("uid", String.valueOf(loginModels.get(0).getUid()));
            paraments.put("remember_token", String.valueOf(loginModels.get(0).getRemember_token()));
            paraments.put("content_id", String.valueOf(content_id));
            paraments.put("comment_id", String.valueOf(commentModel.getComment_id()));

            String urlNet = requestType.equals("帖子详情") ? "https://backend.example/api/comment/post/delete" : requestType.equals("新闻") ? "https://backend.example/api/comment/news/delete" : "https://backend.example/api/comment/article/delete";
            OkhttpHelper.getInstance().requestPostFormData(urlNet, paraments, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, String response) {
                    removeComment(commentModel, position, response);
                }

                @Override
                public void failed(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialog();
                            Toast.makeText(CommentDetailActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void postAddComment(final CommentModel targetComment, final int type, final String comment, final int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            showOprationDialog("正在发送评论...");

            // Builds a JSON body holding a single comment, the current page index and the stored
            // credentials.
            PostCommentBean commentBean = new PostCommentBean();
            List<PostCommentBean.CommentBean> commentBeans = new ArrayList();
            PostCommentBean.CommentBean commentBeanChild = new PostCommentBean.CommentBean();
            commentBeanChild.setContent(comment);
            // COMMENT uses parent id 0, REPLY_OWN uses the target's comment_id, and REPLY_OTHERS
            // uses the target's parent_id. A null target gives 0, and any other type leaves
            // parent_id unset here.
            switch (type) {
                case COMMENT:
                    commentBeanChild.setParent_id(0l);
                    break;
                case REPLY_OWN:
                    commentBeanChild.setParent_id(targetComment != null ? targetComment.getComment_id() : 0l);
                    break;
                case REPLY_OTHERS:
                    commentBeanChild.setParent_id(targetComment != null ? targetComment.getParent_id() : 0l);
                    break;
            }
            commentBeanChild.setContent_id(content_id);

            commentBeans.add(commentBeanChild);
            commentBean.setComment(commentBeans);
            commentBean.setPage_index(currentPage);
            commentBean.setRemember_token(loginModels.get(0).getRemember_token());
            commentBean.setUid(loginModels.get(0).getUid());
            String json = new Gson().toJson(commentBean);
            String url = requestType.equals("帖子详情") ? "https://backend.example/api/comment/post/reply" : requestType.equals("新闻") ? "https://backend.example/api/comment/news/reply" : "https://backend.example/api/comment/article/reply";
            OkhttpHelper.getInstance().requestPostJson(url, json, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, String response) {
                    // insertComment only reports the result and sets comments_have_conducted; the
                    // new comment is not added to either list.
                    insertComment(targetComment, type, comment, position, response);
                }

                @Override
                public void failed(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialog();
                            Toast.makeText(CommentDetailActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void removeComment(final CommentModel commentModel, final int position, final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                // Gson returns null for an empty body, which is reported as a failed delete.
                BaseModel model = new Gson().fromJson(response, new TypeToken<BaseModel>() {
                }.getType());
                if (model == null) {
                    Toast.makeText(CommentDetailActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (model.getCode() != 1) {
                    Toast.makeText(CommentDetailActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(CommentDetailActivity.this, "删除评论成功", Toast.LENGTH_SHORT).show();
                comments_have_conducted = true;
                // position is an adapter position. Rows run headers, then hot comments, then the
                // middler row, then normal comments. Example: 1 header, 3 hot comments and 1
                // middler put hot comments at 1 to 3 and normal ones from 5. A header or middler
                // position removes nothing.
                if (position >= commentAdapter.getHeaderCount() && position < commentAdapter.getHeaderCount() + commentAdapter.getHotCount()) {
                    hotList.remove(commentModel);
                    commentAdapter.notifyItemRangeRemoved(position, 1);
                    // Rebinds every row from position to the end so those rows reflect their
                    // shifted positions.
                    commentAdapter.notifyItemRangeChanged(position, commentAdapter.getItemCount() - position);
                } else if (position >= commentAdapter.getHeaderCount() + commentAdapter.getHotCount() + commentAdapter.getMiddlerCount()) {
                    commonList.remove(commentModel);
                    commentAdapter.notifyItemRangeRemoved(position, 1);
                    commentAdapter.notifyItemRangeChanged(position, commentAdapter.getItemCount() - position);
                }
            }
        });
    }

    private void insertComment(final CommentModel targetComment, final int type, String comment, final int position, final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                // Parses against PostCommentResultBean but uses only the code; any code other than
                // 1 is shown as a failure.
                BaseModel<PostCommentResultBean> model = new Gson().fromJson(response, new TypeToken<BaseModel<PostCommentResultBean>>() {
                }.getType());
                if (model == null) {
                    Toast.makeText(CommentDetailActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (model.getCode() != 1) {
                    Toast.makeText(CommentDetailActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(CommentDetailActivity.this, "发表评论成功", Toast.LENGTH_SHORT).show();
                comments_have_conducted = true;
            }
        });
    }

    private void insertPraise(final View view, final CommentModel commentModel, final int position, final String response, final boolean isurtInsertPraise) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On code 1, updates the model and the tapped TextView (only when
                // isurtInsertPraise is false). It then stores a PraiseModel row keyed by uid,
                // comment id and content id, which updateLoadedComment later uses to mark the like
                // again.
                BaseModel model = new Gson().fromJson(response, new TypeToken<BaseModel>() {
                }.getType());
                if (model == null) {
                    Toast.makeText(CommentDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (model.getCode() != 1) {
                    Toast.makeText(CommentDetailActivity.this, "点赞失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                comments_have_conducted = true;
                if (!isurtInsertPraise) {
                    commentModel.setPraise(1);
                    commentModel.setLike_amount(commentModel.getLike_amount() + 1);
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                    ((TextView) view).setText(numToString(commentModel.getLike_amount(), 0));
                }

                // When logged out, the row is stored with uid 0.
                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                long uid = 0l;
                if (loginModels != null && loginModels.size() > 0) {
                    uid = loginModels.get(0).getUid();
                }
                PraiseModel praiseModel = new com.prilatia.comic.second.model.PraiseModel();
                praiseModel.setUid(uid);
                praiseModel.setCommendId(commentModel.getComment_id());
                praiseModel.setContentId(content_id);
                CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
            }
        });
    }

    private void removePraise(final View view, final CommentModel commentModel, final int position, final String response, final boolean isurtInsertPraise) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reverses insertPraise: on success it lowers the like count, swaps the icon, and
                // removes the matching local PraiseModel row.
                BaseModel model = new Gson().fromJson(response, new TypeToken<BaseModel>() {
                }.getType());
                if (model == null) {
                    Toast.makeText(CommentDetailActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (model.getCode() != 1) {
                    Toast.makeText(CommentDetailActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                comments_have_conducted = true;
                if (!isurtInsertPraise) {
                    commentModel.setPraise(0);
                    commentModel.setLike_amount(commentModel.getLike_amount() - 1);
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                    ((TextView) view).setText(numToString(commentModel.getLike_amount(), 0));
                }

                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                long uid = 0l;
                if (loginModels != null && loginModels.size() > 0) {
                    uid = loginModels.get(0).getUid();
                }
                // The query narrows by uid, comment id and content id. If several rows match, only
                // the first is deleted.
                List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?", String.valueOf(uid), String.valueOf(commentModel.getComment_id()), String.valueOf(content_id));
                if (praiseModels != null && praiseModels.size() > 0) {
                    CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(praiseModels.get(0).getId());
                }
            }
        });
    }

    @Override
    public void closeOperation() {
        // Returns RESULT_OK with the comments_have_conducted flag so the opening screen learns
        // whether anything changed, then finishes.
        Intent intent = new Intent();
        intent.putExtra("comments_have_conducted", comments_have_conducted);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit as closeOperation, so the result flag is delivered
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("comments_have_conducted", comments_have_conducted);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeAnimation() {
        // Slides the toolbar up by animating its top margin from 0 to minus its measured height
        // over 300 ms. It runs only when no slide is in progress, the toolbar is showing, and the
        // list is neither refreshing nor loading more. Both flags are reset on end and on cancel,
        // so a cancelled slide does not block later ones.
        if (animation_is_end && toolbar_is_visible && !swipeToLoadLayout.isRefreshing() && !swipeToLoadLayout.isLoadingMore()) {
            animation_is_end = false;
            // Uses the measured height, so this has to run after layout; a height of 0 would
            // animate nothing.
            int toolBarHeight = toolbar.getMeasuredHeight();
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(0, -(toolBarHeight));
            animator.setDuration(300);
            animator.setRepeatCount(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer) animation.getAnimatedValue();
                    params.topMargin = animatedValue;
                    toolbar.setLayoutParams(params);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_is_end = true;
                    toolbar_is_visible = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation_is_end = true;
                    toolbar_is_visible = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    private void openAnimation() {
        // Reverse of closeAnimation: animates the top margin from minus the toolbar height back to
        // 0, and runs only while the toolbar is hidden.
        if (animation_is_end && !toolbar_is_visible && !swipeToLoadLayout.isRefreshing() && !swipeToLoadLayout.isLoadingMore()) {
            animation_is_end = false;
            int toolBarHeight = toolbar.getMeasuredHeight();
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(-(toolBarHeight), 0);
            animator.setDuration(300);
            animator.setRepeatCount(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer) animation.getAnimatedValue();
                    params.topMargin = animatedValue;
                    toolbar.setLayoutParams(params);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_is_end = true;
                    toolbar_is_visible = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation_is_end = true;
                    toolbar_is_visible = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    private String numToString(long num, int order) {
        // Formats a like count. Values of 10000 and above become ten-thousands with a "w" suffix,
        // 1000 and above become thousands with "k", positive values stay plain digits, and zero or
        // negative gives "0". Examples: 12345 gives "1.2w", 1500 gives "1.5k", 999 gives "999".
        if (num >= 10000) {
            // The ".0" pattern keeps one decimal place and rounds half-even by default, so 12500
            // gives 1.25 and then "1.2w".
            DecimalFormat df = new DecimalFormat(".0");
            return df.format(num * 1.0f / 10000) + "w";
        } else if (num >= 1000) {
            DecimalFormat df = new DecimalFormat(".0");
            return df.format(num * 1.0f / 1000) + "k";
        } else if (num > 0) {
            return String.valueOf(num);
        }
        return "0";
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

    @Override
    protected void initNetWorkFailure() {

    }
}
