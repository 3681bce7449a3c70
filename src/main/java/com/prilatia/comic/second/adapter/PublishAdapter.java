/*
 * Shows picked album images in a RecyclerView, below any number of fixed header views. Headers
 * take the first positions, so each image row reads the list at its adapter position minus the
 * header count. The constructor computes the image row height once from the screen width, and
 * every image holder applies it. Tapping an image or its delete icon reports to an optional
 * listener. A delete also removes the file from the caller's list and notifies the RecyclerView
 * itself.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.second.album.AlbumFile;
import com.prilatia.comic.second.view.FixedInfo;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types start here and grow by one per header, so the first header is 100 and the
     * second 101. Any type at or above this value is treated as a header.
     */
    private final int HEADER_ITEM_TYPE = 100;
    private final int NORMAL_ITEM_TYEP = 0;
    private Context context;
    private List<AlbumFile> list;
    /**
     * Pixel height of each image: a third of the screen width, less 36dp. A 1080px-wide screen at
     * density 3 gives (1080 - 108) / 3 = 324.
     */
    private int item_height;
    private List<FixedInfo> headerInfo;
    private OnPictureConductListener onPictureConductListener;

    public PublishAdapter(Context context, List<AlbumFile> list) {
        this.context = context;
        this.list = list;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int dip = 36;
        item_height = (int) ((width - dip2px(context, dip)) / 3.0f);
    }

    /**
     * 添加Header
     *
     * @param view
     */
    public void addHeaderView(View view) {
        if (headerInfo == null) {
            headerInfo = new ArrayList<>();
        }
        FixedInfo info = new FixedInfo();
        info.setView(view);
        // The type encodes the header's index in headerInfo, and onCreateViewHolder uses that
        // index to find the view again. This method sends no change notification.
        info.setItemType(HEADER_ITEM_TYPE + headerInfo.size());
        headerInfo.add(info);
    }

    /**
     * 获取header的数量
     *
     * @return
     */
    private int getHeaderCount() {
        return headerInfo == null ? 0 : headerInfo.size();
    }

    /**
     * 获取正常Item的数量
     *
     * @return
     */
    private int getNormalCount() {
        return list == null ? 0 : list.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_ITEM_TYPE) {
            // Reverses the type encoding, so type 101 maps back to headerInfo.get(1). The header
            // view itself becomes the holder's item view.
            return new PublishHeaderHolder(headerInfo.get(viewType - HEADER_ITEM_TYPE).getView());
        } else if (viewType == NORMAL_ITEM_TYEP) {
            View view = LayoutInflater.from(context).inflate(R.layout.publish_item_layout, parent, false);
            return new PublishViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PublishViewHolder) {
            PublishViewHolder publishViewHolder = (PublishViewHolder) holder;
            // Holder positions include headers, so with two headers, position 2 loads list entry
            // 0.
            Glide.with(context).load(list.get(position - getHeaderCount()).getPath()).into(publishViewHolder.publish_item_layout_picture_iv);
            publishViewHolder.publish_item_layout_picture_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPictureConductListener != null) {
                        // Passes the adapter position captured when the row was bound, headers
                        // included.
                        onPictureConductListener.onPicturePreview(view, position);
                    }
                }
            });

            publishViewHolder.publish_item_layout_delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Total count before removal, used below to size the range of rows to rebind.
                    int size = getItemCount();
                    list.remove(position - getHeaderCount());
                    notifyItemRemoved(position);
                    // Unless the removed item was last, the rows after it are rebound so their
                    // click handlers capture their new positions. Example: one header and three
                    // images (size 4). Deleting at position 2 removes list entry 1. Since 1 != 2,
                    // the range starting at position 2 covers 4 - 2 - 1 = 1 row.
                    if (position - getHeaderCount() != list.size()) {
                        notifyItemRangeChanged(position, size - position - 1);
                    }
                    if (onPictureConductListener != null) {
                        // Reports the new total item count, headers included.
                        onPictureConductListener.onPictureDelete(view, getItemCount());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return headerInfo.get(position).getItemType();
        } else {
            return NORMAL_ITEM_TYEP;
        }
    }

    @Override
    public int getItemCount() {
        return getNormalCount() + getHeaderCount();
    }

    public class PublishViewHolder extends RecyclerView.ViewHolder {
        private ImageView publish_item_layout_picture_iv;
        private ImageView publish_item_layout_delete_iv;

        public PublishViewHolder(View itemView) {
            super(itemView);
            publish_item_layout_picture_iv = itemView.findViewById(R.id.publish_item_layout_picture_iv);
            publish_item_layout_delete_iv = itemView.findViewById(R.id.publish_item_layout_delete_iv);
            // The cast requires the picture view's parent in publish_item_layout to be a
            // FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) publish_item_layout_picture_iv.getLayoutParams();
            layoutParams.height = item_height;
            publish_item_layout_picture_iv.setLayoutParams(layoutParams);
        }
    }

    public class PublishHeaderHolder extends RecyclerView.ViewHolder {
        public PublishHeaderHolder(View itemView) {
            super(itemView);

        }
    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.75 is 17.5 +
        // 0.5, giving 18.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setOnPictureConductListener(OnPictureConductListener onPictureConductListener) {
        this.onPictureConductListener = onPictureConductListener;
    }

    public interface OnPictureConductListener {
        void onPictureDelete(View view, int size);

        void onPicturePreview(View view, int position);
    }
}
