/*
 * Robolectric tests that drive a group's page (TopicListActivity) against a local BackendServer,
 * with user "u1" logged in and data seeded by HTTP posts before each screen opens. setUp points
 * ApiUrls at the freshly started backend, so it must run before any page is built. The page loads
 * its info, topics and resources in the background, so every check goes through waitFor. waitFor
 * waits for a condition and then idles the main looper. tearDown drains background work before
 * stopping the backend.
 */
package com.elnoren.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.branch.TopicListActivity;
import com.elnoren.mobile.group.ui.AddGroupByQRCodeActivity;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.stub.BackendServer;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.widget.InputDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** A group's page: joining, applying, topics, resource tabs with cloud disk files, leaving. */
@RunWith(RobolectricTestRunner.class)
public class GroupPageTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and starts with
     * no seeded data.
     */
    private final BackendServer backend = new BackendServer();
    /**
     * Seeds backend endpoints by posting bodies to them; the path and query name the list being
     * filled.
     */
    private final ChatTestSupport http = new ChatTestSupport();

    @Before
    public void setUp() throws Exception {
        // The address returned by start becomes the base every ApiUrls call resolves against.
        ApiUrls.setBaseUrl(backend.start(0));
        UserInfo user = new UserInfo();
        user.setId("u1");
        // The tests' group-list checks use "u1" because this is the user the screens act as.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        // What the screens started ends here, not in the next test.
        MailServerRule.drainBackgroundWork();
        // The server stops only after the drain, so requests still queued by the screens can reach
        // it.
        backend.stop();
    }

    @Test
    public void aVisitorJoinsTheGroupAndPostsATopic() throws Exception {
        // The group is seeded into u2's list, so u1 opens the page as a visitor rather than a
        // member.
        http.post("api/group/list?uid=u2", "{\"id\":\"30\",\"name\":\"Art\"}");
        // This single topic is what makes the counts read "1话题" and the topic list hold one row.
        http.post("api/group/topics?uid=u2&groupId=30", "content=Welcome");
        // Opened by a QR code naming the group: its id alone; the title comes with the group's info.
        Activity qr = Robolectric.buildActivity(AddGroupByQRCodeActivity.class,
                new Intent().putExtra("CaptureIsbn", "GROUP:30")).setup().get();
        // The page is built from the intent the QR screen started, so this checks the hand-off
        // from the scan to the page as well as the page itself.
        final TopicListActivity page = Robolectric.buildActivity(TopicListActivity.class,
                shadowOf(qr).getNextStartedActivity()).setup().get();
        // The title and counts arrive together with the group's info, so the counts line is the
        // signal that the info has loaded.
        waitForText(page, R.id.tv_info, "1人 · 1话题");
        assertEquals("Art", text(page, R.id.tv_title));
        assertEquals("加入小组", text(page, R.id.tv_join));
        // A visitor gets no post button; it appears only after joining.
        assertEquals(View.GONE, page.findViewById(R.id.tv_left).getVisibility());
        final ListView topics = (ListView) page.findViewById(R.id.lv_topic);
        // Topics load apart from the info, so the list needs its own wait.
        waitFor(() -> topics.getAdapter().getCount() == 1);

        // Joining raises the member count from 1 to 2 and turns the join button into a leave
        // button. The backend must also then list Art among u1's groups.
        page.findViewById(R.id.tv_join).performClick();
        waitForText(page, R.id.tv_info, "2人 · 1话题");
        assertEquals("欢迎加入Art小组，快去留下你的足迹吧", ShadowToast.getTextOfLatestToast());
        assertEquals("退出小组", text(page, R.id.tv_join));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_left).getVisibility());
        assertTrue(HttpUtils.get(ApiUrls.getGroupListUrl("u1")).contains("\"Art\""));

        // The post button opens an InputDialog. Confirming it adds a second topic to both the list
        // and the count.
        page.findViewById(R.id.tv_left).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.getInput().setText("Hello all");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> topics.getAdapter().getCount() == 2);
        waitForText(page, R.id.tv_info, "2人 · 2话题");
    }

    @Test
    public void aPrivateGroupNeedingApprovalHidesItsTabsAndTakesAnApplication() throws Exception {
        // The "check" and "private" flags are set together. This test expects the page to hide its
        // content and offer an application instead of a join.
        http.post("api/group/list?uid=u2", "{\"id\":\"31\",\"name\":\"Club\",\"check\":1,\"private\":1}");
        final TopicListActivity page = open("31", "Club");
        // The pager hides only once the group's info is known, so it is waited for before the tab
        // strip is checked.
        waitFor(() -> page.findViewById(R.id.vp_pages).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.hsv_tabs).getVisibility());
        waitForText(page, R.id.tv_join, "申请加入");
        page.findViewById(R.id.tv_join).performClick();
        // The application goes through the backend, so its toast is polled for rather than read at
        // once.
        waitFor(() -> "申请已提交，等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberAddsCloudDiskFilesToTheResourcesAndLeaves() throws Exception {
        // This time u1 is already a member of the group.
        http.post("api/group/list?uid=u1", "{\"id\":\"32\",\"name\":\"Lab\"}");
        // This seeds one root-level resource (cfid=-1) in catalogue 100000017: a folder with cfid
        // 7 named Notes.
        http.post("api/group/resources?groupId=32&cfid=-1", "{\"cataid\":\"100000017\",\"key\":\"f1\","
                + "\"content\":\"{\\\"cfid\\\":7,\\\"folderName\\\":\\\"Notes\\\"}\"}");
        // The two cloud disk files are what the add-material dialog offers, in seeding order.
        http.post("api/clouddisk/files?uid=u1", "{\"cataid\":\"100000001\",\"key\":\"s1\","
                + "\"content\":\"{\\\"name\\\":\\\"Slides\\\"}\"}");
        http.post("api/clouddisk/files?uid=u1", "{\"cataid\":\"100000001\",\"key\":\"s2\","
                + "\"content\":\"{\\\"name\\\":\\\"Sheet\\\"}\"}");
        final TopicListActivity page = open("32", "Lab");
        final ViewGroup tabs = (ViewGroup) page.findViewById(R.id.ll_tabs);
        // The three tabs appear once resources load, and the third one takes the folder's name.
        waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("Notes", ((TextView) tabs.getChildAt(2)).getText().toString());

        // Tapping the second tab moves the pager to page 1 and turns the left button into
        // add-material.
        tabs.getChildAt(1).performClick();
        final ViewPager pager = (ViewPager) page.findViewById(R.id.vp_pages);
        assertEquals(1, pager.getCurrentItem());
        // The pager's second child holds that page's list, which starts with the one seeded item.
        final RecyclerView rows = (RecyclerView) pager.getChildAt(1).findViewById(R.id.rv_resource);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("添加资料", text(page, R.id.tv_left));
        page.findViewById(R.id.tv_left).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog cloud = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[Slides, Sheet]", Arrays.toString(shadowOf(cloud).getItems()));
        // Ticking Slides and confirming files it into the resources, so the row count goes from 1
        // to 2.
        shadowOf(cloud).clickOnItem(0);
        cloud.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        // On the topics tab the left button goes back to posting.
        tabs.getChildAt(0).performClick();
        assertEquals("发话题", text(page, R.id.tv_left));
        // For a member, the join button leaves the group once its dialog is confirmed. The page
        // then finishes and Lab drops out of u1's group list.
        page.findViewById(R.id.tv_join).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
        assertTrue(!HttpUtils.get(ApiUrls.getGroupListUrl("u1")).contains("\"Lab\""));
    }

    /**
     * Opens the page through GroupNavigator's intent with only an id and a name, skipping the QR
     * path.
     */
    private TopicListActivity open(String id, String name) {
        Group group = new Group();
        group.setId(id);
        group.setName(name);
        return Robolectric.buildActivity(TopicListActivity.class,
                GroupNavigator.createTopicListIntent(RuntimeEnvironment.getApplication(), group)).setup().get();
    }

    /**
     * Idling after the condition holds lets UI work posted along with the result run before the
     * caller asserts on views.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        ChatTestSupport.waitFor(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForText(final TopicListActivity page, final int id, final String text) throws Exception {
        waitFor(() -> text.equals(text(page, id)));
    }

    /**
     * The view is cast straight to TextView, so an id missing from the layout fails with a null
     * dereference.
     */
    private static String text(TopicListActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
