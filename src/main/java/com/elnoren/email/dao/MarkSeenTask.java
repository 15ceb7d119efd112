/*
 * Runnable that marks one message as read on the IMAP server by setting its SEEN flag, finding it
 * by numeric UID in the named folder.
 */
package com.elnoren.email.dao;

import android.util.Log;

import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.utils.LogUtil;

import javax.mail.Flags;
import javax.mail.MessagingException;

class MarkSeenTask implements Runnable {
	final MailInfoModel model;
	final String folderName;
	final String msgUid;

	MarkSeenTask(MailInfoModel model, String folderName, String msgUid) {
		this.model = model;
		this.folderName = folderName;
		this.msgUid = msgUid;
	}

	@Override
	public void run() {
		try {
			ImapMailHelper serviceAssit = ImapMailHelper.getInstance(model.context);
			// msgUid must parse as a long. A NumberFormatException is not caught here and leaves
			// run, while a MessagingException is only logged.
			serviceAssit.setMessageFlagByUid(folderName, Long.valueOf(msgUid).longValue(), Flags.Flag.SEEN);
		} catch (MessagingException e) {
			LogUtil.e("MailInfoModel", Log.getStackTraceString(e));
		}
	}
}
