/*
 * Follows replies from an article's comments into CommentDetailActivity, and hot comments into
 * MoreHotCommentActivity, checking each step on the screen and against the server's comments.
 * ArticleDetailTest's open and find open an article by id and locate a view by its text, while
 * each following screen is built from the intent the previous one recorded. Server rows are read
 * through server.comments, and last takes the newest of them. The tall h1600dp screen gives the
 * comment lists room to lay out their rows.
 */
package com.prilatia.comic.second.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.prilatia.comic.mainpage.activity.ArticleDetailTest.find;
import static com.prilatia.comic.mainpage.activity.ArticleDetailTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Comment threads (CommentDetailActivity) and the hot comments list (MoreHotCommentActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CommentThreadTest extends ScreenTest {

    @Test
    public void aReplyShowsInItsThreadAndCanBeDeletedThere() throws Exception {
        loginAs("13800000000");
        DiffuseArticleDetailsActivity article = open(301);
        until(() -> find(article.getWindow().getDecorView(), "写得好") != null);
        // Tapping an existing comment opens the reply dialog, which the test takes as the latest
        // dialog shown.
        find(article.getWindow().getDecorView(), "写得好").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_dialog_layout_comment_et)).setText("同意楼上");
        dialog.findViewById(R.id.comment_dialog_layout_send_tv).performClick();
        until(() -> find(article.getWindow().getDecorView(), "查看所有回复") != null);
        // The new reply is the newest article-301 comment, and its parent_id of 501 links it to
        // the comment that was tapped.
        JSONObject reply = last(server.comments("article", 301));
        assertEquals("同意楼上", reply.getString("content"));
        assertEquals(501, reply.getLong("parent_id"));

        // Once a reply exists, the all-replies link opens the thread, which must list both the
        // parent and the reply.
        find(article.getWindow().getDecorView(), "查看所有回复").performClick();
        Intent open = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), open.getComponent().getClassName());
        CommentDetailActivity thread = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        until(() -> find(thread.getWindow().getDecorView(), "写得好") != null
                && find(thread.getWindow().getDecorView(), "同意楼上") != null);

        // A long click opens the popup with the delete option; after deletion the reply must leave
        // both the thread and the server's newest row.
        find(thread.getWindow().getDecorView(), "同意楼上").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_window_layout_delete_tv).performClick();
        until(() -> find(thread.getWindow().getDecorView(), "同意楼上") == null);
        assertFalse(last(server.comments("article", 301)).getString("content").equals("同意楼上"));
    }

    @Test
    public void moreHotCommentsOpenTheirThreadAndDeleteTheFirst() throws Exception {
        loginAs("13800000001");
        long uid = server.uid("13800000001");
        // The hot comment is written under the logged-in user's uid, the user who later deletes
        // it; the reply below points at its id so the all-replies link appears.
        JSONObject hot = server.store.add("comments", new JSONObject().put("kind", "article").put("content_id", 303)
                .put("uid", uid).put("content", "热评在此").put("created_at", 1765500000L).put("parent_id", 0));
        server.store.add("comments", new JSONObject().put("kind", "article").put("content_id", 303)
                .put("uid", 0).put("content", "回复热评").put("created_at", 1765600000L).put("parent_id", hot.getLong("id")));
        // One praise on the seeded comment is what the test relies on for it to be listed among
        // the hot comments.
        server.store.praise("c:" + hot.getLong("id"), null, true);

        DiffuseArticleDetailsActivity article = open(303);
        until(() -> find(article.getWindow().getDecorView(), "查看更多热门评论") != null);
        article.findViewById(R.id.more_hot_comment_layout_root).performClick();
        Intent more = shadowOf(article).getNextStartedActivity();
        assertEquals(MoreHotCommentActivity.class.getName(), more.getComponent().getClassName());
        MoreHotCommentActivity list = Robolectric.buildActivity(MoreHotCommentActivity.class, more).setup().get();
        until(() -> find(list.getWindow().getDecorView(), "热评在此") != null);

        find(list.getWindow().getDecorView(), "查看所有回复").performClick();
        Intent thread = shadowOf(list).getNextStartedActivity();
        // The thread intent carries both ids as long extras, so the 0 defaults would show up if
        // either were missing.
        assertEquals(303L, thread.getLongExtra("content_id", 0));
        assertEquals(hot.getLong("id"), thread.getLongExtra("comment_id", 0));

        find(list.getWindow().getDecorView(), "热评在此").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_window_layout_delete_tv).performClick();
        until(() -> find(list.getWindow().getDecorView(), "热评在此") == null);
        // The check goes by id across all of article 303's comments, so it does not depend on the
        // order the rows come back in.
        for (JSONObject c : server.comments("article", 303)) {
            assertFalse(c.getLong("id") == hot.getLong("id"));
        }
    }

    /**
     * An empty list makes get(-1) throw, which fails the test.
     */
    static JSONObject last(java.util.List<JSONObject> rows) {
        return rows.get(rows.size() - 1);
    }
}
