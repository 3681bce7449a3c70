/*
 * Shows the cartoon articles of the recommend page as list rows with picture, category name,
 * title, abstract, author avatar and author name, all taken from the MainCartoonList at that
 * position. Rows are recycled through a viewhodel stored in the view's tag, and tapping a row's
 * picture opens DiffuseArticleDetailsActivity for that article.
 */
package com.prilatia.comic.mainpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.bean.MainCartoonList;
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.second.view.RoundCornerImageView;

import java.util.List;

/**
 * 首页推荐页卡通漫文的适配器
 */

public class MainCartoonAdapter extends BaseAdapter {

    private Context activity;
    private List<MainCartoonList> list;
    private LayoutInflater layoutInflater;

    public MainCartoonAdapter(Context activity, List<MainCartoonList> list) {
        this.activity = activity;
        this.list = list;
        layoutInflater = layoutInflater.from(activity);
    }


    @Override
    public int getCount() {
        // The constructor keeps the caller's list itself rather than a copy, so the caller's later
        // changes to it decide what getCount and getView see.
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewhodel holder;
        if (convertView == null) {
            holder = new viewhodel();
            // Inflated without a parent, so the layout params of the XML root are not applied.
            convertView = layoutInflater.inflate(R.layout.item_maincartoonarticle_layout, null);
            holder.category_name = (TextView) convertView.findViewById(R.id.article_category_name);
            holder.news_text = (TextView) convertView.findViewById(R.id.text1);
            holder.describe_text = (TextView) convertView.findViewById(R.id.text2);
            holder.news_image = (RoundCornerImageView) convertView.findViewById(R.id.news_image);
            holder.my_imageview = (CircularImage) convertView.findViewById(R.id.my_imageview);
            holder.mantext_username = (TextView) convertView.findViewById(R.id.mantext_username);
            convertView.setTag(holder);
        } else {
            holder = (viewhodel) convertView.getTag();
        }

        //文章配图
        Glide.with(activity).load(list.get(position).getArticle_works_pic()).into(holder.news_image);
        //分类名称
        holder.category_name.setText(list.get(position).getArticle_category_name());
        //文章标题
        holder.news_text.setText(list.get(position).getArticle_title());
        //文章摘要
        holder.describe_text.setText(list.get(position).getArticle_abstract());
        //头像
        if (!(list.get(position).getArticle_user_avatar() == null || list.get(position).getArticle_user_avatar().equals("null"))) {
            holder.my_imageview.setVisibility(View.VISIBLE);
            Glide.with(activity).load(list.get(position).getArticle_user_avatar()).into(holder.my_imageview);

        } else {
            holder.my_imageview.setVisibility(View.INVISIBLE);

        }
        //用户名

        if (!(list.get(position).getArticle_user_name() == null || list.get(position).getArticle_user_name().equals("null"))) {
            holder.mantext_username.setText(list.get(position).getArticle_user_name());
        } else {
            // The name is cleared for the same reason, since a recycled row would otherwise keep
            // the previous article's author.
            holder.mantext_username.setText("");
        }

        /**
         * 点击跳转到详情页面
         */
        holder.news_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets the article id plus fixed extras: extra set to 漫文 and
                // type set to 13. No NEW_TASK flag is added, so the stored Context must be an
                // Activity for startActivity to work.
                Intent intent = new Intent(activity, DiffuseArticleDetailsActivity.class);
                intent.putExtra("extra", "漫文");
                intent.putExtra("id", list.get(position).getArticle_id());
                intent.putExtra("type", "13");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the six child views, looked up once per inflated row.
     */
    class viewhodel {

        TextView news_text;
        TextView describe_text;
        TextView mantext_username;
        TextView category_name;
        CircularImage my_imageview;
        RoundCornerImageView news_image;

    }
}
