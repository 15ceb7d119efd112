/*
 * Checks what the player does without a tap from the user. It covers phone call states, the end of
 * a track (reached by advancing the main looper's clock past the track's shadow duration) and
 * audio focus changes. Focus changes are fed straight into the listener the app last registered.
 * Each test gets a fresh AudioTestSupport, set up before it and torn down after it.
 */
package com.elnoren.mobile.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elnoren.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

/** What the player does on its own: calls, the end of a track, audio focus. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackEventsTest {
    private final AudioTestSupport support = new AudioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    @Test
    public void aCallPausesAndItsEndResumesOnlyWhatTheCallPaused() throws Exception {
        String first = support.addAudio("m1", 180000);
        AudioPlaybackManager manager = support.play(AudioTestSupport.audioList(0, "m1"));
        support.waitPlaying(first);
        // The shadow lets the test set call states, which the app's phone-state listener then
        // receives.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) support.activity.getSystemService(Context.TELEPHONY_SERVICE));

        // A ringing call pauses playback. Idle after offhook resumes it, because the call paused
        // it, not the user.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(support.service.mediaPlayer.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(support.service.mediaPlayer.isPlaying());

        // This time the user pauses first, so the end of the call must leave playback paused.
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_play));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(support.service.mediaPlayer.isPlaying());
    }

    @Test
    public void theNextTrackFollowsTheEndOfOneAndTheLastEndPauses() throws Exception {
        // Both tracks last 3 s, so advancing the clock 4 s passes the end of whichever track is
        // playing.
        String first = support.addAudio("m1", 3000);
        String second = support.addAudio("m2", 3000);
        AudioPlaybackManager manager = support.play(AudioTestSupport.audioList(0, "m1", "m2"));
        support.waitPlaying(first);
        // The 4 s step passes the end of m1, whose completion moves the player to index 1 and
        // plays m2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        support.waitPlaying(second);
        assertEquals(1, manager.activeIndex);

        // m2 is the last track, so its end stops playback at index 1 instead of wrapping to index
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(support.service.mediaPlayer.isPlaying());
        assertEquals(1, manager.activeIndex);
        assertTrue(manager.isStopped());
    }

    @Test
    public void losingAudioFocusPausesOrDucksAndRegainingItPlaysOn() throws Exception {
        String first = support.addAudio("m1", 180000);
        support.play(AudioTestSupport.audioList(0, "m1"));
        support.waitPlaying(first);
        AudioManager audioManager = (AudioManager) support.activity.getSystemService(Context.AUDIO_SERVICE);
        // This is the listener the app passed with its last focus request. Calling it directly
        // delivers each focus change without going through the system.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(support.service.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(support.service.mediaPlayer.isPlaying());
        // A loss that allows ducking lowers the left volume to 0.1 instead of pausing.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, shadowOf(support.service.mediaPlayer).getLeftVolume(), 0.001f);
        // A permanent loss releases the player and leaves mediaPlayer null. The next gain has to
        // play the same track again at a volume of 1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertNull(support.service.mediaPlayer);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        support.waitPlaying(first);
        assertEquals(1f, shadowOf(support.service.mediaPlayer).getLeftVolume(), 0.001f);
    }
}
