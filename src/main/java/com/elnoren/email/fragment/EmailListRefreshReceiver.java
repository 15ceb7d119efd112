package com.elnoren.email.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.email.utils.LogUtil;

/**
 * Handles broadcasts that ask the email list to refresh.
 */
class EmailListRefreshReceiver extends BroadcastReceiver {

    private final EmailPullFragment fragment;

    EmailListRefreshReceiver(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Actions are matched exactly and case-sensitively; a null or unknown action is ignored. The
     * detail-refresh and single-email actions share one handler.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_detail_refrsh_list".equals(action)) {
            fragment.handleRefreshIntent(intent);
        } else if ("action_batch_refrsh_list".equals(action)) {
            fragment.handleBatchIntent(intent);
        } else if ("action_all_no_read".equals(action)) {
            fragment.reloadAsync();
        } else if ("action_reply_refresh_list".equals(action)) {
            // When the intent has no messageNum extra, -1 is passed on unchanged.
            int i = intent.getIntExtra("messageNum", -1);
            fragment.markReplyByNumber("action_reply_refresh_list", i);
        } else if ("action_update_single_email".equals(action)) {
            fragment.handleRefreshIntent(intent);
        } else if ("action_refresh_draft_list".equals(action)) {
            LogUtil.log("EmailPullFragment.class", "exec refresh draft list");
            fragment.loadEmails();
        }
    }
}
