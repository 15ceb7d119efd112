/*
 * Removes every span of one token from the view: first the hidden spans whose token equals it,
 * then the spans still attached to the text. Hidden spans are not in the text, so their removal is
 * reported to the span watcher with positions 0, 0. updateCountSpan runs before the visible spans
 * are removed.
 */
package com.elnoren.email.view.recipients;

import android.text.Editable;

import java.util.ArrayList;

class RemoveTokenRunnable implements Runnable {
    final TokenCompleteTextView view;
    final Object token;

    RemoveTokenRunnable(TokenCompleteTextView view, Object token) {
        this.view = view;
        this.token = token;
    }

    @Override
    public void run() {
        Editable text = view.getText();
        if (text == null)
            return;
        // Matches are collected first and removed in a second loop, so hiddenSpans is never
        // changed while it is being iterated.
        ArrayList<TokenCompleteTextView.TokenSpan> copy = new ArrayList<TokenCompleteTextView.TokenSpan>();
        for (TokenCompleteTextView.TokenSpan token : view.hiddenSpans) {
            if (token.getToken().equals(this.token))
                copy.add(token);
        }
        for (TokenCompleteTextView.TokenSpan token : copy) {
            view.hiddenSpans.remove(token);
            view.spanWatcher.onSpanRemoved(text, token, 0, 0);
        }
        view.updateCountSpan();
        for (TokenCompleteTextView.TokenSpan span : text.getSpans(0, text.length(), TokenCompleteTextView.TokenSpan.class)) {
            // The comparison uses each span's token equals method, so two distinct objects that
            // compare equal are both removed.
            if (span.getToken().equals(this.token)) {
                view.removeSpan(span);
            }
        }
    }
}
