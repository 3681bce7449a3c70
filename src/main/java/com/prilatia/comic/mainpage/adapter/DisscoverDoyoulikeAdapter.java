/*
 * Lists DisscoverDoyoulikeList comics, each with a rounded cover image and title, author and
 * subject texts. Tapping one opens CartoonDetailsActivity for that comic. Rows are recycled
 * through a holder kept in each view's tag. Both the whole row and the cover image start the same
 * detail screen, passing the comic id as a string extra under "comicid".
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
import com.prilatia.comic.mainpage.bean.DisscoverDoyoulikeList;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.publicviews.MyImageView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.util.List;

public class DisscoverDoyoulikeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<DisscoverDoyoulikeList> text;
    /**
     * The same context is used for inflating rows, for the Glide loads and for starting the detail
     * screen.
     */
    private Context content;
    private String names;

    public DisscoverDoyoulikeAdapter (Context context, List<DisscoverDoyoulikeList> list){

        this.content=context;
        this.text=list;

        layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return text.size();
    }

    @Override
    public Object getItem(int position) {
        return text.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        viewhodel viewhodel;
        // Rows are inflated only when none is given to recycle, and the holder's lookups are kept
        // in the tag from then on.
        if (convertView == null) {

            viewhodel = new viewhodel();
            convertView = layoutInflater.inflate(R.layout.item_doyoulist, null);
            viewhodel.textname = (TextView) convertView.findViewById(R.id.textname);
            viewhodel.text2=(TextView)convertView.findViewById(R.id.text2);
            viewhodel.text3 = (TextView) convertView.findViewById(R.id.text3);
            viewhodel.disc_new_list = (MyImageView) convertView.findViewById(R.id.disc_new_list);
            convertView.setTag(viewhodel);
        } else {
            viewhodel = (viewhodel) convertView.getTag();
        }
        // Glide loads the cover from the item and crops it with CropRoundCornerTransform into the
        // holder's image, so a recycled row gets the image of its new position.
        Glide.with(content).load(text.get(position).getComic_cover()).transform(new CropRoundCornerTransform(content)).into(viewhodel.disc_new_list);

        viewhodel.textname.setText(text.get(position).getComic_title());
        viewhodel.text2.setText(text.get(position).getComic_author_name());
        viewhodel.text3.setText(text.get(position).getComic_subject());

        // Listeners are replaced on every bind, so the captured position always matches the item
        // the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent intent= new Intent(content, CartoonDetailsActivity.class);
                        // The comic id is sent as a String under the key "comicid", so the
                        // receiving screen must read it with that key and type.
                        intent.putExtra("comicid",String.valueOf(text.get(position).getComic_id()));
                        content.startActivity(intent);

            }
        });

        // The cover has its own listener with the same effect, so a tap on the cover opens the
        // same detail screen as a tap elsewhere on the row.
        viewhodel.disc_new_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(content, CartoonDetailsActivity.class);
                intent.putExtra("comicid",String.valueOf(text.get(position).getComic_id()));
                content.startActivity(intent);
            }
        });


        return convertView;

    }

    /**
     * Caches the cover image and three text views of one row.
     */
    class viewhodel{
        MyImageView disc_new_list;
        TextView textname;
        TextView text2;
        TextView text3;
    }




}
