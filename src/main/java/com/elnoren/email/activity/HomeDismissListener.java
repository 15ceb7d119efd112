/*
 * When the home screen's popup closes, puts the down-arrow icon back at the right of the title,
 * but only while the inbox entry is selected. Other entries keep their current title drawable.
 */
package com.elnoren.email.activity;

import android.widget.PopupWindow;

import com.elnoren.email.R;
import com.elnoren.email.enums.EmailEntry;

/**
 * 首页封装的pop消失的监听类
 */
class HomeDismissListener implements PopupWindow.OnDismissListener {

    final EmailPullHomeActivity activity;

    HomeDismissListener(EmailPullHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.emailEntry == EmailEntry.INBOX.getEntry()) {
            activity.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.mipmap.email_blue_ic_down), null);
        }
    }
}
