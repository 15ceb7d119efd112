/*
 * Works the floating player the way a user would: the panel's buttons and seek bar, the playlist
 * window, and the small switch the panel collapses into. It also checks what remains when the app
 * goes to the background. Each test starts with m1 (180 s) and m2 (60 s) in one playlist, with m1
 * playing. Taps go through AudioTestSupport.tap, and views are read from the manager's playerView,
 * playlistView and floatSwitch.
 */
package com.elnoren.mobile.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The floating player's panel, playlist window and switch, as the user works them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    private final AudioTestSupport support = new AudioTestSupport();
    private String first;
    private String second;
    /**
     * Captured in setUp. After a close, getInstance returns another object, so this field still
     * points at the old manager.
     */
    private AudioPlaybackManager manager;

    @Before
    public void setUp() throws Exception {
        support.setUp();
        first = support.addAudio("m1", 180000);
        second = support.addAudio("m2", 60000);
        manager = support.play(AudioTestSupport.audioList(0, "m1", "m2"));
        support.waitPlaying(first);
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    /**
     * Looks up the view in the panel only, and only suits TextView ids.
     */
    private TextView text(int id) {
        return (TextView) manager.playerView.findViewById(id);
    }

    @Test
    public void panelStepsPausesSeeksAndCloses() throws Exception {
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_next));
        support.waitPlaying(second);
        // The queue label is the 1-based position and the total, so index 1 of 2 shows "2/2".
        assertEquals("2/2", text(R.id.tv_queue).getText().toString());
        assertEquals("Title m2", text(R.id.tv_title).getText().toString());
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_previous));
        support.waitPlaying(first);

        // The play button toggles: the first tap pauses, and the manager then reports itself
        // stopped; the second tap plays again.
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_play));
        assertFalse(support.service.mediaPlayer.isPlaying());
        assertTrue(manager.isStopped());
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_play));
        assertTrue(support.service.mediaPlayer.isPlaying());

        // The user drags the seek bar to 1:30 and lets go.
        SeekBar seekBar = (SeekBar) manager.playerView.findViewById(R.id.sb_progress);
        // The listener calls follow the order of a real drag: start tracking, a progress change
        // flagged as from the user, stop tracking. The position is checked only after release and
        // an idle.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(90000);
        listener.onProgressChanged(seekBar, 90000, true);
        listener.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(support.service.getCurrentPosition() >= 90000);
        // 90000 ms is 90 s, shown as zero-padded minutes and seconds: "01:30".
        assertEquals("01:30", text(R.id.tv_position).getText().toString());

        // Close stops the service itself, detaches the panel and the switch from the window, and
        // drops the singleton.
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_close));
        assertTrue(shadowOf(support.service).isStoppedBySelf());
        assertFalse(manager.playerView.isAttachedToWindow());
        assertFalse(manager.floatSwitch.isAttachedToWindow());
        assertNotSame(manager, AudioPlaybackManager.getInstance());
    }

    @Test
    public void playlistWindowPlaysTheTappedRowAndHides() throws Exception {
        // The playlist window's title comes from the list's "title" field, which audioListJson
        // sets to "Subject".
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_playlist));
        assertEquals(View.VISIBLE, manager.playlistView.getVisibility());
        assertEquals("Subject", ((TextView) manager.playlistView.findViewById(R.id.tv_title)).getText().toString());

        ListView list = (ListView) manager.playlistView.findViewById(R.id.lv_playlist);
        // As in tap, time passes before the row click so it is far enough from the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shadowOf(list).performItemClick(1);
        support.waitPlaying(second);
        // Row 1 is built again to read the text colour the adapter gives to the row now playing.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals(0xff0099ff, row.getCurrentTextColor());

        // Three ways to hide the window are checked in turn: releasing the back key, the close
        // button, and a tap on the window itself.
        manager.playlistView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, manager.playlistView.getVisibility());
        manager.playlistView.showPlaylist();
        AudioTestSupport.tap(manager.playlistView.findViewById(R.id.btn_close));
        assertEquals(View.GONE, manager.playlistView.getVisibility());
        manager.playlistView.showPlaylist();
        AudioTestSupport.tap(manager.playlistView);
        assertEquals(View.GONE, manager.playlistView.getVisibility());
    }

    @Test
    public void collapsedPanelBecomesADraggableSwitchThatBringsItBack() {
        // The zoom button hides the panel and shows the switch in its place.
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_zoom));
        assertEquals(View.GONE, manager.playerView.getVisibility());
        FloatSwitchView floatSwitch = manager.floatSwitch;
        assertEquals(View.VISIBLE, floatSwitch.getVisibility());

        int[] origin = new int[2];
        floatSwitch.getLocationOnScreen(origin);
        long t = SystemClock.uptimeMillis();
        // Worked drag: down at (10, 10) and up at (-90, 50) is a move of -100 in x and +40 in y.
        // The window's x and y are expected to move by that amount from the switch's screen
        // position.
        floatSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, -90, 50, 0));
        floatSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, -90, 50, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatSwitch.getLayoutParams();
        assertEquals(origin[0] - 100, params.x);
        assertEquals(origin[1] + 40, params.y);

        t = SystemClock.uptimeMillis();
        // Down and up at the same point with no move counts as a click. The click hides the switch
        // and shows the panel again.
        floatSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, floatSwitch.getVisibility());
        assertEquals(View.VISIBLE, manager.playerView.getVisibility());
    }

    @Test
    public void goingToTheBackgroundLeavesOnlyTheSwitch() {
        AudioTestSupport.tap(manager.playerView.findViewById(R.id.ib_playlist));
        // The playlist window is open when the activity is stopped, yet only the switch stays
        // visible.
        support.controller.pause().stop();
        assertEquals(View.VISIBLE, manager.floatSwitch.getVisibility());
        assertEquals(View.GONE, manager.playerView.getVisibility());
        assertEquals(View.GONE, manager.playlistView.getVisibility());
    }
}
