/*
 * Robolectric tests for the groups tab of the main screen, run against a local BackendServer.
 * setUp points ApiUrls at the server, sets user u1, seeds two groups through ChatTestSupport posts
 * to the group-list path, launches the app, opens the tab and waits until Choir is listed before
 * Chess. Tests press row buttons, dialogs and popups, then poll with waitFor either what the list
 * shows (names, homeRows) or what the server holds (tree), because the screen's requests finish in
 * the background. tearDown drains that background work and then stops the server, so nothing
 * carries into the next test.
 */
package com.elnoren.mobile.resource.home;

import static com.elnoren.mobile.chat.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupFolderEditorActivity;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest {
    /**
     * A fresh stub server per test instance; setUp starts it and tearDown stops it.
     */
    private final BackendServer backend = new BackendServer();
    /**
     * Posts JSON bodies to server paths; used here to seed the data the screen will fetch.
     */
    private final ChatTestSupport http = new ChatTestSupport();
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The address returned by start(0) becomes the base URL for every request the app makes.
        ApiUrls.setBaseUrl(backend.start(0));
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setPuid("u1");
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
        // Chess carries both quit and dismiss rights; Choir carries only quit and is pinned (top
        // 1) with check 1.
        http.post("api/group/list?uid=u1", "{\"id\":\"1\",\"name\":\"Chess\",\"groupAuth\":{\"quit\":1,\"dismiss\":1}}");
        http.post("api/group/list?uid=u1", "{\"id\":\"2\",\"name\":\"Choir\",\"top\":1,\"check\":1,\"groupAuth\":{\"quit\":1}}");
        activity = AppStart.launch().get();
        activity.findViewById(R.id.tab_group).performClick();
        list = (ListView) activity.findViewById(R.id.lv_group);
        // Choir comes first because it is pinned.
        waitForNames("Choir", "Chess");
    }

    @After
    public void tearDown() {
        // What the screens started ends here, not in the next test.
        MailServerRule.drainBackgroundWork();
        backend.stop();
    }

    /** The names of the group rows, in list order. */
    private List<String> names() {
        // Keeps Group rows whose isFolder is zero or more, so folders count but the
        // negative-isFolder rows that homeRows marks with "+" do not, nor do resource rows.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Group && ((Group) item).getIsFolder() >= 0) {
                names.add(((Group) item).getName());
            }
        }
        return names;
    }

    private void waitForNames(final String... expected) throws Exception {
        // waitFor re-runs the callable until it is true; comparing the toString forms makes order
        // matter, and no arguments means waiting for an empty list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names().toString().equals(java.util.Arrays.asList(expected).toString());
            }
        });
    }

    /** The row of the named group, drawn. */
    private View row(String name) {
        // Rows are laid out first; each child index is offset by the first visible position to
        // find its adapter item.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Group && name.equals(((Group) item).getName())) {
                return list.getChildAt(i);
            }
        }
        // Fails when the named group has no drawn row.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void groupsShowPinnedFirstAPinnedOneMovesUpAndATapOpensTheGroup() throws Exception {
        // The third option on Chess pins it, so Chess moves ahead of Choir.
        row("Chess").findViewById(R.id.tv_option3).performClick();
        waitForNames("Chess", "Choir");
        View chess = row("Chess");
        // The click passes the row's adapter position; the next started activity must be the topic
        // list, carrying the group as a parcelable extra.
        list.performItemClick(chess, list.getPositionForView(chess), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.elnoren.mobile.group.ui.TopicListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Chess", ((Group) opened.getParcelableExtra("group")).getName());
    }

    private String tree() throws Exception {
        // Reads the server's group list for u1 directly, bypassing the screen, so tests can wait
        // on server state.
        return com.fanzhou.util.HttpUtils.get(ApiUrls.getBaseUrl() + "api/group/list?uid=u1");
    }

    @Test
    public void aGroupRowMarksReadMutesDismissesAndLeaves() throws Exception {
        // Posts to the unread path for group 1 before the read button is pressed; the wait below
        // expects the tree's unread object to end up empty.
        http.post("api/group/unread?uid=u1&groupId=1", "");
        row("Chess").findViewById(R.id.ibtRead).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return tree().contains("\"unread\":{}");
            }
        });
        row("Chess").findViewById(R.id.ibtMute).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return tree().contains("\"mute\":1");
            }
        });
        // Chess has the dismiss right, so its button removes it from the list.
        row("Chess").findViewById(R.id.ibtDissmiss).performClick();
        waitForNames("Choir");
        // The user may leave Choir but not dismiss it: its button leaves it.
        row("Choir").findViewById(R.id.ibtDissmiss).performClick();
        waitForNames();
        // After Choir is left, the toast text is compared literally.
        assertEquals("已退出小组", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * The rows after the headers: home resources by title (^ when pinned), recommended groups as
     * +name, recommended resources by name after their #separator.
     */
    private String homeRows() {
        List<String> rows = new ArrayList<>();
        // Skips header and footer views so index i stays an adapter position for getItemAtPosition
        // and getView.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof HomeResource) {
                // The title comes from the adapter's own drawn view, so this checks the text
                // shown, not a field.
                rows.add((((HomeResource) item).getTopSign() == 1 ? "^" : "") + ((TextView) list.getAdapter()
                        .getView(i, null, list).findViewById(R.id.tv_title)).getText());
            } else if (item instanceof Group) {
                rows.add((((Group) item).getIsFolder() < 0 ? "+" : "") + ((Group) item).getName());
            } else if (item instanceof Resource && ((Resource) item).getContents() == null) {
                rows.add("#" + ((Resource) item).getCataName());
            } else if (item instanceof Resource) {
                rows.add(((AppInfo) ((Resource) item).getContents()).getName());
            }
        }
        return rows.toString();
    }

    private void waitForRows(final String expected) throws Exception {
        // The finally assertion runs even when waitFor throws, so a failure reports the rows
        // actually shown against the expected ones.
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return homeRows().equals(expected);
                }
            });
        } finally {
            assertEquals(expected, homeRows());
        }
    }

    @Test
    public void homeResourcesAndRecommendedGroupsShowAndTheirButtonsAct() throws Exception {
        // A group seeded for another user appears here only as a recommended group, the "+Go club"
        // row.
        http.post("api/group/list?uid=u2", "{\"id\":\"7\",\"name\":\"Go club\"}");
        Resource folder = new Resource();
        folder.setOwner("u1");
        folder.setKey("f5");
        folder.setCataid(Resource.CATA_FOLDER);
        folder.setContent("{\"cfid\":5,\"folderName\":\"Chess books\"}");
        // A collected folder for u1 shows among the home rows under its folder name.
        ResourceCollectionStore.getInstance(activity).insert(folder);
        // Switching to another tab and back makes the group tab load its rows again.
        activity.findViewById(R.id.tab_home).performClick();
        activity.findViewById(R.id.tab_group).performClick();
        waitForRows("[Choir, 我的课程, Chess books, Chess, +推荐, +Go club, #专题]");

        // Pin, then hide, the collected folder; the pin is kept in the collection.
        shadowOf(list).populateItems();
        // Header offset + 2 is the Chess books row (Choir 0, fixed label 1); its option pins it,
        // adding "^" and moving it first.
        list.getChildAt(list.getHeaderViewsCount() + 2).findViewById(R.id.tv_option).performClick();
        waitForRows("[^Chess books, Choir, 我的课程, Chess, +推荐, +Go club, #专题]");
        // The pin is saved in the store: the folder is u1's only collected resource and its
        // topsign is now 1.
        assertEquals(1, ResourceCollectionStore.getInstance(activity).getResources("u1", null, 0).get(0).getTopsign());
        shadowOf(list).populateItems();
        // The pinned folder is now first; its second option hides it from the home rows.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_option2).performClick();
        waitForRows("[Choir, 我的课程, Chess, +推荐, +Go club, #专题]");

        // A recommended group's join button opens the group.
        shadowOf(list).populateItems();
        // Offset + 4 is Go club (Choir, label, Chess, "+" label, Go club); its join button starts
        // the group screen.
        list.getChildAt(list.getHeaderViewsCount() + 4).findViewById(R.id.tv_join).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("Go club", ((Group) opened.getParcelableExtra("group")).getName());
    }

    @Test
    public void recommendedTopicsShowWithTheirSubscribersAndOneIsCollected() throws Exception {
        // Seeds one recommended topic with key k1, subscriberCnt 3 and a JSON string as content
        // naming Chess app.
        http.post("api/group/home/recommend/resources?type=topic&page=1&pageSize=20", "{\"cataid\":\"100000001\","
                + "\"key\":\"k1\",\"subscriberCnt\":3,\"content\":\"{\\\"name\\\":\\\"Chess app\\\"}\"}");
        activity.findViewById(R.id.tab_home).performClick();
        activity.findViewById(R.id.tab_group).performClick();
        waitForRows("[Choir, 我的课程, Chess, +推荐, #专题, Chess app]");
        // The separator's refresh loads the topics again, with their subscriber counts.
        shadowOf(list).populateItems();
        // Offset + 5 is Chess app, after Choir, label, Chess, the "+" label and the "#" separator
        // at + 4; the view is kept so it can be re-bound.
        final View app = list.getChildAt(list.getHeaderViewsCount() + 5);
        list.getChildAt(list.getHeaderViewsCount() + 4).findViewById(R.id.iv_refresh).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Re-binds the same view as convertView on each poll so it shows the reloaded
                // data.
                list.getAdapter().getView(list.getHeaderViewsCount() + 5, app, list);
                return app.findViewById(R.id.tvSubCnt).getVisibility() == View.VISIBLE;
            }
        });
        // The subscriber count of 3 from the server ends the count text.
        assertTrue(((TextView) app.findViewById(R.id.tvSubCnt)).getText().toString().endsWith("3"));
        app.findViewById(R.id.tv_subscribe).performClick();
        // Subscribing stores the resource at once, so the store is checked without waiting.
        assertTrue(ResourceCollectionStore.getInstance(activity).isCollected("u1", null, "k1", "100000001"));
        list.getAdapter().getView(list.getHeaderViewsCount() + 5, app, list);
        assertEquals("已收藏", ((TextView) app.findViewById(R.id.tv_subscribe)).getText().toString());

        // The kept app is no home row (those draw folders, courses and classes); the Resources tab names it.
        activity.findViewById(R.id.tab_home).performClick();
        activity.findViewById(R.id.tab_group).performClick();
        // The home rows are unchanged after the reload: the collected app adds no home row.
        waitForRows("[Choir, 我的课程, Chess, +推荐, #专题, Chess app]");
        activity.findViewById(R.id.tab_resource).performClick();
        shadowOf(activity.getMainLooper()).idle();
        ListView shelf = (ListView) activity.findViewById(R.id.lv_resource);
        shadowOf(shelf).populateItems();
        assertEquals("Chess app", ((TextView) shelf.getChildAt(0)).getText().toString());
    }

    @Test
    public void keptCoursesAndClassesShowTheirNameAndTeacherOnTheGroupsTab() throws Exception {
        // Course c1 has two classes, c2 has none, and z2 is a class whose content names its course
        // and teacher.
        keep("c1", "{\"name\":\"Algebra\",\"teacherfactor\":\"Li\",\"clazzList\":[{\"id\":\"z1\",\"name\":\"A\"},"
                + "{\"id\":\"z2\",\"name\":\"B\"}]}");
        keep("c2", "{\"name\":\"Poetry\",\"teacherfactor\":\"Wu\",\"clazzList\":[]}");
        keep("z2", "{\"name\":\"B\",\"chatid\":\"g2\",\"course\":{\"name\":\"Algebra\",\"teacherfactor\":\"Li\"}}");
        activity.findViewById(R.id.tab_home).performClick();
        activity.findViewById(R.id.tab_group).performClick();
        // The class row z2 is titled by its course name, which is why Algebra appears twice.
        waitForRows("[Choir, 我的课程, Algebra, Poetry, Algebra, Chess, +推荐, #专题]");
        // Offset + 3 is Poetry, whose content row shows its teacher; offset + 4 is the class,
        // which shows the teacher of its course.
        View poetry = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
        assertEquals("Wu", ((TextView) poetry.findViewById(R.id.tv_content)).getText().toString());
        View clazz = list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list);
        assertEquals("Li", ((TextView) clazz.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Unlike ResourceTabTest's helper, no unit id is set; owner, key, cataid and content are
     * enough for the home rows.
     */
    private void keep(String key, String content) {
        Resource kept = new Resource();
        kept.setOwner("u1");
        kept.setKey(key);
        kept.setCataid("100000001");
        kept.setContent(content);
        ResourceCollectionStore.getInstance(activity).insert(kept);
    }

    @Test
    public void quittingAGroupAsksFirstThenTheServerDropsIt() throws Exception {
        // Quitting Chess shows a confirmation first; the server drops Chess only after the
        // positive button.
        row("Chess").findViewById(R.id.tv_option2).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForNames("Choir");
    }

    @Test
    public void newFolderFromThePlusMenuNamedInTheEditorAppearsInTheList() throws Exception {
        assertEquals("添加", ((TextView) activity.findViewById(R.id.btnRight)).getText().toString());
        activity.findViewById(R.id.btnRight).performClick();
        // The add button opens a popup whose content is a ListView menu; item 0 starts the folder
        // editor for a result.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GroupFolderEditorActivity.class.getName(), started.getComponent().getClassName());
        // The editor is built by hand from the captured intent, since the started activity is only
        // recorded.
        final Activity editor = Robolectric.buildActivity(GroupFolderEditorActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("Clubs");
        editor.findViewById(R.id.btn_save).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        // Hands RESULT_OK back to the main activity as if the editor returned; the wait then looks
        // for Clubs as a folder (isFolder 1).
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getCount(); i++) {
                    Object item = list.getItemAtPosition(i);
                    if (item instanceof Group && "Clubs".equals(((Group) item).getName())) {
                        return ((Group) item).getIsFolder() == 1;
                    }
                }
                return false;
            }
        });
        assertTrue(names().contains("Clubs"));
    }

    @Test
    public void leavingAGroupThatNeedsApprovalSendsTheOwnerARequest() throws Exception {
        // Choir was seeded with check 1; after the confirmation, leaving it opens a popup asking
        // for a reason instead of removing it.
        row("Choir").findViewById(R.id.tv_option2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        final android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_reason)).setText("moving away");
        popup.getContentView().findViewById(R.id.btn_send).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !popup.isShowing();
            }
        });
        assertEquals("您的申请已发送成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Choir is still listed, since only a request was sent.
        assertEquals("[Choir, Chess]", names().toString());
    }

    @Test
    public void aFolderHoldingGroupsIsNotDeletedAnEmptyOneIs() throws Exception {
        // Clubs holds the folder Inner, which holds Go; Empty holds nothing.
        http.post("api/group/list?uid=u1", "{\"id\":\"30\",\"name\":\"Clubs\",\"isFolder\":1,\"list\":"
                + "[{\"id\":\"31\",\"name\":\"Inner\",\"isFolder\":1,\"list\":[{\"id\":\"32\",\"name\":\"Go\"}]}]}");
        http.post("api/group/list?uid=u1", "{\"id\":\"40\",\"name\":\"Empty\",\"isFolder\":1,\"list\":[]}");
        activity.findViewById(R.id.tab_home).performClick();
        activity.findViewById(R.id.tab_group).performClick();
        // The nested Inner and Go are not top-level rows, so only the two folders are added to the
        // names.
        waitForNames("Choir", "Chess", "Clubs", "Empty");
        row("Clubs").findViewById(R.id.tv_option2).performClick();
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        // For a folder that still holds groups, the dialog hides its positive button, so only the
        // negative button can close it.
        assertEquals(View.GONE, refusal.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row("Empty").findViewById(R.id.tv_option2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty folder is deleted once confirmed.
        waitForNames("Choir", "Chess", "Clubs");
    }
}
