/*
 * Runs LoginActivity end to end against the stub server. Registering with the code the server
 * issued must leave exactly one stored login row matching the server's user, and must finish the
 * screen. Logging in with a wrong password and then an empty one must store no row and keep the
 * screen open. The test waits on toast texts as its signals.
 */
package com.prilatia.comic.loginpage.activity;

import android.content.Intent;
import android.widget.EditText;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Register with the server's verify code, log in; wrong and empty passwords. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreenTest {

    @Test
    public void registerWithTheServerCodeThenLogIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to its registration mode, where the verify-code field is used.
        login.findViewById(R.id.login_switch_tv).performClick();
        type(login, R.id.login_phone_et, "13900000009");
        login.findViewById(R.id.login_get_verify_tv).performClick();
        // Waiting for the send confirmation makes sure the server has issued the code before it is
        // read back.
        until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the stub server, so it matches the one the activity's request
        // created.
        type(login, R.id.login_verify_et, server.verifyCode("13900000009"));
        type(login, R.id.login_password_et, "pass123");
        login.findViewById(R.id.login_btn).performClick();
        // A single row shows the registration logged the user in and stored them locally.
        until(() -> LoginDao.queryUser().size() == 1);
        LoginModel row = LoginDao.queryUser().get(0);
        // The cast selects the long overload of assertEquals for the stored uid.
        assertEquals(server.uid("13900000009"), (long) row.getUid());
        assertEquals(server.store.byPhone("13900000009").token, row.getRemember_token());
        assertEquals("13900000009", row.getPhone());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedAndAnEmptyFieldSendsNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13800000000");
        type(login, R.id.login_password_et, "wrong99");
        login.findViewById(R.id.login_btn).performClick();
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty password with a filled phone must be refused on the device, before any request
        // is made.
        type(login, R.id.login_password_et, "");
        login.findViewById(R.id.login_btn).performClick();
        // A fixed wait, since success here means no further toast arrives.
        idle(500);
        // had it been sent, the server's refusal would be the latest toast
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LoginDao.queryUser().size());
        assertTrue(!login.isFinishing());
    }

    /**
     * Package-private so other tests in this package can share it. It only sets the text and sends
     * no key events.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
