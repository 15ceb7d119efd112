/*
 * Drives the notebook forward dialog through Robolectric. Each test starts the app, shows the
 * dialog over the activity's window and reads its history list from the popup Robolectric last
 * recorded. Listener calls go into picked, so one string shows which rows and buttons reported,
 * and in what order. The first test puts its notebooks on the test backend through the shared
 * support and expects the dialog to load them itself.
 */
package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.note.dao.NoteBookDao;
import com.elnoren.mobile.note.widget.ForwardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Notes: the forward dialog offers the user's recent notebooks, but not the current place. */
@RunWith(RobolectricTestRunner.class)
public class ForwardDialogTest {
    private final NoteTestSupport support = new NoteTestSupport();
    /**
     * Filled only by the dialog's listener and compared as a whole through its toString.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        support.setUp();
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    /**
     * Works only if show() opens a PopupWindow, because the list is found through the application
     * shadow's latest popup, not through the dialog object.
     */
    private ListView open(Activity activity) throws Exception {
        // The third argument, nb-b, is one of the notebooks the first test stores on the backend,
        // so that test can see how the dialog treats it.
        new ForwardDialog(activity, ForwardHistory.TYPE_NOTEBOOK, "nb-b", new ForwardDialog.ForwardListener() {
            @Override
            public void onFirstActionClick() {
                picked.add("first");
            }

            @Override
            public void onSecondActionClick() {
                picked.add("second");
            }

            @Override
            public void onHistoryClick(ForwardHistory history) {
                picked.add(history.getName());
            }
        }).show(activity.getWindow().getDecorView());
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvHistory);
    }

    @Test
    public void recentNotebooksAreOfferedAndPicked() throws Exception {
        support.setUser("u1");
        support.webNoteBook("nb-a", "Alpha");
        support.webNoteBook("nb-b", "Beta");
        Activity activity = AppStart.launch().get();
        final ListView list = open(activity);
        // The history loads asynchronously, so the test polls until both backend notebooks are
        // rows before it reads them.
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        assertEquals("Beta", ((ForwardHistory) list.getItemAtPosition(0)).getName());
        // Loading the history is expected to store the notebooks locally as well.
        assertTrue(NoteBookDao.getInstance(activity).exists("nb-a"));

        // Row 0 holds Beta, the dialog's own nb-b. The expected picked list shows that this click
        // reports nothing, while the click on row 1 reports Alpha.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnSecond).performClick();
        android.widget.Button cancel = (android.widget.Button) popup.getContentView().findViewById(R.id.btnCancel);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        // Alpha comes from the row and second from the button; the cancel click adds nothing.
        assertEquals("[Alpha, second]", picked.toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void backendRefusalIsShown() throws Exception {
        // No user is set here, so the backend refuses the history request.
        Activity activity = AppStart.launch().get();
        open(activity);
        // The refusal arrives later as a toast. The wait ends once any toast exists, and then its
        // text is compared.
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
    }
}
