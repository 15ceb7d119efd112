/*
 * Fills the port field with the default port of the selected protocol whenever the encryption
 * checkbox changes, using the encrypted default when it is checked and the plain default when it
 * is unchecked.
 */
package com.elnoren.email.activity;

import android.widget.CompoundButton;

import com.elnoren.email.enums.ServerType;

/**
 * IMAP/POP3服务器加密端口点击事件
 */
class ServerPortCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final AccountServerSettingActivity activity;

	ServerPortCheckListener(AccountServerSettingActivity accountServerSettingActivity)
	{
		this.activity = accountServerSettingActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// IMAP is tested first, so it wins if both buttons report checked; with neither checked,
		// the port text is left unchanged.
		if (isChecked)
		{
			if (activity.imapButton.isChecked())
			{
				activity.portEdit.setText(String.valueOf
						(ServerType.IMAP.getDefaultEncryptPort()));
			}
			else if (activity.pop3Button.isChecked())
			{
				activity.portEdit.setText(String.valueOf
						(ServerType.POP3.getDefaultEncryptPort()));
			}
		}
		else
		{
			if (activity.imapButton.isChecked())
			{
				activity.portEdit.setText(String.valueOf
						(ServerType.IMAP.getDefaultPort()));
			}
			else if (activity.pop3Button.isChecked())
			{
				activity.portEdit.setText(String.valueOf
						(ServerType.POP3.getDefaultPort()));
			}
		}
	}
}
