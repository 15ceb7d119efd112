/*
 * Checks that a CLIENT_PLAY_AUDIO bridge call carrying a list of audio ids starts the floating
 * player on that list, with AudioTestSupport providing the audio items and the player panel and
 * WebViewerTestSupport providing the page.
 */
package com.elnoren.mobile.webapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.audioplayer.AudioTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page hands a subject's audio playlist to the app (CLIENT_PLAY_AUDIO with a list). */
@RunWith(RobolectricTestRunner.class)
public class WebAudioPlaylistTest {
    /**
     * Audio is set up before any page opens, and it is torn down only after the page is closed.
     */
    private final AudioTestSupport audio = new AudioTestSupport();
    private final WebViewerTestSupport page = new WebViewerTestSupport();

    @Before
    public void setUp() throws Exception {
        audio.setUp();
    }

    @After
    public void tearDown() {
        page.close();
        audio.tearDown();
    }

    @Test
    public void aPagesSubjectPlaylistPlaysInTheFloatingPlayer() throws Exception {
        // m2 is added first with 60000 ms and m1 with 180000 ms. The list sends m1 then m2 with a
        // first argument of 1, and the player is expected on m2, the entry at zero-based position
        // 1.
        String second = audio.addAudio("m2", 60000);
        audio.addAudio("m1", 180000);
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/subject", "Subject", 1));
        page.post("CLIENT_PLAY_AUDIO", AudioTestSupport.audioListJson(1, "m1", "m2"));
        audio.waitPlaying(second);
        View panel = AudioTestSupport.panel();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Title m2", ((TextView) panel.findViewById(R.id.tv_title)).getText().toString());
        // m2 is second of two in the queue, so 2/2, and its 60000 ms length shows as 01:00.
        assertEquals("2/2", ((TextView) panel.findViewById(R.id.tv_queue)).getText().toString());
        assertEquals("01:00", ((TextView) panel.findViewById(R.id.tv_duration)).getText().toString());
    }
}
