/*
 * Shows one article or one news item, selected by a deep link or by intent extras, with its
 * comments, related comics and praise controls. The content request (requestManwenData or
 * requestXinwendata) and the related-comics request go through the base class's initDataGet. The
 * shared index field tells initDataOnSuccess how to parse each reply. Each successful content
 * reply starts the related request, and each related reply starts page 1 of the comments, so a
 * refresh reloads all three in order. Comment, praise, delete and collect calls go through
 * OkhttpHelper, and their callbacks move back to the UI thread with runOnUiThread before they
 * touch views. Local DAO tables hold the login record and the praise rows that mark liked items
 * across visits.
 */
package com.prilatia.comic.mainpage.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.adapter.RelatedComicsAdapter;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MyNewsListModel;
import com.prilatia.comic.mainpage.bean.MyNewsLstBean;
import com.prilatia.comic.mainpage.bean.NewsCode;
import com.prilatia.comic.mainpage.bean.NewsDetails;
import com.prilatia.comic.mainpage.bean.RelatedComicsModel;
import com.prilatia.comic.mainpage.bean.RelatedcomList;
import com.prilatia.comic.mainpage.utils.AppUtils;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.mainpage.view.MyWebView;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.MD5;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.activity.CommentDetailActivity;
import com.prilatia.comic.second.activity.MoreHotCommentActivity;
import com.prilatia.comic.second.adapter.CommentAdapter;
import com.prilatia.comic.second.listener.StorageCallback;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.CartoonStorageModel;
import com.prilatia.comic.second.model.CommentBaseModel;
import com.prilatia.comic.second.model.CommentModel;
import com.prilatia.comic.second.model.PostCommentBean;
import com.prilatia.comic.second.model.PostCommentResultBean;
import com.prilatia.comic.second.model.PraiseCommentCountModel;
import com.prilatia.comic.second.model.PraiseModel;
import com.prilatia.comic.second.view.CommentDialog;
import com.prilatia.comic.second.view.FunctionDialog;
import com.prilatia.comic.second.view.RelativeCartoonPopWindow;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 漫文详情
 */

