/*
 * Tests the information tab, opened with the packagfragment radio button, whose RecyclerView of
 * articles and news sits inside a PullToRefreshScrollView. feed waits until every adapter item has
 * a child view. titles reads each row from whichever of two title ids it has, and pull sends a
 * synthetic touch gesture. The paging test appends eight articles to the server's data, loads more
 * by pulling up at the bottom, and removes the added entries in finally.
 */
package com.prilatia.comic.second.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.activity.MainActivity;
import com.prilatia.comic.mainpage.pull.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The information tab: the mixed article and news feed, paged; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest extends ScreenTest {

    /** The home screen on the information tab, once its feed shows rows. */
    static MainActivity feed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.packagfragment)).performClick();
        // findViewById is repeated on each check because the list is null until the tab's fragment
        // has built its view.
        until(() -> main.findViewById(R.id.informat_list) != null && shown(main.findViewById(R.id.informat_list)));
        return main;
    }

    /** True when the list shows all its rows (it does not scroll: the pull view around it does). */
    static boolean shown(RecyclerView list) {
        // Child count equals item count only because the list is laid out in full inside the
        // scroll view; with no adapter set this is false.
        return list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount();
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.item_infomat_news_title_tv);
            // A row without the news title view is read through the article title id.
            t = t != null ? t : list.getChildAt(i).findViewById(R.id.item_informat_cartoon_article_title_tv);
            titles.add(t.getText().toString());
        }
        return titles;
    }

    /** A finger pulls the list down (dy > 0) or up (dy < 0) far enough to refresh or load more. */
    static void pull(PullToRefreshScrollView view, int dy) {
        // A press at y 300, a 50-pixel move in dy's direction, a move to the full dy, then a
        // release there, each 10 ms after the last; for dy -1000 the moves reach 250 and -700.
        long t = SystemClock.uptimeMillis();
        int y = 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + Integer.signum(dy) * 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void feedListsArticlesAndNewsAndARowOpensItsDetail() throws Exception {
        MainActivity main = feed();
        RecyclerView list = main.findViewById(R.id.informat_list);
        assertEquals("[漫文1：读星之旅人, 漫文2：读青空学园, 漫文3：读机甲纪元, 新闻1：星之旅人动画化决定, 新闻2：青空学园动画化决定, 新闻3：机甲纪元动画化决定]",
                titles(list).toString());

        // By the order asserted above, child 4 is 新闻2 (news 202) and child 1 is 漫文2 (article 302).
        list.getChildAt(4).performClick();
        Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiffuseArticleDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("新闻", news.getStringExtra("extra"));
        assertEquals(202, news.getIntExtra("news_id", 0));
        list.getChildAt(1).performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("漫文", article.getStringExtra("extra"));
        assertEquals(302, article.getIntExtra("id", 0));

        DiffuseArticleDetailsActivity detail = Robolectric.buildActivity(DiffuseArticleDetailsActivity.class, article).setup().get();
        until(() -> screenText(detail).contains("漫文2：读青空学园"));
        DiffuseArticleDetailsActivity newsDetail = Robolectric.buildActivity(DiffuseArticleDetailsActivity.class, news).setup().get();
        until(() -> screenText(newsDetail).contains("新闻2：青空学园动画化决定"));
    }

    @Test
    public void pullingUpAppendsTheNextPage() throws Exception {
        JSONArray articles = server.store.data.getJSONArray("articles");
        int seeded = articles.length();
        for (int i = 1; i <= 8; i++) {
            // Each extra article copies the first article's JSON with id 311 to 318 and title 漫文增1
            // to 漫文增8.
            articles.put(new JSONObject(articles.getJSONObject(0).toString()).put("id", 310 + i).put("title", "漫文增" + i));
        }
        try {
            MainActivity main = feed();
            RecyclerView list = main.findViewById(R.id.informat_list);
            // With 11 articles and 3 news in the data, the first page shows 10 rows and leaves out
            // 新闻3.
            assertEquals(10, list.getChildCount());
            assertTrue(titles(list).toString(), !titles(list).contains("新闻3：机甲纪元动画化决定"));
            PullToRefreshScrollView pull = main.findViewById(R.id.fragment_main_information_pull);
            // The inner scroll view is moved far past its end so the pull-up starts from the
            // bottom of the content.
            pull.getRefreshableView().scrollTo(0, 100000);
            pull(pull, -1000);
            until(() -> list.getAdapter().getItemCount() == 14 && shown(list));
            assertEquals("新闻3：机甲纪元动画化决定", titles(list).get(13));
            // After the second page, position 10 holds the last added article and 13 the last
            // news, so all articles come before the news.
            assertEquals("漫文增8", titles(list).get(10));
        } finally {
            // Trims the data array back to its original length from the end, so the added articles
            // are gone even when an assertion fails.
            while (articles.length() > seeded) {
                articles.remove(articles.length() - 1);
            }
        }
    }
}
