/*
 * Robolectric tests for the group picker (GroupSelectActivity), its name search, and forwarding a
 * resource into a group's folder. setUp resets the tap filter's static clock and logs in u1. It
 * then seeds a folder "Study" holding Maths and Biology, plus a top-level Chess. It also installs
 * a GroupSelectionSession that records the names of delivered groups in `delivered`. The picker
 * hands its confirmed choice back through that shared GroupSelectionStore singleton, and tearDown
 * clears it. openPicker waits for the groups and lays out the list, and tap spaces out clicks so
 * the picker's 100 ms filter does not drop them.
 */
package com.elnoren.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.group.branch.GroupSelectActivity;
import com.elnoren.mobile.group.branch.GroupSelectionStore;
import com.elnoren.mobile.group.branch.GroupSelectorSearchActivity;
import com.elnoren.mobile.group.ui.GroupResourceActivity;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.search.history.SearchHistoryManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.stub.BackendServer;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The group picker: ticking groups in folders, searching by name, forwarding a resource into a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupPickerTest {
    private final BackendServer backend = new BackendServer();
    private final ChatTestSupport http = new ChatTestSupport();
    /**
     * Names of the groups the picker delivered, in delivery order; each test expects exactly one.
     */
    private final List<String> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The tap filter remembers the last tap across tests; the clock starts over in each.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The field is static, so the target object is null. With -1 the first tap of the test is
        // never read as too soon after one from an earlier test.
        lastClick.set(null, -1L);
        ApiUrls.setBaseUrl(backend.start(0));
        UserInfo user = new UserInfo();
        user.setId("u1");
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
        // Only Biology carries groupAuth.addDataFolder, which makes it the group the forwarding
        // test files into.
        http.post("api/group/list?uid=u1", "{\"id\":\"10\",\"name\":\"Study\",\"isFolder\":1,\"list\":["
                + "{\"id\":\"11\",\"name\":\"Maths\"},{\"id\":\"12\",\"name\":\"Biology\",\"groupAuth\":{\"addDataFolder\":1}}]}");
        http.post("api/group/list?uid=u1", "{\"id\":\"20\",\"name\":\"Chess\"}");
        // The picker calls deliver on confirm or on a search pick; no other path fills
        // `delivered`.
        GroupSelectionStore.getInstance().setSession(new GroupSelectionStore.GroupSelectionSession() {
            @Override
            public void deliver(List<Group> groups) {
                for (Group group : groups) {
                    delivered.add(group.getName());
                }
            }
        });
    }

    @After
    public void tearDown() {
        // The session closes over this test's list, so it is cleared to keep a later test from
        // delivering into it.
        GroupSelectionStore.getInstance().setSession(null);
        backend.stop();
    }

    @Test
    public void ticksGroupsInAFolderAndConfirmsThemAndBackClimbsOut() throws Exception {
        // Row 0 is the search entry, so the groups start at row 1: Study, then Chess. With nothing
        // ticked, confirm starts disabled.
        Activity picker = openPicker(new Intent());
        final ListView list = (ListView) picker.findViewById(R.id.lv_group);
        assertEquals("选取小组", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Study", nameAt(list, 1));
        assertEquals("Chess", nameAt(list, 2));
        Button confirm = (Button) picker.findViewById(R.id.btnRight);
        assertTrue(!confirm.isEnabled());

        // Tapping the folder row replaces the rows with its children, Maths at 1 and Biology at 2.
        tap(list, 1);
        assertEquals("Maths", nameAt(list, 1));
        checkBoxAt(list, 1).setChecked(true);
        checkBoxAt(list, 2).setChecked(true);
        // The confirm label counts the ticked groups: two ticks read "确定(2)".
        assertEquals("确定(2)", confirm.getText().toString());
        // The enabled button's colour stands out from its bar.
        int bar = ((ColorDrawable) picker.findViewById(R.id.toolbar).getBackground()).getColor();
        int text = confirm.getCurrentTextColor();
        // This sums the per-channel distance between bar and text colours. For example, text at
        // 255,255,255 on a bar at 0,0,0 gives 765, while any total of 200 or less fails.
        assertTrue(Math.abs(Color.red(bar) - Color.red(text)) + Math.abs(Color.green(bar) - Color.green(text))
                + Math.abs(Color.blue(bar) - Color.blue(text)) > 200);
        checkBoxAt(list, 1).setChecked(false);
        assertEquals("确定(1)", confirm.getText().toString());

        // Back inside a folder returns to the root instead of closing the picker, and the tick on
        // Biology survives the move.
        picker.onBackPressed();
        assertEquals("Study", nameAt(list, 1));
        assertTrue(!picker.isFinishing());
        // Confirming delivers only the group still ticked and closes the picker.
        confirm.performClick();
        assertEquals(1, delivered.size());
        assertEquals("Biology", delivered.get(0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void searchFindsGroupsByNameAndHandsTheChoiceBack() throws Exception {
        Activity picker = openPicker(new Intent());
        ListView list = (ListView) picker.findViewById(R.id.lv_group);
        // The search row opens the search screen for a result and tags it with from=1.
        list.getChildAt(0).performClick();
        Intent searchIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(GroupSelectorSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        assertEquals(1, searchIntent.getIntExtra("from", 0));

        final GroupSelectorSearchActivity search = Robolectric.buildActivity(GroupSelectorSearchActivity.class, searchIntent)
                .setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("IOL ");
        final ListView results = (ListView) search.findViewById(R.id.lv_group);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Biology", ((Group) results.getAdapter().getItem(0)).getName());
        // Clearing the text clears the results (it does not list every group).
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Sleeps in real time so pending search work settles, then runs queued main-thread tasks
        // before checking that the list is empty.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.et_search)).setText("IOL ");
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getCount() == 1;
            }
        });
        // Advances the clock past the picker's 100 ms tap window so the result tap is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The keyword is saved to search history in the background under type 1 and source 2, so
        // the row is polled for.
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Cursor cursor = SearchHistoryManager.getInstance(search).getReadableDatabase()
                        .rawQuery("SELECT keyword FROM search_record WHERE type = 1 AND source = 2", null);
                try {
                    return cursor.moveToFirst() && "IOL".equals(cursor.getString(0));
                } finally {
                    cursor.close();
                }
            }
        });

        // Feeding the search's OK result back to the picker makes it deliver the pick and finish.
        shadowOf(picker).receiveResult(searchIntent, Activity.RESULT_OK, null);
        assertEquals(1, delivered.size());
        assertEquals("Biology", delivered.get(0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void forwardingAResourceFilesItIntoTheGroupsResources() throws Exception {
        // Builds the resource being forwarded from JSON: catalogue 100000001, key a1.
        Resource resource = JsonParser.getInstance().fromJson("{\"cataid\":\"100000001\",\"key\":\"a1\","
                + "\"content\":\"{\\\"name\\\":\\\"Reader\\\"}\"}", Resource.class);
        // These extras switch the picker to forwarding, which the title confirms as "转发".
        Intent intent = new Intent().putExtra("selectMode", 1).putExtra("from", 2).putExtra("resource", resource);
        Activity picker = openPicker(intent);
        ListView list = (ListView) picker.findViewById(R.id.lv_group);
        assertEquals("转发", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        // Opens the Study folder, then taps Biology, which raises a confirm dialog instead of
        // ticking it.
        tap(list, 1);
        tap(list, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The folder screen starts only after main-thread work runs, so the looper is idled before
        // reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent fileIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(GroupResourceActivity.class.getName(), fileIntent.getComponent().getClassName());

        final GroupResourceActivity folder = Robolectric.buildActivity(GroupResourceActivity.class, fileIntent).setup().get();
        // Filing the resource into the folder finishes the folder screen with OK. The backend's
        // root listing for group 12 must then include key a1.
        folder.findViewById(R.id.tv_file).performClick();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return folder.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        assertTrue(HttpUtils.get(ApiUrls.getResourceListUrl(1, "12", -1)).contains("\"key\":\"a1\""));
        // Passing the folder screen's OK result back makes the picker finish with OK as well.
        shadowOf(picker).receiveResult(fileIntent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /**
     * Waits for more than one row, since the search row alone does not mean the groups have
     * loaded. Measuring and laying out the list then gives it child views, which getChildAt in the
     * search test relies on.
     */
    private Activity openPicker(Intent intent) throws Exception {
        final Activity picker = Robolectric.buildActivity(GroupSelectActivity.class, intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.lv_group);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 1;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return picker;
    }

    /** A tap a moment after the last one (the picker drops taps within 100 ms). */
    private static void tap(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // Lays the list out again because a tap can change the rows, for example by entering a
        // folder.
        list.layout(0, 0, 480, 1600);
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row, so the text reflects the
     * adapter's data at this moment.
     */
    private static String nameAt(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    private static CheckBox checkBoxAt(ListView list, int position) {
        return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_selector);
    }
}
