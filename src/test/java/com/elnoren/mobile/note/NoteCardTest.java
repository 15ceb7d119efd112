/*
 * Builds a note card by hand on the launched main tab screen and clicks its parts. The title
 * should open the locally stored note, with its image, as a fragment in the tab area. The author
 * should start the profile screen, and the other controls should only report to the card's
 * listener. The note and image must be stored before the click, because the detail page reads them
 * locally.
 */
package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.note.dao.NoteImageDao;
import com.elnoren.mobile.note.ui.NoteDetailFragment;
import com.elnoren.mobile.note.widget.NoteImageView;
import com.elnoren.mobile.note.widget.TopicItemView;
import com.fanzhou.common.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Notes: a note card opens the note (with its images) over the tabs and its creator's profile. */
@RunWith(RobolectricTestRunner.class)
public class NoteCardTest {

    @Test
    public void noteCardOpensNoteAndCreatorAndSendsActions() throws Exception {
        MainTabActivity activity = (MainTabActivity) AppStart.launch().get();
        // The image's litWidth and litHeight give a 2:1 shape, which sets the expected view height
        // below.
        NoteImageDao.getInstance(activity).save(JsonParser.getInstance().fromJson(
                "{code:'img1',litimg:'http://127.0.0.1:9/lit.jpg',litWidth:200,litHeight:100}", NoteImage.class));
        NoteTestSupport.localNote(activity, "{cid:'n1',title:'Trip',content:'<p>Look</p><img code=\"img1\">'}");
        final List<String> actions = new ArrayList<>();
        TopicItemView card = new TopicItemView(activity);
        card.setActionListener(new RecordingActions(actions));
        card.setCurrentUserId("u1");
        // The 7 passed with the item reappears in the read-count text on the detail page.
        card.setItem(JsonParser.getInstance().fromJson("{createId:'u2',note:{cid:'n1',title:'Trip',createrId:'u2'}}",
                DynamicDataInfo.class), 7, (FragmentHost) activity);

        card.findViewById(R.id.tvTitle).performClick();
        // Runs the queued fragment transaction so the detail fragment is in place before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NoteDetailFragment detail = (NoteDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        View page = detail.getView();
        assertEquals("Trip", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Look", ((TextView) page.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("7人已读", ((TextView) page.findViewById(R.id.tvReadCount)).getText().toString());
        LinearLayout images = (LinearLayout) page.findViewById(R.id.llImages);
        assertEquals(1, images.getChildCount());
        View image = ((NoteImageView) images.getChildAt(0)).findViewById(R.id.ivImage);
        // The widest image is the screen width less 32dp, rounded. At density 1 on a
        // 320-pixel-wide screen that gives 288 wide and, at 2:1, 144 high.
        int maxWidth = activity.getResources().getDisplayMetrics().widthPixels
                - (int) (32 * activity.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(maxWidth, image.getLayoutParams().width);
        assertEquals(maxWidth / 2, image.getLayoutParams().height);

        card.findViewById(R.id.tvAuthor).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra("uid"));

        // With the viewer u1 and the creator u2, this button reports reply. Once the viewer
        // becomes u2, the same button reports delete, as the expected list shows.
        card.findViewById(R.id.tvDelete).performClick();
        card.setCurrentUserId("u2");
        card.findViewById(R.id.tvDelete).performClick();
        card.findViewById(R.id.tvPraise).performClick();
        // A click on the card itself reports item and is expected to open no fragment, which
        // leaves the one back-stack entry from the title click.
        card.performClick();
        assertEquals("[reply, delete, praise, item]", actions.toString());
        assertTrue(activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
    }
}
