/*
 * Binds a list of comic entries to cards with a cover, a title, a new-update badge and
 * latest-chapter text, and routes taps on parts of each card to one listener. onBindViewHolder
 * fills the views from the DayBeanList at that position and attaches four click handlers. The
 * cover goes to onImageClicked, both the title and the latest-chapter text go to
 * onUpdateChapterClicked, and the view-all text goes to onLookAllBookClicked. Each handler checks
 * for a listener first, so taps do nothing until setOnItemClickedListener is called.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.second.model.DayBeanList;

import java.util.List;

public class MyCaricatureAdapter extends RecyclerView.Adapter<MyCaricatureAdapter.MyViewHolder> {

    private Context context;
    private List<DayBeanList> list;
    private LayoutInflater inflater;
    private OnItemClickedListener onItemClickedListener;

    public MyCaricatureAdapter(Context context, List<DayBeanList> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // Requires a non-null list, since size is called on it directly.
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            holder.tv.setText(list.get(position).getTitle());
            Glide.with(context).load(list.get(position).getImage()).into(holder.item_image);

            //是否有最新漫画
            if (list.get(position).getIs_new() == 0){
                // An is_new of 0 hides the badge and any other value shows it; both branches set
                // visibility, so a recycled card never keeps an old badge.
                holder.is_new.setVisibility(View.GONE);
            } else {
                holder.is_new.setVisibility(View.VISIBLE);
            }

            //漫画更新至第几话
            holder.recent_chapter_title.setText(list.get(position).getRecent_chapter_title());

            //点击进入漫画详情
            holder.item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickedListener != null) {
                        // Each handler looks up list.get(position) at tap time, using the position
                        // captured when this card was bound.
                        onItemClickedListener.onImageClicked(view, list.get(position));
                    }
                }
            });

            //进入最新章节
            holder.recent_chapter_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onUpdateChapterClicked(view, list.get(position));
                    }
                }
            });

            //点击进入 查看全部
            holder.item_cariacture_layout_look_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onLookAllBookClicked(view, list.get(position));
                    }

                }
            });

            // Title taps use the same callback as the latest-chapter text, so the listener can
            // tell them apart only by the view argument.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onUpdateChapterClicked(view, list.get(position));
                    }

                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout, and viewType is ignored.
        View view = inflater.inflate(R.layout.item_caricature_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the card's views once, when the layout is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image;
        TextView tv;
        ImageView is_new;
        TextView recent_chapter_title;
        TextView item_cariacture_layout_look_all;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.caricature_titie);
            item_image = itemView.findViewById(R.id.item_image);
            is_new = itemView.findViewById(R.id.is_new);
            recent_chapter_title = itemView.findViewById(R.id.recent_chapter_title);
            item_cariacture_layout_look_all = itemView.findViewById(R.id.item_cariacture_layout_look_all);
        }

    }

    /**
     * Each method receives the tapped view and that card's model.
     */
    public interface OnItemClickedListener {
        void onImageClicked(View view, DayBeanList model);
        void onUpdateChapterClicked(View view, DayBeanList model);
        void onLookAllBookClicked(View view, DayBeanList model);

    }

    /**
     * Replaces any earlier listener; passing null makes all card taps do nothing.
     */
    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }
}
