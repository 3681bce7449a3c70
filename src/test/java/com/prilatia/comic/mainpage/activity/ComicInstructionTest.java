/*
 * Drives CartoonInstructionActivity for comic 101 and the screens it opens: the related-articles
 * list, the image pager, ToviewMoreActivity for the full introduction, and
 * DiffuseArtcleTwoActivity for a similar comic. Screen text is compared as whole runs of visible
 * strings, so the order of the views matters as much as their text. A second test checks that the
 * resume button follows the stored login and not only the read history. A third checks that the
 * collect button toggles comic 104 in the user's collects on the stub server.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older detail screens with RestFragment: the comic, its sections and what they open, collect, resume. */
@RunWith(RobolectricTestRunner.class)
public class ComicInstructionTest extends ScreenTest {

    /**
     * Pops the oldest recorded intent; each click below is followed by exactly one call.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void restFragmentShowsTheComicAndOpensItsSections() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CartoonInstructionActivity.class).putExtra("comicid", "101");
        CartoonInstructionActivity a = Robolectric.buildActivity(CartoonInstructionActivity.class, i).setup().get();
        // Waits for the 相似作品 section before reading the whole screen text.
        until(() -> screenText(a).contains("相似作品"));
        String text = screenText(a);
        // The expected prefix fixes the order: title first, then the author line, the synopsis,
        // and the three labelled lines.
        assertTrue(text, text.startsWith("星之旅人\n作者:作者1\n《星之旅人》的故事简介。\n地域:国漫\n类型:少年\n题材:冒险/奇幻\n"));
        assertTrue(text, text.contains("相关漫文\n更多\n漫文1：读星之旅人"));
        assertTrue(text, text.contains("相关新闻\n新闻1：星之旅人动画化决定"));
        assertTrue(text, text.contains("相似作品\n机甲纪元\n"));

        // text_content opens the related-articles list, passing the comic id 101 as an int extra.
        a.findViewById(R.id.text_content).performClick();
        Intent more = next();
        assertEquals(RelatedCartoonArticleActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(101, more.getIntExtra("comic_id", 0));

        ((RecyclerView) a.findViewById(R.id.id_gallery)).getChildAt(1).performClick();
        Intent gallery = next();
        assertEquals(ImagePagerActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("show_position", -1));

        // Tapping the introduction opens ToviewMoreActivity, which is built here from the recorded
        // intent.
        a.findViewById(R.id.cartoon_introduce_rootlayout).performClick();
        ToviewMoreActivity intro = Robolectric.buildActivity(ToviewMoreActivity.class, next()).setup().get();
        idle(300);
        text = screenText(intro);
        assertTrue(text, text.startsWith("星之旅人\n作者1/国漫\n《星之旅人》的故事简介。\n题材：冒险/奇幻\n"));
        // The longer introduction also shows the 停止连载 date.
        assertTrue(text, text.contains("停止连载：2026-04-01"));

        // a similar comic opens the copy of the screen, DiffuseArtcleTwoActivity
        ((RecyclerView) a.findViewById(R.id.thesimilar_layout_recyclerview)).getChildAt(1).performClick();
        // Child 1 of the similar list is 机甲纪元. Its screen starts with that title, and its own
        // similar list does not name it.
        DiffuseArtcleTwoActivity two = Robolectric.buildActivity(DiffuseArtcleTwoActivity.class, next()).setup().get();
        until(() -> screenText(two).contains("相似作品"));
        text = screenText(two);
        assertTrue(text, text.startsWith("机甲纪元\n"));
        assertFalse(text, text.contains("相似作品\n机甲纪元\n"));
    }

    @Test
    public void aLogoutLeavesTheGuestWithoutTheLastUsersReading() throws Exception {
        // Adds a read-history row for comic 101 under the logged-in user's uid, so the resume
        // button has a chapter to resume.
        ReadHistorymodel read = new ReadHistorymodel();
        read.setUid(String.valueOf(loginAs("13800000000").getUid()));
        read.setBookid("101");
        read.setBookname("星之旅人");
        read.setChapterid("1");
        read.setChaptername("第1话");
        read.setComic_first_chapter_num("第1话");
        ReadHistoryDao.insertSearch(read);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CartoonInstructionActivity.class).putExtra("comicid", "101");
        CartoonInstructionActivity user = Robolectric.buildActivity(CartoonInstructionActivity.class, i).setup().get();
        until(() -> screenText(user).contains("相似作品"));
        // With that user logged in, the button reads 继续阅读.
        assertEquals("继续阅读", ((TextView) user.findViewById(R.id.xukan_button)).getText().toString());

        // Clears the stored login while the history row stays, which leaves a guest; the same
        // intent then gives 开始阅读.
        LoginDao.deleteAll();
        CartoonInstructionActivity guest = Robolectric.buildActivity(CartoonInstructionActivity.class, i).setup().get();
        until(() -> screenText(guest).contains("相似作品"));
        assertEquals("开始阅读", ((TextView) guest.findViewById(R.id.xukan_button)).getText().toString());
    }

    @Test
    public void restFragmentCollectChangesTheServer() throws Exception {
        long uid = loginAs("13800000000").getUid();
        // 104 is removed first, so the first tap always collects.
        server.store.collects(uid).remove(104);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CartoonInstructionActivity.class).putExtra("comicid", "104");
        CartoonInstructionActivity a = Robolectric.buildActivity(CartoonInstructionActivity.class, i).setup().get();
        until(() -> a.findViewById(R.id.collect_btn) != null);
        TextView label = a.findViewById(R.id.shoucan_text);
        a.findViewById(R.id.collect_btn).performClick();
        // Each tap is awaited through the label and then checked on the server.
        until(() -> "已收藏".contentEquals(label.getText()));
        assertTrue(server.collects(uid).contains(104));
        // The second tap uncollects: 104 leaves the collects and the label goes back to 收藏.
        a.findViewById(R.id.collect_btn).performClick();
        until(() -> "收藏".contentEquals(label.getText()));
        assertFalse(server.collects(uid).contains(104));
    }
}
