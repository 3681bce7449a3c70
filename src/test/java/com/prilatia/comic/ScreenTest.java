package com.prilatia.comic;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: the stand-in server, and running the main looper while the network answers. */
public abstract class ScreenTest {

    protected static StubServer server;

    /**
     * Starts the server (once per JVM), and lets frames come only as the clock moves, so that a view that
     * animates forever (a marquee title) does not keep the looper busy. Starting an activity the manifest does
     * not declare fails, as on a device.
     */
    @Before
    public void prepare() {
        server = StubServer.start();
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        server.clearTokens.clear();
    }

    /** A signed-in user's token goes over HTTPS only. */
    @After
    public void noTokenInClearText() {
        assertEquals("token sent over plain HTTP", new ArrayList<String>(), new ArrayList<>(server.clearTokens));
    }

    /**
     * Each test gets a new application with empty preferences, but JPrefreUtil keeps the one it met first for
     * the whole JVM: drop it, so that no test reads the settings an earlier test chose.
     */
    @Before
    public void freshPreferences() throws Exception {
        Field instance = JPrefreUtil.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper for about ms milliseconds of real time, letting network answers arrive. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(50);
        }
        idle(50);
    }

    /** Stores the login row for a user of the server, as the login screen does after a good login. */
    public static LoginModel loginAs(String phone) {
        Store.User u = server.store.byPhone(phone);
        LoginModel m = new LoginModel();
        m.setUid(u.uid);
        m.setPhone(u.phone);
        m.setName(u.name);
        m.setRemember_token(u.token);
        m.setAvatar(u.avatar);
        m.setSignature(u.signature);
        LoginDao.insertUser(m);
        return m;
    }

    /** The texts the activity shows, one a line, in the order of its views. */
    public static String screenText(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
