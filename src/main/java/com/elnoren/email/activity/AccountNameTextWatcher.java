/*
 * Sets AddAccountActivity's isPasswordFilled flag from whether the watched field is nonempty, then
 * asks the activity to refresh its login button on every change.
 */
package com.elnoren.email.activity;

import com.elnoren.email.view.AutoClearEditText;

/**
 * 监听函数
 */
class AccountNameTextWatcher implements AutoClearEditText.AutoClearTextChangeListener
{
	final AddAccountActivity activity;

	AccountNameTextWatcher(AddAccountActivity addAccountActivity)
	{
		this.activity = addAccountActivity;
	}

	@Override
	public void onTextChanged(CharSequence s)
	{
		if (s.length() > 0)
		{
			activity.isPasswordFilled = true;
		}
		else
		{
			activity.isPasswordFilled = false;
		}
		activity.updateLoginButtonState();
	}

}
