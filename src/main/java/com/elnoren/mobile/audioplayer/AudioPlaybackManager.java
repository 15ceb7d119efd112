/*
 * Central controller for in-app audio playback, kept as one lazily created shared instance.
 * Callers bind the background player service first; once PlayerServiceConnection reports the
 * connection, the player panel, playlist and floating switch are built and wired to callback
 * objects that all point back here. startPlaylist then replaces the queue, and playAt drives each
 * item: it resolves a missing URL through the URL fetcher or sends a play request straight to the
 * service. Service events come back through PlayerStateListener, which sets playState and calls
 * refreshUi; release unbinds, stops the service, tears the views down and drops the shared
 * instance.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.elnoren.mobile.ElnoRenMobileApplication;

import java.util.ArrayList;
import java.util.List;

public class AudioPlaybackManager {
    /**
     * Cleared by release, so the next getInstance call builds a fresh manager.
     */
    private static AudioPlaybackManager instance;

    /**
     * Current queue; replaced wholesale by startPlaylist and indexed by activeIndex and by the URL
     * fetch callbacks.
     */
    List<Audio> playlist = new ArrayList<>();
    /**
     * Identifies the current queue; asynchronous URL results carrying another id are dropped as
     * stale.
     */
    long playlistId;
    private String source;
    private AudioUrlFetcher urlFetcher;
    PlaybackProgressListener playRecorder;

    // 播放状态常量
    public static final int STATE_RESET = 0;        // 停止
    public static final int STATE_PLAYING = 1;  // 播放中
    public static final int STATE_PAUSED = 2;   // 暂停

    boolean isBound;        // 是否已绑定服务
    boolean isBinding;      // 正在绑定中
    int playState;              //当前状态

    /**
     * Count of consecutive progress ticks without playback; PlayerStateListener reports progress
     * once it reaches 5 and resets it on the next playing tick.
     */
    int retryCount;         //重试次数

    /**
     * -1 means nothing is selected; playAt also sets -1 when asked for an index past the end.
     */
    int activeIndex = -1;   //当前播放的索引
    AudioPlayerService service;    //音频播放后台服务
    PlayerView playerView;      // 音频播放器视图对象
    PlaylistView playlistView;     //播放列表视图

    PlaybackControl listener;     //播放控制接口
    FloatSwitchView floatSwitch;  //音频切换按钮



    /**
     * 服务绑定回调
     */
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

    /**
     * 应用生命周期回调
     */
    ElnoRenMobileApplication.LifecycleCallback appCallback = new AppLifecycleListener(this);


    /**
     * 播放控制回调
     */
    private PlaylistCallback playCallbacks = new PlayerControlCallback(this);

    /**
     * 播放视图操作回调
     */
    private TransportCallback operationCallbacks = new PlaylistControlCallback(this);

    /**
     * 切换按钮回调
     */
    private FloatSwitchView.SwitchListener switchListener = new FloatSwitchCallback(this);

    /**
     * 播放出错回调
     */
    PlayerErrorListener errorListener = new PlayerErrorListener2(this);

    /**
     * 播放状态回调
     */
    PlaybackStateListener playerListener = new PlayerStateListener(this);


    private AudioPlaybackManager() {
    }

    public static AudioPlaybackManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlaybackManager.class) {
                if (instance == null) {
                    instance = new AudioPlaybackManager();
                }
            }
        }
        return instance;
    }

    public boolean isBound() {
        return isBound;
    }

    /**
     * Stores the listener on every call, even while a bind is pending, so the most recent one is
     * told play() when the connection arrives. When already bound nothing else happens and play()
     * is not called again.
     */
    public synchronized void bindService2(Context context, PlaybackControl listener) {
        this.listener = listener;
        if (isBinding) {// 正在绑定中
            return;
        }
        if (!isBound) {
            isBinding = true;
            Intent intent = new Intent(context.getApplicationContext(), AudioPlayerService.class);
            // Binds through the application context so the binding is not tied to the caller's
            // lifetime; BIND_AUTO_CREATE creates the service if it is not running.
            context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void release(Context context) {
        // Does nothing unless bound. The flags are cleared by hand because unbindService does not
        // deliver onServiceDisconnected.
        if (isBound && serviceConnection != null) {
            context.getApplicationContext().unbindService(serviceConnection);
            isBound = false;
            isBinding = false;
            service.stopSelf();
            if (playerView != null) {
                playerView.reset();
            }
            if (playlistView != null) {
                playlistView.dismiss();
            }
            if (floatSwitch != null) {
                floatSwitch.removeFromWindow();
            }
            // With the singleton dropped, a later getInstance starts with an empty queue and an
            // unbound state.
            instance = null;
        }
    }

    public void setListener(PlaybackControl listener) {
        this.listener = listener;
    }

    /**
     * 初始化控制视图
     */
    void initControllers(Context context) {
        //音频播放视图
        playerView = new PlayerView(context.getApplicationContext());
        // Must run after the service is bound: refreshUi, playAt and startPlaylist use these views
        // without null checks.
        playerView.init();
        playerView.setPlayCallbacks(playCallbacks);
        playerView.setOperationCallbacks(operationCallbacks);

        //播放列表
        playlistView = new PlaylistView(context.getApplicationContext());
        playlistView.setup(false);
        playlistView.setPlayCallbacks(playCallbacks);

        //切换按钮
        floatSwitch = new FloatSwitchView(context.getApplicationContext());
        // setup(false) adds the switch to its window already hidden; it appears when the app goes
        // to the background or the panel is collapsed.
        floatSwitch.setup(false);
        floatSwitch.setOnSwitchListener(switchListener);
    }

    /**
     * 开始播放列表中的音频
     *
     * @param index 从0开始
     */
    void playAt(int index) {
        // Negative indexes clamp to 0, so playPrevious at the first item replays it. An index at
        // or past the end sets activeIndex to -1 and returns without stopping the service; with 3
        // items, playNext from index 2 asks for 3 and leaves activeIndex at -1. An empty list
        // always ends in that branch.
        if (index < 0) {
            index = 0;
        }
        activeIndex = index >= playlist.size() ? -1 : index;
        //判断下一个数据是否存在
        if (activeIndex >= 0) {
            // The current item is stopped and playState set before refreshUi, which reads
            // activeIndex to show the title.
            service.stop();

            //更新音频队列
            playerView.updateQueue(activeIndex, playlist.size());
            playState = STATE_PLAYING;
            refreshUi();
        } else {
            return;
        }

        //播放音频
        Audio audio = playlist.get(activeIndex);

        // With no URL yet, playback waits for AudioUrlCallback, which stores the URL and starts
        // the item only if it is still active and still playing. Without a fetcher the item stays
        // silent.
        if (audio.getData() == null) {
            if (urlFetcher != null) {
                urlFetcher.fetchUrl(playlistId, activeIndex, new AudioUrlCallback(this));
            }
        } else {
            // -1 is sent unless the recorder returns a resume position from onSeekCheck.
            int seek = -1;
            if (playRecorder != null) {
                seek = playRecorder.onSeekCheck(playlistId, activeIndex);
                playRecorder.onBuffering(playlistId, activeIndex);// 即将播放
            }
            AudioPlayerService.sendPlayRequest(service.getApplicationContext(), audio, seek);
        }
    }

    /**
     * 刷新音频播放视图
     */
    final void refreshUi() {
        // In the playing state activeIndex must be a valid queue index, since it is used to read
        // the title.
        if (playState == STATE_PLAYING) {
            playerView.showPlaying();

            //显示标题
            Audio audio = playlist.get(activeIndex);
            playerView.setTitle(audio.getTitle());
            playlistView.setPlayingIndex(activeIndex, audio);
        } else if (playState == STATE_PAUSED) {
            playerView.showPaused();
        } else if (playState == STATE_RESET) {
            playerView.showPaused();
            playerView.setTitle("");
            playlistView.setPlayingIndex(-1, null);
        }
    }


    void seekTo(int target) {
        service.seekTo(target);
    }

    public void setPlayRecorder(PlaybackProgressListener playRecorder) {
        this.playRecorder = playRecorder;
    }

    public void setUrlFetcher(AudioUrlFetcher urlFetcher) {
        this.urlFetcher = urlFetcher;
    }

    /**
     * 开始播放音频
     *
     * @param id       音频所属ID
     * @param source   音频所属来源
     * @param audios   要播放的音频
     * @param position 要播放音频的位置
     */
    public void startPlaylist(long id, String source, List<Audio> audios, int position) {
        // Stops any current item before the queue is replaced.
        if (activeIndex != -1) {// 正在播放中
            stopPlayback();
        }
        if (service != null) {
            service.stop();
        }
        this.playlistId = id;
        this.source = source;
        // When not yet bound only the id and source are recorded; the queue is unchanged and
        // nothing plays.
        if (isBound) {
            playlist.clear();
            playlist.addAll(audios);
            // activeIndex is -1 here on every path, because it either was already -1 or
            // stopPlayback just reset it; playAt sets the real index.
            playerView.updateQueue(activeIndex, playlist.size());
            playlistView.setPlaylist(this.source, position, audios);
            playAt(position);
        }
    }

    public void resume() {
        // Acts only when the service reports a paused state; otherwise the call does nothing.
        if (service.isPaused()) {
            service.resumePlayback();
        }
    }

    public void pause() {
        service.pausePlayback();
    }

    /**
     * 是否停止播放状态
     */
    public boolean isStopped() {
        return playState == STATE_PAUSED || playState == STATE_RESET;
    }

    public void playPrevious() {
        // Moves the index first, then relies on playAt's clamping and end check.
        --activeIndex;
        playAt(activeIndex);
    }

    public void playNext() {
        ++activeIndex;
        playAt(activeIndex);
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Only the index is reset here; playState is not changed by this method.
        service.releasePlayer();
        activeIndex = -1;
    }
}
