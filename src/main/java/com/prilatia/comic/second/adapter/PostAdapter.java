/*
 * Feeds a RecyclerView with one flat sequence built from five regions in a fixed order: header
 * views, hot posts, middle views, normal posts, then footer views. getItemCount and
 * getItemViewType turn an adapter position into a region and an index within that region. Fixed
 * views carry view types in bands from 100 upward, while both post lists share type 0 and one
 * inflated item layout. onBindViewHolder fills post rows from hotList or normalList, sizes the
 * image grid from the screen width, and sends taps to an optional OnPostItemClickListener or opens
 * CartoonDetailsActivity. The add and remove methods change the fixed regions and call
 * notifyDataSetChanged so every position is worked out again.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.model.DateFormatTool;
import com.prilatia.comic.second.model.PostModel;
import com.prilatia.comic.second.view.CropCircleTransform;
import com.prilatia.comic.second.view.FixedInfo;
import com.prilatia.comic.second.view.RoundCornerImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The two post lists are held by the references the caller passed, so the caller changes them
 * directly and has to notify the adapter itself; within this class only the fixed-view add and
 * remove methods call notifyDataSetChanged.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating post rows, for every Glide load, for reading drawables and for starting
     * CartoonDetailsActivity from a click on the comic box.
     */
    private Context context;
    /**
     * Hot posts sit right after the headers; during bind a hot row is read at index position minus
     * getHeaderCount(). A null list counts as empty through getHotCount, so no position maps into
     * it.
     */
    private List<PostModel> hotList;
    /**
     * Normal posts come after the middle views; during bind a normal row is read at index position
     * minus the header, hot and middle counts. A null list counts as empty through getNormalCount.
     */
    private List<PostModel> normalList;
    /**
     * Pixel width of the display, read once in the constructor and used as the base for every
     * image-grid size computed in onBindViewHolder.
     */
    private int screenWidth;

    /**
     * Each fixed region owns a band of view types above its base. Posts use 0. onCreateViewHolder
     * reads the band to pick the holder and the list to look the type up in.
     */
    private final int FOOTER_ITEM_TYPE = 300;
    private final int MIDDLER_ITEM_TYPE = 200;
    private final int HEADER_ITEM_TYPE = 100;
    private final int NORMAL_ITEM_TYPE = 0;

    //头区域数据
    private List<FixedInfo> headerInfo = new ArrayList<>();
    //中区域数据
    private List<FixedInfo> middlerInfo = new ArrayList<>();
    //尾区域数据
    private List<FixedInfo> footerInfo = new ArrayList<>();
    /**
     * Counts headers ever added, not headers present: removeHeader leaves it unchanged, so a
     * header added after a removal still gets a type no earlier header used. The two counters
     * below work the same way for their regions.
     */
    private int headerTypeCount;
    private int middlerTypeCount;
    private int footerTypeCount;

    /**
     * Compared with a post's getTop() and getRed() when choosing the badge icon in
     * onBindViewHolder; getRed() is checked against the literal 1 rather than one of these
     * constants.
     */
    private final byte COMMON_POST = 0;
    private final byte TOP_POST= 1;
    private final byte GREAT_POST = 2;

    /**
     * Null until setOnPostItemClickListener is called; each click handler checks it when tapped,
     * so taps before a listener is set do nothing.
     */
    private OnPostItemClickListener onPostItemClickListener;

    /**
     * Passed as the second argument of numToString for the like count and the comment count,
     * respectively.
     */
    private final int PRAISE = 0;
    private final int COMMENT = 1;

    /**
     * Either list may be null: the count getters treat null as zero, so getItemViewType never
     * gives a post type to a position inside a null list and bind never reads from it.
     */
    public PostAdapter(Context context, List<PostModel> hotList, List<PostModel> normalList) {
        this.context = context;
        this.hotList = hotList;
        this.normalList = normalList;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 增加头区域view
     */
    public void addHeader(View v) {
        // Duplicates are found by identity, so the same View instance is added at most once, while
        // two separate views that look alike are both kept.
        boolean isExist = false;
        for (FixedInfo info : headerInfo) {
            if (v == info.getView()) {
                isExist = true;
                break;
            }
        }
        // A null view is ignored. An accepted view goes to the end of headerInfo, so headers show
        // in the order they were added.
        if (!isExist && v != null) {
            FixedInfo fixedInfo = new FixedInfo();
            fixedInfo.setView(v);
            // The first header gets 100, the second 101, and so on; types are never reused.
            // onCreateViewHolder looks the type up in headerInfo. Types stay in their own band
            // only while fewer than 100 views have been added to a region.
            fixedInfo.setItemType(HEADER_ITEM_TYPE + headerTypeCount++);
            headerInfo.add(fixedInfo);
            // A full refresh is needed because a new header moves every hot post, middle view,
            // normal post and footer one position down.
            notifyDataSetChanged();
        }
    }

    /**
     * 增加尾区域view
     */
    public void addFooter(View v) {
        // Same identity check as addHeader, here against footerInfo only; a view already used as a
        // header or middle view is not detected here.
        boolean isExist = false;
        for (FixedInfo info : footerInfo) {
            if (v == info.getView()) {
                isExist = true;
                break;
            }
        }
        if (!isExist && v != null) {
            FixedInfo fixedInfo = new FixedInfo();
            fixedInfo.setView(v);
            // Footer types start at 300, and onCreateViewHolder looks the type up in footerInfo.
            fixedInfo.setItemType(FOOTER_ITEM_TYPE + footerTypeCount++);
            // Footers are the last region, so a new one moves no other item, but
            // notifyDataSetChanged still rebinds every visible row.
            footerInfo.add(fixedInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * 增加中间区域view
     */
    public void addMiddler(View v) {
        // Middle views sit between the hot and the normal posts, so adding one moves every normal
        // post and footer one position down, which the refresh below accounts for.
        boolean isExist = false;
        for (FixedInfo info : middlerInfo) {
            if (v == info.getView()) {
                isExist = true;
                break;
            }
        }
        if (!isExist && v != null) {
            FixedInfo fixedInfo = new FixedInfo();
            fixedInfo.setView(v);
            // Middle types start at 200. Below 300 they are read back as middle views, so at most
            // 100 can be added.
            fixedInfo.setItemType(MIDDLER_ITEM_TYPE + middlerTypeCount++);
            middlerInfo.add(fixedInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除头区域view
     */
    public void removeHeader(View view) {
        // Removes only the first entry that holds this exact View; a view that was never added
        // changes nothing and causes no refresh. The header type counter is not decremented.
        if (view != null && headerInfo != null) {
            for (Iterator<FixedInfo> iterator = headerInfo.iterator(); iterator.hasNext(); ) {
                FixedInfo info = iterator.next();
                if (info.getView() == view) {
                    iterator.remove();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 移除中区域view
     */
    public void removeMiddler(View view) {
        // Same as removeHeader for the middle region; a removal moves every normal post and footer
        // up by one position.
        if (view != null && middlerInfo != null) {
            for (Iterator<FixedInfo> iterator = middlerInfo.iterator(); iterator.hasNext(); ) {
                FixedInfo info = iterator.next();
                if (info.getView() == view) {
                    iterator.remove();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 获取头区域个数
     *
     * @return 个数
     */
    public int getHeaderCount() {
        return headerInfo == null ? 0 : headerInfo.size();
    }

    /**
     * 获取中区域个数
     *
     * @return 个数
     */
    public int getMiddlerCount() {
        return middlerInfo == null ? 0 : middlerInfo.size();
    }

    /**
     * 获取尾区域个数
     *
     * @return 个数
     */
    public int getFooterCount() {
        return footerInfo == null ? 0 : footerInfo.size();
    }

    /**
     * 获取热帖数据个数
     *
     * @return 0：没有数据; nums: 数据个数
     */
    public int getHotCount() {
        // Treating a null list as zero keeps getItemCount and the region limits in getItemViewType
        // valid before data arrives.
        return hotList == null ? 0 : hotList.size();
    }

    /**
     * 获取普通帖子数据个数
     * @return 0:没有数据；nums：数据个数
     */
    public int getNormalCount() {
        return normalList == null ? 0 : normalList.size();
    }

    /**
     * 获得数据源数量
     *
     * @return 0:没有数据; > 0: 数据个数
     */
    public int getDataCount() {
        // Both post regions together. getItemViewType uses this sum plus getMiddlerCount() to find
        // where footers start, which holds because the middle region lies between the two post
        // lists and is counted separately.
        return getHotCount() + getNormalCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Bands are tested from the highest base down, so a type falls into the first band whose
        // base it reaches: 305 is a footer, 205 a middle view, 105 a header, and anything under
        // 100 (getItemViewType gives 0) a post row.
        if (viewType >= FOOTER_ITEM_TYPE) { //尾区域
            return new FooterViewHolder(getFixedView(footerInfo, viewType));
        }
        else if (viewType >= MIDDLER_ITEM_TYPE) { //中区域
            return new MiddlerViewHolder(getFixedView(middlerInfo, viewType));
        }
        else if (viewType >= HEADER_ITEM_TYPE) { //头区域
            return new HeaderViewHolder(getFixedView(headerInfo, viewType));
        }
        else {  //主区域
            // Only post rows are inflated, from chat_item_layout with attachToRoot false so
            // RecyclerView attaches them; fixed regions wrap the View the caller supplied instead.
            View view = LayoutInflater.from(context).inflate(R.layout.chat_item_layout, parent, false);
            return new ChatViewHolder(view);
        }
    }

    /**
     * 按类型查找固定区域view
     */
    private View getFixedView(List<FixedInfo> fixedInfos, int viewType) {
        // Linear search for an exact type match in the given region; returns null when no entry in
        // that list has the type.
        for (FixedInfo info : fixedInfos) {
            if (info.getItemType() == viewType) {
                return info.getView();
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only post rows are bound here; header, middle and footer holders keep whatever content
        // the caller put in their views.
        if (holder instanceof ChatViewHolder) {
            // A type-0 position lies in the hot region when it is below headers plus hot posts, at
            // index position minus getHeaderCount(). Example: 2 headers and 3 hot posts make
            // positions 2 to 4 hot, at indexes 0 to 2, with position 4 the last hot post.
            final ChatViewHolder chatHolder = (ChatViewHolder) holder;

            //判断是否热帖
            if (position < getHeaderCount() + getHotCount()) {
                //判断是否是最后一条数据
                if (position == getHeaderCount() + getHotCount() - 1) {
                    // The last hot post hides its divider and the others show it; both branches
                    // are set because a holder recycled from another row keeps its previous
                    // visibility.
                    chatHolder.chat_item_layout_divider.setVisibility(View.GONE);
                } else {
                    chatHolder.chat_item_layout_divider.setVisibility(View.VISIBLE);
                }
                //置顶/加精
                if (hotList.get(position - getHeaderCount()).getTop() == TOP_POST) {
                    // Badge order matters: top equal to 1 sets the top icon, then red equal to 1
                    // replaces it with the great icon, so a post with both shows the great icon;
                    // both at 0 clear the image.
                    chatHolder.chat_item_layout_top_great_iv.setImageResource(R.drawable.cartoon_chat_make_top);
                }
                if (hotList.get(position - getHeaderCount()).getRed() == 1) {
                    chatHolder.chat_item_layout_top_great_iv.setImageResource(R.drawable.cartoon_chat_make_great);
                }
                if (hotList.get(position - getHeaderCount()).getTop() == COMMON_POST && hotList.get(position - getHeaderCount()).getRed() == COMMON_POST) {
                    chatHolder.chat_item_layout_top_great_iv.setImageDrawable(null);
                }
                //头像
                Glide.with(context)
                        .load(hotList.get(position - getHeaderCount()).getAvatar())
                        .transform(new CropCircleTransform(context))
                        .placeholder(R.drawable.profiles_head)
                        .into(chatHolder.chat_item_layout_head_iv);
                //名字
                chatHolder.chat_item_layout_name_tv.setText(hotList.get(position - getHeaderCount()).getName());
                //时间
                chatHolder.chat_item_layout_date_tv.setText(DateFormatTool.getFormatDate(hotList.get(position - getHeaderCount()).getCreated_at()));
                //标题
                if (hotList.get(position - getHeaderCount()).getTitle() != null && !hotList.get(position - getHeaderCount()).getTitle().isEmpty()) {
                    // Title and content views are hidden when their text is null or empty, so a
                    // recycled row does not show the previous post's text in an empty field.
                    chatHolder.chat_item_layout_title_tv.setVisibility(View.VISIBLE);
                    chatHolder.chat_item_layout_title_tv.setText(hotList.get(position - getHeaderCount()).getTitle());
                } else {
                    chatHolder.chat_item_layout_title_tv.setVisibility(View.GONE);
                }
                //内容
                if (hotList.get(position - getHeaderCount()).getContent() != null && !hotList.get(position - getHeaderCount()).getContent().isEmpty()) {
                    chatHolder.chat_item_layout_content_tv.setVisibility(View.VISIBLE);
                    chatHolder.chat_item_layout_content_tv.setText(hotList.get(position - getHeaderCount()).getContent());
                } else {
                    chatHolder.chat_item_layout_content_tv.setVisibility(View.GONE);
                }
                //漫画条目
                if (hotList.get(position - getHeaderCount()).getBelong_comic() != null) {
                    // The comic box shows only when the post has a belong_comic. Its title and
                    // subject are set to empty text when missing so old values from a recycled row
                    // are cleared, and the cover is center-cropped before its corners are rounded,
                    // in the order given to transform.
                    chatHolder.chat_item_layout_cartoon_root_rl.setVisibility(View.VISIBLE);
                    //图片
                    Glide.with(context)
                            .load(hotList.get(position - getHeaderCount()).getBelong_comic().getCover())
                            .transform(new CenterCrop(context), new CropRoundCornerTransform(context, 2))
                            .into(chatHolder.chat_item_layout_cartoon_iv);
                    //题目
                    if (!TextUtils.isEmpty(hotList.get(position - getHeaderCount()).getBelong_comic().getTitle())) {
                        chatHolder.chat_item_layout_cartoon_name_tv.setText(hotList.get(position - getHeaderCount()).getBelong_comic().getTitle());
                    }
                    else {
                        chatHolder.chat_item_layout_cartoon_name_tv.setText("");
                    }
                    //类型
                    if (!TextUtils.isEmpty(hotList.get(position - getHeaderCount()).getBelong_comic().getSubject())) {
                        chatHolder.chat_item_layout_cartoon_type_tv.setText(hotList.get(position - getHeaderCount()).getBelong_comic().getSubject());
                    }
                    else {
                        chatHolder.chat_item_layout_cartoon_type_tv.setText("");
                    }
                } else {
                    chatHolder.chat_item_layout_cartoon_root_rl.setVisibility(View.GONE);
                }
                //所属版区
                if (hotList.get(position - getHeaderCount()).getBoard() != null && hotList.get(position - getHeaderCount()).getBoard_id() != 0) {
                    // The board line needs both a non-null board name and a non-zero board id;
                    // otherwise the view is hidden.
                    chatHolder.chat_item_layout_district_tv.setVisibility(View.VISIBLE);
                    SpannableString spanTxt = new SpannableString("来自 " + hotList.get(position - getHeaderCount()).getBoard());
                    // The colour span covers only the board name: its start is the full length
                    // minus the name's length. Example: a three-character name gives a
                    // six-character string, so the span runs from 3 to 6 and the prefix with its
                    // space keeps the default colour.
                    spanTxt.setSpan(new ForegroundColorSpan(Color.argb(0xff, 132, 154, 190)), spanTxt.length() - hotList.get(position - getHeaderCount()).getBoard().length(), spanTxt.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatHolder.chat_item_layout_district_tv.setText(spanTxt);
                } else {
                    chatHolder.chat_item_layout_district_tv.setVisibility(View.GONE);
                }
                //点赞量
                if (hotList.get(position - getHeaderCount()).getPraise() == 0) {
                    // getPraise() equal to 0 picks the chat_praise_cancel drawable and any other
                    // value chat_praise; the click handler below reads the same flag to choose
                    // between confirming and cancelling.
                    chatHolder.chat_item_layout_praise_tv.setText("点赞");
                    chatHolder.chat_item_layout_praise_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                } else {
                    chatHolder.chat_item_layout_praise_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                }
                // The like count is shortened by numToString, for example 1500 becomes 1.5k and
                // 12345 becomes 1.2w.
                chatHolder.chat_item_layout_praise_tv.setText(numToString(hotList.get(position - getHeaderCount()).getLike_amount(), PRAISE));
                //评论量
                chatHolder.chat_item_layout_comment_tv.setText(numToString(hotList.get(position - getHeaderCount()).getComment_number(), COMMENT));
                //多图
                if(hotList.get(position - getHeaderCount()).getImages() == null || hotList.get(position - getHeaderCount()).getImages().size() == 0){
                    // With no images the whole grid container is hidden; otherwise the switch
                    // below sets how many of the three image views show and their sizes.
                    chatHolder.chat_item_layout_image_root_ll.setVisibility(View.GONE);
                }
                else {
                    //用户信息的点击事件
                    chatHolder.chat_item_layout_head_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

                    chatHolder.chat_item_layout_image_root_ll.setVisibility(View.VISIBLE);
                    if (hotList.get(position - getHeaderCount()).getImages() != null && hotList.get(position - getHeaderCount()).getImages().size() > 0) {
                        switch (hotList.get(position - getHeaderCount()).getImages().size()) {
                            case 1:
                                // A single image spans the screen width minus 24 dp at a 16:9
                                // ratio. Example: a 1080 px screen at density 3 gives dip2px(24) =
                                // 72.5, width (int)1007.5 = 1007 and height (int)(1007 * 9 / 16f)
                                // = (int)566.44 = 566.
                                int width = (int)(screenWidth - dip2px(12 + 12));
                                int height = (int)(width * 9 / 16f);

                                // All four visibilities are set in every case because a recycled
                                // row may still show the views of a post with a different image
                                // count.
                                chatHolder.chat_item_layout_image1.setVisibility(View.VISIBLE);
                                chatHolder.chat_item_layout_image2.setVisibility(View.GONE);
                                chatHolder.chat_item_layout_image3.setVisibility(View.GONE);
                                chatHolder.chat_item_layout_duotu_tv.setVisibility(View.GONE);

                                // The layout params are cast to LinearLayout.LayoutParams, which
                                // holds only while the image views' parent in chat_item_layout is
                                // a LinearLayout; another parent type makes this cast throw
                                // ClassCastException.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image1.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                chatHolder.chat_item_layout_image1.setLayoutParams(params);

                                Glide.with(context)
                                        .load(hotList.get(position - getHeaderCount()).getImages().get(0))
                                        .into(chatHolder.chat_item_layout_image1);

                              break;
                            case 2:
                                // Two square images share the width minus 31 dp, 7 dp of which is
                                // image2's left margin set below. Example at 1080 px and density
                                // 3: dip2px(31) = 93.5, (1080 - 93.5) / 2 = 493.25, so each image
                                // is 493 px square and the margin is (int)21.5 = 21.
                                width = (int) ((screenWidth - dip2px(12 + 12 + 7)) / (float) 2);
                                height = width;

                                chatHolder.chat_item_layout_image1.setVisibility(View.VISIBLE);
                                chatHolder.chat_item_layout_image2.setVisibility(View.VISIBLE);
                                chatHolder.chat_item_layout_image3.setVisibility(View.GONE);
                                chatHolder.chat_item_layout_duotu_tv.setVisibility(View.GONE);

                                params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image1.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                chatHolder.chat_item_layout_image1.setLayoutParams(params);

                                params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image2.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                params.leftMargin = (int) dip2px(7);
                                chatHolder.chat_item_layout_image2.setLayoutParams(params);

                                Glide.with(context)
                                        .load(hotList.get(position - getHeaderCount()).getImages().get(0))
                                        .into(chatHolder.chat_item_layout_image1);

                                Glide.with(context)
                                        .load(hotList.get(position - getHeaderCount()).getImages().get(1))
                                        .into(chatHolder.chat_item_layout_image2);
                                break;
                            default:
                                // Three or more images: only the first three load, each a square
                                // of one third of the width minus 38 dp, and duotu_tv is shown.
                                // yushu is the pixel remainder lost when the third is truncated,
                                // and it is spread into the two left margins.
                                float temp = (screenWidth - dip2px(12 + 12 + 7 + 7));
                                width = (int) (temp / 3f);
                                height = width;
                                // Example at 1080 px and density 3: temp = 1080 - 114.5 = 965.5,
                                // width = (int)321.83 = 321, yushu = (int)(965.5 - 963) = 2, so
                                // image2 and image3 each get a left margin of 1 + 21 = 22. yushu
                                // is at most 2, since temp minus three truncated thirds is below
                                // 3.
                                int yushu = (int) (temp - width * 3);

                                chatHolder.chat_item_layout_image1.setVisibility(View.VISIBLE);
                                chatHolder.chat_item_layout_image2.setVisibility(View.VISIBLE);
                                chatHolder.chat_item_layout_image3.setVisibility(View.VISIBLE);
                                chatHolder.chat_item_layout_duotu_tv.setVisibility(View.VISIBLE);

                                params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image1.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                chatHolder.chat_item_layout_image1.setLayoutParams(params);

                                params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image2.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                params.leftMargin = (yushu / 2) + (int) dip2px(7);
                                chatHolder.chat_item_layout_image2.setLayoutParams(params);

                                params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image3.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                // When yushu / 2 is 0, image3 takes the whole remainder instead of
                                // half. Example: yushu 1 gives image2 a margin of 21 and image3 a
                                // margin of 22, so the extra pixel still goes into the row.
                                params.leftMargin = (int) dip2px(7) + (yushu / 2 == 0 ? yushu : yushu / 2);
                                chatHolder.chat_item_layout_image3.setLayoutParams(params);

                                // Indexes 0 to 2 exist because this case is reached only when the
                                // image list has at least three entries.
                                Glide.with(context)
                                        .load(hotList.get(position - getHeaderCount()).getImages().get(0))
                                        .into(chatHolder.chat_item_layout_image1);

                                Glide.with(context)
                                        .load(hotList.get(position - getHeaderCount()).getImages().get(1))
                                        .into(chatHolder.chat_item_layout_image2);

                                Glide.with(context)
                                        .load(hotList.get(position - getHeaderCount()).getImages().get(2))
                                        .into(chatHolder.chat_item_layout_image3);
                                break;
                        }
                    }
                }

                // Image listeners are set whatever the image count; the last argument, 0, 1 or 2,
                // tells onImageClick which image view was tapped. The post is read again at tap
                // time through the position given to this bind.
                chatHolder.chat_item_layout_image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPostItemClickListener != null){
                            onPostItemClickListener.onImageClick(view, hotList.get(position - getHeaderCount()), position, 0);
                        }
                    }
                });

                chatHolder.chat_item_layout_image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPostItemClickListener != null){
                            onPostItemClickListener.onImageClick(view, hotList.get(position - getHeaderCount()), position, 1);
                        }
                    }
                });

                chatHolder.chat_item_layout_image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPostItemClickListener != null){
                            onPostItemClickListener.onImageClick(view, hotList.get(position - getHeaderCount()), position, 2);
                        }
                    }
                });

                // The comic box is visible only when getBelong_comic() was non-null at bind, so
                // the tap reads its id again and passes it as a string extra under "comicid",
                // starting the activity through the adapter's context.
                chatHolder.chat_item_layout_cartoon_root_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到漫画详情页
                        Intent intent = new Intent(context, CartoonDetailsActivity.class);
                        intent.putExtra("comicid", String.valueOf(hotList.get(position - getHeaderCount()).getBelong_comic().getId()));
                        context.startActivity(intent);
                    }
                });

                // Comment count, title, content and the whole row all call onPostClick with the
                // same post and position.
                chatHolder.chat_item_layout_comment_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPostItemClickListener != null) {
                            onPostItemClickListener.onPostClick(view, hotList.get(position - getHeaderCount()), position);
                        }
                    }
                });

                chatHolder.chat_item_layout_title_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPostItemClickListener != null) {
                            onPostItemClickListener.onPostClick(view, hotList.get(position - getHeaderCount()), position);
                        }
                    }
                });

                chatHolder.chat_item_layout_content_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPostItemClickListener != null) {
                            onPostItemClickListener.onPostClick(view, hotList.get(position - getHeaderCount()), position);
                        }
                    }
                });

                // Setting the row listener on every bind replaces the one from the row this holder
                // showed before, so a tap never reports an earlier post.
                chatHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPostItemClickListener != null){
                            onPostItemClickListener.onPostClick(view, hotList.get(position - getHeaderCount()), position);
                        }
                    }
                });

                // Decided at tap time from getPraise(): 0 asks the listener to confirm a like, any
                // other value to cancel it. The adapter changes no state itself, so the icon and
                // count change only after the listener updates the post and the row is bound
                // again.
                chatHolder.chat_item_layout_praise_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(hotList.get(position - getHeaderCount()).getPraise() == 0){
                            if(onPostItemClickListener != null){
                                onPostItemClickListener.onConfirmPraise(view, hotList.get(position - getHeaderCount()), position);
                            }
                        }else{
                            if(onPostItemClickListener != null){
                                onPostItemClickListener.onCancelPraise(view, hotList.get(position - getHeaderCount()), position);
                            }
                        }
                    }
                });

                chatHolder.chat_item_layout_comment_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPostItemClickListener != null) {
                            onPostItemClickListener.onPostClick(view, hotList.get(position - getHeaderCount()), position);
                        }
                    }
                });
            }
            else {
                //判断是否是最后一条数据
                if (position == getHeaderCount() + getHotCount() + getMiddlerCount() + getNormalCount() - 1) {
                    // Normal posts start after the headers, hot posts and middle views, at index
                    // position minus all three counts. Example: 2 headers, 3 hot, 1 middle and 4
                    // normal give positions 6 to 9 at indexes 0 to 3, with the divider hidden at
                    // position 9, the last post before the footers.
                    chatHolder.chat_item_layout_divider.setVisibility(View.GONE);
                } else {
                    chatHolder.chat_item_layout_divider.setVisibility(View.VISIBLE);
                }
                //置顶/加精
                if (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getTop() == TOP_POST) {
                    // Same badge order as for hot posts: top equal to 1 first, red equal to 1
                    // replacing it, both at 0 clearing the image.
                    chatHolder.chat_item_layout_top_great_iv.setImageResource(R.drawable.cartoon_chat_make_top);
                }
                if (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getRed() == 1) {
                    chatHolder.chat_item_layout_top_great_iv.setImageResource(R.drawable.cartoon_chat_make_great);
                }
                if (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getTop() == COMMON_POST && normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getRed() == COMMON_POST) {
                    chatHolder.chat_item_layout_top_great_iv.setImageDrawable(null);
                }
                //头像
                Glide.with(context)
                        .load(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getAvatar())
                        .transform(new CropCircleTransform(context))
                        .placeholder(R.drawable.profiles_head)
                        .into(chatHolder.chat_item_layout_head_iv);
                //名字
                chatHolder.chat_item_layout_name_tv.setText(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getName());
                //时间
                chatHolder.chat_item_layout_date_tv.setText(DateFormatTool.getFormatDate(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getCreated_at()));
                //标题
                if (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getTitle() != null && !normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getTitle().isEmpty()) {
                    // Same hide-when-empty rule as for hot posts, so recycled rows don't keep
                    // stale title or content.
                    chatHolder.chat_item_layout_title_tv.setVisibility(View.VISIBLE);
                    chatHolder.chat_item_layout_title_tv.setText(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getTitle());
                } else {
                    chatHolder.chat_item_layout_title_tv.setVisibility(View.GONE);
                }
                //内容
                if (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getContent() != null && !normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getContent().isEmpty()) {
                    chatHolder.chat_item_layout_content_tv.setVisibility(View.VISIBLE);
                    chatHolder.chat_item_layout_content_tv.setText(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getContent());
                } else {
                    chatHolder.chat_item_layout_content_tv.setVisibility(View.GONE);
                }
                //漫画条目
                if (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBelong_comic() != null) {
                    // Same comic box handling as for hot posts: shown only with a belong_comic,
                    // and a missing title or subject becomes empty text.
                    chatHolder.chat_item_layout_cartoon_root_rl.setVisibility(View.VISIBLE);
                    //图片
                    Glide.with(context)
                            .load(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBelong_comic().getCover())
                            .transform(new CenterCrop(context), new CropRoundCornerTransform(context, 2))
                            .into(chatHolder.chat_item_layout_cartoon_iv);
                    //题目
                    if (!TextUtils.isEmpty(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBelong_comic().getTitle())) {
                        chatHolder.chat_item_layout_cartoon_name_tv.setText(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBelong_comic().getTitle());
                    }
                    else {
                        chatHolder.chat_item_layout_cartoon_name_tv.setText("");
                    }
                    //类型
                    if (!TextUtils.isEmpty(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBelong_comic().getSubject())) {
                        chatHolder.chat_item_layout_cartoon_type_tv.setText(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBelong_comic().getSubject());
                    }
                    else {
                        chatHolder.chat_item_layout_cartoon_type_tv.setText("");
                    }
                } else {
                    chatHolder.chat_item_layout_cartoon_root_rl.setVisibility(View.GONE);
                }
                //所属版区
                if (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBoard() != null && normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBoard_id() != 0) {
                    chatHolder.chat_item_layout_district_tv.setVisibility(View.VISIBLE);
                    // Same span arithmetic as for hot posts: the span runs from the full length
                    // minus the board name's length to the end.
                    SpannableString spanTxt = new SpannableString("来自 " + normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBoard());
                    spanTxt.setSpan(new ForegroundColorSpan(Color.argb(0xff, 132, 154, 190)), spanTxt.length() - normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBoard().length(), spanTxt.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatHolder.chat_item_layout_district_tv.setText(spanTxt);
                } else {
                    chatHolder.chat_item_layout_district_tv.setVisibility(View.GONE);
                }
                //点赞量
                if (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getPraise() == 0) {
                    chatHolder.chat_item_layout_praise_tv.setText("点赞");
                    chatHolder.chat_item_layout_praise_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                } else {
                    chatHolder.chat_item_layout_praise_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                }
                // Counts pass through numToString, so 9999 shows as 10.0k and 0 as 0.
                chatHolder.chat_item_layout_praise_tv.setText(numToString(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getLike_amount(), PRAISE));
                //评论量
                chatHolder.chat_item_layout_comment_tv.setText(numToString(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getComment_number(), COMMENT));
                //多图
                if(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages() == null || normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages().size() == 0){
                    chatHolder.chat_item_layout_image_root_ll.setVisibility(View.GONE);
                }
                else {
                    // Same grid rules as for hot posts: one 16:9 image at the full width minus 24
                    // dp, two squares with a 7 dp gap, or three squares with the truncation
                    // remainder spread into the margins.
                    chatHolder.chat_item_layout_image_root_ll.setVisibility(View.VISIBLE);
                    switch (normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages().size()) {
                        case 1:
                            int width = (int)(screenWidth - dip2px(12 + 12));
                            int height = (int)(width * 9 / 16f);

                            chatHolder.chat_item_layout_image1.setVisibility(View.VISIBLE);
                            chatHolder.chat_item_layout_image2.setVisibility(View.GONE);
                            chatHolder.chat_item_layout_image3.setVisibility(View.GONE);
                            chatHolder.chat_item_layout_duotu_tv.setVisibility(View.GONE);

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image1.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            chatHolder.chat_item_layout_image1.setLayoutParams(params);

                            Glide.with(context)
                                    .load(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages().get(0))
                                    .into(chatHolder.chat_item_layout_image1);

                            break;
                        case 2:
                            width = (int) ((screenWidth - dip2px(12 + 12 + 7)) / (float) 2);
                            height = width;

                            chatHolder.chat_item_layout_image1.setVisibility(View.VISIBLE);
                            chatHolder.chat_item_layout_image2.setVisibility(View.VISIBLE);
                            chatHolder.chat_item_layout_image3.setVisibility(View.GONE);
                            chatHolder.chat_item_layout_duotu_tv.setVisibility(View.GONE);

                            params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image1.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            chatHolder.chat_item_layout_image1.setLayoutParams(params);

                            params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image2.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            params.leftMargin = (int) dip2px(7);
                            chatHolder.chat_item_layout_image2.setLayoutParams(params);

                            Glide.with(context)
                                    .load(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages().get(0))
                                    .into(chatHolder.chat_item_layout_image1);

                            Glide.with(context)
                                    .load(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages().get(1))
                                    .into(chatHolder.chat_item_layout_image2);
                            break;
                        default:
                            float temp = (screenWidth - dip2px(12 + 12 + 7 + 7));
                            width = (int) (temp / 3f);
                            height = width;
                            // As in the hot branch, yushu ends up between 0 and 2 and is split
                            // between the left margins of image2 and image3.
                            int yushu = (int) (temp - width * 3);

                            chatHolder.chat_item_layout_image1.setVisibility(View.VISIBLE);
                            chatHolder.chat_item_layout_image2.setVisibility(View.VISIBLE);
                            chatHolder.chat_item_layout_image3.setVisibility(View.VISIBLE);
                            chatHolder.chat_item_layout_duotu_tv.setVisibility(View.VISIBLE);

                            params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image1.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            chatHolder.chat_item_layout_image1.setLayoutParams(params);

                            params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image2.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            params.leftMargin = (yushu / 2) + (int) dip2px(7);
                            chatHolder.chat_item_layout_image2.setLayoutParams(params);

                            params = (LinearLayout.LayoutParams) chatHolder.chat_item_layout_image3.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            params.leftMargin = (int) dip2px(7) + (yushu / 2 == 0 ? yushu : yushu / 2);
                            chatHolder.chat_item_layout_image3.setLayoutParams(params);

                            Glide.with(context)
                                    .load(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages().get(0))
                                    .into(chatHolder.chat_item_layout_image1);

                            Glide.with(context)
                                    .load(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages().get(1))
                                    .into(chatHolder.chat_item_layout_image2);

                            Glide.with(context)
                                    .load(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getImages().get(2))
                                    .into(chatHolder.chat_item_layout_image3);
                            break;
                    }
                }

                // Every listener is attached again on each bind, so a recycled holder reports the
                // post for its current position, not the one it showed before.
                chatHolder.chat_item_layout_image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPostItemClickListener != null){
                            onPostItemClickListener.onImageClick(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position, 0);
                        }
                    }
                });

                chatHolder.chat_item_layout_image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPostItemClickListener != null){
                            onPostItemClickListener.onImageClick(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position, 1);
                        }
                    }
                });

                chatHolder.chat_item_layout_image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPostItemClickListener != null){
                            onPostItemClickListener.onImageClick(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position, 2);
                        }
                    }
                });

                //用户信息的点击事件
                chatHolder.chat_item_layout_head_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                // Reached only while the comic box is visible, which happens only when
                // getBelong_comic() was non-null at bind.
                chatHolder.chat_item_layout_cartoon_root_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到漫画详情页
                        Intent intent = new Intent(context, CartoonDetailsActivity.class);
                        intent.putExtra("comicid", String.valueOf(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getBelong_comic().getId()));
                        context.startActivity(intent);
                    }
                });

                chatHolder.chat_item_layout_comment_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPostItemClickListener != null) {
                            onPostItemClickListener.onPostClick(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position);
                        }
                    }
                });

                chatHolder.chat_item_layout_title_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPostItemClickListener != null) {
                            onPostItemClickListener.onPostClick(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position);
                        }
                    }
                });

                chatHolder.chat_item_layout_content_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPostItemClickListener != null) {
                            onPostItemClickListener.onPostClick(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position);
                        }
                    }
                });

                chatHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPostItemClickListener != null){
                            onPostItemClickListener.onPostClick(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position);
                        }
                    }
                });

                // Same confirm-or-cancel choice as for hot posts, read from getPraise() when
                // tapped.
                chatHolder.chat_item_layout_praise_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()).getPraise() == 0){
                            if(onPostItemClickListener != null){
                                onPostItemClickListener.onConfirmPraise(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position);
                            }
                        }else{
                            if(onPostItemClickListener != null){
                                onPostItemClickListener.onCancelPraise(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position);
                            }
                        }
                    }
                });

                chatHolder.chat_item_layout_comment_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onPostItemClickListener != null) {
                            onPostItemClickListener.onPostClick(view, normalList.get(position - getHeaderCount() - getHotCount() - getMiddlerCount()), position);
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // The + + is a binary plus followed by a unary plus, so the total is headers plus both
        // post lists plus middle views plus footers.
        return getHeaderCount() + getDataCount() + + getMiddlerCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {

        // Regions are tested as ranges, and any position that is not a header, middle view or
        // footer is a post. Example with 2 headers, 3 hot, 1 middle, 4 normal and 1 footer (11
        // items): 0 to 1 are header types, 2 to 4 posts, 5 the middle view at index 0, 6 to 9
        // posts, and 10 the footer at index 10 - 2 - 7 - 1 = 0.
        if (position < getHeaderCount()) {
            return headerInfo.get(position).getItemType();
        }
        else if (position >= getHeaderCount() + getHotCount() && position < getHeaderCount() + getHotCount() + getMiddlerCount()) {
            return middlerInfo.get(position - getHeaderCount() - getHotCount()).getItemType();
        }
        else if (position >= getHeaderCount() + getDataCount() + getMiddlerCount()) {
            // The - + is a minus followed by a unary plus, so the middle count is subtracted like
            // the other two.
            return footerInfo.get(position - getHeaderCount() - getDataCount() - + getMiddlerCount()).getItemType();
        }
        else {
            // Because both post lists share type 0, onBindViewHolder has to split hot from normal
            // by position rather than by type.
            return NORMAL_ITEM_TYPE; //热区域和普通区域的类型相同
        }
    }

    /**
     * Looks up every child of chat_item_layout once when the holder is created, so each bind only
     * sets values. The divider field is private, but the enclosing adapter can still read it,
     * since Java gives an outer class access to a nested class's private members.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder{
        public ImageView chat_item_layout_top_great_iv;
        public ImageView chat_item_layout_head_iv;
        public TextView chat_item_layout_name_tv;
        public TextView chat_item_layout_date_tv;
        public TextView chat_item_layout_title_tv;
        public TextView chat_item_layout_content_tv;
        public RelativeLayout chat_item_layout_cartoon_root_rl;
        public ImageView chat_item_layout_cartoon_iv;
        public TextView chat_item_layout_cartoon_name_tv;
        public TextView chat_item_layout_cartoon_type_tv;
        public TextView chat_item_layout_district_tv;
        public TextView chat_item_layout_praise_tv;
        public TextView chat_item_layout_comment_tv;
        public RoundCornerImageView chat_item_layout_image1;
        public RoundCornerImageView chat_item_layout_image2;
        public RoundCornerImageView chat_item_layout_image3;
        public FrameLayout chat_item_layout_image_root_ll;
        public TextView chat_item_layout_duotu_tv;
        private View chat_item_layout_divider;
        public ChatViewHolder(View itemView) {
            super(itemView);
            chat_item_layout_top_great_iv = itemView.findViewById(R.id.chat_item_layout_top_great_iv);
            chat_item_layout_head_iv = itemView.findViewById(R.id.chat_item_layout_head_iv);
            chat_item_layout_name_tv = itemView.findViewById(R.id.chat_item_layout_name_tv);
            chat_item_layout_date_tv = itemView.findViewById(R.id.chat_item_layout_date_tv);
            chat_item_layout_title_tv = itemView.findViewById(R.id.chat_item_layout_title_tv);
            chat_item_layout_content_tv = itemView.findViewById(R.id.chat_item_layout_content_tv);
            chat_item_layout_cartoon_root_rl = itemView.findViewById(R.id.chat_item_layout_cartoon_root_rl);
            chat_item_layout_cartoon_iv = itemView.findViewById(R.id.chat_item_layout_cartoon_iv);
            chat_item_layout_cartoon_name_tv = itemView.findViewById(R.id.chat_item_layout_cartoon_name_tv);
            chat_item_layout_cartoon_type_tv = itemView.findViewById(R.id.chat_item_layout_cartoon_type_tv);
            chat_item_layout_district_tv = itemView.findViewById(R.id.chat_item_layout_district_tv);
            chat_item_layout_praise_tv = itemView.findViewById(R.id.chat_item_layout_praise_tv);
            chat_item_layout_comment_tv = itemView.findViewById(R.id.chat_item_layout_comment_tv);
            chat_item_layout_image1 = itemView.findViewById(R.id.chat_item_layout_image1);
            chat_item_layout_image2 = itemView.findViewById(R.id.chat_item_layout_image2);
            chat_item_layout_image3 = itemView.findViewById(R.id.chat_item_layout_image3);
            chat_item_layout_image_root_ll = itemView.findViewById(R.id.chat_item_layout_image_root_ll);
            chat_item_layout_duotu_tv = itemView.findViewById(R.id.chat_item_layout_duotu_tv);
            chat_item_layout_divider = itemView.findViewById(R.id.chat_item_layout_divider);
        }
    }

    /**
     * The fixed-region holders only wrap the caller's view; they are separate classes so that
     * onBindViewHolder's instanceof check skips them.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MiddlerViewHolder extends RecyclerView.ViewHolder {
        public MiddlerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shortens a count for display using only num: 10000 and above become tens of thousands with a
     * w, 1000 and above thousands with a k, both formatted to one decimal by DecimalFormat's
     * default half-even rounding. Examples: 12345 gives 1.2345, formatted as 1.2w; 1500 gives
     * 1.5k; 9999 gives 9.999, rounded to 10.0k; 999 stays 999; zero and negative values give 0.
     */
    private String numToString(long num, int type){
        if(num >= 10000){
            return new DecimalFormat(".0").format(1f * num / 10000) + "w";
        }
        else if(num >= 1000){
            return new DecimalFormat(".0").format(1f * num / 1000) + "k";
        }
        else if(num > 0){
            return String.valueOf(num);
        }
        else{
            return "0";
        }
    }

    /**
     * Uses the system display density rather than the context's, and adds 0.5 so a later int cast
     * rounds to the nearest pixel: 12 dp at density 2.625 is 31.5 + 0.5 = 32. Where the result is
     * subtracted from screenWidth before the cast, as in the grid widths, the half pixel is
     * subtracted as well.
     */
    public float dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }

    /**
     * Receives every tap on a post row; position is the adapter position given to the bind that
     * attached the handler, and index in onImageClick is 0, 1 or 2 for image1 to image3.
     */
    public interface OnPostItemClickListener{
        void onPostClick(View view, PostModel postModel, int position);
        void onConfirmPraise(View view, PostModel postModel, int position);
        void onCancelPraise(View view, PostModel postModel, int position);
        void onImageClick(View view, PostModel postModel, int position, int index);
    }

    /**
     * May be set or replaced at any time, even after rows are bound, because each click handler
     * reads this field when tapped rather than when bound.
     */
    public void setOnPostItemClickListener(OnPostItemClickListener onPostItemClickListener){
        this.onPostItemClickListener = onPostItemClickListener;
    }
}
