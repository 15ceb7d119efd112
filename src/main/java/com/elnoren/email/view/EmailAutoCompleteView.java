/*
 * Address field that, after each edit, rebuilds its dropdown from a fixed domain list: the text up
 * to and including the first "@" is joined with each domain, and only completions that extend what
 * was typed are offered. The same watcher then hands the text to the optional listener.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail address field: once the user types "@", it suggests the usual mail domains after the
 * typed name; each change of the text goes to the EmailTextChangeListener.
 */
public class EmailAutoCompleteView extends AutoCompleteTextView {
    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "outlook.com", "gmail.com"};

    /** Told of each change of the text. */
    public interface EmailTextChangeListener {
        void onTextChanged(CharSequence s);
    }

    private EmailTextChangeListener textChangeListener;

    public EmailAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Threshold 1 lets the dropdown appear after a single typed character.
        setThreshold(1);
        addTextChangedListener(new DomainWatcher());
    }

    public void setEmailTextChangeListener(EmailTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    private class DomainWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            int at = text.indexOf('@');
            // at > 0 requires a name before "@"; text such as "@qq", or text with no "@", keeps
            // the previous adapter.
            if (at > 0) {
                List<String> suggestions = new ArrayList<>();
                for (String domain : DOMAINS) {
                    String address = text.substring(0, at + 1) + domain;
                    if (address.startsWith(text) && !address.equals(text)) {
                        suggestions.add(address);
                    }
                }
                // A new adapter each time replaces the previous suggestions.
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
            }
            if (textChangeListener != null) {
                textChangeListener.onTextChanged(s);
            }
        }
    }
}
