package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.pulltorefrsh.library.PullToRefreshSwipeMenuListView;
import com.elnoren.email.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Folder;

/** The mailbox screens' row, attachment, batch and folder-menu actions, from EmailPullHomeActivity against GreenMail. */
@RunWith(RobolectricTestRunner.class)
public class MailboxActionsTest extends MailboxTestSupport {

    private long uidAt(EmailPullHomeActivity home, int i) {
        ListView list = list(home);
        return Long.parseLong(((Email) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getMsgUID());
    }

    /**
     * A row's swipe menu marks it read, then unread, then deletes it; the marks come while
     * the list still fetches the mails' bodies, and stay.
     */
    @Test
    public void swipeMenuMarksReadUnreadAndDeletes() throws Exception {
        final EmailPullHomeActivity home = Robolectric.buildActivity(EmailPullHomeActivity.class).setup().get();
        await(() -> rows(home) == 5);
        final ListView list = list(home);
        final long uid = uidAt(home, 0);
        swipeMenu(list, 0, 0);
        await(() -> serverFlag("INBOX", uid, Flags.Flag.SEEN));
        settle();
        assertTrue(new MailInfoModel(context).getMailByMsgUid(uid, AppConfig.FOLDER_INBOX).isSeen());
        swipeMenu(list, 0, 0);
        await(() -> !serverFlag("INBOX", uid, Flags.Flag.SEEN));
        assertFalse(new MailInfoModel(context).getMailByMsgUid(uid, AppConfig.FOLDER_INBOX).isSeen());

        swipeMenu(list, 0, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> serverFolder("Trash").getMessageCount() == 1);
        await(() -> rows(list) == 4);
        assertEquals("Subject 4", subjectAt(list, 0));
        assertEquals(4, serverFolder("INBOX").getMessageCount());
    }

    /** An attachment is downloaded and opened, then shared from its local copy. */
    @Test
    public void attachmentOpensAndShares() throws Exception {
        final EmailPullHomeActivity home = openHome(5);
        final EmailDetailActivity detail = openMail(home, 0);
        final android.view.ViewGroup attachments = (android.view.ViewGroup) detail.findViewById(R.id.attachGroup);
        await(() -> attachments.getChildCount() == 1 && detail.progressDialog == null);

        attachments.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_file).performClick();
        Intent view = nextStarted(detail, Intent.ACTION_VIEW);
        String path = FileUtils.findLocalPath("report.txt");
        assertEquals("report text", new String(Files.readAllBytes(Paths.get(path))));
        assertTrue(view.getData().toString().endsWith("report.txt"));

        attachments.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_file).performClick();
        Intent chooser = nextStarted(detail, Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private BatchEditingEmailActivity openBatch(EmailPullHomeActivity home) {
        pickFolder(home, R.string.batch_editing);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(BatchEditingEmailActivity.class, intent).setup().get();
    }

    /** Batch edit loads more and refreshes, selects, stars, marks read and deletes. */
    @Test
    public void batchEditSelectsStarsReadsAndDeletes() throws Exception {
        for (int i = 1; i <= 20; i++) {
            me.deliver(mail("Newer " + i, false, 100 + i));
        }
        final EmailPullHomeActivity home = openHome(20);
        // Inbox, another folder, inbox again: the list shows the first page it read from the store.
        pickFolder(home, R.string.starbox);
        final Object starBox = home.currentFragment;
        pickFolder(home, R.string.inbox);
        await(() -> home.currentFragment != starBox && rows(home) == 20);
        final BatchEditingEmailActivity batch = openBatch(home);
        assertFalse(batch.findViewById(R.id.actionbar_tv_send).isShown());
        final ListView list = (ListView) batch.findViewById(R.id.box_data_lv);
        assertEquals(20, rows(list));
        ((PullToRefreshSwipeMenuListView) list).getmFooterView().performClick();
        await(() -> rows(list) == 25);
        assertEquals("Subject 1", subjectAt(list, 24));
        me.deliver(mail("Newest", false, 200));
        pull(list);
        await(() -> rows(list) == 26 && "Newest".equals(subjectAt(list, 0)));
        // A body fetched in the background writes the server's flags over the store: wait for it.
        await(() -> new MailInfoModel(context).getEnvelopes(AppConfig.FOLDER_INBOX).isEmpty());
        settle();

        // Select all, then all again clears; two rows starred.
        TextView selectAll = (TextView) batch.findViewById(R.id.tv_allSelect);
        selectAll.performClick();
        assertEquals("取消全选", selectAll.getText().toString());
        assertTrue(batch.markView.isEnabled());
        selectAll.performClick();
        assertFalse(batch.markView.isEnabled());
        tapRow(list, 1);
        tapRow(list, 2);
        batch.markView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mark_star).performClick();
        final long[] starred = {uidOf(list, 1), uidOf(list, 2)};
        await(batch::isFinishing);
        await(() -> serverFlag("INBOX", starred[0], Flags.Flag.FLAGGED) && serverFlag("INBOX", starred[1], Flags.Flag.FLAGGED));
        assertTrue(new MailInfoModel(context).getMailByMsgUid(starred[0], AppConfig.FOLDER_INBOX).isStar());

        // Select all, mark read: every mail on the page is read, here and on the server.
        final BatchEditingEmailActivity readBatch = openBatch(home);
        final ListView all = (ListView) readBatch.findViewById(R.id.box_data_lv);
        await(() -> rows(all) > 0);
        final int count = rows(all);
        ((TextView) readBatch.findViewById(R.id.tv_allSelect)).performClick();
        readBatch.markView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mark_read).performClick();
        await(readBatch::isFinishing);
        await(() -> {
            Folder folder = serverFolder("INBOX");
            return folder.getMessageCount() - folder.getUnreadMessageCount() >= count;
        });
        // The home list's refresh on the batch's broadcast may have read the flags before the server had them:
        // the next refresh brings the store to the server's.
        pull(list(home));
        await(() -> new MailInfoModel(context).getUnreadMails(AppConfig.FOLDER_INBOX).size() <= 26 - count);

