/*
 * Forwards every click to the batch-editing activity's toggleSelectAll, whichever view was
 * clicked.
 */
package com.elnoren.email.activity;

import android.view.View;

class BatchEditClickListener implements View.OnClickListener
{
	final BatchEditingEmailActivity activity;

	BatchEditClickListener(BatchEditingEmailActivity batchEditingEmailActivity)
	{
		this.activity = batchEditingEmailActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.toggleSelectAll();
	}
}
