/*
 * Drives the discussion boards: MakeFriendsActivity lists the server's posts in tabbed fragments,
 * a row opens PostDetailActivity, and a comment and a like there must reach the server, the local
 * praise table and the board's row. Fragment lists and first layouts appear late, so list and row
 * return null until their views exist, and await polls on a wall-clock deadline. Robolectric
 * neither launches started activities nor delivers results, so each test builds the detail from
 * the recorded intent and hands its result back with receiveResult. text flattens a row's texts
 * for containment checks.
 */
package com.prilatia.comic.second.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The boards: a board lists the server's posts, a post opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscussBoardTest extends ScreenTest {

    @Test
    public void boardListsItsPostsAndATapOpensThePost() throws Exception {
        // The board is built with no intent extras; the hot tab is index 1 and the latest tab
        // index 2.
        MakeFriendsActivity board = Robolectric.buildActivity(MakeFriendsActivity.class).setup().get();
        await(() -> row(list(board, 1), "欢迎来到交友区") != null);
        RecyclerView hot = list(board, 1);
        View row = row(hot, "欢迎来到交友区");
        String shown = text(row);
        assertTrue(shown, shown.contains("管理员") && shown.contains("大家好") && shown.contains("星之旅人"));
        // The weekend-meetup post carries a picture, so its first image view must be visible.
        assertEquals(View.VISIBLE, row(hot, "周末漫展约吗").findViewById(R.id.chat_item_layout_image1).getVisibility());
        // another board's post is not listed; the latest tab lists the same board
        assertFalse(screenText(board).contains("青空学园讨论帖"));
        await(() -> row(list(board, 2), "欢迎来到交友区") != null);

        row.performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        await(() -> screenText(detail).contains("来自 交友区"));
        String text = screenText(detail);
        assertTrue(text, text.contains("欢迎来到交友区") && text.contains("大家好") && text.contains("星之旅人"));
        // the linked comic opens its details, with the id as the String they read
        detail.findViewById(R.id.post_detail_header_layout_cartoon_root_rl).performClick();
        // The comic id goes out as the String "101", the same "comicid" String extra the details
        // screen is opened with.
        assertEquals("101", shadowOf(detail).getNextStartedActivity().getStringExtra("comicid"));
    }

    @Test
    public void aCommentAndALikeShowInTheDetailTheListAndOnTheServer() throws Exception {
        long uid = loginAs("13800000000").getUid();
        // The praise count is read first, so the later checks are relative to whatever the store
        // holds.
        int likes = server.praises("7:401");
        MakeFriendsActivity board = Robolectric.buildActivity(MakeFriendsActivity.class).setup().get();
        await(() -> row(list(board, 1), "欢迎来到交友区") != null);
        row(list(board, 1), "欢迎来到交友区").performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        await(() -> screenText(detail).contains("来自 交友区"));

        detail.findViewById(R.id.bottom_toolbar_layout_comment_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_dialog_layout_comment_et)).setText("周末见");
        dialog.findViewById(R.id.comment_dialog_layout_send_tv).performClick();
        await(() -> screenText(detail).contains("周末见"));
        TextView praise = detail.findViewById(R.id.bottom_toolbar_layout_praise_tv);
        praise.performClick();
        await(() -> praise.getText().toString().equals(String.valueOf(likes + 1)));

        int comments = server.comments("post", 401).size();
        // The server appends comments, so the newest for post 401 is the last one.
        assertEquals("周末见", server.comments("post", 401).get(comments - 1).getString("content"));
        assertEquals(likes + 1, server.praises("7:401"));
        // stored under the post id and its comic, as the lists look it up
        assertEquals(1, CApplication.getDaoInstant().getPraiseModelDao().queryRaw(
                "WHERE UID=? and COMMEND_ID=? and CONTENT_ID=?", String.valueOf(uid), "401", "101").size());

        // The back key sets the detail's result; passing it to the board by hand makes the row
        // refresh its counts, and the comment count must equal the server's, taken after posting.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(board).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        await(() -> {
            View row = row(list(board, 1), "欢迎来到交友区");
            return ((TextView) row.findViewById(R.id.chat_item_layout_praise_tv)).getText().toString().equals(String.valueOf(likes + 1))
                    && ((TextView) row.findViewById(R.id.chat_item_layout_comment_tv)).getText().toString().equals(String.valueOf(comments));
        });
    }

    /** Like until, with room for a slow first layout and image load (some idles take seconds here). */
    static void await(Callable<Boolean> condition) throws Exception {
        // A 40-second wall-clock deadline, polling every 100 ms; the final idle after success lets
        // any work the last check queued run before the caller asserts.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(100);
        }
        idle(100);
    }

    /** The post list of the activity's fragment of this type, or null while there is none. */
    /** The list of the board's tab with that index (1 hot, 2 latest). */
    static RecyclerView list(android.support.v4.app.FragmentActivity a, int index) {
        // A fragment counts only when its "index" argument matches and its view has been created;
        // before that the result is null, which row accepts.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index") == index && f.getView() != null) {
                return f.getView().findViewById(R.id.swipe_target);
            }
        }
        return null;
    }

    /** The post row whose title is the given one, or null. */
    static View row(RecyclerView list, String title) {
        // A null list just yields null, so await can poll before the fragment has a view; only
        // rows currently attached are searched.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.chat_item_layout_title_tv);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first, each TextView's text followed by a newline, so nested texts come out in layout
     * order.
     */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
