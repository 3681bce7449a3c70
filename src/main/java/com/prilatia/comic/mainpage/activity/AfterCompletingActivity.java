/*
 * Shows a paged, pull-to-refresh list of recommended comics and opens a detail screen for the
 * tapped row. initData wires row clicks and requests page 1, and setListener makes pull-down
 * restart at page 1 and pull-up ask for the next page. Every request goes through
 * requestdoyoulike, which shows a progress dialog and calls initDataGet. The response arrives in
 * initDataOnSuccess or initDataOnFailure, which stop the refresh indicator and close the dialog.
 * The index field tells the success handler whether the new rows replace the list or are appended
 * to it.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.model.AfterList;
import com.prilatia.comic.mainpage.model.AfterModel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshListView;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.util.List;

public class AfterCompletingActivity extends StepActivity {
    PullToRefreshListView lv_content;

    private MyAdapter adapter;
    /**
     * Holds the rows on screen, and the adapter keeps a reference to this same object, so addAll
     * on load-more shows up after notifyDataSetChanged. It stays null until the first response
     * that carries data, and row clicks read from it by position.
     */
    private List<AfterList> list;

    /**
     * Holds the last page requested. Pull-up increments it before the request, and a failed
     * load-more decrements it so the next pull asks for the same page again: if page 3 fails, page
     * goes back to 2 and the next pull-up requests 3.
     */
    int page =1;
    // 1 = first page / refresh, 2 = load more
    private int index = 0;

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        setTitle("新漫导读");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();

        lv_content = findViewById(R.id.lv_content);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                intent.putExtra("comicid",String.valueOf( list.get(i).getComic_id()));
                startActivity(intent);
            }
        });
        // Setting index to 1 makes the first response replace the list and create the adapter.
        index = 1;
        requestdoyoulike("4", "1");
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        lv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                index = 1;
                page = 1;
                requestdoyoulike("4", String.valueOf(page));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                index = 2;
                // The page is incremented before sending, because the new value is what goes into
                // the request.
                page++;
                requestdoyoulike("4", String.valueOf(page));
            }
        });
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_after_comple_layout);

    }

    @Override
    protected void initDataOnSuccess(String data) {
        Log.e("sss",String.valueOf(data));
        // The refresh indicator stops on every response, even one without data, so the pull
        // gesture never stays stuck.
        lv_content.onRefreshComplete();
        cancelOprationDialogFragment();
        if (data != null) {
            AfterModel afterModel = JSONObject.parseObject(data, AfterModel.class);
            // A code other than 1 is dropped silently, and the current rows stay as they are.
            if (afterModel.getCode() == 1) {
                if (afterModel.getData() != null && afterModel.getData().size() != 0) {
                    // A null list is treated as a replace, so a load-more that arrives before any
                    // rows exist still creates the adapter rather than calling addAll on null.
                    if (index == 1 || list == null) {
                        list = afterModel.getData();
                        adapter = new MyAdapter(getActivity(), list);
                        lv_content.setAdapter(adapter);

                    } else if (index == 2) {
                        list.addAll(afterModel.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(),"已经到底啦！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void initDataOnFailure() {
        lv_content.onRefreshComplete();
        cancelOprationDialogFragment();
        // Only a load-more past page 1 rolls back the counter, since refresh always restarts at 1.
        if (index == 2 && page > 1) {
            page--;
        }

    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }

    private void requestdoyoulike(String type, String page) {
        showOprationDialogFragment("");
        initDataGet("http://test.vendor.example/api/recommend/list/", type, page);
    }

    private static class MyAdapter extends BaseAdapter {
        private Context context;
        private List<AfterList> list;
        private LayoutInflater layoutInflater;
        public MyAdapter(Context context, List<AfterList> list) {
            this.context = context;
            this.list = list;
            this.layoutInflater = LayoutInflater.from(context);


        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the id, because rows carry no other stable key here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated for every position, so no state carries over from a
            // reused view.
            view = layoutInflater.inflate(R.layout.item_introduction_diffuse, null);

            TextView namea = view.findViewById(R.id.text1);
            ImageView imageView = view.findViewById(R.id.disc_new_list);
            TextView author = view.findViewById(R.id.textname);
            TextView comic_author_name = view.findViewById(R.id.text2);
            TextView comic_subject = view.findViewById(R.id.text3);

            TextView nameb = view.findViewById(R.id.textname);
            // Glide loads the cover image asynchronously and crops it with rounded corners before
            // placing it in the row.
            Glide.with(context).load(list.get(i).getRecommend_image()).transform(new CropRoundCornerTransform(context)).into(imageView);
            nameb.setText(list.get(i).getRecommend_title());
            namea.setText(list.get(i).getRecommend_subtitle());
            comic_author_name.setText(list.get(i).getComic_author_name());
            comic_subject.setText(list.get(i).getComic_subject());

            return view;
        }
    }
}
