/*
 * Binds a list of CurrencyListBean records to list rows, one row per record, and reuses recycled
 * rows through a holder stored in each row's tag. getView inflates a row only when the framework
 * hands it no view to recycle. It then fills the row's three text fields from the record at that
 * position.
 */
package com.prilatia.comic.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.CurrencyListBean;

import java.util.List;

public class CurrencyListAdapter extends BaseAdapter{
    private Context context;
    /**
     * The adapter holds this list by reference, and getCount and getItem read it directly, so it
     * must not be null.
     */
    private List<CurrencyListBean> lists;
    private LayoutInflater layoutInflater;

    public CurrencyListAdapter(Context context, List<CurrencyListBean> lists) {
        this.context=context;
        this.lists=lists;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewhodel viewhodel;
        // A null convertView means there is no recycled row, so the layout is inflated once and
        // its views are cached in a holder set as the tag; recycled rows reuse that holder instead
        // of looking the views up again.
        if (convertView == null) {

            viewhodel = new viewhodel();
            convertView = layoutInflater.inflate(R.layout.adapter_currency_list, null);
            viewhodel.currency_list_name = (TextView) convertView.findViewById(R.id.currency_list_name);
            viewhodel.currency_list_id = (TextView) convertView.findViewById(R.id.currency_list_id);
            viewhodel.currency_list_time= (TextView) convertView.findViewById(R.id.currency_list_time);
            convertView.setTag(viewhodel);
        } else {
            viewhodel = (viewhodel) convertView.getTag();
        }

        // Only a pay_status of 4 shows the token price with a leading plus, so a price of 30 shows
        // as "+30"; any other status shows the fixed text below.
        if (lists.get(position).getPay_status()==4){
            viewhodel.currency_list_name.setText("+"+lists.get(position).getToken_price());
        }else{
            viewhodel.currency_list_name.setText("出错");
        }

        viewhodel.currency_list_id.setText("订单号 "+lists.get(position).getOrders_no());
        viewhodel.currency_list_time.setText(lists.get(position).getCreated_at());

     return convertView;
    }

    /**
     * Caches the three TextViews of one row, so findViewById runs once for each inflated row.
     */
    class viewhodel{
        TextView currency_list_name;
        TextView currency_list_id;
        TextView currency_list_time;
    }
}
