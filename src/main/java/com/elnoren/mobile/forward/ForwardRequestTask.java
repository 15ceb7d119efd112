/*
 * Joins the chat ids into one comma-separated form field and posts it off the main thread to the
 * current user's forward URL. The trimmed reply is parsed as an integer code, which goes to the
 * listener on the main thread; the listener then does the sending or reporting.
 */
package com.elnoren.mobile.forward;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.fanzhou.task.TaskListener;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server whether the chats take a forward; hands its answer (1 yes, 2 failed, 6 a class
 * is muted) to the listener.
 */
class ForwardRequestTask extends AsyncTask<Void, Void, Integer> {
    private final ForwardCourseActivity activity;
    private final List conversations;
    private final TaskListener listener;

    ForwardRequestTask(ForwardCourseActivity activity, List conversations, TaskListener listener) {
        this.activity = activity;
        this.conversations = conversations;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Example: chats 12 and 34 give "12,34"; a comma goes before every id but the first.
        StringBuilder chatIds = new StringBuilder();
        for (Object conversation : conversations) {
            if (chatIds.length() > 0) {
                chatIds.append(',');
            }
            // Each element is cast to ConversationInfo.
            chatIds.append(((ConversationInfo) conversation).getId());
        }
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("chatIds", chatIds.toString()));
        try {
            // trim strips whitespace, such as a trailing newline, before the number is parsed.
            return Integer.valueOf(HttpUtils.post(ApiUrls.getForwardUrl(ApiUrls.getCurrentUid(activity)), form).trim());
        } catch (Exception e) {
            // Network errors and non-numeric replies both become 2, the failed code.
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The listener is always called; it decides what each code means.
        listener.onPostExecute(result);
    }
}
