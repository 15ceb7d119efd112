/*
 * Runs two view-level checks on a plain Activity. The first has ViewAttachment render a topic
 * attachment parsed from JSON, pass a long press on the card to its listener, and switch to an
 * upgrade prompt for an unknown attachment type. The second has ToolbarPopupMenu build one item
 * per label, then pass the tapped label and its PopupWindow to the listener, which dismisses it.
 */
package com.elnoren.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Attachment cards and the toolbar popup menu. */
@RunWith(RobolectricTestRunner.class)
public class CardsAndMenusTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void attachmentCardShowsItsTopicAndAnUnknownTypeAsksForAnUpgrade() {
        ViewAttachment view = new ViewAttachment(activity);
        // attachmentType 1 with an att_topic object renders a topic card whose tv_title holds the
        // topic's title.
        view.showAttachment(Attachment.getAttachmentFromJson("{\"attachmentType\":1,\"att_topic\":"
                + "{\"id\":5,\"title\":\"Exam tips\",\"content\":\"Read early\"}}"), false);
        assertEquals("Exam tips", ((TextView) view.getDataView().findViewById(R.id.tv_title)).getText().toString());
        final boolean[] longPressed = new boolean[1];
        view.setOnContentLongClickListener(new ViewAttachment.OnContentLongClickListener() {
            @Override
            public void onContentLongClick() {
                longPressed[0] = true;
            }
        });
        ((LinearLayout) view.getDataView()).getChildAt(0).performLongClick();
        assertTrue(longPressed[0]);

        // For type 99 no data view is left, and the prompt is the second child of the view's first
        // LinearLayout.
        view.showAttachment(Attachment.getAttachmentFromJson("{\"attachmentType\":99}"), false);
        assertEquals(null, view.getDataView());
        TextView text = (TextView) ((LinearLayout) view.getChildAt(0)).getChildAt(1);
        assertEquals("您的设备不支持该类型，\n请升级客户端", text.getText().toString());
    }

    @Test
    public void popupMenuHandsTheTappedLabelToItsListener() {
        final String[] picked = new String[1];
        ToolbarPopupMenu menu = new ToolbarPopupMenu().createMenu(activity, Arrays.asList("复制", "删除"),
                new ToolbarPopupMenu.OnMenuItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow pw, String label) {
                        picked[0] = label;
                        pw.dismiss();
                    }
                });
        View anchor = new View(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(anchor, 100, 40);
        menu.show(anchor);
        LinearLayout items = (LinearLayout) menu.getPopupWindow().getContentView().findViewById(R.id.llItems);
        assertEquals(2, items.getChildCount());
        // The first item hides its divider; only items after it show one.
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.show_divler).getVisibility());
        items.getChildAt(1).findViewById(R.id.btn1).performClick();
        assertEquals("删除", picked[0]);
        // The window is closed only because the listener dismissed it after the tap.
        assertTrue(!menu.getPopupWindow().isShowing());
    }
}
