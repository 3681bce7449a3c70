/*
 * Logs in a user, creates an unpaid recharge order and buys two chapters through direct HTTP
 * calls. It then clicks the currency screen's action button to reach the transaction details
 * screen and checks that it lists both the order number returned by the server and the purchase.
 * Tapping the purchase row opens a dialog that names the comic and its chapter count.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galsavo.HttpUtils;
import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.bean.LoginModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransactionDetailsTest extends ScreenTest {

    @Test
    public void historiesListTheServersOrdersAndPurchases() throws Exception {
        LoginModel me = loginAs("13800000001");
        String uid = String.valueOf(me.getUid());
        // an unpaid recharge order, and two chapters bought from a balance the test sets
        Bundle order = new Bundle();
        order.putString("userid", uid);
        order.putString("token", me.getRemember_token());
        order.putString("item_id", "3");
        // The order number is read from data.orders_no in the JSON reply and later looked for on
        // the details screen.
        String no = new JSONObject(HttpUtils.openUrl("https://pay.vendor.example/api/orders/recharge/add", "POST", order, ""))
                .getJSONObject("data").getString("orders_no");
        // A balance of 20 is set before buying so the purchase can be paid, and the reply's code
        // of 1 is taken as success.
        server.setBalance(me.getUid(), 20);
        Bundle buy = new Bundle();
        buy.putString("uid", uid);
        buy.putString("remember_token", me.getRemember_token());
        buy.putString("comic_id", "101");
        buy.putString("chapter_id", "1003");
        // Two chapters starting at chapter 1003 are bought; the details screen is expected to show
        // them together with a charge of 10.
        buy.putString("num", "2");
        assertEquals(1, new JSONObject(HttpUtils.openUrl("https://pay.example/api/purchase/chapter", "POST", buy, "")).getInt("code"));

        CurrencyActivity currency = Robolectric.buildActivity(CurrencyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CurrencyActivity.class)).setup().get();
        currency.findViewById(R.id.action_button).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TheDetailActivity.class.getName(), next.getComponent().getClassName());
        final TheDetailActivity a = Robolectric.buildActivity(TheDetailActivity.class, next).setup().get();
        // The order and the purchase come from separate requests, so the wait covers both before
        // the text is read once.
        until(() -> screenText(a).contains("订单号 " + no) && screenText(a).contains("第3话、第4话"));
        String text = screenText(a);
        // The newlines in the expected text pin the row's layout order: comic title, then
        // chapters, then time.
        assertTrue(text, text.contains("星之旅人\n第3话、第4话\n时间:") && text.contains("- 10\n"));

        a.findViewById(R.id.adapter_linear).performClick();
        // getLatestDialog returns the most recent dialog, which here must be the one the row click
        // opened.
        Dialog chapters = ShadowDialog.getLatestDialog();
        assertEquals("星之旅人 共2章节", ((TextView) chapters.findViewById(R.id.text_closess)).getText().toString());
    }
}
