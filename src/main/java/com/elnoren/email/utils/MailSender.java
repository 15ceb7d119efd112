/*
 * Builds and delivers mail through JavaMail, checks account settings against SMTP, IMAP and POP3
 * servers, and stores copies on the IMAP server. The verify and test methods open a throwaway
 * session and report through a LoginResultCallback: failures come from their catch blocks, success
 * from connection listeners attached before connect. sendMail copies the send-server settings from
 * AppConfig into the MailInfo, builds a MIME message, sends it and then appends it to the Sent
 * folder; saveDraft builds a similar message and appends it to the Drafts folder. Both storage
 * paths overwrite the session field and finish through closeQuietly.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.util.Log;

import com.elnoren.email.activity.LoginResultCallback;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.MailAuthenticator;
import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.MailboxType;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.activation.URLDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 发送邮件的类
 */
public class MailSender {

    /**
     * Overwritten by saveDraft and appendToSent each time they run; sendMail uses the session
     * passed in, not this field.
     */
    private Session session;

    private static final String LOG_TAG = "HttpUtil.class";

    /**
     * Turns off HTTP keep-alive through a process-wide system property, so it also applies to the
     * URL connections URLDataSource opens for attachments.
     */
    public MailSender() {
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * 验证SMTP服务器是否可以连接
     *
     * @param username 用户名
     * @param password 密码
     */
    public void verifySmtpAccount(String username, String password, LoginResultCallback loginResultCallback) {
        // The server tested is whatever AppConfig.sendServerInfo holds after initAccount runs;
        // unlike the IMAP and POP3 checks, the receive server is not initialized here.
        ServerConfigHelper.initAccount(username, password);

        ServerInfo smtpServerInfo = AppConfig.sendServerInfo;

        testSmtpConnection(smtpServerInfo, loginResultCallback);
    }

    /**
     * 验证IMAP服务器是否可以连接
     *
     * @param username 用户名
     * @param password 密码
     */
    public void verifyImapAccount(String username, String password, LoginResultCallback loginResultCallback) {
        // AppConfig.receiveServerInfo is read only after both helper calls, so the check sees the
        // settings they leave there.
        ServerConfigHelper.initAccount(username, password);
        ServerConfigHelper.initReceiveServer();
        ServerInfo imapServerInfo = AppConfig.receiveServerInfo;

        testImapConnection(imapServerInfo, loginResultCallback);
    }

    /**
     * 验证POP3服务器是否可以连接
     *
     * @param username 用户名
     * @param password 密码
     */
    public void verifyPop3Account(String username, String password, LoginResultCallback loginResultCallback) {
        ServerConfigHelper.initAccount(username, password);
        ServerConfigHelper.initReceiveServer();
        // Same receive-server settings as the IMAP check, tested with the pop3 protocol instead.
        ServerInfo pop3ServerInfo = AppConfig.receiveServerInfo;

        testPop3Connection(pop3ServerInfo, loginResultCallback);
    }

    /**
     * stores the smtp server info and checks the connection
     */
    public void validateSmtpServer(ServerInfo smtpServerInfo, LoginResultCallback loginResultCallback) {
        // The settings are stored before testing, so they are kept even when the connection fails;
        // checkSmtpServer below tests without storing.
        ServerConfigHelper.setSendServer(smtpServerInfo);
        testSmtpConnection(smtpServerInfo, loginResultCallback);
    }

    /**
     * when we need to check smtp configuration
     */
    public void checkSmtpServer(ServerInfo smtpServerInfo, LoginResultCallback loginResultCallback) {
        testSmtpConnection(smtpServerInfo, loginResultCallback);
    }

    /**
     * Reports success only through SessionCloseListener, which fires when the transport closes
     * after a successful connect; a failed connect goes to onError instead. JavaMail delivers
     * connection events on its own dispatcher thread, so onSuccess can arrive after this method
     * returns.
     */
    public void testSmtpConnection(ServerInfo serverInfo, final LoginResultCallback loginResultCallback) {
        Properties props = MailPropertiesHelper.getSmtpProperties(serverInfo.getLoginName(), serverInfo.getServerName());
        Authenticator authenticator = null;

        // Without validation the session has no Authenticator, but connect still passes the login
        // name and password explicitly.
        if (serverInfo.isValidate()) {
            authenticator = new MailAuthenticator(serverInfo.getLoginName(), serverInfo.getPassword());
        }
        final Session session = Session.getInstance(props, authenticator);
        try {
            final Transport transport = session.getTransport("smtp");
            // Registered before connect and close so the closed event reaches the callback.
            transport.addConnectionListener(new SessionCloseListener(this, loginResultCallback, session));
            transport.connect(serverInfo.getServerName(), serverInfo.getLoginName(), serverInfo.getPassword());
            transport.close();
        } catch (MessagingException exception) {
            LogUtil.log(LOG_TAG, Log.getStackTraceString(exception));
            if (loginResultCallback != null) {
                loginResultCallback.onError(exception);
            }
        }
    }

    /**
     * Unlike the SMTP check, success is signalled on the store's opened event via
     * SessionOpenListener; the store is closed right after.
     */
    public void testImapConnection(ServerInfo serverInfo, LoginResultCallback loginResultCallback) {
        Properties props = MailPropertiesHelper.getImapProperties(serverInfo.getLoginName(), serverInfo.getServerName());
        Authenticator authenticator = null;

        if (serverInfo.isValidate()) {
            authenticator = new MailAuthenticator(serverInfo.getLoginName(), serverInfo.getPassword());
        }
        final Session session = Session.getInstance(props, authenticator);

        try {

            final Store store = session.getStore("imap");
            store.addConnectionListener(new SessionOpenListener(this, loginResultCallback, session));
            store.connect(serverInfo.getServerName(), serverInfo.getLoginName(), serverInfo.getPassword());
            store.close();
        } catch (MessagingException exception) {
            LogUtil.log(LOG_TAG, Log.getStackTraceString(exception));
            if (loginResultCallback != null) {
                loginResultCallback.onError(exception);
            }
        }
    }

    /**
     * Same flow as testImapConnection with the pop3 store and Pop3OpenListener, which also reports
     * success on open.
     */
    public void testPop3Connection(ServerInfo serverInfo, LoginResultCallback loginResultCallback) {
        final Properties props = MailPropertiesHelper.getPop3Properties(serverInfo.getLoginName(), serverInfo.getServerName());
        Authenticator authenticator = null;

        if (serverInfo.isValidate()) {
            authenticator = new MailAuthenticator(serverInfo.getLoginName(), serverInfo.getPassword());
        }
        final Session session = Session.getInstance(props, authenticator);
        try {
            final Store store = session.getStore("pop3");
            store.addConnectionListener(new Pop3OpenListener(this, loginResultCallback, session));
            store.connect(serverInfo.getServerName(), serverInfo.getLoginName(), serverInfo.getPassword());
            store.close();
        } catch (MessagingException exception) {

            LogUtil.log(LOG_TAG, Log.getStackTraceString(exception));
            if (loginResultCallback != null) {
                loginResultCallback.onError(exception);
            }
        }
    }

    /**
     * 邮件发射器
     *
     * @param mailInfo 邮件内容
     * @return 是否发送
     */
    public boolean sendMail(MailInfo mailInfo, Session session, Context context) {
        // Stays true unless a MessagingException, including address parse errors from
        // InternetAddress, reaches the outer catch; other runtime exceptions, such as a
        // non-numeric port in parseInt, propagate to the caller.
        boolean isSuccess = true;
        try {
            // 发件人
            mailInfo.setMailServerHost(AppConfig.sendServerInfo.getServerName());
            // The port round-trips through a String and is parsed back at connect, so connect uses
            // AppConfig.sendServerInfo's values even if the MailInfo held others.
            mailInfo.setMailServerPort(String.valueOf(AppConfig.sendServerInfo.getPort()));
            mailInfo.setUserName(AppConfig.sendServerInfo.getLoginName());
            mailInfo.setPassword(AppConfig.sendServerInfo.getPassword());
            mailInfo.setValidate(AppConfig.sendServerInfo.isValidate());


            // The message belongs to the caller's session, and the transport below comes from the
            // same session.
            MimeMessage mimeMessage = new MimeMessage(session);
            // 设置发件人
            InternetAddress fromAddress = new InternetAddress(mailInfo.getFromAddress());
            mimeMessage.setFrom(fromAddress);
            // Each recipient list is applied only when non-null and non-empty; one malformed
            // address throws AddressException and fails the whole send.
            String[] oldTos = mailInfo.getReceivers();
            if (oldTos != null && oldTos.length > 0) {
                javax.mail.Address[] tos = new javax.mail.Address[oldTos.length];
                for (int i = 0; i < oldTos.length; ++i) {
                    tos[i] = new InternetAddress(oldTos[i]);
                }
                mimeMessage.setRecipients(Message.RecipientType.TO, tos);
            }
            String[] oldCcs = mailInfo.getcReceivers();
            if (oldCcs != null && oldCcs.length > 0) {
                javax.mail.Address[] ccs = new javax.mail.Address[oldCcs.length];
                for (int i = 0; i < oldCcs.length; ++i) {
                    ccs[i] = new InternetAddress(oldCcs[i]);
                }
                mimeMessage.setRecipients(Message.RecipientType.CC, ccs);
            }
            String[] oldBccs = mailInfo.getmReceivers();
            if (oldBccs != null && oldBccs.length > 0) {
                javax.mail.Address[] bccs = new javax.mail.Address[oldBccs.length];
                for (int i = 0; i < oldBccs.length; ++i) {
                    bccs[i] = new InternetAddress(oldBccs[i]);
                }
                mimeMessage.setRecipients(Message.RecipientType.BCC, bccs);
            }

            // 设置邮件主题
            mimeMessage.setSubject(mailInfo.getSubject() + " ");
            // The subject set above carries a trailing space, e.g. "Report" goes out as "Report ";
            // the sent date is taken at build time, not at delivery.
            mimeMessage.setSentDate(new Date());

            // 设置邮件的内容体
            List<Attachment> attachments = mailInfo.getAttachmentInfos();
            // With attachments, the parts go into a mixed multipart with every attachment first
            // and the HTML body last; an attachment that fails to build is logged and left out, so
            // the mail still goes without it.
            if (!CollectionUtils.isEmpty(attachments)) {
                Multipart multipart = new MimeMultipart("mixed");
                for (Attachment attach : attachments) {
                    if (attach != null) {
                        try {
                            multipart.addBodyPart(createAttachmentPart(attach));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                MimeBodyPart mimeBodyPart = new MimeBodyPart();
                mimeBodyPart.setContent(wrapHtml(mailInfo.getContent()), "text/html;charset=utf-8");
                multipart.addBodyPart(mimeBodyPart);
                mimeMessage.setContent(multipart);
            } else {
                // Without attachments the single HTML part sits inside an alternative multipart.
                Multipart multipart = new MimeMultipart("alternative");
                MimeBodyPart body = new MimeBodyPart();
                body.setContent(wrapHtml(mailInfo.getContent()), "text/html;charset=utf-8");
                multipart.addBodyPart(body);
                mimeMessage.setContent(multipart);
            }

            // Content handlers are registered before saveChanges so the String and Multipart
            // content can be handled when headers are computed and the message is written.
            registerMailcaps();
            mimeMessage.saveChanges();
            Transport transport = session.getTransport("smtp");
            // 监听邮件发送成功还是失败
            final DeliveryTracker tracker = new DeliveryTracker();
            transport.addTransportListener(new DeliveryListener(this, tracker));
            // Connects with host, port, user and password copied from AppConfig above, whether or
            // not validation is on.
            transport.connect(mailInfo.getMailServerHost(),
                    Integer.parseInt(mailInfo.getMailServerPort()), mailInfo.getUserName(),
                    mailInfo.getPassword());

            // The transport is closed even when sendMessage throws; the exception still reaches
            // the outer catch and yields false.
            try {
                transport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
            } finally {
                transport.close();
            }

            // Reached only after a successful send; a failure while storing the Sent copy is
            // logged inside appendToSent and does not change the result.
            appendToSent(mimeMessage);

            LogUtil.log(LOG_TAG, "send mail success");

        } catch (javax.mail.MessagingException e) {
            LogUtil.log(LOG_TAG, "send mail fail");
            printSendFailure(e);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Walks the exception chain through getNextException, printing the invalid, valid-unsent and
     * valid-sent address lists of every SendFailedException on it. For example, a
     * MessagingException whose next is a SendFailedException prints nothing for the first and the
     * address lists for the second; the loop ends after the first link that is null or not a
     * MessagingException.
     */
    private void printSendFailure(MessagingException ex) {
        Exception e = ex;
        ex.printStackTrace();
        // Output nested issues:
        do {
            if (e instanceof SendFailedException) {
                SendFailedException sfe = (SendFailedException) e;
                Address[] invalid = sfe.getInvalidAddresses();
                if (invalid != null) {
                    System.out.println("    ** Invalid Addresses");
                    for (int i = 0; i < invalid.length; i++) {
                        System.out.println("         " + invalid[i]);
                    }
                }
                Address[] validUnsent = sfe.getValidUnsentAddresses();
                if (validUnsent != null) {
                    System.out.println("    ** ValidUnsent Addresses");
                    for (int i = 0; i < validUnsent.length; i++) {
                        System.out.println("         " + validUnsent[i]);
                    }
                }
                Address[] validSent = sfe.getValidSentAddresses();
                if (validSent != null) {
                    System.out.println("    ** ValidSent Addresses");
                    for (int i = 0; i < validSent.length; i++) {
                        System.out.println("         " + validSent[i]);
                    }
                }
            }
            if (e instanceof MessagingException) {
                e = ((MessagingException) e).getNextException();
            } else {
                e = null;
            }
        } while (e != null);
    }

    /**
     * 保存邮件到草稿箱
     *
     * @param mailInfo 邮件信息
     */
    public void saveDraft(MailInfo mailInfo) {
        // Uses the receive-server settings throughout: they are copied into the MailInfo, though
        // the store below reads them straight from AppConfig.
        registerMailcaps();
        mailInfo.setMailServerHost(AppConfig.receiveServerInfo.getServerName());
        mailInfo.setMailServerPort(String.valueOf(AppConfig.receiveServerInfo.getPort()));
        mailInfo.setUserName(AppConfig.receiveServerInfo.getLoginName());
        mailInfo.setPassword(AppConfig.receiveServerInfo.getPassword());
        mailInfo.setValidate(AppConfig.receiveServerInfo.isValidate());

        IMAPStore store = null;
        javax.mail.Folder draftFolder = null;
        try {
            // Get separate session for IMAP
            session = Session.getInstance(MailPropertiesHelper.getStoreProperties(AppConfig.receiveServerInfo.getServerName()), new MailAuthenticator(
                    AppConfig.receiveServerInfo.getLoginName(), AppConfig.receiveServerInfo.getPassword()));
            // The new session replaces the session field; connect passes only user and password,
            // so the host comes from the store properties built from the receive server name.
            store = (IMAPStore) session.getStore("imap");
            store.connect(AppConfig.receiveServerInfo.getLoginName(), AppConfig.receiveServerInfo.getPassword());

            draftFolder = store.getFolder(AppConfig.draftFolderName);
            draftFolder.open(Folder.READ_WRITE);
            // The draft message is built on AppConfig.mailSession rather than the session that
            // opened the store.
            MimeMessage mimeMessage = new MimeMessage(AppConfig.mailSession);
            // 设置发件人
            InternetAddress fromAddress = new InternetAddress(mailInfo.getFromAddress());
            mimeMessage.setFrom(fromAddress);
            String[] oldTos = mailInfo.getReceivers();
            if (oldTos != null && oldTos.length > 0) {
                javax.mail.Address[] tos = new javax.mail.Address[oldTos.length];
                for (int i = 0; i < oldTos.length; ++i) {
                    tos[i] = new InternetAddress(oldTos[i]);
                }
                mimeMessage.setRecipients(Message.RecipientType.TO, tos);
            }
            String[] oldCcs = mailInfo.getcReceivers();
            if (oldCcs != null && oldCcs.length > 0) {
                javax.mail.Address[] ccs = new javax.mail.Address[oldCcs.length];
                for (int i = 0; i < oldCcs.length; ++i) {
                    ccs[i] = new InternetAddress(oldCcs[i]);
                }
                mimeMessage.setRecipients(Message.RecipientType.CC, ccs);
            }
            String[] oldBccs = mailInfo.getmReceivers();
            if (oldBccs != null && oldBccs.length > 0) {
                javax.mail.Address[] bccs = new javax.mail.Address[oldBccs.length];
                for (int i = 0; i < oldBccs.length; ++i) {
                    bccs[i] = new InternetAddress(oldBccs[i]);
                }
                mimeMessage.setRecipients(Message.RecipientType.BCC, bccs);
            }
            // 设置邮件主题
            mimeMessage.setSubject(mailInfo.getSubject());
            mimeMessage.setSentDate(new Date());
            List<Attachment> attachments = mailInfo.getAttachmentInfos();
            // Unlike sendMail, the HTML body comes first and the attachments follow; only
            // UnsupportedEncodingException is skipped per attachment, and any other failure aborts
            // the whole save through the outer catch.
            if (!CollectionUtils.isEmpty(attachments)) {
                // 建立消息部分
                Multipart multipart = new MimeMultipart("mixed");
                // 向multipart对象中添加邮件的各个部分内容，包括文本内容和附件
                BodyPart contentBodyPart = new MimeBodyPart();
                contentBodyPart.setContent(wrapHtml(mailInfo.getContent()), "text/html;charset=utf-8");
                multipart.addBodyPart(contentBodyPart);
                for (Attachment attach : attachments) {
                    if (attach != null) {
                        try {
                            multipart.addBodyPart(createAttachmentPart(attach));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mimeMessage.setContent(multipart);

            } else {
                Multipart multi = new MimeMultipart("alternative");
                BodyPart contentBodyPart = new MimeBodyPart();
                contentBodyPart.setContent(wrapHtml(mailInfo.getContent()), "text/html;charset=utf-8");
                multi.addBodyPart(contentBodyPart);
                mimeMessage.setContent(multi);
            }
            mimeMessage.saveChanges();
            // The DRAFT flag is set after saveChanges and is carried into the folder by
            // appendMessages.
            mimeMessage.setFlag(Flags.Flag.DRAFT, true);
            draftFolder.appendMessages(new MimeMessage[]{mimeMessage});
            // Closing here leaves the folder closed, so closeQuietly in finally only closes the
            // store.
            draftFolder.close();
            LogUtil.log(LOG_TAG,
                    "save draft success");
        } catch (Exception e) {
            // Errors are only logged; callers get no signal that the draft was not saved.
            LogUtil.log(LOG_TAG, Log.getStackTraceString(e));
        } finally {
            closeQuietly(draftFolder, store);
        }

    }

    /**
     * Outlook accounts get a fresh session built from the store properties. Other accounts reuse
     * AppConfig.mailSession. Either way the result replaces the session field. The store host comes
     * from the receive server, while the login comes from the send server.
     */
    private void appendToSent(MimeMessage mimeMessage) {
        IMAPStore store = null;
        IMAPFolder sentFolder = null;
        try {

            // Get separate session for IMAP
            if (AppConfig.receiveServerInfo.getLoginName().contains(MailboxType.OUTLOOK.toString())) {
                session = Session.getInstance(MailPropertiesHelper.getStoreProperties(AppConfig.receiveServerInfo.getServerName()), new MailAuthenticator(AppConfig.receiveServerInfo.getLoginName(), AppConfig.receiveServerInfo.getPassword()));
            } else {
                session = AppConfig.mailSession;
            }

            store = (IMAPStore) session.getStore("imap");
            store.connect(AppConfig.receiveServerInfo.getServerName(), AppConfig.sendServerInfo.getLoginName(), AppConfig.sendServerInfo.getPassword());

            sentFolder = (IMAPFolder) store.getFolder(AppConfig.sentFolderName);
            // A missing Sent folder is created as one that holds messages before it is opened
            // read-write.
            if (!sentFolder.exists()) {
                sentFolder.create(IMAPFolder.HOLDS_MESSAGES);
            }
            sentFolder.open(Folder.READ_WRITE);

            // For accounts whose login contains the NETEASY126 or NETEASY163 text, the copy
            // carries the DELETED flag into the folder, which the expunge below then acts on.
            if (AppConfig.receiveServerInfo.getLoginName().contains(MailboxType.NETEASY126.toString()) || AppConfig.receiveServerInfo.getLoginName().contains(MailboxType.NETEASY163.toString())) {

                mimeMessage.setFlag(Flags.Flag.DELETED, true);

            }

            sentFolder.appendMessages(new Message[]{mimeMessage});

            // Expunge runs for every account and removes any message in the Sent folder flagged
            // DELETED, not only the one just appended.
            sentFolder.expunge();

        } catch (Exception e) {
            LogUtil.log(LOG_TAG, Log.getStackTraceString(e));
        } finally {
            closeQuietly(sentFolder, store);
        }

    }

    /**
     * Each close has its own try so a failing folder close still lets the store close;
     * close(false) closes the folder without expunging.
     */
    private void closeQuietly(Folder folder, Store store) {
        try {
            if (folder != null && folder.isOpen()) {
                folder.close(false);
            }
        } catch (MessagingException e) {
            LogUtil.log(LOG_TAG, Log.getStackTraceString(e));
        }
        try {
            if (store != null) {
                store.close();
            }
        } catch (MessagingException e) {
            LogUtil.log(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Wraps content in a div unless it already contains the exact text <div>; the check is literal
     * and case-sensitive, so "Hi" becomes "<div>Hi</div>", "<div>Hi</div>" is unchanged, and "<div
     * class=x>Hi</div>" gets wrapped again. Content that StringUtils.isEmpty reports empty gives
     * an empty string.
     */
    private String wrapHtml(String content) {
        StringBuffer text = new StringBuffer();
        // 没有<div>的内容外面包一层<div>
        if (!StringUtils.isEmpty(content)) {
            if (!content.contains("<div>")) {
                text.append("<div>");
                text.append(content);
                text.append("</div>");
            } else {
                text.append(content);
            }
        }

        return text.toString();

    }

    /**
     * 创建附件的内容
     */
    public MimeBodyPart createAttachmentPart(Attachment attachmentInfo) throws Exception {
        MimeBodyPart mdp = new MimeBodyPart();

        // A path FileUtils.exists accepts is attached from disk; anything else is parsed as a URL,
        // so a string that is neither an existing file nor a valid URL throws
        // MalformedURLException to the caller.
        if (FileUtils.exists(attachmentInfo.getFilePath())) {
            // 创建附件的DataSource
            FileDataSource fds = new FileDataSource(attachmentInfo.getFilePath());
            // 创建附件的数据处理器
            mdp.setDataHandler(new DataHandler(fds));
        } else {
            URLDataSource urlds = new URLDataSource(new URL(attachmentInfo.getFilePath()));
            mdp.setDataHandler(new DataHandler(urlds));
        }
        // 给附件设置文件名
        mdp.setFileName(attachmentInfo.getFileName());

        return mdp;
    }

    // 注册邮件内容类型的处理器
    public void registerMailcaps() {
        // Adds the entries to the process-wide default command map on every call, so repeated
        // sends add them again; the cast throws ClassCastException if the default map is some
        // other CommandMap.
        MailcapCommandMap mcm = (MailcapCommandMap) CommandMap
                .getDefaultCommandMap();
        mcm.addMailcap("text/html;; email_delete_img-java-content-handler=com.sun.mail.handlers.text_html");
        mcm.addMailcap("text/xml;; email_delete_img-java-content-handler=com.sun.mail.handlers.text_xml");
        mcm.addMailcap("text/plain;; email_delete_img-java-content-handler=com.sun.mail.handlers.text_plain");
        mcm.addMailcap("multipart/*;; email_delete_img-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mcm.addMailcap("message/rfc822;; email_delete_img-java-content-handler=com.sun.mail.handlers.message_rfc822");
        // The x-java-content-handler entries are the ones the JavaBeans Activation Framework uses
        // to find the JavaMail handler that writes each MIME type's content.
        mcm.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mcm.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mcm.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mcm.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mcm.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mcm);

    }
}
