/*
 * Opens the new-comics guide and the finished-comics list against the test server, checks which
 * comic titles each screen shows, and checks that tapping a row launches CartoonDetailsActivity
 * with that comic's id. openRow holds the shared steps: it waits until the adapter holds exactly
 * the expected row count and enough row views are laid out, clicks one row, and reads the intent
 * of the next started activity.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.pull.PullToRefreshListView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-comics guide (list 4) and the finished comics (list 5): the server's comics, a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class ComicListsTest extends ScreenTest {

    @Test
    public void newAndFinishedListsShowTheirComicsAndOpenDetails() throws Exception {
        Activity guide = Robolectric.buildActivity(AfterCompletingActivity.class).setup().get();
        // The guide must hold 4 rows, and its row 1 must open comic "103"; 星之旅人 must be absent
        // here, while the finished list below must show it.
        assertEquals("103", openRow(guide, 4, 1));
        String text = screenText(guide);
        assertTrue(text, text.contains("新漫导读") && text.contains("青空学园") && text.contains("机甲纪元"));
        assertFalse(text, text.contains("星之旅人"));

        Activity finished = Robolectric.buildActivity(WanBenListActivity.class).setup().get();
        assertEquals("104", openRow(finished, 2, 1));
        text = screenText(finished);
        assertTrue(text, text.contains("完本阅读") && text.contains("星之旅人") && text.contains("猫咪侦探"));
    }

    /** Waits for the rows, taps one and returns the comic id the details screen gets. */
    private static String openRow(Activity a, int rows, int tap) throws Exception {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_content)).getRefreshableView();
        // The wait checks getChildCount() > tap as well as the row count, because getChildAt(tap)
        // returns null until that row view exists and the click below needs a real view.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() > tap);
        list.performItemClick(list.getChildAt(tap), tap, tap);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());
        return details.getStringExtra("comicid");
    }
}
