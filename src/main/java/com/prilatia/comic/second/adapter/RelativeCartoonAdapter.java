/*
 * Binds a list of related comics to rows showing subject, cover and title, plus one of two toggle
 * labels chosen by each item's collect flag. Taps on the visible label go to an optional listener,
 * which gets the item, its position and the label, so the caller can update both. Tapping anywhere
 * else on the row opens the comic details screen for that item's id. The list belongs to the
 * caller, and the adapter reads it at each bind and click.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.RelatedcomList;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.util.List;

public class RelativeCartoonAdapter extends RecyclerView.Adapter<RelativeCartoonAdapter.RelativeCartoonHolder> {

    private List<RelatedcomList> list;
    private Context context;
    private String chapterId;
    private OnCartoonClickListener onCartoonClickListener;

    public RelativeCartoonAdapter(List<RelatedcomList> list, Context context) {
        this.list = list;
        this.context = context;
        this.chapterId = chapterId;
    }

    @NonNull
    @Override
    public RelativeCartoonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_relatedcomics_adapter, parent, false);
        return new RelativeCartoonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RelativeCartoonHolder holder, final int position) {
        holder.subject.setText(list.get(position).getSubject());
        // The cover is center-cropped to fill the view, then passed through
        // CropRoundCornerTransform with the value 3.
        Glide.with(context)
                .load(list.get(position).getCover())
                .bitmapTransform(new CenterCrop(context), new CropRoundCornerTransform(context, 3))
                .into(holder.cover_image);
        holder.tv.setText(list.get(position).getTitle());
        // A flag of 0 shows radio_seleck, wired to onStorageCartoon. Any other value shows
        // radio_no, wired to onUnStorageCartoon. Each bind sets a listener only on the label it
        // makes visible and hides the other with GONE.
        if (list.get(position).getIscollect() == 0) {
            holder.radio_seleck.setVisibility(View.VISIBLE);
            holder.radio_no.setVisibility(View.GONE);
            holder.radio_seleck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCartoonClickListener != null) {
                        // v is the clicked radio_seleck, so the cast matches its field type. The
                        // caller gets the label and can change its text or look directly.
                        onCartoonClickListener.onStorageCartoon(list.get(position), position, (TextView) v);
                    }
                }
            });
        } else {
            holder.radio_seleck.setVisibility(View.GONE);
            holder.radio_no.setVisibility(View.VISIBLE);
            holder.radio_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCartoonClickListener != null) {
                        // The same pattern as the other label, but for items whose flag is
                        // non-zero.
                        onCartoonClickListener.onUnStorageCartoon(list.get(position), position, (TextView) v);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CartoonDetailsActivity.class);
                // The numeric id is sent as a string under the key comicid.
                intent.putExtra("comicid",String.valueOf(list.get(position).getId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, which avoids a null dereference in the count.
        return list == null ? 0 : list.size();
    }

    private int preIndex = -1;

    public class RelativeCartoonHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public RelativeLayout item_related;
        public TextView subject;
        public ImageView cover_image;
        public TextView radio_seleck;
        public TextView radio_no;

        /**
         * Looks up each child view once per holder, so binding only sets values and listeners.
         */
        public RelativeCartoonHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.text1);
            item_related = itemView.findViewById(R.id.item_related);
            subject = itemView.findViewById(R.id.subject);
            cover_image = itemView.findViewById(R.id.cover_image);
            radio_seleck = itemView.findViewById(R.id.radio_seleck);
            radio_no = itemView.findViewById(R.id.radio_no);
        }
    }

    /**
     * Passing null clears the listener, and taps on the labels then do nothing.
     */
    public void setOnCartoonClickListener(OnCartoonClickListener onCartoonClickListener) {
        this.onCartoonClickListener = onCartoonClickListener;
    }

    /**
     * Both callbacks receive the position captured at bind time and the clicked label.
     */
    public interface OnCartoonClickListener {
        void onStorageCartoon(RelatedcomList item, int position, TextView textView);

        void onUnStorageCartoon(RelatedcomList item, int position, TextView textView);
    }
}
