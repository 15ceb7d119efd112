/*
 * Posts an empty form to the praise URL built from the stream name and video id, and ignores the
 * answer. Any exception is only logged under the chat fragment's tag, so a failed praise shows
 * nothing to the user.
 */
package com.elnoren.mobile.live;

import android.os.AsyncTask;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

/**
 * Posts one praise of a stream to the backend.
 */
class PraiseTask extends AsyncTask<Void, Void, Void> {
    private final LiveParams liveParams;

    PraiseTask(LiveParams liveParams) {
        this.liveParams = liveParams;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            HttpUtils.post(ApiUrls.getLivePraiseUrl(liveParams.getStreamName(), liveParams.getVdoid()),
                    new ArrayList<NameValuePair>());
        } catch (Exception e) {
            Log.e(LiveCximFragment.TAG, Log.getStackTraceString(e));
        }
        // The task has no result and no onPostExecute, so nothing of it reaches the UI.
        return null;
    }
}
