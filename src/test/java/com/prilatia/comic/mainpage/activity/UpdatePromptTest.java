/*
 * Checks the update prompt shown when the home screen starts. It swaps server_version in the
 * server's version record, starts MainActivity and restores the old value afterwards. A newer
 * version must produce a dialog whose message names that version and whose positive button starts
 * a view intent for the download link. The same or an older version must show no dialog.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start's update check: the prompt shows only when the server's version is newer than the app's 1.0.0. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest extends ScreenTest {

    /** Starts the home screen while the server names this version. */
    private static MainActivity startWith(String version) throws Exception {
        // The old value is kept so the finally block can put it back even if startup throws,
        // leaving other tests on the default version.
        JSONObject v = server.store.data.getJSONObject("version");
        String before = v.getString("server_version");
        v.put("server_version", version);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 1500 ms of idle lets the version request finish and any dialog appear before the
            // caller inspects it.
            idle(1500);
            return main;
        } finally {
            v.put("server_version", before);
        }
    }

    @Test
    public void newerVersionPromptsAndOpensTheDownload() throws Exception {
        startWith("1.0.1");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("更新提示", ((TextView) prompt.findViewById(R.id.dmzj_dialog_title)).getText().toString());
        assertEquals("新版本1.0.1已经上线啦,快去下载吧！\n修复问题",
                ((TextView) prompt.findViewById(R.id.dmzj_dialog_message)).getText().toString());
        // the device's browser takes the download link
        ResolveInfo browser = new ResolveInfo();
        // Registers a browser-like activity for the exact view intent of the download link, giving
        // that intent a handler in the package manager.
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://images.example/app.apk")), browser);
        // The positive button must start the download view intent, which is read back from the
        // application's shadow.
        prompt.findViewById(R.id.dmzj_dialog_positive).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://images.example/app.apk", download.getDataString());
    }

    @Test
    public void sameOrOlderVersionDoesNotPrompt() throws Exception {
        startWith("1.0.0");
        // 0.9.10 must count as older even though its last part is larger, since its first part 0
        // is below 1; both starts run in one test, so a prompt from either would be the latest
        // dialog.
        startWith("0.9.10");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
