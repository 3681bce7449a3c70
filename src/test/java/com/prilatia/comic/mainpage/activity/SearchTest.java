/*
 * Opens search with an intent type extra of "0" and waits for the hot keywords to load. It then
 * types a keyword, presses search and checks that the result list holds only the one comic whose
 * title contains it. Finally it checks that SearchDao has saved that keyword as the single stored
 * search.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.dao.SearchDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search: hot keywords, the comics whose title holds the keyword, the keyword kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ScreenTest {

    @Test
    public void searchFindsTitlesHoldingTheKeywordAndKeepsIt() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("intent_extra_type", "0"))
                .setup().get();
        // Waiting for a hot keyword first gives the screen's initial load time to land before the
        // input is touched.
        until(() -> screenText(a).contains("猫咪侦探"));
        ((EditText) a.findViewById(R.id.search_input_et)).setText("学园");
        a.findViewById(R.id.search_btn).performClick();
        ListView results = a.findViewById(R.id.search_result_lv);
        // Child count rises above zero only once the adapter is filled and the list laid out, so
        // the counts and text below are read after results arrive.
        until(() -> results.getChildCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        String text = screenText(a);
        assertTrue(text, text.contains("青空学园") && text.contains("作者2"));
        // The other comic's title must be absent, so the search filters rather than listing
        // everything.
        assertFalse(text, text.contains("星之旅人"));
        // Exactly one stored search row shows the keyword was saved once for this one search.
        assertEquals(1, SearchDao.querySearch().size());
        assertEquals("学园", SearchDao.querySearch().get(0).getKeyword());
    }
}
