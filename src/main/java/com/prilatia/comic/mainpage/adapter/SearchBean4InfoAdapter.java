/*
 * Shows search results as rows with a cover image, title, author name and subject, and reuses row
 * views through a ViewHolder kept in each view's tag. getView creates or recovers the holder,
 * binds the item at that position and sets a click listener that opens CartoonDetailsActivity with
 * the item's comic id. Covers are loaded through the xUtils image loader.
 */
package com.prilatia.comic.mainpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.model.SearchTtileList;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchBean4InfoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<SearchTtileList> list;

    public SearchBean4InfoAdapter(Context context, List<SearchTtileList> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A view without a holder tag counts as no view at all and is replaced by a fresh
        // inflation, so only views built here are reused.
        if ((view == null || view.getTag() == null)) {
            view = View.inflate(context, R.layout.item_searchinfo_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageview = (ImageView) view.findViewById(R.id.img_main_pic);
            viewHolder.title = (TextView) view.findViewById(R.id.txt_title);
            viewHolder.author = (TextView) view.findViewById(R.id.txt_author);
            viewHolder.classify = (TextView) view.findViewById(R.id.txt_class);
            viewHolder.layout_main = (RelativeLayout) view.findViewById(R.id.layout_main);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // If the list is null or the position is past its end, nothing is bound and the view keeps
        // whatever an earlier bind left in it.
        if (list != null && i < this.list.size()) {
            final SearchTtileList model = this.list.get(i);
            // Default image options are built on every bind, and x.image().bind loads the cover
            // URL into the holder's image view.
            ImageOptions imageOptions = new ImageOptions.Builder().build();
            x.image().bind(viewHolder.imageview, model.getComic_cover(), imageOptions);
            viewHolder.title.setText(model.getComic_title());
            viewHolder.author.setText(model.getComic_author_name());
            viewHolder.classify.setText(model.getComic_subject());
            // The listener is replaced on every bind, so a recycled row always opens the comic it
            // currently shows; the id is sent as a String extra under comicid.
            viewHolder.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_details = new Intent(context, CartoonDetailsActivity.class);
                    intent_details.putExtra("comicid", String.valueOf(model.getComic_id()));
                    context.startActivity(intent_details);
                }
            });
        }
        return view;
    }

    /**
     * Caches a row's child views so that reusing the row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView author;
        public TextView classify;
        public ImageView imageview;
        public RelativeLayout layout_main;
        public TextView title;
    }
}
