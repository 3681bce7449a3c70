/*
 * Shows the user's profile page. On each resume it checks the locally stored login records. With
 * none, it resets the avatar, name and balance to logged-out defaults; otherwise it posts the
 * stored uid and remember_token to the user-info endpoint. The JSON reply handler fills in the
 * avatar, name and token_price on the UI thread, and deletes the stored login records when the
 * reply's code is not 1. Click listeners open the login screen when no login record exists and the
 * matching screen otherwise, except the settings row, which always opens settings.
 */
package com.prilatia.comic.mainpage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.activity.AccountActivity;
import com.prilatia.comic.mainpage.activity.CurrencyActivity;
import com.prilatia.comic.mainpage.activity.HavetobuyActivity;
import com.prilatia.comic.mainpage.activity.SettingActivity;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.events.HomePageEvents;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicviews.CircularImage;
import com.prilatia.comic.publicviews.RatingBar;
import com.prilatia.comic.second.activity.DiscussPostActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MineFragment extends StepFragment {
    /**
     * Inflated once and kept across view re-creation. createContent inflates only while it is
     * null, and onDestroyView detaches it from its parent so it can be returned again.
     */
    View v;
    TextView my_text_islogin;
    /**
     * Filled from the last record returned by LoginDao.queryUser in onResume and sent as the uid
     * and remember_token parameters.
     */
    private Long UID;
    private String token ;
    private TextView my_text_monetaryamount;
    RelativeLayout fragment_mine_layout_discuss_post_rl;
    RelativeLayout my_setting;
    RelativeLayout my_titlebar;
    RelativeLayout fragment_mine_layout_have_bought_comic_rl;
    CircularImage my_imageview;
    private ImageView bg_my_balance;
    private Button my_currency;
    private View fragment_mine_toolbar;


    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(),"网络错误");
    }

    @Override
    protected void initDataOnSuccess(final String result) {
        // Dismisses the dialog opened by requestgetuserinfo before the null-activity check, so the
        // dialog is closed even when the fragment is detached.
        cancelOprationDialogFragment();
        if (getActivity() == null) return;
        // View updates are posted to the UI thread, whatever thread delivers the reply.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject4 = new JSONObject(result.toString());
                    int code = jsonObject4.getInt("code");
                    String msg = jsonObject4.getString("msg");
                    // Code 1 means success. Any other code deletes every stored login record and
                    // shows the server's msg, so the next onResume takes the logged-out branch.
                    if (code==1){
                        String jsonString = jsonObject4.getString("data");
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // An avatar equal to the text "null" skips the Glide load and leaves the
                        // current image in place.
                        if (jsonObject.getString("avatar")!=null&&
                                !jsonObject.getString("avatar").equals("null")){
                            Glide.with(getActivity()).load(jsonObject.getString("avatar")).into(my_imageview);
                        }
                        // A name of "null" or an empty string shows blank text rather than the
                        // literal word.
                        if (jsonObject.getString("name").equals("null")||
                                jsonObject.getString("name").equals("")){
                            my_text_islogin.setText("");
                        }else {
                            my_text_islogin.setText(jsonObject.getString("name"));
                        }
                        // A missing or non-numeric token_price makes getInt throw JSONException.
                        // Like any parse error, it is only printed, leaving the remaining views
                        // unchanged. A value of 250 shows "250".
                        int token_price = jsonObject.getInt("token_price");
                        my_text_monetaryamount.setText(token_price+"");
                    }else {
                        LoginDao.deleteAll();
                        MyToastUtils.showMessage(getActivity(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; onEventMainThread is the subscribed handler.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept v means the views and listeners bound to it survive when the
        // fragment's view is recreated.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_mine, null);
        }
        return v;
    }

    @Override
    protected void findViews() {
        // Reads from v, so createContent must have run first.
        my_text_monetaryamount = (TextView) v.findViewById(R.id.my_text_monetaryamount);
        my_text_islogin = (TextView) v.findViewById(R.id.my_text_islogin);
        my_setting = (RelativeLayout)v.findViewById(R.id.my_setting);
        bg_my_balance = (ImageView)v.findViewById(R.id.bg_my_balance);
        fragment_mine_layout_discuss_post_rl = (RelativeLayout) v.findViewById(R.id.fragment_mine_layout_discuss_post_rl);
        fragment_mine_layout_have_bought_comic_rl = (RelativeLayout) v.findViewById(R.id.fragment_mine_layout_have_bought_comic_rl);
        my_imageview = (CircularImage) v.findViewById(R.id.my_imageview);
        my_titlebar = (RelativeLayout)v.findViewById(R.id.my_titlebar);
        my_currency = (Button)v.findViewById(R.id.my_currency);
        // Applies center-crop and then the rounded-corner transform with argument 10 to the
        // balance background; in that order the corners are cut from the already-cropped bitmap.
        Glide.with(getActivity()).load(R.drawable.bg_my_balance).transform(new BitmapTransformation[]{new CenterCrop(getContext()),new CropRoundCornerTransform(getActivity(),10)}).into(bg_my_balance);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        my_text_islogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty login list sends the user to login; otherwise they go to the
                // account screen. The same check guards every listener below except settings.
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),AccountActivity.class);
                    startActivity(intent);
                }
            }
        });

        my_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),SettingActivity.class);
                startActivity(intent);
            }
        });

        fragment_mine_layout_discuss_post_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses <= 0 where the others use == 0; for a list size the two mean the same.
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() <= 0){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),DiscussPostActivity.class);
                    startActivity(intent);
                }

            }
        });
        fragment_mine_layout_have_bought_comic_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0 ){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),HavetobuyActivity.class);
                    startActivity(intent);
                }

            }
        });
        my_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),AccountActivity.class);
                    startActivity(intent);
                }
            }
        });
        my_currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), CurrencyActivity.class);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or logout refreshes the header. The
        // logged-out branch restores the default avatar drawable, clears Glide's memory cache and
        // shows a balance of 0.
        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0){
            my_text_islogin.setText("请登录");
            my_imageview.setImageResource(R.drawable.morentouxiang);
            Glide.get(getActivity()).clearMemory();
            my_text_monetaryamount.setText("0");
        }else {
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> loginModels = LoginDao.queryUser();
            // With several records, the loop leaves UID and token from the last one; records for
            // uids 3 and then 7 send uid 7.
            for (int i = 0; i<loginModels.size(); i++){
                UID = loginModels.get(i).getUid();
                token = loginModels.get(i).getRemember_token();
            }
            requestgetuserinfo(String.valueOf(UID),token);
        }


}

    //向服务器申请数据
    private void requestgetuserinfo(String uid, String password) {
        showOprationDialogFragment("");
        // A ConcurrentSkipListMap keeps keys sorted, so the parameters iterate as remember_token
        // before uid.
        Map<String,String> map=new ConcurrentSkipListMap<>();
        map.put("uid",uid);
        map.put("remember_token",password);
        String url="https://pay.shop.example/api/getuserinfo";
        doPost(url, map, null);
    }

    private void loadData(boolean z) {

    }


   /**
    * Receives HomePageEvents on the main thread; the body is empty, so events are taken and
    * ignored.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomePageEvents event) {
}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the kept v from its old parent lets createContent hand it back later; adding a
        // view that still has a parent throws IllegalStateException.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }


    /**
     * Shows the new rating as a short toast, so a rating of 3.5 appears as "3.5".
     */
    RatingBar.OnRatingChangeListener onRatingChangeListener=new RatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChange(float RatingCount) {
            Toast.makeText(getActivity(), RatingCount+"", Toast.LENGTH_SHORT).show();
        }
    };


}
