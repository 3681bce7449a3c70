/*
 * Shows a paged list of finished comics, requested five at a time, with pull-down to reload and
 * pull-up to load more, and opens the detail screen for a tapped row. index records which kind of
 * request is in flight, and page records the last page loaded. Both are set before
 * requestdoyoulike fires and are read when initDataOnSuccess handles the reply. The activity and
 * MyAdapter hold the same list object, so appending to it and notifying the adapter is enough to
 * show new rows.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.model.AfterList;
import com.prilatia.comic.mainpage.model.AfterModel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshListView;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicviews.MyImageView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.util.List;

public class WanBenListActivity extends StepActivity {

    PullToRefreshListView lv_content;
    private List<AfterList> list;
    private MyAdapter adapter;
    /**
     * Last page successfully loaded. It starts at 1 because initData requests page 1.
     */
    int page = 1;
    /**
     * Kind of the pending request: 0 before any request, 1 for a fresh load that replaces the
     * list, 2 for an append.
     */
    private int index = 0;

    @Override
    protected void onHandleMessage(Message msg) {

    }
    @Override
    protected void initDataOnSuccess(String requestresult) {
        Log.e("sss",requestresult);
        // The pull indicator and the dialog are cleared first on every reply, even when the body
        // is null or the code is not 1.
        lv_content.onRefreshComplete();
        cancelOprationDialogFragment();
       if (requestresult!=null) {
           AfterModel model = JSONObject.parseObject(requestresult, AfterModel.class);
           if (model.getCode() == 1) {
               if (model.getData() != null && model.getData().size() != 0) {
                   // An append with no list yet, for example after a failed first load, is treated
                   // as a fresh load, so addAll never runs on a null list.
                   if (index == 1 || (index == 2 && list == null)) {
                       list = model.getData();
                       adapter = new MyAdapter(getActivity(), list);
                       lv_content.setAdapter(adapter);
                   } else if (index == 2) {
                       // Appending uses the list and adapter built by an earlier response.
                       list.addAll(model.getData());
                       adapter.notifyDataSetChanged();
                   }
                   if (index == 2) {
                       // Only appends advance page. After page 1, a pull-up asks for page 2 and
                       // page becomes 2 when it arrives. A reload keeps the 1 set by the
                       // pull-down.
                       page = page + 1;
                   }
               } else {
                   // An empty or missing data array means no more results. The list and page stay
                   // as they were, so the next pull-up asks for the same page again.
                   Toast.makeText(getActivity(), "已经到底啦！", Toast.LENGTH_SHORT).show();
               }
           }
       }
    }
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }
    @Override
    protected void initDataOnFailure() {
        lv_content.onRefreshComplete();
        cancelOprationDialogFragment();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initData() {
        setTitle("完本阅读");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
        lv_content= (PullToRefreshListView) findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WanBenListActivity.this.getActivity(), CartoonDetailsActivity.class);
                // position indexes the activity's list, which is the same object the adapter
                // shows. The comic id is passed as a string extra.
                intent.putExtra("comicid", String.valueOf(list.get(position).getComic_id()));
                WanBenListActivity.this.startActivity(intent);
            }
        });
        index = 1;
        requestdoyoulike("5", "1");

    }

    @Override
    protected void setListener() {
        lv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                index = 1;
                page=1;
                requestdoyoulike("5", page + "");
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                index = 2;
                // Each pull-up asks for the page after the last one loaded. page advances only when
                // that page arrives. A pull-down resets it to 1.
                requestdoyoulike("5", (page + 1) + "");
            }
        });
    }
    @Override
    protected void createContent() {
        setContentView(R.layout.activity_wanben);
    }
    @Override
    protected void findViews() {

    }
    /**
     * The page parameter shadows the field. Callers pass the page to request, which for a pull-up
     * is page + 1 rather than the field itself.
     */
    private void requestdoyoulike(String size, String page) {
        showOprationDialogFragment("");
        initDataGet("http://codetest.reader.example/api/recommend/list/",size, page);
    }
    @Override
    public void free() {

    }
    /**
     * Static, so it keeps no reference to the activity. It reads the list passed in, which the
     * activity later appends to in place.
     */
    private static  class MyAdapter extends BaseAdapter{
         private Context context;
         private List<AfterList> list;
         private  LayoutInflater layoutInflater;
        public  MyAdapter(Context context, List<AfterList> list){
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row's
            // views are looked up and filled from scratch.
            View view=layoutInflater.inflate(R.layout.item_wanben_layout,null);
            TextView text_state2= (TextView) view.findViewById(R.id.text2);
            TextView text_state3= (TextView) view.findViewById(R.id.text3);
            MyImageView wenben_image= (MyImageView) view.findViewById(R.id.wenben_image);
            TextView textname= (TextView) view.findViewById(R.id.textname);
            Glide.with(context).load(list.get(position).getRecommend_image()).transform(new BitmapTransformation[]{new CropRoundCornerTransform(context)}).into(wenben_image);
            textname.setText(list.get(position).getRecommend_title());
            text_state2.setText(list.get(position).getComic_author_name());
            text_state3.setText(list.get(position).getComic_subject());
            return  view;
        }
    }
}
