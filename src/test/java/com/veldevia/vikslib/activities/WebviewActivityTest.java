/*
 * Starts WebviewActivity with a title and URL extra and checks what it loads, its progress bar
 * around page load, the refresh menu item and the home button. Page start and finish are driven by
 * calling the activity's WebViewClient directly through the WebView shadow.
 */
package com.veldevia.vikslib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.veldevia.vikslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void loadsTheUrlWithProgressRefreshesAndGoesBack() {
        String url = "https://terms.example/community/terms?lang=en";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("title", "Terms").putExtra("url", url);
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("Terms", activity.getTitle());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.libWebView));
        // The shadow records the last URL passed to loadUrl, so this checks the intent's url extra
        // is loaded unchanged.
        assertEquals(url, web.getLastLoadedUrl());

        View progress = activity.findViewById(R.id.libWebViewProgressBar);
        // Calling the client's callbacks directly runs the activity's own progress handling
        // without real network loading.
        web.getWebViewClient().onPageStarted(activity.mWebView, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        web.getWebViewClient().onPageFinished(activity.mWebView, url);
        assertEquals(View.GONE, progress.getVisibility());

        // clickMenuItem returns whether the item was handled, and the refresh is expected to
        // reload exactly once.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_refresh));
        assertEquals(1, web.getReloadInvocations());
        // Home is expected to finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
