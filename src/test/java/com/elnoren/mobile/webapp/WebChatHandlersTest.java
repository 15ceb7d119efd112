/*
 * Checks the web viewer's chat handlers with the chat test setup. A message the page sends with
 * CLIENT_CHAT reaches a second signed-in client, and CLIENT_MESSAGE answers the page with the
 * unread count after that client replies.
 */
package com.elnoren.mobile.webapp;

import static org.junit.Assert.assertEquals;

import com.elnoren.mobile.chat.ChatTestSupport;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebChatHandlersTest {
    /**
     * Chat is set up before the page opens, and the page is closed before chat is torn down.
     */
    private final ChatTestSupport chat = new ChatTestSupport();
    private final WebViewerTestSupport page = new WebViewerTestSupport();

    @Before
    public void setUp() throws Exception {
        chat.setUp();
    }

    @After
    public void tearDown() {
        page.close();
        chat.tearDown();
    }

    @Test
    public void pageSendsAChatMessageAndCountsUnreadOnes() throws Exception {
        chat.signIn("u1");
        // A second client signed in as u2 receives what the page sends and sends the reply.
        final EMClient friend = chat.otherClient("u2");
        page.open(WebViewerTestSupport.params("http://127.0.0.1:9/app", "App", 1));

        page.post("CLIENT_CHAT", "{\"to\":\"u2\",\"content\":\"hello from the page\"}");
        // Delivery is asynchronous, so the test polls until u2's conversation with u1 has a last
        // message.
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                EMConversation conversation = friend.chatManager().getConversation("u1");
                return conversation != null && conversation.getLastMessage() != null;
            }
        });
        EMTextMessageBody body = (EMTextMessageBody) friend.chatManager().getConversation("u1").getLastMessage().getBody();
        assertEquals("hello from the page", body.getMessage());

        // u1 leaves the reply unread, so its conversation with u2 holds one unread message before
        // the page asks.
        friend.chatManager().sendMessage(ChatTestSupport.text("u1", "hi", false));
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation("u2");
                return conversation != null && conversation.getUnreadMsgCount() == 1;
            }
        });
        // The page's request is answered with unread 1, matching the single reply.
        page.post("CLIENT_MESSAGE", "{}");
        assertEquals("jsBridge.trigger('CLIENT_MESSAGE', {\"unread\":1})", page.lastJs());
    }
}
