/*
 * Tests MainActivity's bookshelf tab, reached by clicking the chatfragment radio button. Each test
 * seeds local read history through ReadHistoryDao and the server store for a user, opens the
 * shelf, and waits for rows. It then enters edit mode, selects a row and presses delete, answering
 * the confirm dialog. Assertions compare both the visible rows and what remains in the local
 * database and on the server. The logged-out case checks that the collection page offers a login
 * instead.
 */
package com.prilatia.comic.second.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.activity.MainActivity;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf tab: the read history (local rows merged with the server's) and the collection, each with delete. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest extends ScreenTest {

    /**
     * After the click, the appearance of the collection grid's view is taken as the sign that the
     * shelf's pages are built.
     */
    static MainActivity shelf() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.chatfragment)).performClick();
        until(() -> main.findViewById(R.id.activity_comcoll_layout_gridview) != null);
        return main;
    }

    /** The view of the bookshelf's page (LookHistoryFragment or StorageFragment). */
    static View page(MainActivity main, Class<?> type) {
        // Looks in every MyBookFragment on the activity's fragment manager, then in its child
        // fragments, and returns the view of the first child of the given type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyBookFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return child.getView();
                    }
                }
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** A history row as the reader stores it on this device. */
    static void readLocally(String uid, String comicId, String title, String chapter, int page, String time) {
        ReadHistorymodel m = new ReadHistorymodel();
        m.setUid(uid);
        m.setBookid(comicId);
        m.setBookname(title);
        // The chapter id is fixed at "0"; the tests assert only the chapter name and page, as in
        // "第2话 2页".
        m.setChapterid("0");
        m.setChaptername(chapter);
        m.setReadPage(page);
        m.setReadTime(time);
        m.setStatus("1");
        ReadHistoryDao.insertSearch(m);
    }

    /** The texts of a list's or grid's rows, the given view of each. */
    static List<String> texts(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only attached children, so rows that are not laid out are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Edit mode, and the row at position selected. */
    static void select(MainActivity main, AbsListView list, int position) {
        // Edit mode is switched on before the item click, which passes the position as both
        // position and id.
        main.findViewById(R.id.fragment_book_layout_action_iv).performClick();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Delete, and the confirm dialog answered. */
    static void delete(View page, boolean confirm) throws Exception {
        page.findViewById(R.id.linear_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(confirm ? R.id.text_yes : R.id.text_no).performClick();
        // idle(300) lets the work that follows the dialog answer run before the caller asserts.
        idle(300);
    }

    static List<String> localBooks(String uid) {
        List<String> ids = new ArrayList<>();
        for (ReadHistorymodel m : ReadHistoryDao.queryuidlist(uid)) {
            ids.add(m.getBookid());
        }
        return ids;
    }

    @Test
    public void historyMergesTheServersRowsAndDeletesOnBoth() throws Exception {
        long uid = loginAs("13800000000").getUid();
        String me = String.valueOf(uid);
        readLocally(me, "102", "青空学园", "第2话", 2, "2026-05-01 10:00:00");
        // Converted to seconds for last_read_time: the 2026-06-01 10:00:00 time is parsed in the
        // default time zone and divided by 1000.
        long readAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-06-01 10:00:00").getTime() / 1000;
        server.store.history(uid).clear();
        server.store.history(uid).put(101, new JSONObject().put("id", 101).put("comic_id", 101).put("title", "星之旅人")
                .put("chapter_id", 1003).put("chapter_title", "第3话").put("cover", "http://images.example/img/a04040/300x400.png")
                .put("last_read_time", readAt).put("page_index", 5).put("form", 0));

        MainActivity main = shelf();
        View history = page(main, LookHistoryFragment.class);
        AbsListView list = history.findViewById(R.id.redh_lists);
        until(() -> list.getChildCount() == 2);
        // The server's 101, read in June, is expected above the local 102, read in May.
        assertEquals("[星之旅人, 青空学园]", texts(list, R.id.text1).toString());
        // text2 joins the chapter title and page: 第3话 with page_index 5 gives "第3话 5页".
        assertEquals("[第3话 5页, 第2话 2页]", texts(list, R.id.text2).toString());
        // The local DAO now also holds 101 after 102, so showing the merged list copied the
        // server's row to this device.
        assertEquals("[102, 101]", localBooks(me).toString());

        select(main, list, 0);
        delete(history, true);
        // Deleting row 0 (星之旅人, comic 101) must empty the server history and drop 101 from the
        // DAO, leaving 102 in both the list and the database.
        until(() -> server.history(uid).isEmpty());
        assertEquals("[102]", localBooks(me).toString());
        assertEquals("[青空学园]", texts(list, R.id.text1).toString());
    }

    @Test
    public void collectionDeletesAfterItsConfirm() throws Exception {
        long uid = loginAs("13800000000").getUid();
        readLocally(String.valueOf(uid), "103", "机甲纪元", "第2话", 1, "2026-05-01 10:00:00");
        server.store.collects(uid).clear();
        server.store.collects(uid).add(101);
        server.store.collects(uid).add(103);

        MainActivity main = shelf();
        main.findViewById(R.id.fragment_book_layout_storage_tv).performClick();
        View collection = page(main, StorageFragment.class);
        AbsListView grid = collection.findViewById(R.id.activity_comcoll_layout_gridview);
        until(() -> grid.getChildCount() == 2);
        assertEquals("[星之旅人, 机甲纪元]", texts(grid, R.id.comic_title).toString());
        // text3 shows 未看 for 101, which has no local history, and 看到 plus the chapter name for
        // 103, read locally at 第2话.
        assertEquals("[未看, 看到 第2话]", texts(grid, R.id.text3).toString());
        // The first card's latest-chapter text 第4话 comes from server data this test does not seed.
        assertEquals("更新至第4话", texts(grid, R.id.text1).get(0));

        select(main, grid, 0);
        // Answering no must leave the server's collects untouched; the same selection is then
        // deleted with yes.
        delete(collection, false);
        assertEquals("[101, 103]", server.collects(uid).toString());
        delete(collection, true);
        until(() -> !server.collects(uid).contains(101));
        assertEquals("[103]", server.collects(uid).toString());
        assertEquals("[机甲纪元]", texts(grid, R.id.comic_title).toString());
        // ShadowToast reports the most recent toast, so the success message is checked last.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutShelfKeepsHistoryOnThisDeviceAndAsksForALoginForTheCollection() throws Exception {
        // Rows stored under uid "0" are expected on the shelf while no user is logged in.
        readLocally("0", "104", "猫咪侦探", "第1话", 1, "2026-05-01 10:00:00");
        MainActivity main = shelf();
        View history = page(main, LookHistoryFragment.class);
        AbsListView list = history.findViewById(R.id.redh_lists);
        until(() -> list.getChildCount() == 1);
        assertEquals("[猫咪侦探]", texts(list, R.id.text1).toString());
        select(main, list, 0);
        delete(history, true);
        // The delete empties the local rows for uid 0, and the empty-state view null_comic must
        // then be visible.
        assertEquals("[]", localBooks("0").toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.null_comic).getVisibility());

        main.findViewById(R.id.fragment_book_layout_storage_tv).performClick();
        idle(300);
        String text = screenText(main);
        // screenText doubles as the failure message, so a missing prompt shows what the screen
        // held.
        assertTrue(text, text.contains("登录后查看收藏的漫画"));
        main.findViewById(R.id.comcoll_loginbutton).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
