/*
 * Drives WebActivity under Robolectric. It starts the activity with a url extra and checks through
 * ShadowWebView that the loaded URL gains user_id and token parameters. It then calls the
 * installed WebViewClient directly with two URLs: a link carrying comic_info and comic_id must
 * start CartoonDetailsActivity with that id, and any other URL is loaded in the WebView without
 * starting an activity. Last, it calls the JavascriptInterface registered as androidObject from a
 * separate thread and checks the title text view.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends ScreenTest {

    @Test
    public void handsAComicLinkToItsScreenAndLoadsOtherUrls() throws Exception {
        WebActivity a = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://www.comic-app.example/event?id=7")).setup().get();
        WebView web = a.findViewById(R.id.activity_web_webview);
        ShadowWebView shadow = shadowOf(web);
        // The expected URL is the extra with &user_id=0&token=0 appended after its existing id=7
        // query.
        assertEquals("http://www.comic-app.example/event?id=7&user_id=0&token=0", shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        // Called straight on the client rather than through a page load, so the override logic
        // runs without fetching anything; comic_id 102 must reach the started intent as the
        // comicid string extra.
        client.shouldOverrideUrlLoading(web, "http://www.comic-app.example/go?comic_info=1&comic_id=102");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CartoonDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("comicid"));

        client.shouldOverrideUrlLoading(web, "https://news.example/story?id=5");
        assertEquals("https://news.example/story?id=5", shadow.getLastLoadedUrl());
        // getNextStartedActivity already removed the details intent above, so null here shows the
        // plain URL started no activity of its own.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the page's title comes through the script bridge, on the bridge's own thread
        final Throwable[] failure = new Throwable[1];
        // Anything getTitle throws is caught into failure, so the assertion after join runs on the
        // test thread instead of the exception being lost on the bridge thread.
        Thread bridge = new Thread(() -> {
            try {
                ((WebActivity.JavaInterface) shadow.getJavascriptInterface("androidObject")).getTitle("周末活动");
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        // The title view is read only after join and idle, so work that getTitle hands to the main
        // looper has had a chance to run.
        idle(100);
        assertNull(failure[0]);
        assertEquals("周末活动", ((TextView) a.findViewById(R.id.activity_web_title_tv)).getText().toString());
    }
}
