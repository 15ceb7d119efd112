/*
 * Handles the two buttons of the switch-account confirm dialog. Cancel only closes the dialog.
 * Confirm closes it, saves the account binding, looks up the ServerInfo stored for the chosen
 * user's login name and passes it to the screen's validateSmtpServer. Clicks on any other view do
 * nothing.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;

class SwitchAccountDialogClickListener implements View.OnClickListener {

    final SwitchAccountItemClickListener parent;
    final User user;

    SwitchAccountDialogClickListener(SwitchAccountItemClickListener parent, User user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            parent.activity.loadingDialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            parent.activity.loadingDialog.dismiss();
            parent.activity.saveAccountBind();
            ServerInfo info = parent.activity.getServerInfoByUserName(user.getLoginName());
            parent.activity.validateSmtpServer(info);
        }
    }
}
