/*
 * Tests the live screen's chat rules on a stub chat server set up by LiveTestSupport, where user
 * u1 (Ann) is signed in and room 77 exists. The tests cover how missing rooms are reported,
 * sending with empty input and with a lost connection, the emoji panel, and opening a sender's
 * profile from a row. Each test opens the screen with support.open and checks its toasts, views
 * and started intents. support.tearDown closes every screen that is still open.
 */
package com.elnoren.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.chat.manager.ChatClientManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveChatRulesTest {
    /**
     * A fresh helper for each test instance, shared by setUp, tearDown and the tests.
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
    public void roomsWithoutChatAndUnknownRoomsAreToldApart() throws Exception {
        // Integer.MIN_VALUE marks a stream without chat, and its toast shows at once, so there is
        // no wait. Room 55 was never created on the chat server, so its join error arrives
        // asynchronously and is polled for.
        support.open(Integer.MIN_VALUE, "p9");
        assertEquals(support.app.getString(R.string.tip_not_support_chat), ShadowToast.getTextOfLatestToast());
        support.open(55, "p9");
        ChatTestSupport.waitFor(() -> support.app.getString(R.string.tip_join_chat_room_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyInputIsNotSentAndALostConnectionComesBackWithTheRoom() throws Exception {
        support.open(77, "p9");
        // A non-null load from room 77 through Ann's client is the sign used here that the screen
        // has joined the room.
        ChatTestSupport.waitFor(() -> CXIMCloud.load(ChatClientManager.getInstance(support.app).getClient(), "77", 1, "0") != null);
        support.activity.findViewById(R.id.btn_send).performClick();
        ChatTestSupport.waitFor(() -> support.app.getString(R.string.topic_not_empty).equals(ShadowToast.getTextOfLatestToast()));

        // Drops every client's connection on the stub chat server.
        CXIMCloud.disconnectAll();
        EditText input = (EditText) support.activity.findViewById(R.id.live_chat_message);
        input.setText("are you there");
        support.activity.findViewById(R.id.btn_send).performClick();
        ChatTestSupport.waitFor(() -> support.app.getString(R.string.tip_connect_chat_error).equals(ShadowToast.getTextOfLatestToast()));
        // The failed send leaves the text in the input, so nothing typed is lost.
        assertEquals("are you there", input.getText().toString());

        // Bob's client is created after the drop, so it connects and joins afresh.
        CXIMClient bob = LiveTestSupport.bob();
        ChatClientManager.getInstance(support.app).connect();
        // Bob speaks only after Ann's client is back in the room, so his message reaches her list.
        ChatTestSupport.waitFor(() -> CXIMCloud.load(ChatClientManager.getInstance(support.app).getClient(), "77", 1, "0") != null);
        LiveTestSupport.say(bob, "back");
        // Rows read as the sender's name, a colon, two spaces and the text.
        ChatTestSupport.waitFor(() -> support.rows().contains("Bob:  back\n"));
    }

    @Test
    public void emojiPanelInsertsPicturesAndClosesOnAVideoTap() throws Exception {
        support.open(77, "p9");
        support.activity.findViewById(R.id.btn_emoji).performClick();
        // Runs the work that the emoji button posted to the main looper before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(support.shown(R.id.flo_container));
        assertTrue(support.shown(R.id.btn_keybord));
        assertFalse(support.shown(R.id.btn_emoji));

        // The container's first child is the emoji panel, and the panel's first child is the first
        // emoji.
        ViewGroup panel = (ViewGroup) ((ViewGroup) support.activity.findViewById(R.id.flo_container)).getChildAt(0);
        panel.getChildAt(0).performClick();
        EditText input = (EditText) support.activity.findViewById(R.id.live_chat_message);
        // The emoji goes in as its 7-character code [smile], drawn by one ImageSpan over positions
        // 0 to 7.
        assertEquals("[smile]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, 7, ImageSpan.class).length);
        assertTrue(support.shown(R.id.btn_send));

        // A tap on the video area closes the panel and brings the emoji button back.
        support.activity.findViewById(R.id.live_video).performClick();
        assertFalse(support.shown(R.id.flo_container));
        assertTrue(support.shown(R.id.btn_emoji));
    }

    @Test
    public void tappingTheSenderNameOpensTheProfile() throws Exception {
        CXIMClient bob = LiveTestSupport.bob();
        // Bob speaks before the screen opens, so his message arrives as history.
        LiveTestSupport.say(bob, "hi");
        support.open(77, "p9");
        support.waitForRows("Bob:  hi\n");
        // Passing a null convertView builds a fresh row. Its first ClickableSpan lies within the
        // first three characters, the name "Bob", and clicking it opens the profile.
        TextView row = (TextView) support.list().getAdapter().getView(0, null, support.list());
        ((Spanned) row.getText()).getSpans(0, 3, ClickableSpan.class)[0].onClick(row);

        Intent intent = shadowOf(support.activity).getNextStartedActivity();
        assertEquals(LoginInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u2", intent.getStringExtra("uid"));
        // The -1 default would show that the showUnit extra is missing, so 0 proves it was sent.
        assertEquals(0, intent.getIntExtra("showUnit", -1));
        LoginInfoActivity profile = Robolectric.buildActivity(LoginInfoActivity.class, intent).setup().get();
        // The profile screen shows the name registered for u2 in LiveTestSupport.setUp.
        assertEquals("Bob", ((TextView) profile.findViewById(R.id.login_info_name)).getText().toString());
    }
}
