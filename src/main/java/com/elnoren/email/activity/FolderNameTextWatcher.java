/*
 * Copies the folder-name field into the activity's newFolderName after every edit, so the activity
 * can read the latest name without reading the view.
 */
package com.elnoren.email.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the folder name typed in the create / rename dialog.
 */
class FolderNameTextWatcher implements TextWatcher {
    final CreateFolderActivity activity;

    FolderNameTextWatcher(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a name typed with only spaces arrives as an empty string.
        activity.newFolderName = s.toString().trim();
    }
}
