/*
 * Opens comic 101's details and, from there, ChapterDirectoryActivity. The tests check the
 * directory's order toggle, the reader intent a row starts, and the paid mark each row shows.
 * openDirectory replays the details click and builds the directory from the recorded intent. title
 * and mark read rows through their view holders by adapter position. paidMarksFollowTheServer
 * changes the user's bought set in the store between two openings, so the second directory has to
 * reflect the server's state.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chapter directory as the details open it: order toggle, paid marks, a tap opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class ChapterDirectoryTest extends ScreenTest {

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens comic 101's details and taps its chapter button. */
    private static ChapterDirectoryActivity openDirectory() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailsActivity.class).putExtra("comicid", "101");
        CartoonDetailsActivity details = Robolectric.buildActivity(CartoonDetailsActivity.class, i).setup().get();
        // Waits until the details show 星之旅人 before tapping the chapter button.
        until(() -> screenText(details).contains("星之旅人"));
        details.findViewById(R.id.activity_cartoon_details_chapter_tv).performClick();
        ChapterDirectoryActivity dir = Robolectric.buildActivity(ChapterDirectoryActivity.class, next()).setup().get();
        // Returns only once at least one row is laid out.
        until(() -> rows(dir).getChildCount() > 0);
        return dir;
    }

    private static RecyclerView rows(ChapterDirectoryActivity dir) {
        return dir.findViewById(R.id.swipe_target);
    }

    private static String title(ChapterDirectoryActivity dir, int position) {
        RecyclerView.ViewHolder row = rows(dir).findViewHolderForAdapterPosition(position);
        // A position that is not laid out has no holder and yields an empty title, so the until
        // loops keep waiting instead of throwing.
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.tv_item_news_title)).getText().toString();
    }

    /** "free", "locked" or "bought", as the row's marks show. */
    private static String mark(ChapterDirectoryActivity dir, int position) {
        // Unlike title, this expects the row to be laid out; callers use positions 0 and 2 right
        // after loading.
        View row = rows(dir).findViewHolderForAdapterPosition(position).itemView;
        boolean open = row.findViewById(R.id.open).getVisibility() == View.VISIBLE;
        boolean lock = row.findViewById(R.id.close_ss).getVisibility() == View.VISIBLE;
        // Four outcomes: open alone is bought, close_ss alone is locked, neither is free, and both
        // is both.
        return open ? (lock ? "both" : "bought") : (lock ? "locked" : "free");
    }

    @Test
    public void orderToggleReversesTheListAndATapOpensTheReader() throws Exception {
        ChapterDirectoryActivity dir = openDirectory();
        assertEquals("第1话", title(dir, 0));
        TextView order = dir.findViewById(R.id.chapterd_text);
        order.performClick();
        // The first toggle reverses the four chapters, so 第4话 comes first and 第3话 second.
        until(() -> title(dir, 0).equals("第4话"));
        assertEquals("逆序", order.getText().toString());
        assertEquals("第3话", title(dir, 1));
        // Position 1 in reversed order is 第3话, whose reader intent carries chapter id 1003.
        rows(dir).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent reader = next();
        assertEquals(CartoonBrowseActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1003", reader.getStringExtra(CartoonBrowseActivity.INTENT_EXTRA_CHAPTER_ID));
        order.performClick();
        until(() -> title(dir, 0).equals("第1话"));
        assertEquals("正序", order.getText().toString());
    }

    @Test
    public void paidMarksFollowTheServer() throws Exception {
        long uid = loginAs("13800000001").getUid();
        // 1003 is removed first, so the first opening shows the third chapter as locked.
        server.store.bought(uid).remove(1003);
        try {
            ChapterDirectoryActivity dir = openDirectory();
            assertEquals("free", mark(dir, 0));
            assertEquals("locked", mark(dir, 2));
            // Changed only on the server; the new directory must mark the row as bought.
            server.store.bought(uid).add(1003);
            dir = openDirectory();
            assertEquals("free", mark(dir, 0));
            assertEquals("bought", mark(dir, 2));
        } finally {
            // Removed again whatever the asserts did, so this user ends with 1003 unbought.
            server.store.bought(uid).remove(1003);
        }
    }
}
