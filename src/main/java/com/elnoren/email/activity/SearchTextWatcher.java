/*
 * Re-runs the search after each edit. The active searchType decides which one of four boolean
 * flags is set in the call to selectSearchType.
 */
package com.elnoren.email.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnoren.email.enums.TypeSearch;

/**
 * 搜索输入文字的监听
 */
class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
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
        // The flags go in the order all, subject, sender, recipient. For example, a SENDER search
        // with the text "ab" calls selectSearchType("ab", SENDER type, false, false, true, false).
        // A searchType that matches none of the four runs no search.
        if (activity.searchType == TypeSearch.ALL.getType()) {
            activity.selectSearchType(s.toString(), TypeSearch.ALL.getType(), true, false, false, false);
        } else if (activity.searchType == TypeSearch.SENDER.getType()) {
            activity.selectSearchType(s.toString(), TypeSearch.SENDER.getType(), false, false, true, false);
        } else if (activity.searchType == TypeSearch.SUBJECT.getType()) {
            activity.selectSearchType(s.toString(), TypeSearch.SUBJECT.getType(), false, true, false, false);
        } else if (activity.searchType == TypeSearch.RECIPIENT.getType()) {
            activity.selectSearchType(s.toString(), TypeSearch.RECIPIENT.getType(), false, false, false, true);
        }
    }
}
