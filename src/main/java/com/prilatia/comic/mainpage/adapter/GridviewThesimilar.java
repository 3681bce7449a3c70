/*
 * Shows SametypeList comics in grid cells, each with a title and a cover image loaded by Glide,
 * and passes image taps to an optional ItemListner as the item. A null list counts as empty.
 * getViewHolder fetches or creates the cached holder for a cell, and getView binds the item at the
 * given position to it.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.model.SametypeList;

import java.util.List;

public class GridviewThesimilar extends BaseAdapter {
    private List<SametypeList> daList;
    private Context context;
    /**
     * Optional; while it is null, image taps are ignored.
     */
    private GridviewThesimilar.ItemListner itemListner;

    public GridviewThesimilar(Activity context, List<SametypeList> daList) {

        this.context = context;
        this.daList = daList;
    }

    @Override
    public int getCount() {

        // A null list gives zero cells.
        return daList == null ? 0 : daList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null when the list is null or the position is at or past its end.
        return daList == null || daList.size() <= position ? null : daList.get(
                position);
    }


    public void setItemListner(GridviewThesimilar.ItemListner itemListner) {
        this.itemListner = itemListner;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated only when no view is given to recycle; after that the tagged holder is
            // reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_thesimilar_layout, null);
        }
        GridviewThesimilar.ViewHolder viewHolder = getViewHolder(convertView);
        if (daList == null) {
            return convertView;
        }
        // Declared final so the click listener captures this position's item.
        final SametypeList gridviewRollBean = daList.get(position);
        viewHolder.textView.setText(daList.get(position).getComic_title());
        // The cover is loaded without a corner transform, so it shows as Glide delivers it.
        Glide.with(context).load(daList.get(position).getComic_cover()).into(viewHolder.id_index_gallery_item_image);

        // Replaced on every bind, so a recycled cell reports its current item.
        viewHolder.id_index_gallery_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListner != null) {
                    if (gridviewRollBean != null) {
                        itemListner.Click(gridviewRollBean);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Callback that receives the tapped item instead of a position.
     */
    public interface ItemListner {
        void Click(SametypeList item);
    }

    private class ViewHolder {

        TextView textView;
        ImageView id_index_gallery_item_image;
        ViewHolder(View v) {

            textView = (TextView) v.findViewById(R.id.thesimilar_text);
            id_index_gallery_item_image = (ImageView) v.findViewById(R.id.id_index_gallery_item_image);

        }
    }

    /**
     * Looks up this cell's holder in the tag and creates and stores one only if none is there yet.
     */
    private GridviewThesimilar.ViewHolder getViewHolder(View v) {

        GridviewThesimilar.ViewHolder viewHolder = (GridviewThesimilar.ViewHolder) v.getTag();
        if (viewHolder == null) {
            viewHolder = new GridviewThesimilar.ViewHolder(v);
            v.setTag(viewHolder);
        }

        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }
}
