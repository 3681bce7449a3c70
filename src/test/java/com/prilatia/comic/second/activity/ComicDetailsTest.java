/*
 * Exercises CartoonDetailsActivity under Robolectric against the test server, opening a comic by
 * id and waiting for its data to render before checking the screen. The tests cover the header,
 * the start/continue-reading button, the collect toggle on both the button and the server, the
 * logged-out redirect to login, the introduction screen and the discuss tab's praise toggle.
 * Robolectric only records the activities a click starts, so next() takes the recorded intent and
 * a test builds the following screen from it itself. row and shows find a list row by searching
 * its view tree for a TextView whose text matches exactly.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.activity.CartoonBrowseActivity;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.second.fragment.DiscussFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comic details: the server's comic, collect, the introduction, the discuss and related tabs. */
@RunWith(RobolectricTestRunner.class)
public class ComicDetailsTest extends ScreenTest {

    /** The details as the lists open them: "comicid" as a String. */
    static CartoonDetailsActivity open(String comicId) {
        // setup() takes the activity through create, start and resume, so it has already begun its
        // loads when it is returned.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailsActivity.class).putExtra("comicid", comicId);
        return Robolectric.buildActivity(CartoonDetailsActivity.class, i).setup().get();
    }

    static Intent next() {
        // getNextStartedActivity removes the intent it returns from the queue, so each call yields
        // the next started activity, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailsShowTheServersComic() throws Exception {
        // Waiting on the related tab's article title means the rest of the screen is expected to
        // have rendered by then; the contains checks rely on screenText joining texts with
        // newlines, so title, author and genres must sit in adjacent views.
        CartoonDetailsActivity a = open("101");
        // the related tab: the comic's articles from api/relatedContent
        until(() -> screenText(a).contains("漫文1：读星之旅人"));
        String text = screenText(a);
        assertTrue(text, text.contains("星之旅人\n作者1\n国漫/少年/冒险/奇幻\n"));
        assertTrue(text, text.contains("《星之旅人》的故事简介。"));
        assertTrue(text, text.contains("收藏\n目录\n开始阅读"));
    }

    @Test
    public void startOrContinueReading() throws Exception {
        // Comic 102 has no read history here, so the button must offer to start reading, and a
        // click opens the reader at chapter 1005, page 1.
        CartoonDetailsActivity a = open("102");
        until(() -> screenText(a).contains("青空学园"));
        TextView start = a.findViewById(R.id.activity_cartoon_details_start_reading_tv);
        assertEquals("开始阅读", start.getText().toString());
        start.performClick();
        // peek leaves the intent queued so that next() on the following line can take it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent reader = next();
        assertEquals(CartoonBrowseActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1005", reader.getStringExtra(CartoonBrowseActivity.INTENT_EXTRA_CHAPTER_ID));
        assertEquals(1, reader.getIntExtra(CartoonBrowseActivity.INTENT_EXTRA_PAGE, 0));
        // The click also leaves exactly one chapter-info row for comic 102 in the local database.
        assertEquals(1, ChapterIfdao.queryidSearch(102L).size());

        // A history row for uid "0", since this test never logs in; reopening the comic must
        // switch the button to continue reading at chapter 1007, page 2.
        ReadHistorymodel saved = new ReadHistorymodel();
        saved.setUid("0");
        saved.setBookid("102");
        saved.setBookname("青空学园");
        saved.setChapterid("1007");
        saved.setChaptername("第3话");
        saved.setReadPage(2);
        ReadHistoryDao.insertSearch(saved);
        CartoonDetailsActivity again = open("102");
        until(() -> "继续阅读".contentEquals(((TextView) again.findViewById(R.id.activity_cartoon_details_start_reading_tv)).getText()));
        again.findViewById(R.id.activity_cartoon_details_start_reading_tv).performClick();
        reader = next();
        assertEquals("1007", reader.getStringExtra(CartoonBrowseActivity.INTENT_EXTRA_CHAPTER_ID));
        assertEquals(2, reader.getIntExtra(CartoonBrowseActivity.INTENT_EXTRA_PAGE, 0));
    }

    @Test
    public void collectChangesTheServerAndTheButton() throws Exception {
        // The collect is removed first so the test starts uncollected, whatever the seed data or
        // earlier tests left.
        long uid = loginAs("13800000000").getUid();
        server.store.collects(uid).remove(103);
        CartoonDetailsActivity a = open("103");
        until(() -> screenText(a).contains("机甲纪元"));
        TextView collect = a.findViewById(R.id.activity_cartoon_details_storage_tv);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // The label changes only after the server replies, so the test waits on it before checking
        // the server's collect set.
        until(() -> "已收藏".contentEquals(collect.getText()));
        assertTrue(server.collects(uid).contains(103));
        collect.performClick();
        until(() -> "收藏".contentEquals(collect.getText()));
        assertFalse(server.collects(uid).contains(103));
    }

    @Test
    public void collectLoggedOutOpensLogin() throws Exception {
        // There is no loginAs here, so collecting must send the user to LoginActivity instead of
        // calling the server.
        CartoonDetailsActivity a = open("103");
        until(() -> screenText(a).contains("机甲纪元"));
        a.findViewById(R.id.activity_cartoon_details_storage_tv).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void introductionShowsTheComic() throws Exception {
        CartoonDetailsActivity a = open("101");
        until(() -> screenText(a).contains("《星之旅人》的故事简介。"));
        a.findViewById(R.id.activity_cartoon_details_big_title_tv).performClick();
        // The introduction screen is built from the intent the title click recorded; idle(300)
        // gives it time to render.
        CartoonIntroduceActivity intro = Robolectric.buildActivity(CartoonIntroduceActivity.class, next()).setup().get();
        idle(300);
        String text = screenText(intro);
        assertTrue(text, text.startsWith("星之旅人\n作者1/国漫\n《星之旅人》的故事简介。\n"));
        assertTrue(text, text.contains("题材\n冒险/奇幻\n"));
        assertTrue(text, text.contains("结束时间\n2026-04-01\n"));
    }

    @Test
    public void discussTabListsTheComicsPostsAndPraises() throws Exception {
        // The discuss tab must list only comic 101's posts; the two titles checked below belong to
        // another comic.
        CartoonDetailsActivity a = open("101");
        until(() -> screenText(a).contains("欢迎来到交友区"));
        String text = screenText(a);
        assertFalse(text, text.contains("青空学园讨论帖"));
        assertFalse(text, text.contains("第3话收费了"));
        // This relies on the discuss fragment being the first one the fragment manager holds.
        DiscussFragment discuss = (DiscussFragment) a.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = discuss.getView().findViewById(R.id.swipe_target);
        TextView praise = row(list, "欢迎来到交友区").findViewById(R.id.chat_item_layout_praise_tv);
        // The count is read before the click, so the check holds whatever count the store starts
        // with; the second click must undo the praise and bring the count back.
        int before = server.praises("7:401");
        praise.performClick();
        until(() -> server.praises("7:401") == before + 1);
        assertEquals(String.valueOf(before + 1), praise.getText().toString());
        praise.performClick();
        until(() -> server.praises("7:401") == before);
    }

    /** The list row that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched; rows a RecyclerView has not laid out are never
        // found, and a miss fails the test instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View v, String text) {
        // contentEquals requires the whole text to match, so a view whose text only contains the
        // string does not count.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
