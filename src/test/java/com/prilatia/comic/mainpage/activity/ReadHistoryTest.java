/*
 * Checks the read-history screen in two ways. First, a page read in the reader must reach the
 * server and local history, and 继续观看 on its row must reopen the reader at that page. Second, a
 * local row and a server row for different comics must both be listed, and selecting and deleting
 * one must remove it from the screen, the local database and the server. rowOf finds a list row by
 * the title in its text1 view, and fails the test when no row matches.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read history: local rows merged with the server's, and a delete that reaches both. */
@RunWith(RobolectricTestRunner.class)
public class ReadHistoryTest extends ScreenTest {

    @After
    public void close() {
        ReadChapterTest.closeAll();
    }

    @Test
    public void theReadPageReachesTheHistoryAndContinueReadingOpensIt() throws Exception {
        long uid = ReadChapterTest.newUser("13912000019");
        ReadChapterTest.settings(1, JPrefreUtil.VERTICAL_MODE.TURN_PAGE);
        CartoonBrowseActivity reader = ReadChapterTest.open(CartoonBrowseActivity.class, ReadChapterTest.startReading("101"));
        ViewPager pager = (ViewPager) reader.findViewById(R.id.browse_viewpager);
        until(() -> pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(2);
        // Moving to item 2 must make the server entry's page_index 2. The poll also checks that
        // the history is not empty, since get(0) would throw before the first entry arrives.
        until(() -> !server.history(uid).isEmpty() && server.history(uid).get(0).getInt("page_index") == 2);
        assertEquals("第1话  2/3", ReadChapterTest.pageLabel(reader));

        ReadHistoryActivity a = ReadChapterTest.open(ReadHistoryActivity.class, new Intent());
        ListView list = a.findViewById(R.id.redh_lists);
        until(() -> list.getAdapter() != null && list.getChildCount() == 1);
        // The row shows the chapter and page as "第1话 2页", matching the local row whose read page
        // is 2.
        assertTrue(screenText(a), screenText(a).contains("第1话 2页"));
        assertEquals(2, ReadHistoryDao.queryuidlistss(String.valueOf(uid), "101").get(0).getReadPage());

        // Clearing the queue of started activities first makes the poll below return only the
        // intent from the 继续观看 tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rowOf(list, "星之旅人").findViewById(R.id.linear_continuetosee).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        CartoonBrowseActivity again = ReadChapterTest.open(CartoonBrowseActivity.class, next[0]);
        until(() -> ((ViewPager) again.findViewById(R.id.browse_viewpager)).getAdapter().getCount() == 5);
        // The reopened reader must start at page 2 of chapter 1, the saved page, not at page 1.
        assertEquals("第1话  2/3", ReadChapterTest.pageLabel(again));
    }

    @Test
    public void historyMergesLocalAndServerRowsAndDeletesFromBoth() throws Exception {
        LoginModel user = loginAs("13800000001");
        String uid = String.valueOf(user.getUid());
        ReadHistorymodel local = new ReadHistorymodel();
        local.setUid(uid);
        local.setBookid("101");
        local.setBookname("星之旅人");
        local.setChapterid("1002");
        local.setChaptername("第2话");
        local.setReadPage(1);
        local.setReadTime("2026-01-02 10:00:00");
        // The local row is comic 101 at chapter 1002, page 1, and the server row is comic 103, so
        // the merged list must hold two rows.
        ReadHistoryDao.insertSearch(local);
        server.store.history(user.getUid()).put(103, new JSONObject().put("id", 103).put("comic_id", 103)
                .put("title", "机甲纪元").put("chapter_id", 1010).put("chapter_title", "第1话").put("cover", "")
                .put("last_read_time", 1767000000L).put("page_index", 2).put("form", 0));
        try {
            ReadHistoryActivity a = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
            ListView list = a.findViewById(R.id.redh_lists);
            until(() -> list.getAdapter() != null && list.getChildCount() == 2);
            String text = screenText(a);
            assertTrue(text, text.contains("星之旅人") && text.contains("第2话 1页") && text.contains("机甲纪元"));
            // Two local rows for this user after loading means the server's row for 103 was also
            // written to the local database.
            assertEquals(2, ReadHistoryDao.queryuidlist(uid).size());

            // The steps run in this order: action_image, an item click on the 机甲纪元 row,
            // linear_close, then text_yes in the dialog. They mark that row and confirm deleting
            // it.
            a.findViewById(R.id.action_image).performClick();
            View row = rowOf(list, "机甲纪元");
            list.performItemClick(row, list.indexOfChild(row), 0);
            a.findViewById(R.id.linear_close).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.text_yes).performClick();
            // The wait is on the server's store. After it, the adapter must hold one row, the
            // local rows for 103 must be gone, and the row for 101 must remain.
            until(() -> !server.store.history(user.getUid()).containsKey(103));
            assertEquals(1, list.getAdapter().getCount());
            assertTrue(ReadHistoryDao.queryuidlistss(uid, "103").isEmpty());
            assertEquals(1, ReadHistoryDao.queryuidlistss(uid, "101").size());
            assertFalse(screenText(a).contains("机甲纪元"));
        } finally {
            // The server row is removed in finally, even when an assertion fails, so later tests
            // don't find comic 103 in this user's server history.
            server.store.history(user.getUid()).remove(103);
        }
    }

    static View rowOf(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // Throws an AssertionError that names the missing title, so the failure message shows
        // which row was not found.
        throw new AssertionError("no row " + title);
    }
}
