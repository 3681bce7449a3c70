/*
 * Shows one post with its comments and runs the actions on them. It fills a header view from the
 * PostModel passed in the launching Intent, pages comments from a list endpoint into hotList and
 * commonList (the lists behind CommentAdapter), and sends praise, comment, reply and delete
 * requests. Each network callback passes its raw response to a matching update method, which
 * parses it with Gson on the UI thread and then edits the lists, counters and local praise table.
 * The first LoginModel row stands for the signed-in user, and write actions without one open
 * LoginActivity. Leaving by back or closeOperation returns the possibly changed PostModel to the
 * caller, while a confirmed delete returns the original bundle under another result code.
 */
package com.prilatia.comic.second.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.MD5;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.second.adapter.CommentAdapter;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.CommentBaseModel;
import com.prilatia.comic.second.model.CommentModel;
import com.prilatia.comic.second.model.DateFormatTool;
import com.prilatia.comic.second.model.PostCommentBean;
import com.prilatia.comic.second.model.PostCommentResultBean;
import com.prilatia.comic.second.model.PostModel;
import com.prilatia.comic.second.model.PraiseModel;
import com.prilatia.comic.second.view.BottomDialog;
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
 * Serves as the listener for its three dialogs, the swipe layout and the comment adapter, so
 * callbacks from all of them arrive in the methods below and share the fields declared here.
 */
