/*
 * Binds a list of DiscoverTotalList items into grid cells, each showing the recommend title and a
 * round-cornered Glide image. Cells are recycled through a ViewHolder kept in the view's tag. A
 * tap on a cell's image hands that item to the ItemListner last registered with setItemListner.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.DiscoverTotalList;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.publicviews.MyImageView;

import java.util.List;

/**
 * 总刊单的适配器
 */
public class GridviewTotalListAdapter  extends BaseAdapter{
    private Context context;
    private List<DiscoverTotalList> daList;

    public GridviewTotalListAdapter(Activity context , List<DiscoverTotalList> daList ) {
        this.context = context;
        this.daList = daList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid then asks for no cells.
        return daList == null ? 0 : daList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null instead of throwing when the list is null or position is at or past its end.
        return (daList != null && daList.size() > position) ? daList.get(position) :null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflated without a parent, so the layout params of the XML root are not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_main_total_grid,null);
        }
        final ViewHolder holder = getViewHolder(convertView);
        // This is only reached with a null list if getView is called although getCount returned 0,
        // and the cell is then returned unbound.
        if(daList==null){
            return convertView;
        }
        final DiscoverTotalList gridviewRollBean=daList.get(position);
        holder.tv_name.setText(gridviewRollBean.getRecommend_title());
        Glide.with(context).load(gridviewRollBean.getRecommend_image())
                .transform(new CropRoundCornerTransform(context))
                .into(holder.iv_img);
        // A new listener is set on every bind, so a recycled cell never forwards the item it
        // showed before.
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one registered after binding still
                // gets clicks; with none registered a tap does nothing.
                if(itemListner!=null&&gridviewRollBean!=null){
                    itemListner.Click(gridviewRollBean);
                }
            }
        });
        return convertView;
    }

    private ViewHolder getViewHolder(View convertView) {
        // A fresh view has no tag, so the holder is built once and stored; later binds of that
        // view skip the findViewById lookups.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    private class ViewHolder {
        private TextView tv_name;
        private MyImageView iv_img;
        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_img = (MyImageView) view.findViewById(R.id.iv_img);
        }
    }
    private ItemListner itemListner;
    public void setItemListner(ItemListner itemListner){
        this.itemListner=itemListner;
    }
    public interface ItemListner{
        void Click(DiscoverTotalList gridviewRollBean);
    }
}
