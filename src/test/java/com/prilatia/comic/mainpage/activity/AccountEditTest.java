/*
 * Drives AccountActivity and its edit screens under Robolectric against the stub server. Each
 * change is then checked in the store's user record, in the local LoginDao row and on screen. Each
 * test logs in a user of its own through freshUser, so edits never touch the seeded users.
 * Robolectric only records the intents a click starts, so next() takes each one and the test
 * builds the target activity from it. The rules covered are the refusal of digit-only and empty
 * names, the 100-character signature limit, the letters-and-digits password rule, and a purchases
 * screen opened with no stored user.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.dao.LoginDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account edits from AccountActivity: name, signature, password; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountEditTest extends ScreenTest {

    /** A user of its own, so that edits leave the seeded users as they are. */
    private Store.User freshUser(String phone) {
        // Reuses the record when the phone already exists, so a rerun in the same store adds no
        // duplicate. A new record gets the name 新读者, which later asserts compare against.
        Store.User u = server.store.byPhone(phone);
        if (u == null) {
            u = server.store.addUser(phone, "abc123", "新读者");
        }
        // Logging in after the lookup makes this user the current one for the activities built
        // next.
        loginAs(phone);
        return u;
    }

    /**
     * getNextStartedActivity pops the oldest recorded intent, so each call consumes one and the
     * calls must follow the clicks in order.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newNameShowsOnAccountPageMeTabAndServer() throws Exception {
        Store.User u = freshUser("13900000021");
        ActivityController<AccountActivity> ctrl = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = ctrl.get();
        // The click only records an intent; next() hands it to the UserNameModifyActivity built on
        // the following line.
        account.findViewById(R.id.account_name_rl).performClick();
        UserNameModifyActivity modify = Robolectric.buildActivity(UserNameModifyActivity.class, next()).setup().get();
        // The edit field opens prefilled with the current name carried over from the account page.
        assertEquals("新读者", ((EditText) modify.findViewById(R.id.edit_username)).getText().toString());
        type(modify, R.id.edit_username, "漫画迷");
        modify.findViewById(R.id.username_btn).performClick();
        // Waits for the screen to finish before reading the store, since the saved name shows
        // there only after that.
        until(modify::isFinishing);
        assertEquals("漫画迷", u.name);

        // Pausing and resuming is what makes the account page show the new name; the until below
        // waits for the label to change.
        ctrl.pause().resume();
        final TextView name = (TextView) account.findViewById(R.id.account_name_tv);
        until(() -> "漫画迷".equals(name.getText().toString()));
        // The locally stored user row is updated as well, not only the server record.
        assertEquals("漫画迷", LoginDao.queryUser().get(0).getName());

        // A fresh MainActivity with the Me tab selected must show the new name too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.myfragment)).performClick();
        until(() -> screenText(main).contains("漫画迷"));
    }

    @Test
    public void passwordChangeUsesACodeSentToTheStoredPhone() throws Exception {
        Store.User u = freshUser("13900000022");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.account_password_rl).performClick();
        PassWordSetActivity set = Robolectric.buildActivity(PassWordSetActivity.class, next()).setup().get();
        // The phone 13900000022 is shown as its first 3 and last 4 digits, with 4 stars between
        // them.
        assertEquals("139****0022", ((TextView) set.findViewById(R.id.tv_modify_two)).getText().toString());
        set.findViewById(R.id.edit_get_verification_code).performClick();
        until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The typed code is the one the stub server issued for this phone number.
        type(set, R.id.edit_set_verification_code, server.verifyCode("13900000022"));
        type(set, R.id.edit_passwd, "123456");
        // 123456 is all digits, so it is refused with a toast right after the click and the screen
        // stays open.
        set.findViewById(R.id.btn_ok).performClick();
        assertEquals("密码不能是纯数字或纯英文字母", ShadowToast.getTextOfLatestToast());
        type(set, R.id.edit_passwd, "newpw789");
        set.findViewById(R.id.btn_ok).performClick();
        // newpw789 mixes letters and digits, so it goes through, the screen finishes and the store
        // holds the new password.
        until(set::isFinishing);
        assertEquals("newpw789", u.password);
    }

    @Test
    public void nameOfDigitsOrEmptyIsRefusedAndSignatureStopsAt100() throws Exception {
        Store.User u = freshUser("13900000023");
        // Built directly with the username extra instead of through the account page.
        UserNameModifyActivity modify = Robolectric.buildActivity(UserNameModifyActivity.class,
                new Intent().putExtra("username", u.name)).setup().get();
        // A name made only of digits is refused with a toast.
        type(modify, R.id.edit_username, "12345");
        modify.findViewById(R.id.username_btn).performClick();
        assertEquals("用户名不规范,请重新输入！", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.edit_username, "");
        modify.findViewById(R.id.username_btn).performClick();
        assertEquals("不得为空！", ShadowToast.getTextOfLatestToast());
        // Waiting 500 ms gives any stray save time to land, so the still-open screen and the
        // unchanged name show that both inputs were rejected.
        idle(500);
        assertFalse(modify.isFinishing());
        assertEquals("新读者", u.name);

        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        StringBuilder text = new StringBuilder();
        // Builds 120 characters: the digits 0 to 9 repeated 12 times.
        for (int i = 0; i < 120; i++) {
            text.append(i % 10);
        }
        type(sign, R.id.et_input, text.toString());
        // The field keeps only the first 100 characters, and the counter shows none left.
        assertEquals(100, ((EditText) sign.findViewById(R.id.et_input)).length());
        assertEquals("还能输入0个字", ((TextView) sign.findViewById(R.id.tv_num)).getText().toString());
        sign.findViewById(R.id.btn_signature).performClick();
        until(sign::isFinishing);
        // The saved signature equals those first 100 characters, which is 0123456789 ten times.
        assertEquals(text.substring(0, 100), u.signature);
    }

    @Test
    public void noStoredUserDoesNotCrashPurchases() throws Exception {
        // There is no loginAs call, so the screen opens with no stored user and must still be
        // running after 300 ms.
        HavetobuyActivity bought = Robolectric.buildActivity(HavetobuyActivity.class).setup().get();
        idle(300);
        assertFalse(bought.isFinishing());
    }
}
