/*
 * Detaches every token span in the view's current text and tells the view's span watcher about
 * each one; it does nothing when the text is null.
 */
package com.elnoren.email.view.recipients;

import android.text.Editable;

class ClearTokensRunnable implements Runnable {
    final TokenCompleteTextView view;

    ClearTokensRunnable(TokenCompleteTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Editable text = view.getText();
        if (text == null)
            return;
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        for (TokenCompleteTextView.TokenSpan span : text.getSpans(0, text.length(), TokenCompleteTextView.TokenSpan.class)) {
            view.removeSpan(span);
            view.spanWatcher.onSpanRemoved(text, span, text.getSpanStart(span), text.getSpanEnd(span));
        }
    }
}
