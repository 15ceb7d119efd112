/*
 * Starts the app through NoteTestSupport, finishes loading the home tab's web page by hand, and
 * taps its forward button to get the share popup. The popup has three paths. The first button
 * leads through GroupSelectActivity to GroupResourceActivity, which files the page among a group's
 * resources. The second button starts ForwardCourseActivity, which sends a share line with the
 * page URL into each class chat of the chosen course. A tap on a recent notebook stores the same
 * line as a note. Results are checked through the backend over HTTP or through a u2 IM client.
 */
package com.elnoren.mobile.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.common.utils.ClickUtils;
import com.elnoren.email.MailServerRule;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelectActivity;
import com.elnoren.mobile.group.ui.GroupResourceActivity;
import com.elnoren.mobile.note.NoteTestSupport;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.util.HttpUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.ImCloud;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Forwarding the page shown in the home tab: into a group's resources, into class chats, into a recent notebook. */
@RunWith(RobolectricTestRunner.class)
public class WebPageForwardTest {
    /**
     * Handed to onPageFinished as the loaded page; the assertions look for this URL in what was
     * filed, sent or saved.
     */
    private static final String PAGE = "http://127.0.0.1:9/news";
    private final NoteTestSupport support = new NoteTestSupport();
    private Activity home;

    @Before
    public void setUp() throws Exception {
        support.setUp();
        // Resets the static lastClickTime that ClickUtils keeps across tests, so that no test
        // starts with the time left by an earlier one.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, -1L);
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    /** Launches the app, lets the home page finish (a page without the bridge) and taps its forward button. */
    private PopupWindow share() throws Exception {
        home = AppStart.launch().get();
        // The profile's answer reloads the home page into a new fragment: take the page after it.
        MailServerRule.drainBackgroundWork();
        // The home page sits in the fl_container child fragment of the fragment in the tab_content
        // slot.
        WebAppViewerFragment page = (WebAppViewerFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.tab_content).getChildFragmentManager().findFragmentById(R.id.fl_container);
        WebView webView = page.getWebClient().getWebView();
        // Calling onPageFinished on the web view's client plays the end of a page load, since no
        // page actually loads.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        // Runs 500 ms of main-looper time so that the delayed work after the load is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Answers the last evaluateJavascript call with the string "null".
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        page.getView().findViewById(R.id.ivOper).performClick();
        // The forward button shows the share popup, which the application's shadow records as its
        // latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aPageIsFiledIntoAJoinedGroupPickedFromTheTree() throws Exception {
        support.setUser("u1");
        // u1 owns the folder Study with the child group Maths; Chess belongs to u2.
        support.post("api/group/list?uid=u1", "{\"id\":\"10\",\"name\":\"Study\",\"isFolder\":1,\"list\":[{\"id\":\"11\",\"name\":\"Maths\"}]}");
        support.post("api/group/list?uid=u2", "{\"id\":\"20\",\"name\":\"Chess\"}");
        // Joined through the backend: the group comes into the user's tree with the member's rights.
        HttpUtils.get(ApiUrls.getJoinGroupUrl("u1", "20"));
        PopupWindow dialog = share();
        dialog.getContentView().findViewById(R.id.btnFirst).performClick();
        assertFalse(dialog.isShowing());
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(GroupSelectActivity.class.getName(), pick.getComponent().getClassName());

        final Activity picker = Robolectric.buildActivity(GroupSelectActivity.class, pick).setup().get();
        final ListView groups = (ListView) picker.findViewById(R.id.lv_group);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three entries, Study, Maths and the joined Chess, must load before Chess is
                // picked at position 2.
                return groups.getAdapter().getCount() == 3;
            }
        });
        assertEquals("Chess", ((Group) groups.getAdapter().getItem(2)).getName());
        groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's positive action run and start the resource screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent file = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(GroupResourceActivity.class.getName(), file.getComponent().getClassName());
        final Activity folder = Robolectric.buildActivity(GroupResourceActivity.class, file).setup().get();
        // Tapping tv_file files the page into the chosen group, and the screen then finishes.
        folder.findViewById(R.id.tv_file).performClick();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return folder.isFinishing();
            }
        });
        String filed = HttpUtils.get(ApiUrls.getResourceListUrl(1, "20", -1));
        // The message of the assertion is the whole list from the backend, to make a failure
        // readable.
        assertTrue(filed, filed.contains("\"key\":\"" + PAGE + "\""));
    }

    @Test
    public void aPageGoesIntoTheChatsOfACoursesClasses() throws Exception {
        support.addUser("u2", "Bob");
        support.signIn("u1");
        // Two classes of the same course: the course list shows a single row, and one forward must
        // reach both class chats.
        String chat1 = ImCloud.createGroup("u1", "Biology 1", "", "", Arrays.asList("u1", "u2"));
        String chat2 = ImCloud.createGroup("u1", "Biology 2", "", "", Arrays.asList("u1", "u2"));
        support.post("api/clazz?uid=u1", "{\"id\":\"c1\",\"name\":\"Class 1\",\"chatid\":\"" + chat1
                + "\",\"state\":1,\"course\":{\"id\":\"k1\",\"name\":\"Biology\"}}");
        support.post("api/clazz?uid=u1", "{\"id\":\"c2\",\"name\":\"Class 2\",\"chatid\":\"" + chat2
                + "\",\"state\":1,\"course\":{\"id\":\"k1\",\"name\":\"Biology\"}}");
        final List<String> received = new ArrayList<>();
        support.otherClient("u2").chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Each message is recorded with the chat it went to, so the assertion checks
                    // both which chat got it and in what order.
                    received.add(message.getTo() + ":" + ((EMTextMessageBody) message.getBody()).getMessage());
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }
        });
        share().getContentView().findViewById(R.id.btnSecond).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        final ForwardCourseActivity courses = Robolectric.buildActivity(ForwardCourseActivity.class, pick).setup().get();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses.adapter.getCount() == 1;
            }
        });
        ListView list = (ListView) courses.findViewById(R.id.lv_course);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two messages, one for each class chat, plus the screen finishing.
                return received.size() == 2 && courses.isFinishing();
            }
        });
        assertEquals(Arrays.asList(chat1 + ":分享自：" + PAGE, chat2 + ":分享自：" + PAGE), received);
        assertEquals("已转发", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecentNotebookTakesThePageAsANote() throws Exception {
        support.setUser("u1");
        // Creates notebook nb-a on the backend; it appears as the single entry in the popup's
        // recent list.
        support.webNoteBook("nb-a", "Reading");
        final ListView recent = (ListView) share().getContentView().findViewById(R.id.lvHistory);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recent.getCount() == 1;
            }
        });
        // The click passes no view; only the position picks the notebook.
        recent.performItemClick(null, 0, 0);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已转发".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The note's cid is read from the part of webVersions before the first colon.
        String cid = support.webVersions().split(":")[0];
        // The note list reply holds the note under data.list; its first entry is the note just
        // saved.
        JsonObject note = JsonParser.parseString(support.post("api/note/list?uid=u1", "noteCids=" + cid)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("nb-a", note.get("notebookCid").getAsString());
        assertEquals("分享自：" + PAGE, note.get("content").getAsString());
    }
}
