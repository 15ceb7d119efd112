/*
 * Shows a toast with the upload result of a note forwarded into a notebook: success only when the
 * result's code is 1, failure otherwise.
 */
package com.elnoren.mobile.forward;

import android.content.Context;

import com.fanzhou.task.SimpleTaskListener;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtil;

/**
 * Tells whether a note forwarded into a recent notebook reached the backend.
 */
class NoteForwardCallback extends SimpleTaskListener {
    private final Context context;

    NoteForwardCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result counts as failure, as does any code other than 1.
        if (result != null && ((TData) result).getResult() == 1) {
            ToastUtil.showToast(context, "已转发");
        } else {
            ToastUtil.showToast(context, "转发失败");
        }
    }
}
