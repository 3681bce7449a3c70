/*
 * Checks ComicCollectionActivity's grid against the user's collection on the stub server. A
 * deletion confirmed in the dialog must remove only the selected comic, and a pause and resume
 * must rebuild the grid and forget what was selected. Each test fills the user's collects in the
 * store and enters selection mode through action_image. It then picks a cell with cellOf, deletes
 * through linear_close, and clears the collects in finally.
 */
package com.prilatia.comic.mainpage.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.bean.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The collection grid: a delete confirmed in the dialog removes that comic only; a reload drops the selection. */
@RunWith(RobolectricTestRunner.class)
public class ComicCollectionTest extends ScreenTest {

    @Test
    public void confirmedDeleteRemovesOnlyTheChosenComic() throws Exception {
        LoginModel user = loginAs("13800000001");
        // Three comics are collected, so the grid must show three cells.
        server.store.collects(user.getUid()).addAll(Arrays.asList(101, 102, 103));
        try {
            ComicCollectionActivity a = Robolectric.buildActivity(ComicCollectionActivity.class).setup().get();
            GridView grid = a.findViewById(R.id.activity_comcoll_layout_gridview);
            until(() -> grid.getChildCount() == 3);
            String text = screenText(a);
            assertTrue(text, text.contains("星之旅人") && text.contains("青空学园") && text.contains("机甲纪元"));
            // At least one cell carries the 未看 mark.
            assertTrue(text, text.contains("未看"));

            // action_image enters selection mode; the item click then selects the 青空学园 cell by its
            // position in the grid.
            a.findViewById(R.id.action_image).performClick();
            View cell = cellOf(grid, "青空学园");
            grid.performItemClick(cell, grid.indexOfChild(cell), 0);
            a.findViewById(R.id.linear_close).performClick();
            // The deletion is confirmed with text_yes in the dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.text_yes).performClick();
            until(() -> !server.collects(user.getUid()).contains(102));
            // 102 is gone, while 101 and 103 stay in their order.
            assertEquals(Arrays.asList(101, 103), server.collects(user.getUid()));
            until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            // After the success toast, the adapter holds 2 items instead of 3.
            assertEquals(2, grid.getAdapter().getCount());
            assertFalse(screenText(a).contains("青空学园"));
        } finally {
            // Clears all of this user's collects, not only the ones added here, whatever the
            // asserts did.
            server.store.collects(user.getUid()).clear();
        }
    }

    @Test
    public void aReloadDropsTheSelectionSoDeleteAsksForOne() throws Exception {
        LoginModel user = loginAs("13800000001");
        server.store.collects(user.getUid()).addAll(Arrays.asList(101, 102));
        try {
            ActivityController<ComicCollectionActivity> c = Robolectric.buildActivity(ComicCollectionActivity.class).setup();
            ComicCollectionActivity a = c.get();
            GridView grid = a.findViewById(R.id.activity_comcoll_layout_gridview);
            until(() -> grid.getChildCount() == 2);
            a.findViewById(R.id.action_image).performClick();
            View cell = cellOf(grid, "青空学园");
            grid.performItemClick(cell, grid.indexOfChild(cell), 0);
            // Keeps the adapter from before the reload, so a new instance can be told apart from
            // it.
            Object shown = grid.getAdapter();
            c.pause().resume();
            // Waits for a different adapter, which shows that the grid was rebuilt on resume.
            until(() -> grid.getAdapter() != shown && grid.getChildCount() == 2);
            a.findViewById(R.id.linear_close).performClick();
            // The earlier selection is gone, so delete asks for a comic to be chosen and both
            // comics stay on the server.
            assertEquals("请选择要删除的漫画", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList(101, 102), server.collects(user.getUid()));
        } finally {
            server.store.collects(user.getUid()).clear();
        }
    }

    private static View cellOf(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Matches the comic_title text exactly and returns the first cell that has it.
            if (((TextView) grid.getChildAt(i).findViewById(R.id.comic_title)).getText().toString().equals(title)) {
                return grid.getChildAt(i);
            }
        }
        // Fails the test when no laid-out cell has that title.
        throw new AssertionError("no cell " + title);
    }
}
