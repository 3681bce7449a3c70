/*
 * Checks the purchased-comics screen. A fresh user buys one chapter of each of two comics straight
 * through the billing endpoint, with different auto-buy values. The screen must then show each
 * comic's title, purchase count and switch state, and clicking a row's switch must change only
 * that comic's auto-buy value on the server. The last step rebinds an existing row view to the
 * other comic and checks that the rebinding sends nothing. close ends the activities opened
 * through ReadChapterTest.open so they don't outlive the test.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.pull.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Purchased comics: each row's auto-buy switch sets that comic's auto-buy on the server. */
@RunWith(RobolectricTestRunner.class)
public class HavetobuyTest extends ScreenTest {

    /** Buys a comic's first charged chapter through the billing server, as the purchase sheet does. */
    private static void buy(long uid, int comicId, int chapterId, int autoStatus) throws Exception {
        // The form carries the user's id and stored token, one chapter and a count of 1. An
        // auto_status of 1 shows later as a checked switch and 2 as an unchecked one, as the
        // assertions on server.autoBuy below confirm.
        FormBody form = new FormBody.Builder().add("uid", String.valueOf(uid))
                .add("remember_token", server.store.user(uid).token).add("comic_id", String.valueOf(comicId))
                .add("chapter_id", String.valueOf(chapterId)).add("num", "1")
                .add("auto_status", String.valueOf(autoStatus)).build();
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url("https://billing.reader.example/api/purchase/chapter").post(form).build()).execute().body().string();
        // A successful purchase answers with JSON whose "code" is 1; the whole answer is the
        // assertion message, so a refused purchase shows the server's reason.
        assertTrue(answer, answer.contains("\"code\":1"));
    }

    @After
    public void close() {
        ReadChapterTest.closeAll();
    }

    @Test
    public void eachRowsSwitchChangesItsOwnComicOnly() throws Exception {
        long uid = ReadChapterTest.newUser("13912000021");
        // Both purchases below must succeed, so the new user is given a balance before buying.
        server.setBalance(uid, 20);
        buy(uid, 101, 1003, 1);
        buy(uid, 103, 1011, 2);

        HavetobuyActivity activity = ReadChapterTest.open(HavetobuyActivity.class, new Intent());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.havetobuy_list)).getRefreshableView();
        until(() -> list.getChildCount() == 2);
        // 机甲纪元 (comic 103, bought with auto_status 2) is the row at position 0, and 星之旅人 (comic
        // 101, auto_status 1) is at position 1; the title and switch checks below confirm this
        // order.
        View star = list.getChildAt(1), mecha = list.getChildAt(0);
        assertEquals("机甲纪元", ((TextView) mecha.findViewById(R.id.text1)).getText().toString());
        assertEquals("已购1话", ((TextView) mecha.findViewById(R.id.text3)).getText().toString());
        assertEquals("更新到第4话", ((TextView) mecha.findViewById(R.id.text2)).getText().toString());
        assertEquals("星之旅人", ((TextView) star.findViewById(R.id.text1)).getText().toString());
        assertTrue(((CheckBox) star.findViewById(R.id.wifi_check)).isChecked());
        assertFalse(((CheckBox) mecha.findViewById(R.id.wifi_check)).isChecked());

        // Clicking 机甲纪元's switch must turn comic 103 to 1 while 101 keeps its 1. The later click
        // on 星之旅人 turns 101 to 2 and leaves 103 at 1, so each click reaches only its own row's
        // comic.
        mecha.findViewById(R.id.wifi_check).performClick();
        until(() -> server.autoBuy(uid, 103) == 1);
        assertEquals(1, server.autoBuy(uid, 101));

        star.findViewById(R.id.wifi_check).performClick();
        until(() -> server.autoBuy(uid, 101) == 2);
        assertEquals(1, server.autoBuy(uid, 103));

        // the list hands the 机甲纪元 row (on) to 星之旅人 (off): rebinding sends nothing for 机甲纪元
        list.getAdapter().getView(1, mecha, list);
        // idle leaves time for any request the rebinding might fire to reach the server.
        // Afterwards 103 must still be 1 and 101 still 2, so setting the checkbox while binding
        // must not count as a user change.
        idle(1000);
        assertEquals("星之旅人", ((TextView) mecha.findViewById(R.id.text1)).getText().toString());
        assertFalse(((CheckBox) mecha.findViewById(R.id.wifi_check)).isChecked());
        assertEquals(1, server.autoBuy(uid, 103));
        assertEquals(2, server.autoBuy(uid, 101));
    }
}
