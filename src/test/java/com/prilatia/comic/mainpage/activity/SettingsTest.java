/*
 * Exercises the settings screen along three paths: logging out, clearing the cache and opening the
 * about page, and setting mobile-data and reading preferences that the comic reader then applies.
 * Screens opened from settings are taken from the application's shadow through next and rebuilt
 * with Robolectric, so each click is followed by its own next call. Popup options are picked with
 * choose, which clicks a view inside the most recent popup window.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub: logout, clear cache, about, and the mobile-data and reading choices the reader reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTest {

    /**
     * Removes and returns the oldest queued started-activity intent, or null when none is queued;
     * the polling loop in the reader test depends on that null.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Only the latest popup is searched, so this must run right after the click that opened that
     * popup.
     */
    private static void choose(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void logoutDeletesTheStoredUser() throws Exception {
        LoginModel user = loginAs("13800000000");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final Button close = (Button) setting.findViewById(R.id.btn_close);
        assertEquals("退出登录", close.getText().toString());
        close.performClick();
        // The button's label switching to the login text is the signal that logout has finished
        // and storage and server can be checked.
        until(() -> "登录".equals(close.getText().toString()));
        assertEquals(0, LoginDao.queryUser().size());
        // Looking up the old uid and token on the server and getting null shows logout reached the
        // server, not just the local table.
        assertNull(server.store.auth(String.valueOf(user.getUid()), user.getRemember_token()));
        // Once logged out, the account row leads to the login screen.
        setting.findViewById(R.id.seting_account).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void clearCacheShowsTheSizeThenNothingAndAboutShowsTheVersion() throws Exception {
        // A 2048-byte file in the cache directory makes the displayed size 2048 / 1024 = 2.0KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) setting.findViewById(R.id.text_remove);
        assertEquals("2.0KB", size.getText().toString());
        setting.findViewById(R.id.seting_remove).performClick();
        // The 1200 ms idle lets the clearing and the label refresh finish before the size and file
        // checks.
        idle(1200);
        assertEquals("0.0KB", size.getText().toString());
        assertFalse(cached.exists());

        setting.findViewById(R.id.seting_men).performClick();
        GuanYuActivity about = Robolectric.buildActivity(GuanYuActivity.class, next()).setup().get();
        assertTrue(screenText(about).contains("版本:1.0.0"));
    }

    @Test
    public void mobileDataAndReadingChoicesAreWhatTheReaderUses() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.seting_wifi).performClick();
        WifiSetingActivity wifi = Robolectric.buildActivity(WifiSetingActivity.class, next()).setup().get();
        wifi.findViewById(R.id.wifi_check).performClick();
        // One click on the check stores 1 in the mobile-watch preference that the reader consults
        // later.
        assertEquals(1, JPrefreUtil.getInstance(wifi).getMobileWatch());

        setting.findViewById(R.id.seting_read).performClick();
        ReadingSetingActivity reading = Robolectric.buildActivity(ReadingSetingActivity.class, next()).setup().get();
        // Each row click opens a popup, and choose then picks an option inside it; the orientation
        // and page direction these picks set are checked in the reader below.
        reading.findViewById(R.id.readset_left).performClick();
        choose(R.id.open);
        reading.findViewById(R.id.readset_turnthepage).performClick();
        choose(R.id.relat_right_left);
        // The short idle lets the preference writes settle before the details screen and reader
        // read them.
        idle(100);

        // the network reads as mobile: with the switch on the chapter loads without asking
        CartoonDetailsActivity details = Robolectric.buildActivity(CartoonDetailsActivity.class,
                new Intent().putExtra("comicid", "101")).setup().get();
        final TextView start = (TextView) details.findViewById(R.id.activity_cartoon_details_start_reading_tv);
        until(() -> start.getText().length() > 0);
        start.performClick();
        final Intent[] reader = new Intent[1];
        // The assignment inside the condition keeps the first non-null intent, because next
        // removes each intent it returns.
        until(() -> (reader[0] = next()) != null);
        CartoonBrowseActivity browse = Robolectric.buildActivity(CartoonBrowseActivity.class, reader[0]).setup().get();
        final ViewPager pager = (ViewPager) browse.findViewById(R.id.browse_viewpager);
        // The page count is waited on because the current-item check below depends on it.
        until(() -> pager.getAdapter().getCount() == 5);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browse.getRequestedOrientation());
        // right to left: the first page sits next to the end
        assertEquals(pager.getAdapter().getCount() - 2, pager.getCurrentItem());
    }
}
