/*
 * Fetches the playable URL for one playlist entry. doInBackground does an HTTP GET of the
 * profile's media-info URL, and onPostExecute parses the JSON reply as AudioContentResult on the
 * main thread. The outcome goes to the callback, tagged with the session id and index the task was
 * built with. On success, the URL is also written back into the player's audio list, but only if
 * that session is still current.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.AsyncTask;

import com.elnoren.mobile.audioplayer.UrlFetchCallback;
import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

class MediaInfoFetchTask extends AsyncTask<SubjectAudioProfile, Object, String> {

    final SubjectMediaInfoListener owner;
    final UrlFetchCallback callback;
    final long sessionId;
    final int index;

    MediaInfoFetchTask(SubjectMediaInfoListener owner, UrlFetchCallback callback, long sessionId, int index) {
        this.owner = owner;
        this.callback = callback;
        this.sessionId = sessionId;
        this.index = index;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onFetchStarted(sessionId, index);
        }
    }

    @Override
    protected String doInBackground(SubjectAudioProfile... params) {
        return fetchContent(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    protected String fetchContent(SubjectAudioProfile... params) {
        String value = null;
        try {
            // Only the first profile is used. Any exception, including a missing argument or a
            // failed request, is printed and leaves value null, which handleResponse reports as
            // finished with no URL.
            String url = params[0].getMediaInfoUrl();
            value = HttpUtils.get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    protected void handleResponse(String data) {
        // A null or empty body ends the fetch with a null URL rather than a failure message.
        if (data == null || data.length() == 0) {
            if (callback != null) {
                callback.onFetchFinished(sessionId, index, null);
            }
        } else {
            Gson gson = new Gson();
            AudioContentResult audioContent;
            try {
                audioContent = gson.fromJson(data, AudioContentResult.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFetchFinished(sessionId, index, null);
                }
                return;
            }
            if (audioContent != null) {
                if (audioContent.getResult() == 1) {
                    if (callback != null) {
                        String url = audioContent.getData().getMp3();
                        // The session check keeps a late reply from an earlier playlist from
                        // writing into the list the player now holds, because index refers to the
                        // session that asked.
                        if (sessionId == owner.player.playSessionId) {
                            owner.player.audioList.getList().get(index).setMediaPath(url);
                        }
                        callback.onFetchFinished(sessionId, index, url);
                    }
                } else {
                    if (callback != null) {
                        // A result code other than 1 is reported as a failure carrying the
                        // server's message.
                        callback.onFetchFailed(sessionId, index, null, audioContent.getMsg());
                    }
                }
            }
        }
    }
}
