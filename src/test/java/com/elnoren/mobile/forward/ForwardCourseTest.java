/*
 * Runs ForwardCourseActivity with a "content" extra against a backend that lists one class for u1.
 * The class chat is an IM group that u1 created with u2, and a u2 client records the text of each
 * message it receives. Picking the class row opens a confirmation dialog. Confirming sends the
 * text into the class chat, shows a toast and finishes the screen with RESULT_OK. For a class
 * muted through the backend, no message arrives and a different toast is shown.
 */
package com.elnoren.mobile.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.ImCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Forwarding a text into the chat of one of the user's classes. */
@RunWith(RobolectricTestRunner.class)
public class ForwardCourseTest {
    private final ChatTestSupport support = new ChatTestSupport();
    /**
     * Filled by the u2 client's listener as messages arrive and read inside waitFor conditions.
     */
    private final List<String> received = new ArrayList<>();
    private String chatId;

    @Before
    public void setUp() throws Exception {
        support.setUp();
        support.addUser("u2", "Bob");
        support.signIn("u1");
        chatId = ImCloud.createGroup("u1", "Biology 1", "", "", Arrays.asList("u1", "u2"));
        // The class's chatid links it to the IM group created above, so a forward to the class
        // lands in that group.
        support.post("api/clazz?uid=u1", "{\"id\":\"c1\",\"name\":\"Class 1\",\"chatid\":\"" + chatId
                + "\",\"state\":0,\"course\":{\"id\":\"k1\",\"name\":\"Biology\",\"teacherfactor\":\"Ms Lee\"}}");
        EMClient bob = support.otherClient("u2");
        bob.chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Every received message is cast to a text body, so these tests expect only
                    // text messages on u2's side.
                    received.add(((EMTextMessageBody) message.getBody()).getMessage());
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }
        });
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    @Test
    public void aConfirmedForwardReachesTheClassChat() throws Exception {
        final Activity activity = pickTheClass();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are awaited together, because the message arrival and the screen
                // finishing can come in either order.
                return !received.isEmpty() && activity.isFinishing();
            }
        });
        assertEquals(Arrays.asList("See page 12"), received);
        assertEquals("已转发", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aMutedClassGetsNothingAndCancelSendsNothing() throws Exception {
        // The chat is muted on the backend before the screen opens, so the forward reaches the
        // mute check.
        support.post("api/forward/mute?chatId=" + chatId, "");
        final Activity activity = pickTheClass();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling first must close the dialog without sending; the row is then picked again and
        // confirmed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        pickRow(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("该班级已禁言", ShadowToast.getTextOfLatestToast());
        // A wait cannot prove that nothing arrives, so a short sleep and an idle give a stray
        // message time to land before the list is checked as empty.
        Thread.sleep(200);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }

    private Activity pickTheClass() throws Exception {
        Intent intent = new Intent().putExtra("content", "See page 12");
        ActivityController<ForwardCourseActivity> controller = Robolectric.buildActivity(ForwardCourseActivity.class, intent);
        final ForwardCourseActivity activity = controller.setup().get();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter fills asynchronously; one row means the class from the backend has
                // loaded.
                return activity.adapter.getCount() == 1;
            }
        });
        pickRow(activity);
        return activity;
    }

    private static void pickRow(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_course);
        // Row 0 is the only class, and the click opens the confirmation dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }
}
