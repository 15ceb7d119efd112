/*
 * Serves QR code PNGs from a loopback HTTP server and drives the topic image viewer over them,
 * checking its labels, the saved file, the share intent and the screen opened after QR
 * recognition. setUp signs in user u1 and starts the server, and tearDown stops it. The server's
 * handler picks a picture by path suffix at request time: paths ending in scan.png get scanPng,
 * and every other path gets whatever png holds then. openViewer must come before longPress or
 * openQrCode, because both act on the picture that openViewer has loaded and drawn.
 */
package com.elnoren.mobile.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.group.branch.TopicListActivity;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.stub.BackendServer;
import com.fanzhou.storage.StorageManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/** A topic image full screen: loading it, saving it, and opening what a QR code in it names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicImageViewerTest {
    /**
     * Bound afresh for each test to a system-chosen loopback port, so openViewer reads the port
     * back from getAddress.
     */
    private HttpServer images;
    /**
     * Read by the handler on each request, so reassigning it, as the third test does, changes what
     * every non-scan path serves.
     */
    private byte[] png;
    private byte[] scanPng;

    @Before
    public void setUp() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("u1");
        // The current user u1 is set before any activity is built.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
        // An image server on loopback with two pictures: QR codes of the group 11 and of a scan code.
        png = qrPng("GROUP:11");
        scanPng = qrPng("SCAN:B12");
        // Port 0 lets the system choose a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/img/", exchange -> {
            // getPath excludes the query string, so the ?_fileSize= suffix that openViewer appends
            // never affects this match.
            byte[] image = exchange.getRequestURI().getPath().endsWith("scan.png") ? scanPng : png;
            // The declared length equals the byte count, so the response is sent with a fixed
            // length rather than chunked.
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
        images.start();
    }

    /**
     * Encodes text into a 300x300 QR matrix and paints each module as a black or white pixel. For
     * example, matrix.get(0, 0) is true in a finder pattern corner, so that pixel becomes black.
     */
    private static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // BitMatrix.get takes the column and then the row, the same order as setPixel, so
                // the picture is not transposed.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Native graphics set up their buffer classes on first use; done here, on the test's thread,
        // rather than first on a decoding thread, where they are not found.
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(bitmap.getByteCount()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        images.stop(0);
    }

    @Test
    public void showsTheImageSavesItAndOpensTheGroupItsQrCodeNames() throws Exception {
        final TopicImageViewerActivity viewer = openViewer("a.png", png);
        // "1/1" follows from the single URL passed at index 0 in openViewer.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tvIndicator)).getText().toString());
        // The size label gives the byte count in KB with one decimal, so a 2048-byte picture reads
        // 2.0K. It matches the _fileSize value that openViewer puts in the URL.
        assertEquals("查看原图(" + String.format("%.1f", png.length / 1024f) + "K)",
                ((TextView) viewer.findViewById(R.id.tvProgress)).getText().toString());
        // A hidden error view means the download and decoding succeeded.
        assertEquals(View.GONE, viewer.findViewById(R.id.error_view).getVisibility());

        longPress(viewer.findViewById(R.id.ivImage));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View save = menu.getContentView().findViewById(R.id.btnSave);
        View qr = menu.getContentView().findViewById(R.id.btn_rq_code);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // Saving goes through the long-press popup menu, the newest popup that the shadow
        // application recorded.
        save.performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        File[] saved = StorageManager.getInstance().getDirectory("chaoxingmobile_images").listFiles();
        // The save directory is expected to hold only this one file, so it starts empty in each
        // test.
        assertEquals(1, saved.length);
        // An equal length shows that the downloaded bytes are written out as they are, not
        // re-encoded from the bitmap.
        assertEquals(png.length, saved[0].length());

        // Shared as a content Uri other apps may read (a file Uri throws on a current Android).
        longPress(viewer.findViewById(R.id.ivImage));
        // The menu is opened again with a new long press, and the share button is taken from this
        // newest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnShare).performClick();
        // The started activity is a chooser, and the share intent itself travels in its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The picture encodes GROUP:11, which leads to the join screen. That screen in turn starts
        // the group's topic list with groupId 11 and finishes itself.
        Intent opened = openQrCode(viewer);
        assertEquals(AddGroupByQRCodeActivity.class.getName(), opened.getComponent().getClassName());
        // setup() runs create, start and resume, so the join screen acts at once and its started
        // intent can be read straight away.
        Activity join = Robolectric.buildActivity(AddGroupByQRCodeActivity.class, opened).setup().get();
        Intent page = shadowOf(join).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("11", page.getStringExtra("groupId"));
        assertTrue(join.isFinishing());
    }

    @Test
    public void aScanCodeOpensTheScanAppAtTheAddressTheBackendGives() throws Exception {
        BackendServer backend = new BackendServer();
        // Port 0 picks a free port. Pointing the API base URL at the backend makes the app's
        // lookups reach it, and the finally block stops the backend even when an assertion fails.
        ApiUrls.setBaseUrl(backend.start(0));
        try {
            // Registers the scan app record whose url the viewer is expected to open for the
            // SCAN:B12 picture.
            new ChatTestSupport().post("api/app", "{\"cataId\":\"100000009\",\"appId\":\"scan\","
                    + "\"name\":\"Scan\",\"url\":\"http://127.0.0.1/apps/scan\"}");
            Intent opened = openQrCode(openViewer("scan.png", scanPng));
            assertEquals(WebAppViewerActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://127.0.0.1/apps/scan",
                    ((WebViewerParams) opened.getParcelableExtra("webViewerParams")).getUrl());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aScanPageWithAWordForItsTypeOpensInTheWebViewer() throws Exception {
        // Builds a scan page address on the current API base URL with a word as its x_type, then
        // serves its QR code under a.png by replacing png.
        String scanPage = ApiUrls.getBaseUrl() + "scan/join?x_type=abc";
        png = qrPng(scanPage);
        Intent opened = openQrCode(openViewer("a.png", png));
        assertEquals(WebAppViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(scanPage, ((WebViewerParams) opened.getParcelableExtra("webViewerParams")).getUrl());
    }

    /** The viewer over one image of the image server, its picture loaded and drawn. */
    private TopicImageViewerActivity openViewer(String name, byte[] picture) throws Exception {
        Activity topic = Robolectric.buildActivity(Activity.class).setup().get();
        // The _fileSize query carries the picture's byte count alongside its address.
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/img/" + name + "?_fileSize=" + picture.length;
        TopicImageViewerActivity.start(topic, Collections.singletonList(url), 0);
        // TopicImageViewerActivity.start only launches an intent from the plain host activity, so
        // that intent is captured and used to build the viewer directly.
        Intent intent = shadowOf(topic).getNextStartedActivity();
        final TopicImageViewerActivity viewer = Robolectric.buildActivity(TopicImageViewerActivity.class, intent).setup().get();
        final View original = viewer.findViewById(R.id.rlCheckOriginalImg);
        // Polls until the check-original bar appears, the sign used here that the download step
        // has finished.
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return original.getVisibility() == View.VISIBLE;
            }
        });
        // The image view loads its picture when it draws; Robolectric draws nothing by itself.
        final SubsamplingScaleImageView image = (SubsamplingScaleImageView) viewer.findViewById(R.id.ivImage);
        // The offscreen canvas takes the view's laid-out size, so every draw covers the whole
        // view.
        final Canvas frame = new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
        // Draws over and over until isReady, since each draw can move the view's loading on. The
        // polling lets background decoding finish between draws.
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                image.draw(frame);
                return image.isReady();
            }
        });
        return viewer;
    }

    /** Recognizes the QR code of the picture from the long press menu: what it opens. */
    private static Intent openQrCode(final TopicImageViewerActivity viewer) throws Exception {
        // Recognition runs off the main thread, so the started activity is polled for instead of
        // being read at once.
        longPress(viewer.findViewById(R.id.ivImage));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_rq_code).performClick();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place, and the getNext call below then consumes it.
                return shadowOf(viewer).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(viewer).getNextStartedActivity();
    }

    /** A finger held on the view (the image view answers long presses from its own touch handling). */
    private static void longPress(View view) {
        // Both events share one down time, as MotionEvent requires for a single gesture, and the
        // up event's time is 800 ms later.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Advancing the main looper's clock 800 ms while the finger is down lets delayed
        // long-press detection, queued by the down event, run before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 100, 100, 0));
        // Runs whatever the up event posted, such as showing the popup menu.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
