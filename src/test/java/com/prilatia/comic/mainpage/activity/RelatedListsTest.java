/*
 * Drives two list screens for comic 103, related articles and related news. In each it taps the
 * row with a given title, then checks the intent the tap starts and that the detail screen built
 * from that intent shows the same title. The tap helper waits for the title to appear, finds its
 * adapter position, clicks that row and takes the next started activity from the list activity's
 * shadow. Each tap's intent must therefore be read before another activity is started from the
 * same list.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.model.RelatedCartoonList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A comic's related articles and news: paged lists whose rows open the tapped item. */
@RunWith(RobolectricTestRunner.class)
public class RelatedListsTest extends ScreenTest {

    @Test
    public void relatedArticlesAndNewsOpenTheTappedItem() throws Exception {
        Intent comic = new Intent().putExtra("comic_id", 103);
        // Both list screens are built from the same comic intent, and each returned intent is fed
        // straight into a fresh detail activity.
        Intent article = tap(Robolectric.buildActivity(RelatedCartoonArticleActivity.class, comic).setup().get(),
                "漫文3：读机甲纪元");
        // getIntExtra falls back to the 0 default when the extra is missing or stored as another
        // type, so this also checks that the id travels as an int under the key id.
        assertEquals(303, article.getIntExtra("id", 0));
        DiffuseArticleDetailsActivity a = Robolectric.buildActivity(DiffuseArticleDetailsActivity.class, article).setup().get();
        until(() -> screenText(a).contains("漫文3：读机甲纪元"));

        Intent news = tap(Robolectric.buildActivity(RelatedNewActivity.class, comic).setup().get(),
                "新闻3：机甲纪元动画化决定");
        // News rows use a different key, news_id, and add a string type extra, unlike the article
        // row's plain id.
        assertEquals(203, news.getIntExtra("news_id", 0));
        assertEquals("23", news.getStringExtra("type"));
        DiffuseArticleDetailsActivity n = Robolectric.buildActivity(DiffuseArticleDetailsActivity.class, news).setup().get();
        until(() -> screenText(n).contains("新闻3：机甲纪元动画化决定"));
    }

    /** Waits for the row with this title, taps it and returns the detail it starts. */
    private static Intent tap(Activity list, String title) throws Exception {
        ListView rows = list.findViewById(R.id.lv_content);
        // Waiting for the title on screen first means the adapter is filled before the position
        // scan below starts.
        until(() -> screenText(list).contains(title));
        int at = 0;
        // Walks adapter positions from 0 until an item's title matches, so every item reached must
        // be a RelatedCartoonList.
        while (!((RelatedCartoonList) rows.getItemAtPosition(at)).getTitle().equals(title)) {
            at++;
        }
        // getChildAt uses the adapter position as a child index, which matches only while the list
        // is scrolled to its top.
        rows.performItemClick(rows.getChildAt(at), at, rows.getItemIdAtPosition(at));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DiffuseArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }
}
