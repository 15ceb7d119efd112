/*
 * Runs the full note sync and the notebook sync against the test backend and checks both sides
 * afterwards. Web changes are made through the support's upload calls. Local changes are made by
 * saving straight into the DAOs with an edit status: 1 marks a record changed here, 2 one deleted
 * here, and 0 is what the tests expect once a sync has succeeded. The full sync reports through a
 * sticky NoteSyncResultEvent and the notebook sync through its task listener, so each helper waits
 * on one of those.
 */
package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.note.dao.NoteBookDao;
import com.elnoren.mobile.note.dao.NoteDao;
import com.elnoren.mobile.note.event.NoteSyncResultEvent;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.note.dao.NoteImageDao;
import com.elnoren.mobile.note.sync.NoteBookSyncTask;
import com.fanzhou.common.JsonParser;
import com.fanzhou.storage.FileUtils;
import com.fanzhou.task.SimpleTaskListener;
import com.fanzhou.util.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Notes: the user's notebooks and notes come in step with the backend when the user is known. */
@RunWith(RobolectricTestRunner.class)
public class NoteSyncTest {
    private final NoteTestSupport support = new NoteTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    /**
     * The event is removed after it is read, so a later call waits for the next sync's event
     * instead of returning this one.
     */
    private NoteSyncResultEvent awaitSync() throws Exception {
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EventBus.getDefault().getStickyEvent(NoteSyncResultEvent.class) != null;
            }
        });
        return EventBus.getDefault().removeStickyEvent(NoteSyncResultEvent.class);
    }

    private void sync() throws Exception {
        // Runs with an empty argument array; the outcome arrives only through the event.
        new NoteSyncTask(support.app).execute(new String[0]);
        assertTrue(awaitSync().isSuccess());
    }

    @Test
    public void signInBringsNotebooksAndNotesInStepBothWays() throws Exception {
        support.setUser("u1");
        support.webNoteBook("nb-web", "Web book");
        support.webNote("n-web", 0, "nb-web", "From the web", false);
        // This notebook and this note exist only here and are marked edited, so the sync has to
        // send them up.
        NoteBookDao.getInstance(support.app).save(JsonParser.getInstance().fromJson(
                "{cid:'nb-here',name:'Here book',editStatus:1}", NoteBook.class));
        NoteTestSupport.localNote(support.app, "{cid:'n-here',notebookCid:'nb-here',title:'Written here',content:'<p>hi</p>',editStatus:1}");

        // Signing in is expected to start the sync by itself; the test does not run the task.
        support.signIn("u1");

        assertTrue(awaitSync().isSuccess());
        Note pulled = NoteDao.getInstance(support.app).getByCid("n-web");
        assertEquals("From the web", pulled.getTitle());
        assertTrue(NoteBookDao.getInstance(support.app).exists("nb-web"));
        // A web note stored with version 0 is listed at version 1, so the backend raises the
        // version on each store. The pushed local note then holds that version 1, with edit status
        // 0.
        assertEquals("n-web:1:0 n-here:1:0", support.webVersions());
        Note pushed = NoteDao.getInstance(support.app).getByCid("n-here");
        assertEquals(1, pushed.getVersion());
        assertEquals(0, pushed.getEditStatus());
    }

    @Test
    public void laterSyncPullsWebEditsAndDeletionsOfUneditedNotes() throws Exception {
        support.setUser("u1");
        // The post with version 0 becomes 1 on the backend, and the later post with version 1
        // becomes 2. That 2 is the local version checked after the second sync.
        support.webNote("n-edit", 0, "0", "First", false, "pic1");
        support.webNote("n-gone", 0, "0", "Soon gone", false);
        sync();
        assertEquals("First", NoteDao.getInstance(support.app).getByCid("n-edit").getTitle());
        NoteImage image = NoteImageDao.getInstance(support.app).getByCode("pic1");
        // The image is expected to be downloaded to the cache path derived from its URL.
        assertEquals(FileUtils.getCachePath(image.getImgUrl()), image.getLocalPath());

        support.webNote("n-edit", 1, "0", "Second", false);
        // Posted with the delete flag, so the second sync should remove the local copy.
        support.webNote("n-gone", 1, "0", "", true);
        sync();

        assertEquals("Second", NoteDao.getInstance(support.app).getByCid("n-edit").getTitle());
        assertEquals(2, NoteDao.getInstance(support.app).getByCid("n-edit").getVersion());
        assertNull(NoteDao.getInstance(support.app).getByCid("n-gone"));
    }

    private void syncNoteBooks() throws Exception {
        // A one-slot array lets the listener hand its result to the polling callable; null means
        // the task has not finished.
        final Object[] result = new Object[1];
        NoteBookSyncTask task = new NoteBookSyncTask(support.app);
        task.setListener(new SimpleTaskListener() {
            @Override
            public void onPostExecute(Object o) {
                result[0] = o;
            }
        });
        task.execute();
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertEquals("true", result[0]);
    }

    @Test
    public void notebookSyncTakesWebChangesAndSendsLocalOnes() throws Exception {
        support.setUser("u1");
        support.webNoteBook("nb-keep", "Keep");
        support.webNoteBook("nb-web-del", "Web deletes");
        support.webNoteBook("nb-here-del", "Deleted here");
        syncNoteBooks();
        NoteBookDao books = NoteBookDao.getInstance(support.app);
        assertTrue(books.exists("nb-web-del"));

        // Renames nb-keep and deletes nb-web-del on the web, so both changes come from the
        // backend's side.
        HttpUtils.get(ApiUrls.getNoteBookUploadUrl(support.app, "nb-keep", "Kept", "0", 0, 0, 0, false, "", "", 1));
        HttpUtils.get(ApiUrls.getNoteBookUploadUrl(support.app, "nb-web-del", "", "0", 0, 0, 0, true, "", "", 1));
        // Starts from the first stored notebook and is replaced by the nb-here-del entry when the
        // loop finds it.
        NoteBook deleted = books.findAll().get(0);
        for (NoteBook book : books.findAll()) {
            if (book.getCid().equals("nb-here-del")) {
                deleted = book;
            }
        }
        deleted.setEditStatus(2);
        books.save(deleted);
        books.save(JsonParser.getInstance().fromJson("{cid:'nb-new',name:'New here',editStatus:1}", NoteBook.class));
        syncNoteBooks();

        List<String> names = new ArrayList<>();
        for (NoteBook book : books.findAll()) {
            names.add(book.getName() + ":" + book.getVersion() + ":" + book.getEditStatus());
        }
        Collections.sort(names);
        // Sorting fixes the order. Keep is expected renamed and at version 2, both deleted
        // notebooks gone, and the new local notebook sent up and left in step at version 1; the
        // backend's recent list then names it.
        assertEquals("[Kept:2:0, New here:1:0]", names.toString());
        assertTrue(HttpUtils.get(ApiUrls.getRecentNoteBooksUrl(support.app)).contains("New here"));
    }

    @Test
    public void syncFailsWithoutUserOrBackend() throws Exception {
        new NoteSyncTask(support.app).execute(new String[0]);
        assertFalse(awaitSync().isSuccess());

        support.setUser("u1");
        // Stops the backend while the user is still set, so the second run fails because of the
        // backend alone.
        support.tearDown();
        new NoteSyncTask(support.app).execute(new String[0]);
        assertFalse(awaitSync().isSuccess());
    }
}
