/*
 * Publishes a discussion post with a picture and saves and restores a draft, driving
 * PublishDiscussActivity by hand. pickPicture writes a PNG to the cache directory, then returns it
 * to the compose screen as an AlbumActivity result carrying one AlbumFile path. The published post
 * is checked on the server, its uploaded bytes compared with the written ones, and then found on
 * the chapter board, on a reloaded board and in my posts. removePost deletes the post afterwards
 * so it does not appear in later tests.
 */
package com.prilatia.comic.second.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.second.album.AlbumActivity;
import com.prilatia.comic.second.album.AlbumFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.prilatia.comic.second.activity.DiscussBoardTest.await;
import static com.prilatia.comic.second.activity.DiscussBoardTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post with a picture, and its draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PublishPostTest extends ScreenTest {

    /** Takes the published post off the server again: it would show on comic 101's chapter board in later tests. */
    @After
    public void removePost() throws Exception {
        // The loop runs backwards so a removal does not shift the indices still to be visited;
        // every post with the title goes, not only the first.
        JSONArray posts = server.store.data.getJSONArray("posts");
        for (int i = posts.length() - 1; i >= 0; i--) {
            if ("第3话的彩蛋".equals(posts.getJSONObject(i).optString("title"))) {
                posts.remove(i);
            }
        }
    }

    @Test
    public void aPublishedPostWithAPictureShowsOnItsBoardAndInMyPosts() throws Exception {
        long uid = loginAs("13800000001").getUid();
        // The chapter board is opened for comic 101, with its id as a String extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChapterPostActivity.class).putExtra("comic_id", "101");
        ChapterPostActivity board = Robolectric.buildActivity(ChapterPostActivity.class, i).setup().get();
        // The bottom button starts the compose screen, which the test builds from the recorded
        // intent.
        board.findViewById(R.id.activity_chapter_post_bottom_tv).performClick();
        Intent compose = shadowOf(board).getNextStartedActivity();
        PublishDiscussActivity publish = Robolectric.buildActivity(PublishDiscussActivity.class, compose).setup().get();
        ((EditText) publish.findViewById(R.id.activity_publish_discuss_title_et)).setText("第3话的彩蛋");
        ((EditText) publish.findViewById(R.id.activity_publish_discuss_content_et)).setText("最后一页有彩蛋哦");
        // The picture is picked before publishing so the post carries one image; its bytes are
        // kept for the upload check.
        byte[] png = pickPicture(publish);
        publish.findViewById(R.id.action_button).performClick();
        // The activity finishes only once publishing is done, so waiting on isFinishing also waits
        // for the upload and the post request.
        await(publish::isFinishing);

        List<JSONObject> mine = server.posts(uid);
        JSONObject post = mine.get(mine.size() - 1);
        assertEquals("第3话的彩蛋", post.getString("title"));
        // The post must be stored under comic 101 and chapter 1.
        assertEquals(1, post.getInt("chapter"));
        assertEquals(101, post.getInt("comic_id"));
        String url = post.getJSONArray("images").getString(0);
        // The last path segment of the image URL is the key into the server's uploads, and the
        // stored bytes must equal the written PNG exactly.
        assertArrayEquals(png, server.store.uploads.get(url.substring(url.lastIndexOf('/') + 1)));

        // the chapter board shows it at once, and from the server on the next load
        shadowOf(board).receiveResult(compose, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        // The existing board must show the post straight from the compose result, without
        // reloading; the fresh instance below must then get it from the server.
        await(() -> row(board.findViewById(R.id.swipe_target), "第3话的彩蛋") != null);
        ChapterPostActivity again = Robolectric.buildActivity(ChapterPostActivity.class, i).setup().get();
        await(() -> row(again.findViewById(R.id.swipe_target), "第3话的彩蛋") != null);
        // My posts must list the new post with its picture visible.
        DiscussPostActivity myPosts = Robolectric.buildActivity(DiscussPostActivity.class).setup().get();
        await(() -> row(myPosts.findViewById(R.id.swipe_target), "第3话的彩蛋") != null);
        assertEquals(View.VISIBLE, row(myPosts.findViewById(R.id.swipe_target), "第3话的彩蛋")
                .findViewById(R.id.chat_item_layout_image1).getVisibility());
    }

    @Test
    public void aSavedDraftRestoresWithItsPicture() throws Exception {
        loginAs("13800000000");
        // The extras set the post type and comic 102; the second instance below is opened with the
        // same intent and must restore the draft.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PublishDiscussActivity.class)
                .putExtra(PublishDiscussActivity.PUBLISH_DISCUSS_POST_TYPE_ID, PublishDiscussActivity.MAN_HUA_DICENG_YE)
                .putExtra(PublishDiscussActivity.PUBLISH_DISCUSS_COMIC_ID, "102");
        PublishDiscussActivity publish = Robolectric.buildActivity(PublishDiscussActivity.class, i).setup().get();
        ((EditText) publish.findViewById(R.id.activity_publish_discuss_title_et)).setText("草稿标题");
        ((EditText) publish.findViewById(R.id.activity_publish_discuss_content_et)).setText("还没写完的内容");
        pickPicture(publish);
        // Back with unsent content brings up a dialog, and its positive button saves the draft and
        // finishes the screen.
        publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the finish queued by the dialog button run before the check.
        idle(100);
        assertTrue(publish.isFinishing());

        PublishDiscussActivity again = Robolectric.buildActivity(PublishDiscussActivity.class, i).setup().get();
        // idle(200) gives the new instance time to load the draft before its fields are read.
        idle(200);
        assertEquals("草稿标题", ((EditText) again.findViewById(R.id.activity_publish_discuss_title_et)).getText().toString());
        assertEquals("还没写完的内容", ((EditText) again.findViewById(R.id.activity_publish_discuss_content_et)).getText().toString());
        RecyclerView pictures = again.findViewById(R.id.activity_publish_discuss_recycler_view);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The draft restores its one picture, so the list is shown with a single item.
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    /** Picks a picture the test writes, as AlbumActivity hands it back; returns its bytes. */
    private static byte[] pickPicture(PublishDiscussActivity publish) throws Exception {
        // The picture is written to the app's cache directory so the compose screen can read it
        // from a plain file path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        byte[] png = StubServer.png(0xcc3366, 40, 40);
        Files.write(file.toPath(), png);
        publish.findViewById(R.id.activity_publish_discuss_picture_tv).performClick();
        Intent album = shadowOf(publish).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(file.getPath());
        ArrayList<AlbumFile> selected = new ArrayList<>();
        selected.add(picked);
        // This stands in for the picker's result, RESULT_PICTURE_SELECTED with a one-item list
        // whose AlbumFile has only its path set.
        shadowOf(publish).receiveResult(album, AlbumActivity.RESULT_PICTURE_SELECTED,
                new Intent().putParcelableArrayListExtra(AlbumActivity.PICTURE_SELECTED_LIST, selected));
        idle(100);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.activity_publish_discuss_recycler_view).getVisibility());
        // The bytes are returned so the caller can compare them with what the server stored.
        return png;
    }
}
