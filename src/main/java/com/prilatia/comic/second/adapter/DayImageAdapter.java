/*
 * Fills a list-style view with full-width images whose height follows each bitmap's own aspect
 * ratio. getView reuses rows through a holder kept in the view's tag and cancels any Glide load
 * still attached to that holder. It then starts a new bitmap load whose callback resizes the
 * ImageView before showing the bitmap. The holder's target field is what ties a recycled row to
 * its pending load.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prilatia.comic.R;
import com.prilatia.comic.second.model.DayCommicImageList;

import java.util.List;

public class DayImageAdapter extends BaseAdapter {

    private Context context;
    private List<DayCommicImageList> lists;
    private LayoutInflater layoutInflater;
    /**
     * Target width in pixels for every image.
     */
    private int screenWidth;

    public DayImageAdapter(Context context, List<DayCommicImageList> lists, int screenWidth) {
        this.context = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(context);
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewhodel viewHolder = null;

        if (convertView == null) {
            viewHolder = new viewhodel();
            convertView = layoutInflater.inflate(R.layout.item_image_layout, parent, false);
            viewHolder.image = convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewhodel) convertView.getTag();
        }

        // A final copy is needed because the anonymous callback below reads the holder.
        final viewhodel viewHolder2 = viewHolder;
        // Clearing the previous target stops an older load from landing in a recycled row after it
        // has been rebound.
        if (viewHolder2.target != null) {
            Glide.clear(viewHolder2.target);
        }
        viewHolder2.target = Glide.with(context).load(lists.get(position).getName()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imgWidth = resource.getWidth();
                int imgHeight = resource.getHeight();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder2.image.getLayoutParams();
                layoutParams.width = screenWidth;
                // Height follows the bitmap's ratio; an 800x1200 bitmap at screenWidth 1080 gets
                // 1080*1200/800 = 1620 pixels.
                layoutParams.height = (int) (screenWidth * imgHeight * 1.0f / imgWidth);
                viewHolder2.image.setLayoutParams(layoutParams);

                viewHolder2.image.setImageBitmap(resource);
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of the image view and its current Glide target, stored as the row's tag.
     */
    class viewhodel {


        LinearLayout linear_image;
        ImageView image;
        SimpleTarget<Bitmap> target;
    }
}
