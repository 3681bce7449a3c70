/*
 * Binds related comics to rows showing a cover, title and subject, plus one of two toggle buttons
 * chosen by each item's collect flag. A tap on the visible toggle goes to the listener set through
 * setOnItemRaioseleckClickListener or setOnItemRaionoClickListener, along with the row position,
 * so both listeners should be installed before the list can be tapped. Tapping the row layout
 * opens CartoonDetailsActivity for that comic. Each getView call also rereads the stored login
 * users and sets uid, token and stat.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prilatia.comic.R;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.RelatedcomList;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.util.List;

public class RelatedComicsAdapter extends BaseAdapter {
    private List<RelatedcomList> relatlist;
    private Activity context;
    private LayoutInflater layoutInflater;
    private onItemDeleteListener mOnItemDeleteListener;
    private onItemnoListener mOnItemNoListener;
    private Long uid;
    private String token;
    private int stat;

    /**
     * The list is held by reference, so the owner's changes to it appear after
     * notifyDataSetChanged.
     */
    public RelatedComicsAdapter(Activity context, List<RelatedcomList> relatlist) {
        this.context = context;
        this.relatlist = relatlist;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return relatlist.size();
    }

    @Override
    public Object getItem(int i) {
        return relatlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused, so every
        // binding and listener below lands on a fresh view.
        view = layoutInflater.inflate(R.layout.item_relatedcomics_adapter, null);
        TextView title = (TextView) view.findViewById(R.id.text1);
        RelativeLayout layoutmain = (RelativeLayout) view.findViewById(R.id.item_related);
        TextView subject = (TextView) view.findViewById(R.id.subject);
        ImageView imageView = (ImageView) view.findViewById(R.id.cover_image);
        final TextView seleck = (TextView) view.findViewById(R.id.radio_seleck);
        final TextView no = (TextView) view.findViewById(R.id.radio_no);
        subject.setText(relatlist.get(i).getSubject());
        Glide.with(context).load(relatlist.get(i).getCover()).transform(new BitmapTransformation[]{new CropRoundCornerTransform(context, 2)}).into(imageView);
        title.setText(relatlist.get(i).getTitle());
        // When at least one user is stored, the loop overwrites uid and token for each entry and
        // leaves the last user's values; a null or empty result goes to the else branch.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> mLoginModelList = LoginDao.queryUser();
            for (int j = 0; j < mLoginModelList.size(); j++) {
                uid = mLoginModelList.get(j).getUid();
                token = mLoginModelList.get(j).getRemember_token();
                stat = 1;//有账号登陆
            }
        } else {
            stat = 2;//没有账号登陆
        }
        // Only one toggle is visible per row. An iscollect of 0 shows seleck and routes taps to
        // the delete listener; any other value shows no and routes taps to the no listener. The
        // row's position i is captured when the row is built.
        if (relatlist.get(i).getIscollect() == 0) {
            seleck.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
            seleck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemDeleteListener.onDeleteClick(i);
                }
            });
        } else {
            seleck.setVisibility(View.GONE);
            no.setVisibility(View.VISIBLE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemNoListener.onNoClick(i);
                }
            });
        }
        layoutmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_details = new Intent(context, CartoonDetailsActivity.class);
                // The comic id is converted to text, so it travels as a String extra under the key
                // comicid.
                intent_details.putExtra("comicid", String.valueOf(relatlist.get(i).getId()));
                context.startActivity(intent_details);
            }
        });

        return view;
    }


    /**
     * Receives the positions of taps on the seleck toggle, which is shown only for items whose
     * iscollect is 0.
     */
    public void setOnItemRaioseleckClickListener(onItemDeleteListener listener) {
        this.mOnItemDeleteListener = listener;
    }

    /**
     * Receives the positions of taps on the no toggle, which is shown for items whose iscollect is
     * not 0.
     */
    public void setOnItemRaionoClickListener(onItemnoListener listener) {
        this.mOnItemNoListener = listener;
    }

    public interface onItemDeleteListener {
        void onDeleteClick(int i);
    }

    public interface onItemnoListener {
        void onNoClick(int i);
    }
}
