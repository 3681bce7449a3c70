/*
 * Shows DtailList records as rows with a payment, a comic title, a time and the record's chapter
 * titles joined into one line. Tapping a row's layout opens a full-screen dialog that lists those
 * chapters. The adapter keeps one Dialog in a field: it is created and sized on the first tap,
 * then reused on later taps. On every tap its content view is set again and then filled for the
 * tapped position. The context is cast to Activity before the dialog is shown, so this adapter
 * expects an Activity context.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.second.model.DtailList;

import java.util.List;

public class DetailListAdapter extends BaseAdapter {
    private Context context;
    private List<DtailList> list;
    private LayoutInflater layoutInflater;
    /**
     * Shared by all rows; created on the first tap and reused after that.
     */
    private Dialog dialog;

    public DetailListAdapter(Context context, List<DtailList> list) {
        this.context=context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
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
        DetailListAdapter.viewhodel viewhodel;
        if (convertView == null) {
            viewhodel = new DetailListAdapter.viewhodel();
            convertView = layoutInflater.inflate(R.layout.adapter_detailist_layout, null);
            viewhodel.detaill_list_name = (TextView) convertView.findViewById(R.id.detaill_list_name);
            viewhodel.detaill_title = (TextView) convertView.findViewById(R.id.detaill_title);
            viewhodel.detaill_id= (TextView) convertView.findViewById(R.id.detaill_id);
            viewhodel.currency_list_time= (TextView) convertView.findViewById(R.id.currency_list_time);
            viewhodel.adapter_linear= (LinearLayout) convertView.findViewById(R.id.adapter_linear);

            convertView.setTag(viewhodel);
        } else {
            viewhodel = (DetailListAdapter.viewhodel) convertView.getTag();
        }



        // Each chapter title is appended with a separator after it, and the last character is cut
        // off below, so ["A","B"] gives "A、B、" and then "A、B".
        String chapter_title = "";
        String val ;
        for (String s : list.get(position).getChapter_title()) {
            chapter_title = chapter_title + s+"、";
        }
        val = chapter_title;
        // An empty title list leaves an empty string, and cutting a character from it would throw,
        // so that case sets empty text instead.
        if(!TextUtils.isEmpty(val)) {
            viewhodel.detaill_id.setText(val.substring(0, val.length() - 1));
        } else {
            viewhodel.detaill_id.setText("");
        }

        // A new listener is set on every bind and replaces the one from this row's earlier
        // position, so a click always uses the position captured in the final parameter.
        viewhodel.adapter_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Size, gravity and zero padding are set only when the dialog is created, and they
                // stay in place for later shows of the same dialog.
                if(dialog==null){
                    dialog = new Dialog(context, R.style.ReplyDialog);
//      设置窗口尺寸
                    WindowManager.LayoutParams layoutParams=dialog.getWindow().getAttributes();
                    dialog.getWindow().getDecorView().setPadding(0,0,0,0);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(layoutParams);
                }
                // The content view is set again on every tap, so the lookups below get fresh views
                // and the close listener is bound to them for this tap.
                dialog.setContentView(R.layout.detail_dialog_layout);
                dialog.setCanceledOnTouchOutside(true);
                TextView text_closess = (TextView) dialog.findViewById(R.id.text_closess);
                TextView chapter_title = (TextView) dialog.findViewById(R.id.chapter_title);
                final LinearLayout linear_no = (LinearLayout) dialog.findViewById(R.id.linear_no);
                // The header combines the comic title with the number of chapter titles.
                text_closess.setText(list.get(position).getComic_title()+" 共"+list.get(position).getChapter_title().size()+"章节");
                /*   章节名拼接  */
                String chapter_titles = "";
                String str ;
                for (String s2 : list.get(position).getChapter_title()) {
                    chapter_titles = chapter_titles + s2+"、";
                }
                str= chapter_titles;
                if(!TextUtils.isEmpty(str)) {
                    chapter_title.setText(str.substring(0, str.length() - 1));
                } else {
                    chapter_title.setText("");
                }

                // Tapping this area dismisses the shared dialog; because of the flag above,
                // touching outside the dialog also cancels it.
                linear_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Showing is skipped while the Activity is finishing, so no window is attached to
                // an Activity that is going away.
                if (context != null && !((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }

        });

        // The payment gets a leading minus sign, so 20 shows as "- 20".
        viewhodel.detaill_list_name.setText("- "+list.get(position).getPayment());
        viewhodel.detaill_title.setText(list.get(position).getComic_title());
        viewhodel.currency_list_time.setText("时间:"+list.get(position).getCreated_at());

        return convertView;
    }

    /**
     * Caches this row's views; the holder is stored as the row's tag.
     */
    class viewhodel{
        TextView detaill_list_name;
        TextView detaill_title;
        TextView detaill_id;
        TextView currency_list_time;
        LinearLayout adapter_linear;
    }
}
