/*
 * Lists the comics the user has bought, one row each with title, latest chapter, bought-chapter
 * count, cover and an auto-update checkbox. Tapping a row opens CartoonDetailsActivity for that
 * comic. Toggling the checkbox writes the new auto_status into the row's HaveListBean and posts it
 * with the stored uid and remember_token through dostatusPosst. dostatusPosst runs the request on
 * the application thread pool via OkhttpHelper and shows the server's msg as a toast unless the
 * reply's code is 1. All rows share the item list, the login values in UID and token, and the
 * static context.
 */
package com.prilatia.comic.mainpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.HaveListBean;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.http.NetWorkUtils;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已购买的适配器
 */

public class HavetobuyAdapter extends BaseAdapter {

    private List<HaveListBean> text;
    /**
     * This is static so the static dostatusPosst can check the network and show toasts; the
     * constructor stores the application context rather than the one passed in.
     */
    private static Context contexts;
    private LayoutInflater layoutInflater;
    /**
     * getView reassigns it before every use in a bind.
     */
    viewhodel vh;
    static boolean flagDoubleCick;
    /**
     * UID and token are refilled from the stored login on each bind and read by the checkbox
     * listener at toggle time, so a toggle sends whatever the latest bind of any row found.
     */
    private String token;
    private Long UID;

    public HavetobuyAdapter(Context contexts, List<HaveListBean> text) {
        HavetobuyAdapter.contexts = contexts.getApplicationContext();
        this.text = text;
        this.layoutInflater = layoutInflater.from(contexts);
    }

    @Override
    public int getCount() {
        return text.size();
    }

    @Override
    public Object getItem(final int position) {
        return text.get(position);


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            vh = new viewhodel();
            convertView = layoutInflater.inflate(R.layout.item_havetobuy_layout, parent, false);
            vh.text1 = (TextView) convertView.findViewById(R.id.text1);
            vh.text2 = (TextView) convertView.findViewById(R.id.text2);
            vh.text3 = (TextView) convertView.findViewById(R.id.text3);
            vh.image = (ImageView) convertView.findViewById(R.id.image);
            vh.tv_upper = (CheckBox) convertView.findViewById(R.id.wifi_check);
            vh.haveto_linear = (LinearLayout) convertView.findViewById(R.id.haveto_linear);
            convertView.setTag(vh);
        } else {
            vh = (viewhodel) convertView.getTag();
        }


        /**
         * 选择更新；先去掉复用行上一次绑定的监听，免得setChecked为上一部漫画发请求
         */
        vh.tv_upper.setOnCheckedChangeListener(null);
        // An auto_status of 1 shows the box ticked; any other value shows it unticked.
        if (text.get(position).getAuto_status() == 1) {
            vh.tv_upper.setChecked(true);
        } else {
            vh.tv_upper.setChecked(false);
        }

