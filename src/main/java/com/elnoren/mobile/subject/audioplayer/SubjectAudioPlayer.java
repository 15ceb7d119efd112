/*
 * Singleton that plays a subject's audio list through the shared AudioPlaybackManager.
 * startPlayback stores the list and either plays at once or binds the playback service with
 * SubjectPlayerCallback, whose play method calls playAudioList. playAudioList registers the URL
 * fetcher and progress listener, converts each profile into an Audio, snapshots the profiles and
 * starts a session stamped with the current time. Listeners act only when an event's session id
 * equals playSessionId. The last play position is stored per user in SharedPreferences as a JSON
 * id/position pair.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.audioplayer.Audio;
import com.elnoren.mobile.audioplayer.AudioPlaybackManager;
import com.elnoren.mobile.audioplayer.AudioUrlFetcher;
import com.elnoren.mobile.audioplayer.PlaybackControl;
import com.elnoren.mobile.audioplayer.PlaybackProgressListener;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 专题音频播放列表播放器
 */
public class SubjectAudioPlayer {
    private static final SubjectAudioPlayer INSTANCE = new SubjectAudioPlayer();

    public static final String PREF_NAME = "subject_audio";
    public static final String KEY_PLAY_POSITION = "subject_audio_play_position";

    public static SubjectAudioPlayer getInstance() {
        return INSTANCE;
    }

    private Context appContext;
    AudioList audioList;
    /**
     * -1 means no playlist has started yet, and listeners ignore events while it holds. Each
     * playAudioList replaces it with a fresh millisecond timestamp.
     */
    long playSessionId = -1;
    /**
     * Snapshot of the list at play time; SubjectMediaInfoListener indexes it by playback index to
     * pick the profile whose URL to fetch.
     */
    List<SubjectAudioProfile> profiles = new ArrayList<>();

    private PlaybackControl playerCallback = new SubjectPlayerCallback(this);
    private AudioUrlFetcher audioContentListener = new SubjectMediaInfoListener(this);
    private PlaybackProgressListener playbackListener = new SubjectPlaybackListener(this);

    public void startPlayback(final Context context, AudioList audioList) {
        appContext = context.getApplicationContext();
        // appContext is set before the fast-click check, so a dropped repeat click still updates
        // the context used for preferences.
        if (com.android.common.utils.ClickUtils.isFastClick()) {
            return;
        }
        this.audioList = audioList;
        if (!AudioPlaybackManager.getInstance().isBound()) {
            AudioPlaybackManager.getInstance().bindService2(context, playerCallback);
        } else {
            playAudioList();
        }
    }

    final void playAudioList() {
        AudioPlaybackManager.getInstance().setUrlFetcher(audioContentListener);
        AudioPlaybackManager.getInstance().setPlayRecorder(playbackListener);
        List<Audio> audios = new ArrayList<>();
        for (SubjectAudioProfile profile : audioList.getList()) {
            Audio audio = new Audio();
            audio.setTitle(profile.getMediaTitle());
            // A non-empty local path wins, prefixed with DownloadPaths.ROOT_DIR when the source
            // type is 2. Otherwise the remote media path is used, and if both are empty the data
            // stays null. For example, local "a.mp3" with type 2 gives ROOT_DIR + "a.mp3".
            audio.setData(StringUtil.isEmpty(profile.getMediaLocalPath()) ?
                    (StringUtil.isEmpty(profile.getMediaPath()) ? null : profile.getMediaPath())
                    : (audioList.getSourceType() == 2 ?
                            com.elnoren.mobile.downloadcenter.download.DownloadPaths.ROOT_DIR + profile.getMediaLocalPath() :
                            profile.getMediaLocalPath() ));
            audios.add(audio);
        }
        profiles.clear();
        profiles.addAll(audioList.getList());
        // The old playback is stopped before a new session id is taken, so any later events tagged
        // with the old id no longer match.
        AudioPlaybackManager.getInstance().stopPlayback();
        playSessionId = System.currentTimeMillis();
        AudioPlaybackManager.getInstance().startPlaylist(playSessionId,
                audioList.getTitle(), audios, audioList.getActiveIndex());
    }

    /**
     * Preferences are per account: the file is PREF_NAME + "_" + user id. This needs appContext
     * from startPlayback and a current user.
     */
    private SharedPreferences getPreferences() {
        UserInfo userInfo = AccountManager.getInstance(appContext).getCurrentUser();
        return appContext.getSharedPreferences(
                PREF_NAME + "_" + userInfo.getId(), Context.MODE_PRIVATE);
    }

    /**
     * Keeps a single position under one key. A position of 0 or less removes it; otherwise the
     * entry's media id and position overwrite it. An out-of-range index does nothing.
     */
    final void savePlayPosition(int index, int position) {
        List<SubjectAudioProfile> profiles = audioList.getList();
        if (index < 0 || index >= profiles.size()) {
            return;
        }
        SharedPreferences prefs = getPreferences();
        if (position <= 0) {
            prefs.edit().remove(KEY_PLAY_POSITION).commit();
        } else {
            try {
                String id = profiles.get(index).getMediaId();
                JSONObject json = new JSONObject();
                json.put("id", id);
                json.put("position", position);
                prefs.edit().putString(KEY_PLAY_POSITION, json.toString()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final int getSavedPosition(int index) {
        List<SubjectAudioProfile> profiles = audioList.getList();
        // Indexes past the end return -1 here. A negative index, or 0 on an empty list, makes get
        // throw inside the try, which also ends in -1.
        if (index > 0 && index >= profiles.size()) {
            return -1;
        }
        SharedPreferences prefs = getPreferences();
        try {
            String id = profiles.get(index).getMediaId();
            String value = prefs.getString(KEY_PLAY_POSITION, null);
            if (!StringUtil.isEmpty(value)) {
                JSONObject json = new JSONObject(value);
                String savedId = json.optString("id");
                int position = json.optInt("position");
                // The position counts only if the stored id matches this entry. For example,
                // stored {"id":"m1","position":5000} gives 5000 for m1 and -1 for any other entry.
                return StringUtil.isEqual(savedId, id) ? position : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
