/*
 * Toggles the selection of a tapped row in the batch-editing activity and refreshes its buttons.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

class BatchEditItemClickListener implements AdapterView.OnItemClickListener
{
	final BatchEditingEmailActivity activity;

	BatchEditItemClickListener(BatchEditingEmailActivity batchEditingEmailActivity)
	{
		this.activity = batchEditingEmailActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 第0项为列表头，不可选
		if (activity.adapter != null && activity.adapter.getCount() > 0 && position != 0)
		{
			// Positions are shifted by the header row, so tapping position 3 toggles adapter item
			// 2; taps are ignored while the adapter is null or empty.
			activity.adapter.toggleSelect(position - 1);
			activity.updateButtonState();
		}
	}
}
