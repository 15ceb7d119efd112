/*
 * Writes each attachment of a loaded email to a file and collects name and path entries for them.
 * The list goes to the compose activity's handler in an MSG_ATTACHMENTS_LOADED message.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class LoadAttachmentsRunnable implements Runnable {
    final EditEmailActivity activity;
    final Email email;

    LoadAttachmentsRunnable(EditEmailActivity activity, Email email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void run() {
        try {
            String filePath;

            List<Attachment> attachmentList = new ArrayList<>();
            ArrayList<String> attachments = email.getAttachments();
            // Names and input streams are paired by index, so the stream list must be at least as
            // long as the name list.
            for (int i = 0; i < attachments.size(); i++) {
                String fileName = attachments.get(i);
                // Every attachment is written to a file, including those isIgnoredName then leaves
                // out of the list.
                filePath = FileUtils.saveAttachment(fileName, (InputStream) email.getAttachmentsInputStreamsList().get(i));
                if (!StringUtils.isIgnoredName(fileName)) {
                    Attachment attachment = new Attachment();
                    attachment.setFileName(fileName);
                    attachment.setFilePath(filePath);
                    attachmentList.add(attachment);
                }
            }

            // If any save throws, the catch below only logs it and no message is sent, so the
            // activity receives no attachments at all.
            Message msg = new Message();
            msg.what = AppConfig.MSG_ATTACHMENTS_LOADED;
            msg.obj = attachmentList;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.log("EditEmailActivity.class", Log.getStackTraceString(e));
        }
    }
}
