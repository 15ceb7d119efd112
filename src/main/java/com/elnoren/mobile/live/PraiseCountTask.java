/*
 * Polls the praise count of the current stream over HTTP on the Timer thread started by
 * startPraiseTimer, and sends the count to the fragment's handler as code 10 in arg1. A failed or
 * empty response changes nothing on screen.
 */
package com.elnoren.mobile.live;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.util.HttpUtils;
import com.orhanobut.logger.Logger;

import java.util.TimerTask;

import org.json.JSONObject;

class PraiseCountTask extends TimerTask {
    final LiveCximFragment fragment;

    PraiseCountTask(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The URL is built from the stream name and vdoid in the fragment's liveParams.
        String url = ApiUrls.getLivePraiseCountUrl(fragment.liveParams.getStreamName(), fragment.liveParams.getVdoid());

        try {
            String msg = HttpUtils.get(url);
            Logger.d(LiveCximFragment.TAG, "Live Praise Count: result = " + msg);
            if (!TextUtils.isEmpty(msg)) {

                JSONObject response = new JSONObject(msg);
                // optInt gives 0 when "status" is missing, so a response with no status is handled
                // the same as status 0.
                if (response.optInt("status") == 0) {
                    String countStr = response.optString("count");
                    Message message = fragment.messageHandler.obtainMessage();
                    message.what = 10;
                    // An empty count is shown as 0; a count that is not a number throws
                    // NumberFormatException, which the catch below logs, and no update is sent.
                    message.arg1 = TextUtils.isEmpty(countStr) ? 0 : Integer.valueOf(countStr);
                    fragment.messageHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            Logger.e(LiveCximFragment.TAG, Log.getStackTraceString(e));
        }
    }
}
