/*
 * Checks MyBookcaseFragment attached by hand to MainActivity. Its read-history page must list a
 * locally stored row ahead of a server-side one, and tapping the second indicator tab must page to
 * the collection grid. The test seeds ReadHistoryDao and the test server's store for the logged-in
 * user, waits for both child pages, then reads their views through page. The finally block takes
 * the seeded history entry and collects back out of the server store even when an assertion fails.
 */
package com.prilatia.comic.second.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.activity.MainActivity;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The older bookcase, which nothing creates, attached by hand: its history and collection tabs. */
@RunWith(RobolectricTestRunner.class)
public class BookcaseTest extends ScreenTest {

    @Test
    public void bookcaseShowsHistoryThenCollection() throws Exception {
        LoginModel user = loginAs("13800000001");
        ReadHistorymodel local = new ReadHistorymodel();
        local.setUid(String.valueOf(user.getUid()));
        local.setBookid("101");
        local.setBookname("星之旅人");
        local.setChapterid("1001");
        local.setChaptername("第1话");
        local.setReadTime("2026-01-02 10:00:00");
        ReadHistoryDao.insertSearch(local);
        // The server-side row is comic 103 with last_read_time in epoch seconds; the assertions
        // expect it second, after the local 101 row.
        server.store.history(user.getUid()).put(103, new JSONObject().put("id", 103).put("comic_id", 103)
                .put("title", "机甲纪元").put("chapter_id", 1010).put("chapter_title", "第1话").put("cover", "")
                .put("last_read_time", 1767000000L).put("page_index", 0).put("form", 0));
        // Only comic 102 is collected; its title 青空学园, checked at the end, is not seeded by this
        // test.
        server.store.collects(user.getUid()).addAll(Collections.singletonList(102));
        try {
            // the bookcase casts its host to StepActivity, so it goes into the home screen
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MyBookcaseFragment bookcase = new MyBookcaseFragment();
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bookcase).commitNow();
            // Two child fragments are expected: the history page and the collection page.
            until(() -> bookcase.getChildFragmentManager().getFragments().size() == 2);
            View history = page(bookcase, ReadHistoryFragment.class);
            ListView rows = history.findViewById(R.id.redh_lists);
            // Waits for both rows, one from the local DAO and one from the server, before reading
            // children by index.
            until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
            assertEquals("星之旅人", ((TextView) rows.getChildAt(0).findViewById(R.id.text1)).getText().toString());
            assertEquals("机甲纪元", ((TextView) rows.getChildAt(1).findViewById(R.id.text1)).getText().toString());

            ((ViewGroup) bookcase.getView().findViewById(R.id.id_indicator)).getChildAt(1).performClick();
            // The grid is read only once the indicator tap has moved the pager to item 1.
            until(() -> ((ViewPager) bookcase.getView().findViewById(R.id.activity_cartoon_details_viewpager))
                    .getCurrentItem() == 1);
            GridView grid = page(bookcase, ComicCollectionFragment.class).findViewById(R.id.activity_comcoll_layout_gridview);
            until(() -> grid.getChildCount() == 1);
            assertEquals("青空学园", ((TextView) grid.getChildAt(0).findViewById(R.id.comic_title)).getText().toString());
        } finally {
            server.store.history(user.getUid()).remove(103);
            server.store.collects(user.getUid()).clear();
        }
    }

    /**
     * Returns the view of the first child fragment of the given class; if none matches, the test
     * fails with an AssertionError naming the class.
     */
    private static View page(MyBookcaseFragment bookcase, Class<?> type) {
        for (Fragment f : bookcase.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
