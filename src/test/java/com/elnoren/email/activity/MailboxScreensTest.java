/*
 * Drives the mailbox screens end to end under Robolectric: each test opens EmailPullHomeActivity
 * against the GreenMail account seeded by MailboxTestSupport, acts through its helpers (folder
 * popup, swipe menu, pulls, taps), and checks both the list rows and the server's folders and
 * flags. Background mail work is waited on with await and settle, never with fixed sleeps. Screens
 * started for a result (mail screen, folder chooser, search) are built by hand from the intent the
 * starting activity recorded, and any result is handed back with receiveResult. Two tests cover
 * the fail queue: a refused move queued and replayed, and a queued delete that must not touch
 * another folder's mail.
 */
package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.fragment.EmailPullFragment;
import com.elnoren.email.utils.MailNoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

/** The mailbox screens' list, folders, mail screen and search, from EmailPullHomeActivity against GreenMail. */
@RunWith(RobolectricTestRunner.class)
public class MailboxScreensTest extends MailboxTestSupport {

    /** The inbox fills from the server, load more brings older mails, refresh new ones. */
    @Test
    public void inboxLoadsPagesAndRefreshes() throws Exception {
        // Twenty more mails on top of the five from setUp make 25 in the inbox, more than the
        // first page of 20 that openHome waits for.
        for (int i = 1; i <= 20; i++) {
            // Minutes 101 to 120 are later than Subject 1 to 5 (minutes 1 to 5), so "Newer 20" is
            // the newest mail.
            me.deliver(mail("Newer " + i, false, 100 + i));
        }
        final EmailPullHomeActivity home = openHome(20);
        assertEquals(context.getString(R.string.inbox), home.titleView.getText().toString());
        // Listing and fetching the bodies reads nothing: the server and the Messages tab's count.
        assertEquals(25, serverFolder("INBOX").getUnreadMessageCount());
        // Only the 20 rows of the first page are counted, not the 5 older mails the list has not
        // paged in yet.
        assertEquals(20, MailNoticeManager.getInstance(context).getUnreadCount());
        final ListView list = list(home);
        // Rows are newest first: "Newer 20" was sent at minute 120.
        assertEquals("Newer 20", subjectAt(list, 0));

        ((com.elnoren.email.pulltorefrsh.library.PullToRefreshSwipeMenuListView) list).getmFooterView().performClick();
        // Load more adds the remaining page: 20 + 5 = 25 rows, with the oldest mail last at index
        // 24.
        await(() -> rows(list) == 25);
        assertEquals("Subject 1", subjectAt(list, 24));

        // Minute 200 is later than every mail so far, so a refresh must put it at the top.
        me.deliver(mail("Newest", false, 200));
        pull(list);
        // One new mail on the pull: 25 + 1 = 26 rows.
        await(() -> rows(list) == 26 && "Newest".equals(subjectAt(list, 0)));
    }

