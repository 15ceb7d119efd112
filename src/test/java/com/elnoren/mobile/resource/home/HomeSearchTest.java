/*
 * Robolectric tests for the home search screen, reached from the groups tab's search bar. setUp
 * starts the stub backend, sets user u1, seeds eight groups on the server and three collected
 * resources, a note and a contact locally, then clicks the SearchBar row, checks the started
 * intent and builds HomeSearchActivity from it. Tests call type(), which sets the keyword and
 * polls until rows() renders the expected sections, then draw single rows through the adapter to
 * check their fields and buttons. tearDown drains background work before stopping the server.
 */
package com.elnoren.mobile.resource.home;

import static com.elnoren.mobile.chat.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.common.LabelItem;
import com.elnoren.mobile.contacts.ContactCenter;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.dao.NoteDao;
import com.elnoren.mobile.note.ui.NoteDetailFragment;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.stub.BackendServer;
import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    private final BackendServer backend = new BackendServer();
    private final ChatTestSupport http = new ChatTestSupport();
    private Activity search;
    private ListView results;

    @Before
    public void setUp() throws Exception {
        ApiUrls.setBaseUrl(backend.start(0));
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("u1");
        AccountManager.getInstance(context).setCurrentUser(user);
        // Seven matching groups, more than the group section shows at once, so the section gets a
        // more row.
        for (int i = 1; i <= 7; i++) {
            http.post("api/group/list?uid=u1", "{\"id\":\"" + i + "\",\"name\":\"Chess " + i + "\",\"logo_img\":{\"litimg\":\"\"}}");
        }
        http.post("api/group/list?uid=u1", "{\"id\":\"9\",\"name\":\"Choir\",\"logo_img\":{\"litimg\":\"\"}}");
        ResourceCollectionStore store = ResourceCollectionStore.getInstance(context);
        // A folder at the top level (cfid 0) whose content carries cfid 5.
        store.insert(resource(Resource.CATA_FOLDER, 0, "{\"cfid\":5,\"folderName\":\"Chess books\"}"));
        store.insert(resource(Resource.CATA_APP, 0, "{\"name\":\"Choir app\"}"));
        // The course's cfid 5 places it inside Chess books; its teacher is Ann.
        store.insert(resource("100000018", 5, "{\"name\":\"Chess openings\",\"teacherfactor\":\"Ann\",\"clazzList\":[]}"));
        Note note = new Note();
        note.setCid("n1");
        note.setTitle("Chess diary");
        NoteDao.getInstance(context).save(note);
        // A known contact, which the results later mark as already added.
        ContactCenter.getInstance().putContacts(Collections.singletonList(
                new Gson().fromJson("{\"uid\":\"c1\",\"name\":\"Chessy\"}", ContactPersonInfo.class)));

        // The groups tab's search bar opens the home search.
        Activity main = AppStart.launch().get();
        main.findViewById(R.id.tab_group).performClick();
        final ListView groups = (ListView) main.findViewById(R.id.lv_group);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the group list has grown past eight items before drawing the rows
                // and looking for the search bar.
                return groups.getCount() > 8;
            }
        });
        shadowOf(groups).populateItems();
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Each drawn child that is a SearchBar is clicked; the next started activity must be
            // the search screen.
            if (groups.getChildAt(i) instanceof SearchBar) {
                groups.getChildAt(i).performClick();
            }
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), started.getComponent().getClassName());
        // Built from the captured intent, since the started activity is only recorded.
        search = Robolectric.buildActivity(HomeSearchActivity.class, started).setup().get();
        results = (ListView) search.findViewById(R.id.lv_search);
    }

    @After
    public void tearDown() {
        // What the screens started ends here, not in the next test.
        MailServerRule.drainBackgroundWork();
        backend.stop();
    }

    private static Resource resource(String cataid, long cfid, String content) {
        Resource r = new Resource();
        r.setOwner("u1");
        // The content doubles as the key, so each seeded resource gets a distinct key.
        r.setKey(content);
        r.setCataid(cataid);
        r.setCfid(cfid);
        r.setContent(content);
        return r;
    }

    /** The result rows: headers and "more" rows as "#title", groups as "G", others by name. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < results.getCount(); i++) {
            Object item = results.getItemAtPosition(i);
            // Section headers and the more row are both LabelItems, so both print as "#" plus
            // their name.
            if (item instanceof LabelItem) {
                rows.add("#" + ((LabelItem) item).getItemName());
            } else if (item instanceof Group) {
                rows.add("G");
            } else if (item instanceof Note) {
                rows.add(((Note) item).getTitle());
            } else if (item instanceof ContactPersonInfo) {
                rows.add(((ContactPersonInfo) item).getName());
            } else {
                // Remaining rows are resources, named by the title of the view the adapter draws.
                rows.add(((TextView) results.getAdapter().getView(i, null, results).findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return rows;
    }

    private void type(String keyword, final String expected) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().toString().equals(expected);
            }
        });
    }

    @Test
    public void typingAWordShowsTheMatchingLocalDataInSections() throws Exception {
        // Five of the seven Chess groups show, followed by the more row; Choir and Choir app do
        // not match.
        type("Chess", "[#书房, Chess books, #课程, Chess openings, #小组, G, G, G, G, G, #更多, "
                + "#笔记, Chess diary, #联系人, Chessy]");
        // Only the resource and the group whose names contain Choir remain; the other sections
        // vanish.
        type("Choir", "[#书房, Choir app, #小组, G]");
    }

    @Test
    public void headersCountAllFoundRowsAndTheirMoreRowShowsTheRest() throws Exception {
        type("Chess", "[#书房, Chess books, #课程, Chess openings, #小组, G, G, G, G, G, #更多, "
                + "#笔记, Chess diary, #联系人, Chessy]");
        // A header counts all found (7 groups) while 5 show; the first header has no divider.
        View groupHeader = results.getAdapter().getView(4, null, results);
        assertEquals("(7)", ((TextView) groupHeader.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.VISIBLE, groupHeader.findViewById(R.id.divide_view).getVisibility());
        assertEquals(View.GONE, results.getAdapter().getView(0, null, results).findViewById(R.id.divide_view).getVisibility());
        // A course inside a folder names the folder; a contact already known reads as added.
        View course = results.getAdapter().getView(3, null, results);
        assertEquals("Chess books", ((TextView) course.findViewById(R.id.tv_resource_position)).getText().toString());
        assertEquals("Ann", ((TextView) course.findViewById(R.id.tv_author)).getText().toString());
        // Index 14 is Chessy: the five groups take 5 to 9, the more row 10, the notes header and
        // note 11 to 12, the contacts header 13.
        View contact = results.getAdapter().getView(14, null, results);
        assertEquals(search.getString(R.string.pcenter_message_addfirend_Added),
                ((TextView) contact.findViewById(R.id.tv_add)).getText().toString());
        // The more row's separator expands the group section to all seven groups and drops the
        // more row.
        results.getAdapter().getView(10, null, results).findViewById(R.id.tv_separator).performClick();
        assertEquals("[#书房, Chess books, #课程, Chess openings, #小组, G, G, G, G, G, G, G, "
                + "#笔记, Chess diary, #联系人, Chessy]", rows().toString());
    }

    @Test
    public void rowButtonsPinAGroupDeleteAResourceAndANoteRowOpensTheNote() throws Exception {
        type("Chess", "[#书房, Chess books, #课程, Chess openings, #小组, G, G, G, G, G, #更多, "
                + "#笔记, Chess diary, #联系人, Chessy]");
        // Index 5 is the first group; its third option pins it, which the server's list then shows
        // as top 1.
        results.getAdapter().getView(5, null, results).findViewById(R.id.tv_option3).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return HttpUtils.get(ApiUrls.getBaseUrl() + "api/group/list?uid=u1").contains("\"top\":1");
            }
        });
        // The course in folder "Chess books" moves to the top folder.
        results.getAdapter().getView(3, null, results).findViewById(R.id.tv_option1).performClick();
        // Chooser item 0 moves the course out of its folder to the top; the store still holds all
        // three resources.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(3, ResourceCollectionStore.getInstance(search).getResources("u1", null, 0).size());
        // The course's second option deletes it, removing the whole course section.
        results.getAdapter().getView(3, null, results).findViewById(R.id.tv_option2).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().toString().equals("[#书房, Chess books, #小组, G, G, G, G, G, #更多, #笔记, "
                        + "Chess diary, #联系人, Chessy]");
            }
        });
        // After the deletion, index 10 is the note: header 0, folder 1, group header 2, groups 3
        // to 7, more row 8, notes header 9.
        results.performItemClick(null, 10, 0);
        shadowOf(search.getMainLooper()).idle();
        Fragment shown = ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The note opens as a NoteDetailFragment in the content view, with the note's id as its
        // argument.
        assertEquals(NoteDetailFragment.class, shown.getClass());
        assertEquals("n1", shown.getArguments().getString("noteId"));
    }
}
