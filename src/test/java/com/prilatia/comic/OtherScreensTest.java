/*
 * Starts activities directly under Robolectric and checks either their visible text or the
 * activity they open next. Three screens are checked only for a title string somewhere in their
 * visible text. The chapter-link activity is checked by the Intent it starts and by finishing
 * itself. Looper running and text reading come from ScreenTest's helpers.
 */
package com.prilatia.comic;

import android.app.Activity;
import android.content.Intent;

import com.prilatia.comic.mainpage.activity.CartoonBrowseActivity;
import com.prilatia.comic.second.activity.DailyChatActivity;
import com.prilatia.comic.second.activity.SortActivity;
import com.prilatia.comic.second.activity.TrainsActivity;
import com.prilatia.comic.second.activity.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's activities that no other test starts, each from the Intent its callers give. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends ScreenTest {

    @Test
    public void otherActivitiesStartFromTheirIntents() throws Exception {
        // These screens are started with empty Intents; each string is a title the screen is
        // expected to show.
        assertShows(DailyChatActivity.class, new Intent(), "日常闲聊");
        assertShows(SortActivity.class, new Intent(), "分类");
        assertShows(UpdateActivity.class, new Intent(), "更新");

        // WebActivity's chapter link: an invisible step that opens the reader and closes
        final Activity trains = Robolectric.buildActivity(TrainsActivity.class,
                new Intent().putExtra("comic_id", "101").putExtra("chapter_id", "1003")).setup().get();
        // The one-element array lets the lambda store the Intent it polls for, since a lambda can
        // only capture effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent from the queue, so polling stops at the first
        // activity started.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CartoonBrowseActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1003", next[0].getStringExtra(CartoonBrowseActivity.INTENT_EXTRA_CHAPTER_ID));
        // The step must already have called finish after starting the reader.
        assertTrue(trains.isFinishing());
    }

    private static void assertShows(Class<? extends Activity> type, Intent intent, String text) throws Exception {
        // setClass fills in the component, so callers pass an Intent carrying only extras.
        Activity a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        // 300 ms of looper time lets asynchronous loads fill the text. The failure message
        // includes the whole screen text.
        idle(300);
        String shown = screenText(a);
        assertTrue(type.getSimpleName() + ": " + shown, shown.contains(text));
    }
}
