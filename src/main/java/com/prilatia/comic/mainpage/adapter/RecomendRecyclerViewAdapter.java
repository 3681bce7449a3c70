/*
 * Shows editor-pick items as cards with an image, title and subtitle in a RecyclerView. It keeps
 * the caller's list by reference and binds each card on demand. A card tap passes that card's item
 * to an optional OnItemClickedListener, which the caller can set before or after the cards are
 * bound.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.MainRecommEditorPush;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;

import java.util.List;

/**
 * Editor's picks as cards (image, title, subtitle). A tap on a card reports its item.
 */
public class RecomendRecyclerViewAdapter extends RecyclerView.Adapter<RecomendRecyclerViewAdapter.Holder> {

    public interface OnItemClickedListener {
        /**
         * Receives the bound item itself rather than a position, so the callback needs no list
         * lookup.
         */
        void onItemClicked(MainRecommEditorPush item);
    }

    private final Activity context;
    private final List<MainRecommEditorPush> list;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickedListener listener;

    public RecomendRecyclerViewAdapter(Activity context, List<MainRecommEditorPush> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.adapter_editor_push_card, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click handler below captures the item for this binding; a rebind of a
        // recycled holder installs a new handler with its own item.
        final MainRecommEditorPush item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        Glide.with(context).load(item.getImage()).transform(new CropRoundCornerTransform(context)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, not bind time, so setting it after cards are
                // shown still takes effect.
                if (listener != null) {
                    listener.onItemClicked(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty here, but onBindViewHolder indexes it directly.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        Holder(View v) {
            // The inflated card becomes itemView, which onBindViewHolder makes clickable.
            super(v);
            image = (ImageView) v.findViewById(R.id.adapter_editor_push_card_image);
            title = (TextView) v.findViewById(R.id.adapter_editor_push_card_title);
            subtitle = (TextView) v.findViewById(R.id.adapter_editor_push_card_subtitle);
        }
    }
}
