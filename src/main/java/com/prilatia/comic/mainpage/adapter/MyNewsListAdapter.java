/*
 * Binds news items to list rows showing a cover, title, abstract and publish time. The caller's
 * list is held by reference, so adding items and calling notifyDataSetChanged is enough to
 * refresh. Rows are recycled through a tag-held ViewHolder, so each view lookup is done once per
 * inflated row.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.MainNewListModel;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;

import java.util.List;

/**
 * News rows: cover, title, abstract and publish time. Row taps are handled by the list's own
 * item click listener (MainNewsFragment).
 */
public class MyNewsListAdapter extends BaseAdapter {
    private final Activity context;
    /**
     * getCount treats a null list as empty, but getItem and getView index it directly, so they
     * must not be reached with a null list.
     */
    private final List<MainNewListModel> list;

    public MyNewsListAdapter(Activity context, List<MainNewListModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it is not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_news_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the holder set when it was inflated, so no findViewById is
            // needed.
            holder = (ViewHolder) convertView.getTag();
        }
        MainNewListModel item = list.get(position);
        holder.title.setText(item.getNews_title());
        holder.summary.setText(item.getNews_abstract());
        holder.time.setText(item.getNews_public_time());
        // Glide replaces any earlier request on the same ImageView, so a recycled row does not
        // later show the previous item's cover.
        Glide.with(context).load(item.getNews_works_pic()).transform(new CropRoundCornerTransform(context)).into(holder.cover);
        return convertView;
    }

    private static class ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView summary;
        final TextView time;

        ViewHolder(View v) {
            cover = (ImageView) v.findViewById(R.id.adapter_my_news_row_cover);
            title = (TextView) v.findViewById(R.id.adapter_my_news_row_title);
            summary = (TextView) v.findViewById(R.id.adapter_my_news_row_abstract);
            time = (TextView) v.findViewById(R.id.adapter_my_news_row_time);
        }
    }
}
