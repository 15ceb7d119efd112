/*
 * Tests drive the compose, mail detail and mailbox screens under Robolectric against the mail
 * server held by MailServerRule, and check each outcome by reading that server's folders through
 * JavaMail stores. setUp fills shared static state first: a current user with a matching current
 * account bind, saved SMTP settings, IMAP receive settings in AppConfig, and the static
 * AppConfig.mailSession. Each test then clicks views and hands result intents between activities
 * itself. Sending and syncing run in the background, so each test waits with await until a folder
 * shows the result before it asserts on headers and parts.
 */
package com.elnoren.email.activity;

import static com.elnoren.email.activity.AccountScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.email.MailServerRule;
import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.MailAuthenticator;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.filepicker.FilePicker;
import com.elnoren.email.manager.MailCountManager;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.MailPropertiesHelper;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import javax.activation.DataHandler;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Writing mail, as a user would, against GreenMail on loopback: me@mail.test writes to
 * you@mail.test.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteMailTest {
    /**
     * The rule supplies the server addresses, password, settings, per-user stores and the
     * GreenMail instance used by every test.
     */
    @Rule
    public MailServerRule server = new MailServerRule();

    private Context context;

    /**
     * The bind gets the same id "u1" as the current user and is flagged current with 1.
     * ConfigValidator.init runs only after the server info is saved and the receive settings are
     * set, and the session authenticates as ME with the rule's password on 127.0.0.1.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("u1");
        AccountManager.getInstance(context).setCurrentUser(user);
        AccountBind bind = new AccountBind();
        bind.setStudyUid("u1");
        bind.setLoginName(MailServerRule.ME);
        bind.setCurrent(1);
        new AccountBindDao(context).save(bind);
        new ServerDao(context).save(server.smtpSettings());
        ConfigValidator.saveServerInfo(server.smtpSettings());
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.IMAP);
        ConfigValidator.init(context);
        AppConfig.mailSession = Session.getInstance(MailPropertiesHelper.getSmtpProperties(MailServerRule.ME, "127.0.0.1"),
                new MailAuthenticator(MailServerRule.ME, MailServerRule.PASSWORD));
    }

    /**
     * A missing folder yields an empty array rather than an exception, so await conditions on Sent
     * or Drafts simply stay false until the app has created that folder.
     */
    private Message[] messages(String user, String folderName) throws Exception {
        Store store = server.store(user);
        Folder folder = store.getFolder(folderName);
        if (!folder.exists()) {
            return new Message[0];
        }
        // The folder is opened read-only so that reading it leaves the server's flags as they are,
        // and it is left open because the returned messages are read later.
        folder.open(Folder.READ_ONLY);
        return folder.getMessages();
    }

    /**
     * The first message whose trimmed subject equals the given one wins, and null means no match
     * yet, which is what the await conditions test for.
     */
    private Message find(String user, String folder, String subject) throws Exception {
        for (Message message : messages(user, folder)) {
            if (subject.equals(message.getSubject().trim())) {
                return message;
            }
        }
        return null;
    }

    /**
     * This is the intent the activity passed to setResult; tests hand it back to the caller with
     * receiveResult, because Robolectric never delivers it on its own.
     */
    private static Intent result(Activity activity) {
        return shadowOf(activity).getResultIntent();
    }

    /** Types an address and ends it with the split character, as a user does. */
    private static void type(com.elnoren.email.view.recipients.RecipientSelectView view, String text) {
        view.requestFocus();
        view.append(text);
        view.append(",");
    }

    /**
     * Every new-mail test starts here, with extra editType 2; setup() runs create, start and
     * resume, so the views exist when it returns.
     */
    private EditEmailActivity compose() {
        return Robolectric.buildActivity(EditEmailActivity.class, new Intent().putExtra("editType", 2)).setup().get();
    }

    /** Chips typed and picked, subject, body and a picked file; sent, with a copy in Sent. */
    @Test
    public void writeAndSendNewMail() throws Exception {
        // One saved recipient, YOU, is why the select screen below waits for exactly one adapter
        // row.
        MailCountManager.getInstance().saveRecipients(context,
                "[{\"name\":\"You\",\"email\":\"" + MailServerRule.YOU + "\",\"fullpinyin\":\"you\",\"simplepinyin\":\"y\"}]");
        EditEmailActivity edit = compose();
        type(edit.ccRecipientView, "boss@mail.test");
        // The trailing comma added by type turns the cc text into exactly one chip.
        assertEquals(1, edit.ccRecipientView.getObjects().size());

        edit.findViewById(R.id.iv_edit_add_recipient).performClick();
        // The add button starts the select screen for a result; the test builds that screen itself
        // from the same intent.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        final RecipientSelectActivity select = Robolectric.buildActivity(RecipientSelectActivity.class, pick).setup().get();
        await(() -> select.adapter.getCount() == 1);
        ListView list = (ListView) select.findViewById(R.id.lv_recipients);
        // Clicking row 0 picks the only saved recipient, and the send button then finishes the
        // screen with a result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        select.findViewById(R.id.actionbar_tv_send).performClick();
        // The result is delivered with the original request intent, and idling the main looper
        // lets posted updates reach the to-view before it is read.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, result(select));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MailServerRule.YOU, ((com.elnoren.email.bean.Recipient) edit.toRecipientView.getObjects().get(0)).getEmail());

        // The file goes into the files directory because the picker below is started at that path.
        File file = new File(context.getFilesDir(), "notes.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("some notes");
        }
        edit.findViewById(R.id.tv_edit_attach).performClick();
        Intent files = shadowOf(edit).getNextStartedActivityForResult().intent;
        FilePicker picker = Robolectric.buildActivity(FilePicker.class,
                new Intent(files).putExtra(FilePicker.EXTRA_PATH, context.getFilesDir().getPath())).setup().get();
        ListView fileList = (ListView) picker.findViewById(R.id.lv_picker_files);
        // The last row whose item equals "notes.txt" is used, since the directory may hold other
        // entries.
        int row = -1;
        for (int i = 0; i < fileList.getAdapter().getCount(); i++) {
            if ("notes.txt".equals(fileList.getAdapter().getItem(i))) {
                row = i;
            }
        }
        fileList.performItemClick(fileList.getAdapter().getView(row, null, fileList), row, row);
        shadowOf(edit).receiveResult(files, Activity.RESULT_OK, result(picker));
        // The attachment button shows the attachment count, so one picked file reads "1".
        assertEquals("1", edit.attachmentButton.getText().toString());

        ((EditText) edit.findViewById(R.id.et_edit_subject)).setText("Plans");
        edit.contentEditor.setHtml("Hello you");
        // Sending is asynchronous: the wait needs both the delivery in YOU's INBOX and the copy in
        // ME's Sent.
        edit.findViewById(R.id.actionbar_tv_send).performClick();
        await(() -> find(MailServerRule.YOU, "INBOX", "Plans") != null && find(MailServerRule.ME, "Sent", "Plans") != null);
        Message received = find(MailServerRule.YOU, "INBOX", "Plans");
        Multipart parts = (Multipart) received.getContent();
        // Part 0 holds the attachment and part 1 the HTML body.
        assertEquals("notes.txt", parts.getBodyPart(0).getFileName());
        assertTrue(String.valueOf(parts.getBodyPart(1).getContent()).contains("Hello you"));
        assertEquals("boss@mail.test", ((InternetAddress) received.getRecipients(Message.RecipientType.CC)[0]).getAddress());
    }

    /** A send that fails is kept as a draft on the server. */
    @Test
    public void failedSendIsKeptAsDraft() throws Exception {
        // Moving the send settings to port 1 makes the SMTP connection fail, so the app has to
        // take its failure path.
        AppConfig.sendServerInfo.setPort(1);
        EditEmailActivity edit = compose();
        type(edit.toRecipientView, MailServerRule.YOU);
        ((EditText) edit.findViewById(R.id.et_edit_subject)).setText("Kept");
        edit.findViewById(R.id.actionbar_tv_send).performClick();
        await(() -> find(MailServerRule.ME, "Drafts", "Kept") != null);
        // Nothing may have reached YOU's INBOX, so the mail exists only as the draft.
        assertEquals(0, messages(MailServerRule.YOU, "INBOX").length);
    }

    /**
     * Builds a two-part mail from YOU to ME, with a text body and report.txt, and delivers it
     * straight into ME's mailbox through GreenMail, bypassing SMTP. It then lets the home screen
     * sync and opens the first mail row.
     */
    private EmailDetailActivity openMail() throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()));
        message.setFrom(new InternetAddress(MailServerRule.YOU));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(MailServerRule.ME));
        message.setSubject("Report");
        MimeMultipart multipart = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        body.setText("Body of report", "utf-8");
        multipart.addBodyPart(body);
        MimeBodyPart file = new MimeBodyPart();
        file.setDataHandler(new DataHandler(new ByteArrayDataSource("report text".getBytes(), "text/plain")));
        file.setFileName("report.txt");
        multipart.addBodyPart(file);
        message.setContent(multipart);
        message.saveChanges();
        server.greenMail.getUserManager().getUser(MailServerRule.ME).deliver(message);
        final EmailPullHomeActivity home = Robolectric.buildActivity(EmailPullHomeActivity.class).setup().get();
        // Waits until the inbox has local mails, its envelope list is empty and the fragment has a
        // view, all three at once.
        await(() -> !new MailInfoModel(context).getLocalMails(AppConfig.FOLDER_INBOX).isEmpty()
                && new MailInfoModel(context).getEnvelopes(AppConfig.FOLDER_INBOX).isEmpty()
                && home.currentFragment.getView() != null);
        ListView list = (ListView) home.currentFragment.getView().findViewById(R.id.box_data_lv);
        // Headers come first in the list, so the header count is the list position of the first
        // mail row.
        int first = list.getHeaderViewsCount();
        // Rows beyond the headers and footers mean at least one mail row is bound.
        await(() -> list.getCount() > first + list.getFooterViewsCount());
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        final EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, intent).setup().get();
        // The body text must be shown and the progress dialog cleared before the screen is handed
        // on.
        await(() -> ((android.widget.TextView) detail.findViewById(R.id.tv_mailcontent)).getText().toString().contains("Body of")
                && detail.progressDialog == null);
        // Opening marks it read on the server (MarkReadTask): let that finish first.
        await(() -> messages(MailServerRule.ME, "INBOX")[0].isSet(Flags.Flag.SEEN));
        return detail;
    }

    /**
     * The relay button opens forwardPopup, and the chosen popup button starts the compose screen
     * as a plain activity, not for a result. The wait covers the compose screen loading the
     * original asynchronously, which ends with a filled subject.
     */
    private EditEmailActivity choose(EmailDetailActivity detail, int button) throws Exception {
        detail.findViewById(R.id.btn_relay).performClick();
        detail.forwardPopup.getContentView().findViewById(button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        final EditEmailActivity edit = Robolectric.buildActivity(EditEmailActivity.class, intent).setup().get();
        await(() -> edit.progressDialog == null && edit.subjectView.getText().length() > 0);
        return edit;
    }

    /** Reply quotes the original to its sender and marks it answered; forward keeps its file. */
    @Test
    public void replyAndForwardFromMailScreen() throws Exception {
        EmailDetailActivity detail = openMail();
        // In this popup btn_no leads to reply and btn_yes to forward, as the asserted subjects
        // show.
        EditEmailActivity reply = choose(detail, R.id.btn_no);
        assertEquals("Re: Report", reply.subjectView.getText().toString());
        assertEquals(MailServerRule.YOU, ((com.elnoren.email.bean.Recipient) reply.toRecipientView.getObjects().get(0)).getEmail());
        assertTrue(reply.contentEditor.getHtml().contains("Body of report"));
        reply.findViewById(R.id.actionbar_tv_send).performClick();
        // The delivered mail is ME's only INBOX message, so index 0 is the original, and ANSWERED
        // on it shows the reply was recorded.
        await(() -> find(MailServerRule.YOU, "INBOX", "Re: Report") != null
                && messages(MailServerRule.ME, "INBOX")[0].isSet(Flags.Flag.ANSWERED));

        final EditEmailActivity forward = choose(detail, R.id.btn_yes);
        assertEquals("Fwd: Report", forward.subjectView.getText().toString());
        // The forwarded file is loaded asynchronously, so the count is awaited rather than read at
        // once.
        await(() -> forward.attachments.size() == 1);
        type(forward.toRecipientView, MailServerRule.YOU);
        forward.findViewById(R.id.actionbar_tv_send).performClick();
        await(() -> find(MailServerRule.YOU, "INBOX", "Fwd: Report") != null);
        Multipart parts = (Multipart) find(MailServerRule.YOU, "INBOX", "Fwd: Report").getContent();
        // The original's file comes through as part 0 of the forwarded mail.
        assertEquals("report.txt", parts.getBodyPart(0).getFileName());
    }

    /** A draft opened from the drafts folder is edited and sent; the old draft goes. */
    @Test
    public void editAndSendDraftFromDrafts() throws Exception {
        // The draft is built locally, flagged DRAFT and appended straight into ME's Drafts folder,
        // so the app has to find it by syncing.
        MimeMessage draft = new MimeMessage(Session.getInstance(new java.util.Properties()));
        draft.setFrom(new InternetAddress(MailServerRule.ME));
        draft.setRecipient(Message.RecipientType.TO, new InternetAddress(MailServerRule.YOU));
        draft.setSubject("Plan draft");
        draft.setText("Draft body", "utf-8");
        draft.setFlag(Flags.Flag.DRAFT, true);
        server.store(MailServerRule.ME).getFolder("Drafts").appendMessages(new Message[]{draft});
        final EmailPullHomeActivity home = Robolectric.buildActivity(EmailPullHomeActivity.class).setup().get();
        await(() -> home.currentFragment.getView() != null);
        // Clicking the action bar title opens the folder popup, which the test reaches as
        // Robolectric's latest popup window.
        home.findViewById(R.id.tv_actionbar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_folder);
        int draftsRow = 0;
        // Rows are walked until one equals the localized draftbox string.
        while (!home.getString(R.string.draftbox).equals(menu.getItemAtPosition(draftsRow))) {
            draftsRow++;
        }
        menu.performItemClick(menu.getAdapter().getView(draftsRow, null, menu), draftsRow, 0);
        // As in openMail, the fragment view, the local drafts and an empty drafts envelope list
        // are all awaited together.
        await(() -> home.currentFragment.getView() != null
                && !new MailInfoModel(context).getLocalMails(AppConfig.draftFolderName).isEmpty()
                && new MailInfoModel(context).getEnvelopes(AppConfig.draftFolderName).isEmpty());
        ListView list = (ListView) home.currentFragment.getView().findViewById(R.id.box_data_lv);
        int first = list.getHeaderViewsCount();
        await(() -> list.getCount() > first + list.getFooterViewsCount());
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        final EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        await(() -> detail.progressDialog == null);
        // For a draft, the relay button starts the compose screen directly, with no popup choice.
        detail.findViewById(R.id.btn_relay).performClick();
        final EditEmailActivity edit = Robolectric.buildActivity(EditEmailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> edit.progressDialog == null && edit.subjectView.getText().length() > 0);
        assertEquals("Plan draft", edit.subjectView.getText().toString());
        assertEquals(MailServerRule.YOU, ((com.elnoren.email.bean.Recipient) edit.toRecipientView.getObjects().get(0)).getEmail());
        assertTrue(edit.contentEditor.getHtml().contains("Draft body"));
        // The subject is changed before sending; the wait then needs both the new subject in YOU's
        // INBOX and ME's Drafts emptied, which shows the old draft was removed.
        edit.subjectView.setText("Plan final");
        edit.findViewById(R.id.actionbar_tv_send).performClick();
        await(() -> find(MailServerRule.YOU, "INBOX", "Plan final") != null
                && messages(MailServerRule.ME, "Drafts").length == 0);
    }
}