        // Delete two rows: they go to the trash, and the home list drops them (it then tops
        // itself up from the store).
        final int inboxBefore = serverFolder("INBOX").getMessageCount();
        final BatchEditingEmailActivity deleteBatch = openBatch(home);
        final ListView third = (ListView) deleteBatch.findViewById(R.id.box_data_lv);
        tapRow(third, 0);
        tapRow(third, 1);
        final List<Long> deleted = Arrays.asList(uidOf(third, 0), uidOf(third, 1));
        assertFalse(Collections.disjoint(uids(list(home)), deleted));
        deleteBatch.deleteView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(deleteBatch::isFinishing);
        await(() -> serverFolder("Trash").getMessageCount() == 2);
        await(() -> Collections.disjoint(uids(list(home)), deleted));
        assertEquals(inboxBefore - 2, serverFolder("INBOX").getMessageCount());
    }

    /** Batch edit opened on a list the home has loaded more on: a refresh keeps every page shown. */
    @Test
    public void batchEditRefreshKeepsThePagesItOpenedWith() throws Exception {
        for (int i = 1; i <= 20; i++) {
            me.deliver(mail("Newer " + i, false, 100 + i));
        }
        final EmailPullHomeActivity home = openHome(20);
        ((PullToRefreshSwipeMenuListView) list(home)).getmFooterView().performClick();
        await(() -> rows(home) == 25);
        final BatchEditingEmailActivity batch = openBatch(home);
        final ListView list = (ListView) batch.findViewById(R.id.box_data_lv);
        assertEquals(25, rows(list));
        me.deliver(mail("Newest", false, 200));
        pull(list);
        await(() -> "Newest".equals(subjectAt(list, 0)));
        assertEquals(26, rows(list));
    }

    private static List<Long> uids(ListView list) {
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            uids.add(uidOf(list, i));
        }
        return uids;
    }

    private static long uidOf(ListView list, int i) {
        return Long.parseLong(((Email) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getMsgUID());
    }

    /** "Mark all read" in the folder menu reads every listed mail, here and on the server. */
    @Test
    public void markAllReadFromFolderMenu() throws Exception {
        final EmailPullHomeActivity home = openHome(5);
        pickFolder(home, R.string.all_set_read_box);
        await(() -> serverFolder("INBOX").getUnreadMessageCount() == 0);
        assertTrue(new MailInfoModel(context).getUnreadMails(AppConfig.FOLDER_INBOX).isEmpty());
        assertEquals(5, rows(home));
        assertTrue(((Email) list(home).getItemAtPosition(list(home).getHeaderViewsCount())).isSeen());
    }

    /** "Mark all read" in the unread view reads its mails and leaves the view to them. */
    @Test
    public void markAllReadInUnreadViewKeepsItsRows() throws Exception {
        Folder inbox = server.store(MailServerRule.ME).getFolder("INBOX");
        inbox.open(Folder.READ_WRITE);
        inbox.getMessage(3).setFlag(Flags.Flag.SEEN, true);
        final EmailPullHomeActivity home = openHome(5);
        final Object inboxList = home.currentFragment;
        pickFolder(home, R.string.no_read_box);
        await(() -> home.currentFragment != inboxList && rows(home) == 4);
        pickFolder(home, R.string.all_set_read_box);
        await(() -> serverFolder("INBOX").getUnreadMessageCount() == 0);
        settle();
        // The mail read before stays out of the view.
        assertEquals(4, rows(home));
        assertEquals("Subject 1", subjectAt(list(home), 3));
    }
}
