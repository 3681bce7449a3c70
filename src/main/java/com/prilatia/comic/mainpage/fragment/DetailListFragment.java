/*
 * Shows the user's consumption records in a pull-to-refresh list that the server returns one page
 * at a time, following the same login, request and callback flow as the recharge list. This
 * success handler picks replace or append from page rather than from index: page 1 replaces the
 * list and any later page appends to it. The records come nested under data.list. No progress
 * dialog is shown. Every failure decrements page and shows the null_consume layout.
 */
package com.prilatia.comic.mainpage.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.adapter.DetailListAdapter;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshListView;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.second.model.DetailModel;
import com.prilatia.comic.second.model.DtailList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 消费明细界面
 */
public class DetailListFragment extends StepFragment {
    View v;
    private PullToRefreshListView detaill_list;
    private LinearLayout null_consume;
    int page = 1;
    private DetailListAdapter adapter;
    private Long UID;
    private String token;
    private int index = 0;
    /**
     * Shared with the adapter once the first page arrives, so later pages can be appended in
     * place.
     */
    private List<DtailList> beanlist = new ArrayList<DtailList>();

    @Override
    protected void initDataOnFailure() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // page is decremented on every failure, including the first page. If page 1
                    // fails, page becomes 0, and the next pull-up asks for page 1 again.
                    page--;
                    detaill_list.onRefreshComplete();
                    // Shown on failure even when earlier pages are already listed.
                    null_consume.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(), "网络错误");
    }

    @Override
    protected void initDataOnSuccess(final String result) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    detaill_list.onRefreshComplete();
                    try {
                        DetailModel model;
                        model = JSONObject.parseObject(result, DetailModel.class);
                        if (model.getCode() == 1) {
                            // If data itself is null, this call throws, and the generic catch
                            // below only logs it.
                            if (model.getData().getList() != null && model.getData().getList().size() > 0) {
                                null_consume.setVisibility(View.GONE);
                                // page 1 creates the adapter over the reply. Any higher page
                                // appends to the list the adapter already holds.
                                if (page == 1) {
                                    beanlist = model.getData().getList();
                                    adapter = new DetailListAdapter(getActivity(), beanlist);
                                    detaill_list.setAdapter(adapter);

                                } else if (page > 1) {
                                    beanlist.addAll(model.getData().getList());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty reply or a non-1 code shows the empty layout only on
                                // the first page. Unlike the recharge list, the list's own
                                // visibility is never changed.
                                if (page <= 1) {
                                    null_consume.setVisibility(View.VISIBLE);
                                } else {
                                    null_consume.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (page <= 1) {
                                null_consume.setVisibility(View.VISIBLE);
                            } else {
                                null_consume.setVisibility(View.GONE);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("JsonSyntaxException", e.getMessage());
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_detaillist_layout, null);
        }
        return v;
    }

    //初始化view
    @Override
    protected void findViews() {
        detaill_list = (PullToRefreshListView) v.findViewById(R.id.detaill_list);
        null_consume = (LinearLayout) v.findViewById(R.id.null_consume);
    }

    //初始化数据
    @Override
    protected void initData() {
        refreshConfigInfo();
    }

    private void refreshConfigInfo() {
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> list = LoginDao.queryUser();
            for (int i = 0; i < list.size(); i++) {
                UID = list.get(i).getUid();
                token = list.get(i).getRemember_token();
            }
            index = 1;
            requestPersonsetgender(String.valueOf(UID), token, "1");
        }
    }

    //初始化监听
    @Override
    protected void setListener() {
        detaill_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                index = 1;
                // Pull-down restarts at page 1, which makes the success handler replace the list.
                page = 1;
                requestPersonsetgender(String.valueOf(UID), token, String.valueOf(page));
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                index = 2;
                // Pull-up requests the next page. A failure rolls page back in initDataOnFailure.
                page++;
                requestPersonsetgender(String.valueOf(UID), token, String.valueOf(page));
            }
        });
    }

    /**
     * 消费记录(uid,page)
     */
    private void requestPersonsetgender(String uid, String remember_token, String page) {
        // Sorted by key like the recharge request, and posted without showing any dialog.
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("uid", uid);
        params.put("remember_token", remember_token);
        params.put("page", page);
        doPost("https://pay.example/api/consume/list", params, null);
    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }
}
