/*
 * Shows a list of cartoon articles in a RecyclerView, one card per CartoonAboutArticle, and opens
 * DiffuseArticleDetailsActivity when a card is tapped. onCreateViewHolder inflates the card
 * layout, and ArticleHolder caches its child views. onBindViewHolder then sizes the cover from the
 * screen width passed to the constructor, fills in the text, and starts Glide loads for the cover
 * and the avatar. The context, list and width are fixed at construction, and dip2px converts dp to
 * pixels for the size math.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.model.CartoonAboutArticle;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.publicviews.CircularImage;

import java.util.List;

public class MyCartoonAdapter  extends RecyclerView.Adapter<MyCartoonAdapter.ArticleHolder>{
    private Context contexts;
    private List<CartoonAboutArticle> aboutArticles;
    private LayoutInflater layoutInflater;
    /**
     * Width in pixels that the cover height is derived from; it is taken as given from the caller.
     */
    private int screenWidth;

    public MyCartoonAdapter(Context contexts, List<CartoonAboutArticle> aboutArticles, int screenWidth) {
        this.contexts = contexts;
        this.aboutArticles = aboutArticles;
        this.screenWidth=screenWidth;
        layoutInflater = LayoutInflater.from(contexts);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so the RecyclerView shows nothing instead of calling into
        // the list.
        return aboutArticles == null ? 0 : aboutArticles.size();
    }

    @NonNull
    @Override
    public ArticleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_informat_cartoonartic, viewGroup, false);
        return new ArticleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleHolder articleHolder, final int i) {

        // Cover keeps a 351:168 aspect ratio across the screen width minus 24dp of margins
        int imgWidth = (int) (screenWidth - dip2px(24));
        // Example with screenWidth 1080 and density 3: dip2px(24) is 72.5, the width becomes 1007,
        // and the height 168*1007/351 truncates to 481 pixels.
        int imgHeight = (int)(168*imgWidth*1.0f/351);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) articleHolder.item_informat_cartoon_article_big_iv.getLayoutParams();
        // The computed width is used only to derive the height; the view itself keeps a
        // MATCH_PARENT width.
        layoutParams.width= FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height= imgHeight;
        articleHolder.item_informat_cartoon_article_big_iv.setLayoutParams(layoutParams);

        articleHolder.item_informat_cartoon_article_title_tv.setText(aboutArticles.get(i).getArticle_title());
        // Both branches set visibility because holders are recycled; without the GONE branch, a
        // row with no category would keep the previous row's tag.
        if (aboutArticles.get(i).getArticle_category_name()!=null){
            articleHolder.item_informat_cartoon_article_tag_tv.setVisibility(View.VISIBLE);
            articleHolder.item_informat_cartoon_article_tag_tv.setText(aboutArticles.get(i).getArticle_category_name());
            articleHolder.item_informat_cartoon_article_tag_tv.setBackgroundResource(R.drawable.informat_bg);
            articleHolder.item_informat_cartoon_article_tag_tv.setCompoundDrawablesWithIntrinsicBounds(contexts.getResources().getDrawable(R.drawable.manhuaanli),null,null,null);
        }else{
            articleHolder.item_informat_cartoon_article_tag_tv.setVisibility(View.GONE);
        }

        articleHolder.item_informat_cartoon_article_name_tv.setText(aboutArticles.get(i).getArticle_user_name());
        // Appending "" turns the count into a String, so the CharSequence overload of setText is
        // used.
        articleHolder.item_informat_cartoon_article_praise_tv.setText(aboutArticles.get(i).getArticle_like_amount()+"");
        articleHolder.item_informat_cartoon_article_comment_tv.setText(aboutArticles.get(i).getArticle_comment_amount()+"");
        // CenterCrop runs before the rounded-corner transform, so the corners are cut on the
        // already cropped image.
        Glide.with(contexts)
                .load(aboutArticles.get(i).getArticle_works_pic())
                .transform(new CenterCrop(contexts),new CropRoundCornerTransform(contexts,2))
                .into(articleHolder.item_informat_cartoon_article_big_iv);
        // The placeholder stays in the view until the avatar load completes.
        Glide.with(contexts)
                .load(aboutArticles.get(i).getArticle_user_avatar())
                .placeholder(R.drawable.profiles_head)
                .into(articleHolder.item_informat_cartoon_article_head_iv);

        // The listener captures the bind-time position i and reads the list at that index only
        // when the card is tapped.
        articleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(contexts, DiffuseArticleDetailsActivity.class);
                // The details screen receives a fixed label, the article id and the type string
                // "13".
                intent.putExtra("extra","漫文");
                intent.putExtra("id",   aboutArticles.get(i).getArticle_id());
                intent.putExtra("type","13");
                contexts.startActivity(intent);


            }
        });

    }

    /**
     * Looks up each child view once per holder so that binding does not repeat findViewById; the
     * layout must hold a CircularImage under the head id, or the cast fails.
     */
    public class ArticleHolder extends RecyclerView.ViewHolder{
        public ImageView item_informat_cartoon_article_big_iv;
        public CircularImage item_informat_cartoon_article_head_iv;
        public TextView item_informat_cartoon_article_name_tv;
        public TextView item_informat_cartoon_article_tag_tv;
        public TextView item_informat_cartoon_article_title_tv;
        public TextView item_informat_cartoon_article_comment_tv;
        public TextView item_informat_cartoon_article_praise_tv;
        public ArticleHolder(View view) {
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
     * Converts dp to pixels using the system display density plus 0.5, leaving the rounding to the
     * caller's int cast; 24dp at density 3 returns 72.5.
     */
    public  float dip2px(float dpValue) {
        contexts.getResources();
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return  (dpValue * scale + 0.5f);
    }



}
