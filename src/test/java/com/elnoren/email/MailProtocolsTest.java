package com.elnoren.email;

import static com.elnoren.email.MailServerRule.ME;
import static com.elnoren.email.MailServerRule.PASSWORD;
import static com.elnoren.email.MailServerRule.YOU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elnoren.email.activity.LoginResultCallback;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.service.EmailDataLoader;
import com.elnoren.email.service.ImapMailHelper;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.service.SendMailTask;
import com.elnoren.email.utils.FailUploadTimer;
import com.elnoren.email.utils.MailCallback;
import com.elnoren.email.utils.MailSender;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class MailProtocolsTest {
    @Rule
    public MailServerRule server = new MailServerRule();
    private Context context;

    /** What a login check reports, as the login callbacks of the screens receive it. */
    static class LoginResult implements LoginResultCallback<Session, Exception> {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(Session session) {
            results.add(session);
        }

        @Override
        public void onError(Exception error) {
            results.add(error);
        }

        Object await() throws InterruptedException {
            Object result = results.poll(20, TimeUnit.SECONDS);
            assertNotNull("no login result", result);
            return result;
        }
    }

    /** Folder events as the folder screen's MailCallback receives them. */
    static class FolderEvents implements MailCallback {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onFolderCreated(String folderName) {
            events.add("created " + folderName);
        }

        @Override
        public void onFolderRenamed(String oldFolderName, String newFolderName) {
            events.add("renamed " + oldFolderName + " " + newFolderName);
        }

        @Override
        public void onFolderDeleted(String folderName) {
            events.add("deleted " + folderName);
        }

        @Override
        public void onError(int optionType) {
            events.add("error " + optionType);
        }

        String await() throws InterruptedException {
            return events.poll(20, TimeUnit.SECONDS);
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        new ServerDao(context).save(server.smtpSettings());
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.IMAP);
    }

    /** Logs in over IMAP and keeps the session, as the home screen's login callback does. */
    private void login() throws Exception {
        LoginResult result = new LoginResult();
        new MailSender().verifyImapAccount(ME, PASSWORD, result);
        AppConfig.mailSession = (Session) result.await();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Folder open(String user, String folderName) throws Exception {
        Store store = server.store(user);
        Folder folder = store.getFolder(folderName);
        folder.open(Folder.READ_ONLY);
        return folder;
    }

    @Test
    public void checksSmtpImapAndPop3LoginsAndReportsAWrongPassword() throws Exception {
        LoginResult smtp = new LoginResult();
        new MailSender().verifySmtpAccount(ME, PASSWORD, smtp);
        assertTrue(smtp.await() instanceof Session);
        assertEquals(server.smtpPort, AppConfig.sendServerInfo.getPort());

        LoginResult imap = new LoginResult();
        new MailSender().verifyImapAccount(ME, PASSWORD, imap);
        assertTrue(imap.await() instanceof Session);
        assertEquals("127.0.0.1", AppConfig.currentAccount.getServerName());

        LoginResult wrong = new LoginResult();
        new MailSender().verifyImapAccount(ME, "wrong", wrong);
        assertTrue(wrong.await() instanceof javax.mail.AuthenticationFailedException);

        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.POP3);
        LoginResult pop3 = new LoginResult();
        new MailSender().verifyPop3Account(ME, PASSWORD, pop3);
        assertTrue(pop3.await() instanceof Session);
        LoginResult wrongPop3 = new LoginResult();
        new MailSender().verifyPop3Account(ME, "wrong", wrongPop3);
        assertTrue(wrongPop3.await() instanceof javax.mail.MessagingException);
    }

    private MailInfo mail(String subject, File attachment) {
        MailInfo mailInfo = new MailInfo();
        mailInfo.setFromAddress(ME);
        mailInfo.setReceivers(new String[]{YOU});
        mailInfo.setSubject(subject);
        mailInfo.setContent("<p>Hello <b>you</b></p>");
        if (attachment != null) {
            Attachment file = new Attachment();
            file.setFilePath(attachment.getPath());
            file.setFileName(attachment.getName());
            mailInfo.setAttachmentInfos(Arrays.asList(file));
        }
        return mailInfo;
    }

    @Test
    public void sendsHtmlMailWithAttachmentAndKeepsACopyInSent() throws Exception {
        login();
        File file = new File(context.getCacheDir(), "plan.txt");
        Files.write(file.toPath(), "the plan".getBytes("utf-8"));
        SendMailTask task = new SendMailTask(context, mail("Plans", file));
        AtomicReference<Boolean> sent = new AtomicReference<>();
        task.setListener(sent::set);
        task.execute();
        waitFor(() -> sent.get() != null);
        assertTrue(sent.get());

        Folder inbox = open(YOU, "INBOX");
        assertEquals(1, inbox.getMessageCount());
        MimeMessage received = (MimeMessage) inbox.getMessage(1);
        assertEquals("Plans", received.getSubject().trim());
        Multipart parts = (Multipart) received.getContent();
        assertEquals("plan.txt", parts.getBodyPart(0).getFileName());
        assertEquals("the plan", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertTrue(String.valueOf(parts.getBodyPart(1).getContent()).contains("<b>you</b>"));
        assertEquals(1, open(ME, "Sent").getMessageCount());
    }

    @Test
    public void savesADraftOnTheServer() throws Exception {
        login();
        new MailSender().saveDraft(mail("Not yet", null));
        Folder drafts = open(ME, "Drafts");
        assertEquals(1, drafts.getMessageCount());
        Message draft = drafts.getMessage(1);
        assertEquals("Not yet", draft.getSubject());
        assertTrue(draft.isSet(Flags.Flag.DRAFT));
    }

    @Test
    public void fetchesHeadersIntoTheStoreThenLoadsOneFullMail() throws Exception {
        GreenMailUtil.sendTextEmail(ME, YOU, "first", "one", server.greenMail.getSmtp().getServerSetup());
        GreenMailUtil.sendAttachmentEmail(ME, YOU, "second", "see file", "data".getBytes("utf-8"),
                "text/plain", "notes.txt", "notes", server.greenMail.getSmtp().getServerSetup());
        assertTrue(server.greenMail.waitForIncomingEmail(2));
        TestMails.login(context, ME);
        login();

        List<Long> uids = MailHelper.create(context).fetchUidList("INBOX");
        assertEquals(2, uids.size());
        long[] uidArray = {uids.get(0), uids.get(1)};
        List<MailReceiver> headers = MailHelper.create(context).fetchReceiversByUids("INBOX", uidArray);
        MailInfoModel model = new MailInfoModel(context);
        model.saveMailList(headers, "INBOX");
        List<Email> stored = model.getMailsPage("INBOX", 0, false);
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).isEnvelope());
        assertEquals(String.valueOf(uids.get(1)), model.getMaxMsgUid("INBOX"));

        AtomicReference<Email> loaded = new AtomicReference<>();
        new EmailDataLoader(context, "INBOX", String.valueOf(uids.get(1))).load(new EmailDataLoader.EmailLoadListener() {
            @Override
            public void onLoaded(Email email) {
                loaded.set(email);
            }

            @Override
            public void onFailure() {
                loaded.set(new Email());
            }
        });
        waitFor(() -> loaded.get() != null);
        assertEquals("second", loaded.get().getSubject());
        assertEquals("notes.txt", loaded.get().getAttachmentList().get(0).getFileName());
        Email full = model.getMailByMsgUid(uids.get(1), "INBOX");
        assertFalse(full.isEnvelope());
        assertTrue(full.isHasAttachment());
        assertTrue(full.getContent().contains("see file"));
    }

    @Test
    public void setsAndClearsFlagsByUidAndMovesAMail() throws Exception {
        for (String subject : new String[]{"a", "b", "c"}) {
            GreenMailUtil.sendTextEmail(ME, YOU, subject, "text", server.greenMail.getSmtp().getServerSetup());
        }
        assertTrue(server.greenMail.waitForIncomingEmail(3));
        login();
        List<Long> uids = MailHelper.create(context).fetchUidList("INBOX");
        ImapMailHelper imap = ImapMailHelper.getInstance(context);
        imap.setMessageFlagByUid("INBOX", uids.get(0), Flags.Flag.SEEN);
        imap.setMessageFlagByUid("INBOX", uids.get(0), Flags.Flag.FLAGGED);
        Folder inbox = open(ME, "INBOX");
        assertTrue(inbox.getMessage(1).isSet(Flags.Flag.SEEN));
        assertTrue(inbox.getMessage(1).isSet(Flags.Flag.FLAGGED));
        imap.clearSeenFlagByUid("INBOX", uids.get(0));
        imap.clearFlaggedFlagByUid("INBOX", uids.get(0));
        inbox = open(ME, "INBOX");
        assertFalse(inbox.getMessage(1).isSet(Flags.Flag.SEEN));
        assertFalse(inbox.getMessage(1).isSet(Flags.Flag.FLAGGED));

        imap.moveMessageByUid("INBOX", uids.get(1), "Trash");
        imap.setMessageFlagByUid("INBOX", uids.get(2), Flags.Flag.DELETED);
        inbox = open(ME, "INBOX");
        assertEquals(1, inbox.getMessageCount());
        assertEquals("a", inbox.getMessage(1).getSubject());
        Folder trash = open(ME, "Trash");
        assertEquals(1, trash.getMessageCount());
        assertEquals("b", trash.getMessage(1).getSubject());
    }

    @Test
    public void createsRenamesAndDeletesAServerFolder() throws Exception {
        login();
        ImapMailHelper imap = ImapMailHelper.getInstance(context);
        FolderEvents events = new FolderEvents();
        imap.createFolder("Projects", events);
        assertEquals("created Projects", events.await());
        assertTrue(server.store(ME).getFolder("Projects").exists());
        imap.renameFolder("Projects", "Archive", events);
        assertEquals("renamed Projects Archive", events.await());
        assertTrue(server.store(ME).getFolder("Archive").exists());
        assertFalse(server.store(ME).getFolder("Projects").exists());
        imap.deleteFolder("Archive", events);
        assertEquals("deleted Archive", events.await());
        assertFalse(server.store(ME).getFolder("Archive").exists());
    }

    private static MailInfo2 record(FailedOptionType type, long uid, String folder, String target, int state) {
        MailInfo2 record = new MailInfo2();
        record.setMsgnum(System.currentTimeMillis());
        record.setFromAddress(String.valueOf(uid));
        record.setFlags(type.getType());
        record.setToAddress(folder);
        record.setCcAddress(target);
        record.setSize(state);
        return record;
    }

    @Test
    public void replaysTheFailedOperationsAndKeepsThoseThatFailAgain() throws Exception {
        for (String subject : new String[]{"a", "b", "c"}) {
            GreenMailUtil.sendTextEmail(ME, YOU, subject, "text", server.greenMail.getSmtp().getServerSetup());
        }
        assertTrue(server.greenMail.waitForIncomingEmail(3));
        TestMails.login(context, ME);
        login();
        List<Long> uids = MailHelper.create(context).fetchUidList("INBOX");
        FailQueueDao queue = new FailQueueDao(context);
        queue.save(record(FailedOptionType.READ, uids.get(0), "INBOX", null, 1), "INBOX");
        queue.save(record(FailedOptionType.STAR, uids.get(0) + 100, "INBOX", null, 1), "INBOX");
        queue.save(record(FailedOptionType.MOVE, uids.get(1), "INBOX", "Trash", 0), "INBOX");
        queue.save(record(FailedOptionType.DELETE, uids.get(2), "Nowhere", null, 0), "Nowhere");

        FailUploadTimer timer = new FailUploadTimer(context);
        timer.start();
        waitFor(() -> {
            List<MailInfo2> left = queue.queryAll();
            return left != null && left.size() == 1 && left.get(0).getState() == 1;
        });
        timer.stop();

        MailInfo2 left = queue.queryAll().get(0);
        assertEquals(FailedOptionType.DELETE.getType(), left.getFlags());
        Folder inbox = open(ME, "INBOX");
        assertEquals(2, inbox.getMessageCount());
        assertTrue(inbox.getMessage(1).isSet(Flags.Flag.SEEN));
        assertEquals("b", open(ME, "Trash").getMessage(1).getSubject());
    }
}