        /**
         * 跳转到详情
         */
        vh.haveto_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comic id goes as a string extra under comicid, and the tapped view's own
                // context starts the activity.
                Intent intent = new Intent(v.getContext(), CartoonDetailsActivity.class);
                intent.putExtra("comicid",String.valueOf(text.get(position).getComic_id()));
                Log.e("sss", String.valueOf(LoginDao.queryUser()));
                v.getContext().startActivity(intent);

            }
        });

        //漫画名称
        vh.text1.setText(text.get(position).getComic_title());
        //更新至多少话
        vh.text2.setText("更新到" + text.get(position).getUpdate_chapter() + "");
        //购买的话数
        vh.text3.setText("已购" + text.get(position).getBought_num() + "话");
        //漫画封面图片
        Glide.with(parent.getContext()).load(text.get(position).getComic_cover()).
                transform(new CropRoundCornerTransform(contexts)).into(vh.image);

       /*id和token*/
        List<LoginModel> list;
        if (LoginDao.queryUser() != null) {
            Log.e("sss", LoginDao.queryUser().toString());
            list = LoginDao.queryUser();
            // When several users are stored, the loop leaves the last entry's uid and token in
            // place. If queryUser returns null, the values from an earlier bind are kept, or null
            // on the very first bind.
            for (int i = 0; i < list.size(); i++) {
                UID = list.get(i).getUid();
                token = list.get(i).getRemember_token();
            }
        }


        vh.tv_upper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Without a uid the user is asked to log in and nothing is saved or sent, but the
                // checkbox has already flipped; it stays that way until the row is rebound from
                // the unchanged bean.
                if (UID == null) {
                    MyToastUtils.showMessage(contexts, "请先登录");
                    return;
                }
                // The bean is updated before the request, so rebinding this row after scrolling
                // shows the new state even if the request later fails; ticked stores 1, unticked
                // stores 2.
                text.get(position).setAuto_status(isChecked ? 1 : 2);

                if (isChecked == true) {

                    // Both branches build the same request and differ only in auto_status.
                    // ConcurrentSkipListMap keeps the keys sorted: auto_status, comic_id,
                    // remember_token, uid.
                    Map<String, String> map = new ConcurrentSkipListMap<>();
                    map.put("uid", String.valueOf(UID));
                    map.put("remember_token", token);
                    map.put("comic_id", "" + text.get(position).getComic_id());
                    map.put("auto_status", 1 + "");
                    Log.e("sss", "" + text.get(position).getComic_id() + "...."+text.get(position).getComic_title());
                    dostatusPosst("https://pay.reader-service.example/api/purchase/status", map, null);

                } else {

                    Map<String, String> map = new ConcurrentSkipListMap<>();
                    map.put("uid", String.valueOf(UID));
                    map.put("remember_token", token);
                    map.put("comic_id", "" + text.get(position).getComic_id());
                    map.put("auto_status", 2 + "");
                    Log.e("sss", text.get(position).getComic_id() + "...."+text.get(position).getComic_title());
                    dostatusPosst("https://pay.reader-service.example/api/purchase/status", map, null);


                }
            }
        });
        return convertView;
    }





    /**
     * 设置是否更新请求
     */
    public static void dostatusPosst(final String url, final Map<String, String> bodyParams, final OkhttpHelper.MyNetCall mCall) {
        Log.e("sssss","222");
        // With no network the request is dropped without a toast or any callback.
        if (NetWorkUtils.isNetworkAvailable(contexts)) {
            Log.e("sssss","333");
            // The request is started from a thread of the CApplication pool, not from the UI
            // thread that handled the toggle.
            CApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper helper = OkhttpHelper.getInstance();

                    Log.e("sssss","444");
                    helper.postDataAsynToNet(url, bodyParams, new OkhttpHelper.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {

                            Log.e("sssss", "success");
                            String sss = null;
                            // An OkHttp response body can be read only once, so its text is kept
                            // in sss for both logging and parsing.
                            sss = response.body().string();
                            Log.e("sssss", sss);


                            if (sss != null) {
                                //解析数据

                                try {
                                    JSONObject jsonObject = new JSONObject(sss.toString());
                                    int code = jsonObject.getInt("code");
                                    String msg = jsonObject.getString("msg");
                                    // A code of 1 counts as success and shows nothing; any other
                                    // code shows the server's msg. A reply without code or msg
                                    // throws JSONException, which is only printed.
                                    if (code == 1) {

                                    } else {
                                        MyToastUtils.showMessage(contexts, msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        @Override
                        public void failed(Call call, IOException e) {

                            // Network failures are only logged, and the bean keeps the state the
                            // user chose.
                            Log.i("tag", e.toString());
                        }
                    });

                }
            });
        }

    }

    /**
     * Holds a row's child views, looked up once per inflated row and kept in the row's tag.
     */
    class viewhodel {
        ImageView image;
        TextView text1, text2, text3;
        CheckBox tv_upper;
        LinearLayout haveto_linear;
    }
}
