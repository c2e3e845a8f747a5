/*
 * Robolectric tests for the launcher's web panel and its bottom bar button. Most tests build the
 * LauncherPro activity, fetch the web view by id, and then call its WebViewClient and
 * WebChromeClient callbacks directly through the Robolectric shadow. They check the last loaded
 * URL, the alpha, the side bars, the started intents, the toasts and the stored preferences.
 * Retries run on timers, so each test advances the paused main looper with idleFor. Because of
 * that, the order of callbacks and clock steps in each test is what the assertions depend on.
 */
package com.braronix.tv.launcher.customcontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.braronix.tv.launcher.controller.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import smart10.emartdigital.com.LauncherPro;

/**
 * Each test runs on a 960x540 dp landscape screen, the configuration the home layout is inflated
 * with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class smart10WebViewTest {
    /**
     * The fallback page that the web view loads after a failed load, a wrong title or a stopped
     * redirect; assertions compare lastUrl against it.
     */
    private static final String ERROR_PAGE = "file:///android_asset/featuredchannels/noconnection.html";

    /**
     * Both fields are set only by start, so every test that uses them calls start first.
     */
    private Activity home;
    private smart10WebView web;

    /**
     * setup() takes the activity through create, start and resume, and the idle then runs the
     * posted main-looper tasks, so the first page load has already happened when the web view is
     * looked up.
     */
    private void start() {
        home = Robolectric.buildActivity(LauncherPro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = (smart10WebView) home.findViewById(ViewIds.webView);
    }

    /**
     * Reports only the argument of the most recent loadUrl on the web view, not whether that page
     * actually finished loading.
     */
    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The category page loads hidden; a foreign title or a load error shows the error page,
     *  a retry follows 30 s later, and a matching title shows the page and ends the retries. */
    @Test
    public void categoryPageIsCheckedRetriedAndShown() {
        start();
        // The first URL is kept so the retries can be checked to reload exactly the same category
        // page.
        String categoryUrl = lastUrl();
        assertTrue(categoryUrl, categoryUrl.startsWith("https://tvlauncher.example/channels/youtube.php?")
                && categoryUrl.endsWith("&categoryname=all apps"));
        // Alpha 0 means the page has been requested but is not yet shown; it only becomes 1 after
        // a matching title and onPageFinished.
        assertEquals(0f, web.getAlpha(), 0f);
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.leftBar).getVisibility());

        // Calling the chrome client directly stands in for the page reporting its title; a title
        // that does not match the expected one is handled like a load failure.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Some captive portal");
        assertEquals(ERROR_PAGE, lastUrl());

        // The 30 s step runs the retry posted after the failure; with a shorter step lastUrl would
        // still be the error page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(categoryUrl, lastUrl());
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; a real load error takes the same path
        // as the wrong title did.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", categoryUrl);
        assertEquals(ERROR_PAGE, lastUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(categoryUrl, lastUrl());

        // The matching title is delivered before onPageFinished, which is the order this test uses
        // to show the page.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "YouTube");
        shadowOf(web).getWebViewClient().onPageFinished(web, categoryUrl);
        assertEquals(1f, web.getAlpha(), 0f);
        assertEquals(View.GONE, home.findViewById(ViewIds.rightBar).getVisibility());
        // Advancing past one more 30 s retry period while alpha stays 1 shows that no retry
        // replaced or hid the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1f, web.getAlpha(), 0f);
    }

    /** A bottom bar button acts on its press, and not once more on the release. */
    @Test
    public void bottomBarButtonClicksOnceOnPress() {
        // A bare Activity tests the button on its own, outside the launcher layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        smart10BottomBarControl button = new smart10BottomBarControl(activity);
        activity.setContentView(button);
        // The one-element array lets the lambda count clicks, since a captured local variable must
        // be effectively final.
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        long now = SystemClock.uptimeMillis();
        // The click is counted as soon as ACTION_DOWN is handled, before any looper idle.
        button.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, clicks[0]);
        button.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The idle runs any click that the release might have posted; a count still at 1 shows the
        // release adds none.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }

    /** Links: redirects before any user input are stopped; after it, store links open the store and
     *  file the app under the category, videos go to the player, "expand" widens the panel, the rest
     *  opens in the browser. */
    @Test
    public void linksAreRouted() {
        start();
        // No touch has reached the web view yet, so the load is claimed (true is returned), the
        // error page is loaded instead and a toast is shown.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ads.example/"));
        assertEquals(ERROR_PAGE, lastUrl());
        assertEquals("stopped re-direct", ShadowToast.getTextOfLatestToast());

        // A touch dispatched to the web view counts as user input; from here on, links are routed
        // instead of stopped.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 5, 5, 0);
        web.dispatchTouchEvent(down);

        // For a store link, the value of the id parameter, com.example.game, becomes the
        // preference key prefix. The category of the page URL, "all apps", is stored in upper case
        // as "ALL APPS".
        String store = "https://play.google.com/store/apps/details?id=com.example.game&hl=en";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, store);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(store, intent.getDataString());
        assertEquals("ALL APPS", PreferenceManager.getDefaultSharedPreferences(home)
                .getString("com.example.gameCategory", null));

        String video = "https://www.youtube.com/watch?v=abc";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, video);
        intent = shadowOf(home).getNextStartedActivity();
        // A video link goes to an explicit package with the link itself as the intent data.
        assertEquals("com.braronix.youtubeapplication", intent.getComponent().getPackageName());
        assertEquals(video, intent.getDataString());

        // The parent's layout params object is taken once; the expand link changes this same
        // object, so its weight can be read afterwards.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((View) web.getParent()).getLayoutParams();
        // The expand link toggles the panel: the first call sets the weight to 9 and the second
        // puts it back to 1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://tvlauncher.example/expand");
        assertEquals(9f, params.weight, 0f);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://tvlauncher.example/expand");
        assertEquals(1f, params.weight, 0f);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/");
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals("https://news.example/", intent.getDataString());
        // A null component means an implicit ACTION_VIEW intent, which the system resolves to a
        // browser.
        assertNull(intent.getComponent());
    }
}
