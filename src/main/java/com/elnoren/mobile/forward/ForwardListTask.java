/*
 * Handles the result of forwarding to a list of conversations. A result of 1 forwards each
 * ConversationInfo in the stored list with one shared ConversationForwarder and then shows a
 * single forwarded toast. Results 2 and 6 only show their toasts.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ConversationForwarder;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.ToastUtil;

import java.util.Iterator;
import java.util.List;

class ForwardListTask extends TaskCallback {
    final ForwardCourseActivity activity;
    final List list;

    ForwardListTask(ForwardCourseActivity forwardcourseactivity, List list1) {
        super();
        activity = forwardcourseactivity;
        list = list1;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (obj.equals(Integer.valueOf(1))) {
            ConversationForwarder forwarder = new ConversationForwarder();
            // The list is raw, so each element is cast to ConversationInfo, and any other element
            // type throws ClassCastException.
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                ConversationInfo c = (ConversationInfo) iter.next();
                forwarder.forward(activity, c);
            }
            ToastUtil.showToast(activity, "已转发");
        } else if (obj.equals(Integer.valueOf(2))) {
            ToastUtil.showToast(activity, "转发失败");
        } else if (obj.equals(Integer.valueOf(6))) {
            ToastUtil.showToast(activity, "该班级已禁言");
        }
        // This runs for every result, including unknown codes.
        activity.setResult(-1);
        activity.finish();
    }

}
