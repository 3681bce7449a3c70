/*
 * Exercises paying for chapters of comic 101 in CartoonBrowseActivity, reached the way a user
 * reaches it: details, then the chapter directory, then the third row. The purchase sheet is a
 * dialog whose balance line, price and button text depend on login state and balance. Each test
 * sets a user's balance on the stub server, acts on the sheet, and checks the server's balance and
 * bought list. The helpers use ReadChapterTest for settings, opening screens and creating users,
 * and closeAll tears the screens down after each test. next() and sheet() wait for an intent or a
 * dialog to appear instead of reading it once.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charged chapters (comic 101: chapters 1003 and 1004 cost 5 each): the purchase sheet, auto-buy, the login it asks for. */
@RunWith(RobolectricTestRunner.class)
public class BuyChapterTest extends ScreenTest {

    @Before
    public void pagesTurnedSideways() {
        // Every test starts in page-turning mode; scrollingReadersAreAskedToBuyToo switches to
        // ROLL for itself.
        ReadChapterTest.settings(1, JPrefreUtil.VERTICAL_MODE.TURN_PAGE);
    }

    @After
    public void close() {
        ReadChapterTest.closeAll();
    }

    private static Intent next() throws Exception {
        // Uses a one-slot array because the lambda cannot assign a local variable. It also keeps
        // the intent popped by the successful check, which would otherwise be lost.
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Details -> chapter directory -> the chapter's row: the reader intent the directory starts. */
    static Intent chapterFromDirectory(String comicId, int row) throws Exception {
        ReadChapterTest.details(comicId).findViewById(R.id.activity_cartoon_details_chapter_tv).performClick();
        ChapterDirectoryActivity directory = ReadChapterTest.open(ChapterDirectoryActivity.class, next());
        final RecyclerView rows = (RecyclerView) directory.findViewById(R.id.swipe_target);
        // Waiting for more than row children keeps getChildAt(row) from returning null.
        until(() -> rows.getChildCount() > row);
        // Row 2 is the third chapter, 第3话, with id 1003.
        rows.getChildAt(row).performClick();
        Intent read = next();
        assertEquals(CartoonBrowseActivity.class.getName(), read.getComponent().getClassName());
        return read;
    }

    private static Dialog sheet() throws Exception {
        // The sheet counts only when the latest dialog is showing and contains the purchase
        // button, so no other dialog is taken for it.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.purchase) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aBalanceThatCoversThePriceBuysTheChapter() throws Exception {
        long uid = ReadChapterTest.newUser("13912000011");
        server.setBalance(uid, 20);
        CartoonBrowseActivity reader = ReadChapterTest.open(CartoonBrowseActivity.class, chapterFromDirectory("101", 2));
        Dialog sheet = sheet();
        // A balance of 20 covers the price of 5, so the button reads 购买.
        assertEquals("第3话", text(sheet, R.id.currency_title));
        assertEquals("可用余额:20M Coin", text(sheet, R.id.balance));
        assertEquals("支付5M Coin", text(sheet, R.id.chapter_price));
        Button buy = (Button) sheet.findViewById(R.id.purchase);
        assertEquals("购买", buy.getText().toString());
        buy.performClick();

        final ViewPager pager = (ViewPager) reader.findViewById(R.id.browse_viewpager);
        // The pager growing to 5 items marks the chapter as opened; the label then reads page 1 of
        // 3.
        until(() -> pager.getAdapter().getCount() == 5);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        assertEquals("第3话  1/3", ReadChapterTest.pageLabel(reader));
        // 20 - 5 = 15 is left, and only 1003 is recorded as bought.
        assertEquals(15, server.balance(uid));
        assertEquals(Collections.singletonList(1003), server.bought(uid));
    }

    @Test
    public void theRestOfTheChaptersAreBoughtTogether() throws Exception {
        long uid = ReadChapterTest.newUser("13912000012");
        server.setBalance(uid, 20);
        ReadChapterTest.open(CartoonBrowseActivity.class, chapterFromDirectory("101", 2));
        Dialog sheet = sheet();
        // With 1003 and 1004 still unpaid, the second option offers both.
        assertEquals("购买剩余2话", text(sheet, R.id.curreny_shengyu));
        sheet.findViewById(R.id.browse_currency_btna).performClick();
        // Choosing it doubles the price to 2 × 5 = 10, which leaves 20 - 10 = 10 afterwards.
        assertEquals("支付10M Coin", text(sheet, R.id.chapter_price));
        sheet.findViewById(R.id.purchase).performClick();
        until(() -> server.bought(uid).size() == 2);
        assertEquals(Arrays.asList(1003, 1004), server.bought(uid));
        assertEquals(10, server.balance(uid));
    }

    @Test
    public void scrollingReadersAreAskedToBuyToo() throws Exception {
        long uid = ReadChapterTest.newUser("13912000015");
        server.setBalance(uid, 20);
        // Switched to ROLL here, after @Before chose page turning, so the reader pages through the
        // ListView instead of the pager.
        ReadChapterTest.settings(1, JPrefreUtil.VERTICAL_MODE.ROLL);
        CartoonBrowseActivity reader = ReadChapterTest.open(CartoonBrowseActivity.class, chapterFromDirectory("101", 2));
        sheet().findViewById(R.id.purchase).performClick();
        final ListView pages = (ListView) reader.findViewById(R.id.browse_listview);
        until(() -> pages.getAdapter().getCount() == 5);
        assertEquals(Collections.singletonList(1003), server.bought(uid));
    }

    @Test
    public void tooSmallABalanceBuysNothingAndOffersTopUp() throws Exception {
        long uid = ReadChapterTest.newUser("13912000013");
        // A balance of 5 equals the price, and the sheet still offers a top-up instead of a
        // purchase.
        server.setBalance(uid, 5);
        ReadChapterTest.open(CartoonBrowseActivity.class, chapterFromDirectory("101", 2));
        Dialog sheet = sheet();
        assertEquals("可用余额:5M Coin", text(sheet, R.id.balance));
        Button buy = (Button) sheet.findViewById(R.id.purchase);
        assertEquals("余额不足,立即充值", buy.getText().toString());
        buy.performClick();
        // The top-up screen is asked for with keys=currency.
        Intent topUp = next();
        assertEquals(CurrencyActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals("currency", topUp.getStringExtra("keys"));
        // idle(500) gives a stray purchase time to appear before the server is checked; none must
        // have been made.
        idle(500);
        assertTrue(server.bought(uid).isEmpty());
        assertEquals(5, server.balance(uid));
    }

    @Test
    public void aGuestIsSentToLogIn() throws Exception {
        // There is no newUser call, so the reader runs as a guest.
        ReadChapterTest.open(CartoonBrowseActivity.class, chapterFromDirectory("101", 2));
        Dialog sheet = sheet();
        assertEquals("登录后查看余额", text(sheet, R.id.balance));
        Button buy = (Button) sheet.findViewById(R.id.purchase);
        assertEquals("立即登录", buy.getText().toString());
        buy.performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries key=purchase.
        assertEquals("purchase", login.getStringExtra("key"));
    }

    @Test
    public void autoBuyBuysOnlyWhenTheBalanceExceedsThePrice() throws Exception {
        long uid = ReadChapterTest.newUser("13912000014");
        // Turns on auto-buy for comic 101 for this user directly in the store, creating the user's
        // map on first use.
        server.store.autoBuy.computeIfAbsent(uid, k -> new HashMap<>()).put(101, 1);
        // The same directory intent is reused for both openings below.
        Intent read = chapterFromDirectory("101", 2);

        // A balance of 5 is not above the price of 5, so nothing is bought and the sheet asks for
        // a top-up.
        server.setBalance(uid, 5);
        ReadChapterTest.open(CartoonBrowseActivity.class, read);
        Dialog sheet = sheet();
        assertEquals("余额不足,立即充值", text(sheet, R.id.purchase));
        assertTrue(server.bought(uid).isEmpty());
        // The first sheet is dismissed before the second opening.
        sheet.dismiss();

        // A balance of 6 exceeds 5, so the chapter is bought without waiting on the sheet and 6 -
        // 5 = 1 is left.
        server.setBalance(uid, 6);
        CartoonBrowseActivity reader = ReadChapterTest.open(CartoonBrowseActivity.class, read);
        final ViewPager pager = (ViewPager) reader.findViewById(R.id.browse_viewpager);
        until(() -> pager.getAdapter().getCount() == 5);
        assertEquals(Collections.singletonList(1003), server.bought(uid));
        assertEquals(1, server.balance(uid));
    }
}
