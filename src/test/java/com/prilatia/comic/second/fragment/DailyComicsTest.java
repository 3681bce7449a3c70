/*
 * Tests the home screen's daily comics tab. It covers eight indicator tabs, one per weekday plus a
 * classic tab, whose lists are compared against the comics in the server's data; the banner pager;
 * and the preview dialog opened from a classic comic's cover. The helpers chain: home builds
 * MainActivity and waits for the eight tabs, day clicks a tab and returns the matching page's list
 * once it has rows, and row finds a row by title. preview and view then locate the dialog's parts.
 * next takes one intent from Robolectric's started-activity queue, and tests call it before a
 * click to discard an earlier start.
 */
package com.prilatia.comic.second.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.activity.MainActivity;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily comics tab: the day tabs' lists, the banner, the classic tab's preview dialog. */
@RunWith(RobolectricTestRunner.class)
public class DailyComicsTest extends ScreenTest {

    /**
     * Each call removes one intent from the queue, so a call before a click discards an earlier
     * start and a call after returns the one the click caused.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The home screen on the daily tab, once its day tabs are there. */
    public static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Eight indicator children match the eight entries of DAYS.
        until(() -> ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildCount() == 8);
        return main;
    }

    /**
     * Indexed by tab position: day accepts the page for tab i only if it is an instance of
     * DAYS[i].
     */
    static final Class<?>[] DAYS = {OnMondayFragment.class, TwoDayFragment.class, ThreeDayFragment.class,
            FourDayFragment.class, FiveDayFragment.class, SixDayFragment.class, SevenDayFragment.class, ClassicFragment.class};

    /** Taps the day tab and returns its list once it shows rows. */
    public static RecyclerView day(MainActivity main, int tab) throws Exception {
        ViewGroup indicator = main.findViewById(R.id.id_indicator);
        indicator.getChildAt(tab).performClick();
        // Takes the first fragment of the activity as the home fragment; the day pages are looked
        // up among its children.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        Fragment[] page = new Fragment[1];
        until(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // A page counts only once it has a view and its swipe_target list has children; if
                // several fragments match, the last one checked wins.
                if (DAYS[tab].isInstance(f) && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.swipe_target)).getChildCount() > 0) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        return page[0].getView().findViewById(R.id.swipe_target);
    }

    /** The titles of all rows, scrolling each into view. */
    static List<String> titles(RecyclerView list) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows in view, so each position is scrolled to and idled
            // before findViewHolderForAdapterPosition can return its holder; the list is then
            // scrolled back to the top for later lookups by child index.
            list.scrollToPosition(i);
            idle(100);
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.caricature_titie)).getText().toString());
        }
        list.scrollToPosition(0);
        idle(100);
        return titles;
    }

    /** Taps the classic comic's cover; returns the preview dialog once it shows the latest chapter. */
    static Dialog preview(MainActivity main) throws Exception {
        // Tab 7 is ClassicFragment in DAYS, and the dialog is opened by the cover image, not by
        // the row.
        row(day(main, 7), "深海之歌").findViewById(R.id.item_image).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // The dialog can exist before its header is filled, so the test waits until the chapter
        // TextView shows 第4话.
        until(() -> preview.findViewById(R.id.preview_header_layout_chapter_tv) != null
                && "第4话".contentEquals(((TextView) preview.findViewById(R.id.preview_header_layout_chapter_tv)).getText()));
        return preview;
    }

    /** The preview's view with the id, scrolled into sight: the header's at the top, the footer's at the bottom. */
    static View view(Dialog preview, int id, boolean footer) throws Exception {
        RecyclerView images = preview.findViewById(R.id.swipe_target);
        View[] v = new View[1];
        until(() -> {
            // The header is looked up at position 0 and the footer at the adapter's last position;
            // scrolling is repeated on every check because the view is found only once its holder
            // is bound.
            images.scrollToPosition(footer ? images.getAdapter().getItemCount() - 1 : 0);
            return (v[0] = preview.findViewById(id)) != null;
        });
        return v[0];
    }

    /** The row showing the title, once it shows: a page that comes back keeps its old rows until its new answer replaces them. */
    public static View row(RecyclerView list, String title) throws Exception {
        View[] row = new View[1];
        until(() -> {
            // Cleared on each check so a match from an earlier pass is not kept; a later child
            // with the same title overrides an earlier one.
            row[0] = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.caricature_titie)).getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void dayTabsListTheComicsOfTheirPositionAndARowOpensItsDetails() throws Exception {
        MainActivity main = home();
        // tab i (周一 … 周日, 经典) lists the comics whose positions in data.json hold 8 + i
        for (int tab = 0; tab < 8; tab++) {
            List<String> expected = new ArrayList<>();
            // expected follows the order of comics in the server data, with one entry per matching
            // position, so the list must show the comics in that order.
            for (JSONObject c : server.store.list("comics")) {
                for (int k = 0; k < c.getJSONArray("positions").length(); k++) {
                    if (c.getJSONArray("positions").getInt(k) == 8 + tab) {
                        expected.add(c.getString("title"));
                    }
                }
            }
            assertEquals(expected, titles(day(main, tab)));
        }
        RecyclerView wednesday = day(main, 2);
        // 青空学园's latest-chapter text on the Wednesday tab must read 第4话.
        assertEquals("第4话", ((TextView) row(wednesday, "青空学园").findViewById(R.id.recent_chapter_title)).getText().toString());

        // Discards any earlier started activity, so details is the intent started by the look-all
        // button.
        next();
        row(wednesday, "青空学园").findViewById(R.id.item_cariacture_layout_look_all).performClick();
        Intent details = next();
        assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("comicid"));
    }

    @Test
    public void bannersOpenTheirComicNewsAndArticle() throws Exception {
        MainActivity main = home();
        ViewPager banners = main.findViewById(R.id.header_news);
        // At least three banner pages are needed for one each of comic, news and article; each
        // page's first child gets the click, and the last banner of each kind is the one kept.
        until(() -> banners.getChildCount() >= 3);
        next();
        Intent comic = null, news = null, article = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            ((ViewGroup) banners.getChildAt(i)).getChildAt(0).performClick();
            Intent intent = next();
            if (intent.getComponent().getClassName().equals(CartoonDetailsActivity.class.getName())) {
                comic = intent;
            } else if ("新闻".equals(intent.getStringExtra("extra"))) {
                news = intent;
            } else {
                article = intent;
            }
        }
        assertEquals("101", comic.getStringExtra("comicid"));
        assertEquals(DiffuseArticleDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(201, news.getIntExtra("news_id", 0));
        assertEquals("23", news.getStringExtra("type"));
        assertEquals("漫文", article.getStringExtra("extra"));
        assertEquals(301, article.getIntExtra("id", 0));
        assertEquals("13", article.getStringExtra("type"));

        // The news intent is replayed into a DiffuseArticleDetailsActivity, which must then show
        // news 201's title.
        DiffuseArticleDetailsActivity shown = Robolectric.buildActivity(DiffuseArticleDetailsActivity.class, news).setup().get();
        until(() -> screenText(shown).contains("新闻1：星之旅人动画化决定"));
    }

    @Test
    public void classicPreviewShowsTheLatestChapterCollectsAndOpensDetails() throws Exception {
        long uid = loginAs("13800000000").getUid();
        // Comic 106 is removed from the user's collects first, so the footer starts at 收藏 and the
        // first click adds it.
        server.store.collects(uid).remove(106);
        MainActivity main = home();
        Dialog preview = preview(main);
        assertEquals("深海之歌", ((TextView) preview.findViewById(R.id.preview_dialog_layout_title_tv)).getText().toString());
        RecyclerView images = preview.findViewById(R.id.swipe_target);
        // The adapter holds the header and footer as two extra items, so 3 images give an item
        // count of 5.
        assertEquals(3, images.getAdapter().getItemCount() - 2);
        TextView storage = (TextView) view(preview, R.id.preview_footer_layout_storage_tv, true);
        View collect = view(preview, R.id.preview_footer_layout_storage_fl, true);
        assertEquals("收藏", storage.getText().toString());
        collect.performClick();
        until(() -> "已收藏".contentEquals(storage.getText()));
        assertTrue(server.collects(uid).contains(106));
        collect.performClick();
        until(() -> "收藏".contentEquals(storage.getText()));
        assertFalse(server.collects(uid).contains(106));

        View toDetails = view(preview, R.id.preview_header_layout_cartoon_tv, false);
        next();
        toDetails.performClick();
        Intent details = next();
        assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("106", details.getStringExtra("comicid"));
        // Opening the details must also dismiss the preview.
        assertFalse(preview.isShowing());
    }

    @Test
    public void previewCollectNeedsALogin() throws Exception {
        MainActivity main = home();
        Dialog preview = preview(main);
        TextView storage = (TextView) view(preview, R.id.preview_footer_layout_storage_tv, true);
        View collect = view(preview, R.id.preview_footer_layout_storage_fl, true);
        // No loginAs call here, so the collect click is expected to start LoginActivity and leave
        // the label at 收藏, with no further activity started.
        next();
        collect.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        idle(300);
        assertEquals("收藏", storage.getText().toString());
        assertNull(next());
    }
}
