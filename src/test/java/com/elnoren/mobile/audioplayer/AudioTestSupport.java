/*
 * Shared setup for the audio player tests. setUp clears the player's static state, points the app
 * at a freshly started backend and signs a user in. It then launches the app and creates
 * AudioPlayerService by hand, registering that instance so the app's bindService reaches it. Tests
 * register tracks with addAudio, build playlists with audioList, start them with play and wait on
 * waitPlaying; tap lets time pass before each click. setUp has to run before every other method,
 * and tearDown after each test.
 */
package com.elnoren.mobile.audioplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.email.MailServerRule;
import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.subject.audioplayer.AudioList;
import com.elnoren.mobile.subject.audioplayer.SubjectAudioPlayer;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.stub.BackendServer;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The audio player's tests start from the app's launcher with a signed-in user and the backend
 * stand-in; the system's part (creating the bound service, the media files) is played here.
 */
public class AudioTestSupport {
    /**
     * JUnit builds a new test object for each test method, and each test class creates its own
     * AudioTestSupport in a field initializer, so every test gets its own backend.
     */
    public final BackendServer backend = new BackendServer();
    public ActivityController<? extends Activity> controller;
    public Activity activity;
    /**
     * Tests read service.mediaPlayer to see what is playing. After a permanent loss of audio focus
     * it becomes null, so readers can't assume it is set.
     */
    public AudioPlayerService service;

    public void setUp() throws Exception {
        // These are static fields, so their values would carry from one test to the next in the
        // same JVM. Clearing the manager singleton and the last click time means each test starts
        // with no manager, and its first tap is judged afresh.
        reset(AudioPlaybackManager.class, "instance", null);
        reset(ClickUtils.class, "lastClickTime", -1L);
        // The URL returned by start becomes the base for every URL built below, in addAudio and
        // audioListJson. Setting it before launch makes the app's first requests go to this
        // server.
        ApiUrls.setBaseUrl(backend.start(0));
        UserInfo user = new UserInfo();
        user.setId("2001");
        // The current user is set before the launch, so the app starts with someone already signed
        // in.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
        // Granted before the launch so that the app may read phone state. The call-state test
        // drives that state through ShadowTelephonyManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        controller = AppStart.launch();
        activity = controller.get();
        // Robolectric does not create a service for bindService on its own. The service is built
        // and created here so the test holds the very instance the app will talk to.
        service = Robolectric.buildService(AudioPlayerService.class).create().get();
        // With EMULATE, calls made to the shadow player in a wrong state get a real media player's
        // reaction instead of being ignored.
        shadowOf(service.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerService.class);
        // Maps the AudioPlayerService intent to this service's binder, so the app's bind request
        // connects to the instance created above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
    }

    public void tearDown() {
        // What the screens started ends here, not in the next test.
        MailServerRule.drainBackgroundWork();
        // The backend is stopped only after the background work is drained, so any work still
        // running keeps its server until it is done.
        backend.stop();
    }

    /**
     * Writes a static field through reflection, and setAccessible lets it reach private fields.
     * The field must be static, because null is passed as the target object.
     */
    private static void reset(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A subject audio on the backend, and its file as the device's media player will find it. */
    public String addAudio(String mediaId, int durationMs) throws Exception {
        // The mp3 URL has two uses: it is posted to the backend as the track's file, and it is the
        // key under which the shadow player learns the track's duration.
        String mp3 = ApiUrls.getBaseUrl() + "media/" + mediaId + ".mp3";
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.getBaseUrl() + "api/subject/audio").openConnection();
        connection.setDoOutput(true);
        // The JSON is built by concatenation with no escaping, so mediaId must not contain quotes
        // or backslashes. setDoOutput makes the request a POST.
        connection.getOutputStream().write(("{\"mediaId\":\"" + mediaId + "\",\"mp3\":\"" + mp3 + "\"}").getBytes(StandardCharsets.UTF_8));
        // Reading the response completes the request, so the track is stored on the backend before
        // the method returns.
        connection.getInputStream().close();
        // MediaInfo(durationMs, 0) gives the track its length in milliseconds and a preparation
        // delay of zero. A track ends once the looper's clock passes durationMs of playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return mp3;
    }

    /** What the page hands over: a subject playlist of these media ids, starting at index start. */
    public static AudioList audioList(int start, String... mediaIds) {
        // Gson parses the same JSON that audioListJson builds, so a test gets the object the page
        // would hand over.
        return new Gson().fromJson(audioListJson(start, mediaIds), AudioList.class);
    }

    /**
     * Example: audioListJson(1, "m1", "m2") gives title "Subject", sourceType 1, activeIndex 1 and
     * two rows. The rows are titled "Title m1" and "Title m2", each with an info URL ending in
     * api/subject/audio/info?mediaId=<id>. With no ids, the list is empty.
     */
    public static String audioListJson(int start, String... mediaIds) {
        StringBuilder list = new StringBuilder();
        for (String id : mediaIds) {
            // A comma goes before every row except the first, which is detected by the builder
            // still being empty.
            list.append(list.length() == 0 ? "" : ",").append("{\"mediaId\":\"").append(id).append("\",\"mediaTitle\":\"Title ")
                    .append(id).append("\",\"mediaInfoUrl\":\"").append(ApiUrls.getBaseUrl()).append("api/subject/audio/info?mediaId=")
                    .append(id).append("\"}");
        }
        return "{\"title\":\"Subject\",\"sourceType\":1,\"activeIndex\":" + start + ",\"list\":[" + list + "]}";
    }

    public AudioPlaybackManager play(AudioList list) throws Exception {
        SubjectAudioPlayer.getInstance().startPlayback(activity, list);
        final AudioPlaybackManager manager = AudioPlaybackManager.getInstance();
        // Returns only once the manager has bound to the service and the player is actually
        // playing, so callers can act on the panel right away.
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.isBound() && service.mediaPlayer.isPlaying();
            }
        });
        return manager;
    }

    /** The floating player's panel. */
    public static View panel() {
        // Reads whichever manager getInstance returns at call time. After the panel is closed,
        // that is a new manager.
        return AudioPlaybackManager.getInstance().playerView;
    }

    /** A user's tap on a view of the player (taps come more than ClickUtils' interval apart). */
    public static void tap(View view) {
        // Moving the main looper's clock ahead 600 ms before the click keeps back-to-back taps
        // from counting as one. The idle afterwards runs whatever the click posted, so assertions
        // see its result.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the media player plays this data source. */
    public void waitPlaying(final String dataSource) throws Exception {
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the data source as well as the playing state, so waiting for the next
                // track doesn't pass while the previous one is still playing.
                return service.mediaPlayer.isPlaying()
                        && DataSource.toDataSource(dataSource).equals(shadowOf(service.mediaPlayer).getDataSource());
            }
        });
    }
}
