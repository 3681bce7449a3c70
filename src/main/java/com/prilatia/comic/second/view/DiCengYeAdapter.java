/*
 * Binds a chapter list into rows showing title, number and a charge icon, highlighting the row
 * whose chapter id equals chapterId. Tapping a row makes it the selected chapter. The old and new
 * rows are rebound so the highlight moves, and the chapter is reported to an
 * OnChapterItemClickListener. preIndex remembers the last bound highlighted position so that old
 * row can be refreshed.
 */
package com.prilatia.comic.second.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.ChapterInfo;

import java.util.List;

public class DiCengYeAdapter extends RecyclerView.Adapter<DiCengYeAdapter.DiCengYeHolder>{

    private Context context;
    private List<ChapterInfo> list;
    /**
     * Id of the highlighted chapter; it is compared with equals on every bind, so it must not be
     * null.
     */
    private String chapterId;

    /**
     * Position of the most recently bound highlighted row, or -1 until one has been bound.
     */
    private int preIndex=-1;

    private OnChapterItemClickListener onChapterItemClickListener;

    public interface OnChapterItemClickListener{
        void onChapterClick(ChapterInfo chapterInfo);
    }

    public DiCengYeAdapter(List<ChapterInfo> list, Context context, String chapterId) {
        this.list = list;
        this.context = context;
        this.chapterId = chapterId;
    }

    @NonNull
    @Override
    public DiCengYeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.di_ceng_ye_item_layout,viewGroup,false);
        return new DiCengYeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DiCengYeHolder diCengYeHolder, final int i) {
        diCengYeHolder.di_ceng_ye_item_layout_chapter_tv.setText(list.get(i).getChapter_title());
        diCengYeHolder.di_ceng_ye_item_layout_chapter_name_tv.setText(list.get(i).getChapter_num());
        // Orange marks the current chapter and white at about 70% opacity (179/255) marks the
        // others. Both branches set a colour because holders are reused.
        if (chapterId.equals(list.get(i).getChapter_id())){
            preIndex=i;
            diCengYeHolder.di_ceng_ye_item_layout_chapter_tv.setTextColor(Color.argb(255,255,165,0));
            diCengYeHolder.di_ceng_ye_item_layout_chapter_name_tv.setTextColor(Color.argb(255,255,165,0));
        }else {
            diCengYeHolder.di_ceng_ye_item_layout_chapter_tv.setTextColor(Color.argb(179,255,255,255));
            diCengYeHolder.di_ceng_ye_item_layout_chapter_name_tv.setTextColor(Color.argb(179,255,255,255));

        }
        // When chapter_charge is "1", the icon is shown, using mulu_b when user_charge is "1" and
        // mulu_a when it is "2". When chapter_charge is "2", the icon is hidden.
        if (list.get(i).getChapter_charge().equals("1")){
            diCengYeHolder.di_ceng_ye_item_layout_chapter_charge_iv.setVisibility(View.VISIBLE);
            if (list.get(i).getUser_charge().equals("1")){
                diCengYeHolder.di_ceng_ye_item_layout_chapter_charge_iv.setBackgroundResource(R.drawable.mulu_b);
            }else if (list.get(i).getUser_charge().equals("2")){
                diCengYeHolder.di_ceng_ye_item_layout_chapter_charge_iv.setBackgroundResource(R.drawable.mulu_a);
            }
        }else if (list.get(i).getChapter_charge().equals("2")){
            diCengYeHolder.di_ceng_ye_item_layout_chapter_charge_iv.setVisibility(View.GONE);
        }
        diCengYeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: row 3 is highlighted and row 5 is tapped. chapterId becomes row 5's id,
                // and row 3 is rebound with a non-matching id, so it loses the colour. Row 5 is
                // rebound, turns orange and sets preIndex to 5. Here i is the position captured at
                // bind time.
                chapterId=list.get(i).getChapter_id();
                if (preIndex!=i&&preIndex>=0){
                    notifyItemChanged(preIndex);
                    notifyItemChanged(i);
                }
                notifyItemChanged(i);
                if (onChapterItemClickListener!=null){
                    onChapterItemClickListener.onChapterClick(list.get(i));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list==null?0:list.size();
    }

    public class DiCengYeHolder extends RecyclerView.ViewHolder{
        private TextView di_ceng_ye_item_layout_chapter_tv;
        private TextView di_ceng_ye_item_layout_chapter_name_tv;
        private ImageView di_ceng_ye_item_layout_chapter_charge_iv;
        public DiCengYeHolder(View view) {
            super(view);
            di_ceng_ye_item_layout_chapter_tv=view.findViewById(R.id.di_ceng_ye_item_layout_chapter_tv);
            di_ceng_ye_item_layout_chapter_name_tv=view.findViewById(R.id.di_ceng_ye_item_layout_chapter_name_tv);
            di_ceng_ye_item_layout_chapter_charge_iv=view.findViewById(R.id.di_ceng_ye_item_layout_chapter_charge_iv);
        }
    }

    public void setOnChapterItemClickListener(OnChapterItemClickListener onChapterItemClickListener) {
        this.onChapterItemClickListener = onChapterItemClickListener;
    }
}
