/*
 * Shows a recharge screen that lists six coin packages fetched from a server, lets the user pick
 * one, and starts a payment through PaySdk with one of two pay types. initData calls
 * refreshConfigInfo, which reads the stored login's uid and token and requests the package list;
 * once that list arrives, the current coin balance is requested too. All three HTTP requests pass
 * their response bodies to initDataOnSuccess, which picks a parser from the shared type field that
 * each request sets just before sending. The selected package is kept in index (1 to 6) and maps
 * to goods data entry index − 1 when the pay button opens the bottom dialog.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galsavo.MyToast;
import com.galsavo.PaySdk;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.model.CurrencyListModel;
import com.prilatia.comic.mainpage.model.CurrencyModel;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicviews.ObservableScrollView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen lifecycle comes from StepActivity: the layout is set in createContent, views are bound in
 * findViews, listeners are attached in setListener, and loading starts in initData; the base class
 * decides the order of these calls.
 */
public class CurrencyActivity extends StepActivity {

    private LinearLayout linear_cury_one;
    private LinearLayout linear_cury_two;
    private LinearLayout linear_cury_three;
    private LinearLayout linear_cury_four;
    private LinearLayout linear_cury_five;
    private LinearLayout linear_cury_six;
    private Dialog mCurrencyDialog;
    private Button button_pay_orange;
    private TextView text_currency_name;
    private TextView text_currency_name_one;
    private TextView text_currency_name_two;
    private TextView text_currency_name_three;
    private TextView text_currency_name_four;
    private TextView text_currency_name_five;
    private TextView text_currency_name_six;
    private TextView text_money_one;
    private TextView text_money_two;
    private TextView text_money_three;
    private TextView text_money_four;
    private TextView text_money_five;
    private TextView text_money_six;
    private ObservableScrollView scrollviews;
    /**
     * Selected package, from 1 to 6; it starts at 1 to match the first tile, which findViews draws
     * as selected.
     */
    private int index = 1;
    /**
     * Package list from the last type 1 response; the pay button reads item ids from it, so it
     * stays null until that response has been parsed.
     */
    private CurrencyModel goods;
    /**
     * Uid and token come from the stored login in refreshConfigInfo and are reused by every
     * request and by both payment calls.
     */
    private Long UID;
    private String token;
    /**
     * Extra "keys" from the starting intent; the value "currency" makes both the back button and
     * system back post the purchase event.
     */
    public String values;
    private RelativeLayout layout_title;

