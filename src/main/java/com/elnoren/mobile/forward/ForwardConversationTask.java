/*
 * Handles the result of forwarding one conversation. A result of 1 forwards info through a new
 * ConversationForwarder and shows a forwarded toast. Results 2 and 6 only show their toasts. The
 * activity then sets its result and finishes.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ConversationForwarder;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.ToastUtil;

class ForwardConversationTask extends TaskCallback {
    final ForwardCourseActivity activity;
    final ConversationInfo info;

    ForwardConversationTask(ForwardCourseActivity forwardcourseactivity, ConversationInfo conversationinfo) {
        super();
        activity = forwardcourseactivity;
        info = conversationinfo;
    }

    @Override
    public void onPostExecute(Object obj) {
        // obj must not be null; any value other than 1, 2 or 6 shows no toast but still finishes
        // the activity.
        if (obj.equals(Integer.valueOf(1))) {
            (new ConversationForwarder()).forward(activity, info);
            ToastUtil.showToast(activity, "已转发");
        } else if (obj.equals(Integer.valueOf(2))) {
            ToastUtil.showToast(activity, "转发失败");
        } else if (obj.equals(Integer.valueOf(6))) {
            ToastUtil.showToast(activity, "该班级已禁言");
        }
        // -1 is the value of Activity.RESULT_OK.
        activity.setResult(-1);
        activity.finish();
    }

}
