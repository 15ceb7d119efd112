/*
 * Drives the mail row of the messages tab end to end against the GreenMail server in
 * MailServerRule. The test signs in u1, binds a mail account to that user, points SMTP and IMAP
 * settings at the rule's server, and delivers three mails. It opens the messages tab and checks
 * that tapping the mail row starts EmailPullHomeActivity. Then it runs that screen and a mail
 * detail screen by hand with Robolectric controllers, reads one mail, and restarts the tab until
 * the row's badge reads 2.
 */
package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.email.activity.EmailDetailActivity;
import com.elnoren.email.activity.EmailPullHomeActivity;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/** The messages tab's mail row opens the mailbox; its count follows mail read there. */
@RunWith(RobolectricTestRunner.class)
public class MailRowTest {
    /**
     * The rule runs around the test body, so the mail server is up before support.setUp is called
     * inside the test.
     */
    @Rule
    public MailServerRule server = new MailServerRule();

    private final ChatTestSupport support = new ChatTestSupport();

    @After
    public void tearDown() {
        support.tearDown();
    }

    /**
     * Returns null while there is no mail row yet, an empty string when the badge is hidden, and
     * the badge text otherwise. Building the row with getView and a null convertView reads the
     * adapter's current data even if the list has not been laid out.
     */
    private String mailCount(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            if ("邮件".equals(((ConversationInfo) list.getItemAtPosition(i)).getTitle())) {
                TextView unread = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.conversation_unread);
                return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
            }
        }
        return null;
    }

    @Test
    public void mailRowOpensMailboxAndCountFollowsReading() throws Exception {
        support.setUp();
        support.signIn("u1");
        AccountBind bind = new AccountBind();
        bind.setStudyUid("u1");
        bind.setLoginName(MailServerRule.ME);
        bind.setCurrent(1);
        new AccountBindDao(support.app).save(bind);
        new ServerDao(support.app).save(server.smtpSettings());
        // receiveServerInfo is a static field, so this IMAP setting stays in place for anything
        // that runs later in the same process.
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.IMAP);
        // Three unread mails make the starting count 3; reading one must bring the badge to 2.
        for (int i = 1; i <= 3; i++) {
            MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()));
            message.setFrom(new InternetAddress(MailServerRule.YOU));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(MailServerRule.ME));
            message.setSubject("Mail " + i);
            message.setText("Body " + i);
            // Delivers straight into the user's GreenMail mailbox without going through SMTP.
            server.greenMail.getUserManager().getUser(MailServerRule.ME).deliver(message);
        }

        ActivityController<?> tabs = AppStart.launch();
        tabs.get().findViewById(R.id.tab_message).performClick();
        // Idling lets the work posted by the tab switch run before the list is looked up.
        shadowOf(tabs.get().getMainLooper()).idle();
        final ListView list = (ListView) tabs.get().findViewById(R.id.chat_conversation_list);
        ChatTestSupport.waitFor(() -> mailCount(list) != null);
        int row = -1;
        // Keeps the last row whose title matches; if none matched, row stays -1 and getView fails.
        for (int i = 0; i < list.getCount(); i++) {
            if ("邮件".equals(((ConversationInfo) list.getItemAtPosition(i)).getTitle())) {
                row = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        // Robolectric records the started intent instead of opening the screen, so the mailbox is
        // built from this intent below.
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(EmailPullHomeActivity.class.getName(), open.getComponent().getClassName());
        // Pausing and stopping the tabs stands for leaving them; the restart later brings them
        // back to the foreground.
        tabs.pause().stop();

        // In the mailbox: the inbox loads, and the newest mail is opened and read.
        ActivityController<EmailPullHomeActivity> home = Robolectric.buildActivity(EmailPullHomeActivity.class, open).setup();
        final MailInfoModel store = new MailInfoModel(support.app);
        // Both must hold: all three mails stored for the inbox and no inbox envelopes left in the
        // store.
        ChatTestSupport.waitFor(() -> store.getMailsPage(AppConfig.FOLDER_INBOX, 0, false).size() == 3
                && store.getEnvelopes(AppConfig.FOLDER_INBOX).isEmpty());
        // ListView.getCount includes header views, so more than 3 means the three mails are listed
        // after at least one header.
        ChatTestSupport.waitFor(() -> home.get().findViewById(com.elnoren.email.R.id.box_data_lv) != null
                && ((ListView) home.get().findViewById(com.elnoren.email.R.id.box_data_lv)).getCount() > 3);
        ListView mails = (ListView) home.get().findViewById(com.elnoren.email.R.id.box_data_lv);
        // The first position after the headers is the first mail row, the one opened below.
        int first = mails.getHeaderViewsCount();
        mails.performItemClick(mails.getAdapter().getView(first, null, mails), first, 0);
        // The mailbox starts the detail screen for a result, so the intent is taken from the
        // for-result record.
        Intent read = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        ActivityController<EmailDetailActivity> detail = Robolectric.buildActivity(EmailDetailActivity.class, read).setup();
        // Waits for the store to count one mail fewer as unread, 3 minus 1.
        ChatTestSupport.waitFor(() -> store.getUnreadMails(AppConfig.FOLDER_INBOX).size() == 2);
        detail.pause().stop().destroy();
        home.pause().stop().destroy();

        // Back in the messages tab: the mail row counts the two mails left unread.
        tabs.restart().start().resume();
        ChatTestSupport.waitFor(() -> "2".equals(mailCount(list)));
    }
}
