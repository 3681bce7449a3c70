/*
 * Lists the comics the logged-in user has bought. initData reads the stored user's uid and
 * remember_token and posts them through the base class's doPost. initDataOnSuccess then turns the
 * JSON reply into a HaveBean and either fills the pull-to-refresh list with a HavetobuyAdapter or
 * shows the empty-state layout. The loading dialog opened before the request is closed when a
 * successful reply arrives. If no user is stored, no request is made and neither view is changed.
 */
package com.prilatia.comic.mainpage.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.adapter.HavetobuyAdapter;
import com.prilatia.comic.mainpage.bean.HaveBean;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.pull.PullToRefreshListView;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class HavetobuyActivity extends StepActivity {

    private PullToRefreshListView havetobuy_list;
    private LinearLayout activity_havetobuy_layout_null;
    private Long UID;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        havetobuy_list = (PullToRefreshListView) findViewById(R.id.havetobuy_list);
        activity_havetobuy_layout_null = (LinearLayout) findViewById(R.id.activity_havetobuy_layout_null);
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(HavetobuyActivity.this, "网络错误");
    }

    /**
     * The reply is parsed inside runOnUiThread because the result updates views. Any code other
     * than 1, missing data or an empty list shows the empty layout and leaves the list's current
     * adapter in place.
     */
    @Override
    protected void initDataOnSuccess(final String result) {
        cancelOprationDialogFragment();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    HaveBean bean = JSONObject.parseObject(result, HaveBean.class);
                    if (bean.code != 1) {
                        activity_havetobuy_layout_null.setVisibility(View.VISIBLE);
                        return;
                    } else if (bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                        activity_havetobuy_layout_null.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Both early returns above leave code equal to 1 here, so this branch runs
                    // whenever the list has at least one item.
                    if (bean.code == 1)

                    {
                        activity_havetobuy_layout_null.setVisibility(View.GONE);
                        HavetobuyAdapter adapter = new HavetobuyAdapter(HavetobuyActivity.this, bean.getData().getList());
                        havetobuy_list.setAdapter(adapter);

                    }

                } catch (JSONException e) {
                    activity_havetobuy_layout_null.setVisibility(View.VISIBLE);
                    Log.e("catch", e.getMessage());
                }
            }
        });
    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initData() {
        setTitle("已购漫画");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();

        refreshConfigInfo();

        // The loop overwrites UID and token on each pass, so with several stored users the last
        // row in queryUser's list wins: for rows A then B, the request carries B's values.
        if (LoginDao.queryUser().size() > 0) {
            List<LoginModel> list = LoginDao.queryUser();
            for (int i = 0; i < list.size(); i++) {
                LoginModel loginModel = list.get(i);
                UID = loginModel.getUid();
                token = loginModel.getRemember_token();
            }
            requestPersonsetgender(String.valueOf(UID),token);
        }
    }

    private void requestPersonsetgender(String id, String Token) {

        showOprationDialogFragment("");
        // ConcurrentSkipListMap keeps the parameters sorted by key, so remember_token comes before
        // uid. It rejects null keys and values, so a null token throws here.
        Map<String, String> param = new ConcurrentSkipListMap<>();
        //添加请求参数
        param.put("uid", id);
        param.put("remember_token", Token);
        //请求的地址
        String urlStr = "https://pay.mangastore.example/api/consume/comic";
        doPost(urlStr, param, null);
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_havetobuy_layout);
    }

    private void refreshConfigInfo() {

    }

    @Override
    public void free() {

    }

}
