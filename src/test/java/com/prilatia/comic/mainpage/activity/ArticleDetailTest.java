/*
 * Opens DiffuseArticleDetailsActivity for articles and news from the stub server. The tests check
 * the body, the share dialog, posting and deleting comments, praise counts on articles and
 * comments, and the related-comics panel. Most tests go through open(), which builds the screen
 * from intent extras and waits for its data. find() and row() then locate views by their text
 * inside the decor view. Changes made on screen are checked against the server's own lists through
 * server.comments, server.praises and server.collects, so each assertion needs the screen and the
 * server to agree.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article and news detail: body, comments, praise, sharing, the related comics panel. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest extends ScreenTest {

    /**
     * Public and static so other tests can open an article the same way. It passes the extras 漫文
     * and type 13, where the news test below uses 新闻 and 23.
     */
    public static DiffuseArticleDetailsActivity open(int articleId) throws Exception {
        Intent i = new Intent().putExtra("extra", "漫文").putExtra("id", articleId).putExtra("type", "13");
        DiffuseArticleDetailsActivity a = Robolectric.buildActivity(DiffuseArticleDetailsActivity.class, i).setup().get();
        // Waits until the refresh layout exists and the bottom message label no longer starts with
        // 评论, then idles 500 ms more before returning the screen.
        until(() -> a.findViewById(R.id.swipeToLoadLayout) != null && !((TextView) a.findViewById(R.id.bottom_toolbar_layout_message_tv)).getText().toString().startsWith("评论"));
        idle(500);
        return a;
    }

    @Test
    public void detailShowsTheServersArticleAndNewsAndShares() throws Exception {
        DiffuseArticleDetailsActivity article = open(301);
        // Waits for the comment 写得好, then reads the whole screen text once for the checks that
        // follow.
        until(() -> screenText(article).contains("写得好"));
        String text = screenText(article);
        assertTrue(text, text.contains("漫文1：读星之旅人") && text.contains("编辑部") && text.contains("2026-12-11 10:00:00"));
        // Sharing shows an alert dialog titled 分享到.
        article.findViewById(R.id.action_sharess).performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The news item is opened through an ACTION_VIEW deep link instead of extras; its query
        // carries news_info=1 and news_id=201.
        DiffuseArticleDetailsActivity news = Robolectric.buildActivity(DiffuseArticleDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("myfuncomic://www.app-backend.example?news_info=1&news_id=201")))
                .setup().get();
        until(() -> screenText(news).contains("期待动画"));
        assertTrue(screenText(news).contains("新闻1：星之旅人动画化决定"));
        news.findViewById(R.id.action_sharess).performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void commentPostedShowsOnTheServerAndCanBeDeleted() throws Exception {
        loginAs("13800000001");
        DiffuseArticleDetailsActivity a = open(302);
        a.findViewById(R.id.bottom_toolbar_layout_comment_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_dialog_layout_comment_et)).setText("  第二篇不错  ");
        dialog.findViewById(R.id.comment_dialog_layout_send_tv).performClick();
        until(() -> find(a.getWindow().getDecorView(), "第二篇不错") != null);
        // The newest comment is the last entry in the server's list, and it must carry the
        // poster's uid.
        JSONObject stored = server.comments("article", 302).get(server.comments("article", 302).size() - 1);
        assertEquals("第二篇不错", stored.getString("content"));
        assertEquals(server.uid("13800000001"), stored.getLong("uid"));

        // A long click on the comment opens a dialog that has a delete action.
        find(a.getWindow().getDecorView(), "第二篇不错").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_window_layout_delete_tv).performClick();
        // Disappearing from the screen is not enough: the loop below checks that no stored comment
        // still has that text.
        until(() -> find(a.getWindow().getDecorView(), "第二篇不错") == null);
        for (JSONObject c : server.comments("article", 302)) {
            assertFalse(c.getString("content").equals("第二篇不错"));
        }
    }

    @Test
    public void praiseCountsChangeOnBothSides() throws Exception {
        // Article praises are counted on the server under the key 1:303. The count is read first,
        // so the test works from whatever number is stored.
        int before = server.praises("1:303");
        DiffuseArticleDetailsActivity a = open(303);
        TextView praise = a.findViewById(R.id.bottom_toolbar_layout_praise_tv);
        praise.performClick();
        // One click adds one on both sides and a second click takes it away: starting from n, the
        // counts go to n+1 and then back to n.
        until(() -> server.praises("1:303") == before + 1 && praise.getText().toString().equals(String.valueOf(before + 1)));
        praise.performClick();
        until(() -> server.praises("1:303") == before && praise.getText().toString().equals(String.valueOf(before)));

        // a comment's praise
        int liked = server.praises("c:502");
        // Opened with the news extras news_id 201 and type 23, to reach a comment on that news
        // item.
        Intent i = new Intent().putExtra("extra", "新闻").putExtra("news_id", 201).putExtra("type", "23");
        DiffuseArticleDetailsActivity news = Robolectric.buildActivity(DiffuseArticleDetailsActivity.class, i).setup().get();
        until(() -> find(news.getWindow().getDecorView(), "期待动画") != null);
        // row() climbs from the comment text to its row, so the click lands on that comment's
        // praise view and not another's.
        TextView commentPraise = row(find(news.getWindow().getDecorView(), "期待动画"))
                .findViewById(R.id.comment_item_layout_praise_tv);
        commentPraise.performClick();
        until(() -> server.praises("c:502") == liked + 1 && commentPraise.getText().toString().equals(String.valueOf(liked + 1)));
    }

    @Test
    public void relatedComicsPanelCollectsThemAll() throws Exception {
        loginAs("13800000000");
        long uid = server.uid("13800000000");
        DiffuseArticleDetailsActivity a = open(303);
        // Waits for the panel button to become visible before tapping it.
        until(() -> a.findViewById(R.id.action_all).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.action_all).performClick();
        // The panel is a PopupWindow, reached through the shadow application's latest popup.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idle(300);
        View content = panel.getContentView();
        assertNotNull(find(content, "机甲纪元"));
        TextView all = content.findViewById(R.id.relative_cartoon_pop_window_layout_storage_iv);
        assertEquals("全部收藏", all.getText().toString());
        // One tap collects the related comics. The user's collects gaining 103 and the label
        // switching to 取消收藏 show that it worked.
        all.performClick();
        until(() -> server.collects(uid).contains(103) && all.getText().toString().equals("取消收藏"));
        View comic = (View) find(content, "机甲纪元").getParent();
        // The comic's row in the panel then shows its radio_no mark.
        assertEquals(View.VISIBLE, comic.findViewById(R.id.radio_no).getVisibility());
        // A second tap undoes it, removing 103 and restoring the 全部收藏 label.
        all.performClick();
        until(() -> !server.collects(uid).contains(103) && all.getText().toString().equals("全部收藏"));
    }

    @Test
    public void emptyCommentCannotBeSent() throws Exception {
        loginAs("13800000001");
        // Counted before opening, so the final check compares against this number.
        int before = server.comments("article", 302).size();
        DiffuseArticleDetailsActivity a = open(302);
        a.findViewById(R.id.bottom_toolbar_layout_comment_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.comment_dialog_layout_comment_et);
        View send = dialog.findViewById(R.id.comment_dialog_layout_send_tv);
        // The send view starts disabled and stays disabled for whitespace-only text.
        assertFalse(send.isEnabled());
        edit.setText("   ");
        assertFalse(send.isEnabled());
        // idle(300) lets any request that got through reach the server before the comments are
        // counted.
        idle(300);
        assertEquals(before, server.comments("article", 302).size());
    }

    /** The comment row holding this view. */
    public static View row(View v) {
        // Climbs through parents until a view contains the comment praise view, so v must sit
        // inside a comment row.
        while (v.findViewById(R.id.comment_item_layout_praise_tv) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The visible TextView showing exactly this text, or null. */
    public static TextView find(View v, String text) {
        // An invisible view hides its whole subtree, so any match under it is skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so a view with extra text around the wanted
        // string does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            // Searches depth-first in child order, and the first match wins; with duplicate texts,
            // the earliest one in the layout is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
