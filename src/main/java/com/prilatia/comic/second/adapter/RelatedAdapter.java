/*
 * Lists related news items in a RecyclerView, framed by caller-supplied header and footer views.
 * Positions run headers first, then the news list, then footers. getItemViewType maps a position
 * onto one of these ranges, and onCreateViewHolder maps the type back to a stored view or to a
 * freshly inflated news row. Each extra view is registered with a type number from its own band
 * (100s for headers, 200s for middle views, 300s for footers) and found again by that number. News
 * rows are sized from the screen width on every bind, and tapping one opens the article details
 * screen for that item.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.model.CartoonAboutNews;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.second.view.FixedInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each entry pairs an added view with the view type it was registered under. List order is
     * display order.
     */
    private List<FixedInfo> headerInfo;
    private List<FixedInfo> footerInfo;
    private List<FixedInfo> middlerInfo;
    /**
     * Next header type offset, used with post-increment. It only grows, so removing a header never
     * makes its number available to a later one. footerTypeCount works the same way for footers.
     */
    private int headerTypeCount;
    private int footerTypeCount;
    private Context context;
    private List<CartoonAboutNews> list;
    /**
     * Read once in the constructor. Binding scales the news image from it.
     */
    private int screenWidth;
    private final int FOOTER_ITEM_TYPE = 300;
    private final int MIDDLER_ITEM_TYPE = 200;
    private final int HEADER_ITEM_TYPE = 100;
    private final int NORMAL_ITEM_TYPE = 0;

    public RelatedAdapter(Context context, List<CartoonAboutNews> list) {
        this.headerInfo = new ArrayList<>();
        this.footerInfo = new ArrayList<>();
        this.middlerInfo = new ArrayList<>();
        this.context = context;
        this.list = list;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * Adds v only if it is non-null and not already present (compared by identity). Then the whole
     * list refreshes so the header appears.
     */
    public void addHeader(View v) {
        boolean flag = false;
        for (FixedInfo info : headerInfo) {
            if (v == info.getView()) {
                flag = true;
                break;
            }
        }
        if (!flag && v != null) {
            FixedInfo info = new FixedInfo();
            info.setView(v);
            // The first header gets 100 and the next 101, counting every header ever added.
            info.setItemType(HEADER_ITEM_TYPE + headerTypeCount++);
            headerInfo.add(info);
            notifyDataSetChanged();
        }
    }

    public void addMiddler(View v) {
        boolean flag = false;
        for (FixedInfo info : middlerInfo) {
            if (v == info.getView()) {
                flag = true;
                break;
            }
        }
        if (!flag && v != null) {
            FixedInfo info = new FixedInfo();
            info.setView(v);
            // Unlike headers and footers, the middle type comes from the current list size rather
            // than a running counter.
            info.setItemType(MIDDLER_ITEM_TYPE + middlerInfo.size());
            middlerInfo.add(info);
            notifyDataSetChanged();
        }
    }

    public void addFooter(View v) {
        boolean flag = false;
        for (FixedInfo info : footerInfo) {
            if (v == info.getView()) {
                flag = true;
                break;
            }
        }
        if (!flag && v != null) {
            FixedInfo info = new FixedInfo();
            info.setView(v);
            // The first footer gets 300, and later ones count up from there.
            info.setItemType(FOOTER_ITEM_TYPE + footerTypeCount++);
            footerInfo.add(info);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every entry holding v, compared by reference. A full refresh follows even when v is
     * null or was never added.
     */
    public void removeHeader(View v) {
        if (v != null) {
            if (headerInfo != null) {
                //此处使用迭代器更加合理,否则移除之后会导致角标越界的问题
                Iterator<FixedInfo> iterator = headerInfo.iterator();
                while (iterator.hasNext()) {
                    FixedInfo info = iterator.next();
                    View view = info.getView();
                    if (view == v) {
                        iterator.remove();
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeFooter(View v) {
        if (v != null) {
            if (footerInfo != null) {
                //此处使用迭代器更加合理,否则移除之后会导致角标越界的问题
                Iterator<FixedInfo> iterator = footerInfo.iterator();
                while (iterator.hasNext()) {
                    FixedInfo info = iterator.next();
                    View view = info.getView();
                    if (view == v) {
                        iterator.remove();
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerInfo == null ? 0 : headerInfo.size();
    }

    public int getFooterCount() {
        return footerInfo == null ? 0 : footerInfo.size();
    }

    public int getNormalCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer band is checked first because every type at or above 300 would also pass the
        // header test. Types from 100 to 299 all go to the header lookup.
        if (viewType >= FOOTER_ITEM_TYPE) {
            return new FooterViewHolder(getFixedView(footerInfo, viewType));
        } else if (viewType >= HEADER_ITEM_TYPE) {
            return new HeaderViewHolder(getFixedView(headerInfo, viewType));
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_informat_news, parent, false);
            return new RelatedViewHolder(v);
        }
    }

    /**
     * Linear search by type. Returns null when no entry carries that type.
     */
    private View getFixedView(List<FixedInfo> fixedInfo, int viewType) {
        for (FixedInfo info : fixedInfo) {
            if (info.getItemType() == viewType) {
                return info.getView();
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RelatedViewHolder) {
            // Image width is 129/375 of the screen width, and height keeps a 129:90 ratio. On a
            // 1080px screen, width = 139320 / 375 = 371 and height = 33390 / 129 = 258. The row's
            // root layout gets the same height.
            int mScreenWidth = (int) ((129 * screenWidth) * 1.0f / 375);
            int mImgheight = (int) ((90 * mScreenWidth) * 1.0f / 129);
            RelatedViewHolder relatedViewHolder = (RelatedViewHolder) holder;
            // Both casts require the image view and the root layout to sit inside LinearLayouts in
            // item_informat_news.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relatedViewHolder.item_informat_news_iv.getLayoutParams();
            layoutParams.width = mScreenWidth;
            layoutParams.height = mImgheight;
            relatedViewHolder.item_informat_news_iv.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsroot = (LinearLayout.LayoutParams) relatedViewHolder.item_informat_news_root_layout.getLayoutParams();
            layoutParamsroot.height = mImgheight;
            relatedViewHolder.item_informat_news_root_layout.setLayoutParams(layoutParamsroot);

            // The list index is the adapter position less the header count.
            relatedViewHolder.item_infomat_news_title_tv.setText(list.get(position - getHeaderCount()).getNews_title());

            // CenterCrop fills the sized image view first. CropRoundCornerTransform then runs on
            // the result with the value 2.
            Glide.with(context).load(list.get(position - getHeaderCount()).getNews_works_pic()).transform(new CenterCrop(context), new CropRoundCornerTransform(context, 2)).into(relatedViewHolder.item_informat_news_iv);
            // Appending an empty string passes text to setText. A bare int would be read as a
            // string resource id.
            relatedViewHolder.item_infomat_news_praise_tv.setText(list.get(position - getHeaderCount()).getNews_like_amount() + "");
            relatedViewHolder.item_infomat_news_comment_tv.setText(list.get(position - getHeaderCount()).getNews_comment_amount() + "");
            relatedViewHolder.item_infomat_news_date_tv.setText(list.get(position - getHeaderCount()).getNews_public_time());
            relatedViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DiffuseArticleDetailsActivity.class);
                    intent.putExtra("extra", "新闻");
                    // Uses the position captured at bind, and looks the item up again when the tap
                    // happens.
                    intent.putExtra("news_id", list.get(position - getHeaderCount()).getNews_id());
                    intent.putExtra("type", "23");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Three ranges. Example: one header, three news items and one footer. Position 0 is the
        // header, positions 1 to 3 are news, and position 4 reads footerInfo.get(4 - 1 - 3), which
        // is footerInfo.get(0).
        if (position < headerInfo.size()) {
            return headerInfo.get(position).getItemType();
        } else if (position >= (getHeaderCount() + getNormalCount())) {
            return footerInfo.get(position - getHeaderCount() - getNormalCount()).getItemType();
        } else {
            return NORMAL_ITEM_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // Headers, news items and footers together. An empty or null news list still counts every
        // added header and footer.
        return getHeaderCount() + getNormalCount() + getFooterCount();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder {
        public TextView item_infomat_news_title_tv;
        public TextView item_infomat_news_comment_tv;
        public TextView item_infomat_news_praise_tv;
        public ImageView item_informat_news_iv;
        public TextView item_infomat_news_date_tv;
        public LinearLayout item_informat_news_root_layout;

        /**
         * Looks up each child view once per holder, so binding only sets values.
         */
        public RelatedViewHolder(View view) {
            super(view);
            item_infomat_news_title_tv = view.findViewById(R.id.item_infomat_news_title_tv);
            item_infomat_news_comment_tv = view.findViewById(R.id.item_infomat_news_comment_tv);
            item_infomat_news_praise_tv = view.findViewById(R.id.item_infomat_news_praise_tv);
            item_informat_news_iv = view.findViewById(R.id.item_informat_news_iv);
            item_infomat_news_date_tv = view.findViewById(R.id.item_infomat_news_date_tv);
            item_informat_news_root_layout = view.findViewById(R.id.item_informat_news_root_layout);
        }
    }

}
