/*
 * Runs the live screen against the stub chat server of LiveTestSupport, with Ann (u1) signed in
 * and Bob (u2) talking in room 77. The tests cover history and live rows, sending, rejoining after
 * the server drops everyone, untyped bodies, loading older pages with a pull, praise counts for a
 * viewer and for the streamer, and reaching the screen from a topic attachment. Bob's side is
 * observed through a proxy ChatDelegate that records "sendUid:text". Rows are compared as the
 * whole text of the list.
 */
package com.elnoren.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.chat.manager.ChatClientManager;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMCloud;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.delegate.ChatDelegate;
import com.ndk.cxim.messageBody.CXIMMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
    /**
     * Holds the opened screens, so tearDown closes each one that is still open.
     */
    private final LiveTestSupport support = new LiveTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    @Test
    public void viewerSeesHistoryAndNewMessagesAndSendsToTheRoom() throws Exception {
        CXIMClient bob = LiveTestSupport.bob();
        final List<String> heardByBob = new CopyOnWriteArrayList<>();
        bob.chatManager.addDelegate(heardBy(heardByBob));
        // rows() appends each row's plain text, so an emoji code shows as [smile] even when it is
        // drawn as a picture.
        LiveTestSupport.say(bob, "hi [smile]");
        support.open(77, "p9");
        support.waitForRows("Bob:  hi [smile]\n");

        LiveTestSupport.say(bob, "welcome");
        support.waitForRows("Bob:  hi [smile]\nBob:  welcome\n");

        EditText input = (EditText) support.activity.findViewById(R.id.live_chat_message);
        assertTrue(support.shown(R.id.btn_praise));
        // Any text in the input swaps the praise button for the send button.
        input.setText("hello [sm");
        assertTrue(support.shown(R.id.btn_send));
        assertFalse(support.shown(R.id.btn_praise));
        support.activity.findViewById(R.id.btn_send).performClick();
        // The unfinished code [sm is cut from the sent text, so the row, and what Bob hears as
        // u1:hello, both end at "hello ". The input is cleared afterwards.
        support.waitForRows("Bob:  hi [smile]\nBob:  welcome\nAnn:  hello \n");
        assertEquals("", input.getText().toString());
        ChatTestSupport.waitFor(() -> heardByBob.contains("u1:hello "));

        support.close();
        // Once the screen is closed, the load from room 77 gives null, showing that Ann's client
        // has left the room.
        ChatTestSupport.waitFor(() -> CXIMCloud.load(ChatClientManager.getInstance(support.app).getClient(), "77", 1, "0") == null);
    }

    @Test
    public void afterTheServerDropsEveryoneTheChatJoinsAgainAndBothSidesTalk() throws Exception {
        CXIMClient bob = LiveTestSupport.bob();
        final List<String> heardByBob = new CopyOnWriteArrayList<>();
        bob.chatManager.addDelegate(heardBy(heardByBob));
        LiveTestSupport.say(bob, "hi");
        support.open(77, "p9");
        support.waitForRows("Bob:  hi\n");

        CXIMCloud.disconnectAll();
        CXIMClient ann = ChatClientManager.getInstance(support.app).getClient();
        // Ann's client rejoins room 77 by itself, while Bob has to connect and join again by hand.
        ChatTestSupport.waitFor(() -> CXIMCloud.load(ann, "77", 1, "0") != null);
        bob.connect("u2");
        bob.chatRoomManager.joinChatRoom("77");
        LiveTestSupport.say(bob, "back");
        support.waitForRows("Bob:  hi\nBob:  back\n");
        ((EditText) support.activity.findViewById(R.id.live_chat_message)).setText("me too");
        support.activity.findViewById(R.id.btn_send).performClick();
        support.waitForRows("Bob:  hi\nBob:  back\nAnn:  me too\n");
        ChatTestSupport.waitFor(() -> heardByBob.contains("u1:me too"));
    }

    @Test
    public void aMessageWithoutATextBodyShowsAnEmptyRow() throws Exception {
        CXIMClient bob = LiveTestSupport.bob();
        LiveTestSupport.say(bob, "hi");
        support.open(77, "p9");
        support.waitForRows("Bob:  hi\n");

        // The message carries a body of the base type with no text, and it shows as an empty row
        // between the two text rows, hence the \n\n.
        CXIMMessage bare = new CXIMMessage();
        bare.setRecvUid("77");
        bare.setIsChatRoom(true);
        bare.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);
        bare.addBody(new CXIMMessageBody());
        bob.chatManager.sendMessage(bare);
        LiveTestSupport.say(bob, "still here");
        support.waitForRows("Bob:  hi\n\nBob:  still here\n");
    }

    @Test
    public void pullingDownLoadsTheOlderPage() throws Exception {
        CXIMClient bob = LiveTestSupport.bob();
        for (int i = 1; i <= 25; i++) {
            LiveTestSupport.say(bob, "m" + i);
        }
        // Waits until the server holds all 25 messages before the screen opens, so the first page
        // is complete.
        ChatTestSupport.waitFor(() -> bob.chatRoomManager.joinChatRoom("77").LoadNumbersOfMessages(30, "0").size() == 25);
        support.open(77, "p9");
        // The first page shows the 20 newest messages, m6 to m25, which leaves 25 - 20 = 5 older
        // ones.
        ChatTestSupport.waitFor(() -> support.list().getAdapter().getCount() == 20);
        assertTrue(support.rows().startsWith("Bob:  m6\n"));
        // Advances the main looper a second, so work the screen delayed while opening runs before
        // the list is scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list must be at its top for a downward pull to start loading.
        support.list().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        pull(support.activity.findViewById(R.id.live_cxim_list));
        ChatTestSupport.waitFor(() -> support.list().getAdapter().getCount() == 25);
        // The pull brings in m1 to m5 ahead of the first page, giving 25 rows.
        assertTrue(support.rows().startsWith("Bob:  m1\nBob:  m2\n"));
    }

    @Test
    public void praiseCountsForViewerAndStreamer() throws Exception {
        support.open(77, "p9");
        // A viewer, whose puid p1 differs from the streamer's p9, does not see the streamer's
        // count.
        assertFalse(support.shown(R.id.llo_streamer_praise_count));
        support.activity.findViewById(R.id.btn_praise).performClick();
        support.activity.findViewById(R.id.btn_praise).performClick();
        final TextView count = (TextView) support.activity.findViewById(R.id.player_praise_count);
        // Two taps give the count 2.
        ChatTestSupport.waitFor(() -> "2".equals(count.getText().toString()));
        // The count's text ends short of the screen's right edge.
        assertTrue(count.getLeft() + count.getPaddingLeft() + count.getLayout().getLineRight(0) < ((View) count.getParent()).getWidth());

        UserInfo me = new UserInfo();
        me.setId("u1");
        me.setPuid("p1");
        // Giving the current user puid p1 makes the next screen, whose streamer is p1, open in the
        // streamer's view.
        AccountManager.getInstance(support.app).setCurrentUser(me);
        LiveTestSupport streamer = new LiveTestSupport();
        // Reuses the already set-up app instead of calling setUp again, so the chat server and its
        // users stay as they are.
        streamer.app = support.app;
        streamer.open(77, "p1");
        assertTrue(streamer.shown(R.id.llo_streamer_praise_count));
        assertFalse(streamer.shown(R.id.btn_praise));
        assertTrue(streamer.shown(R.id.btn_send));
        final TextView streamerCount = (TextView) streamer.activity.findViewById(R.id.streamer_praise_count);
        // The streamer's label shows the two praises made from the viewer's screen.
        ChatTestSupport.waitFor(() -> "点赞数：2".equals(streamerCount.getText().toString()));
    }

    @Test
    public void aTopicsLiveAttachmentOpensTheLiveScreenFromTheGroupsTab() throws Exception {
        support.post("api/group/list?uid=u1", "{\"id\":\"40\",\"name\":\"Biology\"}");
        // The attachment is URL-encoded because it travels in a form body. Its liveParams describe
        // room 77 with streamer p9.
        String live = "[{\"attachmentType\":15,\"att_chat_course\":{\"type\":4,\"title\":\"Biology live\","
                + "\"liveParams\":{\"chatRoomId\":77,\"puid\":\"p9\",\"streamName\":\"s1\",\"vdoid\":\"v1\"}}}]";
        support.post("api/group/topics?uid=u1&groupId=40", "content=Live+now&attachment=" + URLEncoder.encode(live, "UTF-8"));
        // Bob's message gives the live screen a history row to wait for at the end.
        LiveTestSupport.say(LiveTestSupport.bob(), "hi");
        Activity home = AppStart.launch().get();
        home.findViewById(R.id.tab_group).performClick();
        final ListView groups = (ListView) home.findViewById(R.id.lv_group);
        final int[] row = {-1};
        // The group list may hold items that are not Groups, so the loop checks each item's type
        // and name until the Biology row appears.
        ChatTestSupport.waitFor(() -> {
            for (int i = 0; i < groups.getCount(); i++) {
                if (groups.getItemAtPosition(i) instanceof Group && "Biology".equals(((Group) groups.getItemAtPosition(i)).getName())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        groups.performItemClick(groups.getAdapter().getView(row[0], null, groups), row[0], 0);
        // Clicking the group starts its topic list, which is built from the captured intent.
        Activity page = Robolectric.buildActivity(TopicListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView topics = (ListView) page.findViewById(R.id.lv_topic);
        ChatTestSupport.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.view_attachment).performClick();

        // The live screen is built from the intent that the attachment tap started, and support
        // tracks it so tearDown closes it.
        support.open(shadowOf(page).getNextStartedActivity());
        support.waitForRows("Bob:  hi\n");
    }

    /**
     * Records only onMessageReceived calls, taking the first body as a text body, and returns null
     * for every other method. That null only suits methods that return void or an object.
     */
    private static ChatDelegate heardBy(final List<String> heard) {
        return (ChatDelegate) Proxy.newProxyInstance(ChatDelegate.class.getClassLoader(), new Class[]{ChatDelegate.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onMessageReceived")) {
                        CXIMMessage message = (CXIMMessage) args[0];
                        heard.add(message.getSendUid() + ":" + ((com.ndk.cxim.messageBody.CXIMTextMessageBody) message.getMessageBodys()[0]).getTextContent());
                    }
                    return null;
                });
    }

    /** A finger pulling the list down by 400 px. */
    private static void pull(android.view.View view) {
        // The finger goes down at y=10, then moves from y=50 to y=410 in steps of 40, which makes
        // 10 moves. It lifts at y=410, a pull of 400 px, with event times growing along with y.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 50; y <= 410; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 50, 410, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
