/*
 * Binds MainRecommEditorPush items to grid cells with a title, a subtitle and a rounded image, and
 * sends image taps to an optional ItemListner. getCount, getItem and getView each guard against a
 * null list. Cell views are cached through getViewHolder, and the listener gets the item object
 * rather than its position.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.MainRecommEditorPush;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.publicviews.MyImageView;

import java.util.List;

public class GridviewRollAdapter extends BaseAdapter {
    /**
     * May be null; every read checks for that first.
     */
    private List<MainRecommEditorPush> daList;
    private Context context;
    /**
     * Optional callback; while it is null, image taps do nothing.
     */
    private ItemListner itemListner;

    public void setItemListner(ItemListner itemListner) {
        this.itemListner = itemListner;
    }

    public interface ItemListner {
        void Click(MainRecommEditorPush item);
    }
    public GridviewRollAdapter(Activity context, List<MainRecommEditorPush> daList) {

        this.context = context;
        this.daList = daList;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the grid shows no cells instead of failing.
        return daList == null ? 0 : daList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for a null list or for a position at or past the end, such as position 3 in
        // a list of 3 items.
        return daList == null || daList.size() <= position ? null : daList.get(
                position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated only when no recycled view is given; recycled views keep their tagged
            // holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_roll_grid_view, null);
        }
        ViewHolder viewHolder = getViewHolder(convertView);
        // With no list, the cell is returned without data bound to it.
        if (daList == null) {
            return convertView;
        }

        // Declared final so the click listener captures the item of this position.
        final MainRecommEditorPush gridviewRollBean = daList.get(position);
        Log.e("sss", "adapter" + gridviewRollBean.getImage());
        viewHolder.tv_name.setText(gridviewRollBean.getTitle());
        viewHolder.tv_content.setText(gridviewRollBean.getSubtitle());
        // The image is cropped by CropRoundCornerTransform before it is shown in the cell.
        Glide.with(context).load(gridviewRollBean.getImage()).transform(new CropRoundCornerTransform(context)).into(viewHolder.iv_img);

        // Set again on every bind, so the listener always carries the cell's current item.
        viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemListner!=null){
                    if (gridviewRollBean!=null){
                        itemListner.Click(gridviewRollBean);
                    }
                }

            }
        });
        return convertView;
    }

    private class ViewHolder {

        private TextView tv_name;
        private TextView tv_content;
        private MyImageView iv_img;

        ViewHolder(View v) {

            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            iv_img = (MyImageView) v.findViewById(R.id.iv_img);
        }
    }

    /**
     * Creates a holder only the first time a view is seen and stores it as the tag, so later binds
     * skip the findViewById calls.
     */
    private ViewHolder getViewHolder(View v) {

        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        }

        return viewHolder;
    }
}
