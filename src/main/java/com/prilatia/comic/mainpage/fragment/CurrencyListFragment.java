/*
 * Shows the logged-in user's recharge records in a pull-to-refresh list that the server returns
 * one page at a time. initData reads the stored login to get uid and token, then posts a request
 * for page 1. Pulling down resets to page 1 and pulling up moves to the next page. Both set index,
 * which tells the success handler whether to replace the list (1) or append to it (2).
 * StepFragment delivers the server reply to initDataOnSuccess or initDataOnFailure, and both hop
 * onto the UI thread before touching views. When nothing can be listed, the null_recharge layout
 * is shown instead.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.adapter.CurrencyListAdapter;
import com.prilatia.comic.mainpage.bean.CurrencyListBean;
import com.prilatia.comic.mainpage.bean.CurrencyListModel;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshListView;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 充值记录界面
 */
public class CurrencyListFragment extends StepFragment {
    /**
     * Inflated once and reused, so createContent returns the same layout when the view is rebuilt,
     * and findViews reads from it.
     */
    View v;
    private PullToRefreshListView currency_list;
    private LinearLayout null_recharge;
    /**
     * Number of the page most recently requested. Pull-down resets it and pull-up advances it
     * before the request goes out.
     */
    int page = 1;
    private CurrencyListAdapter adapter;
    /**
     * Set only by refreshConfigInfo from the stored login. A pull before any login leaves UID and
     * token null.
     */
    private Long UID;
    private String token;
    /**
     * 0 before any request, 1 to replace the list with the reply, 2 to append the reply to the
     * current list.
     */
    private int index = 0;
    private List<CurrencyListBean> beanlist = new ArrayList<CurrencyListBean>();

    @Override
    protected void initDataOnFailure() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // A failed load-more rolls the page back, so the next pull-up asks for the
                    // same page again. For example, page 3 fails, page becomes 2, and the next
                    // pull-up requests 3.
                    if (index == 2) {
                        page--;
                    }
                    cancelOprationDialogFragment();
                    currency_list.onRefreshComplete();
                    // The empty layout appears on failure only when nothing has been loaded yet.
                    // Records already on screen stay visible.
                    if (beanlist == null || beanlist.size() == 0) {
                        null_recharge.setVisibility(View.VISIBLE);
                    }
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
                    Log.e("CZL..4", "result=" + result);
                    // The dialog and the refresh indicator are closed before parsing, so the UI is
                    // released even when parsing throws.
                    cancelOprationDialogFragment();
                    currency_list.onRefreshComplete();
                    try {
                        CurrencyListModel model;
                        model = JSONObject.parseObject(result, CurrencyListModel.class);
                        if (model.getCode() == 1) {
                            if (model.getData() != null && model.getData().size() > 0) {
                                null_recharge.setVisibility(View.GONE);
                                // index 1 builds a new adapter over the reply. index 2 appends to
                                // beanlist, which the existing adapter already holds, and only
                                // needs a notify.
                                if (index == 1) {
                                    beanlist = model.getData();
                                    adapter = new CurrencyListAdapter(getActivity(), beanlist);
                                    currency_list.setAdapter(adapter);
                                } else if (index == 2) {
                                    beanlist.addAll(model.getData());
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // An empty reply on page 1 means there are no records at all, so
                                // the list is hidden behind the empty layout. On a later page it
                                // just means the end was reached, and the list stays visible.
                                if (page <= 1) {
                                    null_recharge.setVisibility(View.VISIBLE);
                                    currency_list.setVisibility(View.GONE);
                                } else {
                                    null_recharge.setVisibility(View.GONE);
                                    currency_list.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A reply whose code is not 1 gets the same page-1 versus later-page
                            // treatment as an empty reply.
                            if (page <= 1) {
                                null_recharge.setVisibility(View.VISIBLE);
                                currency_list.setVisibility(View.GONE);
                            } else {
                                null_recharge.setVisibility(View.GONE);
                                currency_list.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("JsonSyntaxException", e.getMessage());
                        MyToastUtils.showMessage(getContext(), "数据解析错误", Toast.LENGTH_SHORT);
                        null_recharge.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e("JsonSyntaxException", e.getMessage());
                        null_recharge.setVisibility(View.VISIBLE);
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
            v = inflater.inflate(R.layout.fragment_currencylist_layout, null);
        }
        return v;
    }

    //初始化view
    @Override
    protected void findViews() {
        currency_list = (PullToRefreshListView) v.findViewById(R.id.currency_list);
        null_recharge = (LinearLayout) v.findViewById(R.id.null_recharge);
    }

    //初始化数据
    @Override
    protected void initData() {
        refreshConfigInfo();
    }

    private void refreshConfigInfo() {
        // The loop keeps the uid and token of the last stored login. With two stored logins, the
        // second one's values are used.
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
        currency_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                index = 1;
                // Pull-down always reloads from page 1 and replaces the list.
                page = 1;
                requestPersonsetgender(String.valueOf(UID), token, String.valueOf(page));
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                index = 2;
                page++;
                requestPersonsetgender(String.valueOf(UID), token, String.valueOf(page));
            }
        });
    }

    /**
     * 充值记录(uid,page)
     */
    private void requestPersonsetgender(String uid, String remember_token, String page) {
        Log.e("CZL3..", "uid=" + uid + "\t" + "page=" + page);
        // This dialog is dismissed in both initDataOnSuccess and initDataOnFailure.
        showOprationDialogFragment("");
        // ConcurrentSkipListMap keeps the parameters sorted by key, so they are always iterated as
        // page, remember_token, uid.
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("uid", uid);
        params.put("remember_token", remember_token);
        params.put("page", page);
        doPost("https://pay.example/api/recharge/list", params, null);
    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

}
