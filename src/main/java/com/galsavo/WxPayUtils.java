package com.galsavo;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * WeChat recharge. Creates the order on the server (same request as AliPayUtils, pay_channel "2"),
 * then hands the prepay data to WeChat. The result comes back through WXPayEntryActivity, which
 * reads orders_no, uids and tokens from here and asks the server whether the order was paid.
 * State is static, so only one payment runs at a time.
 */
public class WxPayUtils {
    /** Same placeholder id as WXPayEntryActivity. */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    static PaySdk.IPaySdkListener ipayListener;
    public static String orders_no;
    public static String uids;
    public static String tokens;

    public static void WxPay(final Activity context, String uid, String token, String item_id, PaySdk.IPaySdkListener iPayListener) {
        ipayListener = iPayListener;
        uids = uid;
        tokens = token;
        orders_no = null;
        ProgressDialogUtil.getInstance().startProgressDialog(context);
        Bundle bundle = new Bundle();
        bundle.putString("userid", uid);
        bundle.putString("token", token);
        bundle.putString("pay_channel", "2");
        bundle.putString("item_id", item_id);
        bundle.putString("platform", "1");
        bundle.putString("deviceID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("deviceName", Build.BRAND);
        bundle.putString("deviceModel", Build.MODEL);
        bundle.putString("deviceSystemVersion", Build.VERSION.RELEASE);

        // As in AliPayUtils, a transport failure only closes the dialog.
        PaySdk.asyncRequestWithoutTicket("https://pay.vendor.example/api/orders/recharge/add", bundle, "POST", new PaySdk.IRequestWithoutTicketListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
                ProgressDialogUtil.getInstance().stopProgressDialog();
            }

            @Override
            public void onIOException(IOException e) {
                ProgressDialogUtil.getInstance().stopProgressDialog();
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                ProgressDialogUtil.getInstance().stopProgressDialog();
            }

            @Override
            public void onComplete(String response) {
                ProgressDialogUtil.getInstance().stopProgressDialog();
                Log.e("aaass", response + "");
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code != 1) {
                        ipayListener.onComplete(code, msg, orders_no);
                        return;
                    }
                    // data may be an object or its JSON text
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    orders_no = data.getString("orders_no");
                    PayReq req = new PayReq();
                    req.appId = data.optString("appid", APP_ID);
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package", "Sign=WXPay");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                    api.registerApp(req.appId);
                    // Without a WeChat app the request cannot be sent: nothing was paid, so the order
                    // is given up with the cancel code (-2, on which CurrencyActivity cancels it).
                    if (!api.sendReq(req)) {
                        ipayListener.onComplete(-2, "充值取消", orders_no);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
