/*
 * Opens a comic's chapter post screen and checks its hot and latest posts and the more-hot-posts
 * screen. It also checks deleting the user's own post from its detail screen and paging on the
 * more-hot-posts screen. Posts are added to the server's store for the delete and paging cases,
 * and the paging case marks its posts deleted in finally. await and row come from
 * DiscussBoardTest, and the tall screen qualifier leaves room for the recycler to lay out the rows
 * they search.
 */
package com.prilatia.comic.second.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.prilatia.comic.second.activity.DiscussBoardTest.await;
import static com.prilatia.comic.second.activity.DiscussBoardTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A chapter's posts, hot and latest; deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChapterPostTest extends ScreenTest {

    @Test
    public void chapterPostsLoadHotAndLatest() throws Exception {
        ChapterPostActivity chapter = open("101");
        RecyclerView list = chapter.findViewById(R.id.swipe_target);
        // Both the item count and the titled row must hold at the same time before the test goes
        // on.
        await(() -> list.getAdapter().getItemCount() == 3 && row(list, "第3话收费了") != null);
        // hot, the "more hot posts" row, then latest
        chapter.findViewById(R.id.chat_middler_item_layout_tv).performClick();
        // The more-hot row starts MoreHotPostActivity; its intent is taken from the chapter
        // activity's shadow and used to build that screen.
        Intent more = shadowOf(chapter).getNextStartedActivity();
        MoreHotPostActivity hot = Robolectric.buildActivity(MoreHotPostActivity.class, more).setup().get();
        await(() -> row(hot.findViewById(R.id.swipe_target), "第3话收费了") != null);
    }

    @Test
    public void aDeletedPostLeavesTheLists() throws Exception {
        long uid = loginAs("13800000000").getUid();
        // The post belongs to the logged-in uid, comic 103 and chapter 1, so it shows on that
        // chapter's lists and among the user's own posts.
        JSONObject mine = server.store.add("posts", StubServer.obj("uid", uid, "board_id", 0, "comic_id", 103,
                "title", "删掉的帖子", "content", "马上删除", "created_at", StubServer.secs(), "images", new JSONArray(),
                "chapter", 1, "red", 0, "top", 0));
        ChapterPostActivity chapter = open("103");
        RecyclerView list = chapter.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() == 3 && row(list, "删掉的帖子") != null);
        row(list, "删掉的帖子").performClick();
        Intent open = shadowOf(chapter).getNextStartedActivity();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.action_image).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The action sheet offers the delete entry for this post, which was created under the
        // logged-in uid.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bottom_dialog_layout_delete_tv).getVisibility());
        sheet.findViewById(R.id.bottom_dialog_layout_delete_tv).performClick();
        // The detail screen finishes after the delete, and the server row is then marked deleted
        // rather than removed.
        await(detail::isFinishing);
        assertEquals(1, server.store.row("posts", mine.getLong("id")).getInt("deleted"));

        // The detail's result is handed back to the chapter screen by hand, since the two
        // activities were built separately and Robolectric does not route the result between them.
        shadowOf(chapter).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle(200);
        // the tapped hot row goes; the latest list keeps its copy until the next load
        assertEquals(2, list.getAdapter().getItemCount());
        // The more-hot row stays visible after the hot row is removed.
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.chat_middler_item_layout_tv).getVisibility());
        DiscussPostActivity myPosts = Robolectric.buildActivity(DiscussPostActivity.class).setup().get();
        RecyclerView my = myPosts.findViewById(R.id.swipe_target);
        // Either a filled list or the empty-state view marks the load as finished, because the
        // deleted post may leave the user with no posts.
        await(() -> my.getAdapter().getItemCount() > 0
                || myPosts.findViewById(R.id.activity_discuss_post_null_state_root_view).getVisibility() == View.VISIBLE);
        assertNull(row(my, "删掉的帖子"));
    }

    @Test
    public void moreHotPostsKeepTheFirstPageWhenTheNextArrives() throws Exception {
        long uid = loginAs("13800000000").getUid();
        List<JSONObject> added = new ArrayList<>();
        try {
            // n runs from 0 to PAGE_SIZE inclusive, adding PAGE_SIZE + 1 posts, so exactly one
            // post spills onto the second page.
            for (int n = 0; n <= StubServer.PAGE_SIZE; n++) {
                added.add(server.store.add("posts", StubServer.obj("uid", uid, "board_id", 0, "comic_id", 106,
                        "title", "热帖" + n, "content", "内容", "created_at", StubServer.secs(), "images", new JSONArray(),
                        "chapter", 1, "red", 0, "top", 0)));
            }
            Intent i = new Intent(RuntimeEnvironment.getApplication(), MoreHotPostActivity.class)
                    .putExtra("comic_id", "106").putExtra("requestType", "漫画底层页");
            MoreHotPostActivity hot = Robolectric.buildActivity(MoreHotPostActivity.class, i).setup().get();
            RecyclerView list = hot.findViewById(R.id.swipe_target);
            await(() -> list.getAdapter().getItemCount() >= StubServer.PAGE_SIZE);
            int firstPage = list.getAdapter().getItemCount();
            // The next page is requested by calling onLoadMore directly rather than by scrolling.
            hot.onLoadMore();
            await(() -> list.getAdapter().getItemCount() != firstPage);
            // The first page must be kept, so the count grows by exactly the one spilled post.
            assertEquals(firstPage + 1, list.getAdapter().getItemCount());
        } finally {
            for (JSONObject p : added) {
                // The added posts are flagged deleted rather than removed from the store, like the
                // row the delete test leaves behind.
                p.put("deleted", 1);
            }
        }
    }

    /**
     * Builds the chapter post screen for a comic id passed as a string extra.
     */
    private static ChapterPostActivity open(String comicId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChapterPostActivity.class).putExtra("comic_id", comicId);
        return Robolectric.buildActivity(ChapterPostActivity.class, i).setup().get();
    }
}
