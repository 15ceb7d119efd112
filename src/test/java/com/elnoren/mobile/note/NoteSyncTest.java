package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.note.dao.NoteBookDao;
import com.elnoren.mobile.note.dao.NoteDao;
import com.elnoren.mobile.note.event.NoteSyncResultEvent;
import com.fanzhou.common.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Notes, jobs 1 and 3: the user's notebooks and notes come in step with the backend when the user is known. */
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
        new NoteSyncTask(support.app).execute(new String[0]);
        assertTrue(awaitSync().isSuccess());
    }

    @Test
    public void signInBringsNotebooksAndNotesInStepBothWays() throws Exception {
        support.setUser("u1");
        support.webNoteBook("nb-web", "Web book");
        support.webNote("n-web", 0, "nb-web", "From the web", false);
        NoteBookDao.getInstance(support.app).save(JsonParser.getInstance().fromJson(
                "{cid:'nb-here',name:'Here book',editStatus:1}", NoteBook.class));
        NoteTestSupport.localNote(support.app, "{cid:'n-here',notebookCid:'nb-here',title:'Written here',content:'<p>hi</p>',editStatus:1}");

        support.signIn("u1");

        assertTrue(awaitSync().isSuccess());
        Note pulled = NoteDao.getInstance(support.app).getByCid("n-web");
        assertEquals("From the web", pulled.getTitle());
        assertTrue(NoteBookDao.getInstance(support.app).exists("nb-web"));
        assertEquals("n-web:1:0 n-here:1:0", support.webVersions());
        Note pushed = NoteDao.getInstance(support.app).getByCid("n-here");
        assertEquals(1, pushed.getVersion());
        assertEquals(0, pushed.getEditStatus());
    }

    @Test
    public void laterSyncPullsWebEditsAndDeletionsOfUneditedNotes() throws Exception {
        support.setUser("u1");
        support.webNote("n-edit", 0, "0", "First", false);
        support.webNote("n-gone", 0, "0", "Soon gone", false);
        sync();
        assertEquals("First", NoteDao.getInstance(support.app).getByCid("n-edit").getTitle());

        support.webNote("n-edit", 1, "0", "Second", false);
        support.webNote("n-gone", 1, "0", "", true);
        sync();

        assertEquals("Second", NoteDao.getInstance(support.app).getByCid("n-edit").getTitle());
        assertEquals(2, NoteDao.getInstance(support.app).getByCid("n-edit").getVersion());
        assertNull(NoteDao.getInstance(support.app).getByCid("n-gone"));
    }

    @Test
    public void syncFailsWithoutUserOrBackend() throws Exception {
        new NoteSyncTask(support.app).execute(new String[0]);
        assertFalse(awaitSync().isSuccess());

        support.setUser("u1");
        support.tearDown();
        new NoteSyncTask(support.app).execute(new String[0]);
        assertFalse(awaitSync().isSuccess());
    }
}
