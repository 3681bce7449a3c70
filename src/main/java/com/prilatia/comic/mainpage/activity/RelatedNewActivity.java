/*
 * Shows a paged list of related news for one comic, fetched as JSON over HTTP GET and displayed in
 * a ListView inside a refresh layout. initData reads the comic id and the stored user's uid, then
 * requests page 1. Pull-to-refresh goes back to page 1, and load-more moves to the next page. Each
 * reply goes through initDataOnSuccess, where the index field decides whether the list is replaced
 * (1) or appended to (2). Tapping a row or its image opens the article detail screen with that
 * item's id.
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
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.model.RelatedCartoonList;
import com.prilatia.comic.mainpage.model.RelatedCartoonModel;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.second.view.RoundCornerImageView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RelatedNewActivity extends StepActivity {
    /**
     * Next page to request, starting at 1; load-more increments it before the request and the
     * error callback rolls it back.
     */
    int page = 1;
    int id;
    Long uid;
    ListView lv_content;
    private MyAdapters adapter;
    RefreshLayout refreshLayout;
    List<RelatedCartoonList> list;
    /**
     * 1 when the pending reply should replace the list, 2 when it should be appended; it is set
     * just before each request is sent.
     */
    private int index =0;

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this, "网络错误");
    }

    @Override
    protected void initDataOnSuccess(String data) {
        Log.e("sss",data);
        // 取消加载动画
        cancelOprationDialogFragment();
        if(data != null){
            RelatedCartoonModel cartoonModel = JSONObject.parseObject(data, RelatedCartoonModel.class);
            // Only replies with code 1 are used; any other code leaves the list untouched and
            // shows no message.
            if (cartoonModel.getCode()==1){
                if (cartoonModel.getData() == null   || cartoonModel.getData().size() == 0){
                    // An empty or missing data array leaves the current rows in place, so a
                    // refresh that returns nothing keeps the old items showing.
                    Toast.makeText(getActivity(),"已经到底啦！",Toast.LENGTH_SHORT).show();
                }else {
                    // A first page, or any page while no list exists yet, builds a new adapter
                    // around the server's list; later pages are appended to it.
                    if (index == 1 || list == null){
                        list = cartoonModel.getData();
                        adapter = new MyAdapters(getActivity(),list);
                        lv_content.setAdapter(adapter);
                    }else {
                        // The adapter was built on this same list object, so appending here and
                        // notifying is enough for the new rows to appear.
                        list.addAll(cartoonModel.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }


    }

    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_related_news);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        setTitle("相关新闻");
        Intent intent = getIntent();
        id = intent.getIntExtra("comic_id",0);
        // The loop keeps the uid of the last stored user, so with two stored users the second
        // one's uid is sent. With no stored user, 0 is sent as the user segment of the URL.
        if (LoginDao.queryUser()!=null&&LoginDao.queryUser().size()!=0){
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> models = LoginDao.queryUser();
            for (int i = 0;i < models.size();i++){
                uid = models.get(i).getUid();
            }
        }else {
            uid = (long) 0;
        }
        mImmersionBar.titleBar(R.id.layout_title).init();
        lv_content = findViewById(R.id.lv_content);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        index = 1;
        // Example: comic 7 with no login requests the path segments 32, 7, 1 and 0.
        initDataGets("32",String.valueOf(id),String.valueOf(page),String.valueOf(uid) );
    }

    @Override
    protected void setListener() {
        // These listeners use lv_content and refreshLayout, which are assigned in initData, so
        // this method depends on initData having run first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner closes after 2000 ms whatever the request's outcome; the list
                // updates separately when the reply arrives.
                refreshLayout.finishRefresh(2000);
                index = 1 ;
                page = 1;
                initDataGets("32",String.valueOf(id),String.valueOf(page),String.valueOf(uid) );
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                index = 2 ;
                page++;
                refreshLayout.finishLoadmore(2000);
                initDataGets("32",String.valueOf(id),String.valueOf(page),String.valueOf(uid) );
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),DiffuseArticleDetailsActivity.class);
                intent.putExtra("extra","新闻");
                // Reads from the activity's list, which is also the adapter's backing list, so the
                // position maps to the item the row shows.
                intent.putExtra("news_id",list.get(position).getId());
                intent.putExtra("type","23");
                startActivity(intent);
            }
        });

    }

    public void initDataGets(String name, String c_id, String p, String u_id) {
        Log.e("sss","http://test.app.example/api/relative/"+ "/" +name+"/"+c_id+"/"+p+"/"+u_id);
        showOprationDialogFragment("");
        // The URL is the base path followed by name, comic id, page and uid as slash-separated
        // segments.
        RequestParams params = new RequestParams("http://test.app.example/api/relative/"+ name +"/"+c_id+"/"+p+"/"+u_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initDataOnSuccess(data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more undoes its increment, so the next load-more retries the same
                // page. For example, if page 3 fails, page goes back to 2 and the next scroll asks
                // for 3 again. Refresh failures leave page at 1.
                if (index == 2 && page > 1) {
                    page--;
                }
                initDataOnFailure();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Adapter over a list it shares with the activity; item ids are simply the positions.
     */
    private static class MyAdapters extends BaseAdapter {
        private Context contexts;
        private List<RelatedCartoonList> list;
        private LayoutInflater layoutInflater;

        public MyAdapters(Context contexts,List<RelatedCartoonList> list) {
            this.contexts = contexts;
            this.list = list;
            layoutInflater = LayoutInflater.from(contexts);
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
        public View getView( int position,  View convertView,  ViewGroup parent) {
            // A new row is inflated on every call, and its image is loaded with Glide from the
            // item's works_pic.
            View view = layoutInflater.inflate(R.layout.item_main_news_fragment, null);
            TextView tv_item_news_time = view.findViewById(R.id.tv_item_news_time);
            RoundCornerImageView news_img = view.findViewById(R.id.iv_news_img_show);
            TextView news_title = view.findViewById(R.id.tv_item_news_title);
            Glide.with(contexts).load(list.get(position).getWorks_pic()).into(news_img);
            news_title.setText(list.get(position).getTitle());
            tv_item_news_time.setText(list.get(position).getPublic_time());
            // Clicks on the image are handled here, with the same extras as a row click.
            view.findViewById(R.id.iv_news_img_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(contexts, DiffuseArticleDetailsActivity.class);
                    intent.putExtra("extra","新闻");
                    intent.putExtra("news_id",list.get(position).getId());
                    intent.putExtra("type","23");
                    contexts.startActivity(intent);
                }
            });
            return view;
        }
    }
}
