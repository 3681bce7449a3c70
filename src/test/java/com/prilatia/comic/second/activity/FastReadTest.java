package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.activity.CartoonBrowseActivity;
import com.prilatia.comic.mainpage.activity.ReadChapterTest;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;
import com.prilatia.comic.second.fragment.DailyComicsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The quick preview a day list's cover opens: the latest chapter's pages, and 阅读下一话 reads that chapter. */
@RunWith(RobolectricTestRunner.class)
public class FastReadTest extends ScreenTest {

    @After
    public void close() {
        ReadChapterTest.closeAll();
    }

    @Test
    public void showsTheLatestChapterAndReadsIt() throws Exception {
        ReadChapterTest.settings(1, JPrefreUtil.VERTICAL_MODE.TURN_PAGE);
        // a day list's cover opens the preview (the manifest must declare it)
        DailyComicsTest.row(DailyComicsTest.day(DailyComicsTest.home(), 2), "青空学园").findViewById(R.id.item_image).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FastReadActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("102", start.getStringExtra("comicId"));
        FastReadActivity preview = ReadChapterTest.open(FastReadActivity.class, start);
        final RecyclerView pages = (RecyclerView) preview.findViewById(R.id.swipe_target);
        // header, the chapter's 3 pages, footer
        until(() -> pages.getAdapter().getItemCount() == 5);
        String shown = screenText(preview);
        assertEquals(true, shown.contains("青空学园") && shown.contains("第4话"));

        // the rows grow to their pictures a layout later and may push the footer off: scroll to the end until it shows
        final View[] read = new View[1];
        until(() -> {
            pages.scrollToPosition(4);
            return (read[0] = preview.findViewById(R.id.preview_footer_layout_read_tv)) != null;
        });
        read[0].performClick();
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CartoonBrowseActivity.class.getName(), next[0].getComponent().getClassName());
        final CartoonBrowseActivity reader = ReadChapterTest.open(CartoonBrowseActivity.class, next[0]);
        final ViewPager pager = (ViewPager) reader.findViewById(R.id.browse_viewpager);
        until(() -> pager.getAdapter().getCount() == 5);
        assertEquals("第4话  1/3", ((TextView) reader.findViewById(R.id.browse_page_tv)).getText().toString());
    }
}
