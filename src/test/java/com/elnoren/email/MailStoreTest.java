package com.elnoren.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.enums.TypeSearch;
import com.elnoren.email.service.MailReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

@RunWith(RobolectricTestRunner.class)
public class MailStoreTest {
    /**
     * A fresh Robolectric application for each test, so every test starts with an empty database.
     */
    private Context context;
    private MailInfoModel model;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Stores the account and writes its id as sp_uid to preferences before the model below is
        // created.
        TestMails.login(context, "me@mail.test");
        model = new MailInfoModel(context);
    }

    @Test
    public void storesHeadersThenFullContentMarksAndDeletes() throws Exception {
        // Header-only rows. Mail 1 arrived one minute after the base time and is seen; mail 2
        // arrived at two minutes and is unseen.
        model.saveMailList(Arrays.asList(
                TestMails.mail(1, "ann@mail.test", "me@mail.test", "first", "one", 1, true),
                TestMails.mail(2, "bob@mail.test", "me@mail.test", "second", "two", 2, false)), "INBOX");

        // Page 0 lists the newest first, so mail 2 ("second", minute 2) comes before mail 1.
        List<Email> page = model.getMailsPage("INBOX", 0, false);
        assertEquals(2, page.size());
        Email newest = page.get(0);
        assertEquals("second", newest.getSubject());
        assertEquals("2", newest.getMsgUID());
        assertEquals("bob@mail.test", newest.getFrom().getAddress());
        // An envelope row holds only the headers that saveMailList stored.
        assertTrue(newest.isEnvelope());
        assertFalse(newest.isSeen());
        assertTrue(page.get(1).isSeen());
        // The highest UID in INBOX, returned as the string "2".
        assertEquals("2", model.getMaxMsgUid("INBOX"));

        byte[] data = "report body".getBytes("utf-8");
        MailReceiver full = TestMails.mailWithAttachment(2, "bob@mail.test", "me@mail.test", "second",
                "<b>hello</b>", "report.txt", data, context);
        // Replaces the header row of UID 2 with the parsed HTML body and its attachment; after
        // this the row is no longer an envelope.
        model.updateMailByMsgUid(full, "INBOX", 2);
        Email stored = model.getMailByMsgUid(2, "INBOX");
        assertFalse(stored.isEnvelope());
        assertTrue(stored.isHtml());
        assertTrue(stored.getContent().contains("<b>hello</b>"));
        assertTrue(stored.isHasAttachment());
        // The page query also brings back the stored attachments, so the file name of UID 2 shows
        // there.
        page = model.getMailsPage("INBOX", 0, false);
        assertEquals("report.txt", page.get(0).getAttachmentList().get(0).getFileName());

        Email first = page.get(1);
        // Status 0 marks mail 1 unread and status 1 marks mail 2 read; the star below is set by
        // mail id.
        model.updateReadStatusByMailId(first, 0);
        model.updateReadStatusByMailId(page.get(0), 1);
        model.updateStarStatus(page.get(0).getMailID(), 1);
        // Reloaded so the asserts read the stored flags and not the Email objects changed above.
        page = model.getMailsPage("INBOX", 0, false);
        assertTrue(page.get(0).isSeen());
        assertTrue(page.get(0).isStar());
        assertFalse(page.get(1).isSeen());
        assertEquals(1, model.getStarredMails("INBOX").size());
        // Only mail 1 is unread now, so it is the single unread result.
        assertEquals("first", model.getUnreadMails("INBOX").get(0).getSubject());

        model.deleteMailById(first.getMailID());
        assertEquals(1, model.getLocalMails("INBOX").size());
        // mails gone from the server go locally too
        model.deleteMissingMails("'7'", "INBOX");
        assertEquals(0, model.getLocalMails("INBOX").size());
    }

    /**
     * An attachment part whose body is plain text and whose disposition is ATTACHMENT, so it
     * counts as a file and not as the mail text.
     */
    private static MimeBodyPart file(String name) throws Exception {
        MimeBodyPart file = new MimeBodyPart();
        file.setText("data of " + name);
        file.setFileName(name);
        file.setDisposition(Part.ATTACHMENT);
        return file;
    }

    @Test
    public void storesTheAttachmentsBesideANestedPart() throws Exception {
        // The header row exists first, as in the other tests, before the full content replaces it.
        model.saveMailList(Arrays.asList(TestMails.mail(3, "ann@mail.test", "me@mail.test", "files", "x", 3, false)), "INBOX");
        // [a.txt, multipart/mixed[text, b.txt]]
        MimeMultipart inner = new MimeMultipart("mixed");
        MimeBodyPart text = new MimeBodyPart();
        text.setText("both files");
        inner.addBodyPart(text);
        inner.addBodyPart(file("b.txt"));
        MimeBodyPart nested = new MimeBodyPart();
        nested.setContent(inner);
        MimeMultipart outer = new MimeMultipart("mixed");
        outer.addBodyPart(file("a.txt"));
        outer.addBodyPart(nested);
        // Message number 3 and a fixed received date, as TestMails.mail would give.
        MimeMessage message = new TestMails.ServerMessage(3, new Date(1700000000000L));
        message.setFrom(new InternetAddress("ann@mail.test"));
        message.setSubject("files");
        message.setContent(outer);
        message.saveChanges();
        // Set again after saveChanges, because saveChanges writes a new Message-ID; this keeps the
        // fixed id.
        message.setHeader("Message-ID", "<m3@test>");

        model.updateMailByMsgUid(new MailReceiver(message, "3"), "INBOX", 3);
        List<Attachment> files = model.getMailByMsgUid(3, "INBOX").getAttachmentList();
        List<String> names = new ArrayList<>();
        for (Attachment file : files) {
            names.add(file.getFileName());
        }
        // The outer file comes first and the file inside the nested multipart follows, so
        // attachments are gathered at every depth and in part order.
        assertEquals(Arrays.asList("a.txt", "b.txt"), names);
    }

    @Test
    public void listsAFolderPageByPageNewestFirst() throws Exception {
        List<MailReceiver> mails = new ArrayList<>();
        // Mail i arrives i minutes after the base time, so mail 25 is the newest.
        for (int i = 1; i <= 25; i++) {
            mails.add(TestMails.mail(i, "ann@mail.test", "me@mail.test", "mail " + i, "text", i, false));
        }
        model.saveMailList(mails, "INBOX");
        // One Sent mail, so the INBOX counts below also show that the folders are kept apart.
        model.saveMailList(Arrays.asList(TestMails.mail(99, "me@mail.test", "ann@mail.test", "sent one", "x", 1, true)), "Sent");

        List<Email> first = model.getMailsPage("INBOX", 0, false);
        // Pages hold 20 rows: page 0 holds mails 25 down to 6, and page 1 holds the remaining 5,
        // ending with "mail 1".
        assertEquals(20, first.size());
        assertEquals("mail 25", first.get(0).getSubject());
        List<Email> second = model.getMailsPage("INBOX", 1, false);
        assertEquals(5, second.size());
        assertEquals("mail 1", second.get(4).getSubject());
        // Offset 20 skips the first page and leaves the last 5 of the 25 mails.
        assertEquals(5, model.getMailsByOffset("INBOX", 20).size());
        assertEquals(1, model.getLocalMails("Sent").size());
    }

    @Test
    public void searchesSubjectSenderRecipientAndAll() throws Exception {
        model.saveMailList(Arrays.asList(
                TestMails.mail(1, "ann@mail.test", "me@mail.test", "Budget plan", "numbers", 1, false),
                TestMails.mail(2, "bob@mail.test", "carl@mail.test", "Lunch", "budget talk", 2, false)), "INBOX");
        // bodies are searched once the full mail is stored
        model.updateMailByMsgUid(TestMails.mail(2, "bob@mail.test", "carl@mail.test", "Lunch", "budget talk", 2, false), "INBOX", 2);

        // Subject search is case-insensitive here ("budget" finds "Budget plan") and ignores
        // Lunch's body.
        assertEquals(Arrays.asList("Budget plan"), subjects(model.searchMails("INBOX", "budget", TypeSearch.SUBJECT.getType())));
        assertEquals(Arrays.asList("Lunch"), subjects(model.searchMails("INBOX", "bob@", TypeSearch.SENDER.getType())));
        assertEquals(Arrays.asList("Lunch"), subjects(model.searchMails("INBOX", "carl", TypeSearch.RECIPIENT.getType())));
        // ALL matches Lunch by its body and Budget plan by its subject, newest first (minute 2
        // before minute 1).
        assertEquals(Arrays.asList("Lunch", "Budget plan"), subjects(model.searchMails("INBOX", "budget", TypeSearch.ALL.getType())));
        assertTrue(model.searchMails("INBOX", "nothing-like-this", TypeSearch.ALL.getType()).isEmpty());
        // An empty keyword gives null, not an empty list, unlike a keyword with no match.
        assertNull(model.searchMails("INBOX", "", TypeSearch.ALL.getType()));
    }

    /**
     * Keeps the order of the list, so the asserts also check the result order.
     */
    private static List<String> subjects(List<Email> emails) {
        List<String> subjects = new ArrayList<>();
        for (Email email : emails) {
            subjects.add(email.getSubject());
        }
        return subjects;
    }
}
