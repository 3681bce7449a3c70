/*
 * Hosts the recommend fragment in a bare FragmentActivity and checks the banner indicators, the
 * editor-pick carousel, the news titles and the first page of articles. It then pulls up to load
 * the next article page, taps the news banner and switches to the neighbouring news tab. Ten extra
 * articles are added to the server's store so there is a second page, and the finally block
 * removes exactly those objects so later tests see the original data. pullUp scrolls the list down
 * and then fakes the drag gesture with raw touch events.
 */
package com.prilatia.comic.mainpage.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;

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

/** The recommend page (banners, editor picks, news, paged articles) and the news tab beside it. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends ScreenTest {

    @Test
    public void recommendListsShowAndLoadTheNextPage() throws Exception {
        List<JSONObject> added = new ArrayList<>();
        // Each article's day is 20 - i, so i = 1 is the newest added article and i = 10 the
        // oldest.
        for (int i = 1; i <= 10; i++) {
            added.add(server.store.add("articles", new JSONObject().put("title", "旧漫文" + i).put("abstract", "摘要")
                    .put("content", "<p>正文</p>").put("category", "评论").put("comics", new JSONArray())
                    .put("time", String.format("2026-11-%02d 10:00:00", 20 - i))));
        }
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainCartoonStudyFragment()).commitNow();
            until(() -> host.findViewById(R.id.lv_content) != null);
            ListView articles = host.findViewById(R.id.lv_content);
            // Ten rows fill the first page: the seventh added article is visible, and the tenth
            // arrives only with the next page.
            until(() -> articles.getChildCount() == 10);
            assertEquals(3, ((ViewGroup) host.findViewById(R.id.ll_hottest_indicator)).getChildCount());
            assertEquals(4, ((RecyclerView) host.findViewById(R.id.main_recommend_roll_recyclerview))
                    .getAdapter().getItemCount());
            assertEquals(3, ((ViewGroup) host.findViewById(R.id.up_show_title)).getChildCount());
            String text = screenText(host);
            assertTrue(text, text.contains("星之旅人") && text.contains("漫文3：读机甲纪元") && text.contains("旧漫文7"));

            pullUp(host.findViewById(R.id.refreshLayout));
            // After the pull the list grows from 10 to 13 child views, and the oldest added
            // article becomes visible.
            until(() -> articles.getChildCount() == 13);
            assertTrue(screenText(host).contains("旧漫文10"));

            // the second banner is the news one: its id must reach the detail as an int
            ViewGroup card = (ViewGroup) ((ViewPager) host.findViewById(R.id.header_news)).getChildAt(1);
            // The click goes to the card's first child rather than to the card itself.
            card.getChildAt(0).performClick();
            Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DiffuseArticleDetailsActivity.class.getName(), news.getComponent().getClassName());
            assertEquals(201, news.getIntExtra("news_id", 0));

            host.findViewById(R.id.text_gray_low).performClick();
            // mViewPager is a static field on the fragment, read directly here for the current tab
            // index.
            until(() -> MainCartoonStudyFragment.mViewPager.getCurrentItem() == 1);
            until(() -> screenText(host).contains("新闻3：机甲纪元动画化决定"));
        } finally {
            JSONArray rows = server.store.data.getJSONArray("articles");
            // Removing from the end keeps the remaining indexes valid while rows are deleted.
            for (int i = rows.length() - 1; i >= 0; i--) {
                if (added.contains(rows.get(i))) {
                    rows.remove(i);
                }
            }
        }
    }

    /** Scrolls the pull view's content to its end, then drags up past the footer. */
    static void pullUp(PullToRefreshBase<?> pull) throws Exception {
        // Scrolls the refreshable view down by a large offset before the drag.
        pull.getRefreshableView().scrollTo(0, 100000);
        idle(100);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // The finger moves up from y 400 to 0 in three moves 10 ms apart and lifts at 0 after 50
        // ms; an upward drag at the end of the content is the pull-up gesture.
        float[] ys = {400, 300, 200, 0};
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }
}
