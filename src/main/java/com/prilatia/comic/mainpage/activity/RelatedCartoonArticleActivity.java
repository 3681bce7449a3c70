/*
 * Lists the articles related to one comic, fetched page by page from the server into a ListView.
 * initData reads the comic id from the intent and the user id from LoginDao, using 0 when no user
 * is stored, then requests page 1. Pull-to-refresh goes back to page 1, and load-more moves on to
 * the next page. The shared index field tells initDataOnSuccess whether to replace or append the
 * rows, and whether to undo the page increment. Tapping a row or its image opens
 * DiffuseArticleDetailsActivity with that article's id.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.second.view.RoundCornerImageView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RelatedCartoonArticleActivity extends StepActivity {
    SmartRefreshLayout refreshLayout;
    ListView lv_content;
    /**
     * Page number sent in the request, starting at 1. Load-more increments it before requesting,
     * and the handlers decrement it again when that page brings nothing.
     */
    int page = 1;
    /**
     * 1 marks a first load or a refresh, 2 marks a load-more. It is 0 only until initData runs.
     */
    private int index = 0;
    private MyAdapters adapter;
    /**
     * Sent as the last path segment of the request; 0 when no login record exists.
     */
    Long uid;
    /**
     * The adapter receives this same list object. Appending to it and then calling
     * notifyDataSetChanged therefore shows the new rows.
     */
    List<RelatedCartoonList> list;
    /**
     * Comic id from the comic_id intent extra, or 0 if that extra is missing.
     */
    int id;

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }

    @Override
    protected void initDataOnSuccess(String content) {
        Log.e("sss",content);
        cancelOprationDialogFragment();
        // The response is parsed into RelatedCartoonModel, and only code 1 counts as success.
        if (content != null) {
            RelatedCartoonModel relatedCartoonModel = JSONObject.parseObject(content, RelatedCartoonModel.class);
            if (relatedCartoonModel.getCode()==1){
                if (relatedCartoonModel.getData() != null && relatedCartoonModel.getData().size() != 0) {
                    // A refresh, or the first load when no list exists yet, replaces the list and
                    // builds a new adapter. A load-more appends instead: a second page of 10 rows
                    // after 10 gives 20.
                    if (index == 1 || list == null){
                        list = relatedCartoonModel.getData();
                        adapter = new MyAdapters(getActivity(), list);
                        lv_content.setAdapter(adapter);
                    } else {
                        list.addAll(relatedCartoonModel.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page on load-more means the end was passed. Stepping back lets the
                    // next load-more ask for the same page again: page 3 comes back empty, so page
                    // returns to 2.
                    if (index == 2) {
                        page--;
                    }
                    Toast.makeText(getActivity(),"已经到底啦！",Toast.LENGTH_SHORT).show();
                }
            } else if (index == 2) {
                page--;
            }
        }
    }

    @Override
    protected void initDataOnFailure() {
        // The page rollback for errors is done in onError, not here.
        cancelOprationDialogFragment();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        setTitle("相关漫文");
        Intent intent = getIntent();
        id = intent.getIntExtra("comic_id", 0);
        // When several login records exist, the loop leaves uid holding the last record's id.
        if (LoginDao.queryUser()!=null && LoginDao.queryUser().size()!=0){
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> user = LoginDao.queryUser();
            for (int i=0;i<user.size();i++){
                uid = user.get(i).getUid();
            }
        }else {
            uid = 0L;
        }
        mImmersionBar.titleBar(R.id.layout_title).init();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        lv_content = (ListView) findViewById(R.id.lv_content);
        // The ball-pulse footer shows while more rows load.
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // index 1 makes the success handler build the list and the adapter from scratch.
        index = 1;
        initDataGets("31",String.valueOf(id),String.valueOf(page),String.valueOf(uid));
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the refresh animation after a delay, whether or not the
                // request has answered yet.
                refreshLayout.finishRefresh(2000);
                index = 1;
                page = 1;
                initDataGets("31",String.valueOf(id),String.valueOf(page),String.valueOf(uid));
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The success handler or onError moves it
                // back if that page is empty, has a code other than 1, or fails.
                index = 2;
                page++;
                refreshLayout.finishLoadmore(2000);
                initDataGets("31",String.valueOf(id),String.valueOf(page),String.valueOf(uid));
            }
        });

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same extras as the image click in the adapter: the label, the article
                // id and type 13.
                Intent intent = new Intent(RelatedCartoonArticleActivity.this,DiffuseArticleDetailsActivity.class);
                intent.putExtra("extra","漫文");
                intent.putExtra("id",list.get(i).getId());
                Log.e("sss",""+list.get(i).getId());
                intent.putExtra("type", "13");
                startActivity(intent);
            }
        });
    }
    @Override
    protected void createContent() {
        setContentView(R.layout.activity_related_cartoon);
    }

    /**
     * The request path is recommend_id/axtivity_id/book_num/uid, for example 31/<comic
     * id>/<page>/<uid>. Results go to initDataOnSuccess, errors go to initDataOnFailure, and the
     * cancel callback is empty.
     */
    public void initDataGets(String recommend_id, String axtivity_id, String book_num, String uid) {
        Log.e("sss", "http://codetest.reader.example/api/relative/" +"/" + recommend_id + "/" + axtivity_id + "/" + book_num+"/"+ uid );
        // The progress dialog opened here is closed by initDataOnSuccess or initDataOnFailure.
        showOprationDialogFragment("");
        RequestParams params = new RequestParams("http://codetest.reader.example/api/relative/" + recommend_id + "/" + axtivity_id + "/" + book_num+"/"+ uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                initDataOnSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure closes the dialog and shows the network toast. On load-more it also
                // undoes the page increment, so the next attempt retries the same page.
                initDataOnFailure();
                initNetWorkFailure();
                if (index == 2) {
                    page--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void free() {

    }
    /**
     * Static, so it keeps its own Context rather than a reference to the activity. It keeps the
     * list it is given and does not copy it.
     */
    private static class MyAdapters extends BaseAdapter {
        private Context contexts;
        private List<RelatedCartoonList> list;
        private LayoutInflater layoutInflater;
        public MyAdapters(Context context, List<RelatedCartoonList> list) {
            this.contexts = context;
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
            // The item id is simply the row position.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call without reusing the passed-in view, so each bind
            // looks up every child view again.
            View inflate = layoutInflater.inflate(R.layout.item_maincartoonarticle_layout, null);
            TextView text1 = (TextView) inflate.findViewById(R.id.text1);
            TextView text2 = (TextView) inflate.findViewById(R.id.text2);
            RoundCornerImageView news_image = (RoundCornerImageView) inflate.findViewById(R.id.news_image);
            CircularImage circularImage = (CircularImage) inflate.findViewById(R.id.my_imageview);
            TextView article_category_name = (TextView) inflate.findViewById(R.id.article_category_name);
            final TextView mantext_username = (TextView) inflate.findViewById(R.id.mantext_username);
            article_category_name.setText(list.get(position).getCategory_name());
            text1.setText(list.get(position).getTitle());
            text2.setText(list.get(position).getAbstractContent());
            Glide.with(contexts).load(list.get(position).getWorks_pic()).into(news_image);
            // The avatar and the user name are skipped when they are null or hold the literal text
            // "null", so the layout's defaults stay in place.
            if (list.get(position).getUser_avatar() != null && !list.get(position).getUser_avatar().equals("null")){
                Glide.with(contexts).load(list.get(position).getUser_avatar()).into(circularImage);
            }
            if (list.get(position).getUser_name() != null && !list.get(position).getUser_name().equals("null")){
                mantext_username.setText(""+list.get(position).getUser_name());
            }
            // Clicking the image opens the same detail screen as clicking the row, started from
            // the adapter's stored Context.
            news_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(contexts, DiffuseArticleDetailsActivity.class);
                    intent.putExtra("extra","漫文");
                    intent.putExtra("id",list.get(position).getId());
                    Log.e("sss",""+list.get(position).getId());
                    intent.putExtra("type", "13");
                    contexts.startActivity(intent);
                }
            });
            return inflate;
        }

    }
}
