/*
 * Builds the attachment list for the detail screen from the email's attachment file names on a
 * background thread and delivers it to the activity handler as MSG_ATTACHMENTS_LOADED. Errors are
 * only logged, and in that case no message is sent.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class LoadAttachmentListTask implements Runnable {

    final EmailDetailActivity activity;
    final Email email;

    LoadAttachmentListTask(EmailDetailActivity emailDetailActivity, Email email) {
        this.activity = emailDetailActivity;
        this.email = email;
    }

    public void run() {
        try {
            List<Attachment> list = new ArrayList();
            // A null name list throws in the loop; the catch then logs it and sends nothing.
            ArrayList<String> filenameList = this.email.getAttachments();
            for (int i = 0; i < filenameList.size(); i++) {
                String filename = (String) filenameList.get(i);
                // Blank names are skipped, so when any occur, indexes in the built list no longer
                // line up with indexes in filenameList.
                if (!StringUtils.isBlank(filename)) {
                    Attachment attachment = new Attachment();
                    attachment.setFileName(toFileName(filename));
                    list.add(attachment);
                }
            }
            // The list is sent even when empty, so the handler always gets a result when no
            // exception occurs.
            Message msg = new Message();
            msg.what = AppConfig.MSG_ATTACHMENTS_LOADED;
            msg.obj = list;
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("EmailDetailActivity", Log.getStackTraceString(e));
        }
    }

    private static String toFileName(String filename) {
        // Both slash kinds become underscores so the name cannot point into subfolders, for
        // example "a/b\c.txt" becomes "a_b_c.txt".
        return filename.replace('/', '_').replace('\\', '_');
    }
}
