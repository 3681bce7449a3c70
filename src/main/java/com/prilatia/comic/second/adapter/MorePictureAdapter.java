/*
 * Shows a list of comic images after a small white leading item and opens a full-screen preview
 * when an image is tapped. Adapter position 0 is the header, so each image sits one position after
 * its list index, and getItemCount, onBindViewHolder and the click handler all apply that offset.
 * Each image loads through a Glide target kept in its holder, and the load sizes the view to a
 * fixed 120dp height with a width taken from the bitmap's ratio. On a tap, the whole list becomes
 * AlbumFile entries that are passed to PreviewActivity with the tapped index.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prilatia.comic.R;
import com.prilatia.comic.second.album.AlbumActivity;
import com.prilatia.comic.second.album.AlbumFile;
import com.prilatia.comic.second.album.PreviewActivity;
import com.prilatia.comic.second.model.ComicImagesBean;
import com.prilatia.comic.second.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class MorePictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ComicImagesBean> list;
    /**
     * View type for position 0; every other position uses NORMAL_ITEM_TYPE.
     */
    private int HEADER_ITEM_TYPE = 100;
    private int NORMAL_ITEM_TYPE = 0;

    public MorePictureAdapter(Context context, List<ComicImagesBean> list) {
        this.list = list;
        this.context = context;
        // Fixed image height in pixels; 120dp at density 2 is 240.5, cast to 240.
        viewHeight = (int) dip2px(120);
    }

    public float dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 makes the int casts at the call sites round to nearest instead of truncating.
        return dpValue * scale + 0.5f;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_ITEM_TYPE;
        } else {
            return NORMAL_ITEM_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_ITEM_TYPE) {
            TextView view = new TextView(context);
            // The header is a white 13dp square TextView with no text, which acts as a leading
            // gap.
            view.setWidth((int) dip2px(13));
            view.setHeight((int) dip2px(13));
            view.setBackgroundColor(Color.WHITE);
            return new MorePictureHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.more_picture_item_layout, parent, false);
            return new MorePictureHolder(view);
        }
    }


    /**
     * Reused across taps: each click clears and refills it before it goes into the intent.
     */
    private List<AlbumFile> albumFiles = new ArrayList<>();


    private int viewHeight;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MorePictureHolder) {
            final MorePictureHolder viewHolder = ((MorePictureHolder) holder);
            if (viewHolder.target != null) {
                // Cancels the load still tied to a recycled holder so that an older bitmap cannot
                // overwrite the new one.
                Glide.clear(viewHolder.target);
            }
            // Subtracting one skips the header, so adapter position 1 shows list item 0.
            viewHolder.target = Glide.with(context).load(list.get(position - 1).getName()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // A null bitmap leaves the view as it was.
                    if (resource != null) {
                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();

                        // Width keeps the bitmap's ratio at the fixed height; a 300x400 bitmap
                        // with viewHeight 240 gets 240*300/400 = 180.
                        float viewWidth = viewHeight * bitmapWidth * 1.0f / bitmapHeight;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                        layoutParams.width = (int) viewWidth;
                        layoutParams.height = viewHeight;
                        viewHolder.imageView.setLayoutParams(layoutParams);
                        viewHolder.imageView.setImageBitmap(resource);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the preview list from every image, not only the tapped one, so the
                    // preview can page through all of them starting at index position - 1.
                    if (list != null) {
                        albumFiles.clear();
                        for (ComicImagesBean comicImagesBean : list) {
                            AlbumFile albumFile = new AlbumFile();
                            albumFile.setPath(comicImagesBean.getName());
                            albumFiles.add(albumFile);
                        }

                        Intent intent = new Intent(context, PreviewActivity.class);
                        // The cast holds because albumFiles is declared as an ArrayList; the extra
                        // carries the AlbumFile entries as Parcelables.
                        intent.putParcelableArrayListExtra(AlbumActivity.PICTURE_SELECTED_LIST, (ArrayList<? extends Parcelable>) albumFiles);
                        intent.putExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX,position - 1);

                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // One header plus one item per image; with a null list only the header is shown.
            return 1 + list.size();
        }
        return 1;
    }

    public class MorePictureHolder extends RecyclerView.ViewHolder {
        public RoundCornerImageView imageView;
        /**
         * Current Glide target for this holder, kept so that the next bind can clear it.
         */
        private SimpleTarget<Bitmap> target;

        public MorePictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.more_picture_item_layout_iv);

        }
    }

    /**
     * Holder for the header, which needs no binding.
     */
    public class MorePictureHeaderHolder extends RecyclerView.ViewHolder {

        public MorePictureHeaderHolder(View itemView) {
            super(itemView);

        }
    }
}
