/*
 * Checks recharging. With a balance of 30, the currency screen opens, the second package is
 * picked, and its pay sheet is tried with WeChat and then Alipay. Neither payment completes, so
 * each leaves an unpaid order on the server and the balance stays 30. The second test builds the
 * intent WeChat sends back after paying, delivers it to a running WXPayEntryActivity through
 * newIntent, and checks the result code that PaySdk.ipayListener receives.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galsavo.PaySdk;
import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends ScreenTest {

    @Test
    public void rechargeEndsUnpaidAndTheBalanceStays() throws Exception {
        loginAs("13800000000");
        final long uid = server.uid("13800000000");
        server.setBalance(uid, 30);
        // The order count is taken first, so the checks hold with orders left by earlier tests.
        // New orders are expected at index 0 of server.orders.
        final int before = server.orders(uid).size();
        final CurrencyActivity a = Robolectric.buildActivity(CurrencyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CurrencyActivity.class)).setup().get();
        final TextView balance = a.findViewById(R.id.text_currency_name);
        // Both the balance and the sixth package's text are awaited, so the screen's data has
        // loaded before a package is picked.
        until(() -> "30".equals(balance.getText().toString())
                && "3280".equals(((TextView) a.findViewById(R.id.text_currency_name_six)).getText().toString()));

        // linear_cury_two picks the 120 M Coin package at ¥12, as the sheet's texts confirm; the
        // server records it as item_id "2".
        a.findViewById(R.id.linear_cury_two).performClick();
        a.findViewById(R.id.button_pay_orange).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("充值 120M Coin", ((TextView) sheet.findViewById(R.id.text_currency_dialog)).getText().toString());
        assertEquals("¥ 12", ((TextView) sheet.findViewById(R.id.text_money_dialog)).getText().toString());

        // WeChat: no WeChat app, the request is never sent; the order is cancelled
        sheet.findViewById(R.id.btn_weixin).performClick();
        // The WeChat order is pay_channel "2" and must reach pay_status 3. The Alipay order below
        // is pay_channel "1" and must stay at pay_status 1.
        until(() -> server.orders(uid).size() == before + 1 && server.orders(uid).get(0).getInt("pay_status") == 3);
        JSONObject wx = server.orders(uid).get(0);
        assertEquals("2", wx.getString("item_id"));
        assertEquals("2", wx.getString("pay_channel"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // Alipay: the SDK answers 5000, reported as a failure; the order stays open and unpaid
        sheet.findViewById(R.id.btn_zhifubao).performClick();
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> orders = server.orders(uid);
        assertEquals(before + 2, orders.size());
        assertEquals("1", orders.get(0).getString("pay_channel"));
        assertEquals(1, orders.get(0).getInt("pay_status"));
        // The server balance and the balance shown on screen must both still be 30 after the two
        // unpaid orders.
        assertEquals(30, server.balance(uid));
        assertEquals("30", balance.getText().toString());
    }

    @Test
    public void weChatResultReachesALiveEntryActivity() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        // The listener keeps every code it receives, so "[-2]" means exactly one callback,
        // carrying ERR_USER_CANCEL's value.
        PaySdk.ipayListener = (code, msg, orders) -> codes.add(code);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, launch).setup();
        // newIntent delivers the result to the activity that already exists, the way a live entry
        // activity receives WeChat's answer; idle lets the callback run.
        c.newIntent(weChatPayResult(BaseResp.ErrCode.ERR_USER_CANCEL));
        idle(100);
        assertEquals("[-2]", codes.toString());
    }

    /** The intent WeChat sends back after a payment, with the checksum its SDK verifies. */
    private static Intent weChatPayResult(int errCode) {
        // The response is written into a Bundle with toBundle and added as extras, together with
        // the token, content, SDK version, package and check-sum extras that the SDK reads from
        // the returned intent.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, com.tencent.mm.opensdk.constants.Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, com.tencent.mm.opensdk.constants.Build.SDK_INT, "com.tencent.mm"));
    }
}
