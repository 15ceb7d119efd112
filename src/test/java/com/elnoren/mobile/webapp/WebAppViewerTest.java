/*
 * Exercises the web page viewer screen through WebViewerTestSupport, whose open, post, lastJs and
 * close calls, together with its activity, fragment, web view and shadow, the tests use directly.
 * The tests cover the title bar and loading by address or by html, bridge handlers answering the
 * page through jsBridge.trigger scripts, back and close against the web history, and links the app
 * takes over. They also cover a forced message dialog driven through EventBus and events pushed to
 * the page on resume, on broadcast and on theme change. A test that opens a second page closes the
 * first itself, and tearDown closes the last.
 */
package com.elnoren.mobile.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.rss.ui.RssImageActivity;
import com.elnoren.mobile.webapp.ui.WebAppNotifier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebAppViewerTest {
    /**
     * One helper per test; its close in tearDown ends whatever page is still open.
     */
    private final WebViewerTestSupport page = new WebViewerTestSupport();

    @After
    public void tearDown() {
        page.close();
    }

    @Test
    public void opensThePageWithItsTitleBar() {
        // As the groups tab opens the resource centre.
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/center", "资源中心", 1));
        // With the third params argument set to 1, the title bar is visible and shows the given
        // title.
        assertEquals("http://127.0.0.1:9/center", page.web().getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.activity.findViewById(R.id.title).getVisibility());
        assertEquals("资源中心", ((TextView) page.activity.findViewById(R.id.tvTitle)).getText().toString());
        // Closed here so the next open starts a fresh screen.
        page.close();

        // As the home tab embeds its page: no title bar; without an address the html is shown.
        WebViewerParams html = WebViewerTestSupport.params(null, null, 0);
        html.setHtml("<p>hi</p>");
        page.open(html);
        assertEquals(View.GONE, page.activity.findViewById(R.id.title).getVisibility());
        // Html is loaded through loadDataWithBaseURL, so the data is checked there and not in
        // getLastLoadedUrl.
        assertEquals("<p>hi</p>", page.web().getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void bridgeCallsReachTheirHandlerAndAnswerThePage() throws Exception {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/a", "A", 1));
        // CLIENT_SET_TITLE changes the native title text above the page.
        page.post("CLIENT_SET_TITLE", "{\"title\":\"New title\"}");
        assertEquals("New title", ((TextView) page.activity.findViewById(R.id.tvTitle)).getText().toString());

        // A set followed by a get makes the get answer with the event name, the key and the stored
        // value.
        page.post("CLIENT_SET_STORAGE", "{\"key\":\"k\",\"value\":\"v\"}");
        page.post("CLIENT_GET_STORAGE", "{\"key\":\"k\"}");
        assertEquals("jsBridge.trigger('CLIENT_GET_STORAGE', {\"key\":\"k\",\"value\":\"v\"})", page.lastJs());

        // Of the two keys only k exists, so the count is 1, the number actually removed.
        page.post("CLIENT_DELETE_SELECTED", "{\"keys\":[\"k\",\"other\"]}");
        assertEquals("jsBridge.trigger('CLIENT_DELETE_SELECTED', {\"result\":1,\"count\":1})", page.lastJs());
        // After the delete, the same get answers with value null.
        page.post("CLIENT_GET_STORAGE", "{\"key\":\"k\"}");
        assertEquals("jsBridge.trigger('CLIENT_GET_STORAGE', {\"key\":\"k\",\"value\":null})", page.lastJs());

        // An unknown event name evaluates no new script, so the last script is still the earlier
        // storage answer.
        page.post("CLIENT_NO_SUCH_THING", "{}");
        assertEquals("jsBridge.trigger('CLIENT_GET_STORAGE', {\"key\":\"k\",\"value\":null})", page.lastJs());
    }

    @Test
    public void backWalksTheWebHistoryThenLeavesAndCloseEnds() {
        WebViewerParams params = WebViewerTestSupport.params("http://127.0.0.1:9/one", "One", 1);
        // With this set to 1, the close button shows once the web view is past its first page.
        params.setShowCloseBtnOnForwardPage(1);
        page.open(params);
        // The test calls the client's callbacks by hand to play a page load and a link being
        // followed.
        WebViewClient client = page.web().getWebViewClient();
        // The page loads, then its link leads to a second page; each has its own title.
        page.web().pushEntryToHistory("http://127.0.0.1:9/one");
        page.web().getWebChromeClient().onReceivedTitle(page.webView, "Page one");
        client.doUpdateVisitedHistory(page.webView, "http://127.0.0.1:9/one", false);
        page.web().pushEntryToHistory("http://127.0.0.1:9/two");
        page.web().getWebChromeClient().onReceivedTitle(page.webView, "Page two");
        client.doUpdateVisitedHistory(page.webView, "http://127.0.0.1:9/two", false);
        // The close button's visibility is decided when a load finishes, here with two entries in
        // the history.
        client.onPageFinished(page.webView, "http://127.0.0.1:9/two");
        TextView title = (TextView) page.activity.findViewById(R.id.tvTitle);
        // The native title follows the title received for the current page.
        assertEquals("Page two", title.getText().toString());
        View close = page.activity.findViewById(R.id.btnCloseWb);
        assertEquals(View.VISIBLE, close.getVisibility());

        // The native back button goes back in the web view once and restores the earlier page's
        // title without leaving the screen.
        page.activity.findViewById(R.id.btnBack).performClick();
        assertEquals(1, page.web().getGoBackInvocations());
        assertEquals("Page one", title.getText().toString());
        assertFalse(page.activity.isFinishing());
        // Finishing the load of page one hides the close button again.
        client.onPageFinished(page.webView, "http://127.0.0.1:9/one");
        assertEquals(View.GONE, close.getVisibility());

        // System back now finishes the screen.
        page.activity.onBackPressed();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void webHomeGoesToTheFirstPageOrTellsTheApp() {
        WebViewerParams params = WebViewerTestSupport.params("http://127.0.0.1:9/one", "One", 1);
        // This makes the web home button visible on the title bar.
        params.setShowWebHomeBtn(1);
        page.open(params);
        page.web().pushEntryToHistory("http://127.0.0.1:9/one");
        page.web().pushEntryToHistory("http://127.0.0.1:9/two");
        page.web().pushEntryToHistory("http://127.0.0.1:9/three");
        // With three entries pushed, the home button returns to the first page, at history index
        // 0.
        page.activity.findViewById(R.id.ibtnWebHome).performClick();
        assertEquals(0, page.webView.copyBackForwardList().getCurrentIndex());
        page.close();

        // Once a home broadcast action is set, the button is expected to send that action as the
        // first broadcast instead.
        params.setHomeBroadcastAction("com.elnoren.test.WEB_HOME");
        page.open(params);
        page.activity.findViewById(R.id.ibtnWebHome).performClick();
        assertEquals("com.elnoren.test.WEB_HOME", shadowOf(page.activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void closeButtonEndsTheScreen() {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/one", "One", 1));
        // The close button finishes the screen even on the first page.
        page.activity.findViewById(R.id.btnCloseWb).performClick();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void linksForPhoneImagesAndTheBridgeAreTakenByTheApp() {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/one", "One", 1));
        WebViewClient client = page.web().getWebViewClient();

        // A tel: link is taken by the app: the method returns true and a call intent with the same
        // data starts.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:12345"));
        Intent call = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());

        // The address after imgclick: is passed as imgUrl to the image screen.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "imgclick:http://127.0.0.1:9/a.png"));
        Intent image = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(RssImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/a.png", image.getStringExtra("imgUrl"));

        // The bridge's ready signal is answered by loading a javascript: URL that tells the page
        // which device it runs on.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "jsbridge://NotificationReady"));
        assertEquals("javascript:jsBridge.setDevice('android')", page.web().getLastLoadedUrl());

        // Plain http and other schemes such as mailto are left to the web view, and neither starts
        // an activity.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:9/next"));
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "mailto:a@b.c"));
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void forcedMessageStaysUntilItsEndEvent() {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/one", "One", 1));
        // Event type 1 with a message opens a dialog.
        EventBus.getDefault().post(new ForceOprationMsgEvent(1, "Please update"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A full back press, down and then up, is sent and the looper idled; the dialog must still
        // be showing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        // Event type 2 with no message ends it and dismisses the dialog.
        EventBus.getDefault().post(new ForceOprationMsgEvent(2, null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageEventsForRefreshMaskAndNightMode() {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/one", "One", 1));
        // Another part changed the user's resources: the page hears of it when it shows again.
        WebAppNotifier.getInstance().notifyUpdate(1);
        // The pending update is delivered on resume, so pausing and resuming sends
        // CLIENT_REFRESH_EVENT with the notified type, 1.
        page.controller.pause().resume();
        assertEquals("jsBridge.trigger('CLIENT_REFRESH_EVENT', {\"type\":1})", page.lastJs());

        // This broadcast makes the page drop its mask, and idling lets the receiver run.
        page.activity.sendBroadcast(new Intent("com.elnoren.mobile.broadcast.hide_web_dialog"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("jsBridge.trigger('CLIENT_DISMISS_MASK')", page.lastJs());

        // Theme changes reach the page at once under the key m_o_d_e, with value nightmode for 1
        // and empty for 0. Setting 0 last also restores the static mode for later tests.
        com.elnoren.mobile.main.ThemeColorResolver.setThemeMode(1);
        assertEquals("jsBridge.trigger('CLIENT_NIGHT_MODE', {\"m_o_d_e\":\"nightmode\"})", page.lastJs());
        com.elnoren.mobile.main.ThemeColorResolver.setThemeMode(0);
        assertEquals("jsBridge.trigger('CLIENT_NIGHT_MODE', {\"m_o_d_e\":\"\"})", page.lastJs());
    }
}