public class DiffuseArticleDetailsActivity extends StepActivity
        implements OnLoadMoreListener, OnRefreshListener, PopupWindow.OnDismissListener,
        CommentAdapter.OnCommentItemClickListener, FunctionDialog.OnCommentConductListener, CommentDialog.OnCommentSendListener,RelativeCartoonPopWindow.OnCartoonStorageListener {
    /**
     * my_imageviews is filled for articles and news_imageview for news; initData shows only the
     * layout that matches the content kind.
     */
    CircularImage my_imageviews, news_imageview;//作者头像
    TextView news_timer, news_username, diffuse_idtitle, manwen_timer, manwen_username;//作者
    /**
     * Only one of these two author blocks is visible at a time, chosen in initData from the link
     * or the "extra" value.
     */
    LinearLayout diffuse_articled_news_layout, diffuse_articled_user_layout;
    Toolbar titlebars;
    /**
     * Empty-comments notice inside the header; updateLoadedComment, removeComment and
     * insertComment show or hide it as the comment count changes.
     */
    LinearLayout null_pinglun;

    /**
     * Root of the middler view; tapping it opens MoreHotCommentActivity for a result.
     */
    private LinearLayout more_hot_comment_layout_root;

    /**
     * Side dialog built once in initDialog and pinned to the top-end edge of the screen; its close
     * button dismisses it.
     */
    AlertDialog dialog;
    RelativeLayout layout_title;
    TextView action_alls;
    ImageButton imageButton;
    AlwaysMarqueeTextView titletext;
    ListView rightlistview;

    ImageView topImageView;
    ImageView action_all;
    ImageButton manwen_back;
    ImageButton action_sharess;
    /**
     * Renders the article or news body that getHtmlData has rewritten; the view sits in the
     * RecyclerView header, so it scrolls with the comments.
     */
    MyWebView mWebView;
    private SwipeToLoadLayout swipeToLoadLayout;//刷新布局
    private RecyclerView headerRecyclerView;//评论列表
    /**
     * Passed to the adapter through addMiddler only when page 1 has hot comments; removeComment
     * and insertComment count it through getMiddlerCount when computing adapter positions.
     */
    private View middler;//热门评论提示布局

    /**
     * Set to 1 when a login record exists and to 2 when none does.
     */
    private int statics;
    private boolean mIsTitleHide = false;
    private boolean mIsAnim = false;
    private float lastX = 0, lastY = 0;
    private String extra;
    /**
     * Content id from the link or intent, 0 when neither supplies one; every content, comment,
     * praise and delete request sends it as content_id.
     */
    private int id = 0;
    /**
     * Sent with the related-comics request; deep links set "23" for news and "13" for articles,
     * and the intent path copies the "type" extra.
     */
    private String type;
    private WebSettings webSettings = null;
    private ImmersionBar mImmersionBarDialog = null;
    /**
     * Overwritten just before each initDataGet call, so a reply is parsed according to whatever
     * value index holds when that reply arrives.
     */
    private int index = 0;//1为漫文 2为新闻 3为相关漫画
    //评论相关
    private FrameLayout frameLayout;
    /**
     * When false, an animation is running and closeAnimation/openAnimation ignore new scroll
     * events until it ends or is cancelled.
     */
    private boolean animation_is_end = true;//动画是否结束
    /**
     * Whether the toolbar's top margin is 0 (shown) or minus its height (hidden); it decides which
     * of the two animations may start.
     */
    private boolean toolbar_is_visible = true;//标题栏是否显示
    private TextView bottom_toolbar_layout_praise_tv,//点赞数
            bottom_toolbar_layout_comment_tv,//底部发表评论
            bottom_toolbar_layout_message_tv;//底部当篇评论数

    private ImageView bottom_toolbar_layout_praise_iv;//底部点赞图标

    private NewsDetails newsData;//漫文
    private MyNewsLstBean bean;//新闻

    /**
     * Filled from the totals request, then adjusted by one on each successful bottom praise or
     * cancel.
     */
    private int praiseNumber = 0;//点赞数
    /**
     * Filled from the totals request, then raised by inserts and returned hot comments and lowered
     * by deletions; the empty notice appears when it drops to 0 or below.
     */
    private int commentNumber = 0;//评论数
    /**
     * True when no local praise row exists for this content; the bottom praise button uses it to
     * choose between adding and cancelling a praise.
     */
    private boolean ablePraise = false;//是否可点赞
    private CommentDialog commentDialog;
    private FunctionDialog functionDialog;
    /**
     * Built over hotList and commonList, so those lists must be changed in place and then followed
     * by a notify call.
     */
    private CommentAdapter commentAdapter;

    /**
     * Request codes that onActivityResult uses to tell the hot-comments screen apart from the
     * comment-detail screen.
     */
    private final int LOOK_MORE_HOT_COMMENT_REQUEST_CODE = 10001;
    private final int COMMENT_DETAIL_REQUEST_CODE = 10002;
    /**
     * Passed to numToString as a counter kind; the current formatting does not vary by kind.
     */
    private final int TYPE_PRAISE = 0;//点赞类型
    private final int TYPE_COMMENT = 1;//评论类型

    /**
     * Owned by this activity but read by commentAdapter; the adapter places hot items between the
     * header and the middler, and plain items after the middler.
     */
    private List<CommentModel> hotList = new ArrayList<>();
    private List<CommentModel> commonList = new ArrayList<>();

    /**
     * Login fields copied in initData; with no login record, uid is 0 and the token is
     * MD5.MD5Encode of the package name.
     */
    private Long uid;
    private String name;
    private String token;


    ///////////////////////////////////////////////////////////////////////////
    // 相关漫画
    ///////////////////////////////////////////////////////////////////////////
    private int stat;
    RelativeCartoonPopWindow relativeCartoonPopWindow;
    /**
     * Collect-all state handed to the related-comics popup: it starts at 1, becomes 0 after a
     * successful collect-all and returns to 1 after a successful cancel-all.
     */
    private int storageStatus = 1;
    private RelatedComicsAdapter adapter;
    /**
     * Parsed from the related-comics reply; the popup and both storage update methods read its
     * data list, so it must be set before those run.
     */
    private RelatedComicsModel related;
    private List<RelatedcomList> relatlist;
    /**
     * Set to 1 for articles and 2 for news in initData.
     */
    private int biaoshi;
    /**
     * Reply modes shared with CommentDialog and FunctionDialog; postAddComment and insertComment
     * use them to pick the parent id and display type.
     */
    private final int COMMENT = 0;
    private final int REPLY_OWN = 1;//回复自己的评论
    private final int REPLY_OTHERS = 2;//回复别人的评论


    //链接
    private static final String MF_SCHEME = "myfuncomic";
    /**
     * Deep-link scheme and host that initData compares against the incoming Uri; any other link
     * leaves the content kind unset.
     */
    private static final String MF_HOST = "www.app-backend.example";
    /**
     * Query keys and expected flag values: a link counts as news when MF_NEWS_INFO equals
     * MF_NEWS_INFO_VALUE, or as an article when MF_ARTICLE_INFO equals MF_ARTICLE_INFO_VALUE, and
     * the matching id key gives the content id.
     */
    private static final String MF_NEWS_INFO = "news_info";
    private static final String MF_NEWS_INFO_VALUE = "1";
    private static final String MF_NEWS_ID = "news_id";
    private static final String MF_ARTICLE_INFO = "article_info";
    private static final String MF_ARTICLE_INFO_VALUE = "1";
    private static final String MF_ARTICLE_ID = "article_id";


    /**
     * Handles every initDataGet reply by branching on index. An index 1 (article) or 2 (news)
     * reply fills the header, loads the body into the WebView and then calls
     * requestRelativeCartoon, which sets index to 3. The index 3 reply sets the related button's
     * visibility and requests comment page 1. A null json string is ignored, and a JSONException
     * stops the refresh spinner in the content branches.
     */
    @Override
    protected void initDataOnSuccess(String json) {
        if (json != null) {
            // 请求漫文
            if (index == 1) {
                // 加载数据
                Log.e("manwen", json.toString());
                try {
                    // Parses the article wrapper and keeps its data as newsData; the share button
                    // and the related request read newsData later.
                    newsData = JSONObject.parseObject(json, NewsCode.class).getData();

                    // Loads the cover image and the author avatar asynchronously with Glide.
                    Glide.with(this).load(newsData.getArticle_works_pic()).into(topImageView);
                    Glide.with(this).load(newsData.getArticle_user_avatar()).into(my_imageviews);
                    // The publish time follows a label and a tab character.
                    manwen_timer.setText("发布于	" + newsData.getArticle_public_time());//时间
                    if (newsData.getArticle_original_author() != null && !TextUtils.isEmpty(newsData.getArticle_original_author()) && !newsData.getArticle_original_author().equals("null")) {
                        if (!newsData.getArticle_original_author().equals("--")) {
                        }
                    }
                    // Hides the author name view when the name is null or empty, so no blank row
                    // is left.
                    if (newsData.getArticle_user_name() != null && !TextUtils.isEmpty(newsData.getArticle_user_name())) {
                        manwen_username.setText(newsData.getArticle_user_name());

                    } else {
                        manwen_username.setVisibility(View.GONE);
                    }


                    // 标题
                    diffuse_idtitle.setText(newsData.getArticle_title());
                    // The body goes through getHtmlData first so images fit the width and
                    // paragraph text is 14px. The MIME string carries the charset, and the
                    // encoding argument is null.
                    mWebView.loadData(getHtmlData(newsData.getArticle_content()), "text/html; charset=UTF-8", null);

                    // Asks for related comics for this article; "1" and "0" fill the page and
                    // count slots of the request. The reply comes back through this method with
                    // index 3.
                    requestRelativeCartoon(type, String.valueOf(newsData.getArticle_id()), "1", "0");
                } catch (JSONException e) {
                    swipeToLoadLayout.setRefreshing(false);
                    MyToastUtils.showMessage(this, "加载失败,稍后再试");
                    Log.e("catch", e.getMessage());
                }
            } else if (index == 2) {
                // 新闻数据
                try {
                    Log.e("news", json.toString());
                    // News replies are wrapped in MyNewsListModel; the data object is kept in
                    // bean, which the share button reads.
                    bean = JSONObject.parseObject(json, MyNewsListModel.class).getData();
                    Glide.with(this).load(bean.getNews_works_pic()).into(topImageView);
                    Glide.with(this).load(bean.getNews_user_avatar()).into(news_imageview);
                    if (bean.getNews_user_name() != null && !TextUtils.isEmpty(bean.getNews_user_name())) {
                        news_username.setVisibility(View.VISIBLE);
                        news_username.setText(bean.getNews_user_name());
                    } else {
                        news_username.setVisibility(View.GONE);
                    }

                    news_timer.setText("发布于	" + bean.getNews_public_time());//时间
                    // 标题

                    diffuse_idtitle.setText(bean.getNews_title());


                    mWebView.loadData(getHtmlData(bean.getNews_content()), "text/html; charset=UTF-8", null);


                    // Same chaining as the article branch: the related request follows, and its
                    // reply triggers the first comment page.
                    requestRelativeCartoon(type, String.valueOf(bean.getNews_id()), "1", "0");
                } catch (JSONException e) {
                    swipeToLoadLayout.setRefreshing(false);
                    MyToastUtils.showMessage(this, "加载失败,稍后再试");
                    Log.e("catch", e.getMessage());
                }
            } else if (index == 3) {
                //相关漫画
                try {
                    related = JSONObject.parseObject(json, RelatedComicsModel.class);
                    // The related-comics button appears only when at least one related comic came
                    // back, which keeps the popup from opening with a null or empty list.
                    if (related != null && related.getData() != null && related.getData().size() > 0) {
                        action_all.setVisibility(View.VISIBLE);
                    } else {
                        action_all.setVisibility(View.GONE);
                    }
                    // Load-more stays off until updateLoadedComment or the comment failure handler
                    // turns it back on, so no later page can be requested before page 1 arrives.
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    // Starts the comments again from page 1, so a pull-to-refresh replaces both
                    // comment lists instead of appending to them.
                    currentPage = 1;
                    // 评论
                    requestComment(id, currentPage);
                } catch (JSONException e) {
                    Log.e("catch", e.getMessage());
                }
            }

        }

    }
    /**
     * The comment page last requested. onLoadMore increments it before sending, and each failure
     * or empty reply decrements it. Example: it is 1, load-more sends page 2, page 2 comes back
     * empty, and the value returns to 1, so the next load-more asks for page 2 again.
     */
    private int currentPage = 1;
    /**
     * Applies one comment page on the UI thread. Both spinners stop first, so every outcome leaves
     * the list usable. A null reply, a code other than 1, null data, or a page with neither plain
     * nor hot comments each undo the page increment and return. Otherwise the local praise rows
     * mark liked comments, and page 1 replaces both lists while later pages append plain comments
     * and re-sort them.
     */
    private void updateLoadedComment(final String jsonstr) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadMoreEnabled(true);
                swipeToLoadLayout.setRefreshEnabled(true);
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);

                // 有数据更新
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(jsonstr, new TypeToken<BaseModel<CommentBaseModel>>() {
                    }.getType());
                    if (baseModel == null) {

                        // On page 1 the empty notice appears. Later pages keep it hidden and show
                        // a toast instead, since earlier comments are still on screen.
                        if (currentPage <= 1) {
                            null_pinglun.setVisibility(View.VISIBLE);
                        } else {
                            null_pinglun.setVisibility(View.GONE);
                            Toast.makeText(DiffuseArticleDetailsActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                        }
                        currentPage--;
                        return;
                    }
                    // A code other than 1 is treated as a failed page; on later pages the server's
                    // message is shown.
                    if (baseModel.getCode() != 1) {

                        if (currentPage <= 1) {
                            null_pinglun.setVisibility(View.VISIBLE);
                        } else {
                            null_pinglun.setVisibility(View.GONE);
                            Toast.makeText(DiffuseArticleDetailsActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        currentPage--;


                        return;
                    }

                    if (baseModel.getData() == null) {

                        if (currentPage <= 1) {
                            null_pinglun.setVisibility(View.VISIBLE);
                        } else {
                            null_pinglun.setVisibility(View.GONE);
                            Toast.makeText(DiffuseArticleDetailsActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                        }
                        currentPage--;
                        return;
                    }

                    // Treats a page as empty only when the plain list and the hot list are both
                    // null or empty.
                    if ((((CommentBaseModel) baseModel.getData()).getComment_list() == null || ((CommentBaseModel) baseModel.getData()).getComment_list().size() == 0)
                            && (((CommentBaseModel) baseModel.getData()).getHot_comment() == null || ((CommentBaseModel) baseModel.getData()).getHot_comment().size() == 0)) {
                        if (currentPage <= 1) {
                            null_pinglun.setVisibility(View.VISIBLE);
                        } else {
                            null_pinglun.setVisibility(View.GONE);
                            Toast.makeText(DiffuseArticleDetailsActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                        }
                        currentPage--;

                        return;
                    }

                    CommentBaseModel commentModelBase = (CommentBaseModel) baseModel.getData();

                    List<CommentModel> commonCommentList = commentModelBase.getComment_list();
                    List<CommentModel> hotCommentList = commentModelBase.getHot_comment();

                    // Praise state belongs to the first login record's uid, or to uid 0 when no
                    // one is logged in. Only that user's local praise rows are loaded.
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0;
                    if (loginModels.size() > 0) {
                        uid = loginModels.get(0).getUid();
                    }

                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao()
                            .queryRaw("WHERE UID=?", String.valueOf(uid));

                    // Page 1, whether first load or refresh: both lists are cleared and the
                    // adapter notified before new data goes in, so stale rows never stay bound to
                    // a shorter list.
                    if (currentPage <= 1) {
                        // comments have been refreshed or loaded at first.
                        hotList.clear();
                        commonList.clear();
                        commentAdapter.notifyDataSetChanged();
                        if (commonCommentList != null && commonCommentList.size() > 0) {
                            // Marks a comment as praised when a local row matches both its comment
                            // id and its content id. The inner loop stops at the first match.
                            for (CommentModel commonModel : commonCommentList) {
                                //已点赞的重新赋值
                                for (PraiseModel praiseModel : praiseModels) {
                                    if (praiseModel.getCommendId() == commonModel.getComment_id() && praiseModel.getContentId() == commonModel.getContent_id()) {
                                        commonModel.setPraise(1);
                                        break;
                                    }
                                }
                            }
                            // Plain comments on page 1 are ordered newest first before being
                            // shown.
                            sortNormalComment(commonCommentList);
                            commonList.clear();
                            commentAdapter.notifyDataSetChanged();
                            commonList.addAll(commonCommentList);
                            commentAdapter.notifyDataSetChanged();
                        }
                        if (hotCommentList != null && hotCommentList.size() > 0) {
                            // The middler is handed to the adapter only when hot comments exist,
                            // which places the "more hot comments" entry after the hot section.
                            commentAdapter.addMiddler(middler);
                            for (CommentModel hotModel : hotCommentList) {
                                for (PraiseModel praiseModel : praiseModels) {
                                    if (praiseModel.getCommendId() == hotModel.getComment_id() && praiseModel.getContentId() == hotModel.getContent_id()) {
                                        hotModel.setPraise(1);
                                        break;
                                    }
                                }
                            }
                            // Hot comments are ordered by likes, and newest first when likes are
                            // tied, before being shown.
                            sortHotComment(hotCommentList);
                            hotList.clear();
                            commentAdapter.notifyDataSetChanged();
                            hotList.addAll(hotCommentList);
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //第一页之后加载更多评论
                        if (commonCommentList != null && commonCommentList.size() > 0) {
                            for (CommentModel commonModel : commonCommentList) {
                                //已点赞的重新赋值
                                for (PraiseModel praiseModel : praiseModels) {
                                    if (praiseModel.getCommendId() == commonModel.getComment_id() && praiseModel.getContentId() == commonModel.getContent_id()) {
                                        commonModel.setPraise(1);
                                        break;
                                    }
                                }
                            }
                            commonList.addAll(commonCommentList);
                            commentAdapter.notifyDataSetChanged();
                            // The whole plain list is sorted again after appending, so the new
                            // page merges into the newest-first order even if pages overlap in
                            // time.
                            sortNormalComment(commonList);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    /**
     * Sorts in place, descending by like_amount and then by created_at. Example: likes 5 before
     * likes 3; at equal likes, created_at 200 comes before 100. Comments equal on both keep their
     * relative order, because Collections.sort is stable.
     */
    private void sortHotComment(List<CommentModel> list) {
        //降序排序
        Collections.sort(list, new Comparator<CommentModel>() {
            @Override
            public int compare(CommentModel o1, CommentModel o2) {
                if (o2.getLike_amount() > o1.getLike_amount()) {
                    return 1;
                } else if (o1.getLike_amount() == o2.getLike_amount()) {
                    if (o2.getCreated_at() > o1.getCreated_at()) {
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
     * Sorts in place so that larger created_at values (newer comments) come first. Ties return 0
     * and keep their current order.
     */
    private void sortNormalComment(List<CommentModel> list) {
        //降序排序
        Collections.sort(list, new Comparator<CommentModel>() {
            @Override
            public int compare(CommentModel o1, CommentModel o2) {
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
     * Base-class hook for a network failure of initDataGet: a toast, and both spinners stop so the
     * user can pull again.
     */
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this, "网络错误");
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Base-class hook for a failed initDataGet reply: only the spinners are reset, with no message
     * to the user.
     */
    @Override
    protected void initDataOnFailure() {
        System.out.println("initDataOnFailure");
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_diffusearticledetails_layout);
    }

    /**
     * Builds the header (cover, title, author block, WebView body, empty notice) as a separate
     * view and gives it to CommentAdapter as its header, so the whole page scrolls as one
     * RecyclerView. It also finds the toolbar, the bottom bar and the middler, sizes the cover,
     * and finally creates the dialogs that setListener later wires up.
     */
    @Override
    protected void findViews() {

        frameLayout = (FrameLayout) findViewById(R.id.activity_diffuse_article_details_layout_root);
        // Inflated without a parent, so explicit LinearLayout params are set next to give it full
        // width and content height.
        View header = LayoutInflater.from(this).inflate(R.layout.man_wen_header_layout, null);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.null_pinglun = (LinearLayout) header.findViewById(R.id.null_pinglun);
        this.diffuse_articled_news_layout = (LinearLayout) header.findViewById(R.id.diffusearticled_newslayout);
        diffuse_articled_user_layout = (LinearLayout) header.findViewById(R.id.diffusearticled_userlayout);


        mWebView = (MyWebView) header.findViewById(R.id.man_wen_header_layout_webview);
        mWebView.setDrawingCacheEnabled(false);

        // 获取 WebSettings 对象
        this.mWebView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript and DOM storage are on, layout is single-column with a wide viewport in
        // overview mode, and caching is off, so each open reloads the content fresh.
        webSettings = mWebView.getSettings();
        if (webSettings != null) {
            // 设置支持JavaScript脚本
            webSettings.setJavaScriptEnabled(true);
            setEnabledefault_keyevent(false);

            webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true); //开启JS
            webSettings.setDomStorageEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);

        }

        // 获取手机屏幕宽度，按宽度设置初始缩放
        try {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            if (width > 650) {
                mWebView.setInitialScale(190);
            } else if (width > 520) {
                mWebView.setInitialScale(160);
            } else if (width > 450) {
                mWebView.setInitialScale(140);
            } else if (width > 300) {
                mWebView.setInitialScale(120);
            } else {
                mWebView.setInitialScale(100);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Every link tapped in the body opens CartoonDetailsActivity instead of navigating, and
        // returning true stops the WebView from loading the URL.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("sss", url);

                if (url != null) {
                    // Takes the text after the first '='. Example: "…?id=42" gives "42". With no
                    // '=' in the URL, indexOf returns -1 and the whole URL is passed as the comic
                    // id.
                    String comicId = url.substring(url.indexOf("=") + 1, url.length());
                    if (comicId != null) {
                        Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                        intent.putExtra("comicid", comicId);
                        startActivity(intent);
                    }
                }
                return true;

            }


            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }


        });

        this.news_imageview = (CircularImage) header.findViewById(R.id.news_imageview);
        this.news_timer = (TextView) header.findViewById(R.id.news_timer);
        this.news_username = (TextView) header.findViewById(R.id.news_username);

        manwen_timer = (TextView) header.findViewById(R.id.manwen_timer);
        my_imageviews = (CircularImage) header.findViewById(R.id.my_imageviews);
        manwen_username = (TextView) header.findViewById(R.id.manwen_username);

        this.topImageView = (ImageView) header.findViewById(R.id.activity_diffuse_article_details_layout_imageview);
        // Sizes the cover to the full screen width at a 750:480 ratio. Example: a width of 1080
        // gives a height of 1080 × 480 / 750 = 691.2, truncated to 691.
        DisplayMetrics screen = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        int screenWidth = screen.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImageView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth * 480 * 1.0f / 750);
        topImageView.setLayoutParams(layoutParams);
        this.diffuse_idtitle = (TextView) header.findViewById(R.id.diffuse_idtitle);
        this.titlebars = (Toolbar) findViewById(R.id.titlebars);


        action_all = (ImageView) findViewById(R.id.action_all);
        this.manwen_back = (ImageButton) findViewById(R.id.manwen_back);
        action_sharess = (ImageButton) findViewById(R.id.action_sharess);
        headerRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // A vertical linear layout manager is required before the adapter is set, or RecyclerView
        // shows no rows.
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        bottom_toolbar_layout_comment_tv = (TextView) findViewById(R.id.bottom_toolbar_layout_comment_tv);
        bottom_toolbar_layout_message_tv = (TextView) findViewById(R.id.bottom_toolbar_layout_message_tv);
        bottom_toolbar_layout_praise_tv = (TextView) findViewById(R.id.bottom_toolbar_layout_praise_tv);

        // Inflated with the RecyclerView as the parent for layout params, but not attached; the
        // adapter inserts it as its own row.
        middler = LayoutInflater.from(this).inflate(R.layout.more_hot_comment_layout, headerRecyclerView, false);
        more_hot_comment_layout_root = (LinearLayout) middler.findViewById(R.id.more_hot_comment_layout_root);

        // The adapter shares hotList and commonList by reference, and the header is added before
        // the adapter is attached.
        commentAdapter = new CommentAdapter(this, hotList, commonList);
        commentAdapter.addHeader(header);
        headerRecyclerView.setAdapter(commentAdapter);

        initDialog();
    }

    /**
     * Creates each dialog or popup only when its field is still null, so repeated calls do not
     * recreate them. The right-side dialog gets its layout once and is sized to four fifths of the
     * screen width and the full height, using real metrics (which include the system bars) on
     * KitKat and later. Example: a 1080×1920 display gives a window of 864×1920.
     */
    private void initDialog() {
        if (relativeCartoonPopWindow == null) {
            relativeCartoonPopWindow = new RelativeCartoonPopWindow(this);
        }
        if (functionDialog == null) {
            functionDialog = new FunctionDialog(this, R.style.ReplyDialog);
        }
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this, R.style.ReplyDialog);
        }

        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
            View view = LayoutInflater.from(this).inflate(R.layout.fragment_rightdialog, null);
            this.layout_title = (RelativeLayout) view.findViewById(R.id.layout_title);
            action_alls = (TextView) view.findViewById(R.id.action_all);
            this.imageButton = (ImageButton) view.findViewById(R.id.fragment_rightdialog_imagebutton);
            this.rightlistview = (ListView) view.findViewById(R.id.rightlistview);
            titletext = (AlwaysMarqueeTextView) view.findViewById(R.id.title);

            dialog.setContentView(view);
            Window window = dialog.getWindow();

            // Clearing these two flags lets the AlertDialog window take focus, so fields inside it
            // can bring up the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            int width;
            int height;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                width = outMetrics.widthPixels;
                height = outMetrics.heightPixels;
            } else {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                width = displayMetrics.widthPixels;
                height = displayMetrics.heightPixels;
            }
            window.setGravity(Gravity.TOP | Gravity.END);
            window.setWindowAnimations(R.style.RightDialog);
            window.setLayout(width * 4 / 5, height);
        }


    }

    /**
     * Loads the login state, then works out the content kind and id, either from a matching deep
     * link or from intent extras. It then sets the bottom praise icon from local praise rows and
     * requests the content and the praise/comment totals. It uses views from findViews, so
     * findViews must already have run. If neither source names the content kind, extra stays empty
     * and nothing is requested.
     */
    @Override
    protected void initData() {
        List<LoginModel> loginModel = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        // The loop copies every record in turn, so the last login record's uid, token and name are
        // the ones kept.
        for (int i = 0; loginModel != null && i < loginModel.size(); i++) {
            uid = loginModel.get(i).getUid();
            token = loginModel.get(i).getRemember_token();
            name = loginModel.get(i).getName();
            statics = 1;
        }
        if (loginModel != null && loginModel.size() > 0) {
        } else {
            uid = 0L;
            statics = 2;
            name = getPackageName();
            token = MD5.MD5Encode(name);
        }

        if (getIntent() != null) {
            Intent intent = getIntent();
            //传递的是链接
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                // Only the app's own scheme and host are read. The news flag is checked before the
                // article flag, so a link carrying both is treated as news.
                if (scheme.equals(MF_SCHEME) && host.equals(MF_HOST)) {
                    Set<String> set = uri.getQueryParameterNames();
                    if (set != null && set.size() > 0) {
                        if (!TextUtils.isEmpty(uri.getQueryParameter(MF_NEWS_INFO)) &&
                                uri.getQueryParameter(MF_NEWS_INFO).equals(MF_NEWS_INFO_VALUE)) {
                            //是新闻
                            if (!TextUtils.isEmpty(uri.getQueryParameter(MF_NEWS_ID))) {
                                try {
                                    // A non-numeric id is logged, and id keeps its previous value
                                    // (0 on first start).
                                    id = Integer.valueOf(uri.getQueryParameter(MF_NEWS_ID));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            extra = "新闻";
                            type = "23";
                            biaoshi = 2;
                            diffuse_articled_news_layout.setVisibility(View.VISIBLE);
                            diffuse_articled_user_layout.setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(uri.getQueryParameter(MF_ARTICLE_INFO)) &&
                                uri.getQueryParameter(MF_ARTICLE_INFO).equals(MF_ARTICLE_INFO_VALUE)) {
                            //是漫文
                            if (!TextUtils.isEmpty(uri.getQueryParameter(MF_ARTICLE_ID))) {
                                try {
                                    id = Integer.valueOf(uri.getQueryParameter(MF_ARTICLE_ID));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            extra = "漫文";
                            type = "13";
                            biaoshi = 1;
                            diffuse_articled_news_layout.setVisibility(View.GONE);
                            diffuse_articled_user_layout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } else {
                // Without a link, the caller supplies the kind in "extra" and the id under
                // "news_id" for news or "id" for articles, defaulting to 0.
                extra = intent.getStringExtra("extra");
                // 新闻
                if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
                    type = getIntent().getStringExtra("type");
                    id = getIntent().getIntExtra("news_id", 0);
                    biaoshi = 2;
                    diffuse_articled_news_layout.setVisibility(View.VISIBLE);
                    diffuse_articled_user_layout.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(extra) && extra.equals("漫文")) {
                    // 漫文

                    type = getIntent().getStringExtra("type");

                    id = getIntent().getIntExtra("id", 0);
                    diffuse_articled_news_layout.setVisibility(View.GONE);
                    diffuse_articled_user_layout.setVisibility(View.VISIBLE);
                    biaoshi = 1;
                }
            }

        }

        // 漫文返回键
        this.manwen_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Bottom-bar praises are stored with both the comment id and the content id equal to id
        // (see the praise button listener), so this query finds a praise of the content itself
        // rather than of one of its comments.
        List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao()
                .queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?",
                        String.valueOf(uid), String.valueOf(id), String.valueOf(id));
        if (praiseModels != null && praiseModels.size() > 0) {
            ablePraise = false;
            bottom_toolbar_layout_praise_tv.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.chat_praise), null, null, null);
        } else {
            ablePraise = true;
            bottom_toolbar_layout_praise_tv.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.bottom_chat_praise_cancel), null, null, null);
        }

        if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
            // News counts are requested with type "3" and articles with type "1", the same codes
            // the bottom praise requests send.
            requestXinwendata(String.valueOf(id));
            requestPraiseCommentCount(String.valueOf(id), String.valueOf(3));
        } else if (!TextUtils.isEmpty(extra) && extra.equals("漫文")) {
            requestManwenData(String.valueOf(id));
            requestPraiseCommentCount(String.valueOf(id), String.valueOf(1));
        }
    }



    /**
     * Wires the clicks and callbacks for share, comments, praise, scrolling and related comics. It
     * uses the dialogs and popup created in initDialog and the views from findViews, so it depends
     * on both having run.
     */
    @Override
    protected void setListener() {
        relativeCartoonPopWindow.setOnCartoonStorageListener(this);
        commentDialog.setOnCommentSendListener(this);
        functionDialog.setOnCommentConductListener(this);
        //分享
        action_sharess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing waits until the content has loaded (bean or newsData is set). News
                // shares a separate WeChat URL; articles pass share_url for both URL arguments.
                if ("新闻".equals(extra)) {
                    if (bean == null) {
                        return;
                    }
                    AppUtils.initShareDialog(DiffuseArticleDetailsActivity.this,
                            bean.getNews_title(),
                            bean.getNews_works_pic(),
                            bean.getShare_url(),
                            bean.getShare_wechat_url(),
                            "刚看到一篇有意思的新闻,转给大家看看,详情戳链接~");
                } else {
                    if (newsData == null) {
                        return;
                    }
                    AppUtils.initShareDialog(DiffuseArticleDetailsActivity.this,
                            newsData.getArticle_title(),
                            newsData.getArticle_works_pic(),
                            newsData.getShare_url(),
                            newsData.getShare_url(),
                            "刚看到一篇有意思的文章，转给大家看看，详情戳链接~");
                }

            }
        });

        // The hot-comments screen may return newly posted comments, which onActivityResult adds at
        // the top of the plain list.
        more_hot_comment_layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiffuseArticleDetailsActivity.this, MoreHotCommentActivity.class);
                intent.putExtra("requestType", extra);
                intent.putExtra("id", id);
                startActivityForResult(intent, LOOK_MORE_HOT_COMMENT_REQUEST_CODE);
            }
        });
        // Posting needs a login record; without one, the login screen opens instead of the comment
        // dialog.
        bottom_toolbar_layout_comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                if (loginModels != null && loginModels.size() > 0) {
                    commentDialog.show(null, COMMENT, 0);
                } else {
                    Intent intent = new Intent(DiffuseArticleDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        bottom_toolbar_layout_message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the first comment row, just below the header, when any comment rows
                // exist; otherwise it scrolls to position 0.
                headerRecyclerView.smoothScrollToPosition(commentAdapter.getItemCount() > commentAdapter.getHeaderCount() ? commentAdapter.getHeaderCount() : 0);
            }
        });
        bottom_toolbar_layout_praise_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentModel model = new CommentModel();
                model.setComment_id(id);
                if (ablePraise) {
                    postConfirmPraise(null, model, 0, true);
                } else {
                    postCancelPraise(null, model, 0, true);
                }
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        headerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls of more than 3 pixels down hide the toolbar and more than 3 up show it;
                // smaller movements are ignored so slight jitter does not toggle it.
                if (dy > 3) {
                    closeAnimation();
                } else if (dy < -3) {
                    openAnimation();
                }
            }
        });

        relativeCartoonPopWindow.setOnDismissListener(this);
        // 侧面标签布局关闭按钮点击监听

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        action_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens with the related list, its total and the collect-all state. The
                // window is dimmed to half opacity, and onDismiss restores it.
                if (stat == 1) {
                    Toast.makeText(DiffuseArticleDetailsActivity.this, "没有相关漫画！", Toast.LENGTH_SHORT).show();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The popup is 80% of the screen width. Example: a width of 1080 gives 864.
                    int width1 = (int) (dm.widthPixels * 0.8f);
                    relativeCartoonPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0, width1,
                            related.getData(), related.getTotal_num(),storageStatus);

                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                }
            }
        });

        // Set last, so comment taps reach this activity's handlers once every other listener is in
        // place.
        commentAdapter.setOnCommentItemClickListener(this);
    }

    /**
     * The page number is raised before the request is sent; updateLoadedComment or the failure
     * handler lowers it again if that page gives nothing.
     */
    @Override
    public void onLoadMore() {
        requestComment(id, ++currentPage);
    }

    /**
     * Pull-to-refresh reloads the content, which in turn reloads the related comics and page 1 of
     * the comments through the initDataOnSuccess chain.
     */
    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
            requestXinwendata(String.valueOf(id));

        } else {
            requestManwenData(String.valueOf(id));

        }
    }

    /**
     * 评论的回复
     *
     * @param view     view
     * @param comment  被回复的评论
     * @param action   回复类型
     * @param position 评论位置
     */
    @Override
    public void replyComment(View view, CommentModel comment, int action, final int position) {
        // The dialog carries the comment, action and position, and sends them back through
        // onCommentSend.
        commentDialog.show(comment, action, position);
    }

    /**
     * Forwards a delete chosen in FunctionDialog; postDeletedComment checks the login itself.
     */
    @Override
    public void deleteComment(View view, CommentModel comment, int position) {
        postDeletedComment(comment, position);

    }

    /**
     * Called by CommentDialog with the text; postAddComment posts it, and insertComment adds it to
     * the list on success.
     */
    @Override
    public void onCommentSend(CommentModel comment, int action, String content, int position) {
        postAddComment(comment, action, content, position);
    }

    /**
     * Row-level praise: bottomPraise is false, so the request carries comment_id, and the tapped
     * view is updated on success.
     */
    @Override
    public void onConfirmPraise(View view, CommentModel comment, int position) {
        postConfirmPraise(view, comment, position, false);
    }

    @Override
    public void onCancelPraise(View view, CommentModel comment, int position) {
        postCancelPraise(view, comment, position, false);
    }

    @Override
    public void onOwnCommentClick(View view, CommentModel comment, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            commentDialog.show(comment, REPLY_OWN, position);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onOtherCommentClick(View view, CommentModel comment, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            commentDialog.show(comment, REPLY_OTHERS, position);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Opens the function dialog; the last argument is true when the comment's author uid equals
     * the logged-in uid, which marks the comment as the user's own.
     */
    @Override
    public void onOwnCommentLongClick(View view, CommentModel comment, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            if (functionDialog != null) {
                functionDialog.show(comment, REPLY_OWN, position, comment.getUser_id() == loginModels.get(0).getUid());
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onOtherCommentLongClick(View view, CommentModel comment, int position) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            if (functionDialog != null) {
                functionDialog.show(comment, REPLY_OTHERS, position, comment.getUser_id() == loginModels.get(0).getUid());
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Opens the thread view for the comment. The content id is sent as a Long, and the result,
     * which reports whether comments were changed, returns through COMMENT_DETAIL_REQUEST_CODE.
     */
    @Override
    public void onLookChatClick(View view, long lastCommentId, long id) {
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("content_id", Long.valueOf(this.id));
        intent.putExtra("parent_id", lastCommentId);
        intent.putExtra("comment_id", id);
        intent.putExtra("type", extra);
        startActivityForResult(intent, COMMENT_DETAIL_REQUEST_CODE);
    }

    @Override
    public void onLookReplyClick(View view, long lastCommentId, long id) {
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("content_id", Long.valueOf(this.id));
        intent.putExtra("parent_id", lastCommentId);
        intent.putExtra("comment_id", id);
        intent.putExtra("type", extra);
        startActivityForResult(intent, COMMENT_DETAIL_REQUEST_CODE);
    }

    /**
     * Popup dismissal: window opacity goes back to 1, undoing the 0.5 set when the popup was
     * opened.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 请求数据
    ///////////////////////////////////////////////////////////////////////////

    public String getHtmlData(String bodyHTML) {
        // Parses the HTML body with jsoup and rewrites it so the WebView lays it out on a phone
        // screen. Every img gets width "100%" and height "auto", so it scales to the view. Every p
        // gets a style of font-size 14px, which replaces any style it already had; for example,
        // style="color:red" becomes style="font-size:14px". The result is the serialized document,
        // including the html, head and body wrappers that jsoup adds around a fragment.
        Document doc = Jsoup.parse(bodyHTML);
        Elements imgElement2 = doc.getElementsByTag("img");
        Elements imgElement = doc.getElementsByTag("p");
        if (imgElement2.size() != 0) {
            for (Element element : imgElement2) {
                //通过jsoup给p标签和img标签添加样式即可
                element.attr("width", "100%");
                element.attr("height", "auto");
            }
        }

        if (imgElement.size() != 0) {
            for (Element element : imgElement) {
                //通过jsoup给p标签和img标签添加样式即可
                Log.e("paragraph", element.toString());
                element.attr("style", "font-size:14px");
            }
        }
        return doc.toString();

    }

    // 漫文数据
    private void requestManwenData(String str) {
        // index has to be set before the request so that initDataOnSuccess parses the reply as an
        // article.
        index = 1;
        initDataGet("http://codetest.app-backend.example/api/article/show/", str);
    }

    // 新闻数据
    private void requestXinwendata(String str) {
        // Marks the pending reply as news before sending it.
        index = 2;
        initDataGet("http://codetest.app-backend.example/api/news/show/", str);


    }

    // 相关推荐
    private void requestRelativeCartoon(String type, String id, String currentPage, String counts) {
        // Marks the pending reply as related comics; its handler then starts comment page 1.
        index = 3;
        initDataGet("http://codetest.app-backend.example/api/relative/", type, id, currentPage, counts);

    }

    /**
     * Posts content_id and type to the totals endpoint; updateTotalPraiseCommentCount applies the
     * reply. A failure changes nothing, so the counters keep their previous values.
     */
    private void requestPraiseCommentCount(String contentId, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("content_id", contentId);
        map.put("type", type);
        String url;
        if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
            url = "";
        } else {
            url = "";
        }
        //查询点赞评论总数
        OkhttpHelper.getInstance().requestPostFormData(
                "http://commentapi.app-backend.example/api/total", map,
                new OkhttpHelper.PostCallback() {
                    @Override
                    public void success(Call call, String jsonstr) {
                        updateTotalPraiseCommentCount(jsonstr);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
    }

    /**
     * Fetches one page of comments from the news or article list endpoint, depending on extra,
     * with content_id and page_index. A success goes to updateLoadedComment. A failure turns both
     * swipe actions back on, stops the spinners, shows a refresh or load message depending on
     * whether it was page 1, and lowers currentPage so the same page is asked for next time.
     */
    private void requestComment(int id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("content_id", String.valueOf(id));
        map.put("page_index", String.valueOf(page));
        String url;
        if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
            url = "http://commentapi.app-backend.example/api/comment/news/list";
        } else {
            url = "http://commentapi.app-backend.example/api/comment/article/list";
        }
        OkhttpHelper.getInstance().requestGetBySync(url, map,
                new OkhttpHelper.GetCallback() {
                    @Override
                    public void success(Call call, final String jsonstr) {
                        updateLoadedComment(jsonstr);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeToLoadLayout.setLoadMoreEnabled(true);
                                swipeToLoadLayout.setRefreshEnabled(true);
                                swipeToLoadLayout.setLoadingMore(false);
                                swipeToLoadLayout.setRefreshing(false);
                                if (currentPage == 1) {
                                    Toast.makeText(DiffuseArticleDetailsActivity.this, "刷新失败,稍后再试", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DiffuseArticleDetailsActivity.this, "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
                                }
                                currentPage--;
                            }
                        });
                    }
                });
    }

    /**
     * 取消收藏
     * @param comment 漫画
     * @param postion 位置
     * @param callback 回调
     */
    @Override
    public void onCartoonCancelStorage(RelatedcomList comment, int postion, StorageCallback callback) {
        // Cancels collection of one related comic after a login check, using the first login
        // record's uid and token; "0" means cancel in postStorageCartoon.
        if (checkLogin()){
            List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
            postStorageCartoon(String.valueOf(loginModels.get(0).getUid()), String.valueOf(loginModels.get(0).getRemember_token()), "comic", String.valueOf(comment.getId()),
                    "0", postion, callback);
        }
    }

    /**
     * 收藏
     * @param comment 漫画
     * @param postion 位置
     */
    @Override
    public void onCartoonStorage(RelatedcomList comment, int postion, StorageCallback callback) {
        // Collects one related comic; "1" tells postStorageCartoon to add it, and the callback
        // later receives the server's iscollect value.
        if (checkLogin()){
            List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
            postStorageCartoon(String.valueOf(loginModels.get(0).getUid()), String.valueOf(loginModels.get(0).getRemember_token()), "comic", String.valueOf(comment.getId()),
                    "1", postion,callback);
        }
    }

    /**
     * 收藏全部
     * @param comment 漫画
     * @param callback 回调
     */
    @Override
    public void onCartoonStorageAll(RelatedcomList comment, StorageCallback callback) {
        // Collects all related comics for this content: "1" is the switch type, "1" the relative
        // type, and the content id is the relative id.
        if (checkLogin()){
            List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
            postStorageCartoonAll(String.valueOf(loginModels.get(0).getUid()), String.valueOf(loginModels.get(0).getRemember_token()), "1", "1", String.valueOf(id), true,callback);
        }
    }

    /**
     * 取消全部收藏
     * @param comment 漫画
     * @param callback 回调
     */
    @Override
    public void onCartoonCancelStorageAll(RelatedcomList comment, StorageCallback callback) {
        // Same request as collect-all but with switch type "0"; on success every related item is
        // marked not collected.
        if (checkLogin()){
            List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
            postStorageCartoonAll(String.valueOf(loginModels.get(0).getUid()), String.valueOf(loginModels.get(0).getRemember_token()), "0", "1", String.valueOf(id), false,callback);
        }
    }
    /**
     * Sends the collect-all or cancel-all switch. The sorted map iterates its form keys in
     * alphabetical order. A network failure shows a toast; a reply goes to updateStorageCartoonAll
     * along with the storage flag that tells it which way to update local state.
     */
    private void postStorageCartoonAll(String uid,
                                       String remember_token,
                                       String type,
                                       String relativeType,
                                       String relativeId,
                                       final boolean storage,final StorageCallback callback) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("uid", uid);
        map.put("remember_token", remember_token);
        map.put("type", type);
        map.put("relative_type", relativeType);
        map.put("relative_id", relativeId);

        OkhttpHelper.getInstance().requestPostFormData("https://codetest.app-backend.example/api/collects/switch", map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String jsonstr) {
                updateStorageCartoonAll(jsonstr,storage, callback);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * On the UI thread, treats a null reply or a code other than 1 as a failure and shows a toast.
     * On success the callback receives 1, and every item in related's list gets iscollect 1 or 0
     * according to storage, with storageStatus set to 0 or 1 to match.
     */
    private void updateStorageCartoonAll(final String jsonstr, final boolean storage, final StorageCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(jsonstr, new TypeToken<BaseModel>() {}.getType());
                    if (baseModel == null) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "操作失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(callback!=null){
                        callback.call(1);
                    }
                    if (storage) {
                        storageStatus = 0;
                        for (RelatedcomList data:related.getData()){
                            data.setIscollect(1);
                        }
                    } else {
                        storageStatus = 1;
                        for (RelatedcomList data:related.getData()){
                            data.setIscollect(0);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }

            }
        });
    }

    /**
     * Collects ("1") or uncollects ("0") one comic by kind_id; the form's kind is always "comic".
     * The failure toast wording follows the type that was sent.
     */
    private void postStorageCartoon(String uid, String rememberToken, String kind, String kindId, final String type, final int postion,final StorageCallback callback) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("uid", uid);
        map.put("remember_token", rememberToken);
        map.put("kind", "comic");
        map.put("kind_id", kindId);
        map.put("type", type);
        OkhttpHelper.getInstance().requestPostFormData("https://pay.app-backend.example/api/user/collect", map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String jsonstr) {
                updateStorageCartoon(jsonstr, postion,callback);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("0")) {
                            Toast.makeText(DiffuseArticleDetailsActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        } else if (type.equals("1")) {
                            Toast.makeText(DiffuseArticleDetailsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the server's iscollect rather than the requested type, so the popup and the local list
     * follow what the server recorded. The item at postion is updated only when the index is
     * inside related's list.
     */
    private void updateStorageCartoon(final String jsonstr, final int postion, final StorageCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    BaseModel<CartoonStorageModel> baseModel = gson.fromJson(jsonstr, new TypeToken<BaseModel<CartoonStorageModel>>() {}.getType());
                    if (baseModel == null) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "操作失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(callback!=null){
                        callback.call(baseModel.getData().getIscollect());
                    }
                    // Guards against a position past the end of the list, which can happen if the
                    // list changed while the request was in flight.
                    if (related.getData().size() > postion) {
                        related.getData().get(postion).setIscollect(baseModel.getData().getIscollect());
                    }

                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }

            }
        });
    }

    /**
     * 点赞
     *
     * @param view
     * @param comment
     * @param bottomPraise true为底部点赞当前详情, false为评论点赞
     */
    private void postConfirmPraise(final View view, final CommentModel comment, int postion, final boolean bottomPraise) {
        // Picks the praise endpoint and type code. A praise of the content itself sends type 3 for
        // news or 1 for articles with content_id only. A praise of a comment sends type 6 for news
        // or 4 for articles, plus the comment_id. On success insertPraise updates the view and the
        // local praise table.
        Map<String, String> map = new HashMap<>();
        String url;
        if (bottomPraise) {
            //点赞的是当前详情
            if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
                map.put("type", String.valueOf(3));
                map.put("content_id", String.valueOf(id));
                url = "http://commentapi.app-backend.example/api/agree/add";
            } else {
                map.put("type", String.valueOf(1));
                map.put("content_id", String.valueOf(id));
                url = "http://commentapi.app-backend.example/api/agree/add";
            }
        } else {
            //表示点的是评论的点赞
            if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
                map.put("type", String.valueOf(6));
                map.put("content_id", String.valueOf(id));
                map.put("comment_id", String.valueOf(comment.getComment_id()));
                url = "http://commentapi.app-backend.example/api/agree/comment/add";
            } else {
                map.put("type", String.valueOf(4));
                map.put("content_id", String.valueOf(id));
                map.put("comment_id", String.valueOf(comment.getComment_id()));
                url = "http://commentapi.app-backend.example/api/agree/comment/add";
            }
        }

        OkhttpHelper.getInstance().requestPostFormData(url, map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String jsonstr) {
                insertPraise(view, comment, postion, jsonstr, bottomPraise);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param view
     * @param comment
     * @param bottomPraise true为底部点赞当前详情, false为评论点赞
     */
    private void postCancelPraise(final View view, final CommentModel comment, int postion, final boolean bottomPraise) {
        // Cancels a praise using the same type codes as postConfirmPraise but the cancel
        // endpoints. On success removePraise undoes the view change and deletes the local praise
        // row.
        Map<String, String> map = new HashMap<>();
        String url;
        if (bottomPraise) {
            //点赞的是当前详情
            if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
                map.put("type", String.valueOf(3));
                map.put("content_id", String.valueOf(id));
                url = "http://commentapi.app-backend.example/api/agree/cancel";
            } else {
                map.put("type", String.valueOf(1));
                map.put("content_id", String.valueOf(id));
                url = "http://commentapi.app-backend.example/api/agree/cancel";
            }
        } else {
            //表示点的是评论的点赞
            if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
                map.put("type", String.valueOf(6));
                map.put("content_id", String.valueOf(id));
                map.put("comment_id", String.valueOf(comment.getComment_id()));
                url = "http://commentapi.app-backend.example/api/agree/comment/cancel";
            } else {
                map.put("type", String.valueOf(4));
                map.put("content_id", String.valueOf(id));
                map.put("comment_id", String.valueOf(comment.getComment_id()));
                url = "http://commentapi.app-backend.example/api/agree/comment/cancel";
            }
        }

        OkhttpHelper.getInstance().requestPostFormData(url, map, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String jsonstr) {
                removePraise(view, comment, postion, jsonstr, bottomPraise);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Needs a login record; otherwise it opens the login screen. It shows a progress dialog, sends
     * uid, token, content_id and comment_id to the news or article delete endpoint, and lets
     * removeComment or the failure toast close the dialog.
     */
    private void postDeletedComment(final CommentModel comment, final int postion) {
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            showOprationDialog("正在删除评论...");
            Map<String, String> map = new HashMap<>();
            map.put("uid", String.valueOf(loginModels.get(0).getUid()));
            map.put("remember_token", String.valueOf(loginModels.get(0).getRemember_token()));
            map.put("content_id", String.valueOf(id));
            map.put("comment_id", String.valueOf(comment.getComment_id()));
            String url;
            if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
                url = "https://commentapi.app-backend.example/api/comment/news/delete";
            } else {
                url = "https://commentapi.app-backend.example/api/comment/article/delete";
            }


            OkhttpHelper.getInstance().requestPostFormData(url,
                    map, new OkhttpHelper.PostCallback() {
                        @Override
                        public void success(Call call, String jsonstr) {
                            removeComment(comment, postion, jsonstr);
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelOprationDialog();
                                    Toast.makeText(DiffuseArticleDetailsActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Builds a JSON body with one comment entry and posts it to the news or article reply
     * endpoint. The parent id depends on action: 0 for a new comment, the tapped comment's own id
     * for REPLY_OWN, and the tapped comment's parent id for REPLY_OTHERS, so replying to a reply
     * stays under the same top-level thread. A null comment falls back to parent 0.
     */
    private void postAddComment(final CommentModel comment,
                                final int action,
                                final String content,
                                final int postion) {

        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            showOprationDialog("正在发送评论...");
            PostCommentBean bean = new PostCommentBean();
            List<PostCommentBean.CommentBean> postCommentBeanList = new ArrayList<>();
            PostCommentBean.CommentBean commentBean = new PostCommentBean.CommentBean();
            commentBean.setContent(content);
            switch (action) {
                case COMMENT:
                    commentBean.setParent_id(0L);
                    break;
                case REPLY_OWN:
                    commentBean.setParent_id(comment != null ? comment.getComment_id() : 0);
                    break;
                case REPLY_OTHERS:
                    commentBean.setParent_id(comment != null ? comment.getParent_id() : 0);
                    break;
            }
            commentBean.setContent_id(this.id);
            postCommentBeanList.add(commentBean);
            bean.setComment(postCommentBeanList);
            bean.setRemember_token(loginModels.get(0).getRemember_token());
            bean.setUid(loginModels.get(0).getUid());

            Gson gson = new Gson();
            String json = gson.toJson(bean);
            String url;
            if (!TextUtils.isEmpty(extra) && extra.equals("新闻")) {
                url = "https://commentapi.app-backend.example/api/comment/news/reply";
            } else {
                url = "https://commentapi.app-backend.example/api/comment/article/reply";
            }
            OkhttpHelper.getInstance().requestPostJson(url,
                    json, new OkhttpHelper.PostCallback() {
                        @Override
                        public void success(Call call, String jsonstr) {
                            insertComment(comment, action, content, postion, jsonstr);
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelOprationDialog();
                                    Toast.makeText(DiffuseArticleDetailsActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * On success it lowers commentNumber, updates the empty notice and the counter, and removes
     * the row from whichever section its adapter position falls in. Example: 1 header, 3 hot and 1
     * middler puts hot rows at positions 1–3 and plain rows from 5; position 4 is the middler and
     * nothing is removed from either list. The progress dialog closes on every outcome.
     */
    private void removeComment(final CommentModel comment,
                               final int postion,
                               final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(json, new TypeToken<BaseModel>() {
                    }.getType());
                    if (baseModel == null) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "删除评论失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(DiffuseArticleDetailsActivity.this, "删除评论成功", Toast.LENGTH_SHORT).show();
                    commentNumber--;
                    if (commentNumber <= 0) {
                        null_pinglun.setVisibility(View.VISIBLE);
                    } else {
                        null_pinglun.setVisibility(View.GONE);
                    }
                    bottom_toolbar_layout_message_tv.setText(numToString(commentNumber, TYPE_COMMENT));
                    if (postion >= commentAdapter.getHeaderCount() && postion < commentAdapter.getHeaderCount() + commentAdapter.getHotCount()) {
                        //当前item处于热门列表
                        hotList.remove(comment);
                        commentAdapter.notifyItemRangeRemoved(postion, 1);
                        // Rebinds every row after the removed one, so rows that keep their adapter
                        // position in a click listener get the new value.
                        commentAdapter.notifyItemRangeChanged(postion, commentAdapter.getItemCount() - postion);
                    } else if (postion >= commentAdapter.getHeaderCount() + commentAdapter.getHotCount() + commentAdapter.getMiddlerCount()) {
                        //当前item处于一般评论列表
                        commonList.remove(comment);
                        commentAdapter.notifyItemRangeRemoved(postion, 1);
                        commentAdapter.notifyItemRangeChanged(postion, commentAdapter.getItemCount() - postion);
                    }

                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    /**
     * After a successful post, builds a local CommentModel from the server's insert_id, the sent
     * text and the first login record's uid, name and avatar, with timestamps in seconds. It
     * inserts this at the top of the plain list, just after the header, hot section and middler.
     * The progress dialog closes on every outcome, and commentNumber and the bottom counter go up
     * by one.
     */
    private void insertComment(final CommentModel comment,
                               final int action,
                               final String content,
                               final int postion,
                               final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                try {
                    Gson gson = new Gson();
                    BaseModel<PostCommentResultBean> baseModel = gson.fromJson(json, new TypeToken<BaseModel<PostCommentResultBean>>() {
                    }.getType());
                    if (baseModel == null) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "发表评论失败:" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    null_pinglun.setVisibility(View.GONE);
                    Toast.makeText(DiffuseArticleDetailsActivity.this, "发表评论成功", Toast.LENGTH_SHORT).show();
                    commentNumber++;
                    bottom_toolbar_layout_message_tv.setText(numToString(commentNumber, TYPE_COMMENT));
                    CommentModel commentModel = new CommentModel();
                    switch (action) {
                        case COMMENT:
                            commentModel.setParent_id(0);
                            commentModel.setReply_comment(null);
                            commentModel.setReply_name(null);
                            commentModel.setType(0);
                            break;
                        case REPLY_OWN:
                            // Replying to one's own top-level comment changes that comment's type
                            // to 2 and refreshes its row. The new reply gets type 0 when its
                            // parent is top-level and type 1 otherwise.
                            if (comment.getParent_id() == 0) {
                                //被回复的评论不是子评论,回复子评论
                                comment.setType(2);
                                commentAdapter.notifyItemChanged(postion);
                            }
                            commentModel.setParent_id(comment.getComment_id());
                            commentModel.setReply_comment(comment.getContent());
                            commentModel.setReply_name(comment.getUser_name());
                            commentModel.setType((comment.getParent_id() == 0 ? 0 : 1));
                            break;
                        case REPLY_OTHERS:
                            commentModel.setParent_id(comment.getParent_id());
                            commentModel.setReply_comment(comment.getReply_comment());
                            commentModel.setReply_name(comment.getReply_name());
                            commentModel.setType(1);
                            break;
                    }
                    commentModel.setComment_id(baseModel.getData().getInsert_id());
                    commentModel.setContent(content);
                    commentModel.setContent_id(id);
                    commentModel.setUser_id(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid());
                    commentModel.setCreated_at(System.currentTimeMillis() / 1000);
                    commentModel.setUpdated_at(System.currentTimeMillis() / 1000);
                    commentModel.setUser_del(2);
                    commentModel.setVerify_status(2);
                    commentModel.setReject_reason(null);
                    commentModel.setNum(0);
                    commentModel.setAvatar(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getAvatar());
                    commentModel.setUser_name(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getName());
                    commentModel.setLike_amount(0);
                    commentModel.setPraise(0);
                    commentModel.setDisplay(0);
                    commonList.add(0, commentModel);
                    // Adapter position of the first plain comment. Example: 1 header, 2 hot and 1
                    // middler give position 4; every row from there on is rebound so their
                    // positions stay current.
                    int extendPostion = commentAdapter.getHeaderCount() + commentAdapter.getHotCount() + commentAdapter.getMiddlerCount();
                    commentAdapter.notifyItemInserted(extendPostion);
                    int itemCount = commentAdapter.getItemCount() - extendPostion;
                    commentAdapter.notifyItemRangeChanged(extendPostion, itemCount);
                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    /**
     * On a reply with code 1: the bottom case flips ablePraise, adds one to praiseNumber and sets
     * the praised icon; the comment case marks the model praised, adds one like and updates the
     * tapped TextView. Both cases then store a local PraiseModel row keyed by uid (0 with no
     * login), the model's comment id and the content id. updateLoadedComment and initData match on
     * those same keys.
     */
    private void insertPraise(final View view, final CommentModel model, final int postion, final String json, final boolean bottomPraise) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(json, new TypeToken<BaseModel>() {
                    }.getType());
                    if (baseModel == null) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (bottomPraise) {
                        //点赞的当前详情
                        //表示可以点赞，点赞成功后为不可点赞
                        ablePraise = !ablePraise;
                        praiseNumber++;
                        bottom_toolbar_layout_praise_tv.setText(numToString(praiseNumber, TYPE_PRAISE));
                        bottom_toolbar_layout_praise_tv.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                    } else {
                        //表示点的是评论的点赞
                        model.setPraise(1);
                        model.setLike_amount(model.getLike_amount() + 1);
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                        ((TextView) view).setText(numToString(model.getLike_amount(), TYPE_PRAISE));
                    }
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0;
                    if (loginModels != null && loginModels.size() > 0) {
                        uid = loginModels.get(0).getUid();
                    }
                    PraiseModel praiseModel = new PraiseModel();
                    praiseModel.setUid(uid);
                    praiseModel.setCommendId(model.getComment_id());
                    praiseModel.setContentId((long) id);
                    CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    /**
     * Mirrors insertPraise: flips the state back, lowers the count by one and resets the icon. It
     * then deletes only the first local praise row that matches uid, comment id and content id, if
     * one exists.
     */
    private void removePraise(final View view, final CommentModel model, final int postion, final String json, final boolean bottomPraise) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(json, new TypeToken<BaseModel>() {
                    }.getType());
                    if (baseModel == null) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (baseModel.getCode() != 1) {
                        Toast.makeText(DiffuseArticleDetailsActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (bottomPraise) {
                        //点赞的当前详情
                        //表示可以取消点赞，取消点赞成功后为可点赞
                        ablePraise = !ablePraise;
                        praiseNumber--;
                        bottom_toolbar_layout_praise_tv.setText(numToString(praiseNumber, TYPE_PRAISE));
                        bottom_toolbar_layout_praise_tv.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.bottom_chat_praise_cancel), null, null, null);
                    } else {
                        //表示点的是评论的点赞
                        model.setPraise(0);
                        model.setLike_amount(model.getLike_amount() - 1);
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                        ((TextView) view).setText(numToString(model.getLike_amount(), TYPE_PRAISE));
                    }
                    List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                    long uid = 0;
                    if (loginModels != null && loginModels.size() > 0) {
                        uid = loginModels.get(0).getUid();
                    }
                    List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao()
                            .queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?",
                                    String.valueOf(uid), String.valueOf(model.getComment_id()), String.valueOf(id));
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
     * 更新点赞总数和评论总数
     *
     * @param json
     */
    private void updateTotalPraiseCommentCount(final String json) {
        // On the UI thread, copies agree_total and comment_total into the two counters and the
        // bottom bar. A null reply is ignored; any code other than 1 shows the server message and
        // leaves the counters as they were.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    BaseModel<PraiseCommentCountModel> baseModel = gson.fromJson(json, new TypeToken<BaseModel<PraiseCommentCountModel>>() {
                    }.getType());
                    if (baseModel == null) {
                    } else {
                        if (baseModel.getCode() != 1) {
                            Toast.makeText(DiffuseArticleDetailsActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PraiseCommentCountModel model = baseModel.getData();
                        praiseNumber = model.getAgree_total();
                        commentNumber = model.getComment_total();
                        bottom_toolbar_layout_message_tv.setText(numToString(commentNumber, TYPE_COMMENT));
                        bottom_toolbar_layout_praise_tv.setText(numToString(praiseNumber, TYPE_PRAISE));
                    }
                } catch (JsonSyntaxException e) {
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    /**
     * The hot-comments screen returns, under "data", a list of comments to place ahead of the
     * existing plain comments; commentNumber grows by its size. Example: 2 returned items with an
     * insertion point of 4 notify an insert at positions 4–5, and a counter of 10 becomes 12. A
     * changed-comments result from the detail screen reloads from page 1, with both swipe actions
     * off until the reply comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOOK_MORE_HOT_COMMENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                ArrayList<CommentModel> models = data.getParcelableArrayListExtra("data");
                commonList.addAll(0, models);
                int extendPostion = commentAdapter.getHeaderCount() + commentAdapter.getHotCount() + commentAdapter.getMiddlerCount();
                int itemLength = models.size();
                int itemCount = commonList.size();
                commentAdapter.notifyItemRangeInserted(extendPostion, itemLength);
                commentAdapter.notifyItemRangeChanged(extendPostion, itemCount);
                commentNumber += itemLength;
                bottom_toolbar_layout_message_tv.setText(numToString(commentNumber, TYPE_COMMENT));
            }
        } else if (requestCode == COMMENT_DETAIL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                boolean conductCommentAction = data.getBooleanExtra("comments_have_conducted", false);
                if (conductCommentAction) {
                    //评论进行了增删改查后去刷新数据
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    swipeToLoadLayout.setRefreshEnabled(false);
                    currentPage = 1;
                    requestComment(id, currentPage);
                }
            }
        }
    }

    @Override
    public void free() {

    }

    /**
     * Hides the toolbar by animating its top margin from 0 to minus its measured height over 300
     * ms. Example: a height of 168 moves the margin through values down to -168. Both end and
     * cancel mark the animation finished and the toolbar hidden, so the next upward scroll may
     * start openAnimation.
     */
    private void closeAnimation() {
        if (animation_is_end && toolbar_is_visible) {
            animation_is_end = false;
            final int height = titlebars.getMeasuredHeight();
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titlebars.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(0, -height);
            animator.setDuration(300);
            animator.setRepeatCount(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int margin = (Integer) animation.getAnimatedValue();
                    params.topMargin = margin;
                    titlebars.setLayoutParams(params);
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

    /**
     * Reverse of closeAnimation: the top margin runs from minus the height back to 0, and on end
     * or cancel the toolbar counts as visible again.
     */
    private void openAnimation() {
        if (animation_is_end && !toolbar_is_visible) {
            animation_is_end = false;
            final int height = titlebars.getMeasuredHeight();
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titlebars.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
            animator.setDuration(300);
            animator.setRepeatCount(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int margin = (Integer) animation.getAnimatedValue();
                    params.topMargin = margin;
                    titlebars.setLayoutParams(params);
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



    /**
     * 校验是否登录
     *
     * @return false&跳转登录页面, true&已登录
     */
    private boolean checkLogin() {
        // Shows a toast before opening the login screen, so callers only need to check the result.
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels != null && loginModels.size() > 0) {
            return true;
        } else {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
    }

    /**
     * Shortens counts for the bottom bar and the comment rows, with one decimal place. Example:
     * 12345 becomes 1.2345, formatted as "1.2" plus "w"; 1500 becomes "1.5k"; 9999 rounds to
     * "10.0k"; 500 stays "500"; zero or negative values give "0". The type argument does not
     * change the result.
     */
    private String numToString(long num, int type) {
        String result;
        if (num >= 10000) {
            result = new DecimalFormat(".0").format(num * 1.0f / 10000) + "w";
        } else if (num >= 1000) {
            result = new DecimalFormat(".0").format(num * 1.0f / 1000) + "k";
        } else if (num > 0) {
            result = String.valueOf(num);
        } else {
            result = "0";
        }
        return result;
    }

}
