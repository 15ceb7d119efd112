/*
 * Launches WebAppViewerActivity under Robolectric with a WebViewerParams extra, keeps its
 * controller, fragment and WebView for tests, and drives the page's script bridge by reflection.
 * open must run before web, post and lastJs, because they read webView; close tears the activity
 * down and resets the static theme mode.
 */
package com.elnoren.mobile.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.main.ThemeColorResolver;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Opens a web page screen the way the app's screens do (extra "webViewerParams") and reaches into it. */
class WebViewerTestSupport {
    ActivityController<WebAppViewerActivity> controller;
    WebAppViewerActivity activity;
    WebAppViewerFragment fragment;
    WebView webView;

    static WebViewerParams params(String url, String title, int useClientTool) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setUseClientTool(useClientTool);
        return params;
    }

    void open(WebViewerParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        // setup runs create, start, postCreate, resume and visible, so the fragment and its
        // WebView exist by the next lines.
        controller = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup();
        activity = controller.get();
        fragment = (WebAppViewerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.webViewerContainer);
        webView = fragment.getWebClient().getWebView();
    }

    ShadowWebView web() {
        return shadowOf(webView);
    }

    /** What the page's script posts through the bridge. */
    void post(String name, String json) throws Exception {
        Object bridge = web().getJavascriptInterface(WebAppViewerFragment.JS_INTERFACE_NAME);
        // The bridge's class is not known here, so its public postNotification(String, String) is
        // looked up by reflection.
        bridge.getClass().getMethod("postNotification", String.class, String.class).invoke(bridge, name, json);
        // Runs the work that the bridge queued on the main thread before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String lastJs() {
        return web().getLastEvaluatedJavascript();
    }

    void close() {
        // Skips the teardown when open never ran or the activity was already destroyed.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ThemeColorResolver.setThemeMode(0);
    }
}
