/*
 * Runs the forgotten-password flow on the stub server: request a code, then reset the password.
 * The reset must log the user in (one stored row, screen finished) and replace the password on the
 * server. A second LoginActivity then shows the old password is refused. The test creates its user
 * first when the store lacks it.
 */
package com.prilatia.comic.loginpage.fragment;

import android.widget.EditText;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The forgotten-password page inside the login screen: reset, log in at once, the old password is gone. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends ScreenTest {

    @Test
    public void resetPasswordLogsInAndTheOldOneNoLongerWorks() throws Exception {
        String phone = "13900000051";
        // Adding the user only when missing lets the test run whether or not the server's store
        // already holds this phone.
        if (server.store.byPhone(phone) == null) {
            server.store.addUser(phone, "abc123", "读者0051");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the reset form inside the login screen, and the wait gives it time to appear
        // before its fields are looked up.
        login.findViewById(R.id.login_forget_tv).performClick();
        idle(300);
        type(login, R.id.edit_register_tel, phone);
        login.findViewById(R.id.edit_get_verification_code).performClick();
        until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.edit_set_verification_code, server.verifyCode(phone));
        type(login, R.id.edit_password, "newpw456");
        login.findViewById(R.id.btn_register).performClick();
        until(() -> LoginDao.queryUser().size() == 1);
        // The extra wait lets the success toast and finish happen after the row is written.
        idle(300);
        assertEquals(server.uid(phone), (long) LoginDao.queryUser().get(0).getUid());
        // The password is checked on the server's own record, not only through a later login.
        assertEquals("newpw456", server.store.byPhone(phone).password);
        assertTrue(ShadowToast.showedToast("密码已重置"));
        assertTrue(login.isFinishing());

        // Clears the row written by the reset, so any row stored afterwards could only come from
        // the login below.
        LoginDao.deleteAll();
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.login_phone_et, phone);
        type(again, R.id.login_password_et, "abc123");
        again.findViewById(R.id.login_btn).performClick();
        // Refusal of the old password must store no row.
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, LoginDao.queryUser().size());
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
