/*
 * Drives the messages tab of the launched app against the IM cloud and backend. Each test signs in
 * u1, with u2 registered on the backend as Bob, and a second IM client logged in as u2 sends
 * messages or commands. Because messages arrive asynchronously, assertions wait until row titles,
 * content text and badges match, reading fresh row views built by the list adapter. The tests
 * cover unread counts and the time format, row order with pinning, search, mark-all-read, the
 * new-message notification, location and command rows, mention and no-disturb markers, and the
 * mail row.
 */
package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.email.TestMails;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.util.NoDisturbList;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.ImCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    private final ChatTestSupport support = new ChatTestSupport();
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        support.setUp();
        // Registering u2's name before sign-in is what lets the single chat with u2 show the title
        // "Bob".
        support.addUser("u2", "Bob");
        support.signIn("u1");
        activity = AppStart.launch().get();
        activity.findViewById(R.id.tab_message).performClick();
        // Idling runs the work posted by the tab switch, so the conversation list exists before it
        // is looked up.
        shadowOf(activity.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.chat_conversation_list);
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    @Test
    public void incomingSingleAndGroupMessagesAppearWithTextTimeAndUnreadCount() throws Exception {
        EMClient bob = support.otherClient("u2");
        bob.chatManager().sendMessage(ChatTestSupport.text("u1", "hello", false));
        bob.chatManager().sendMessage(ChatTestSupport.text("u1", "are you there", false));
        // The row's content follows the latest message, and the two messages not yet read give a
        // badge of "2".
        waitForRow("Bob", "are you there");
        View row = rowView("Bob");
        assertEquals("2", text(row, R.id.conversation_unread));
        // The time text must be a four-digit year, then month and day joined by dashes, then hours
        // and minutes.
        assertTrue(text(row, R.id.conversation_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // In a group row the content is the sender's name, a colon and the text, with no space
        // after the colon.
        String groupId = ImCloud.createGroup("u2", "Study group", null, null, Arrays.asList("u1"));
        bob.chatManager().sendMessage(ChatTestSupport.text(groupId, "hi all", true));
        waitForRow("Study group", "Bob:hi all");
        assertEquals("1", text(rowView("Study group"), R.id.conversation_unread));
    }

    @Test
    public void listHasCategoriesPinnedFirstThenNewestSearchesAndMarksAllRead() throws Exception {
        // Signs in a mail account and stores three mails for the inbox; the mail row's badge must
        // then show 3.
        TestMails.login(activity, "me@mail.test");
        new MailInfoModel(activity).saveMailList(Arrays.asList(
                TestMails.mail(1, "ann@mail.test", "me@mail.test", "a", "x", 1, false),
                TestMails.mail(2, "ann@mail.test", "me@mail.test", "b", "x", 2, false),
                TestMails.mail(3, "ann@mail.test", "me@mail.test", "c", "x", 3, false)), "INBOX");
        EMClient bob = support.otherClient("u2");
        String groupId = ImCloud.createGroup("u2", "Study group", null, null, Arrays.asList("u1"));
        bob.chatManager().sendMessage(ChatTestSupport.text("u1", "hello", false));
        waitForRow("Bob", "hello");
        bob.chatManager().sendMessage(ChatTestSupport.text(groupId, "hi all", true));
        waitForRow("Study group", "Bob:hi all");
        assertEquals("3", text(rowView("邮件"), R.id.conversation_unread));
        // The two chats come first, newest first: the group's message was sent after Bob's. The
        // two fixed rows follow.
        assertEquals(Arrays.asList("Study group", "Bob", "邮件", "提醒"), titles());

        // A long press on Bob's row pins it, which moves it above the newer group chat and shows
        // the pinned marker.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView("Bob"), titles().indexOf("Bob"), 0);
        waitFor(Arrays.asList("Bob", "Study group", "邮件", "提醒"));
        assertEquals(View.VISIBLE, rowView("Bob").findViewById(R.id.conversation_pinned).getVisibility());

        ((EditText) activity.findViewById(R.id.chat_search)).setText("Study");
        waitFor(Arrays.asList("Study group"));
        ((EditText) activity.findViewById(R.id.chat_search)).setText("");
        waitFor(Arrays.asList("Bob", "Study group", "邮件", "提醒"));

        activity.findViewById(R.id.chat_mark_all_read).performClick();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getCount(); i++) {
                    // A row still counts as read if its badge text is empty or its badge is
                    // hidden; only a visible, non-empty badge keeps the wait going.
                    if (text(rowView(i), R.id.conversation_unread).length() > 0
                            && rowView(i).findViewById(R.id.conversation_unread).getVisibility() == View.VISIBLE) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void tappingTheNewMessageNotificationOpensTheMessagesTab() throws Exception {
        support.otherClient("u2").chatManager().sendMessage(ChatTestSupport.text("u1", "hello", false));
        final NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ChatTestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
        // The notification's content intent is a PendingIntent; Robolectric keeps the Intent
        // inside it, which is then resolved to the screen that a tap would open.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ResolveInfo screen = activity.getPackageManager().resolveActivity(tap, 0);
        Activity opened = Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), tap)
                .setup().get();
        // The screen opened by the tap must show the messages tab checked and the conversation
        // list on screen.
        assertEquals(R.id.tab_message, ((RadioGroup) opened.findViewById(R.id.tab_bar)).getCheckedRadioButtonId());
        assertTrue(opened.findViewById(R.id.chat_conversation_list).isShown());
    }

    @Test
    public void aChatEndingWithALocationShowsItsRowWithoutText() throws Exception {
        // A location message with no body added; its row must appear with empty content.
        EMMessage location = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        location.setTo("u1");
        support.otherClient("u2").chatManager().sendMessage(location);
        waitForRow("Bob", "");
    }

    @Test
    public void aGroupChatCreatedByCommandShowsWithItsTip() throws Exception {
        String groupId = ImCloud.createGroup("u2", "Study group", null, null, Arrays.asList("u1"));
        EMMessage create = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The command's action makes the group row show the created tip string as its content.
        create.addBody(new EMCmdMessageBody("CMD_CHAT_CREATE"));
        create.setTo(groupId);
        create.setChatType(EMMessage.ChatType.GroupChat);
        support.otherClient("u2").chatManager().sendMessage(create);
        waitForRow("Study group", activity.getString(R.string.chat_tip_created));
    }

    @Test
    public void rowsMarkAMentionUntilOpenedAndAMutedChat() throws Exception {
        EMClient bob = support.otherClient("u2");
        String study = ImCloud.createGroup("u2", "Study group", null, null, Arrays.asList("u1"));
        String quiet = ImCloud.createGroup("u2", "Quiet group", null, null, Arrays.asList("u1"));
        // The quiet group is muted before any message arrives, so its row must show the no-disturb
        // marker.
        NoDisturbList.addGroups(Arrays.asList(quiet));
        EMMessage mention = ChatTestSupport.text(study, "@Ann look", true);
        // The atToInfo attribute lists u1 as mentioned, which turns on the mention marker on the
        // Study group row.
        mention.setAttribute("atToInfo", "[{\"uid\":\"u1\"}]");
        bob.chatManager().sendMessage(mention);
        bob.chatManager().sendMessage(ChatTestSupport.text(quiet, "psst", true));
        waitForRow("Study group", "Bob:@Ann look");
        waitForRow("Quiet group", "Bob:psst");
        assertEquals(View.VISIBLE, rowView("Study group").findViewById(R.id.conversation_at_me).getVisibility());
        assertEquals(View.GONE, rowView("Study group").findViewById(R.id.conversation_no_disturbing).getVisibility());
        assertEquals(View.GONE, rowView("Quiet group").findViewById(R.id.conversation_at_me).getVisibility());
        assertEquals(View.VISIBLE, rowView("Quiet group").findViewById(R.id.conversation_no_disturbing).getVisibility());

        // Opening the mentioned chat must clear its marker; the check waits because the list
        // refreshes asynchronously.
        list.performItemClick(rowView("Study group"), titles().indexOf("Study group"), 0);
        ChatTestSupport.waitFor(() -> rowView("Study group").findViewById(R.id.conversation_at_me).getVisibility() == View.GONE);
    }

    @Test
    public void mailRowOpensTheMailbox() throws Exception {
        // The mail row is present even when no mail account is signed in, with empty content.
        waitForRow("邮件", "");
        list.performItemClick(rowView("邮件"), titles().indexOf("邮件"), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.elnoren.email.activity.EmailPullHomeActivity", intent.getComponent().getClassName());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((ConversationInfo) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    private void waitFor(final List<String> expected) throws Exception {
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles().equals(expected);
            }
        });
    }

    private void waitForRow(final String title, final String content) throws Exception {
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contains is checked first so that rowView never gets an index of -1 for a title
                // that is not listed yet.
                return titles().contains(title) && text(rowView(title), R.id.conversation_content).equals(content);
            }
        });
    }

    private View rowView(String title) {
        return rowView(titles().indexOf(title));
    }

    /**
     * Each call builds a new row view from the adapter's current data; these views are not the
     * ones on screen, so taps still go through the list.
     */
    private View rowView(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
