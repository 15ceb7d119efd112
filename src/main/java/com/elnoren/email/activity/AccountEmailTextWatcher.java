/*
 * Keeps AddAccountActivity's isEmailFilled flag in step with the email field and asks the activity
 * to refresh its login button after every text change.
 */
package com.elnoren.email.activity;

import com.elnoren.email.view.EmailAutoCompleteView;

/**
 * 监听函数
 */
class AccountEmailTextWatcher implements EmailAutoCompleteView.EmailTextChangeListener
{
	final AddAccountActivity activity;

	AccountEmailTextWatcher(AddAccountActivity addAccountActivity)
	{
		this.activity = addAccountActivity;
	}

	@Override
	public void onTextChanged(CharSequence s)
	{
		// Any nonempty text counts as filled, so whitespace-only input such as " " sets the flag
		// to true.
		if (s.length() > 0)
		{
			activity.isEmailFilled = true;
		}
		else
		{
			activity.isEmailFilled = false;
		}
		activity.updateLoginButtonState();
	}

}
