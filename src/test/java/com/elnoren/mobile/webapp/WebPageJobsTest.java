/*
 * Covers the viewer's longer-running and screen-shaping jobs: visit logging to a stub backend, the
 * forward offer for pages without a bridge, document download and reading, maps, full screen
 * scrolling, handler-driven bars and callbacks, and image picking. The backend is started before
 * each test and its address is set on ApiUrls. Several tests poll in loops that sleep and then
 * idle the main looper, so work finishing on other threads can post its results before intents or
 * scripts are checked.
 */
package com.elnoren.mobile.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.stub.BackendServer;
import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.util.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
    private final WebViewerTestSupport page = new WebViewerTestSupport();
    /**
     * A stub server per test; setUp hands its base address to ApiUrls, and visits reads the logged
     * visits back from it.
     */
    private final BackendServer backend = new BackendServer();

    @Before
    public void setUp() throws Exception {
        ApiUrls.setBaseUrl(backend.start(0));
    }

    @After
    public void tearDown() {
        page.close();
        backend.stop();
    }

    /**
     * Only the id is set, and the user is stored through AccountManager without any backend call.
     */
    private static void signIn(String uid) {
        UserInfo user = new UserInfo();
        user.setId(uid);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    /**
     * Polls the visit list for puid up to 600 times at 50 ms, about 30 s, until an entry with
     * visitType 0 appears, idling the main looper between tries so posted work can send its
     * request. It returns the last list read, so a failing caller prints that list.
     */
    private String visits(String puid) throws Exception {
        String list = "[]";
        for (int i = 0; i < 600; i++) {
            list = HttpUtils.get(ApiUrls.getBaseUrl() + "api/visit/list?puid=" + puid);
            if (list.contains("\"visitType\":0")) {
                break;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void visitsOfALoggedInUserAreLoggedWhenThePageShowsAndLeaves() throws Exception {
        signIn("u1");
        // The address carries the fragment #part, and the logged url is expected without it.
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/page#part", "P", 1));
        // Showing the page logs visitType 1 and pausing it logs visitType 0.
        page.controller.pause();
        String list = visits("u1");
        assertTrue(list, list.contains("{\"url\":\"http://127.0.0.1:9/page\",\"visitType\":1"));
        assertTrue(list, list.contains("{\"url\":\"http://127.0.0.1:9/page\",\"visitType\":0"));
    }

    @Test
    public void pageWithoutBridgeOffersForwardingToALoggedInUser() {
        signIn("u1");
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/news", "News", 1));
        page.web().getWebViewClient().onPageFinished(page.webView, "http://127.0.0.1:9/news");
        // Finishing a load schedules a check that the 500 ms idle lets run; it evaluates
        // window['jsBridge'] in the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("javascript:window['jsBridge']", page.lastJs());
        // Answering that callback with null means the page has no bridge, which shows the
        // operations button for a signed-in user.
        page.web().getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(View.VISIBLE, page.activity.findViewById(R.id.btnOper).getVisibility());

        // Tapping the operation icon opens the forward dialog as a popup.
        page.activity.findViewById(R.id.ivOper).performClick();
        // The forward dialog (WebPageForwardTest follows its choices).
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getContentView().findViewById(R.id.btnFirst) != null);
    }

    @Test
    public void downloadedDocumentsOpenInTheDocumentAppAndBooksInTheReader() throws Exception {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/books", "Books", 1));
        // The page downloads a document (here from a local file) through its handler, which announces the
        // finished download; the page screen opens it.
        File source = File.createTempFile("doc", ".doc");
        // The url is the temp file's file: URI, ssid d1 names the cached copy, and bookType 6 is
        // expected to produce d1.doc.
        Files.write(source.toPath(), "DOC".getBytes());
        page.post("CLIENT_DOCUMENT", "{\"url\":\"" + source.toURI() + "\",\"ssid\":\"d1\",\"bookType\":6}");
        Intent view = null;
        // Waits up to 1500 tries at 20 ms, about 30 s, for the view intent; if none comes, view
        // stays null and the next check fails.
        for (int i = 0; i < 1500 && view == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            view = shadowOf(page.activity).getNextStartedActivity();
        }
        // The screen must open the cached copy, not the source, so both the URI and the copied
        // bytes are checked.
        File document = new File(page.activity.getExternalCacheDir(), "d1.doc");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/msword", view.getType());
        assertEquals(Uri.fromFile(document), view.getData());
        assertEquals("DOC", new String(Files.readAllBytes(document.toPath())));

        // A book already there opens in the reader; a missing one answers result 0.
        Files.write(new File(page.activity.getExternalCacheDir(), "b1.pdf").toPath(), "%PDF".getBytes());
        // bookType 2 opens the pdf already cached as b1.pdf in the reader.
        page.post("CLIENT_READ_DOCUMENT", "{\"ssid\":\"b1\",\"bookType\":2}");
        Intent reader = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ReaderEx4Phone.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getDataString().endsWith("/b1.pdf"));
        // b2.pdf does not exist, so no reader starts and the page is answered with result 0.
        page.post("CLIENT_READ_DOCUMENT", "{\"ssid\":\"b2\",\"bookType\":2}");
        assertEquals("jsBridge.trigger('CLIENT_READ_DOCUMENT', {\"result\":0})", page.lastJs());
    }

    @Test
    public void twoDocumentsRequestedTogetherOpenEachWithItsOwnFile() throws Exception {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/books", "Books", 1));
        File source = File.createTempFile("doc", ".doc");
        Files.write(source.toPath(), "DOC".getBytes());
        // Both requests reach the handler before either download is done.
        Object bridge = page.web().getJavascriptInterface(WebAppViewerFragment.JS_INTERFACE_NAME);
        // Both posts go in back to back, with no looper idle between them.
        Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
        post.invoke(bridge, "CLIENT_DOCUMENT", "{\"url\":\"" + source.toURI() + "\",\"ssid\":\"d1\",\"bookType\":6}");
        post.invoke(bridge, "CLIENT_DOCUMENT", "{\"url\":\"" + source.toURI() + "\",\"ssid\":\"d2\",\"bookType\":6}");
        // Every started intent is drained on each pass into a set of data URIs, so both opens
        // count in whatever order they arrive. The expected set is d1.doc and d2.doc, one file per
        // ssid.
        Set<Uri> opened = new HashSet<>();
        for (int i = 0; i < 1500 && opened.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent view; (view = shadowOf(page.activity).getNextStartedActivity()) != null; ) {
                opened.add(view.getData());
            }
        }
        File cache = page.activity.getExternalCacheDir();
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(new File(cache, "d1.doc")), Uri.fromFile(new File(cache, "d2.doc")))), opened);
    }

    @Test
    public void aMapWithNoAppToShowItLeavesThePageRunning() throws Exception {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/place", "Place", 1));
        // With checkActivities on, starting an activity that nothing can handle throws; the map
        // request must still leave the page running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.post("CLIENT_MAP", "{\"latitude\":39.9,\"longitude\":116.4,\"name\":\"Library\"}");
        assertFalse(page.activity.isFinishing());
    }

    /**
     * Feeds the fragment's touch listener a down, two moves and an up at x 100, spaced 20 ms
     * apart. For example, swipe(400, 300) moves through 400, 350 and 300, a finger moving up.
     */
    private void swipe(float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        page.fragment.onTouch(page.webView, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        page.fragment.onTouch(page.webView, MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        page.fragment.onTouch(page.webView, MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, toY, 0));
        page.fragment.onTouch(page.webView, MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void scrollingHidesAndShowsTheTitleBarInFullScreenMode() {
        WebViewerParams params = WebViewerTestSupport.params("http://127.0.0.1:9/long", "Long", 1);
        params.setFullScreenEnable(1);
        page.open(params);
        View titleBar = page.activity.findViewById(R.id.title);
        // In full screen mode an upward swipe hides the bar and a downward one shows it again.
        swipe(400, 300);
        assertEquals(View.GONE, titleBar.getVisibility());
        swipe(300, 400);
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        // Without full screen mode the bar stays.
        page.fragment.setFullScreenMode(0);
        // After full screen is turned off on the fragment, the same upward swipe leaves the bar
        // visible.
        swipe(400, 300);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }

    @Test
    public void handlersShapeTheScreenAroundThePage() throws Exception {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/app", "App", 1));
        final List<String> calls = new ArrayList<String>();
        // The listener receives param and value from CLIENT_FRAGMENT_CALLBACK as given.
        page.fragment.setFragmentListener(new com.elnoren.mobile.webapp.ui.WebAppViewerFragment.FragmentListener() {
            @Override
            public void fragmentCallBack(String param, String value) {
                calls.add(param + "=" + value);
            }
        });
        page.post("CLIENT_FRAGMENT_CALLBACK", "{\"param\":\"unit\",\"value\":\"42\"}");
        assertEquals("[unit=42]", calls.toString());

        // The page can hide the native title bar.
        page.post("CLIENT_TITLE_BAR", "{\"visible\":false}");
        assertEquals(View.GONE, page.activity.findViewById(R.id.title).getVisibility());

        // The bottom bar gets one child per item. Tapping the second answers index 1 to the page,
        // and an event without items hides the bar.
        page.post("CLIENT_BOTTOM_BAR", "{\"items\":[\"Save\",\"Share\"]}");
        LinearLayout bar = (LinearLayout) page.activity.findViewById(R.id.llBottomContainer);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.getChildAt(1).performClick();
        assertEquals("jsBridge.trigger('CLIENT_BOTTOM_BAR', {\"index\":1})", page.lastJs());
        page.post("CLIENT_BOTTOM_BAR", "{}");
        assertEquals(View.GONE, bar.getVisibility());

        // The page's version check gets the installed version.
        page.post("CLIENT_UPDATE_CHECK", "{}");
        assertEquals("jsBridge.trigger('CLIENT_UPDATE_CHECK', {\"versionName\":\"1.3.0\",\"versionCode\":7})", page.lastJs());
    }

    @Test
    public void pickedImageReachesThePageThroughTheScreensResult() throws Exception {
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/app", "App", 1));
        page.post("CLIENT_CHOOSE_IMAGE", "{}");
        Intent pick = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result goes to the activity, which must hand it to the fragment that asked; the
        // answer escapes each slash in the path as \/.
        shadowOf(page.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("jsBridge.trigger('CLIENT_CHOOSE_IMAGE', {\"result\":1,\"path\":\"content:\\/\\/media\\/1\"})", page.lastJs());

        // A cancelled pick answers result 0.
        page.post("CLIENT_CHOOSE_IMAGE", "{}");
        // The second picker intent is answered with RESULT_CANCELED and no data.
        shadowOf(page.activity).receiveResult(shadowOf(page.activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("jsBridge.trigger('CLIENT_CHOOSE_IMAGE', {\"result\":0})", page.lastJs());
    }
}
