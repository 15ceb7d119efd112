/*
 * Fills the SMTP port field when the checkbox is toggled: checked writes SMTP's
 * getDefaultEncryptPort value and unchecked writes getDefaultPort, overwriting any port typed
 * before.
 */
package com.elnoren.email.activity;

import android.widget.CompoundButton;

import com.elnoren.email.enums.ServerType;

class ServerTypeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AccountServerSettingActivity activity;

    ServerTypeCheckListener(AccountServerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.smtpPortView.setText(String.valueOf(ServerType.SMTP.getDefaultEncryptPort()));
        } else {
            activity.smtpPortView.setText(String.valueOf(ServerType.SMTP.getDefaultPort()));
        }
    }
}
