/*
 * Tests ChatManager through the IM client EMClient, with users, groups and other clients arranged
 * by ChatTestSupport and ImCloud. The tests cover logging the IM account in and out, and keeping
 * the IM credentials through the app start's profile refresh so that a relogin after a conflict
 * works. They also cover deleting conversations older than sixty days, reading group flags from a
 * group's description JSON, and mentions and revokes in group chat. Results that arrive on other
 * threads are awaited with ChatTestSupport.waitFor.
 */
package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.ImCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
    private final ChatTestSupport support = new ChatTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    @Test
    public void startLogsTheAppUserInWithBackendCredentialsAndLogoutLogsOut() throws Exception {
        // After sign-in, the IM client's user is the app's user id, and a stored IM password shows
        // that credentials came from the backend.
        support.signIn("u1");
        assertEquals("u1", EMClient.getInstance().getCurrentUser());
        assertNotNull(AccountManager.getInstance(support.app).getImAccountInfo().getPassword());

        // With no current user, login2 logs the IM client out, which the wait below observes.
        AccountManager.getInstance(support.app).setCurrentUser(null);
        ChatManager.getInstance(support.app).login2();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !EMClient.getInstance().isLoggedInBefore();
            }
        });
        assertFalse(EMClient.getInstance().isConnected());
    }

    @Test
    public void theImAccountOutlastsTheStartsProfileUpdateSoTheReloginAfterAConflictSucceeds() throws Exception {
        support.signIn("u1");
        // The profile is changed on the backend first, so the app's start fetches a new unit name
        // and saves the user again. The IM account info must survive that save.
        support.post("api/user/info?uid=u1", "unitName=North+School");
        AppStart.launch();
        ChatTestSupport.waitFor(() -> "North School".equals(AccountManager.getInstance(support.app).getCurrentUser().getUnitName()));
        assertNotNull(AccountManager.getInstance(support.app).getImAccountInfo());

        // A second client signing in as u1 takes over the account and disconnects this one.
        support.otherClient("u1");
        ChatTestSupport.waitFor(() -> !EMClient.getInstance().isConnected());
        // 30 s of looper time gives the app's relogin a chance to run. It can reconnect only
        // because the IM credentials were kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ChatTestSupport.waitFor(() -> EMClient.getInstance().isConnected());

        UserInfo other = new UserInfo();
        other.setId("u2");
        // Switching to a different user clears the IM account info.
        AccountManager.getInstance(support.app).setCurrentUser(other);
        assertNull(AccountManager.getInstance(support.app).getImAccountInfo());
    }

    @Test
    public void conversationsOlderThanSixtyDaysAreDeleted() throws Exception {
        support.signIn("u1");
        // One day is 86,400,000 ms, so one conversation lies 61 days back and one 59 days back, on
        // either side of the sixty-day limit.
        long day = 24L * 3600 * 1000;
        saveFrom("old", System.currentTimeMillis() - 61 * day);
        saveFrom("recent", System.currentTimeMillis() - 59 * day);

        ChatManager.deleteExpiredConversations();

        assertNull(EMClient.getInstance().chatManager().getConversation("old"));
        assertNotNull(EMClient.getInstance().chatManager().getConversation("recent"));
    }

    /**
     * Saves a single message to the given id, with its time set back, so that a conversation with
     * that id exists at that age.
     */
    private void saveFrom(String to, long time) {
        EMMessage message = ChatTestSupport.text(to, "hi", false);
        message.setMsgTime(time);
        ChatManager.saveMessage2(message);
    }

    @Test
    public void groupFlagsComeFromTheDescriptionJson() throws Exception {
        support.signIn("u1");
        // Flags decoded: silent 1 means silent, showQRCode 2 means no QR code, needVerify 1 means
        // verification is required. A description that isn't JSON gives neither silent nor verify,
        // and no exception.
        String flagged = ImCloud.createGroup("u1", "g", "{\"silent\":1,\"showQRCode\":2,\"needVerify\":1}", null, Collections.<String>emptyList());
        String plain = ImCloud.createGroup("u1", "g", "not json", null, Collections.<String>emptyList());
        EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(flagged, false);
        EMGroup other = EMClient.getInstance().groupManager().getGroupFromServer(plain, false);

        assertTrue(ChatManager.isSilentGroup(group));
        assertFalse(ChatManager.isQRCodeShown(group));
        assertTrue(ChatManager.isVerifyRequired(group));
        assertFalse(ChatManager.isSilentGroup(other) || ChatManager.isVerifyRequired(other));
    }

    @Test
    public void mentionIsRecordedAndRevokeRemovesOnlyTheSendersOwnMessage() throws Exception {
        support.signIn("u1");
        EMClient bob = support.otherClient("u2");
        EMClient carol = support.otherClient("u3");
        // u2 creates the group with u1 and u3 as members, and each member sends through their own
        // client.
        final String groupId = ImCloud.createGroup("u2", "Study", null, null, Arrays.asList("u1", "u3"));
        EMMessage mention = ChatTestSupport.text(groupId, "@u1 look", true);
        // atToInfo lists the mentioned uids. Because u1 is listed, u1's ChatManager caches the
        // message id under the group id.
        mention.setAttribute("atToInfo", new JSONArray().put(new JSONObject().put("uid", "u1")).toString());
        bob.chatManager().sendMessage(mention);
        final ChatManager chat = ChatManager.getInstance(support.app);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.getCachedValue(groupId) != null;
            }
        });
        assertEquals(mention.getMsgId(), chat.getCachedValue(groupId));

        // Carol revokes a message she didn't send, so the revoke has no effect. Bob's "sync"
        // message gives a point to wait on, and a count of 2 (mention plus sync) shows the mention
        // was kept.
        carol.chatManager().sendMessage(revoke(groupId, mention.getMsgId()));
        bob.chatManager().sendMessage(ChatTestSupport.text(groupId, "sync", true));
        waitForMessages(groupId, 2);
        assertNotNull(EMClient.getInstance().chatManager().getConversation(groupId).getMessage(mention.getMsgId(), false));

        // Bob's revoke of his own mention removes it, leaving one message, and clears the cached
        // mention for the group.
        bob.chatManager().sendMessage(revoke(groupId, mention.getMsgId()));
        waitForMessages(groupId, 1);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.getCachedValue(groupId) == null;
            }
        });
    }

    /**
     * A revoke is a group command message with the action "REVOKE_FLAG" and a msgId attribute
     * naming the message to remove.
     */
    private static EMMessage revoke(String groupId, String msgId) {
        EMMessage command = EMMessage.createSendMessage(EMMessage.Type.CMD);
        command.addBody(new EMCmdMessageBody("REVOKE_FLAG"));
        command.setAttribute("msgId", msgId);
        command.setTo(groupId);
        command.setChatType(EMMessage.ChatType.GroupChat);
        return command;
    }

    /**
     * Waits until the conversation exists and holds exactly count messages.
     */
    private static void waitForMessages(final String conversationId, final int count) throws Exception {
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EMClient.getInstance().chatManager().getConversation(conversationId) != null
                        && EMClient.getInstance().chatManager().getConversation(conversationId).getAllMsgCount() == count;
            }
        });
    }
}
