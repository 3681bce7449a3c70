/*
 * Backs a RecyclerView comment list whose rows run, in order, caller-added header views, hot
 * comments, caller-added middler views, common comments and caller-added footer views. Each added
 * view gets its own view type, which getItemViewType reports by position and onCreateViewHolder
 * maps back to that same view, while all comment rows share one type and one inflated layout.
 * onBindViewHolder fills only comment rows, turning the adapter position into an index in hotList
 * or commonList. The first time a comment's quoted reply is measured, it stores a fold state on
 * that CommentModel, so fold and expand choices survive rebinding. Taps on a row go to
 * OnCommentItemClickListener with the comment and its adapter position.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.second.model.CommentModel;
import com.prilatia.comic.second.model.DateFormatTool;
import com.prilatia.comic.second.view.CropCircleTransform;
import com.prilatia.comic.second.view.FixedInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a comment list made of added header views, hot comments, added middler views and
 * common comments, then added footer views. getItemCount sums the five blocks.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A quoted reply that wraps to more lines than this, as measured by getLineCount, starts
     * folded and gets the display-all toggle.
     */
    private final int SHOW_LINES = 3; //最大显示行数
    /**
     * A header's view type is 100 plus the number of headers added before it, so none is reused.
     */
    private final int HEADER_ITEM_TYPE = 100;//header类型从100开始
    /**
     * A middler's view type is 500 plus the number of middlers added before it, so none is reused.
     */
    private final int MIDDLER_ITEM_TYPE = 500;//处于header和item中间的View
    /**
     * A footer's view type is 300 plus the number of footers added before it, so none is reused.
     */
    private final int FOOTER_ITEM_TYPE = 300;
    /**
     * Every hot and common comment row uses this one type. Because it is below 100,
     * onCreateViewHolder's range checks send it to the inflated comment layout.
     */
    private final int NORMAL_ITEM_TYPE = 1;// item 类型为1

    /**
     * These are compared with CommentModel.getType(). They decide whether the look-all link shows,
     * which text it shows, and which listener method a tap on it calls.
     */
    public static final int LOOK_NOT = 0;//不显示查看对话或查看回复
    public static final int LOOK_CHAT = 1;//显示查看对话
    public static final int LOOK_REPLY = 2;//显示查看回复

    /**
     * Stored per comment through setDisplay. UNKNOWN means the quoted reply has not been measured
     * yet, and the first bind replaces it with NORMAL or FOLD. After that, the toggle only moves a
     * comment between FOLD and EXPAND.
     */
    public static final int UNKNOWN_STATUS = 0;//未知状态
    public static final int NORMAL_STATUS = 1;//最少显示行数
    public static final int FOLD_STATUS = 2;//折叠状态
    public static final int EXPAND_STATUS = 3;//展开状态

    /**
     * Header的View
     */
    private List<FixedInfo> headerInfo;
    /**
     * Header下面但是RecycleView上的View
     */
    private List<FixedInfo> middlerInfo;
    /**
     * Footer的View
     */
    private List<FixedInfo> footerInfo ;
    /**
     * These counters only ever grow, so a removed view's type is never handed to a later view. Row
     * counts come from the list sizes, not from these counters.
     */
    private int headerTypeCount;
    private int middlerTypeCount;
    private int footerTypeCount;
    /**
     * Held by reference, as passed in. onBindViewHolder reads comments by index and writes each
     * comment's display state back into its model.
     */
    private List<CommentModel> hotList;
    private List<CommentModel> commonList;
    private Context context;
    private final int TYPE_PRAISE = 0; //点赞
    private final int TYPE_COMMENT = 1; //评论
    /**
     * May stay null. Every click handler checks it at click time, so a listener set after rows are
     * bound still receives clicks.
     */
    private OnCommentItemClickListener onCommentItemClickListener;

    /**
     * The three view lists start empty. Either comment list may be null, which the count getters
     * treat as zero rows.
     */
    public CommentAdapter(Context context, List<CommentModel> hotList, List<CommentModel> commonList) {
        this.headerInfo = new ArrayList<>();
        this.middlerInfo = new ArrayList<>();
        this.footerInfo = new ArrayList<>();
        this.context = context;
        this.hotList = hotList;
        this.commonList = commonList;
    }

    /**
     * Null and already-added views are ignored, compared by reference, so one view never gets two
     * rows. A new header goes after the existing ones.
     */
    public void addHeader(View header){
        boolean isExist = false;
        for(FixedInfo info : headerInfo){
            if(header == info.getView()){
                isExist = true;
                break;
            }
        }
        if(!isExist && header != null) {
            FixedInfo fixedInfo = new FixedInfo();
            fixedInfo.setView(header);
            // The view type is 100 plus the number of headers added before it: the first header
            // gets 100, the second 101. onCreateViewHolder looks the type up in headerInfo to find
            // the same view again.
            fixedInfo.setItemType(HEADER_ITEM_TYPE + headerTypeCount++);
            headerInfo.add(fixedInfo);
            // A full refresh is used because inserting a header shifts the position of every later
            // row.
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerInfo == null ? 0 : headerInfo.size();
    }

    /**
     * Follows the same rules as addHeader. A middler row sits after the last hot comment and
     * before the first common one, with types 500, 501 and so on.
     */
    public void addMiddler(View middler){
        boolean isExist = false;
        for(FixedInfo info : middlerInfo){
            if(middler == info.getView()){
                isExist = true;
                break;
            }
        }
        if(!isExist && middler != null) {
            FixedInfo fixedInfo = new FixedInfo();
            fixedInfo.setView(middler);
            fixedInfo.setItemType(MIDDLER_ITEM_TYPE + middlerTypeCount++);
            middlerInfo.add(fixedInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the same rules as addHeader. Footers come after the last common comment, with types
     * 300, 301 and so on.
     */
    public void addFooter(View footer){
        boolean isExist = false;
        for(FixedInfo info : footerInfo){
            if(footer == info.getView()){
                isExist = true;
                break;
            }
        }
        if(!isExist && footer != null) {
            FixedInfo fixedInfo = new FixedInfo();
            fixedInfo.setView(footer);
            fixedInfo.setItemType(FOOTER_ITEM_TYPE + footerTypeCount++);
            footerInfo.add(fixedInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by reference. A view that was never added leaves the list unchanged and triggers no
     * refresh.
     */
    public void removeHeader(View header){
        if(header != null && headerInfo != null){
            for(FixedInfo info : headerInfo){
                if(info.getView() == header){
                    headerInfo.remove(info);
                    notifyDataSetChanged();
                    // The loop must stop right after the removal, because continuing a for-each
                    // over a list it has just changed would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Same lookup and early exit as removeHeader, applied to the middler list.
     */
    public void removeMiddler(View middler){
        if(middler != null && middlerInfo != null){
            for(FixedInfo info : middlerInfo){
                if(info.getView() == middler){
                    middlerInfo.remove(info);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Same lookup and early exit as removeHeader, applied to the footer list.
     */
    public void removeFooter(View footer){
        if(footer != null && footerInfo != null){
            for(FixedInfo info : footerInfo){
                if(info.getView() == footer){
                    footerInfo.remove(info);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public int getMiddlerCount() {
        return middlerInfo == null ? 0 : middlerInfo.size();
    }

    public int getFooterCount() {
        return footerInfo == null ? 0 : footerInfo.size();
    }

    /**
     * A null comment list counts as empty, so position ranges and getItemCount still add up
     * without it.
     */
    public int getHotCount() {
        return hotList == null ? 0 : hotList.size();
    }

    public int getCommonCount() {
        return commonList == null ? 0 : commonList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Middler types start at 500, footer types at 300 and header types at 100, so the checks
        // run from the highest base down. The view type is then looked up in the matching list.
        if(viewType >= MIDDLER_ITEM_TYPE){
            return new MiddlerViewHolder(getFixedView(middlerInfo, viewType));
        }if(viewType >= FOOTER_ITEM_TYPE){
            return new FooterViewHolder(getFixedView(footerInfo, viewType));
        }if(viewType >= HEADER_ITEM_TYPE) {
            return new HeaderViewHolder(getFixedView(headerInfo, viewType));

        }else{
            // Inflated with attachToRoot false so RecyclerView attaches the row itself, while the
            // parent still supplies the layout params.
            View itemView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            return new CommentViewHolder(itemView);
        }
    }

    /**
     * Scans the list for the entry whose stored type equals viewType and hands back the caller's
     * own view instead of inflating one. Returns null when no entry matches.
     */
    private View getFixedView(List<FixedInfo> fixedInfos, int viewType){
        for(FixedInfo info : fixedInfos){
            if(info.getItemType() == viewType){
                return info.getView();
            }
        }
        return null;
    }

    /**
     * Wraps a caller-supplied header view unchanged. onBindViewHolder never writes into it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps a caller-supplied middler view unchanged. Like headers and footers, it is skipped by
     * onBindViewHolder.
     */
    public class MiddlerViewHolder extends RecyclerView.ViewHolder {
        public MiddlerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps a caller-supplied footer view unchanged.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions run headers, then hot comments, then middlers, then common comments, then
        // footers. For example, with 2 headers, 3 hot, 1 middler and 4 common, positions 0-1 are
        // headers, 2-4 are hot, 5 is the middler, 6-9 are common and 10 onward are footers.
        if (position < getHeaderCount()) {
            // Each header reports its own stored type, so RecyclerView asks onCreateViewHolder for
            // exactly that header's view.
            return headerInfo.get(position).getItemType();
        }else if (position >= getHeaderCount() && position < getHotCount() + getHeaderCount()) {
            return NORMAL_ITEM_TYPE;
        }else if (position >= getHotCount() + getHeaderCount() && position < getHotCount() + getHeaderCount() + getMiddlerCount()) {
            // The index is the position less the headers and hot comments before it. With the
            // example above, position 5 gives 5 - 2 - 3 = 0.
            return middlerInfo.get(position - getHeaderCount() - getHotCount()).getItemType();
        }else if (position >= getHeaderCount() + getHotCount() + getMiddlerCount() + getCommonCount()) {
            // With the counts from the example above, position 10 gives footer index 10 - 2 - 3 -
            // 1 - 4 = 0.
            return footerInfo.get(position - getHeaderCount() - getHotCount() - getMiddlerCount() - getCommonCount()).getItemType();
        }
        // Reached for common comment positions, which none of the branches above claims.
        return NORMAL_ITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only comment rows are bound here. Header, middler and footer views keep whatever content
        // their owners gave them.
        if (holder instanceof CommentViewHolder) {
            final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            // Hot rows use the position minus the header count as their index. Every other comment
            // position falls to the else branch, which also subtracts the hot and middler counts.
            if (position < getHeaderCount() + getHotCount()) {
                // Hides the divider under the last hot comment. For example, with 2 headers and 3
                // hot comments, that is position 4. Visibility is set on both paths because
                // holders are recycled between rows.
                if (position == getHeaderCount() + getHotCount() - 1) {
                    commentViewHolder.comment_item_layout_divider_view.setVisibility(View.GONE);
                } else {
                    commentViewHolder.comment_item_layout_divider_view.setVisibility(View.VISIBLE);
                }
                String avatarUrl = hotList.get(position - getHeaderCount()).getAvatar();
                // Glide loads the avatar into the recycled ImageView, cropped to a circle. The
                // placeholder shows until the image arrives.
                Glide.with(context).load(avatarUrl).transform(new CropCircleTransform(context)).placeholder(R.drawable.profiles_head).into(commentViewHolder.imageView);
                commentViewHolder.name_textView.setText(hotList.get(position - getHeaderCount()).getUser_name());
                commentViewHolder.date_textView.setText(DateFormatTool.getFormatDate(hotList.get(position - getHeaderCount()).getCreated_at()));
                //设置点赞数
                commentViewHolder.praise_textView.setText(numToString(hotList.get(position - getHeaderCount()).getLike_amount()));
                // The like count is made visible again on every bind. The deleted case below can
                // hide it, so a recycled holder never keeps another row's hidden state.
                commentViewHolder.praise_textView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(hotList.get(position - getHeaderCount()).getContent())) { //自己评论为空
                    commentViewHolder.own_comment_textView.setVisibility(View.GONE);
                } else {
                    commentViewHolder.own_comment_textView.setVisibility(View.VISIBLE);
                    //判断是否被删除
                    if(hotList.get(position - getHeaderCount()).getUser_del() == 1){
                        // When user_del is 1, gray text and the fixed deleted-comment message
                        // replace the content. The else branch restores the dark color because the
                        // holder may have shown a deleted comment before.
                        commentViewHolder.own_comment_textView.setTextColor(Color.argb(255,153,153,153));
                        commentViewHolder.own_comment_textView.setText("该评论已删除");
                        commentViewHolder.praise_textView.setVisibility(View.GONE);
                    }else{
                        commentViewHolder.own_comment_textView.setTextColor(Color.argb(255,25,25,25));
                        commentViewHolder.own_comment_textView.setText(hotList.get(position - getHeaderCount()).getContent());
                    }
                }
                // The replied-to name label is hidden when the model has no reply name, and filled
                // in otherwise.
                if (TextUtils.isEmpty(hotList.get(position - getHeaderCount()).getReply_name())) {
                    commentViewHolder.comment_item_layout_other_name_tv.setVisibility(View.GONE);
                } else {
                    commentViewHolder.comment_item_layout_other_name_tv.setVisibility(View.VISIBLE);
                    commentViewHolder.comment_item_layout_other_name_tv.setText(hotList.get(position - getHeaderCount()).getReply_name());
                }
                // Without a quoted reply, the whole quoted block is hidden and no measurement is
                // done.
                if (TextUtils.isEmpty(hotList.get(position - getHeaderCount()).getReply_comment())) {
                    commentViewHolder.linearLayout.setVisibility(View.GONE);
                } else {
                    commentViewHolder.linearLayout.setVisibility(View.VISIBLE);
                    SpannableString spannableString;
                    // A quoted reply equal to the deleted-comment message is shown alone.
                    // Otherwise it is prefixed with the replied-to name and a colon, and that full
                    // string is what gets measured and shown.
                    if(hotList.get(position - getHeaderCount()).getReply_comment().equals("该评论已删除")){
                        spannableString = new SpannableString(hotList.get(position - getHeaderCount()).getReply_comment());
                    }else{
                        spannableString = new SpannableString(hotList.get(position - getHeaderCount()).getReply_name() + " : " + hotList.get(position - getHeaderCount()).getReply_comment());
                    }
                    // Each comment is measured only once. The width is the screen width less 84 dp
                    // for the rest of the row, and the result is stored in the model so later
                    // binds skip the StaticLayout work. For example, at density 2 on a 1080 px
                    // wide screen, the width is 1080 - 168 = 912 px.
                    if(hotList.get(position - getHeaderCount()).getDisplay() == UNKNOWN_STATUS){
                        int textWidth = context.getResources().getDisplayMetrics().widthPixels - (int) dip2px(84);
                        int lineCount = getLineCount(spannableString, commentViewHolder.others_comment_textView.getPaint(), textWidth);
                        // Four or more lines fold. Exactly three lines still show in full, without
                        // the toggle.
                        if (lineCount > SHOW_LINES) {
                            hotList.get(position - getHeaderCount()).setDisplay(FOLD_STATUS);
                        }else{
                            hotList.get(position - getHeaderCount()).setDisplay(NORMAL_STATUS);
                        }
                    }
                    // The state cannot be UNKNOWN here because the block above has just resolved
                    // it. Each case sets both the line limit and the toggle, so nothing carries
                    // over from a recycled row.
                    switch (hotList.get(position - getHeaderCount()).getDisplay()){
                        case NORMAL_STATUS:
                            commentViewHolder.others_comment_textView.setMaxLines(SHOW_LINES);
                            commentViewHolder.display_all_imageView.setVisibility(View.GONE);
                            break;
                        case FOLD_STATUS:
                            commentViewHolder.others_comment_textView.setMaxLines(SHOW_LINES);
                            commentViewHolder.display_all_imageView.setVisibility(View.VISIBLE);
                            commentViewHolder.display_all_imageView.setImageResource(R.drawable.display_all);
                            break;
                        case EXPAND_STATUS:
                            commentViewHolder.others_comment_textView.setMaxLines(Integer.MAX_VALUE);
                            commentViewHolder.display_all_imageView.setVisibility(View.VISIBLE);
                            commentViewHolder.display_all_imageView.setImageResource(R.drawable.fold_all);
                            break;
                        default:
                            // Only reached for display values outside 0 to 3.
                            System.out.println("ajfjld;kfja;jdklj");
                            break;
                    }
                    commentViewHolder.others_comment_textView.setText(spannableString);
                }
                // The model's type picks the look-all link: hidden for LOOK_NOT, or labelled for
                // viewing the conversation or all replies.
                switch (hotList.get(position - getHeaderCount()).getType()) {
                    case LOOK_NOT:
                        commentViewHolder.look_all_textView.setVisibility(View.GONE);
                        break;
                    case LOOK_CHAT:
                        commentViewHolder.look_all_textView.setVisibility(View.VISIBLE);
                        commentViewHolder.look_all_textView.setText("查看对话");
                        break;
                    case LOOK_REPLY:
                        commentViewHolder.look_all_textView.setVisibility(View.VISIBLE);
                        commentViewHolder.look_all_textView.setText("查看所有回复");
                        break;
                }
                // A praise value of 0 means the user has not liked the comment, shown with the
                // cancel icon. Any other value shows the liked icon.
                if (hotList.get(position - getHeaderCount()).getPraise() == 0) { //未点赞
                    commentViewHolder.praise_textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                } else { //已点赞
                    commentViewHolder.praise_textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                }

                // Listeners are replaced on every bind. Each one captures the position from bind
                // time and uses it to index hotList when tapped. The praise field is read at tap
                // time, which picks confirm or cancel.
                commentViewHolder.praise_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hotList.get(position - getHeaderCount()).getPraise() == 0) { //点赞
                            if (onCommentItemClickListener != null) {
                                onCommentItemClickListener.onConfirmPraise(view, hotList.get(position - getHeaderCount()), position);
                            }
                        } else { //取消点赞
                            if (onCommentItemClickListener != null) {
                                onCommentItemClickListener.onCancelPraise(view, hotList.get(position - getHeaderCount()), position);
                            }
                        }
                    }
                });

                // Only LOOK_CHAT and LOOK_REPLY call the listener, passing the model's parent and
                // comment ids.
                commentViewHolder.look_all_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            if (hotList.get(position - getHeaderCount()).getType() == LOOK_CHAT) {
                                onCommentItemClickListener.onLookChatClick(v, hotList.get(position - getHeaderCount()).getParent_id(), hotList.get(position - getHeaderCount()).getComment_id());
                            } else if (hotList.get(position - getHeaderCount()).getType() == LOOK_REPLY) {
                                onCommentItemClickListener.onLookReplyClick(v, hotList.get(position - getHeaderCount()).getParent_id(), hotList.get(position - getHeaderCount()).getComment_id());
                            }
                        }
                    }
                });

                // Toggles between FOLD and EXPAND. The new state is written to the model first so
                // a later rebind restores it, then the icon and line limit are updated directly,
                // without notifying the adapter.
                commentViewHolder.display_all_imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (hotList.get(position - getHeaderCount()).getDisplay()){
                            case FOLD_STATUS:
                                hotList.get(position - getHeaderCount()).setDisplay(EXPAND_STATUS);
                                commentViewHolder.display_all_imageView.setImageResource(R.drawable.fold_all);
                                commentViewHolder.others_comment_textView.setMaxLines(Integer.MAX_VALUE);
                                break;
                            case EXPAND_STATUS:
                                hotList.get(position - getHeaderCount()).setDisplay(FOLD_STATUS);
                                commentViewHolder.display_all_imageView.setImageResource(R.drawable.display_all);
                                commentViewHolder.others_comment_textView.setMaxLines(SHOW_LINES);
                                break;
                            default:
                                System.out.println("无状态");
                                break;
                        }
                    }
                });

                //点击自己的评论
                commentViewHolder.own_comment_textView.setOnClickListener(new View.OnClickListener() {
                    // A tap on the user's own text goes to onOwnCommentClick with the hot comment
                    // and its adapter position.
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onOwnCommentClick(v, hotList.get(position - getHeaderCount()), position);
                        }
                    }
                });

                //点击别人的评论
                commentViewHolder.others_comment_textView.setOnClickListener(new View.OnClickListener() {
                    // A tap on the quoted reply goes to onOtherCommentClick for the same hot
                    // comment.
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onOtherCommentClick(v, hotList.get(position - getHeaderCount()), position);
                        }
                    }
                });

                // Returning true consumes the long press, so the click listener on the same view
                // does not also fire.
                commentViewHolder.own_comment_textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onOwnCommentLongClick(v, hotList.get(position - getHeaderCount()), position);
                        }
                        return true;
                    }
                });

                // Same as above for the quoted reply, reported through onOtherCommentLongClick.
                commentViewHolder.others_comment_textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onOtherCommentLongClick(v, hotList.get(position - getHeaderCount()), position);
                        }
                        return true;
                    }
                });
            } else {
                // The middler count is subtracted because middler rows sit between the two comment
                // blocks. With 2 headers, 3 hot comments and 1 middler, position 6 maps to
                // commonList index 0.
                final int pos = position - getHeaderCount() - getHotCount() - getMiddlerCount();
                // Hides the divider under the last common comment. For example, with 2 + 3 + 1
                // rows before 4 common comments, that is position 9.
                if (position == getHeaderCount() + getHotCount() + getMiddlerCount() + getCommonCount() - 1) {
                    commentViewHolder.comment_item_layout_divider_view.setVisibility(View.GONE);
                } else {
                    commentViewHolder.comment_item_layout_divider_view.setVisibility(View.VISIBLE);
                }
                String avatarUrl = commonList.get(pos).getAvatar();
                Glide.with(context).load(avatarUrl).transform(new CropCircleTransform(context)).placeholder(R.drawable.profiles_head).into(commentViewHolder.imageView);
                commentViewHolder.name_textView.setText(commonList.get(pos).getUser_name());
                // A floor number above zero is put in front of the date. Zero or a negative floor
                // shows the date alone.
                if(commonList.get(pos).getFloor() > 0){
                    commentViewHolder.date_textView.setText(commonList.get(pos).getFloor()+"楼 " +DateFormatTool.getFormatDate(commonList.get(pos).getCreated_at()));
                }else{
                    commentViewHolder.date_textView.setText(DateFormatTool.getFormatDate(commonList.get(pos).getCreated_at()));
                }
                //设置点赞数
                commentViewHolder.praise_textView.setText(numToString(commonList.get(pos).getLike_amount()));
                // Reset to visible each bind for the same recycling reason as in the hot branch.
                commentViewHolder.praise_textView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(commonList.get(pos).getContent())) { //自己评论为空
                    commentViewHolder.own_comment_textView.setVisibility(View.GONE);
                } else {
                    commentViewHolder.own_comment_textView.setVisibility(View.VISIBLE);
                    //判断是否被删除
                    if(commonList.get(pos).getUser_del() == 1){
                        // The deleted-comment display matches the hot branch: gray fixed message,
                        // hidden like count, and dark text restored otherwise.
                        commentViewHolder.own_comment_textView.setTextColor(Color.argb(255,153,153,153));
                        commentViewHolder.own_comment_textView.setText("该评论已删除");
                        commentViewHolder.praise_textView.setVisibility(View.GONE);
                    }else{
                        commentViewHolder.own_comment_textView.setTextColor(Color.argb(255,25,25,25));
                        commentViewHolder.own_comment_textView.setText(commonList.get(pos).getContent());
                    }
                }

                // The replied-to name is shown only when present, as for hot comments.
                if (TextUtils.isEmpty(commonList.get(pos).getReply_name())) {
                    commentViewHolder.comment_item_layout_other_name_tv.setVisibility(View.GONE);
                } else {
                    commentViewHolder.comment_item_layout_other_name_tv.setVisibility(View.VISIBLE);
                    commentViewHolder.comment_item_layout_other_name_tv.setText(commonList.get(pos).getReply_name());
                }
                if (TextUtils.isEmpty(commonList.get(pos).getReply_comment())) {
                    commentViewHolder.linearLayout.setVisibility(View.GONE);
                } else {
                    commentViewHolder.linearLayout.setVisibility(View.VISIBLE);
                    SpannableString spannableString;
                    // The quoted string is built as in the hot branch, and that full string is
                    // what gets measured.
                    if(commonList.get(pos).getReply_comment().equals("该评论已删除")){
                        spannableString = new SpannableString(commonList.get(pos).getReply_comment());
                    }else{
                        spannableString = new SpannableString(commonList.get(pos).getReply_name() + " : " + commonList.get(pos).getReply_comment());
                    }
                        // Uses the same one-time measurement and screen-width-less-84-dp rule as
                        // hot comments, with the result stored on the common comment's model.
                        if(commonList.get(pos).getDisplay() == UNKNOWN_STATUS){
                        int textWidth = context.getResources().getDisplayMetrics().widthPixels - (int) dip2px(84);
                        int lineCount = getLineCount(spannableString, commentViewHolder.others_comment_textView.getPaint(), textWidth);
                        if (lineCount > SHOW_LINES) {
                            commonList.get(pos).setDisplay(FOLD_STATUS);
                        }else{
                            commonList.get(pos).setDisplay(NORMAL_STATUS);
                        }
                    }
                    // The stored state sets both the line limit and the toggle icon, so a recycled
                    // holder shows this comment's fold state.
                    switch (commonList.get(pos).getDisplay()){
                        case NORMAL_STATUS:
                            commentViewHolder.others_comment_textView.setMaxLines(SHOW_LINES);
                            commentViewHolder.display_all_imageView.setVisibility(View.GONE);
                            break;
                        case FOLD_STATUS:
                            commentViewHolder.others_comment_textView.setMaxLines(SHOW_LINES);
                            commentViewHolder.display_all_imageView.setVisibility(View.VISIBLE);
                            commentViewHolder.display_all_imageView.setImageResource(R.drawable.display_all);
                            break;
                        case EXPAND_STATUS:
                            commentViewHolder.others_comment_textView.setMaxLines(Integer.MAX_VALUE);
                            commentViewHolder.display_all_imageView.setVisibility(View.VISIBLE);
                            commentViewHolder.display_all_imageView.setImageResource(R.drawable.fold_all);
                            break;
                        default:
                            System.out.println("ajfjld;kfja;jdklj");
                            break;
                    }
                    commentViewHolder.others_comment_textView.setText(spannableString);
                }
                // The look-all link follows the model's type, as in the hot branch.
                switch (commonList.get(pos).getType()) {
                    case LOOK_NOT:
                        commentViewHolder.look_all_textView.setVisibility(View.GONE);
                        break;
                    case LOOK_CHAT:
                        commentViewHolder.look_all_textView.setVisibility(View.VISIBLE);
                        commentViewHolder.look_all_textView.setText("查看对话");
                        break;
                    case LOOK_REPLY:
                        commentViewHolder.look_all_textView.setVisibility(View.VISIBLE);
                        commentViewHolder.look_all_textView.setText("查看所有回复");
                        break;
                }
                // The praise icon reflects the model's praise field at bind time.
                if (commonList.get(pos).getPraise() == 0) { //未点赞
                    commentViewHolder.praise_textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.chat_praise_cancel), null, null, null);
                } else { //已点赞
                    commentViewHolder.praise_textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.chat_praise), null, null, null);
                }

                // Captures pos, the commonList index, and position, the adapter position. Taps
                // index commonList with pos and report position to the listener.
                commentViewHolder.praise_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commonList.get(pos).getPraise() == 0) { //点赞
                            if (onCommentItemClickListener != null) {
                                onCommentItemClickListener.onConfirmPraise(view, commonList.get(pos), position);
                            }
                        } else { //取消点赞
                            if (onCommentItemClickListener != null) {
                                onCommentItemClickListener.onCancelPraise(view, commonList.get(pos), position);
                            }
                        }
                    }
                });

                // Forwards the parent and comment ids for conversation or reply viewing, depending
                // on the type at tap time.
                commentViewHolder.look_all_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            if (commonList.get(pos).getType() == LOOK_CHAT) {
                                onCommentItemClickListener.onLookChatClick(v, commonList.get(pos).getParent_id(), commonList.get(pos).getComment_id());
                            } else if (commonList.get(pos).getType() == LOOK_REPLY) {
                                onCommentItemClickListener.onLookReplyClick(v, commonList.get(pos).getParent_id(), commonList.get(pos).getComment_id());
                            }
                        }
                    }
                });

                // Switches FOLD and EXPAND on the common comment's model, then updates the icon
                // and line limit in place.
                commentViewHolder.display_all_imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (commonList.get(pos).getDisplay()){
                            case FOLD_STATUS:
                                commonList.get(pos).setDisplay(EXPAND_STATUS);
                                commentViewHolder.display_all_imageView.setImageResource(R.drawable.fold_all);
                                commentViewHolder.others_comment_textView.setMaxLines(Integer.MAX_VALUE);
                                break;
                            case EXPAND_STATUS:
                                commonList.get(pos).setDisplay(FOLD_STATUS);
                                commentViewHolder.display_all_imageView.setImageResource(R.drawable.display_all);
                                commentViewHolder.others_comment_textView.setMaxLines(SHOW_LINES);
                                break;
                            default:
                                System.out.println("无状态");
                                break;
                        }
                    }
                });

                //点击自己的评论
                commentViewHolder.own_comment_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onOwnCommentClick(v, commonList.get(pos), position);
                        }
                    }
                });

                //点击别人的评论
                commentViewHolder.others_comment_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onOtherCommentClick(v, commonList.get(pos), position);
                        }
                    }
                });

                // Consumes the long press so no click follows, as in the hot branch.
                commentViewHolder.own_comment_textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onOwnCommentLongClick(v, commonList.get(pos), position);
                        }
                        return true;
                    }
                });

                // Long press on the quoted reply of a common comment, also consumed.
                commentViewHolder.others_comment_textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onOtherCommentLongClick(v, commonList.get(pos), position);
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every header, middler, comment and footer takes exactly one row.
        return getHeaderCount() + getMiddlerCount() + getHotCount() + getCommonCount() + getFooterCount();
    }

    /**
     * Looks up every child of comment_item_layout once, at creation, so binds only set values. The
     * divider and name fields are private but are still reached from onBindViewHolder because it
     * belongs to the enclosing class.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView; //头像
        public TextView name_textView; //昵称
        public TextView date_textView; //时间
        public TextView praise_textView; //点赞
        public TextView own_comment_textView; //自己的评论
        public TextView others_comment_textView; //别人的评论
        public ImageView display_all_imageView; //显示全部
        public TextView look_all_textView; //查看对话
        public LinearLayout linearLayout; //别人评论
        private View comment_item_layout_divider_view;
        private TextView comment_item_layout_other_name_tv;

        public CommentViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.comment_item_layout_imageview);
            name_textView = (TextView) itemView.findViewById(R.id.comment_item_layout_name_tv);
            date_textView = (TextView) itemView.findViewById(R.id.comment_item_layout_date_tv);
            praise_textView = (TextView) itemView.findViewById(R.id.comment_item_layout_praise_tv);
            own_comment_textView = (TextView) itemView.findViewById(R.id.comment_item_layout_own_comment_tv);
            others_comment_textView = (TextView) itemView.findViewById(R.id.comment_item_layout_others_comment_tv);
            display_all_imageView = (ImageView) itemView.findViewById(R.id.comment_item_layout_display_all_iv);
            look_all_textView = (TextView) itemView.findViewById(R.id.comment_item_layout_look_all_comment_tv);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.comment_item_layout_others_comment_container);
            comment_item_layout_divider_view = itemView.findViewById(R.id.comment_item_layout_divider_view);
            comment_item_layout_other_name_tv = (TextView) itemView.findViewById(R.id.comment_item_layout_other_name_tv);
        }
    }

    /**
     * 得到行数
     *
     * @param content  内容
     * @param paint    画笔
     * @param viewWith 宽度（不包含padding）
     * @return 行数
     */
    private int getLineCount(CharSequence content, TextPaint paint, int viewWith) {
        // Lays the text out at the given paint and width with line spacing multiplier 1, no extra
        // spacing and no font padding, then returns how many lines the wrapping produced. The
        // count only matches what is shown when the width and paint match the TextView's text
        // area.
        return new StaticLayout(content, paint,
                viewWith, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false).getLineCount();
    }

    /**
     * dp转px
     *
     * @param dpValue dp值数
     * @return 像素数
     */
    public float dip2px(float dpValue) {
        // Uses the system display density rather than the context's. The added 0.5 makes the
        // caller's int cast round to nearest: 84 dp at density 2.625 is 220.5, plus 0.5 gives 221.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    /**
     * The position passed to these callbacks is the adapter position, which counts headers and,
     * for common comments, hot and middler rows. It is not an index into either comment list.
     */
    public interface OnCommentItemClickListener {
        void onConfirmPraise(View v, CommentModel commentModel, int pos); //确认点赞

        void onCancelPraise(View v, CommentModel commentModel, int pos); //取消点赞

        void onOwnCommentClick(View v, CommentModel CommentModel, int position); //自己的评论被点击

        void onOtherCommentClick(View v, CommentModel CommentModel, int position); //别人的评论被点击

        void onOwnCommentLongClick(View v, CommentModel CommentModel, int position); //自己的评论被长点击

        void onOtherCommentLongClick(View v, CommentModel CommentModel, int position); //别人的评论被长点击

        /**
         * The ids come from the model's getParent_id and getComment_id at tap time.
         */
        void onLookChatClick(View v, long parent_id, long comment_id);//查看对话

        void onLookReplyClick(View v, long parent_id, long comment_id);//查看回复
    }

    /**
     * May be called at any time, including with null to stop forwarding taps.
     */
    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    /**
     * 数字转为K,W
     */
    private String numToString(long money) {
        // At 10000 and above, the value is shown in units of ten thousand with one decimal, so
        // 15000 gives 1.5w. From 1000 it is shown in thousands, so 2500 gives 2.5k and 9999 rounds
        // to 10.0k. Values from 1 to 999 print as they are, and zero or negative values print 0.
        if (money >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat(".0"); //保留1位小数,不足以0补足
            return decimalFormat.format(money * 1.0f / 10000) + "w";
        } else if (money >= 1000) {
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            return decimalFormat.format(money * 1.0f / 1000) + "k";
        } else if (money > 0) {
            return String.valueOf(money);
        } else {
            return "0";
        }
    }
}
