/*
 * Runs the single-note upload task against the test backend with a signed-in user and checks what
 * it leaves both here and on the web. The upload helper turns a null task result into the string
 * null, so the polling wait can tell an empty answer from one not yet delivered. Local notes are
 * saved with edit status 1 for edited or 2 for deleted. The web versions list then shows what
 * reached the backend.
 */
package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.note.dao.NoteDao;
import com.elnoren.mobile.note.dao.NoteImageDao;
import com.elnoren.mobile.note.sync.NoteUploadTask;
import com.fanzhou.common.JsonParser;
import com.fanzhou.task.SimpleTaskListener;
import com.fanzhou.to.TData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Notes: one edited or deleted note goes up, and the backend's decision is applied here. */
@RunWith(RobolectricTestRunner.class)
public class NoteUploadTest {
    private final NoteTestSupport support = new NoteTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
        support.setUser("u1");
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    /** The task's result: its TData, or "null". */
    private Object upload(String cid) throws Exception {
        final Object[] result = new Object[1];
        NoteUploadTask task = new NoteUploadTask(support.app);
        task.setListener(new SimpleTaskListener() {
            @Override
            public void onPostExecute(Object o) {
                result[0] = o == null ? "null" : o;
            }
        });
        task.execute(cid);
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editedNoteGoesUpWithItsImageReducedToTheLimit() throws Exception {
        // Native graphics mode makes Bitmap really encode and decode pixels, which the size check
        // on the uploaded image needs.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1500, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NoteImageDao.getInstance(support.app).save(JsonParser.getInstance().fromJson(
                "{code:'img1',localPath:'" + photo.getPath() + "'}", NoteImage.class));
        Note trip = NoteTestSupport.localNote(support.app, "{cid:'n1',title:'Trip',content:'<p>Look</p><img code=\"img1\">',editStatus:1}");
        // True before the upload, because the stored image has only a local path and no web URL
        // yet.
        assertTrue(new NoteSyncTask(support.app).hasUnuploadedImages(trip));

        assertEquals(1, ((TData<?>) upload("n1")).getResult());
        assertFalse(new NoteSyncTask(support.app).hasUnuploadedImages(trip));

        Note note = NoteDao.getInstance(support.app).getByCid("n1");
        assertEquals(1, note.getVersion());
        assertEquals(0, note.getEditStatus());
        NoteImage image = NoteImageDao.getInstance(support.app).getByCode("img1");
        Bitmap uploaded;
        try (InputStream in = new URL(image.getImgUrl()).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        // The 1500x1200 picture is expected back as 1350x1080, the same 0.9 scale on both sides.
        assertEquals(1350, uploaded.getWidth());
        assertEquals(1080, uploaded.getHeight());
        assertEquals("n1:1:0", support.webVersions());
    }

    @Test
    public void backendDecisionsAreApplied() throws Exception {
        // The web copy is now at version 1 while the local copy still says 0. The upload is
        // expected to take the web's title rather than send Old here.
        support.webNote("n-stale", 0, "0", "Newer on the web", false);
        NoteTestSupport.localNote(support.app, "{cid:'n-stale',title:'Old here',version:0,editStatus:1}");
        assertEquals(1, ((TData<?>) upload("n-stale")).getResult());
        assertEquals("Newer on the web", NoteDao.getInstance(support.app).getByCid("n-stale").getTitle());

        // nb-gone was never put on the backend, so the note's notebook does not exist there, and
        // the upload is expected to drop the note here.
        NoteTestSupport.localNote(support.app, "{cid:'n-orphan',notebookCid:'nb-gone',title:'Orphan',editStatus:1}");
        assertEquals(1, ((TData<?>) upload("n-orphan")).getResult());
        assertNull(NoteDao.getInstance(support.app).getByCid("n-orphan"));

        support.webNote("n-del", 0, "0", "To delete", false);
        // Version 1 matches the web's, and edit status 2 marks a local delete. The backend records
        // this as version 2 with the deleted flag.
        NoteTestSupport.localNote(support.app, "{cid:'n-del',version:1,editStatus:2}");
        assertEquals(1, ((TData<?>) upload("n-del")).getResult());
        assertNull(NoteDao.getInstance(support.app).getByCid("n-del"));
        // n-stale stays at 1, so the stale upload did not overwrite the web, and n-orphan is
        // absent.
        assertEquals("n-stale:1:0 n-del:2:1", support.webVersions());
    }

    @Test
    public void localOnlyMissingAndLoggedOutNotesAreNotSent() throws Exception {
        NoteTestSupport.localNote(support.app, "{cid:'local',title:'Only here',editStatus:1}");
        // The local note, a cid never stored, and n2 sent with no current user each end with a
        // null result.
        assertEquals("null", upload("local"));
        assertEquals("null", upload("none"));
        NoteTestSupport.localNote(support.app, "{cid:'n2',title:'Mine',editStatus:1}");
        support.setUser(null);
        assertEquals("null", upload("n2"));
        support.setUser("u1");
        // The empty versions list shows that none of these reached the backend.
        assertEquals("", support.webVersions());
    }
}
