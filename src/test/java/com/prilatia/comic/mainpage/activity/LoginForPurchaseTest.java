/*
 * A guest opening chapter 2 of comic 101 gets a purchase sheet whose button reads 立即登录. Tapping
 * that button starts LoginActivity, and after logging in there the same sheet's button must change
 * to 购买 while the login screen finishes. purchaseText returns "" while no sheet is showing, so the
 * polls just keep waiting instead of failing.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A guest asked to log in by the purchase sheet comes back to the purchase, now with a balance. */
@RunWith(RobolectricTestRunner.class)
public class LoginForPurchaseTest extends ScreenTest {

    private static String purchaseText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView buy = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.purchase);
        return buy == null ? "" : buy.getText().toString();
    }

    @Test
    public void loginFromThePurchaseSheetReturnsToIt() throws Exception {
        // With mobile watch at 0 the reader opens a mobile-data question dialog first, as
        // ReadChapterTest shows, so 1 is set here to make the latest dialog the purchase sheet.
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setMobileWatch(1);
        // The user is added only when the server store doesn't already hold that phone; the
        // balance is set to 20 on every run either way.
        if (server.store.byPhone("13900000041") == null) {
            server.store.addUser("13900000041", "abc123", "读者0041");
        }
        server.setBalance(server.uid("13900000041"), 20);
        Robolectric.buildActivity(CartoonBrowseActivity.class, BuyChapterTest.chapterFromDirectory("101", 2)).setup();
        until(() -> "立即登录".equals(purchaseText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13900000041");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("abc123");
        // Logging in must bring the flow back to the open sheet, whose button then reads 购买, and
        // LoginActivity must be finishing by then.
        login.findViewById(R.id.login_btn).performClick();
        until(() -> "购买".equals(purchaseText()));
        assertEquals(true, login.isFinishing());
    }
}
