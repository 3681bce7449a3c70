/*
 * Fills a grid of DiscoverHotlist recommendations, each cell with a title and a rounded image, and
 * passes image taps to an optional ItemListner. The list and the Activity come from KDBaseAdapter
 * through getDaList and getActivity. getViewHolder caches each cell's views: it creates a holder
 * the first time it sees a cell view and stores it as that view's tag.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.DiscoverHotlist;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.publicviews.MyImageView;

import java.util.List;

public class GridViewReAdapter extends KDBaseAdapter<DiscoverHotlist> {
    /**
     * Optional; while it is null, image taps do nothing.
     */
    private ItemListner itemListner;

    public void setItemListner(ItemListner itemListner) {
        this.itemListner = itemListner;
    }

    /**
     * Callback that receives the tapped item itself rather than its position.
     */
    public interface ItemListner {
        void Click(DiscoverHotlist item);
    }
    public GridViewReAdapter(Activity activity) {
        super(activity);
    }

    public GridViewReAdapter(Activity activity, List<DiscoverHotlist> list) {
        super(activity,list);
        Log.e("sss","666"+list.toString());
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_remen_grid, null);
        }
        // The holder comes from the tag, so a recycled cell keeps the view lookups made when it
        // was first inflated.
        ViewHolder viewHolder = getViewHolder(convertView);

        // With no list set, the cell is returned without binding any data.
        if (getDaList() == null) {
            return convertView;
        }
        // Declared final so the click listener below captures this cell's item.
        final DiscoverHotlist gridviewRollBean = getDaList().get(position);
        viewHolder.tv_name.setText(gridviewRollBean.getRecommend_title());
        Glide.with(getActivity()).load(gridviewRollBean.getRecommend_image())  .transform(new CropRoundCornerTransform(getActivity())).into(viewHolder.iv_img);
        // The listener is set again on every bind, so it always refers to the current item.
        viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("sss","点击事件");
                // Nothing happens unless a listener has been set.
                if (itemListner!=null){
                    if (gridviewRollBean!=null){
                        itemListner.Click(gridviewRollBean);
                    }
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {

        private TextView           tv_name;
        private MyImageView iv_img;

        ViewHolder(View v) {

            tv_name = (TextView) v.findViewById(R.id.tv_name);
            iv_img = (MyImageView) v.findViewById(R.id.iv_img);
        }
    }

    /**
     * Creates and tags a holder only for a view that has none, so each view's children are looked
     * up once.
     */
    private ViewHolder getViewHolder(View v) {

        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        }

        return viewHolder;
    }


    /**
     * Returns null; this adapter builds its cells in getView instead.
     */
    @Override
    public View genrateItemLayout() {
        return null;
    }
}
