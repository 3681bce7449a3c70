/*
 * Exercises the local persistence wrappers directly, with no screens involved. It covers the login
 * table, read history keyed by user and comic, the per-comic chapter cache, and two tables that
 * count clicks and keep cookie values. Each test writes through the static DAO or table helpers,
 * reads back through them and checks which keys each query filters on. The first test asserts that
 * the login table starts empty, so it relies on each test getting fresh storage.
 */
package com.prilatia.comic.mainpage.dao;

import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LocalCookie;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local stores the screens rest on, through the app's own wrappers. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void loginRowMeansLoggedInUntilLogout() {
        assertTrue(LoginDao.queryUser().isEmpty());
        LoginModel user = new LoginModel();
        user.setUid(7L);
        user.setRemember_token("t");
        LoginDao.insertUser(user);
        List<LoginModel> rows = LoginDao.queryUser();
        assertEquals(1, rows.size());
        assertEquals(7L, (long) rows.get(0).getUid());
        // A single deleteAll clears the row, which is what turns the user back to logged out.
        LoginDao.deleteAll();
        assertTrue(LoginDao.queryUser().isEmpty());
    }

    @Test
    public void readHistoryIsQueriedAndDeletedByUserAndComic() {
        // Three rows are added: users 0 and 5 both read comic 101, and user 5 also read comic 102.
        ReadHistoryDao.insertSearch(history("0", "101"));
        ReadHistoryDao.insertSearch(history("5", "101"));
        ReadHistoryDao.insertSearch(history("5", "102"));
        // queryuidlist filters by uid, so user 5 gets 2 rows.
        assertEquals(2, ReadHistoryDao.queryuidlist("5").size());
        assertEquals("102", ReadHistoryDao.queryuidlistss("5", "102").get(0).getBookid());
        // delete matches both uid and comic, so user 0's row for comic 101 survives, as the two
        // counts after it show.
        ReadHistoryDao.delete("5", "101");
        assertEquals(1, ReadHistoryDao.queryuidlist("5").size());
        assertEquals(1, ReadHistoryDao.queryuidlist("0").size());
        ReadHistorymodel row = ReadHistoryDao.queryuidlist("0").get(0);
        row.setChapterid("1003");
        ReadHistoryDao.updateSearch(row);
        // queryidSearch looks up by comic id; only user 0's row for comic 101 is left, so the
        // updated chapter is what comes back.
        assertEquals("1003", ReadHistoryDao.queryidSearch("101").get(0).getChapterid());
    }

    @Test
    public void chapterCacheIsKeptPerComic() {
        ChapterIfdao.insertSearch(new ChapterIfDao(null, 101L, "[1]"));
        ChapterIfdao.insertSearch(new ChapterIfDao(null, 102L, "[2]"));
        ChapterIfDao cached = ChapterIfdao.queryidSearch(101L).get(0);
        cached.setKeyword("[1,2]");
        ChapterIfdao.updateSearch(cached);
        // Updating the fetched row rewrites it in place: comic 101 still has one row and the total
        // stays 2.
        assertEquals(1, ChapterIfdao.queryidSearch(101L).size());
        assertEquals("[1,2]", ChapterIfdao.queryidSearch(101L).get(0).getKeyword());
        assertEquals(2, ChapterIfdao.querySearch().size());
    }

    @Test
    public void carttonDbTablesCountClicksAndKeepCookies() {
        AnalysisClickCountTable clicks = AnalysisClickCountTable.getInstance(RuntimeEnvironment.getApplication());
        // Two updates for comic 101 with 3 and 5: num counts the calls, giving 2, and hit sums the
        // values, 3 + 5 = 8.
        clicks.updateClickCount(RuntimeEnvironment.getApplication(), "101", 3);
        clicks.updateClickCount(RuntimeEnvironment.getApplication(), "101", 5);
        // findOne takes a raw where-clause string naming the comic id column.
        assertEquals(2, clicks.findOne("commic_id = '101'").getNum());
        assertEquals(8, clicks.findOne("commic_id = '101'").getHit());

        LocalCookieTable cookies = LocalCookieTable.getInstance(RuntimeEnvironment.getApplication());
        // A type and key pair reads as null until addModel stores it, and the lookup needs both
        // the type 3 and the key.
        assertNull(cookies.getModelByTypeKey(3, "12it's"));
        cookies.addModel(3, "12it's", "1");
        LocalCookie praised = cookies.getModelByTypeKey(3, "12it's");
        assertEquals("1", praised.getValue());
    }

    /**
     * Every history row gets the same chapter 1001, so rows differ only by uid and comic.
     */
    private static ReadHistorymodel history(String uid, String bookid) {
        ReadHistorymodel m = new ReadHistorymodel();
        m.setUid(uid);
        m.setBookid(bookid);
        m.setChapterid("1001");
        return m;
    }
}
