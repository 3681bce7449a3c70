/*
 * Covers the Me tab of the home screen for a logged-in user, a logged-out user, and a user whose
 * stored token the server no longer accepts. The me helper starts MainActivity, taps the tab's
 * radio button and waits until the tab's login text view exists. The text helper reads a TextView,
 * and opens clicks a view and returns the class name of the activity it starts. Since each opens
 * call consumes the started intent, the tests can click the entries one after another.
 */
package com.prilatia.comic.mainpage.fragment;

import android.widget.RadioButton;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.activity.AccountActivity;
import com.prilatia.comic.mainpage.activity.CurrencyActivity;
import com.prilatia.comic.mainpage.activity.HavetobuyActivity;
import com.prilatia.comic.mainpage.activity.MainActivity;
import com.prilatia.comic.mainpage.activity.SettingActivity;
import com.prilatia.comic.second.activity.DiscussPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: the user's name and balance from the server, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ScreenTest {

    static MainActivity me() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.myfragment)).performClick();
        // The fragment's views exist only after the tab switch completes, so waiting here keeps
        // the later lookups from returning null.
        until(() -> main.findViewById(R.id.my_text_islogin) != null);
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The screen a tap on the view opens. */
    static String opens(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // A click that starts no activity gives null here and fails on getComponent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInShowsNameAndBalanceAndOpensTheEntries() throws Exception {
        long uid = loginAs("13800000000").getUid();
        // The balance set on the server is what the tab shows, 88 here, once the user's name has
        // loaded.
        server.setBalance(uid, 88);
        MainActivity main = me();
        until(() -> text(main, R.id.my_text_islogin).equals("读者一号"));
        assertEquals("88", text(main, R.id.my_text_monetaryamount));
        assertEquals(AccountActivity.class.getName(), opens(main, R.id.my_text_islogin));
        assertEquals(AccountActivity.class.getName(), opens(main, R.id.my_imageview));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.my_setting));
        assertEquals(DiscussPostActivity.class.getName(), opens(main, R.id.fragment_mine_layout_discuss_post_rl));
        assertEquals(HavetobuyActivity.class.getName(), opens(main, R.id.fragment_mine_layout_have_bought_comic_rl));
        assertEquals(CurrencyActivity.class.getName(), opens(main, R.id.my_currency));
    }

    @Test
    public void loggedOutAsksForALoginExceptForSettings() throws Exception {
        MainActivity main = me();
        // Without a login the tab shows the login prompt and a zero balance.
        assertEquals("请登录", text(main, R.id.my_text_islogin));
        assertEquals("0", text(main, R.id.my_text_monetaryamount));
        // Each of these entries must route a logged-out user to the login screen, while settings
        // opens as usual.
        for (int id : new int[]{R.id.my_text_islogin, R.id.my_imageview, R.id.fragment_mine_layout_discuss_post_rl,
                R.id.fragment_mine_layout_have_bought_comic_rl, R.id.my_currency}) {
            assertEquals(LoginActivity.class.getName(), opens(main, id));
        }
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.my_setting));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsDropped() throws Exception {
        loginAs("13800000001");
        Store.User u = server.store.byPhone("13800000001");
        String token = u.token;
        // Changing the server-side token makes the locally stored login stale; the finally block
        // restores it so later tests keep a working account.
        u.token = "changed-elsewhere";
        try {
            MainActivity main = me();
            // The app deletes its stored login row once the server rejects the token, then shows a
            // toast asking the user to log in.
            until(() -> LoginDao.queryUser().isEmpty());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), opens(main, R.id.my_currency));
        } finally {
            u.token = token;
        }
    }
}
