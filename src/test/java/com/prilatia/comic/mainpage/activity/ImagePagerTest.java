/*
 * Opens comic 101's introduction, waits for its gallery to hold three pictures, taps the second
 * one, and checks that ImagePagerActivity is started. It then opens that activity with the same
 * intent and checks that the 1-based "position/count" index label follows the pager as it changes
 * page.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A comic's pictures: a tap in the introduction's gallery opens them at that picture, and they swipe. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest extends ScreenTest {

    @After
    public void close() {
        ReadChapterTest.closeAll();
    }

    @Test
    public void theGalleryOpensAtTheTappedPictureAndSwipes() throws Exception {
        DiffuseArtcleTwoActivity intro = ReadChapterTest.open(DiffuseArtcleTwoActivity.class,
                new Intent().putExtra("comicid", "101"));
        final RecyclerView[] gallery = new RecyclerView[1];
        // The one-element array lets the lambda keep the gallery it finds. The view is looked up
        // again on every poll, because findViewById can return null until the introduction's
        // content is in place.
        until(() -> (gallery[0] = (RecyclerView) intro.findViewById(R.id.id_gallery)) != null && gallery[0].getChildCount() == 3);
        gallery[0].getChildAt(1).performClick();
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ImagePagerActivity.class.getName(), next[0].getComponent().getClassName());

        ImagePagerActivity pictures = ReadChapterTest.open(ImagePagerActivity.class, next[0]);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.image_pager_vp);
        TextView index = (TextView) pictures.findViewById(R.id.image_pager_index_tv);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping gallery child 1 opens the pager at position 1, which the label shows as "2/3".
        // Setting item 2 and then item 0 below must give "3/3" and "1/3", with idle letting each
        // page change reach the label.
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2);
        idle(300);
        assertEquals("3/3", index.getText().toString());
        pager.setCurrentItem(0);
        idle(300);
        assertEquals("1/3", index.getText().toString());
    }
}
