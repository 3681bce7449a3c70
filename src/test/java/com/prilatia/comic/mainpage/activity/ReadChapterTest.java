/*
 * Drives the reader. From a comic's details screen, 开始阅读 launches CartoonBrowseActivity, whose
 * pages, page label and saved history are checked; on mobile data the reader first asks whether to
 * continue. The class also holds helpers that other screen tests share. open records each built
 * activity in a static list that closeAll tears down after each test. newUser adds and logs in a
 * fresh account, and startReading, pageLabel and shownPage drive the reader or read its state.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a chapter: the reader CartoonDetailsActivity opens through AppBeanUtils, the history, the mobile-data question. */
@RunWith(RobolectricTestRunner.class)
public class ReadChapterTest extends ScreenTest {

    /**
     * The list is static, so activities opened through open by any test class collect here; only
     * closeAll empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds the screen; closeAll ends it, so that it reacts to no later test's events. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            try {
                // Each controller is paused, stopped and destroyed in lifecycle order. A
                // RuntimeException from one controller is swallowed so the remaining ones are
                // still closed and the list is still cleared.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // built by another test, in an earlier sandbox state
            }
        }
        // Clearing after the loop keeps a later closeAll from touching these controllers again.
        opened.clear();
    }

    /** The reading settings this test reads with. */
    public static void settings(int mobileWatch, int verticalMode) {
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setMobileWatch(mobileWatch);
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setVerticalMode(verticalMode);
    }

    /** The comic's details once loaded (its 目录 entry shows). */
    static CartoonDetailsActivity details(String comicId) throws Exception {
        CartoonDetailsActivity details = open(CartoonDetailsActivity.class, new Intent().putExtra("comicid", comicId));
        // open returns right after setup, before the comic's data has arrived, so this waits for
        // the chapter entry to become visible before callers use the screen.
        until(() -> details.findViewById(R.id.activity_cartoon_details_chapter_tv).getVisibility() == View.VISIBLE);
        return details;
    }

    @After
    public void close() {
        closeAll();
    }

    /** Clicks 开始阅读 on the comic's details and returns the reader intent it starts. */
    static Intent startReading(String comicId) throws Exception {
        details(comicId).findViewById(R.id.activity_cartoon_details_start_reading_tv).performClick();
        final Intent[] next = new Intent[1];
        // The click's started intent is polled from the application's queue of started activities
        // until one is present.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CartoonBrowseActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A fresh user of the server, logged in here, so that other tests' purchases and history don't meet this one's. */
    static long newUser(String phone) {
        // The display name is 读者 followed by the phone number from index 7 on; for example,
        // "13912000001" gives "读者0001".
        server.store.addUser(phone, "abc123", "读者" + phone.substring(7));
        return loginAs(phone).getUid();
    }

    static String pageLabel(CartoonBrowseActivity reader) {
        return ((TextView) reader.findViewById(R.id.browse_page_tv)).getText().toString();
    }

    /** The page the pager shows: its children come in the order they were made, which depends on when the pages arrive. */
    static View shownPage(ViewPager pager) {
        // A child counts as shown when its left edge equals the pager's horizontal scroll. For
        // example, with pages 480 pixels wide and no margin, item 2 has scrollX 960, and the child
        // laid out at 960 is returned. null means no child is at that position yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pagesShowHistoryIsSavedAndTheNextChapterFollows() throws Exception {
        long uid = newUser("13912000001");
        settings(1, JPrefreUtil.VERTICAL_MODE.TURN_PAGE);
        CartoonBrowseActivity reader = open(CartoonBrowseActivity.class, startReading("101"));
        final ViewPager pager = (ViewPager) reader.findViewById(R.id.browse_viewpager);
        until(() -> pager.getAdapter().getCount() == 5);
        assertEquals("第1话  1/3", pageLabel(reader));
        assertTrue(screenText(reader).contains("星之旅人"));
        // the shown page gets its picture from the server
        until(() -> shownPage(pager) instanceof ViewGroup
                && ((ImageView) ((ViewGroup) shownPage(pager)).getChildAt(0)).getDrawable() != null);

        // Opening chapter 1 is enough to write a local history row and a server entry for this
        // user. Both must hold chapter 1001, and the local read time must start with today's date.
        List<ReadHistorymodel> rows = ReadHistoryDao.queryuidlistss(String.valueOf(uid), "101");
        assertEquals(1, rows.size());
        assertEquals("1001", rows.get(0).getChapterid());
        assertTrue(rows.get(0).getReadTime().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        JSONObject remote = server.history(uid).get(0);
        assertEquals(1001, remote.getInt("chapter_id"));

        // past the last page the next chapter is appended and shown
        pager.setCurrentItem(4);
        until(() -> pageLabel(reader).startsWith("第2话"));
        assertEquals("第2话  1/3", pageLabel(reader));
        // After the move, get(0) must give chapter 1002 in both the local rows for comic 101 and
        // the server history.
        assertEquals("1002", ReadHistoryDao.queryuidlistss(String.valueOf(uid), "101").get(0).getChapterid());
        assertEquals(1002, server.history(uid).get(0).getInt("chapter_id"));
    }

    @Test
    public void onMobileDataTheQuestionsButtonsDoWhatTheySay() throws Exception {
        // With mobile watch at 0 the reader asks before loading. The same reader intent is opened
        // twice, once to refuse and once to accept.
        settings(0, JPrefreUtil.VERTICAL_MODE.TURN_PAGE);
        Intent read = startReading("102");

        CartoonBrowseActivity denied = open(CartoonBrowseActivity.class, read);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        TextView cancel = (TextView) ask.findViewById(R.id.btn_cancel);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        idle(300);
        // Cancel must both dismiss the question and finish the reader, so refusing leaves no
        // reader running.
        assertFalse(ask.isShowing());
        assertTrue(denied.isFinishing());

        CartoonBrowseActivity watched = open(CartoonBrowseActivity.class, read);
        ask = ShadowDialog.getLatestDialog();
        TextView watch = (TextView) ask.findViewById(R.id.btn_confirm);
        assertEquals("继续观看", watch.getText().toString());
        watch.performClick();
        final ViewPager pager = (ViewPager) watched.findViewById(R.id.browse_viewpager);
        // After 继续观看 the pages load as in the first test and the reader stays open. The history
        // row is looked up under uid "0", because this test logs no user in.
        until(() -> pager.getAdapter().getCount() == 5);
        assertFalse(ask.isShowing());
        assertFalse(watched.isFinishing());
        assertEquals("第1话  1/3", pageLabel(watched));
        assertNotNull(ReadHistoryDao.queryuidlistss("0", "102").get(0));
    }
}
