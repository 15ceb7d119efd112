/*
 * On a tap, builds the chats for the tapped row through the activity and asks in a dialog whether
 * to forward there, naming the first chat's title. The confirm button forwards into all of them
 * and the cancel button dismisses.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.widget.WaitDialog;

import java.util.List;

/**
 * A tapped course or class: asks whether to forward to its chats.
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
    private final ForwardCourseActivity activity;

    CourseItemClickListener(ForwardCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A course row yields one chat per class, a class row exactly one.
        List list = activity.conversationsOf(activity.adapter.getItem(position));
        WaitDialog dialog = new WaitDialog(activity);
        // get(0) needs the row to yield at least one chat.
        dialog.setMessage("确定转发到" + activity.conversationsOf(activity.adapter.getItem(position)).get(0).getTitle() + "吗？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new ForwardConfirmClickListener(activity, dialog, list));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DismissClickListener(activity, dialog));
        dialog.show();
    }
}
