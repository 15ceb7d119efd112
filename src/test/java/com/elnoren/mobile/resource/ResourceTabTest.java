/*
 * Robolectric tests for the resource tab's list (lv_resource): each test seeds the shared
 * ResourceCollectionStore, launches the app, clicks the tab and idles the main looper so the list
 * is filled before anything is read. The first test drives the long-press menu to delete one row
 * and move another into a folder, checking both the list count and the store. The second opens a
 * folder, refreshes it by clicking the tab again, and leaves it with back. setUp must set the
 * current user before the screen loads, and nameAt lays out the rows before their text is read.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResourceTabTest {
    /**
     * Store singleton shared with the screen, so rows inserted here are the ones the tab loads.
     */
    private ResourceCollectionStore store;

    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setUnitId("unit1");
        // The current user must be set before the activity launches; the tab lists only this
        // user's rows, which is why the u2 row never shows.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
        store = ResourceCollectionStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Unit id and cataid are fixed so the four-part store.exists lookups below match; only owner,
     * key and JSON content vary.
     */
    private static Resource resource(String owner, String key, String content) {
        Resource r = new Resource();
        r.setOwner(owner);
        r.setUnitId("unit1");
        r.setKey(key);
        r.setCataid("100000001");
        r.setContent(content);
        return r;
    }

    @Test
    public void resourceTabListsTheUsersResourcesAndALongPressDeletesOneOrMovesItIntoAFolder() throws Exception {
        Resource folder = resource("u1", "f5", "{\"cfid\":5,\"folderName\":\"Maths\"}");
        // Overrides the cataid set by resource() so this row is treated as a folder whose content
        // carries cfid 5.
        folder.setCataid(Resource.CATA_FOLDER);
        store.insert(folder);
        store.insert(resource("u1", "c1", "{\"name\":\"Algebra\",\"clazzList\":[]}"));
        store.insert(resource("u1", "c2", "{\"name\":\"Poetry\",\"chatid\":\"g7\"}"));
        store.insert(resource("u2", "c3", "{\"name\":\"Not mine\",\"clazzList\":[]}"));
        Activity activity = AppStart.launch().get();
        activity.findViewById(R.id.tab_resource).performClick();
        // Runs the work posted to the main thread so the list has loaded before the count is
        // checked.
        shadowOf(activity.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_resource);
        // Three rows: the folder at 0, Algebra at 1, Poetry at 2; c3 belongs to u2 and is left
        // out.
        assertEquals(3, list.getCount());
        assertEquals("Algebra", nameAt(list, 1));
        assertEquals("Poetry", nameAt(list, 2));

        // Long-press on Algebra; menu item 0 leads to a confirmation dialog whose positive button
        // deletes the row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        // Only c1 leaves the store; Poetry and the other user's c3 remain.
        assertFalse(store.exists("u1", "unit1", "c1", "100000001"));
        assertTrue(store.exists("u1", "unit1", "c2", "100000001"));
        assertTrue(store.exists("u2", "unit1", "c3", "100000001"));

        // Move: the chooser offers the top and the folder; Poetry leaves the top for the folder.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        // After the delete, position 1 is Poetry; menu item 1 opens the folder chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The chooser lists the top level, named by the tab title, followed by each folder.
        assertEquals("[" + activity.getString(R.string.tab_resource) + ", Maths]", Arrays.toString(chooser.getItems()));
        chooser.clickOnItem(1);
        shadowOf(activity.getMainLooper()).idle();
        // With Poetry in Maths, only the folder row is left at the top.
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(activity.getMainLooper()).idle();
        // The list is looked up again after opening the folder rather than reusing the old
        // reference.
        list = (ListView) activity.findViewById(R.id.lv_resource);
        assertEquals(1, list.getCount());
        assertEquals("Poetry", nameAt(list, 0));
    }

    @Test
    public void folderOpensInTheTabReselectingRefreshesItAndBackReturnsToTheTop() throws Exception {
        Resource folder = resource("u1", "f5", "{\"cfid\":5,\"folderName\":\"Maths\"}");
        folder.setCataid(Resource.CATA_FOLDER);
        store.insert(folder);
        Resource inside = resource("u1", "c1", "{\"name\":\"Algebra\",\"clazzList\":[]}");
        // cfid 5 matches the folder content's cfid, so Algebra sits inside Maths and the top shows
        // only the folder.
        inside.setCfid(5);
        store.insert(inside);
        Activity activity = AppStart.launch().get();
        activity.findViewById(R.id.tab_resource).performClick();
        shadowOf(activity.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_resource);
        assertEquals(1, list.getCount());
        shadowOf(list).populateItems();
        assertEquals("Maths", ((TextView) list.getChildAt(0)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(activity.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.lv_resource);
        assertEquals(1, list.getCount());
        assertEquals("Algebra", nameAt(list, 0));

        Resource added = resource("u1", "c2", "{\"name\":\"Geometry\",\"clazzList\":[]}");
        added.setCfid(5);
        store.insert(added);
        // Clicking the tab while inside the folder reloads that folder rather than returning to
        // the top, so the inserted Geometry makes two rows.
        activity.findViewById(R.id.tab_resource).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, list.getCount());

        // Back from inside a folder returns to the top list instead of finishing the activity.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.lv_resource);
        assertEquals("Maths", nameAt(list, 0));
        assertFalse(activity.isFinishing());
    }

    /**
     * populateItems lays out the children so getChildAt works; the position must be on screen and
     * its row must be a TextView.
     */
    private static String nameAt(ListView list, int position) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(position)).getText().toString();
    }
}
