/*
 * A focusable, full-width popup with a reason field and send and cancel buttons, shown in the
 * centre over a parent view. Send builds the leave-application URL from the current uid, the group
 * id and the trimmed reason. It runs that URL through the caller's LoaderManager under the
 * caller's loader id, and CheckLoaderCallbacks handles the answer. The listener given to show is
 * kept in canceledListener for the cancel path.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;

/**
 * Asking the owner of a group that needs approval to let the user leave: a reason, sent through the
 * caller's loader manager (loader id given); cancel tells the caller.
 */
public class GroupCheckPopup extends PopupWindow {
    final Activity activity;
    final Group group;
    final LoaderManager loaderManager;
    final int loaderId;
    EditText reasonView;
    OnCanceledListener canceledListener;

    public interface OnCanceledListener {
        void canceled();
    }

    public GroupCheckPopup(Activity activity, Group group, LoaderManager loaderManager, int loaderId) {
        // The final true makes the popup focusable, so the reason field can take typed text.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_group_check, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.group = group;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        reasonView = (EditText) getContentView().findViewById(R.id.et_reason);
        getContentView().findViewById(R.id.btn_send).setOnClickListener(new CheckSendListener(this));
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new CheckCancelListener(this));
    }

    public void show(View parent, OnCanceledListener listener) {
        canceledListener = listener;
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /** Sends the request to leave with the typed reason. */
    void send() {
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getQuitApplyUrl(ApiUrls.getCurrentUid(activity), group.getId(),
                reasonView.getText().toString().trim()));
        // Destroying first forces initLoader to build a fresh loader with these args. Without it,
        // initLoader would reuse a live loader of this id and its old URL, and the new reason
        // would never be sent.
        loaderManager.destroyLoader(loaderId);
        loaderManager.initLoader(loaderId, args, new CheckLoaderCallbacks(this));
    }
}