    /**
     * Tags the request in flight: 1 for the package list, 2 for the balance, 3 for an order
     * cancel; initDataOnSuccess reads it to choose how to parse the response.
     */
    private int type;

    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(CurrencyActivity.this, "网络错误");
    }

    /**
     * Shared success handler for all three requests; it first closes the progress dialog that each
     * request opened.
     */
    @Override
    protected void initDataOnSuccess(String obj) {
        cancelOprationDialogFragment();
        Log.e("CurrencyActivity", obj);
        if (obj != null) {
            if (type == 1) {
                // Starts the balance request while the package list is still being handled; this
                // sets type to 2, but the branch taken here was already chosen, so parsing of the
                // list goes on.
                requestgettoken_price(String.valueOf(UID), token);
                goods = JSONObject.parseObject(obj, CurrencyModel.class);
                Log.e("CurrencyActivity", goods.toString());
                Log.e("CurrencyActivity", goods.getData().get(0).getToken_price() + "..." + goods.getData().get(0).getPrice());
                // Entries 0 to 5 fill the six tiles in order; each tile shows the coin amount from
                // token_price and a price prefixed with the yuan sign.
                if (goods.getCode() == 1 && goods.getData() != null && goods.getData().size() != 0) {
                    text_currency_name_one.setText(goods.getData().get(0).getToken_price() + "");
                    text_money_one.setText("¥ " + goods.getData().get(0).getPrice());

                    text_currency_name_two.setText(goods.getData().get(1).getToken_price() + "");
                    text_money_two.setText("¥ " + goods.getData().get(1).getPrice());

                    text_currency_name_three.setText(goods.getData().get(2).getToken_price() + "");
                    text_money_three.setText("¥ " + goods.getData().get(2).getPrice());

                    text_currency_name_four.setText(goods.getData().get(3).getToken_price() + "");
                    text_money_four.setText("¥ " + goods.getData().get(3).getPrice());

                    text_currency_name_five.setText(goods.getData().get(4).getToken_price() + "");
                    text_money_five.setText("¥ " + goods.getData().get(4).getPrice());

                    text_currency_name_six.setText(goods.getData().get(5).getToken_price() + "");
                    text_money_six.setText("¥ " + goods.getData().get(5).getPrice());
                }
            } else if (type == 2) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(obj.toString());
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    String data = json.getString("data");
                    if (code == 1) {
                        org.json.JSONObject object = new org.json.JSONObject(data);
                        int token_price = object.getInt("token_price");
                        text_currency_name.setText("" + token_price);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_currency_layout);
    }

    @Override
    protected void findViews() {
        text_currency_name = findViewById(R.id.text_currency_name);
        layout_title = findViewById(R.id.layout_titles);
        linear_cury_one = findViewById(R.id.linear_cury_one);
        text_currency_name_one = findViewById(R.id.text_currency_name_one);
        text_money_one = findViewById(R.id.text_money_one);

        linear_cury_two = findViewById(R.id.linear_cury_two);
        text_currency_name_two = findViewById(R.id.text_currency_name_two);
        text_money_two = findViewById(R.id.text_money_two);

        linear_cury_three = findViewById(R.id.linear_cury_three);
        text_currency_name_three = findViewById(R.id.text_currency_name_three);
        text_money_three = findViewById(R.id.text_money_three);

        linear_cury_four = findViewById(R.id.linear_cury_four);
        text_currency_name_four = findViewById(R.id.text_currency_name_four);
        text_money_four = findViewById(R.id.text_money_four);

        scrollviews = findViewById(R.id.scrollviews);
        linear_cury_five = findViewById(R.id.linear_cury_five);
        text_currency_name_five = findViewById(R.id.text_currency_name_five);
        text_money_five = findViewById(R.id.text_money_five);

        linear_cury_six = findViewById(R.id.linear_cury_six);
        text_currency_name_six = findViewById(R.id.text_currency_name_six);
        text_money_six = findViewById(R.id.text_money_six);

        // Draws tile one as selected so that the screen matches the starting index of 1.
        linear_cury_one.setBackgroundResource(R.drawable.image_cury_yes);
        linear_cury_two.setBackgroundResource(R.drawable.image_cury);
        linear_cury_three.setBackgroundResource(R.drawable.image_cury);
        linear_cury_four.setBackgroundResource(R.drawable.image_cury);
        linear_cury_five.setBackgroundResource(R.drawable.image_cury);
        linear_cury_six.setBackgroundResource(R.drawable.image_cury);
        button_pay_orange = findViewById(R.id.button_pay_orange);
        // The title background starts fully transparent and fades in as the page scrolls.
        setAlpha(0);
        scrollviews.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView target, int l, int t,
                                        int oldl, int oldt) {
                try {
                    // Fade range: alpha stays 0 up to a scrollY of 50 and reaches 255 past
                    // whaleHeight. If dip2px returned 150, whaleHeight would be 350, and a scrollY
                    // of 200 would give (200 − 50) × 255 / (350 − 50) = 127.
                    int height = 500;
                    int whaleHeight = height - dip2px(getActivity(), 50);
                    if (target.getScrollY() <= 50) {// 在图片高度内
                        mAlpha = 0;
                    } else if (target.getScrollY() > whaleHeight) {// 最大值
                        mAlpha = 255;
                    } else {
                        mAlpha = ((target.getScrollY() - 50) * 255 / (whaleHeight - 50));
                    }
                    // Clamps the value so that setAlpha only ever gets a value from 0 to 255.
                    if (mAlpha <= 0) {
                        setAlpha(0);
                    } else if (mAlpha >= 255) {
                        setAlpha(255);
                    } else {
                        setAlpha(mAlpha);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Last alpha computed by the scroll listener; it is kept between scroll events.
     */
    int mAlpha = 0;


    /**
     * Applies the alpha to the background drawable of the title layout; nothing happens if the
     * layout or its background is missing, and errors are only printed.
     */
    private void setAlpha(int alpha) {
        try {
            if (layout_title != null) {
                Drawable mCurrencyDialog = layout_title.getBackground();
                if (mCurrencyDialog != null) {
                    mCurrencyDialog.setAlpha(alpha);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {
        setTitle("M Coin");
        showActionButton().setText("明细" + "");
        // Reads the "keys" extra that decides whether leaving this screen posts the purchase
        // event.
        Intent intent = getIntent();
        if (intent != null) {
            values = intent.getStringExtra("keys");
        }
        if (values != null) {
            if (values.equals("currency")) {
                // With "currency", the back view closes the screen and then posts the purchase
                // event; otherwise hideBack is called without a listener.
                hideBack().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        purchase();
                    }
                });
            }
        } else {
            hideBack();
        }
        // Binds the immersion bar to the title layout so that the title sits under the status bar;
        // this is the same view whose background alpha the scroll listener changes.
        mImmersionBar.titleBar(R.id.layout_titles).init();
        // Starts the request chain: package list, then balance.
        refreshConfigInfo();
    }

    /**
     * Mirrors the back-view listener, so system back also posts the purchase event when the screen
     * was opened with "currency".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (values != null) {
            if (values.equals("currency")) {
                purchase();
            }
        }
    }

    /**
     * Posts a MessageEvent tagged "purchase" on the default EventBus from a new background thread.
     */
    public void purchase() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                MessageEvent messageEvent = new MessageEvent("purchase");
                EventBus.getDefault().post(messageEvent);
            }
        }.start();

    }

    private void refreshConfigInfo() {
        // Does nothing when there is no stored login, so no package list is requested and goods
        // stays null.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> lg = LoginDao.queryUser();
            // With several stored logins, the loop leaves UID and token from the last entry.
            for (int i = 0; i < lg.size(); i++) {
                UID = lg.get(i).getUid();
                token = lg.get(i).getRemember_token();
            }
            requestgetuserinfo(String.valueOf(UID), token);
        }
    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void setListener() {
        // Each tile listener stores its position in index and redraws all six backgrounds, so
        // exactly one tile shows the selected image.
        linear_cury_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                linear_cury_one.setBackgroundResource(R.drawable.image_cury_yes);
                linear_cury_two.setBackgroundResource(R.drawable.image_cury);
                linear_cury_three.setBackgroundResource(R.drawable.image_cury);
                linear_cury_four.setBackgroundResource(R.drawable.image_cury);
                linear_cury_five.setBackgroundResource(R.drawable.image_cury);
                linear_cury_six.setBackgroundResource(R.drawable.image_cury);
            }
        });
        linear_cury_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 2;
                linear_cury_one.setBackgroundResource(R.drawable.image_cury);
                linear_cury_two.setBackgroundResource(R.drawable.image_cury_yes);
                linear_cury_three.setBackgroundResource(R.drawable.image_cury);
                linear_cury_four.setBackgroundResource(R.drawable.image_cury);
                linear_cury_five.setBackgroundResource(R.drawable.image_cury);
                linear_cury_six.setBackgroundResource(R.drawable.image_cury);
            }
        });
        linear_cury_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 3;
                linear_cury_one.setBackgroundResource(R.drawable.image_cury);
                linear_cury_two.setBackgroundResource(R.drawable.image_cury);
                linear_cury_three.setBackgroundResource(R.drawable.image_cury_yes);
                linear_cury_four.setBackgroundResource(R.drawable.image_cury);
                linear_cury_five.setBackgroundResource(R.drawable.image_cury);
                linear_cury_six.setBackgroundResource(R.drawable.image_cury);
            }
        });
        linear_cury_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 4;
                linear_cury_one.setBackgroundResource(R.drawable.image_cury);
                linear_cury_two.setBackgroundResource(R.drawable.image_cury);
                linear_cury_three.setBackgroundResource(R.drawable.image_cury);
                linear_cury_four.setBackgroundResource(R.drawable.image_cury_yes);
                linear_cury_five.setBackgroundResource(R.drawable.image_cury);
                linear_cury_six.setBackgroundResource(R.drawable.image_cury);
            }
        });
        linear_cury_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 5;
                linear_cury_one.setBackgroundResource(R.drawable.image_cury);
                linear_cury_two.setBackgroundResource(R.drawable.image_cury);
                linear_cury_three.setBackgroundResource(R.drawable.image_cury);
                linear_cury_four.setBackgroundResource(R.drawable.image_cury);
                linear_cury_five.setBackgroundResource(R.drawable.image_cury_yes);
                linear_cury_six.setBackgroundResource(R.drawable.image_cury);
            }
        });
        linear_cury_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 6;
                linear_cury_one.setBackgroundResource(R.drawable.image_cury);
                linear_cury_two.setBackgroundResource(R.drawable.image_cury);
                linear_cury_three.setBackgroundResource(R.drawable.image_cury);
                linear_cury_four.setBackgroundResource(R.drawable.image_cury);
                linear_cury_five.setBackgroundResource(R.drawable.image_cury);
                linear_cury_six.setBackgroundResource(R.drawable.image_cury_yes);
            }
        });

        // The action button labelled in initData opens TheDetailActivity.
        showActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CurrencyActivity.this, TheDetailActivity.class);
                startActivity(intent);
            }
        });
        // Passes the selected tile's shown coin amount and price, plus the matching goods entry's
        // item id (entry index − 1), to the payment dialog.
        button_pay_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == 1) {
                    showDialog(text_currency_name_one.getText().toString(), text_money_one.getText().toString(), goods.getData().get(0).getItem_id());
                } else if (index == 2) {
                    showDialog(text_currency_name_two.getText().toString(), text_money_two.getText().toString(), goods.getData().get(1).getItem_id());
                } else if (index == 3) {
                    showDialog(text_currency_name_three.getText().toString(), text_money_three.getText().toString(), goods.getData().get(2).getItem_id());
                } else if (index == 4) {
                    showDialog(text_currency_name_four.getText().toString(), text_money_four.getText().toString(), goods.getData().get(3).getItem_id());
                } else if (index == 5) {
                    showDialog(text_currency_name_five.getText().toString(), text_money_five.getText().toString(), goods.getData().get(4).getItem_id());
                } else if (index == 6) {
                    showDialog(text_currency_name_six.getText().toString(), text_money_six.getText().toString(), goods.getData().get(5).getItem_id());
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call and then shows it; mCurrencyDialog always refers to the
     * most recent one.
     */
    private void showDialog(String name, String money, String itemId) {
        initShareDialog(name, money, itemId);
        mCurrencyDialog.show();
    }


    private void initShareDialog(String name, String money, final String itemid) {
        // A full-width bottom sheet: gravity BOTTOM, the share animation, and a MATCH_PARENT ×
        // WRAP_CONTENT layout set at the end of this method.
        mCurrencyDialog = new Dialog(this, R.style.dialog_bottom_full);
        mCurrencyDialog.setCanceledOnTouchOutside(true);
        mCurrencyDialog.setCancelable(true);
        Window window = mCurrencyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(this, R.layout.currency_dialog_layout, null);
        TextView text_currency_name = view.findViewById(R.id.text_currency_dialog);
        // The header reads "充值 " followed by the coin amount and "M Coin"; the price text is shown
        // as it was passed in.
        text_currency_name.setText("充值 " + name + "M Coin");
        ((TextView) view.findViewById(R.id.text_money_dialog)).setText(money);
        Button btn_weixin = view.findViewById(R.id.btn_weixin);
        Button btn_zhifubao = view.findViewById(R.id.btn_zhifubao);
        btn_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay type 1 with the stored uid, token and item id. Code 1 refreshes the balance,
                // closes the dialog and shows a success toast; −2 cancels the order on the server;
                // any other code shows a failure toast.
                PaySdk.IPaysdk(CurrencyActivity.this, 1, String.valueOf(UID), token, itemid, new PaySdk.IPaySdkListener() {
                    @Override
                    public void onComplete(int code, String msg, String orderNo) {
                        Log.e("aaass", code + "..." + msg);
                        // After a successful payment, the balance request updates the header coin
                        // count through the type 2 branch.
                        if (code == 1) {
                            requestgettoken_price(String.valueOf(UID), token);
                            if (mCurrencyDialog != null && mCurrencyDialog.isShowing()) {
                                mCurrencyDialog.dismiss();
                            }
                            MyToast.showMessage(CurrencyActivity.this, "支付成功");
                        } else if (code == -2) {
                            Log.e("sss", orderNo);
                            // A cancel sends the order number from the SDK to the server so that
                            // the pending recharge order is cancelled; the dialog stays open.
                            requestgettoken_pricecancel(String.valueOf(UID), token, orderNo);
                            MyToast.showMessage(CurrencyActivity.this, "支付取消");
                        } else {
                            MyToast.showMessage(CurrencyActivity.this, "支付失败");
                        }
                    }
                });
            }
        });
        btn_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay type 2 follows the same flow as type 1, but its cancel code is 6001 instead
                // of −2.
                PaySdk.IPaysdk(CurrencyActivity.this, 2, String.valueOf(UID), token, itemid, new PaySdk.IPaySdkListener() {
                    @Override
                    public void onComplete(int code, String msg, String orderNo) {
                        if (code == 1) {
                            requestgettoken_price(String.valueOf(UID), token);
                            if (mCurrencyDialog != null && mCurrencyDialog.isShowing()) {
                                mCurrencyDialog.dismiss();
                            }
                            MyToast.showMessage(CurrencyActivity.this, "支付成功");
                        } else if (code == 6001) {
                            Log.e("sss", orderNo);
                            requestgettoken_pricecancel(String.valueOf(UID), token, orderNo);
                            MyToast.showMessage(CurrencyActivity.this, "支付取消");
                        } else {
                            MyToast.showMessage(CurrencyActivity.this, "支付失败");
                        }
                    }
                });
            }
        });
        // The cancel row closes the dialog only if it is still showing.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrencyDialog != null && mCurrencyDialog.isShowing()) {
                    mCurrencyDialog.dismiss();
                }
            }
        });

        // The content view is set after all listeners are attached; the layout size is set after
        // it.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fetches the package list and marks type 1, so initDataOnSuccess fills the six tiles. Errors,
     * cancels and finish are not handled here, and the progress dialog opened here is closed only
     * on success.
     */
    private void requestgetuserinfo(String uid, String token) {
        showOprationDialogFragment("");
        type = 1;
        RequestParams requestParams = new RequestParams("https://pay.appserver.example/api/goods/list/2?uid=" + uid + "&remember_token=" + token);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                initDataOnSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reports a cancelled order to the server. It marks type 3, which neither parsing branch
     * matches, so a success response only closes the progress dialog.
     */
    private void requestgettoken_pricecancel(String uid, String token, String orders_no) {
        showOprationDialogFragment("");
        type = 3;
        RequestParams requestParams = new RequestParams("https://pay.appserver.example/api/orders/recharge/cancel?uid=" + uid + "&token=" + token + "&orders_no=" + orders_no);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                initDataOnSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the current coin balance and marks type 2, so initDataOnSuccess writes token_price
     * into the header text. This runs once after the package list arrives and again after each
     * successful payment.
     */
    private void requestgettoken_price(String uid, String token) {
        showOprationDialogFragment("");
        type = 2;
        RequestParams requestParams = new RequestParams("https://pay.appserver.example/api/user/token_price?uid=" + uid + "&token=" + token);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                initDataOnSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
