/*
 * Exercises ChiLoginActivity against the stub server through its static uid and token fields. A
 * rejected password must leave them null and the activity open. A correct one must set them from
 * the server's record and finish the activity.
 */
package com.prilatia.comic.loginpage.activity;

import android.widget.EditText;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The partner-account login keeps the uid and token of its reply; a wrong password keeps the page. */
@RunWith(RobolectricTestRunner.class)
public class ChiLoginTest extends ScreenTest {

    @Test
    public void partnerLoginKeepsUidAndToken() throws Exception {
        // The fields are static and outlive a test, so they are cleared first; otherwise a value
        // left by an earlier test could pass the null check.
        ChiLoginActivity.uid = ChiLoginActivity.token = null;
        ChiLoginActivity chi = Robolectric.buildActivity(ChiLoginActivity.class).setup().get();
        ((EditText) chi.findViewById(R.id.edittextAccount)).setText("13800000000");
        ((EditText) chi.findViewById(R.id.edittextPwd)).setText("wrong99");
        chi.findViewById(R.id.button).performClick();
        // A fixed wait is used instead of until, because the expected outcome is that nothing
        // changes.
        idle(1500);
        assertNull(ChiLoginActivity.uid);
        assertFalse(chi.isFinishing());

        ((EditText) chi.findViewById(R.id.edittextPwd)).setText("abc123");
        chi.findViewById(R.id.button).performClick();
        until(() -> ChiLoginActivity.uid != null);
        // uid is stored as a String, so the server's uid is converted before comparing.
        assertEquals(String.valueOf(server.uid("13800000000")), ChiLoginActivity.uid);
        assertEquals(server.store.byPhone("13800000000").token, ChiLoginActivity.token);
        assertTrue(chi.isFinishing());
    }
}
