/*
 * Covers subject playlists beyond plain playback. Starting the same track again resumes from where
 * it was paused. A track the backend has no record of leaves the player paused on that track. A
 * downloaded track plays from its path under DownloadPaths.ROOT_DIR. Track lengths reach the
 * shadow player through addAudio or, for the local file, directly through addMediaInfo.
 */
package com.elnoren.mobile.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.subject.audioplayer.AudioList;
import com.elnoren.mobile.subject.audioplayer.SubjectAudioPlayer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Subject playlists: the resume point, tracks the server doesn't know, downloaded tracks. */
@RunWith(RobolectricTestRunner.class)
public class SubjectPlaybackTest {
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
    public void playbackResumesWhereTheUserPausedIt() throws Exception {
        String first = support.addAudio("m1", 180000);
        AudioPlaybackManager manager = support.play(AudioTestSupport.audioList(0, "m1"));
        support.waitPlaying(first);
        // Seeking to 90 s and then pausing leaves the stored position at 90000 ms.
        manager.seekTo(90000);
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_play));

        // Time passes between the pause tap and the new start, as it would for the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        manager = support.play(AudioTestSupport.audioList(0, "m1"));
        support.waitPlaying(first);
        // Starting the same playlist again begins m1 at the paused point instead of at 0.
        assertTrue(support.service.getCurrentPosition() >= 90000);
    }

    @Test
    public void aTrackTheServerDoesNotKnowPausesAndADownloadedOnePlaysFromItsFile() throws Exception {
        support.addAudio("m1", 180000);
        // "gone" is never posted through addAudio, so the backend has no record of it, and
        // activeIndex 1 starts on it. play can't be used here because it waits for playing, so the
        // test waits for STATE_PAUSED instead.
        SubjectAudioPlayer.getInstance().startPlayback(support.activity, AudioTestSupport.audioList(1, "m1", "gone"));
        final AudioPlaybackManager manager = AudioPlaybackManager.getInstance();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.playState == AudioPlaybackManager.STATE_PAUSED;
            }
        });
        assertFalse(support.service.mediaPlayer.isPlaying());
        // The panel still shows the title that the playlist gave the unknown track.
        assertEquals("Title gone", ((TextView) manager.playerView.findViewById(R.id.tv_title)).getText().toString());

        // The playlist row holds the relative path subject/d1.mp3. The shadow player knows the
        // full path under ROOT_DIR, so playback succeeds only if the player joins the path to that
        // root.
        String file = DownloadPaths.ROOT_DIR + "subject/d1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // sourceType 2 and a mediaLocalPath with no mediaInfoUrl describe a downloaded track.
        support.play(new Gson().fromJson("{\"title\":\"Downloads\",\"sourceType\":2,\"activeIndex\":0,"
                + "\"list\":[{\"mediaId\":\"d1\",\"mediaTitle\":\"D\",\"mediaLocalPath\":\"subject/d1.mp3\"}]}", AudioList.class));
        support.waitPlaying(file);
    }
}
