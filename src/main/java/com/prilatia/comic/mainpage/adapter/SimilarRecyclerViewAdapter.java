/*
 * Supplies a RecyclerView with comics of the same type, framed by a blank white header before the
 * first comic and a blank white footer after the last. Adapter positions are offset by one from
 * list indices: position 0 is the header, positions 1 to n are comics and position n plus 1 is the
 * footer. getItemCount, getItemViewType and onBindViewHolder all depend on this offset. Comic rows
 * load their cover with Glide and pass taps to an optional OnItemClickedListener along with the
 * tapped item.
 */
package com.prilatia.comic.mainpage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.model.SametypeList;
import com.prilatia.comic.second.view.RoundCornerImageView;

import java.util.List;

public class SimilarRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The three type numbers only need to differ from each other. onCreateViewHolder checks for
     * the header, then the footer, and treats any other value as a comic row.
     */
    private final int HEADER_VIEW_TYPE = 0;
    private final int FOOTER_VIEW_TYPE = 1;
    private final int NORMAL_VIEW_TYPE = 2;

    /**
     * The header and footer holders wrap spacer views with nothing to bind, so onBindViewHolder
     * skips them.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SimilarViewHolder extends RecyclerView.ViewHolder {

        public RoundCornerImageView imageView;
        public TextView textView;

        public SimilarViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundCornerImageView) itemView.findViewById(R.id.similar_layout_item_layout_imageview);
            textView = (TextView) itemView.findViewById(R.id.similar_layout_item_layout_textview);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private Context context;
    private List<SametypeList> list;

    public SimilarRecyclerViewAdapter(Context context, List<SametypeList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof SimilarViewHolder){
            SimilarViewHolder similarViewHolder = (SimilarViewHolder) holder;
            // Subtracting one from the position gives the list index; with three comics, position
            // 2 binds list index 1.
            similarViewHolder.textView.setText(list.get(position - 1).getComic_title());
            Glide.with(context).load(list.get(position - 1).getComic_cover()).into(similarViewHolder.imageView);
            similarViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored; otherwise the tapped SametypeList
                    // itself is passed on.
                    if(onItemClickedListener != null){
                        onItemClickedListener.onItemClicked(list.get(position - 1));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEADER_VIEW_TYPE){
            TextView header = new TextView(context);
            // The header is a white spacer 12dp wide and the footer is 3dp wide, both converted to
            // pixels by dip2px.
            header.setWidth((int) dip2px(12));
            header.setBackgroundColor(Color.WHITE);
            return new HeaderViewHolder(header);
        }
        if(viewType == FOOTER_VIEW_TYPE){
            TextView footer = new TextView(context);
            footer.setWidth((int) dip2px(3));
            footer.setBackgroundColor(Color.WHITE);
            return new FooterViewHolder(footer);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.similar_layout_item_layout,parent,false);
        return new SimilarViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return HEADER_VIEW_TYPE;
        }
        // A null list counts as empty, which puts the footer at position 1; with three comics the
        // footer is at position 4.
        if(position == (list == null ? 0 : list.size()) + 1){
            return FOOTER_VIEW_TYPE;
        }
        return NORMAL_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // Two extra slots hold the header and footer, so three comics give five items and a null
        // list still shows both spacers.
        return list == null ? 2 : 2 + list.size();
    }

    private OnItemClickedListener onItemClickedListener;

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public interface OnItemClickedListener{
        void onItemClicked(SametypeList comic);
    }

    /**
     * Multiplies dp by the screen density. The added 0.5 makes the callers' int cast round to the
     * nearest pixel: 12dp at density 1.5 gives 18.5, which casts to 18, and 3dp at density 3 gives
     * 9.5, which casts to 9.
     */
    public float dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }
}
