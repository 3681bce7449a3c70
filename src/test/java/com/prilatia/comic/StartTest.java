/*
 * Drives the launch flow under Robolectric. The splash must open MainActivity only after its
 * delay, and must open nothing if back is pressed during that delay. Each of MainActivity's bottom
 * radio buttons must show exactly one fragment, of the matching class. Timing is in real
 * milliseconds through ScreenTest.idle, which advances the main looper as it goes.
 */
package com.prilatia.comic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.prilatia.comic.mainpage.activity.MainActivity;
import com.prilatia.comic.mainpage.fragment.MineFragment;
import com.prilatia.comic.second.fragment.MyBookFragment;
import com.prilatia.comic.second.fragment.MyCaricatureFragment;
import com.prilatia.comic.second.fragment.MyInformationFragment;
import com.prilatia.comic.welcomepage.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash opens the home screen, whose four tabs show their fragments. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTest {

    @Test
    public void splashOpensMainAfterItsDelay() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(500);
        // peek leaves the queue intact, so the later getNextStartedActivity still sees any start.
        // At 500 ms nothing may have been started yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Together with the first wait, this makes 2500 ms in total, past the splash delay.
        idle(2000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must have called finish once it opened the home screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Only the key-down event is dispatched, and the splash is expected to act on it and drop
        // its pending start.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(2500);
        // The wait runs past the full delay, so a start that had not been dropped would show up
        // here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tabsShowTheirFragments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        // With no tab touched, the visible fragment is the caricature one.
        assertShown(main, MyCaricatureFragment.class);
        // tabs and fragments are parallel arrays: the i-th button must show the i-th fragment
        // class. The last button leads back to the starting fragment after the others were shown.
        int[] tabs = {R.id.packagfragment, R.id.chatfragment, R.id.myfragment, R.id.gamefragment};
        Class<?>[] fragments = {MyInformationFragment.class, MyBookFragment.class, MineFragment.class,
                MyCaricatureFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            idle(300);
            assertShown(main, fragments[i]);
        }
    }

    private static void assertShown(MainActivity main, Class<?> type) {
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Hidden or detached fragments are skipped, so only the one on screen is checked, and
            // the count then proves exactly one is visible.
            if (f.isVisible()) {
                assertEquals(type, f.getClass());
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
