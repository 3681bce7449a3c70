/*
 * Shows three fixed category images after one blank spacer item. getItemViewType marks position 0
 * as the header and every later position as a normal item. onCreateViewHolder builds either an
 * empty transparent view or an inflated image row to match. onBindViewHolder subtracts
 * getHeaderCount from the position to index the drawable array, and image taps reach the listener
 * with that shifted index.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;

public class ChatHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public ChatHeaderAdapter(Context context) {
        this.context = context;
    }


    private final int HEADER_ITEM_TYPE = 0;
    private final int NORMAL_ITEM_TYPE = 1;

    /**
     * Drawables for the normal items in display order; index 0 appears at adapter position 1.
     */
    private final int[] array = new int[]{R.drawable.distinct_cartoon_discuss,
            R.drawable.distinct_usual_chat, R.drawable.distinct_make_friend};

    private int getNormalCount() {
        return array == null ? 0 : array.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header gets a bare View that ChatHeaderViewHolder2 sizes, so nothing is inflated for
        // it.
        if (viewType == HEADER_ITEM_TYPE) {
            View view = new View(context);
            return new ChatHeaderViewHolder2(view);
        } else if (viewType == NORMAL_ITEM_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_item_header_item_layout, parent,false);
            return new ChatHeaderViewHolder(view);
        }else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only image rows are bound, since the header holds no data; adapter position 2 loads
        // array[1] because one header comes first.
        if (holder instanceof ChatHeaderViewHolder) {
            ChatHeaderViewHolder viewHolder = (ChatHeaderViewHolder) holder;
            Glide.with(context).load(array[position - getHeaderCount()]).into(viewHolder.imageView);

            //item点击监听
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDistinctClickListener != null) {
                        // Reports the image index rather than the adapter position, so listeners
                        // see 0 to 2.
                        onDistinctClickListener.onDistinctClick(view, position - getHeaderCount());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One header plus three images gives four items.
        return getHeaderCount() + getNormalCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return HEADER_ITEM_TYPE;
        }else{
            return NORMAL_ITEM_TYPE;
        }
    }

    public class ChatHeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ChatHeaderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.chat_item_header_item_layout_iv);

        }
    }

    public class ChatHeaderViewHolder2 extends RecyclerView.ViewHolder {
        public ChatHeaderViewHolder2(View itemView) {
            super(itemView);
            // A transparent spacer at least 8dp on each side, placed before the first image.
            itemView.setBackgroundColor(Color.TRANSPARENT);
            itemView.setMinimumWidth((int) dip2px(8));
            itemView.setMinimumHeight((int) dip2px(8));
        }
    }


    /**
     * Fixed at one; getItemCount, getItemViewType and the index shift in onBindViewHolder all
     * depend on this value.
     */
    private int getHeaderCount() {
        return 1;
    }

    /**
     * dp转px
     *
     * @param dpValue 输入
     * @return px
     */
    public float dip2px(float dpValue) {
        // Uses the system display density rather than the context's. Adding 0.5 makes the later
        // int cast round to nearest: 5dp at density 1.75 is 8.75, plus 0.5 is 9.25, cast to 9
        // instead of 8.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }


    public interface OnDistinctClickListener {
        void onDistinctClick(View view, int position);
    }

    /**
     * Only one listener is held; while it is null, taps are ignored.
     */
    private OnDistinctClickListener onDistinctClickListener;

    public void setOnDistinctClickListener(OnDistinctClickListener onDistinctClickListener) {
        this.onDistinctClickListener = onDistinctClickListener;
    }
}
