/*
 * A RecyclerView adapter that shows a list of CartoonComic_images as images loaded by Glide, with
 * an optional click callback that receives the item's position. onCreateViewHolder inflates a cell
 * and attaches a single click listener to it. onBindViewHolder loads the image for a position and
 * stores that position as the item view's tag, which the listener reads back when the cell is
 * tapped.
 */
package com.prilatia.comic.mainpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.model.CartoonComic_images;

import java.util.List;

public class GridviewImageAdapter extends RecyclerView.Adapter<GridviewImageAdapter.ViewHolder> {


    /**
     * Null until setOnItemClickListener is called; taps are ignored until then.
     */
    private       OnItemClickListener     mOnItemClickListener = null;

    private LayoutInflater mInflater;
    private Context contexts;
    private List<CartoonComic_images> comic_image;

    public GridviewImageAdapter(Context context, List<CartoonComic_images> list){

        this.mInflater=LayoutInflater.from(context);
        this.comic_image=list;
        contexts=context;
    }

    @Override
    public int getItemCount() {
        return comic_image.size();
    }

    @Override
    public GridviewImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false applies the parent's layout params
        // and leaves attaching the view to the RecyclerView.
        View view = mInflater.inflate(R.layout.item_gridviewimage,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);

        // The image view is looked up once for each holder here, not in the holder's constructor.
        viewHolder.mImg=(ImageView)view.findViewById(R.id.gridview_image);

        // One listener is attached to each created view, and it reads the position from the tag
        // because the view is rebound to other positions as it is recycled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    mOnItemClickListener.onItemClick(v,(int)v.getTag());
                }
            }
        });
        return viewHolder;
    }
    public interface OnItemClickListener {

        void onItemClick(View view, int position);


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(final GridviewImageAdapter.ViewHolder holder,final int position) {
        Log.e("sss",comic_image.get(position).getName());
        // The item's name is used as the image source; asBitmap with fitCenter loads a still
        // bitmap scaled to fit inside the view.
        Glide.with(contexts).load(comic_image.get(position).getName()).asBitmap().fitCenter().into(holder.mImg);
        // The tag is refreshed on every bind, so the listener created in onCreateViewHolder
        // reports the position this view now shows.
        holder.itemView.setTag(position);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