    /** The folder popup shows each folder: its server mails, or its empty text. */
    @Test
    public void folderPopupSwitchesFolders() throws Exception {
        // Flags are set directly on the server so the starred and unread views have something to
        // filter.
        Store store = server.store(MailServerRule.ME);
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_WRITE);
        // Message numbers follow delivery order, so message 2 is "Subject 2" and message 3 is
        // "Subject 3".
        inbox.getMessage(2).setFlag(Flags.Flag.FLAGGED, true);
        inbox.getMessage(3).setFlag(Flags.Flag.SEEN, true);
        // The server starts without Sent and Junk here, so each is created and given one mail.
        for (String name : new String[]{"Sent", "Junk"}) {
            Folder folder = store.getFolder(name);
            folder.create(Folder.HOLDS_MESSAGES);
            folder.appendMessages(new Message[]{mail("In " + name, false, 50)});
        }
        final EmailPullHomeActivity home = openHome(5);
        // Each pair is a folder-menu label and its expected rows: starred 1 (message 2), unread 4
        // (5 minus message 3), Sent and Junk 1 each, trash and drafts 0, inbox 5.
        int[][] folders = {{R.string.starbox, 1}, {R.string.no_read_box, 4}, {R.string.sendbox, 1},
                {R.string.junkbox, 1}, {R.string.deletebox, 0}, {R.string.draftbox, 0}, {R.string.inbox, 5}};
        for (final int[] folder : folders) {
            // The old fragment is kept so the wait can tell the new folder's list apart; a row
            // count alone could match the previous folder.
            final EmailPullFragment before = (EmailPullFragment) home.currentFragment;
            pickFolder(home, folder[0]);
            // For an empty folder, the shown no-data text tells a loaded empty list from one still
            // loading.
            await(() -> home.currentFragment != before && rows(home) == folder[1]
                    && (folder[1] > 0 || home.currentFragment.getView().findViewById(R.id.noDataTip_tv).isShown()));
            assertEquals(context.getString(folder[0]), home.titleView.getText().toString());
            // The action bar's send item stays hidden in every folder.
            assertFalse(home.findViewById(R.id.actionbar_tv_send).isShown());
        }
        // Picked again after the loop to check which mail a folder holds, not just how many.
        pickFolder(home, R.string.starbox);
        await(() -> rows(home) == 1);
        assertEquals("Subject 2", subjectAt(list(home), 0));
        pickFolder(home, R.string.sendbox);
        await(() -> rows(home) == 1);
        assertEquals("In Sent", subjectAt(list(home), 0));
    }

    /** An empty server folder refreshed once still refreshes: a mail put in it later shows on the next pull. */
    @Test
    public void emptyFolderRefreshesAgainAfterAnEmptyPull() throws Exception {
        final EmailPullHomeActivity home = openHome(5);
        final Object inbox = home.currentFragment;
        // The trash folder's server name is "Trash", where the mail is appended below.
        pickFolder(home, R.string.deletebox);
        await(() -> home.currentFragment != inbox && rows(home) == 0
                && home.currentFragment.getView().findViewById(R.id.noDataTip_tv).isShown());
        final ListView list = list(home);
        // The pull header's text is as tall as the pull; it is back to 0 when the refresh ends.
        final View header = ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        pull(list);
        // A height of 0 means the first refresh, which found nothing, has ended.
        await(() -> header.getLayoutParams().height == 0);

        Folder trash = server.store(MailServerRule.ME).getFolder("Trash");
        // Appended straight on the server, so only a second refresh can bring it into the list.
        trash.appendMessages(new Message[]{mail("Thrown away", false, 50)});
        pull(list);
        await(() -> rows(list) == 1);
        assertEquals("Thrown away", subjectAt(list, 0));
    }

    /** A mail shows in full, is marked read here and on the server; the arrows walk the list. */
    @Test
    public void openMailShowsItMarksItReadAndWalksTheList() throws Exception {
        final EmailPullHomeActivity home = openHome(5);
        // Row 0 is the newest mail, "Subject 5", the only one with an attachment.
        final EmailDetailActivity detail = openMail(home, 0);
        final TextView subject = (TextView) detail.findViewById(R.id.tv_mailsubject);
        await(() -> "Subject 5".equals(subject.getText().toString()));
        assertEquals(MailServerRule.YOU, ((TextView) detail.findViewById(R.id.tv_addr)).getText().toString());
        assertEquals("Body of Subject 5", ((TextView) detail.findViewById(R.id.tv_mailcontent)).getText().toString());
        // The mail screen's intent carries the mail's UID as a string under "emailId".
        final long uid = Long.parseLong(detail.getIntent().getStringExtra("emailId"));
        // The date shown is the one the server received the mail on (MailReceiver.getSentDate).
        String date = new java.text.SimpleDateFormat(AppConfig.DATE_FORMAT, java.util.Locale.CHINA)
                .format(((com.sun.mail.imap.IMAPFolder) serverFolder("INBOX")).getMessageByUID(uid).getReceivedDate());
        // Formatted with AppConfig.DATE_FORMAT in the CHINA locale so the string compares equal to
        // the screen's.
        assertEquals(date, ((TextView) detail.findViewById(R.id.tv_e_time)).getText().toString());
        android.view.ViewGroup attachments = (android.view.ViewGroup) detail.findViewById(R.id.attachGroup);
        assertEquals(1, attachments.getChildCount());
        assertEquals("report.txt", ((TextView) attachments.getChildAt(0).findViewById(R.id.attachment_name)).getText().toString());
        // Read is set in the local store and then on the server, both in the background, so each
        // is awaited.
        await(() -> new MailInfoModel(context).getMailByMsgUid(uid, AppConfig.FOLDER_INBOX).isSeen());
        await(() -> serverFlag("INBOX", uid, Flags.Flag.SEEN));

        // The down arrow goes to the next older row, "Subject 4", which has no attachment, so the
        // attachment group is hidden.
        detail.findViewById(R.id.arrow_down).performClick();
        await(() -> "Subject 4".equals(subject.getText().toString()));
        assertEquals(View.GONE, attachments.getVisibility());
        detail.findViewById(R.id.arrow_up).performClick();
        await(() -> "Subject 5".equals(subject.getText().toString()));
    }

    /**
     * A mail whose To also holds an address without "@" shows both recipients in its details (the
     * server hands "@team", an address with no local part, over as just "team").
     */
    @Test
    public void mailToAnAddressWithoutAtShowsEveryRecipient() throws Exception {
        javax.mail.internet.MimeMessage message = mail("Team note", false, 60);
        // Replaces the To that mail() set; saveChanges writes the new header before delivery.
        message.setHeader("To", MailServerRule.ME + ", @team");
        message.saveChanges();
        me.deliver(message);
        final EmailPullHomeActivity home = openHome(6);
        final EmailDetailActivity detail = openMail(home, 0);
        final TextView subject = (TextView) detail.findViewById(R.id.tv_mailsubject);
        // A null progressDialog means the mail's load has finished.
        await(() -> "Team note".equals(subject.getText().toString()) && detail.progressDialog == null);
        detail.findViewById(R.id.tv_show).performClick();
        android.view.ViewGroup to = (android.view.ViewGroup) detail.findViewById(R.id.toLayout);
        assertEquals(View.VISIBLE, to.getVisibility());
        // One child per recipient: ME and the address given as "@team".
        assertEquals(2, to.getChildCount());
        assertEquals("team", ((TextView) to.getChildAt(1).findViewById(R.id.tv_nick)).getText().toString());
    }

    /** Star, unstar and delete from the mail screen; move through ChooseFolderActivity. */
    @Test
    public void starUnstarDeleteAndMove() throws Exception {
        final EmailPullHomeActivity home = openHome(5);
        // Row 1 is "Subject 4".
        final EmailDetailActivity detail = openMail(home, 1);
        final long uid = Long.parseLong(detail.getIntent().getStringExtra("emailId"));
        await(() -> ((TextView) detail.findViewById(R.id.tv_mailcontent)).getText().toString().contains("Body of")
                && detail.progressDialog == null);
        // The star button toggles: the first click sets FLAGGED, the second clears it.
        detail.findViewById(R.id.iv_xing).performClick();
        await(() -> serverFlag("INBOX", uid, Flags.Flag.FLAGGED));
        assertTrue(new MailInfoModel(context).getMailByMsgUid(uid, AppConfig.FOLDER_INBOX).isStar());
        detail.findViewById(R.id.iv_xing).performClick();
        await(() -> !serverFlag("INBOX", uid, Flags.Flag.FLAGGED));
        assertFalse(new MailInfoModel(context).getMailByMsgUid(uid, AppConfig.FOLDER_INBOX).isStar());

        detail.findViewById(R.id.iv_delete).performClick();
        // Confirming the delete moves the mail to Trash, so INBOX goes from 5 to 4.
        detail.deletePopup.findViewById(R.id.tv_confirm).performClick();
        await(() -> serverFolder("Trash").getMessageCount() == 1);
        await(detail::isFinishing);
        assertEquals(4, serverFolder("INBOX").getMessageCount());
        await(() -> rows(home) == 4);

        // Move the first row ("Subject 5") to the drafts folder: swipe menu, then the folder list.
        ListView list = list(home);
        // Swipe-menu button 1 starts ChooseFolderActivity for a result.
        swipeMenu(list, 0, 1);
        Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ChooseFolderActivity.class.getName(), choose.getComponent().getClassName());
        ChooseFolderActivity chooser = Robolectric.buildActivity(ChooseFolderActivity.class, choose).setup().get();
        ListView folders = (ListView) chooser.findViewById(R.id.lv_folder);
        // Position 2 of the chooser's list is the folder the later asserts find the mail in,
        // Drafts.
        folders.performItemClick(folders.getAdapter().getView(2, null, folders), 2, 0);
        chooser.findViewById(R.id.actionbar_tv_send).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not return results on its own, so the chooser's result is given to the
        // home by hand.
        shadowOf(home).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        await(() -> serverFolder("Drafts").getMessageCount() == 1);
        // Four rows minus the moved one leave 3, so "Subject 3" is now first.
        await(() -> rows(home) == 3);
        assertEquals("Subject 5", serverFolder("Drafts").getMessage(1).getSubject());
        assertEquals(3, serverFolder("INBOX").getMessageCount());
        assertEquals("Subject 3", subjectAt(list, 0));
    }

    /**
     * A move the server refuses (it has no Sent folder yet) takes its one row off the list and is
     * queued; once the folder exists, the mailbox opened again replays it.
     */
    @Test
    public void failedMoveTakesOneRowAndIsReplayedByTheNextMailbox() throws Exception {
        final EmailPullHomeActivity home = openHome(5);
        final ListView list = list(home);
        swipeMenu(list, 0, 1);
        Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;
        ChooseFolderActivity chooser = Robolectric.buildActivity(ChooseFolderActivity.class, choose).setup().get();
        ListView folders = (ListView) chooser.findViewById(R.id.lv_folder);
        // Position 1 is the folder the replay later fills, Sent, which the server does not have
        // yet.
        folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 0);
        chooser.findViewById(R.id.actionbar_tv_send).performClick();
        shadowOf(home).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        final FailQueueDao queue = new FailQueueDao(context);
        // queryAll turns non-null once the refused move is queued.
        await(() -> queue.queryAll() != null);
        settle();
        // The row leaves the list even though the server still holds all 5 mails.
        assertEquals(4, rows(list));
        assertEquals("Subject 4", subjectAt(list, 0));
        assertEquals(5, serverFolder("INBOX").getMessageCount());

        // With Sent created, the queued move can now succeed.
        server.store(MailServerRule.ME).getFolder("Sent").create(Folder.HOLDS_MESSAGES);
        // A new home on 4 rows replays the queue, which ends empty once the move is done.
        final EmailPullHomeActivity again = openHome(4);
        await(() -> queue.queryAll() == null);
        assertEquals("Subject 5", serverFolder("Sent").getMessage(1).getSubject());
        assertEquals(4, serverFolder("INBOX").getMessageCount());
        assertEquals(4, rows(again));
    }

    /** A failed delete queued in another folder leaves the inbox mail of the same UID on a refresh. */
    @Test
    public void aFailedDeleteInAnotherFolderKeepsTheInboxMailWithItsUid() throws Exception {
        final EmailPullHomeActivity home = openHome(5);
        final ListView list = list(home);
        // A delete is queued by hand for the inbox's first UID but under "Junk"; UIDs are per
        // folder, so the same number can name another mail there.
        MailInfo2 record = new MailInfo2();
        record.setMsgUid(((Email) list.getItemAtPosition(list.getHeaderViewsCount())).getMsgUID());
        record.setActionType(FailedOptionType.DELETE.getType());
        new FailQueueDao(context).save(record, "Junk");
        me.deliver(mail("Newest", false, 200));
        pull(list);
        await(() -> "Newest".equals(subjectAt(list, 0)));
        settle();
        // 5 + "Newest" = 6 rows: the queued delete in Junk leaves the inbox mail alone.
        assertEquals(6, rows(list));
    }

    /** Search the store by each field; no match shows the hint; a result opens the mail. */
    @Test
    public void searchFindsStoredMailsAndOpensThem() throws Exception {
        EmailPullHomeActivity home = openHome(5);
        home.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TextView keyword = (TextView) search.findViewById(R.id.search_et);
        ListView results = (ListView) search.findViewById(R.id.search_lv);
        // Each tv_by_ view picks the field searched; setting the text searches at once, as the
        // asserts right after show.
        search.findViewById(R.id.tv_by_subject).performClick();
        keyword.setText("Subject 3");
        assertEquals(1, results.getAdapter().getCount());
        search.findViewById(R.id.tv_by_from).performClick();
        keyword.setText("you@");
        // "you@" matches the From of all 5 mails.
        assertEquals(5, results.getAdapter().getCount());
        search.findViewById(R.id.tv_by_to).performClick();
        // Switching to To re-runs the same keyword: no To holds "you@".
        assertEquals(0, results.getAdapter().getCount());
        keyword.setText("me@mail");
        assertEquals(5, results.getAdapter().getCount());
        search.findViewById(R.id.tv_by_all).performClick();
        keyword.setText("Subject 2");
        assertEquals(1, results.getAdapter().getCount());

        // Opening a result starts the mail screen, built from the intent the search screen
        // recorded.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        final EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, open).setup().get();
        await(() -> "Subject 2".equals(((TextView) detail.findViewById(R.id.tv_mailsubject)).getText().toString()));

        // A keyword with no match shows the hint, which quotes the keyword.
        keyword.setText("nothing like this");
        TextView hint = (TextView) search.findViewById(R.id.noDataTip_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getText().toString().contains("nothing like this"));
    }
}
