package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.fragment.EmailPullFragment;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.icegreen.greenmail.user.GreenMailUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import javax.activation.DataHandler;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * The mailbox screens run from EmailPullHomeActivity, as a user would, against GreenMail on
 * loopback holding five mails for the account, the last with an attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxScreensTest {
    @Rule
    public MailServerRule server = new MailServerRule();

    private Context context;

    @Before
    public void setUp() throws Exception {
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
        // The receive server as the server settings screen holds it (GreenMail's IMAP port).
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.IMAP);
        GreenMailUser me = server.greenMail.getUserManager().getUser(MailServerRule.ME);
        for (int i = 1; i <= 5; i++) {
            me.deliver(mail("Subject " + i, i == 5));
        }
    }

    private MimeMessage mail(String subject, boolean attachment) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()));
        message.setFrom(new InternetAddress(MailServerRule.YOU));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(MailServerRule.ME));
        message.setSubject(subject);
        message.setSentDate(new java.util.Date());
        MimeMultipart multipart = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        body.setText("Body of " + subject, "utf-8");
        multipart.addBodyPart(body);
        if (attachment) {
            MimeBodyPart file = new MimeBodyPart();
            file.setDataHandler(new DataHandler(new ByteArrayDataSource("report text".getBytes(), "text/plain")));
            file.setFileName("report.txt");
            multipart.addBodyPart(file);
        }
        message.setContent(multipart);
        message.saveChanges();
        return message;
    }

    /** Runs the main looper until the condition holds (background mail work posts to it). */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static ListView list(EmailPullHomeActivity home) {
        return (ListView) home.currentFragment.getView().findViewById(R.id.box_data_lv);
    }

    private static int rows(EmailPullHomeActivity home) {
        if (home.currentFragment == null || home.currentFragment.getView() == null) {
            return -1;
        }
        ListView list = list(home);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private EmailPullHomeActivity openHome() throws Exception {
        ActivityController<EmailPullHomeActivity> controller =
                Robolectric.buildActivity(EmailPullHomeActivity.class).setup();
        final EmailPullHomeActivity home = controller.get();
        await(() -> rows(home) == 5);
        // The list then fetches the mails' bodies in the background.
        await(() -> new MailInfoModel(context).getEnvelopes(AppConfig.FOLDER_INBOX).isEmpty());
        return home;
    }

    private Folder serverFolder(String name) throws Exception {
        Store store = server.store(MailServerRule.ME);
        Folder folder = store.getFolder(name);
        folder.open(Folder.READ_ONLY);
        return folder;
    }

    /** Job 1: the inbox fills from the server; an empty folder shows its empty text. */
    @Test
    public void inboxShowsServerMailsAndEmptyFolderItsText() throws Exception {
        final EmailPullHomeActivity home = openHome();
        assertEquals(getString(R.string.inbox), home.titleView.getText().toString());
        View row = list(home).getAdapter().getView(list(home).getHeaderViewsCount(), null, list(home));
        assertEquals("Subject 5", ((TextView) row.findViewById(R.id.receiver_email_subject)).getText().toString());

        // Job 2: the folder menu switches to the (empty) drafts folder.
        home.findViewById(R.id.tv_actionbar).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_folder);
        int drafts = 3;
        menu.performItemClick(menu.getAdapter().getView(drafts, null, menu), drafts, 0);
        assertFalse(popup.isShowing());
        await(() -> home.currentFragment.getView() != null
                && home.currentFragment.getView().findViewById(R.id.noDataTip_tv).isShown());
        assertEquals(getString(R.string.draftbox), home.titleView.getText().toString());
    }

    /** Job 3: opening a mail shows it, marks it read locally and on the server. */
    @Test
    public void openMailShowsItAndMarksItRead() throws Exception {
        final EmailPullHomeActivity home = openHome();
        ListView list = list(home);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        final EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, intent).setup().get();
        await(() -> "Subject 5".equals(((TextView) detail.findViewById(R.id.tv_mailsubject)).getText().toString()));
        assertEquals(MailServerRule.YOU, ((TextView) detail.findViewById(R.id.tv_addr)).getText().toString());
        final String uid = intent.getStringExtra("emailId");
        await(() -> new MailInfoModel(context).getMailByMsgUid(Long.parseLong(uid), AppConfig.FOLDER_INBOX).isSeen());
        Folder inbox = serverFolder("INBOX");
        assertTrue(((com.sun.mail.imap.IMAPFolder) inbox).getMessageByUID(Long.parseLong(uid)).isSet(Flags.Flag.SEEN));
    }

    /** Job 4: star and delete from the mail screen; the server agrees. */
    @Test
    public void starAndDeleteFromMailScreen() throws Exception {
        final EmailPullHomeActivity home = openHome();
        ListView list = list(home);
        int second = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(second, null, list), second, 0);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        final EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, intent).setup().get();
        final long uid = Long.parseLong(intent.getStringExtra("emailId"));
        await(() -> ((TextView) detail.findViewById(R.id.tv_mailcontent)).getText().toString().contains("Body of")
                && detail.progressDialog == null);
        detail.findViewById(R.id.iv_xing).performClick();
        await(() -> ((com.sun.mail.imap.IMAPFolder) serverFolder("INBOX")).getMessageByUID(uid).isSet(Flags.Flag.FLAGGED));
        assertTrue(new MailInfoModel(context).getMailByMsgUid(uid, AppConfig.FOLDER_INBOX).isStar());

        detail.findViewById(R.id.iv_delete).performClick();
        detail.deletePopup.findViewById(R.id.tv_confirm).performClick();
        await(() -> serverFolder("Trash").getMessageCount() == 1);
        await(detail::isFinishing);
        assertEquals(4, serverFolder("INBOX").getMessageCount());
        await(() -> rows(home) == 4);
    }

    /** Job 8: local search by subject finds a mail; no match shows the empty hint. */
    @Test
    public void searchFindsStoredMails() throws Exception {
        openHome();
        Intent intent = new Intent(context, SearchActivity.class).putExtra(SearchActivity.EXTRA_EMAIL_TYPE,
                new PreferenceStore(context, "spConfigInfo").getString("sp_inbox_folder_name"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        search.findViewById(R.id.tv_by_subject).performClick();
        ((TextView) search.findViewById(R.id.search_et)).setText("Subject 3");
        ListView results = (ListView) search.findViewById(R.id.search_lv);
        assertEquals(1, results.getAdapter().getCount());
        ((TextView) search.findViewById(R.id.search_et)).setText("nothing like this");
        TextView hint = (TextView) search.findViewById(R.id.noDataTip_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getText().toString().contains("nothing like this"));
    }

    private String getString(int id) {
        return context.getString(id);
    }
}
