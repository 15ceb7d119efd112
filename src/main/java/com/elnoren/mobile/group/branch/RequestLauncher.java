/*
 * Builds the attachment-report URL from the current user's puid and the given attachment name. It
 * then sends the request on a new thread, so the call returns at once.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;

public class RequestLauncher {
    public static void startRequest(final Context context, final String attname) {
        String url = ApiUrls.getAttachmentReportUrl(AccountManager.getInstance(context).getCurrentUser().getPuid(), attname, 0);
        new Thread(new RequestRunnable(url)).start();
    }
}
