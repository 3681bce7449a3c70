/*
 * Binds a list of chapter models to rows that show a title, a creation time, a cover and a
 * purchase-state icon, and keeps one chapter highlighted as selected. onBindViewHolder colours a
 * selected row orange and records its position in preIndex. updateItem reads preIndex to clear the
 * old highlight before marking a new chapter, so the two methods share that field and the models'
 * select flags. updateItemLock and updateAllItemLock set user_charge on the models and redraw,
 * which turns locked rows into bought ones. Row taps go to the single listener set through
 * setOnItemClickListener.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.second.model.ChapterModel;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterHolder> {

    private Context context;
    private List<ChapterModel> list;
    /**
     * Screen width in pixels, used to scale the cover from a 375-unit-wide design in
     * onBindViewHolder.
     */
    private int screenWidth;
    /**
     * Position of the row last seen as selected, written while binding a selected row and by
     * updateItem, and read by updateItem to deselect that row; it starts at 0, so if no selected
     * row was bound, the first updateItem call clears the first chapter's flag.
     */
    private int preIndex = 0;

    public ChapterAdapter(Context context, List<ChapterModel> list, int screenWidth) {
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
    }

    @NonNull
    @Override
    public ChapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chapterdirectory_layout, parent, false);
        return new ChapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterHolder holder, final int position) {

        // A selected chapter is drawn in opaque orange and its position is remembered so that
        // updateItem can deselect it later.
        if (list.get(position).isSelect()) {
            preIndex = position;
            holder.tv_item_news_title.setTextColor(Color.argb(255, 255, 173, 25));
        } else {
            holder.tv_item_news_title.setTextColor(context.getResources().getColor(R.color.comm_gray_high));
        }

        //chapter_charge未收费
        if (list.get(position).getChapter_charge() == 2) {
            // Neither icon shows for this charge value; for any other chapter_charge value the
            // else branch shows exactly one of open or close_ss, with user_charge 1 meaning
            // bought.
            holder.open.setVisibility(View.GONE);
            holder.close_ss.setVisibility(View.GONE);
        } else {
            //已收费章节用户已经购买 显示用户购买的样子
            if (list.get(position).getUser_charge() == 1) {
                holder.open.setVisibility(View.VISIBLE);
                holder.close_ss.setVisibility(View.GONE);
            } else {  //用户未购买 显示收费样子
                holder.open.setVisibility(View.GONE);
                holder.close_ss.setVisibility(View.VISIBLE);
            }
        }

        // An is_new of 1 puts the new-chapter drawable at the title's right end; the other branch
        // clears all four drawables so a recycled row does not keep it.
        if (list.get(position).getIs_new() == 1) {
            holder.tv_item_news_title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.xin), null);
        } else {
            holder.tv_item_news_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.tv_item_news_title.setText(list.get(position).getChapter_title());
        holder.tv_item_news_time.setText(list.get(position).getCreated_at());
        // Width scales 100 design units on a 375-wide layout to the real screen, and height keeps
        // a 100:60 ratio; for screenWidth 1080, width is 100*1080/375 = 288 and height is
        // 288*60/100 = 172.8, cut to 172.
        int imgWidth = (int) (100 * screenWidth * 1.0f / 375);
        int imgHeight = (int) (imgWidth * 60 * 1.0f / 100);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_news_img_show.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        holder.iv_news_img_show.setLayoutParams(layoutParams);
        // The same LayoutParams instance goes to close_ss, so the lock overlay gets exactly the
        // cover's size.
        holder.close_ss.setLayoutParams(layoutParams);
        // The cover is centre-cropped first, then given rounded corners by
        // CropRoundCornerTransform with the argument 3.
        Glide.with(context).load(list.get(position).getCover()).bitmapTransform(new CenterCrop(context), new CropRoundCornerTransform(context, 3)).into(holder.iv_news_img_show);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The listener gets the model and the position captured when this row was
                    // bound.
                    onItemClickListener.onItemClick(list.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds the first chapter whose id, turned into a string, equals the given id, deselects the
     * row at preIndex, selects the match and redraws both. If nothing matches, nothing changes,
     * and a null id matches nothing because String.valueOf never returns null.
     */
    public void updateItem(String id) {
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.equals(id, String.valueOf(list.get(i).getId()))) {
                continue;
            }
            //更新前一个
            list.get(preIndex).setSelect(false);
            notifyItemChanged(preIndex);
            //设置选中当前章节项
            list.get(i).setSelect(true);
            notifyItemChanged(i);
            preIndex = i;
            break;
        }
    }

    /**
     * Sets user_charge to 1 on the first chapter with a matching id and redraws only that row, so
     * a paid chapter switches from the close_ss icon to the open icon.
     */
    public void updateItemLock(String id) {
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.equals(id, String.valueOf(list.get(i).getId()))) {
                continue;
            }
            list.get(i).setUser_charge(1);
            notifyItemChanged(i);
            break;
        }
    }

    /**
     * Every paid chapter (charge 1) that the user has not bought (user_charge 2) becomes bought,
     * then the whole list is redrawn; all other combinations stay as they are.
     */
    public void updateAllItemLock() {

        for (int i = 0 ; i < list.size();i++){
            //chapter_charge 收费 已收费
            if (list.get(i).getChapter_charge() == 1 && list.get(i).getUser_charge() == 2){
                list.get(i).setUser_charge(1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's title, time, cover and the two purchase-state icons, looked up once when the
     * row is inflated.
     */
    public class ChapterHolder extends RecyclerView.ViewHolder {

        private ImageView iv_news_img_show;
        private TextView tv_item_news_title, tv_item_news_time;
        private ImageView open;
        private ImageView close_ss;

        public ChapterHolder(View itemView) {
            super(itemView);
            tv_item_news_title = itemView.findViewById(R.id.tv_item_news_title);
            iv_news_img_show = itemView.findViewById(R.id.iv_news_img_show);
            tv_item_news_time = itemView.findViewById(R.id.tv_item_news_time);
            open = itemView.findViewById(R.id.open);
            close_ss = itemView.findViewById(R.id.close_ss);
        }
    }

    /**
     * Callback for row taps; only one listener is kept, and setting another replaces it.
     */
    public interface OnItemClickListener {
        void onItemClick(ChapterModel chapterModel, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
