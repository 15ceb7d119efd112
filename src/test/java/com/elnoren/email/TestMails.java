/*
 * Builds javax.mail messages shaped like those the IMAP receive path hands to MailReceiver, each
 * wrapped with its UID as a string, and sets up a logged-in account for the store tests. Each
 * message number equals its UID. Received times are minutes after one fixed base instant.
 * Message-IDs are pinned to "<m{uid}@test>". The attachment variant writes its file to the cache
 * directory, serializes the message and parses it again, so the receiver sees parsed MIME parts.
 */
package com.elnoren.email;

import android.content.Context;

import com.elnoren.email.dao.AccountFolderDao;
import com.elnoren.email.service.MailReceiver;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** Mails as the IMAP server would hand them to MailReceiver, and a logged-in mail account. */
public final class TestMails {

    /** A server message: it knows its number and the time the server received it. */
    static class ServerMessage extends MimeMessage {
        /**
         * Returned by getReceivedDate, which a plain MimeMessage answers with null.
         */
        private final Date received;

        ServerMessage(int number, Date received) {
            // A session with empty properties is enough, because these messages are only built and
            // parsed, never sent.
            super(Session.getInstance(new Properties()));
            // setMessageNumber is protected in Message, so only a subclass like this one can set
            // it.
            setMessageNumber(number);
            this.received = received;
        }

        @Override
        public Date getReceivedDate() {
            return received;
        }
    }

    /** A plain-text mail with UID uid, received minutes after a fixed time. */
    public static MailReceiver mail(long uid, String from, String to, String subject, String body, int minutes, boolean seen) throws Exception {
        // For example, minutes = 2 gives base + 120000 ms; the UID is cast to int for the message
        // number.
        ServerMessage message = new ServerMessage((int) uid, new Date(1700000000000L + minutes * 60000L));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, to);
        message.setSubject(subject);
        message.setText(body, "utf-8");
        message.setHeader("Message-ID", "<m" + uid + "@test>");
        // The SEEN flag is kept in the message's own flags; MailReceiver reads it as if the server
        // had set it.
        message.setFlag(Flags.Flag.SEEN, seen);
        message.saveChanges();
        // Set a second time because saveChanges replaced the Message-ID set above.
        message.setHeader("Message-ID", "<m" + uid + "@test>");
        return new MailReceiver(message, String.valueOf(uid));
    }

    /** An HTML mail with one attached file. */
    public static MailReceiver mailWithAttachment(long uid, String from, String to, String subject, String html, String fileName, byte[] data, Context context) throws Exception {
        ServerMessage message = new ServerMessage((int) uid, new Date(1700000000000L));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, to);
        message.setSubject(subject);
        MimeMultipart multipart = new MimeMultipart("mixed");
        MimeBodyPart body = new MimeBodyPart();
        body.setContent(html, "text/html;charset=utf-8");
        multipart.addBodyPart(body);
        // FileDataSource reads from a real file, so the bytes are written to the cache directory
        // first.
        java.io.File file = new java.io.File(context.getCacheDir(), fileName);
        java.nio.file.Files.write(file.toPath(), data);
        MimeBodyPart attachment = new MimeBodyPart();
        attachment.setDataHandler(new DataHandler(new FileDataSource(file)));
        attachment.setFileName(fileName);
        attachment.setDisposition(MimeBodyPart.ATTACHMENT);
        multipart.addBodyPart(attachment);
        message.setContent(multipart);
        message.saveChanges();
        message.setHeader("Message-ID", "<m" + uid + "@test>");
        // read back as a server message would be: parsed from its bytes
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Serializes the whole MIME tree so it can be parsed back the way a message arrives from a
        // server.
        message.writeTo(bytes);
        ServerMessage parsed = new ServerMessage((int) uid, new Date(1700000000000L)) {
            {
                // parse is protected, so an anonymous subclass calls it from its initializer to
                // fill headers and content from the bytes.
                parse(new java.io.ByteArrayInputStream(bytes.toByteArray()));
            }
        };
        return new MailReceiver(parsed, String.valueOf(uid));
    }

    /** Creates the mail account with its default folders and makes it the current one (sp_uid). */
    public static int login(Context context, String loginName) {
        AccountFolderDao folders = new AccountFolderDao(context);
        folders.saveAccount(loginName, null);
        int uid = folders.getUidByLoginName(loginName);
        context.getSharedPreferences("spConfigInfo", Context.MODE_PRIVATE).edit()
                .putInt("sp_uid", uid).putString("sp_inbox_folder_name", "INBOX").commit();
        return uid;
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TestMails() {
    }
}
