/*
 * Passes a tap on a row's remove button to the adapter's action listener as onUnsubscribe with
 * that row's subject. A null listener makes the tap a no-op.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.SubjectData;

class UnsubscribeClickListener implements View.OnClickListener {
    final SubjectAdapter adapter;

    final SubjectData subject;

    UnsubscribeClickListener(SubjectAdapter adapter, SubjectData subject) {
        this.adapter = adapter;
        this.subject = subject;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onUnsubscribe(subject);
        }
    }
}
