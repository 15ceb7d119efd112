/*
 * Robolectric tests for the group folder list, resource folders and a newest-topic row with a live
 * course, run against a BackendServer seeded through ChatTestSupport. setUp points ApiUrls at the
 * server and logs in u1 before any screen opens. Screens are started the way the app starts them:
 * GroupNavigator or a click records an intent on a host activity, and the test builds the next
 * activity from that captured intent. Loads happen in the background, so the checks poll with
 * ChatTestSupport.waitFor. tearDown drains background work before stopping the server.
 */
package com.elnoren.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.group.branch.GroupListActivity;
import com.elnoren.mobile.group.branch.GroupListAdapter;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.branch.TopicListActivity;
import com.elnoren.mobile.group.ui.GroupResourceActivity;
import com.elnoren.mobile.live.LiveActivity;
import com.elnoren.mobile.live.LiveId;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatusProvider;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.stub.BackendServer;
import com.fanzhou.common.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The group tree's folder list, a group's page and its resource folders, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    private final BackendServer backend = new BackendServer();
    private final ChatTestSupport http = new ChatTestSupport();
    /**
     * Kept so singletons such as GroupManager and ResourceCollectionStore are fetched with the
     * same context in every step.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        ApiUrls.setBaseUrl(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("u1");
        AccountManager.getInstance(app).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        // What the screens started ends here, not in the next test.
        MailServerRule.drainBackgroundWork();
        backend.stop();
    }

    @Test
    public void folderListShowsGroupsWithCountsAndOpensAGroupsPage() throws Exception {
        // Maths has 12 members and 3 topics, and Huge has 200000 members. The two rows are
        // expected to render differently.
        http.post("api/group/list?uid=u1", "{\"id\":\"10\",\"name\":\"Study\",\"isFolder\":1,\"list\":["
                + "{\"id\":\"11\",\"name\":\"Maths\",\"mem_count\":12,\"topic_Count\":3},"
                + "{\"id\":\"12\",\"name\":\"Huge\",\"mem_count\":200000}]}");
        // A post to the unread endpoint of group 11 gives Maths the single new topic shown as "1"
        // and "[1条新话题]".
        http.post("api/group/unread?uid=u1&groupId=11", "");
        final GroupManager manager = GroupManager.getInstance(app);
        // Loading is asynchronous, so the root group's children are polled for before anything is
        // read.
        manager.loadGroups(app, GroupManager.LoadMode.LOAD);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !manager.getRootGroup().getList().isEmpty();
            }
        });
        Group folder = manager.getRootGroup().getList().get(0);
        // getAllGroups holds one entry more than the folder's two groups.
        assertEquals(2, manager.getAllGroups().size() - 1);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GroupNavigator.startGroupFolder(home, folder);
        Intent started = shadowOf(home).getNextStartedActivity();
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class, started).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.lv_group);
        listView.measure(0, 0);
        // The list gets a size so its adapter builds rows as it would on screen.
        listView.layout(0, 0, 480, 800);
        View maths = listView.getAdapter().getView(0, null, listView);
        assertEquals("Maths", text(maths, R.id.tv_name));
        // The content line shows only the member count and keeps a trailing space.
        assertEquals("共享 12 人 ", text(maths, R.id.tv_content));
        assertEquals("1", text(maths, R.id.tv_message_tip));
        assertEquals("[1条新话题]", text(maths, R.id.tv_message));
        View huge = listView.getAdapter().getView(1, null, listView);
        // For Huge, the test expects both the content line and the unread tip to be hidden.
        assertEquals(View.GONE, huge.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, huge.findViewById(R.id.tv_message_tip).getVisibility());

        // The click passes the group to the page as the "group" extra and marks the group's
        // messages read. That brings the folder's unread count to 0.
        listView.performItemClick(maths, 0, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("11", ((Group) page.getParcelableExtra("group")).getId());
        // Opening the group reads its messages.
        assertEquals(0, manager.getUnreadMessageCount(folder));
    }

    @Test
    public void resourceFolderListsItsResourcesHidesAppsAboveTheUsersLevelAndOpensFoldersAndApps() throws Exception {
        // The backend knows the app's address; the group's resource names only its catalogue and key.
        http.post("api/app", "{\"cataId\":\"100000001\",\"appId\":\"a1\",\"name\":\"Reader\","
                + "\"url\":\"http://127.0.0.1/apps/reader\"}");
        // The root holds three resources: a Notes folder with cfid 7, an app at level 0 and an app
        // at level 3. Only the first two are expected as rows.
        http.post("api/group/resources?groupId=11&cfid=-1", "{\"cataid\":\"100000017\",\"key\":\"f1\","
                + "\"content\":\"{\\\"cfid\\\":7,\\\"folderName\\\":\\\"Notes\\\"}\"}");
        http.post("api/group/resources?groupId=11&cfid=-1", "{\"cataid\":\"100000001\",\"key\":\"a1\","
                + "\"content\":\"{\\\"name\\\":\\\"Reader\\\",\\\"author\\\":\\\"Ann\\\",\\\"level\\\":0}\"}");
        http.post("api/group/resources?groupId=11&cfid=-1", "{\"cataid\":\"100000001\",\"key\":\"a2\","
                + "\"content\":\"{\\\"name\\\":\\\"Paid\\\",\\\"level\\\":3}\"}");
        Group group = new Group();
        group.setId("11");
        group.setName("Maths");
        GroupResourceActivity page = openRootFolder(group);
        // The root folder is titled "根目录" rather than with the group's name.
        assertEquals("根目录", text(page.getWindow().getDecorView(), R.id.tv_title));
        final RecyclerView rows = (RecyclerView) page.findViewById(R.id.rv_resource);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        View folderRow = rows.getChildAt(0);
        final View appRow = rows.getChildAt(1);
        assertEquals("Notes", text(folderRow, R.id.tv_title));
        // Folders get no action button, while apps offer "收藏" to collect them.
        assertEquals(View.GONE, folderRow.findViewById(R.id.tv_action).getVisibility());
        assertEquals("Reader", text(appRow, R.id.tv_title));
        assertEquals("收藏", text(appRow, R.id.tv_action));

        // Collecting is stored in the background under u1 with key a1 and catalogue 100000001, so
        // the store is polled.
        appRow.findViewById(R.id.tv_action).performClick();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ResourceCollectionStore.getInstance(app).isCollected("u1", null, "a1", "100000001");
            }
        });
        // Tapping the app opens the web viewer at the address the backend gave for the app, not
        // one taken from the resource.
        appRow.performClick();
        ChatTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebAppViewerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/apps/reader", ((WebViewerParams) web.getParcelableExtra("webViewerParams")).getUrl());
        // The collected resource is on the Resources tab (its top folder).
        Activity main = AppStart.launch().get();
        main.findViewById(R.id.tab_resource).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The Resources tab's list must hold exactly the one collected resource.
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_resource)).getCount());

        // Opening the folder starts another GroupResourceActivity titled Notes. Nothing is seeded
        // under cfid 7, so it shows the empty text and no rows.
        folderRow.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupResourceActivity.class.getName(), next.getComponent().getClassName());
        GroupResourceActivity folder = Robolectric.buildActivity(GroupResourceActivity.class, next).setup().get();
        assertEquals("Notes", text(folder.getWindow().getDecorView(), R.id.tv_title));
        final RecyclerView inner = (RecyclerView) folder.findViewById(R.id.rv_resource);
        final TextView empty = (TextView) folder.findViewById(R.id.tv_empty);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无资料", empty.getText().toString());
        assertEquals(0, inner.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadOffersAReloadThatLoadsAgain() throws Exception {
        Group group = new Group();
        group.setId("11");
        group.setName("Maths");
        // The server is stopped before the page opens so the first load fails.
        backend.stop();
        GroupResourceActivity page = openRootFolder(group);
        final View reload = page.findViewById(R.id.reload);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        // After a failure, the reload view shows and the loading overlay is gone.
        assertFalse(page.findViewById(R.id.loading_transparent).getVisibility() == View.VISIBLE);
        // The server is restarted and the base URL is set again to the address this new start
        // returns.
        ApiUrls.setBaseUrl(backend.start(0));
        http.post("api/group/resources?groupId=11&cfid=-1", "{\"cataid\":\"100000017\",\"key\":\"f1\","
                + "\"content\":\"{\\\"cfid\\\":7,\\\"folderName\\\":\\\"Notes\\\"}\"}");
        // The reload fetches again; one row appears and the reload view hides.
        reload.performClick();
        final RecyclerView rows = (RecyclerView) page.findViewById(R.id.rv_resource);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void aNewestTopicRowShowsItsLiveCourseAndATapOpensTheLiveScreen() {
        // Builds a newest-topic item whose attachment of type 15 carries a live course with stream
        // s1.
        DynamicDataInfo item = JsonParser.getInstance().fromJson("{\"circle\":{\"name\":\"Art\",\"logo_img\":"
                + "{\"imgUrl\":\"\"}},\"topic\":{\"title\":\"Live now\",\"readPersonCount\":4,\"praise_count\":2,"
                + "\"attachment\":[{\"attachmentType\":15,\"att_chat_course\":{\"type\":4,\"title\":\"Biology live\","
                + "\"liveParams\":{\"streamName\":\"s1\",\"vdoid\":\"v1\"}}}]}}", DynamicDataInfo.class);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The group list is empty, so position 0 is this dynamic item.
        GroupListAdapter adapter = new GroupListAdapter(home, new ArrayList<Group>(), null, null, null, null,
                Collections.singletonList(item), null, null);
        final int[] asked = new int[1];
        // The provider counts its calls. The later check of 1 shows that building the row asks for
        // the live status exactly once.
        adapter.setLiveStatusProvider(new LiveStatusProvider() {
            @Override
            public int getLiveStatus(LiveId id) {
                return ++asked[0];
            }
        });
        View row = adapter.getView(0, null, new FrameLayout(home));
        assertEquals("Art", text(row, R.id.tv_name));
        assertEquals("Live now", text(row, R.id.tv_title));
        assertEquals("4", text(row, R.id.tv_read_count));
        assertEquals(1, asked[0]);
        ViewAttachment card = (ViewAttachment) row.findViewById(R.id.view_attachment);
        assertEquals("Biology live", text(card, R.id.tv_title));
        // Tapping the course card starts the live screen with the course's params, read back here
        // by stream name.
        card.performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("s1", ((LiveParams) live.getParcelableExtra("live_params")).getStreamName());
    }

    /** A group's resources at their root, as its page opens them. */
    private GroupResourceActivity openRootFolder(Group group) {
        // A blank activity hosts the start so the intent GroupNavigator builds can be captured and
        // replayed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupNavigator.startGroupResource(host, group, GroupNavigator.createRootResource(app), 0);
        return Robolectric.buildActivity(GroupResourceActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // A missing view fails here as an assertion instead of as a NullPointerException on
        // getText.
        assertNotNull(view);
        return view.getText().toString();
    }
}
