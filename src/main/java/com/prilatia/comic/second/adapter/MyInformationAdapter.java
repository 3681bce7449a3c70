/*
 * Feeds a RecyclerView with a mixed list of InformationBean items and draws each one as either a
 * cartoon-article card or a news row. getItemViewType maps content_type 2 to NEWS and every other
 * value to article, and onCreateViewHolder inflates the matching layout. onBindViewHolder branches
 * on the holder class to size the images from the constructor's screen width and to fill in the
 * text and Glide loads. Taps on either kind of row are reported by position to the
 * OnItemClickedListener given through setOnItemClickedListener; with none set, a tap does nothing.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.second.model.InformationBean;

import java.util.List;

public class MyInformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<InformationBean> mDatas;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * View-type codes; they match the content_type values that getItemViewType reads.
     */
    public static final int article = 1;
    public static final int NEWS = 2;
    private int screenWidth;
    public MyInformationAdapter(Context context , List<InformationBean> datas, int screenWidth) {
        mContext = context;
        mDatas = datas;
        this.screenWidth=screenWidth;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {

        // Example: content_type 1 gives article, 2 gives NEWS, and 0 or 5 fall through to article,
        // so unknown types render as article cards.
        if(mDatas.get(position).getContent_type()==article){
            return article;
        }
        else if(mDatas.get(position).getContent_type()==NEWS){
            return NEWS;
        }
        else{
            return article;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        // The holder class, chosen by onCreateViewHolder from the view type, decides which binding
        // branch runs.
        if (viewHolder instanceof CartoonArticlewHolder) {
            int imgWidth = (int) (screenWidth - dip2px(24));
            // Example: screenWidth 720 at density 2 gives dip2px(24) = 48.5, a width of 671 and a
            // height of 168*671/351 = 321 pixels.
            int imgHeight = (int)(168*imgWidth*1.0f/351);
            CartoonArticlewHolder articleHolder = (CartoonArticlewHolder)viewHolder;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) articleHolder.item_informat_cartoon_article_big_iv.getLayoutParams();
            layoutParams.width= FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height= imgHeight;
            articleHolder.item_informat_cartoon_article_big_iv.setLayoutParams(layoutParams);
            articleHolder.item_informat_cartoon_article_title_tv.setText(mDatas.get(i).getTitle());
            // Visibility is set in both branches so that a recycled holder does not keep an
            // earlier row's tag.
            if (mDatas.get(i).getCategory_name()!=null){
                articleHolder.item_informat_cartoon_article_tag_tv.setVisibility(View.VISIBLE);
                articleHolder.item_informat_cartoon_article_tag_tv.setText(mDatas.get(i).getCategory_name());
                articleHolder.item_informat_cartoon_article_tag_tv.setBackgroundResource(R.drawable.informat_bg);
                articleHolder.item_informat_cartoon_article_tag_tv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.manhuaanli),null,null,null);
            }else{
                articleHolder.item_informat_cartoon_article_tag_tv.setVisibility(View.GONE);
            }
            articleHolder.item_informat_cartoon_article_name_tv.setText(mDatas.get(i).getUser_name());
            // Appending "" turns the counts into Strings, so the CharSequence overload of setText
            // is used.
            articleHolder.item_informat_cartoon_article_praise_tv.setText(mDatas.get(i).getLike_amount()+"");
            articleHolder.item_informat_cartoon_article_comment_tv.setText(mDatas.get(i).getComment_amount()+"");
            Glide.with(mContext)
                    .load(mDatas.get(i).getWorks_pic())
                    .transform(new CenterCrop(mContext),new CropRoundCornerTransform(mContext,2))
                    .into(articleHolder.item_informat_cartoon_article_big_iv);
            Glide.with(mContext)
                    .load(mDatas.get(i).getAvatar())
                    .placeholder(R.drawable.profiles_head)
                    .into(articleHolder.item_informat_cartoon_article_head_iv);


            articleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DiffuseArticleDetailsActivity.class);
                    intent.putExtra("extra","漫文");
                    intent.putExtra("id",mDatas.get(i).getId());
                    Log.e("sss",mDatas.get(i).getId()+"");
                    intent.putExtra("type","13");
                    mContext.startActivity(intent);
                }
            });

            // Replaces the listener above; clicks are delegated to onItemClickedListener
            articleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed is the bind-time i; a null listener turns the tap into a
                    // no-op.
                    if(onItemClickedListener != null){
                        onItemClickedListener.onItemClicked(i);
                    }
                }
            });

        }else if(viewHolder instanceof NewsHolder){

            // News thumbnails take 129/375 of the screen width at a 129:90 ratio; for screenWidth
            // 1080, the width is 371 and the height 371*90/129 truncates to 258.
            int imgWidth = (int) (screenWidth *129*1.0f/ 375);
            int imgHeight = (int)(imgWidth*90*1.0f/129);

            NewsHolder newsHolder = (NewsHolder) viewHolder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newsHolder.item_informat_news_iv.getLayoutParams();
            layoutParams.width= imgWidth;
            layoutParams.height= imgHeight;
            newsHolder.item_informat_news_iv.setLayoutParams(layoutParams);

            // The row's root is set to the thumbnail height, so the row is exactly as tall as its
            // image.
            LinearLayout.LayoutParams layoutParams_ = (LinearLayout.LayoutParams) newsHolder.item_informat_news_root_layout.getLayoutParams();
            layoutParams_.height= imgHeight;
            newsHolder.item_informat_news_root_layout.setLayoutParams(layoutParams_);


            newsHolder.item_infomat_news_title_tv.setText(mDatas.get(i).getTitle());

            // News rows use the same works_pic field and the same crop-then-round transforms as
            // article covers, but they load no avatar and show no tag.
            Glide.with(mContext)
                    .load(mDatas.get(i).getWorks_pic())
                    .transform(new CenterCrop(mContext),new CropRoundCornerTransform(mContext,2))
                    .into(newsHolder.item_informat_news_iv);

            newsHolder.item_infomat_news_praise_tv.setText(mDatas.get(i).getLike_amount()+"");
            newsHolder.item_infomat_news_comment_tv.setText(mDatas.get(i).getComment_amount()+"");
            // The text from getTime_ago() is shown as given, with no formatting here.
            newsHolder.item_infomat_news_date_tv.setText(mDatas.get(i).getTime_ago());

            newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickedListener != null){
                        onItemClickedListener.onItemClicked(i);
                    }
                }
            });



        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only NEWS gets the news layout; any other view type inflates the cartoon card, which
        // matches the fallback in getItemViewType.
        if(viewType==NEWS){
            return new NewsHolder(inflater.inflate(R.layout.item_informat_news,viewGroup,false));

        }else{
            return new CartoonArticlewHolder(inflater.inflate(R.layout.item_informat_cartoonartic,viewGroup,false));
        }
    }

    /**
     * Caches the card's child views once; the layout must hold a CircularImage under the head id,
     * or the cast fails.
     */
    public class CartoonArticlewHolder extends RecyclerView.ViewHolder{
        public ImageView item_informat_cartoon_article_big_iv;
        public CircularImage item_informat_cartoon_article_head_iv;
        public TextView item_informat_cartoon_article_name_tv;
        public TextView item_informat_cartoon_article_tag_tv;
        public TextView item_informat_cartoon_article_title_tv;
        public TextView item_informat_cartoon_article_comment_tv;
        public TextView item_informat_cartoon_article_praise_tv;
        CartoonArticlewHolder(View view) {
            super(view);
            item_informat_cartoon_article_big_iv =(ImageView) view.findViewById(R.id.item_informat_cartoon_article_big_iv);
            item_informat_cartoon_article_head_iv =(CircularImage) view.findViewById(R.id.item_informat_cartoon_article_head_iv);
            item_informat_cartoon_article_name_tv =(TextView) view.findViewById(R.id.item_informat_cartoon_article_name_tv);
            item_informat_cartoon_article_tag_tv =(TextView) view.findViewById(R.id.item_informat_cartoon_article_tag_tv);
            item_informat_cartoon_article_title_tv =(TextView) view.findViewById(R.id.item_informat_cartoon_article_title_tv);
            item_informat_cartoon_article_comment_tv =(TextView) view.findViewById(R.id.item_informat_cartoon_article_comment_tv);
            item_informat_cartoon_article_praise_tv =(TextView) view.findViewById(R.id.item_informat_cartoon_article_praise_tv);

        }
    }
    /**
     * Converts dp to pixels using the system density plus 0.5, and the caller's int cast truncates
     * the result; 24dp at density 2 returns 48.5.
     */
    public  float dip2px(float dpValue) {
        mContext.getResources();
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return  (dpValue * scale + 0.5f);
    }


    /**
     * Caches the news row's views; the image and the root layout must each sit inside a
     * LinearLayout for the LinearLayout.LayoutParams casts in onBindViewHolder to succeed.
     */
    public class NewsHolder extends RecyclerView.ViewHolder{
        public TextView item_infomat_news_title_tv;
        public TextView item_infomat_news_comment_tv;
        public TextView item_infomat_news_praise_tv;
        public ImageView item_informat_news_iv;
        public TextView item_infomat_news_date_tv;
        public LinearLayout item_informat_news_root_layout;
        NewsHolder(View view) {
            super(view);
            item_infomat_news_title_tv =(TextView) view.findViewById(R.id.item_infomat_news_title_tv);
            item_infomat_news_comment_tv =(TextView) view.findViewById(R.id.item_infomat_news_comment_tv);
            item_infomat_news_praise_tv =(TextView) view.findViewById(R.id.item_infomat_news_praise_tv);
            item_informat_news_iv =(ImageView) view.findViewById(R.id.item_informat_news_iv);
            item_infomat_news_date_tv =(TextView) view.findViewById(R.id.item_infomat_news_date_tv);

            item_informat_news_root_layout =(LinearLayout) view.findViewById(R.id.item_informat_news_root_layout);

        }
    }

    /**
     * Null until setOnItemClickedListener is called; both binding branches check it before use.
     */
    private OnItemClickedListener onItemClickedListener;

    public interface OnItemClickedListener{
        /**
         * Receives the adapter position that was captured when the row was bound.
         */
        void onItemClicked(int position);
    }

    /**
     * Rows that are already bound read this field at tap time, so they use the newest listener
     * without being rebound.
     */
    public void setOnItemClickedListener(OnItemClickedListener listener){
        this.onItemClickedListener = listener;

    }
}
