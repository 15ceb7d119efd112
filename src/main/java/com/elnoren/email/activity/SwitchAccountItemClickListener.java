/*
 * When an account other than the current one is tapped, asks for confirmation before switching.
 * The dialog is kept in activity.loadingDialog so that SwitchAccountDialogClickListener can close
 * it.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.R;
import com.elnoren.email.bean.User;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.ResourceUtils;

class SwitchAccountItemClickListener implements AdapterView.OnItemClickListener {

    final SwitchAccountActivity activity;

    SwitchAccountItemClickListener(SwitchAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing or empty adapter ignores the tap.
        if (null != activity.accountAdapter && activity.accountAdapter.getCount() > 0) {
            User user = (User) activity.accountAdapter.getItem(position);
            if (!user.getLoginName().equals(activity.prefsHelper.getString("sp_userName"))) {// 如果用户点了非当前的用户，则显示切换用户的对话框
                // The last argument fills the format placeholder in switch_this_account_hint with
                // the tapped login name, so tapping the current account saved under "sp_userName"
                // shows nothing at all.
                activity.loadingDialog = DialogUtils.getInstance().showConfirmDialog(activity,
                        new SwitchAccountDialogClickListener(this, user),
                        ResourceUtils.getString(activity, R.string.switch_account),
                        ResourceUtils.getString(activity, R.string.cancel),
                        ResourceUtils.getString(activity, R.string.commit),
                        String.format(ResourceUtils.getString(activity, R.string.switch_this_account_hint), user.getLoginName()));
            }
        }
    }
}
