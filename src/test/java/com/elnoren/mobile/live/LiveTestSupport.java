package com.elnoren.mobile.live;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.chat.manager.ChatClientManager;
import com.fanzhou.common.JsonParser;
import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMCloud;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A signed-in user (u1, Ann; puid p1) with a connected live chat client, Bob (u2) and room 77 on the chat server. */
class LiveTestSupport extends ChatTestSupport {
    LiveActivity activity;
    private final List<ActivityController<LiveActivity>> opened = new ArrayList<>();

    @Override
    public void setUp() throws Exception {
        CXIMCloud.reset();
        super.setUp();
        addUser("u1", "Ann");
        addUser("u2", "Bob");
        CXIMCloud.createRoom("77");
        signIn("u1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatClientManager.getInstance(app).getClient().isConnect();
            }
        });
    }

    /** Closes the live screens that are still open (their chat leaves the room and stops polling). */
    void close() {
        for (ActivityController<LiveActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    @Override
    public void tearDown() {
        close();
        super.tearDown();
    }

    /** Bob's own client, in the room. */
    static CXIMClient bob() {
        CXIMClient bob = new CXIMClient();
        bob.connect("u2");
        bob.chatRoomManager.joinChatRoom("77");
        return bob;
    }

    static void say(CXIMClient client, String text) {
        CXIMMessage message = new CXIMMessage();
        message.setRecvUid("77");
        message.setIsChatRoom(true);
        message.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);
        CXIMTextMessageBody body = new CXIMTextMessageBody();
        body.setTextContent(text);
        message.addBody(body);
        client.chatManager.sendMessage(message);
    }

    /** Opens the live screen as a live attachment's JSON describes the stream. */
    LiveActivity open(int room, String streamerPuid) {
        String json = "{\"chatRoomId\":" + room + ",\"puid\":\"" + streamerPuid + "\",\"streamName\":\"s1\",\"vdoid\":\"v1\"}";
        return open(new Intent(app, LiveActivity.class).putExtra("live_params", JsonParser.getInstance().fromJson(json, LiveParams.class)));
    }

    /** Opens the live screen with the intent that another screen started it with. */
    LiveActivity open(Intent intent) {
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        opened.add(controller);
        activity = controller.get();
        return activity;
    }

    ListView list() {
        return ((com.fanzhou.refresh.PullToRefreshListView) activity.findViewById(R.id.live_cxim_list)).getRefreshableView();
    }

    /** The rows' texts as the list shows them, once each row's sender is known. */
    String rows() {
        StringBuilder text = new StringBuilder();
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append('\n');
        }
        return text.toString();
    }

    void waitForRows(final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().equals(expected);
            }
        });
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
