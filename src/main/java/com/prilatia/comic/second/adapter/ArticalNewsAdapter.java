/*
 * Feeds a RecyclerView with article cards and news cards, each built from its own layout and
 * holder. getItemCount takes the count from the list, getItemViewType picks the holder type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder with
 * fixed text, Glide image requests and toast click handlers. The screen width read in the
 * constructor is shared with the inner ArticalHolder, which sizes its background image from it.
 * dip2px converts dp values both for that sizing and for the corner radius passed to the image
 * transform.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.second.view.CropCircleTransform;

import java.util.List;

public class ArticalNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;

    private List<String> list;

    /**
     * Display width in pixels, read once in the constructor; ArticalHolder reads it from the
     * enclosing adapter to size each card background.
     */
    private int screenWidth;

    /**
     * View type values matched in onCreateViewHolder; the article type is 0, the same value the
     * base getItemViewType returns.
     */
    private final int ARTICAL_ITEM_TYPE = 0;

    private final int NEWS_ITEM_TYPE = 1;


    public ArticalNewsAdapter(Context context,List<String> list){
        this.context = context;
        this.list = list;


        // Width comes from the passed context's resources, while dip2px uses the system metrics;
        // holders created later all reuse this stored value.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * new 一个可用的ViewHolder
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than the two constants reaches the final return null.
        if (viewType == ARTICAL_ITEM_TYPE){
            View view = LayoutInflater.from(context).inflate(R.layout.artical_item_layout,parent,false);
            return new ArticalHolder(view);
        }else if(viewType == NEWS_ITEM_TYPE){
            View view = LayoutInflater.from(context).inflate(R.layout.news_item_layout,parent,false);
            return new NewsHolder(view);
        }
        return null;
    }

    /**
     * 最主要的方法，将dataList的对象放进ViewHolder显示出来
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder from the view type, decides which set
        // of views is filled; neither the position nor the list's entries are read here.
        if(holder instanceof ArticalHolder){
            final ArticalHolder articalHolder = (ArticalHolder)holder;
            // The radius passed to the transform is dip2px(4), e.g. 4 × 3.0 + 0.5 = 12.5, cast to
            // 12 px on a density-3.0 screen.
            Glide.with(context).load("").transform(new CropRoundCornerTransform(context,(int)dip2px(4)))
                    .into(articalHolder.artical_item_layout_bg_iv);
            Glide.with(context).load("").transform(new CropCircleTransform(context))
                    .into(articalHolder.artical_item_layout_head_iv);

            //设置用户昵称
            articalHolder.artical_item_layout_name_tv.setText("ALEX");
            //设置tag的图标
            articalHolder.artical_item_layout_tag_iv.setImageResource(R.drawable.chat_praise);
            //设置tag的文字
            articalHolder.artical_item_layout_tag_tv.setText("漫画安利");
            //设置漫文标题
            articalHolder.artical_item_layout_title_tv.setText("这本漫画真厉害！2018年公布榜");
            //设置点赞数量
            articalHolder.artical_item_layout_praise_tv.setText("10.8k");
            //设置评论数量
            articalHolder.artical_item_layout_comment_tv.setText("137");

            // Listeners are set again on every bind, replacing whatever a recycled holder carried
            // from an earlier position; each one only shows a short toast.
            articalHolder.artical_item_layout_praise_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"点赞",Toast.LENGTH_SHORT).show();
                }
            });
            articalHolder.artical_item_layout_comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"评论",Toast.LENGTH_SHORT).show();
                }
            });
            articalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"进入漫文详情页",Toast.LENGTH_SHORT).show();
                }
            });
        }else if (holder instanceof NewsHolder){
            // NewsHolder's fields are private, but the adapter can read them because the holder is
            // an inner class of it.
            NewsHolder newsHolder = (NewsHolder)holder;
            Glide.with(context).load("").transform(new CropRoundCornerTransform(context,(int)dip2px(4)))
                    .into(newsHolder.news_item_layout_bg_iv);

            //设置新闻标题
            newsHolder.news_item_layout_title_tv.setText("买游戏送特典！《小魔女学园》PS4游戏11月24日发售");
            //设置发布时间
            newsHolder.news_item_layout_date_tv.setText("30分钟前");
            //设置点赞数量
            newsHolder.news_item_layout_praise_tv.setText("10.8k");
            //设置评论数量
            newsHolder.news_item_layout_comment_tv.setText("137");

            newsHolder.news_item_layout_praise_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"点赞",Toast.LENGTH_SHORT).show();
                }
            });
            newsHolder.news_item_layout_comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"评论",Toast.LENGTH_SHORT).show();
                }
            });
            newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"进入新闻详情页",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 返回数据条数
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return list == null?0:list.size();
    }


    /**
     * 返回这个item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The base implementation returns 0 for each position, which equals ARTICAL_ITEM_TYPE, so
        // onCreateViewHolder inflates the article layout.
        return super.getItemViewType(position);
    }

    /**
     * 定义ViewHolder
     */
    public class ArticalHolder extends RecyclerView.ViewHolder{

        public ImageView artical_item_layout_bg_iv;

        public ImageView artical_item_layout_head_iv;

        public TextView artical_item_layout_title_tv;

        public TextView artical_item_layout_comment_tv;

        public TextView artical_item_layout_praise_tv;

        public ImageView artical_item_layout_tag_iv;

        public TextView artical_item_layout_tag_tv;

        public TextView artical_item_layout_name_tv;

        /**
         * Looks up all eight child views once, so binding reads the fields instead of searching
         * the view tree, then resizes the background image.
         */
        public ArticalHolder(View view){
            super(view);
            artical_item_layout_bg_iv = (ImageView)view
                    .findViewById(R.id.artical_item_layout_bg_iv);
            artical_item_layout_head_iv = (ImageView)view
                    .findViewById(R.id.artical_item_layout_head_iv);
            artical_item_layout_title_tv = (TextView)view
                    .findViewById(R.id.artical_item_layout_title_tv);
            artical_item_layout_comment_tv = (TextView)view
                    .findViewById(R.id.artical_item_layout_comment_tv);
            artical_item_layout_praise_tv = (TextView)view
                    .findViewById(R.id.artical_item_layout_praise_tv);
            artical_item_layout_tag_iv = (ImageView)view
                    .findViewById(R.id.artical_item_layout_tag_iv);
            artical_item_layout_tag_tv = (TextView)view
                    .findViewById(R.id.artical_item_layout_tag_tv);
            artical_item_layout_name_tv = (TextView)view
                    .findViewById(R.id.artical_item_layout_name_tv);

            // The cast holds only while the background image's parent in artical_item_layout is a
            // FrameLayout.
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams)artical_item_layout_bg_iv.getLayoutParams();
            layoutParams.width = screenWidth-(int)dip2px(24);
            // Keeps a 702:328 width-to-height ratio; e.g. a 1080 px screen at density 3.0 gives
            // width 1080 − 72 = 1008 and height 1008 × 328 / 702 ≈ 470.97, truncated to 470.
            layoutParams.height = (int)(((layoutParams.width*328)*1.0f)/(702));
            //设置卡片的高宽比
            artical_item_layout_bg_iv.setLayoutParams(layoutParams);
        }

    }

    /**
     * Holds the five child views of news_item_layout; unlike ArticalHolder it leaves the
     * background size to the layout.
     */
    public class NewsHolder extends RecyclerView.ViewHolder{

        private ImageView news_item_layout_bg_iv;

        private TextView news_item_layout_title_tv;

        private TextView news_item_layout_date_tv;

        private TextView news_item_layout_comment_tv;

        private TextView news_item_layout_praise_tv;

        public NewsHolder(View view){
            super(view);
            news_item_layout_bg_iv = (ImageView)view
                    .findViewById(R.id.news_item_layout_bg_iv);
            news_item_layout_title_tv = (TextView)view
                    .findViewById(R.id.news_item_layout_title_tv);
            news_item_layout_date_tv = (TextView)view
                    .findViewById(R.id.news_item_layout_date_tv);
            news_item_layout_comment_tv = (TextView)view
                    .findViewById(R.id.news_item_layout_comment_tv);
            news_item_layout_praise_tv = (TextView)view
                    .findViewById(R.id.news_item_layout_praise_tv);
        }
    }

    /**
     * Multiplies by the system display density and adds 0.5 so the callers' int cast rounds to
     * nearest, e.g. 4 dp at density 2.625 gives 10.5 + 0.5 = 11.0, cast to 11.
     */
    public float dip2px(float dpValue){
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return dpValue*scale+0.5f;
    }
}
