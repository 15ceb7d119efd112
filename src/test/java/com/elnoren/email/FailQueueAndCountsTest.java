package com.elnoren.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.dao.AccountFolderDao;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.manager.MailCountManager;
import com.elnoren.email.utils.MailNoticeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FailQueueAndCountsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestMails.login(context, "me@mail.test");
    }

    @Test
    public void aFailedMoveIsReadBackWithItsOperationUidFolderAndTarget() {
        long failTime = System.currentTimeMillis();
        // written as the mail list writes it (EmailPullFragment.buildActionRecord, MoveEmailTask)
        MailInfo2 record = new MailInfo2();
        // These fields come back under other getters: createTime as getMsgnum, status as getState,
        // msgUid as getFromAddress, hasAttachment as getAttachmentCount and actionType as
        // getFlags.
        record.setCreateTime(failTime);
        record.setStatus(0);
        record.setMessageId("<m7@test>");
        record.setMsgUid("7");
        record.setHasAttachment(1);
        record.setActionType(FailedOptionType.MOVE.getType());
        record.setToAddress("INBOX");
        record.setCcAddress("Trash");
        FailQueueDao queue = new FailQueueDao(context);
        queue.save(record, "INBOX");
        // written as the detail screen writes a failed star (buildRecord, StarTask)
        MailInfo2 star = new MailInfo2();
        // This record uses the read-side layout directly: msgnum for the time, subject for the
        // message id, fromAddress for the uid and size for the star state.
        star.setMsgnum(failTime);
        star.setSubject("<m8@test>");
        star.setFromAddress("8");
        star.setFlags(FailedOptionType.STAR.getType());
        star.setToAddress("INBOX");
        star.setSize(1);
        queue.save(star, "INBOX");

        // read as FailUploadTimerTask and LoadUidListTask read it
        List<MailInfo2> all = queue.queryAll();
        assertEquals(2, all.size());
        // Records come back in the order they were saved.
        MailInfo2 move = all.get(0);
        assertEquals(FailedOptionType.MOVE.getType(), move.getFlags());
        assertEquals("7", move.getFromAddress());
        assertEquals("INBOX", move.getToAddress());
        assertEquals("Trash", move.getCcAddress());
        assertEquals(failTime, move.getMsgnum());
        assertEquals(0, move.getState());
        assertEquals(1, move.getAttachmentCount());
        MailInfo2 starred = all.get(1);
        assertEquals(FailedOptionType.STAR.getType(), starred.getFlags());
        assertEquals("8", starred.getFromAddress());
        assertEquals(1, starred.getSize());
        assertEquals("<m8@test>", starred.getSubject());

        // a second failure of the same mail updates its record
        move.setState(move.getState() + 1);
        queue.updateMessage(move);
        // The raised state is visible when the record is read by its folder; deleteByMsgUid then
        // returns the one row it removed.
        assertEquals(1, queue.queryByFolder("INBOX").get(0).getState());
        assertEquals(1, queue.deleteByMsgUid("7"));
        assertEquals(1, queue.queryAll().size());
        // Folder queries match the folder passed to save, not the move target held in ccAddress,
        // and return null when nothing matches.
        assertNull(queue.queryByFolder("Trash"));
    }

    @Test
    public void unreadCountAndLastTimeForTheMessagesListAndFolderCounts() throws Exception {
        MailNoticeManager notices = MailNoticeManager.getInstance(context);
        assertEquals(0, notices.getUnreadCount());
        assertEquals(0, notices.getLastTime());
        MailInfoModel model = new MailInfoModel(context);
        model.saveMailList(Arrays.asList(
                TestMails.mail(1, "ann@mail.test", "me@mail.test", "a", "x", 1, false),
                TestMails.mail(2, "ann@mail.test", "me@mail.test", "b", "x", 5, false),
                TestMails.mail(3, "ann@mail.test", "me@mail.test", "c", "x", 3, true)), "INBOX");
        new AccountFolderDao(context).addFolder("me@mail.test", "Projects");
        model.saveMailList(Arrays.asList(
                TestMails.mail(4, "ann@mail.test", "me@mail.test", "d", "x", 1, false)), "Projects");

        // Only INBOX counts here: mails 1 and 2 have false as their last argument and mail 3 true,
        // and the Projects mail is left out, giving 2.
        assertEquals(2, notices.getUnreadCount());
        // The expected newest time is the base plus 5 * 60000, matching mail 2, whose sixth
        // argument 5 is the largest among the INBOX mails.
        assertEquals(1700000000000L + 5 * 60000L, notices.getLastTime());

        MailCountManager.getInstance().updateCount(context);
        // The first folder listed is the custom Projects folder, and after updateCount its count
        // is its one mail.
        assertEquals(1, new AccountFolderDao(context).getFolders("me@mail.test").get(0).getLimit());

        notices.clearUnread();
        assertEquals(0, notices.getUnreadCount());
        // clearUnread also leaves INBOX with no unread rows in the mail table.
        assertEquals(0, model.getUnreadMails("INBOX").size());
        // the custom folder keeps its unread mail
        MailCountManager.getInstance().refreshCount();
        assertEquals(1, new AccountFolderDao(context).getFolders("me@mail.test").get(0).getLimit());
    }
}
