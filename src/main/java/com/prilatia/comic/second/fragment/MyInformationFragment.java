/*
 * Shows a paged list of information items in a RecyclerView inside a pull-to-refresh scroll view,
 * loaded from a remote endpoint through PaySdk. initData and pull-down set index to 1 and request
 * page 1, which replaces the list and builds a new adapter. Pull-up sets index to 2 and advances
 * page, which appends to the shared InforList and notifies the adapter. Both outcomes are posted
 * to the UI thread with runOnUiThread, and each one ends the refresh animation and dismisses the
 * progress dialog. Item clicks read InforList to choose the extras passed to the detail activity.
 */
package com.prilatia.comic.second.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galsavo.PaySdk;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshScrollView;
import com.prilatia.comic.mainpage.pull.ScrollListenScrollView;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.adapter.MyInformationAdapter;
import com.prilatia.comic.second.model.InformationBean;
import com.prilatia.comic.second.model.InformationModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class MyInformationFragment extends StepFragment{
    View v;
    MyInformationAdapter adapter;
    /**
     * Current page number. Pull-down resets it to 1, pull-up increments it before the request, and
     * a failed append decrements it so the next pull-up asks for the same page again.
     */
    int page =1;
    private PullToRefreshScrollView fragment_main_information_pull;
    private RecyclerView informat_list;
    private AlwaysMarqueeTextView rb_book_rack_title;
    /**
     * Mode of the request in flight, read when its response arrives: 1 replaces the list and
     * adapter, 2 appends. It is 0 until initData runs.
     */
    private int index = 0;
    /**
     * On a replace, this becomes the same list object passed to the adapter. Appends add to it and
     * call notifyDataSetChanged, so new rows show only while the adapter reads this object.
     */
    private List<InformationBean> InforList = new ArrayList<>();

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(), "网络错误");
    }

    @Override
    protected void initDataOnSuccess(final String result) {
        // The dialog is dismissed before the null check, so a null response still clears it.
        cancelOprationDialogFragment();
        if (result != null) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The refresh indicator is stopped before parsing, so it also stops when the
                    // code is not 1, the data is empty or parsing throws.
                    fragment_main_information_pull.onRefreshComplete();
                    try {
                        InformationModel model = JSONObject.parseObject(result, InformationModel.class);
                        if (model.getCode()==1) {
                            // An empty or missing data list leaves the current rows and adapter
                            // untouched.
                            if (model.getData()==null || model.getData().size() ==0){
                                return;
                            }
                            // Vertical scrolling is disabled so the enclosing
                            // PullToRefreshScrollView does the scrolling and receives the pull
                            // gestures. A new manager is set on every non-empty successful
                            // response.
                            LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getActivity()) {
                                @Override
                                public boolean canScrollVertically() {
                                    //禁止滚动
                                    return false;
                                }
                            };
                            informat_list.setLayoutManager(linearLayoutManagers); //给recyclerview 设置layoutManager  （必须执行）
                            linearLayoutManagers.setOrientation(OrientationHelper.VERTICAL);//列表和网格的方向
                            if (index == 1) {
                                InforList = model.getData();
                                int width;
                                // The screen width passed to the adapter comes from the window's
                                // default display on API 19 and up, and from the resource display
                                // metrics below that.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    DisplayMetrics outMetrics = new DisplayMetrics();
                                    getActivity().getWindow()
                                            .getWindowManager()
                                            .getDefaultDisplay()
                                            .getMetrics(outMetrics);
                                    width = outMetrics.widthPixels;
                                } else {
                                    width = getContext().getResources().getDisplayMetrics().widthPixels;
                                }
                                adapter = new MyInformationAdapter(getActivity(), model.getData(),width);
                                //满足条件才设置点击事件
                                adapter.setOnItemClickedListener(itemClickedListener);
                                informat_list.setAdapter(adapter);
                            }else if (index == 2) {
                                InforList.addAll(model.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (com.alibaba.fastjson.JSONException e) {
                        Log.e("catch", e.getMessage());
                    }
                }
            });
        }
    }
    @Override
    public void free() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in v and returned again when the fragment's view is
        // recreated; onDestroyView detaches it so it can be attached to a new container.
        if (v == null) {
             v = inflater.inflate(R.layout.fragment_information_layout, null);
        }
        return v;
    }
    @Override
    protected void findViews() {
        informat_list = (RecyclerView) v.findViewById(R.id.informat_list);
        View view = v.findViewById(R.id.layout_title);
        rb_book_rack_title = (AlwaysMarqueeTextView) v.findViewById(R.id.title);
        ImageView navigationBarBackIv = (ImageView) view.findViewById(R.id.navigation_bar_back_iv);
        navigationBarBackIv.setVisibility(View.GONE);
        // The title layout is registered with the immersion bar, which is initialized after the
        // back arrow is hidden.
        mImmersionBar.titleBar(view).init();
        rb_book_rack_title.setText("资讯");
        fragment_main_information_pull = (PullToRefreshScrollView) v.findViewById(R.id.fragment_main_information_pull);
    }

    @Override
    protected void initData() {
        index = 1;
        // Page is still 1 here, so the first load and a pull-down ask for the same page.
        requestgetuserinfo("1");
    }

    @Override
    protected void setListener() {
        fragment_main_information_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollListenScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                index = 1;
                page = 1;
                requestgetuserinfo(String.valueOf(page));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                index = 2;
                page++;
                requestgetuserinfo(String.valueOf(page));
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }
    @Override
    protected void initDataOnFailure() {

    }
    /**
     * msg is the page number as a string, sent as the "page" parameter of a GET request; a
     * progress dialog stays up until initDataOnSuccess runs or the request fails.
     */
    private void requestgetuserinfo(String msg) {
        showOprationDialogFragment("");
        Bundle bundles = new Bundle();//创建Bundle对象
        bundles.putString("page", msg);
        // Each exception callback goes to onRequestFailed and onComplete goes to
        // initDataOnSuccess, so the dialog shown above is dismissed on every callback path.
        PaySdk.asyncRequestWithoutTicket("http://api.service.example/api/comic/informations", bundles, "GET", new PaySdk.IRequestWithoutTicketListener() {
            @Override
            public void onIOException(IOException e) {
                onRequestFailed();
            }
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                onRequestFailed();
            }
            @Override
            public void onMalformedURLException(MalformedURLException e) {
                onRequestFailed();
            }
            @Override
            public void onComplete(String response) {
                Log.e("aaass",response + "...");
                initDataOnSuccess(response);

            }
        });
    }

    //item点击事件
    MyInformationAdapter.OnItemClickedListener itemClickedListener = new MyInformationAdapter.OnItemClickedListener() {
        @Override
        public void onItemClicked(int position) {
             // position indexes InforList, which matches the adapter's rows while the two share a
             // list. Content type 2 opens as news with "news_id" and type "23"; any other type
             // opens with "id" and type "13".
             if (InforList.get(position).getContent_type() == 2) {
                 Intent intent1 = new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
                 intent1.putExtra("extra", "新闻");
                 intent1.putExtra("news_id", InforList.get(position).getId());
                 intent1.putExtra("type", "23");
                 startActivity(intent1);
             } else {
                 Intent intent2 = new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
                 intent2.putExtra("extra", "漫文");
                 intent2.putExtra("id", InforList.get(position).getId());
                 intent2.putExtra("type", "13");
                 startActivity(intent2);
             }

        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (v != null) {
            // Removing v from its old parent lets createContent return the same view for a new
            // container.
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
        }
    }
    /**
     * Handles all three exception callbacks by dismissing the dialog, stopping the refresh,
     * rolling back a failed append's page and showing the network-error toast.
     */
    private void onRequestFailed() {
        cancelOprationDialogFragment();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment_main_information_pull.onRefreshComplete();
                // Example: page is 2 and a pull-up raises it to 3. If that request fails, page
                // drops back to 2, so the next pull-up requests 3 again. A pull-down failure
                // leaves page at 1.
                if (index == 2 && page > 1) {
                    page--;
                }
                initNetWorkFailure();
            }
        });
    }
    private void loadData(boolean b) {

    }

}
