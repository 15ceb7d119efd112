package com.elnoren.email.manager;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.elnoren.email.utils.FileUtils;

import com.elnoren.mobile.login.AccountManager;

/**
 * The host app's logged-in user as the mail part sees it: its id is the studyUid that mail logins
 * are bound to (AccountBindDao).
 */
public class AccountSession {
    private static final AccountSession INSTANCE = new AccountSession();

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's id, null while nobody is logged in. */
    public String getStudyUid(Context context) {
        return AccountManager.getInstance(context).getUid();
    }

    /** Shows a local file (an attachment of the mail being written) in an app that views its type. */
    public void previewFile(Context context, String path) {
        openFile(context, path);
    }

    /** Opens a local file (a downloaded attachment) in an app that views its type. */
    public void openFile(Context context, String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.toUri(context, path), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
