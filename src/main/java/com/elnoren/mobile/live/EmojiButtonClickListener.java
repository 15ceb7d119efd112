package com.elnoren.mobile.live;

import android.view.View;

import com.elnoren.mobile.R;

/**
 * The emoji button: the keyboard goes, the emoji panel shows in the container under the input.
 */
class EmojiButtonClickListener implements View.OnClickListener {
    final LiveCximFragment fragment;

    EmojiButtonClickListener(LiveCximFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard();
        if (!fragment.chatPanel.isAdded()) {
            fragment.getChildFragmentManager().beginTransaction().replace(R.id.flo_container, fragment.chatPanel).commit();
        }
        fragment.showContainer();
        fragment.isEditing = true;
        fragment.updateSendButtons();
    }
}