public class PostDetailActivity extends StepActivity implements DialogInterface.OnDismissListener, OnLoadMoreListener, CommentAdapter.OnCommentItemClickListener,
        OnRefreshListener, FunctionDialog.OnCommentConductListener, CommentDialog.OnCommentSendListener, BottomDialog.OnPostConductListener {

    private View toolbar;
    private ImageView actionImageView;
    private RecyclerView headerRecyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private BottomDialog bottomDialog;

    /**
     * Id of the shown post, read from postModel in initData. It is the content_id for comment
     * paging, comment requests and the praise records of comments.
     */
    private long postId;
    /**
     * Comic id of the post. insertPraise and removePraise key the post's own praise record by this
     * id instead of postId.
     */
    private long comicId;

    /**
     * The Bundle from the 'data' extra. Its 'position' is sent back on back or closeOperation, and
     * updatePostDelete returns the whole bundle unchanged.
     */
    private Bundle bundle;

    private FunctionDialog functionDialog;
    private CommentDialog commentDialog;

    /**
     * Empty-state view inside the header. It is shown when page 1 yields nothing usable, and again
     * when removeComment leaves both lists empty.
     */
    private LinearLayout null_pinglun;

    public CircularImage post_detail_header_layout_head_iv;
    public TextView post_detail_header_layout_name_tv;
    public TextView post_detail_header_layout_date_tv;
    public TextView post_detail_header_layout_title_tv;
    public TextView post_detail_header_layout_content_tv;
    public ImageView post_detail_header_layout_image1;
    public ImageView post_detail_header_layout_image2;
    public ImageView post_detail_header_layout_image3;
    public TextView post_detail_header_layout_duotu_tv;
    public RelativeLayout post_detail_header_layout_cartoon_root_rl;
    private ImageView post_detail_header_layout_cartoon_iv;
    public TextView post_detail_header_layout_cartoon_name_tv;
    public TextView post_detail_header_layout_cartoon_type_tv;
    public TextView post_detail_header_layout_district_tv;

    public FrameLayout post_detail_header_layout_image_root_ll;
    private TextView bottom_toolbar_layout_comment_tv;
    private TextView bottom_toolbar_layout_message_tv;
    private TextView bottom_toolbar_layout_praise_tv;

    /**
     * Built over the hotList and commonList instances themselves, so every change to those lists
     * is followed by a notify call on this adapter.
     */
    private CommentAdapter commentAdapter;

    private ImmersionBar mImmersionBarDialog = null;

    /**
     * Extra row inflated from more_hot_comment_layout. updateLoadedComment adds it to the adapter
     * only when page 1 has hot comments and removes it when a refreshed page 1 has none.
     */
    private View middler;
    private LinearLayout more_hot_comment_layout_root;

    private PostModel postModel;

    /**
     * Hot comments from page 1, sorted by likes and then by newest. They are replaced only on page
     * 1; later pages leave them alone, and removeComment can shrink them.
     */
    private List<CommentModel> hotList = new ArrayList<>();
    /**
     * Normal comments from all loaded pages, newest first. Later pages append to it, locally
     * posted comments go to index 0, and results from the hot-comment screen are prepended.
     */
    private List<CommentModel> commonList = new ArrayList<>();

    /*代表修改帖子*/
    private final int RESULT_UPDATE_POST = 1;
    /*代表删除帖子*/
    private final int RESULT_DELETE_POST = 2;

    /*点击头部评论*/
    private final int COMMENT = 0;
    /*点击自己的评论回复*/
    private final int REPLY_OWN = 1;
    /*点击别人的评论回复*/
    private final int REPLY_OTHERS = 2;

    /*点亮帖子*/
    private final int TYPE_PRAISE = 0;
    /*回复评论*/
    private final int TYPE_COMMENT = 1;

    /**
     * Request code for CommentDetailActivity. A RESULT_OK reply that reports changed comments
     * makes onActivityResult reload page 1.
     */
    private final int COMMENT_DETAIL_REQUEST_CODE = 10002;
    /**
     * Checked in onActivityResult, where a RESULT_OK reply's comment list is put at the front of
     * commonList.
     */
    private int LOOK_MORE_HOT_COMMENT_REQUEST_CODE = 1001;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_post_detail);
    }

    @Override
    protected void findViews() {

        toolbar = findViewById(R.id.activity_post_detail_toolbar);

        AlwaysMarqueeTextView title = toolbar.findViewById(R.id.title);

        title.setText("帖子详情");

        // Registers the toolbar as the title bar of the inherited mImmersionBar. onDismiss later
        // re-initialises this same bar.
        mImmersionBar.titleBar(toolbar).init();

        // The more icon starts hidden. initData shows it only to the post's author, and a click on
        // it opens bottomDialog.
        actionImageView = showActionImage();
        actionImageView.setBackgroundResource(R.drawable.post_detail_more);
        actionImageView.setVisibility(View.GONE);
        hideBack();

        headerRecyclerView = findViewById(R.id.swipe_target);

        headerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);

        // Inflated with the RecyclerView as parent but not attached, so it gets RecyclerView
        // layout params. It reaches the screen only through commentAdapter.addHeader below. All
        // header_layout views are looked up in this view, not in the activity.
        View headerView = LayoutInflater.from(this).inflate(R.layout.post_detail_header_layout, headerRecyclerView, false);
        null_pinglun = headerView.findViewById(R.id.null_pinglun);
        post_detail_header_layout_head_iv = headerView.findViewById(R.id.post_detail_header_layout_head_iv);
        post_detail_header_layout_name_tv = headerView.findViewById(R.id.post_detail_header_layout_name_tv);
        post_detail_header_layout_date_tv = headerView.findViewById(R.id.post_detail_header_layout_date_tv);
        post_detail_header_layout_title_tv = headerView.findViewById(R.id.post_detail_header_layout_title_tv);
        post_detail_header_layout_content_tv = headerView.findViewById(R.id.post_detail_header_layout_content_tv);
        post_detail_header_layout_image_root_ll = headerView.findViewById(R.id.post_detail_header_layout_image_root_ll);
        post_detail_header_layout_image1 = headerView.findViewById(R.id.post_detail_header_layout_image1);
        post_detail_header_layout_image2 = headerView.findViewById(R.id.post_detail_header_layout_image2);
        post_detail_header_layout_image3 = headerView.findViewById(R.id.post_detail_header_layout_image3);
        post_detail_header_layout_duotu_tv = headerView.findViewById(R.id.post_detail_header_layout_duotu_tv);
        post_detail_header_layout_cartoon_root_rl = headerView.findViewById(R.id.post_detail_header_layout_cartoon_root_rl);
        post_detail_header_layout_cartoon_iv = headerView.findViewById(R.id.post_detail_header_layout_cartoon_iv);
        post_detail_header_layout_cartoon_name_tv = headerView.findViewById(R.id.post_detail_header_layout_cartoon_name_tv);
        post_detail_header_layout_cartoon_type_tv = headerView.findViewById(R.id.post_detail_header_layout_cartoon_type_tv);
        post_detail_header_layout_district_tv = headerView.findViewById(R.id.post_detail_header_layout_district_tv);

        // These three text views come from the activity layout, not from the header view, so they
        // are not rows of the RecyclerView.
        bottom_toolbar_layout_comment_tv = findViewById(R.id.bottom_toolbar_layout_comment_tv);

        bottom_toolbar_layout_message_tv = findViewById(R.id.bottom_toolbar_layout_message_tv);

        bottom_toolbar_layout_praise_tv = findViewById(R.id.bottom_toolbar_layout_praise_tv);

        middler = LayoutInflater.from(this).inflate(R.layout.more_hot_comment_layout, headerRecyclerView, false);

        more_hot_comment_layout_root = middler.findViewById(R.id.more_hot_comment_layout_root);

        // The adapter keeps the two list instances passed here. The rest of the class therefore
        // only clears and refills hotList and commonList and never assigns new lists to them.
        commentAdapter = new CommentAdapter(this, hotList, commonList);

        commentAdapter.addHeader(headerView);

        headerRecyclerView.setAdapter(commentAdapter);

        // setListener registers callbacks on all three dialogs without null checks, so they must
        // exist before it runs.
        initDialog();
    }

    /**
     * Creates each dialog with the ReplyDialog style. The null checks make repeated calls reuse
     * the existing instances.
     */
    private void initDialog() {
        if (functionDialog == null) {
            functionDialog = new FunctionDialog(this, R.style.ReplyDialog);
        }

        if (commentDialog == null) {
            commentDialog = new CommentDialog(this, R.style.ReplyDialog);
        }

        if (bottomDialog == null) {
            bottomDialog = new BottomDialog(this, R.style.ReplyDialog);
        }
    }

    @Override
    protected void initData() {

        // The launching Intent must carry a 'data' bundle holding a 'post_model' parcelable.
        // postId and comicId are read from it only here and stay fixed while the activity lives.
        if (getIntent() != null) {
            bundle = getIntent().getBundleExtra("data");

            postModel = bundle.getParcelable("post_model");

            postId = postModel.getId();

            comicId = postModel.getComic_id();

            // The first LoginModel row is treated as the signed-in user. Only when its uid equals
            // the post author's uid does the more icon become visible, which lets the author reach
            // the delete and close actions of bottomDialog.
            List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

            if (loginModelList != null && loginModelList.size() > 0) {
                if (loginModelList.get(0).getUid() == postModel.getUid()) {
                    actionImageView.setVisibility(View.VISIBLE);
                } else {
                    actionImageView.setVisibility(View.GONE);
                }
            } else {
                actionImageView.setVisibility(View.GONE);
            }

            Glide.with(this).load(postModel.getAvatar()).placeholder(R.drawable.profiles_head).into(post_detail_header_layout_head_iv);

            post_detail_header_layout_name_tv.setText(postModel.getName());
            post_detail_header_layout_date_tv.setText(DateFormatTool.getFormatDate(postModel.getCreated_at()));
            post_detail_header_layout_title_tv.setText(postModel.getTitle());
            post_detail_header_layout_content_tv.setText(postModel.getContent());

            // The full screen width serves as the content width. Each image branch below subtracts
            // a fixed dip2px amount from it before dividing.
            final int contentWidth = getResources().getDisplayMetrics().widthPixels;

            // A missing or empty image list skips this block, so the image views keep whatever
            // visibility the layout gives them.
            if (postModel.getImages() != null && postModel.getImages().size() > 0) {

                int width;
                LinearLayout.LayoutParams paramsImage1;
                LinearLayout.LayoutParams paramsImage2;
                LinearLayout.LayoutParams paramsImage3;
                switch (postModel.getImages().size()) {

                    case 0:

                        /*不显示图片布局*/
                        post_detail_header_layout_image1.setVisibility(View.GONE);
                        post_detail_header_layout_image2.setVisibility(View.GONE);
                        post_detail_header_layout_image3.setVisibility(View.GONE);
                        post_detail_header_layout_duotu_tv.setVisibility(View.GONE);

                        break;

                    case 1:

                        // A single image spans the width minus dip2px(24) at a 16:9 ratio. For
                        // example, a 1080 px screen with dip2px(24) equal to 72 gives 1008 × 567.
                        width = (contentWidth - dip2px(24));

                        /*显示一个imageview*/
                        post_detail_header_layout_image1.setVisibility(View.VISIBLE);
                        post_detail_header_layout_image2.setVisibility(View.GONE);
                        post_detail_header_layout_image3.setVisibility(View.GONE);
                        post_detail_header_layout_duotu_tv.setVisibility(View.GONE);


                        paramsImage1 = (LinearLayout.LayoutParams) post_detail_header_layout_image1.getLayoutParams();

                        paramsImage1.width = width;
                        paramsImage1.height = (int) (width * 9.0f / 16);

                        post_detail_header_layout_image1.setLayoutParams(paramsImage1);

                        Glide.with(this).load((postModel.getImages().get(0))).into(post_detail_header_layout_image1);


                        break;

                    case 2:

                        // Two square images share the width minus dip2px(31), halved and
                        // truncated, and image2 is shifted right by dip2px(7). For example, 1080 −
                        // 93 = 987 gives two images of 493 px.
                        width = (int) ((contentWidth - dip2px(31)) / 2.0f);

                        /*显示两个imageview*/
                        post_detail_header_layout_image1.setVisibility(View.VISIBLE);
                        post_detail_header_layout_image2.setVisibility(View.VISIBLE);
                        post_detail_header_layout_image3.setVisibility(View.GONE);
                        post_detail_header_layout_duotu_tv.setVisibility(View.GONE);


                        paramsImage1 = (LinearLayout.LayoutParams) post_detail_header_layout_image1.getLayoutParams();

                        paramsImage1.width = width;
                        paramsImage1.height = width;

                        post_detail_header_layout_image1.setLayoutParams(paramsImage1);

                        paramsImage2 = (LinearLayout.LayoutParams) post_detail_header_layout_image2.getLayoutParams();
                        paramsImage2.width = width;
                        paramsImage2.height = width;
                        paramsImage2.leftMargin = dip2px(7);


                        post_detail_header_layout_image2.setLayoutParams(paramsImage2);

                        Glide.with(this).load((postModel.getImages().get(0))).into(post_detail_header_layout_image1);
                        Glide.with(this).load((postModel.getImages().get(1))).into(post_detail_header_layout_image2);

                        break;

                    default:

                        // Three or more images: the first three are shown as equal squares and the
                        // duotu text view is made visible. Images past the third are not loaded
                        // here.
                        float image_margin = dip2px(38);
                        // The width is truncated, so up to two pixels of the row stay unassigned,
                        // and leave holds them. For example, 1080 − 113 = 967 gives a width of 322
                        // and a leave of 1.
                        width = (int) ((contentWidth - image_margin) / 3);
                        /*三等分后剩下的像素，分配到图片间距上*/
                        int leave = (int) ((contentWidth - image_margin)) - width * 3;


                        post_detail_header_layout_image1.setVisibility(View.VISIBLE);
                        post_detail_header_layout_image2.setVisibility(View.VISIBLE);
                        post_detail_header_layout_image3.setVisibility(View.VISIBLE);
                        post_detail_header_layout_duotu_tv.setVisibility(View.VISIBLE);


                        paramsImage1 = (LinearLayout.LayoutParams) post_detail_header_layout_image1.getLayoutParams();

                        paramsImage1.width = width;
                        paramsImage1.height = width;

                        post_detail_header_layout_image1.setLayoutParams(paramsImage1);

                        paramsImage2 = (LinearLayout.LayoutParams) post_detail_header_layout_image2.getLayoutParams();
                        paramsImage2.width = width;
                        paramsImage2.height = width;
                        // Image2 gets half of leave by integer division, so a leave of 1 adds
                        // nothing and a leave of 2 adds one pixel.
                        paramsImage2.leftMargin = dip2px(7) + leave / 2;


                        post_detail_header_layout_image2.setLayoutParams(paramsImage2);

                        paramsImage3 = (LinearLayout.LayoutParams) post_detail_header_layout_image3.getLayoutParams();
                        paramsImage3.width = width;
                        paramsImage3.height = width;
                        // Image3 takes all of leave when half of it truncates to zero, and half
                        // otherwise. If dip2px(7) is 21, a leave of 1 gives image2 21 and image3
                        // 22, and a leave of 2 gives both 22.
                        paramsImage3.leftMargin = dip2px(7) + (leave / 2 == 0 ? leave : leave / 2);

                        post_detail_header_layout_image3.setLayoutParams(paramsImage3);

                        Glide.with(this).load((postModel.getImages().get(0))).into(post_detail_header_layout_image1);
                        Glide.with(this).load((postModel.getImages().get(1))).into(post_detail_header_layout_image2);
                        Glide.with(this).load((postModel.getImages().get(2))).into(post_detail_header_layout_image3);

                        break;

                }
            }

            // Only the first associated comic is shown. Its cover is centre-cropped and then
            // passed through CropRoundCornerTransform with argument 2.
            if (postModel.getAssociated_comic() == null || postModel.getAssociated_comic().size() == 0) {
                post_detail_header_layout_cartoon_root_rl.setVisibility(View.GONE);
            } else {

                post_detail_header_layout_cartoon_root_rl.setVisibility(View.VISIBLE);

                Glide.with(this).load((postModel.getAssociated_comic().get(0).getCover())).transform(new CenterCrop(this), new CropRoundCornerTransform(this, 2)).into(post_detail_header_layout_cartoon_iv);

                if (postModel.getAssociated_comic().get(0).getTitle() != null) {
                    post_detail_header_layout_cartoon_name_tv.setText(postModel.getAssociated_comic().get(0).getTitle());
                }

                // Subjects are joined with '/' and the last character is then deleted. For
                // example, ['a','b'] builds 'a/b/' and becomes 'a/b'. The size check ensures there
                // is always a trailing slash to remove.
                if (postModel.getAssociated_comic().get(0).getSubject() != null && postModel.getAssociated_comic().get(0).getSubject().size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();

                    for (int i = 0; i < postModel.getAssociated_comic().get(0).getSubject().size(); i++) {
                        stringBuilder.append(postModel.getAssociated_comic().get(0).getSubject().get(i));
                        stringBuilder.append("/");
                    }

                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());

                    post_detail_header_layout_cartoon_type_tv.setText(stringBuilder.toString());
                }

            }

            /*来自哪个板块*/
            if (postModel.getBoard() != null && postModel.getBoard_id() != 0) {

                // Reached only when the post has a board name and a non-zero board_id. Otherwise
                // the line is hidden.
                post_detail_header_layout_district_tv.setVisibility(View.VISIBLE);

                // Only the board name is coloured. The span starts at the total length minus the
                // name's length, so the fixed prefix and its space keep the default colour.
                SpannableString spannableString = new SpannableString("来自 " + postModel.getBoard());

                spannableString.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x84, 0x9a, 0xbe)), spannableString.length() - postModel.getBoard().length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                post_detail_header_layout_district_tv.setText(spannableString);

            } else {
                post_detail_header_layout_district_tv.setVisibility(View.GONE);
            }

            if (loginModelList != null && loginModelList.size() > 0) {
                loginModelList.get(0).getRemember_token();
                loginModelList.get(0).getName();
            } else {
                MD5.MD5Encode(getPackageName());
            }



            // A praise value of 1 shows the praised icon, and any other value shows the cancelled
            // one. The toolbar click handler acts only on 0 and 1.
            if (postModel.getPraise() == 1) {

                bottom_toolbar_layout_praise_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise), null, null, null);
            } else {

                bottom_toolbar_layout_praise_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bottom_chat_praise_cancel), null, null, null);
            }

            // Counts are formatted by numToString, so 12000 likes show as '1.2w'.
            bottom_toolbar_layout_praise_tv.setText(numToString(postModel.getLike_amount(),0));

            bottom_toolbar_layout_message_tv.setText(numToString(postModel.getComment_number(),1));


            /*刷新获取评论*/
            currentPage = 1;
            // currentPage is reset just before this first request because the failure and
            // empty-page paths decrement it. requestComment itself receives the page as an
            // argument.
            requestComment(postId, 1);
        }

    }

    @Override
    protected void initDataOnSuccess(String json) {

    }

    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
    }

    @Override
    protected void initNetWorkFailure() {

        MyToastUtils.showMessage(this, "网络错误");

    }

    @Override
    protected void setListener() {

        // Opens CartoonDetailsActivity for the post's comic, passing the id as a String under
        // 'comicid'.
        post_detail_header_layout_cartoon_root_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PostDetailActivity.this, CartoonDetailsActivity.class);
                intent.putExtra("comicid",String.valueOf(postModel.getComic_id()));

                startActivity(intent);
            }
        });

        post_detail_header_layout_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        post_detail_header_layout_content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Each dialog reports back through the interface this class implements for it, so the
        // dialogs must be created before these setters run.
        functionDialog.setOnCommentConductListener(this);
        commentDialog.setOnCommentSendListener(this);
        bottomDialog.setOnPostConductListener(this);

        actionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bottomDialog != null) {
                    bottomDialog.show();
                }

            }
        });

        more_hot_comment_layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bottom_toolbar_layout_comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commenting needs a signed-in user. The dialog opens with no target comment, type
                // COMMENT and position 0, which postAddComment sends as a top-level comment.
                List<LoginModel> modelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

                if (modelList != null && modelList.size() > 0) {

                    commentDialog.show(null, COMMENT, 0);
                } else {
                    Intent intent = new Intent(PostDetailActivity.this, LoginActivity.class);

                    startActivity(intent);
                }



            }
        });

        bottom_toolbar_layout_message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The target is the first row after the headers when any other row exists, and
                // position 0 otherwise. For example, 1 header and 6 items scroll to position 1.
                final int commentsNum = commentAdapter.getItemCount() > commentAdapter.getHeaderCount()?commentAdapter.getHeaderCount():0;

                headerRecyclerView.smoothScrollToPosition(commentsNum);

            }
        });

        bottom_toolbar_layout_praise_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bare CommentModel carries the post id as its comment_id, so the shared praise
                // methods can send it as content_id and store it in the praise record.
                // praiseBottom true selects their post branch.
                CommentModel commentModel = new CommentModel();
                commentModel.setComment_id(postId);

                // A praise value of 0 sends a praise and 1 sends a cancel. Any other value does
                // nothing.
                if (postModel.getPraise() == 0) {
                    postConfirmPraise(v,commentModel,0,true);
                } else if (postModel.getPraise() == 1) {
                    postCancelPraise(v,commentModel,0,true);
                }

            }
        });

        // Pull-to-refresh and load-more are handled here through onRefresh and onLoadMore.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        commentAdapter.setOnCommentItemClickListener(this);

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }






    /**
     * Sorts the list in place by like_amount, highest first, and breaks ties by created_at, newest
     * first. For example, 5 likes at time 100, 9 at time 50 and 5 at time 200 become 9@50, 5@200,
     * 5@100.
     */
    private void sortHotComment(List<CommentModel> hotList) {
        Collections.sort(hotList, new Comparator<CommentModel>() {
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
     * Sorts the list in place by created_at, newest first. Equal times keep their relative order
     * because Collections.sort is stable.
     */
    private void sortNormalComment(List<CommentModel> hotList){

        Collections.sort(hotList, new Comparator<CommentModel>() {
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
     * The page last requested. onLoadMore increments it before the request, and each failed, empty
     * or rejected response decrements it, so the next load-more retries the same page. A failed
     * refresh moves it from 1 to 0, so the next load-more asks for page 1 again.
     */
    private int currentPage = 1;

    @Override
    public void onLoadMore() {
        requestComment(postId, ++currentPage);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        requestComment(postId, 1);
    }

    /**
     * The page parameter shadows the field. The callbacks below read and change the field through
     * PostDetailActivity.this, so they see its value when the response arrives, not when the
     * request was made.
     */
    private void requestComment(long contentId, int currentPage) {

        Map<String, String> params = new HashMap<>();
        params.put("content_id", String.valueOf(contentId));
        params.put("page_index", String.valueOf(currentPage));

        // Both callbacks move their view work onto the UI thread with runOnUiThread before
        // touching the swipe layout or the lists.
        OkhttpHelper.getInstance().requestGetBySync("http://commentapi.sample.example/api/comment/post/list", params, new OkhttpHelper.GetCallback() {
            @Override
            public void success(Call call, String data) {

                updateLoadedComment(data);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Turns both gestures back on, which onActivityResult turns off before a
                        // forced reload, and then stops the spinners.
                        swipeToLoadLayout.setRefreshEnabled(true);
                        swipeToLoadLayout.setLoadMoreEnabled(true);

                        // The toast wording depends on whether the failed request was a refresh
                        // (page 1) or a load-more.
                        if (PostDetailActivity.this.currentPage == 1) {
                            Toast.makeText(PostDetailActivity.this, "刷新失败,稍后再试", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(PostDetailActivity.this, "加载失败,稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);

                        // Undoes the increment from onLoadMore so the same page can be requested
                        // again.
                        PostDetailActivity.this.currentPage--;
                    }
                });

            }
        });

    }

    /**
     * Parses one page of comments and merges it into the lists. On page 1 or lower it replaces
     * both lists and adds or removes the middler row. On later pages it appends only normal
     * comments and re-sorts all of commonList.
     */
    private void updateLoadedComment(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The gestures and spinners are reset before parsing, so they end even when the
                // response turns out to be unusable.
                swipeToLoadLayout.setRefreshEnabled(true);
                swipeToLoadLayout.setLoadMoreEnabled(true);
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);

                Gson gson = new Gson();

                BaseModel<CommentBaseModel> baseModel;
                // A parse error becomes a null model, so it follows the same path as an empty
                // result.
                try {
                    baseModel = gson.fromJson(data, new TypeToken<BaseModel<CommentBaseModel>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    baseModel = null;
                }
                /*如果解析错误*/
                if (baseModel == null) {

                    // On the first page an unusable response shows the empty-state view. On later
                    // pages it counts as the end of the list and is reported with a toast.
                    if (PostDetailActivity.this.currentPage <= 1) {
                        null_pinglun.setVisibility(View.VISIBLE);
                    } else {
                        null_pinglun.setVisibility(View.GONE);
                        Toast.makeText(PostDetailActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                    }
                    PostDetailActivity.this.currentPage--;
                    return;
                }
                /*后台统一标识*/
                if (baseModel.getCode() == 1) {
                    if (baseModel.getData() != null) {

                        // A page counts as empty only when both the normal list and the hot list
                        // are missing or empty.
                        if ((((baseModel.getData().getComment_list() == null || baseModel.getData().getComment_list().size() == 0) && (baseModel.getData().getHot_comment() == null || baseModel.getData().getHot_comment().size() == 0)))) {
                            if (PostDetailActivity.this.currentPage <= 1) {
                                null_pinglun.setVisibility(View.VISIBLE);
                            } else {
                                null_pinglun.setVisibility(View.GONE);
                                Toast.makeText(PostDetailActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                            }
                            PostDetailActivity.this.currentPage--;
                        } else {

                            CommentBaseModel commentBaseModel = baseModel.getData();
                            List<CommentModel> hasCommentList = commentBaseModel.getComment_list();
                            List<CommentModel> hasHotList = commentBaseModel.getHot_comment();
                            /*当前登录用户的uid*/
                            long uid = 0;
                            /*判断是否登录，若没有登录，uid为0*/
                            List<LoginModel> Raw = CApplication.getDaoInstant().getLoginModelDao().loadAll();

                            if (Raw != null && Raw.size() > 0) {
                                // uid stays 0 when nobody is signed in, so the query below then
                                // matches the praise rows that insertPraise stored with uid 0.
                                uid = Raw.get(0).getUid();
                            }

                            /*当前用户对当前帖子中的评论的点赞数据库model*/
                            List<PraiseModel> praiseModels = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=?", String.valueOf(uid));

                            /*当加载第一页的时候，才需要初始化热评*/
                            if (PostDetailActivity.this.currentPage <= 1) {

                                // Hides the empty-state view because at least one of the two lists
                                // has entries on this page.
                                null_pinglun.setVisibility(View.GONE);

                                /*第一步：普通评论*/
                                if (hasCommentList != null && hasCommentList.size() > 0) {

                                    /*使用当前用户点赞数据库中数据标识对应评论项；*/
                                    for (CommentModel model : hasCommentList) {
                                        // Marks a comment as praised when a stored record matches
                                        // both its comment id and its content id. The first match
                                        // ends the inner loop.
                                        for (PraiseModel praiseModel : praiseModels) {
                                            if (praiseModel.getCommendId() == model.getComment_id() && praiseModel.getContentId() == model.getContent_id()) {
                                                model.setPraise(1);//表示已经点赞了的；

                                                break;
                                            }
                                        }
                                    }

                                    // The page is sorted before it replaces the contents of
                                    // commonList, so the adapter never sees it unsorted.
                                    sortNormalComment(hasCommentList);

                                    commonList.clear();

                                    commentAdapter.notifyDataSetChanged();

                                    commonList.addAll(hasCommentList);

                                    commentAdapter.notifyDataSetChanged();

                                } else {
                                    /*没有可显示的普通评论*/
                                    commonList.clear();
                                    commentAdapter.notifyDataSetChanged();
                                }

                                /*第二步：热评*/
                                if (hasHotList != null && hasHotList.size() > 0) {
                                    // The middler row is added before the hot comments are filled
                                    // in. The else branch below removes it when a refreshed page 1
                                    // has no hot comments.
                                    commentAdapter.addMiddler(middler);

                                    commentAdapter.notifyDataSetChanged();

                                    /*使用当前用户点赞数据库中数据标识对应评论项；*/
                                    for (CommentModel model : hasHotList) {
                                        for (PraiseModel praiseModel : praiseModels) {
                                            if (praiseModel.getCommendId() == model.getComment_id() && praiseModel.getContentId() == model.getContent_id()) {
                                                model.setPraise(1);//表示已经点赞了的；

                                                break;
                                            }
                                        }
                                    }

                                    sortHotComment(hasHotList);

                                    hotList.clear();

                                    commentAdapter.notifyDataSetChanged();

                                    hotList.addAll(hasHotList);

                                    commentAdapter.notifyDataSetChanged();

                                } else {
                                    // Clearing hotList and removing the middler row together keeps
                                    // a stale hot section from surviving a refresh that returns
                                    // none.
                                    hotList.clear();
                                    commentAdapter.removeMiddler(middler);
                                    commentAdapter.notifyDataSetChanged();
                                }

                            } else { /*当前页面不是第一页*/

                                /*普通评论*/
                                if (hasCommentList != null && hasCommentList.size() > 0) {

                                    /*使用当前用户点赞数据库中数据标识对应评论项；*/
                                    for (CommentModel model : hasCommentList) {
                                        for (PraiseModel praiseModel : praiseModels) {
                                            if (praiseModel.getCommendId() == model.getComment_id() && praiseModel.getContentId() == model.getContent_id()) {
                                                model.setPraise(1);//表示已经点赞了的；

                                                break;
                                            }
                                        }
                                    }

                                    // Later pages are appended and then the whole commonList is
                                    // re-sorted, so comments from different pages mix by
                                    // created_at. Hot comments returned on these pages are
                                    // ignored.
                                    commonList.addAll(hasCommentList);

                                    commentAdapter.notifyDataSetChanged();

                                    sortNormalComment(commonList);

                                    commentAdapter.notifyDataSetChanged();

                                }
                            }

                        }

                    } else {
                        // A response with code 1 but no data is handled the same way as an empty
                        // page.
                        if (PostDetailActivity.this.currentPage <= 1) {
                            null_pinglun.setVisibility(View.VISIBLE);
                        } else {
                            null_pinglun.setVisibility(View.GONE);
                            Toast.makeText(PostDetailActivity.this, "没有更多评论", Toast.LENGTH_SHORT).show();
                        }
                        PostDetailActivity.this.currentPage--;
                    }
                } else {
                    // For any code other than 1, later pages show the server's msg in a toast,
                    // while page 1 only reveals the empty-state view.
                    if (PostDetailActivity.this.currentPage <= 1) {
                        null_pinglun.setVisibility(View.VISIBLE);
                    } else {
                        null_pinglun.setVisibility(View.GONE);
                        Toast.makeText(PostDetailActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    PostDetailActivity.this.currentPage--;
                }

            }
        });

    }


    /**
     * Sends the delete only when the signed-in user is the post's author. A signed-in non-author
     * gets no response, and a signed-out user is sent to LoginActivity.
     */
    @Override
    public void onPostDelete(View view) {

        List<LoginModel> modelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

        if (modelList != null && modelList.size() > 0) {
            if (modelList.get(0).getUid() == postModel.getUid()) {

                postDeletedPost(String.valueOf(modelList.get(0).getUid()), modelList.get(0).getRemember_token(), postId);

            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void replyComment(View view, CommentModel commentReplyModel, int commentType, int positionComment) {
        // Opens the comment dialog aimed at the given comment and keeps the type and adapter
        // position, which come back through onCommentSend so insertComment can update that row.
        commentDialog.show(commentReplyModel, commentType, positionComment);
    }

    @Override
    public void deleteComment(View view, CommentModel commentModel, int positionComment) {
        postDeletedComment(commentModel, positionComment);
    }

    @Override
    public void onCommentSend(CommentModel commentModel, int commentType, String commentContent, int positionComment) {
        postAddComment(commentModel, commentType, commentContent, positionComment);
    }

    @Override
    public void onConfirmPraise(View view, CommentModel commentModel, int positionComment) {


        // Comment praises use praiseBottom false, so the request names both the comment and the
        // post, and the result updates the tapped view instead of the bottom toolbar.
        postConfirmPraise(view,commentModel,positionComment,false);


    }

    @Override
    public void onCancelPraise(View view, CommentModel commentModel, int positionComment) {

        postCancelPraise(view,commentModel,positionComment,false);

    }

    @Override
    public void onOwnCommentClick(View view, CommentModel commentModel, int positionComment) {

        List<LoginModel> modelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

        if (modelList != null && modelList.size() > 0) {
            // A tap on one's own comment opens the reply dialog as REPLY_OWN. The next method uses
            // REPLY_OTHERS, which changes how postAddComment and insertComment choose the parent.
            commentDialog.show(commentModel, REPLY_OWN, positionComment);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onOtherCommentClick(View view, CommentModel commentModel, int positionComment) {

        List<LoginModel> modelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

        if (modelList != null && modelList.size() > 0) {
            commentDialog.show(commentModel, REPLY_OTHERS, positionComment);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onOwnCommentLongClick(View view, CommentModel commentModel, int positionComment) {

        List<LoginModel> modelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

        if (modelList != null && modelList.size() > 0) {
            if (functionDialog != null) {
                // The last argument tells the dialog whether the comment's user_id equals the
                // signed-in uid. It is passed along with the reply type and the adapter position.
                functionDialog.show(commentModel, REPLY_OWN, positionComment, commentModel.getUser_id() == modelList.get(0).getUid());
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onOtherCommentLongClick(View view, CommentModel commentModel, int positionComment) {

        List<LoginModel> modelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

        if (modelList != null && modelList.size() > 0) {

            if (functionDialog != null) {
                functionDialog.show(commentModel, REPLY_OTHERS, positionComment, commentModel.getUser_id() == modelList.get(0).getUid());
            }

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }



    }

    @Override
    public void onLookChatClick(View view, long comment_id, long parent_id) {

        // Opens CommentDetailActivity with the post id, the two ids from the adapter and a type
        // label, and waits for its result under COMMENT_DETAIL_REQUEST_CODE.
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("content_id", postId);
        intent.putExtra("parent_id", comment_id);
        intent.putExtra("comment_id", parent_id);
        intent.putExtra("type", "帖子详情");

        startActivityForResult(intent, COMMENT_DETAIL_REQUEST_CODE);


    }

    @Override
    public void onLookReplyClick(View view,long comment_id, long parent_id) {

        // Starts the same screen with the same extras as onLookChatClick, so both taps share one
        // result path.
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("content_id", postId);
        intent.putExtra("parent_id", comment_id);
        intent.putExtra("comment_id", parent_id);
        intent.putExtra("type", "帖子详情");

        startActivityForResult(intent, COMMENT_DETAIL_REQUEST_CODE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == LOOK_MORE_HOT_COMMENT_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                // The returned comments go to the front of commonList. positionStart is the first
                // normal-comment row, after the headers, hot rows and middler row. For example, 1
                // header, 3 hot rows, 1 middler row and 2 returned items are inserted at positions
                // 5 and 6.
                ArrayList<CommentModel> list = data.getParcelableArrayListExtra("data");

                commonList.addAll(0, list);
                int positionStart = commentAdapter.getHeaderCount() + commentAdapter.getHotCount() + commentAdapter.getMiddlerCount();
                int insertCount = list.size();
                int changeCount = commonList.size();

                commentAdapter.notifyItemRangeInserted(positionStart, insertCount);
                commentAdapter.notifyItemRangeChanged(positionStart, changeCount);
            }

        } else if (requestCode == COMMENT_DETAIL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // When the detail screen reports a change, both swipe gestures are turned off and
                // page 1 is reloaded. updateLoadedComment or the failure callback turns the
                // gestures back on.
                boolean commentsHaveConducted = data.getBooleanExtra("comments_have_conducted", false);
                if (commentsHaveConducted) {

                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    swipeToLoadLayout.setRefreshEnabled(false);
                    currentPage = 1;
                    requestComment(postId, currentPage);
                }
            }

        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {


        // After any dialog closes, the inherited bar is re-initialised with keyboard handling on,
        // and the dialog's own bar is destroyed if one was set.
        mImmersionBar.keyboardEnable(true).init();
        if (mImmersionBarDialog != null) {
            mImmersionBarDialog.destroy();
        }
    }

    private void postDeletedPost(String uid, String rememberToken, long postId) {

        // Shows a progress dialog, posts uid, token and post id as form data, and passes the raw
        // response to updatePostDelete. A network failure closes the progress dialog right here.
        showOprationDialog("正在删除帖子...");

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("remember_token", rememberToken);
        params.put("post_id", String.valueOf(postId));

        OkhttpHelper.getInstance().requestPostFormData("https://commentapi.sample.example/api/post/userDel", params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String data) {

                updatePostDelete(data);

            }

            @Override
            public void failed(Call call, IOException e) {

                PostDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialog();
                        Toast.makeText(PostDetailActivity.this, "帖子删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * With praiseBottom true the post itself is praised, and the post id held in commentModel's
     * comment_id is sent as content_id. With false a comment is praised, and its id plus the post
     * id go to a separate endpoint. The type parameter also differs between the two branches.
     */
    private void postConfirmPraise(View view,CommentModel commentModel,int positionComment,boolean praiseBottom){

        String url;

        Map<String, String> params = new HashMap<>();

        if (praiseBottom) {

            params.put("type", String.valueOf(7));
            params.put("content_id", String.valueOf(commentModel.getComment_id()));

            url = "http://commentapi.sample.example/api/agree/add";

        } else {

            params.put("type", String.valueOf(8));
            params.put("comment_id", String.valueOf(commentModel.getComment_id()));  //评论CommentId(注：使用一级评论的commentid)
            params.put("content_id", String.valueOf(postModel.getId()));  //内容contentId


            url = "http://commentapi.sample.example/api/agree/comment/add";

        }

        OkhttpHelper.getInstance().requestPostFormData(url, params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String data) {

                // Only the raw response is passed on. insertPraise checks the server code before
                // it changes any counter or database row.
                insertPraise(view,commentModel,positionComment,data,praiseBottom);

            }

            @Override
            public void failed(Call call, IOException e) {


                PostDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


    }

    /**
     * Mirrors postConfirmPraise against the cancel endpoints. removePraise then lowers the counter
     * and deletes the matching praise record.
     */
    private void postCancelPraise(View view,CommentModel commentModel,int positionComment,boolean praiseBottom){

        String url;

        Map<String, String> params = new HashMap<>();

        if (praiseBottom) {

            params.put("type", String.valueOf(7));
            params.put("content_id", String.valueOf(commentModel.getComment_id()));

            url = "http://commentapi.sample.example/api/agree/cancel";


        } else {

            params.put("type", String.valueOf(8));
            params.put("comment_id", String.valueOf(commentModel.getComment_id()));  //评论CommentId(注：使用一级评论的commentid)
            params.put("content_id", String.valueOf(postModel.getId()));  //内容contentId

            url = "http://commentapi.sample.example/api/agree/comment/cancel";
        }


        OkhttpHelper.getInstance().requestPostFormData(url, params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String data) {

                removePraise(view,commentModel,positionComment,data,praiseBottom);

            }

            @Override
            public void failed(Call call, IOException e) {


                PostDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostDetailActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    private void postDeletedComment(final CommentModel commentModel,final int positionComment){

        // Needs a signed-in user. It sends uid, token, post id and comment id, and removeComment
        // uses the response and the adapter position to update the lists.
        List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        /*如果没有登录*/
        if (loginModelList == null || loginModelList.size() == 0) {
            Intent intent = new Intent(PostDetailActivity.this, LoginActivity.class);

            startActivity(intent);
            return;
        }

        showOprationDialog("正在删除评论...");

        Map<String, String> params = new HashMap<>();
        params.put("uid",String.valueOf(loginModelList.get(0).getUid()));
        params.put("remember_token",String.valueOf(loginModelList.get(0).getRemember_token()));
        params.put("content_id",String.valueOf(postId));
        params.put("comment_id",String.valueOf(commentModel.getComment_id()));


        OkhttpHelper.getInstance().requestPostFormData("https://commentapi.sample.example/api/comment/post/delete", params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String data) {

                removeComment(commentModel,positionComment,data);

            }

            @Override
            public void failed(Call call, IOException e) {

                PostDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialog();
                        Toast.makeText(PostDetailActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    private void postAddComment(CommentModel commentModel, int commentType, String commentContent, int positionComment) {

        // Builds a one-element PostCommentBean and posts it as JSON. The parent id depends on the
        // reply type.
        List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModelList == null || loginModelList.size() == 0) {
            Intent intent = new Intent(PostDetailActivity.this, LoginActivity.class);

            startActivity(intent);
            return;
        }

        showOprationDialog("正在发送评论...");

        PostCommentBean postCommentBean = new PostCommentBean();

        List<PostCommentBean.CommentBean> commentBeanList = new ArrayList<>();

        PostCommentBean.CommentBean commentBean = new PostCommentBean.CommentBean();

        commentBean.setContent(commentContent);

        switch (commentType) {

            case COMMENT:
                /*“0”代表一级评论*/
                commentBean.setParent_id(0);
                break;

            case REPLY_OWN:
                /*代表评论回复自己评论*/
                commentBean.setParent_id(commentModel != null ? commentModel.getComment_id() : 0);

                break;

            // REPLY_OTHERS uses the target's parent_id instead of its comment_id. In both reply
            // cases a null target falls back to 0.
            case REPLY_OTHERS:
                /*代表评论回复别人评论*/
                commentBean.setParent_id(commentModel != null ? commentModel.getParent_id() : 0);
                break;

        }

        commentBean.setContent_id(postId);
        commentBeanList.add(commentBean);

        postCommentBean.setComment(commentBeanList);
        // Token and uid come from a fresh loadAll and rely on the row checked at the top of the
        // method.
        postCommentBean.setRemember_token(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getRemember_token());
        postCommentBean.setUid(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid());


        Gson gson = new Gson();
        String json = gson.toJson(postCommentBean);

        OkhttpHelper.getInstance().requestPostJson("https://commentapi.sample.example/api/comment/post/reply", json, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String data) {
                insertComment(commentModel, commentType, commentContent, positionComment, data);


            }

            @Override
            public void failed(Call call, IOException e) {

                PostDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialog();
                        Toast.makeText(PostDetailActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Success needs code 1 and a true data flag. The activity then sets RESULT_DELETE_POST with
     * the original bundle, which holds the list position, and finishes. Every other outcome shows
     * the same failure toast.
     */
    private void updatePostDelete(final String data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();

                Gson gson = new Gson();

                BaseModel<Boolean> baseModel = gson.fromJson(data, new TypeToken<BaseModel<Boolean>>() {
                }.getType());
                /*如果解析错误*/
                if (baseModel == null) {
                    Toast.makeText(PostDetailActivity.this, "帖子删除失败", Toast.LENGTH_SHORT).show();

                    return;
                }
                /*后台统一标识*/
                if (baseModel.getCode() == 1) {
                    if (baseModel.getData() != null) {

                        boolean deleteResult = baseModel.getData();

                        if (deleteResult) {

                            Toast.makeText(PostDetailActivity.this, "帖子删除成功", Toast.LENGTH_SHORT).show();

                            /*返回到话题列表界面，通知删除此位置的帖子*/
                            Intent intent = new Intent();
                            intent.putExtra("data",bundle);
                            setResult(RESULT_DELETE_POST,intent);
                            finish();
                            return;
                        } else {
                            /*数据库更新数据失败;*/
                            Toast.makeText(PostDetailActivity.this, "帖子删除失败", Toast.LENGTH_SHORT).show();
                            return;
                        }


                    } else {
                        Toast.makeText(PostDetailActivity.this, "帖子删除失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(PostDetailActivity.this, "帖子删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });

    }

    /**
     * On code 1, raises the like count by one and sets praise to 1, either on postModel with a
     * bottom-toolbar update or on the comment with an update of the tapped view, which must be a
     * TextView. It then stores a PraiseModel for the current uid.
     */
    private void insertPraise(final View view,final CommentModel commentModel,final int positionComment,final String data, final boolean praiseBottom){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Gson gson = new Gson();

                // The TypeToken uses the raw BaseModel, and only code and msg are read from the
                // reply.
                BaseModel<Object> baseModel = gson.fromJson(data, new TypeToken<BaseModel>() {
                }.getType());
                /*如果解析错误*/
                if (baseModel == null) {
                    Toast.makeText(PostDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                /*后台统一标识*/
                if (baseModel.getCode() == 1) {

                    if (praiseBottom) {

                        postModel.setLike_amount(postModel.getLike_amount() + 1);
                        postModel.setPraise(1);
                        bottom_toolbar_layout_praise_tv.setText(numToString(postModel.getLike_amount(),0));
                        bottom_toolbar_layout_praise_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise),null,null,null);

                    } else {

                        commentModel.setPraise(1);
                        commentModel.setLike_amount(commentModel.getLike_amount() + 1);
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise), null,null, null);

                      ((TextView) view).setText(numToString(commentModel.getLike_amount(),0));
                    }

                    /*更新数据库*/
                    List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

                    long uid = 0;

                    if (loginModelList != null && loginModelList.size() > 0) {
                        uid = loginModelList.get(0).getUid();
                    }

                    // The record pairs commendId with contentId. A post praise stores the post id
                    // with comicId, and a comment praise stores the comment id with postId.
                    // updateLoadedComment compares these pairs with each comment's ids.
                    PraiseModel praiseModel = new PraiseModel();
                    praiseModel.setUid(uid);
                    praiseModel.setCommendId(commentModel.getComment_id());
                    /*帖子的点赞与列表相同，以漫画id记录*/
                    praiseModel.setContentId(praiseBottom ? comicId : postId);

                    CApplication.getDaoInstant().getPraiseModelDao().insert(praiseModel);
                } else {
                    Toast.makeText(PostDetailActivity.this, "点赞失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Reverses insertPraise on code 1. It deletes only the first stored record with the same uid,
     * id and content id, and if none exists only the counters and icons change.
     */
    private void removePraise(final View view,final CommentModel commentModel,final int positionComment,final String data,final boolean praiseBottom){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Gson gson = new Gson();

                BaseModel<Object> baseModel = gson.fromJson(data, new TypeToken<BaseModel>() {
                }.getType());
                /*如果解析错误*/
                if (baseModel == null) {
                    Toast.makeText(PostDetailActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                /*后台统一标识*/
                if (baseModel.getCode() == 1) {

                    if (praiseBottom) {

                        // numToString shows any count of 0 or less as '0'.
                        postModel.setLike_amount(postModel.getLike_amount() -1);
                        postModel.setPraise(0);
                        bottom_toolbar_layout_praise_tv.setText(numToString(postModel.getLike_amount(),0));
                        bottom_toolbar_layout_praise_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bottom_chat_praise_cancel),null,null,null);
                    } else {

                        commentModel.setPraise(0);
                        commentModel.setLike_amount(commentModel.getLike_amount() - 1);
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chat_praise_cancel), null,null, null);
                        ((TextView) view).setText(numToString(commentModel.getLike_amount(),0));
                    }

                    /*更新数据库*/
                    List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();

                    long uid = 0;

                    if (loginModelList != null && loginModelList.size() > 0) {
                        uid = loginModelList.get(0).getUid();
                    }
                    /*进行数据库删除*/

                    List<PraiseModel> models = CApplication.getDaoInstant().getPraiseModelDao().queryRaw("WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?", String.valueOf(uid), String.valueOf(commentModel.getComment_id()), String.valueOf(praiseBottom ? comicId : postId));
                    if (models != null && models.size() > 0) {
                        CApplication.getDaoInstant().getPraiseModelDao().deleteByKey(models.get(0).getId());
                    }
                } else {
                    Toast.makeText(PostDetailActivity.this, "取消点赞失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    /**
     * Removes a deleted comment from the list that its adapter position falls in and lowers the
     * post's comment counter. It redraws rows from that position to the end so the following rows
     * are bound again after the shift.
     */
    private void removeComment(final CommentModel commentModel,final int positionComment, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();

                Gson gson = new Gson();

                BaseModel<Object> baseModel = gson.fromJson(data, new TypeToken<BaseModel>() {
                }.getType());
                /*如果解析错误*/
                if (baseModel == null) {
                    Toast.makeText(PostDetailActivity.this, "删除评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                /*后台统一标识*/
                if (baseModel.getCode() == 1) {

                    Toast.makeText(PostDetailActivity.this, "删除评论成功", Toast.LENGTH_SHORT).show();

                    postModel.setComment_number(postModel.getComment_number() - 1);
                    bottom_toolbar_layout_message_tv.setText(numToString(postModel.getComment_number(),1));

                /*热评*/
                    if (positionComment >= commentAdapter.getHeaderCount() && positionComment < commentAdapter.getHeaderCount() + commentAdapter.getHotCount()) {
                        // Hot rows run from the header count up to the header count plus the hot
                        // count. With 1 header, 3 hot rows and the middler row, positions 1 to 3
                        // are hot and normal rows start at 5. A position in neither range changes
                        // no list.
                        hotList.remove(commentModel);
                        commentAdapter.notifyItemRangeRemoved(positionComment, 1);
                        commentAdapter.notifyItemRangeChanged(positionComment, commentAdapter.getItemCount() - positionComment);
                        /*普通评论*/
                    } else if (positionComment >= commentAdapter.getHeaderCount() + commentAdapter.getHotCount() + commentAdapter.getMiddlerCount()) {
                        commonList.remove(commentModel);
                        commentAdapter.notifyItemRangeRemoved(positionComment, 1);
                        commentAdapter.notifyItemRangeChanged(positionComment, commentAdapter.getItemCount() - positionComment);

                    }

                    // The empty-state view comes back once both lists are empty.
                    if ((commonList == null || commonList.size() == 0) && (hotList == null || hotList.size() == 0)) {
                        null_pinglun.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(PostDetailActivity.this, "删除评论失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Builds the new comment locally from the send arguments, the insert_id from the server and
     * the signed-in user's profile, and puts it at the top of commonList without reloading.
     */
    private void insertComment(final CommentModel commentModel, final int commentType, final String commentContent, final int positionComment, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();

                Gson gson = new Gson();

                BaseModel<PostCommentResultBean> baseModel = gson.fromJson(data, new TypeToken<BaseModel<PostCommentResultBean>>() {
                }.getType());
                /*如果解析错误*/
                if (baseModel == null) {
                    Toast.makeText(PostDetailActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                /*后台统一标识*/
                if (baseModel.getCode() == 1) {

                    null_pinglun.setVisibility(View.GONE);

                    Toast.makeText(PostDetailActivity.this, "发表评论成功", Toast.LENGTH_SHORT).show();

                    postModel.setComment_number(postModel.getComment_number() +1);
                    bottom_toolbar_layout_message_tv.setText(numToString(postModel.getComment_number(),1));

                    CommentModel newCommentModel = new CommentModel();
                    switch (commentType) {

                        case COMMENT:
                            /*“0”代表一级评论*/
                            newCommentModel.setParent_id(0);
                            newCommentModel.setReply_comment(null);
                            newCommentModel.setReply_name(null);
                            newCommentModel.setType(0);
                            break;

                        case REPLY_OWN:
                            /*代表评论回复自己评论*/
                            if (commentModel.getParent_id() == 0) {
                                // A reply to a top-level comment changes that comment's type to 2
                                // and redraws its row at the stored position.
                                commentModel.setType(2);
                                commentAdapter.notifyItemChanged(positionComment);
                            }

                            // The reply's parent is the replied comment. Its type is 0 under a
                            // top-level comment and 1 otherwise.
                            newCommentModel.setParent_id(commentModel.getComment_id());
                            newCommentModel.setReply_comment(commentModel.getContent());
                            newCommentModel.setReply_name(commentModel.getUser_name());

                            newCommentModel.setType(commentModel.getParent_id() == 0 ? 0 : 1);


                            break;

                        case REPLY_OTHERS:
                            /*代表评论回复别人评论*/
                            newCommentModel.setParent_id(commentModel.getParent_id());
                            // Copies the target's own reply_comment and reply_name, not its
                            // content, and keeps its parent_id, matching what postAddComment sent.
                            newCommentModel.setReply_comment(commentModel.getReply_comment());
                            newCommentModel.setReply_name(commentModel.getReply_name());
                            newCommentModel.setType(1);

                            break;

                    }

                    // The insert_id from the response becomes the new comment's id, so later
                    // delete or praise requests can refer to it.
                    newCommentModel.setComment_id(baseModel.getData().getInsert_id());  //评论id

                    newCommentModel.setContent(commentContent);   //回复的内容

                    newCommentModel.setContent_id(postId); //被回复的内容id

                    newCommentModel.setUser_id(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid()); //回复者的id
                    newCommentModel.setCreated_at(System.currentTimeMillis() / 1000);
                    newCommentModel.setUpdated_at(System.currentTimeMillis() / 1000);

                    newCommentModel.setUser_del(2);
                    newCommentModel.setVerify_status(2);
                    newCommentModel.setReject_reason(null);
                    newCommentModel.setNum(0);
                    newCommentModel.setAvatar(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getAvatar());
                    newCommentModel.setUser_name(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getName());
                    newCommentModel.setLike_amount(0);
                    newCommentModel.setPraise(0);
                    newCommentModel.setDisplay(0);

                    commonList.add(0, newCommentModel);

                    // positionStart is the first normal-comment row. Every row from there to the
                    // end is redrawn after the insert.
                    int positionStart = commentAdapter.getHeaderCount() + commentAdapter.getHotCount() + commentAdapter.getMiddlerCount();
                    int changeCount = commentAdapter.getItemCount() - positionStart;
                    commentAdapter.notifyItemInserted(positionStart);
                    commentAdapter.notifyItemRangeChanged(positionStart, changeCount);

                } else {
                    Toast.makeText(PostDetailActivity.this, "发表评论失败", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_UPDATE_POST with the original position and the current postModel, so
        // praise and comment-count changes made here reach the caller. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("position", this.bundle.getInt("position"));
            bundle.putParcelable("post_model", postModel);
            intent.putExtra("data", bundle);


            setResult(RESULT_UPDATE_POST, intent);
            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void free() {

    }

    @Override
    public void closeOperation() {
        // Finishes with the same result as the back key.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", this.bundle.getInt("position"));
        bundle.putParcelable("post_model", postModel);
        intent.putExtra("data", bundle);


        setResult(RESULT_UPDATE_POST, intent);
        finish();
    }

    /**
     * Counts of 10000 or more show one decimal and 'w', counts from 1000 to 9999 show one decimal
     * and 'k', and counts of 0 or less show '0'. For example, 12345 becomes 1.2345 and then
     * '1.2w', 1500 becomes '1.5k', and 42 stays '42'.
     */
    private String numToString(long num, int postOrComment) {

        if (num >= 10000) {

            return new DecimalFormat(".0").format(num * 1f / 10000) + "w";
        } else if (num >= 1000) {
            return new DecimalFormat(".0").format(num * 1f / 1000) + "k";
        } else if (num > 0) {
            return String.valueOf(num);
        } else {
            return "0";
        }

    }
}
