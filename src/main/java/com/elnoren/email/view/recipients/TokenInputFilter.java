/*
 * Guards edits to the token view's text. It blocks input once the token limit is reached, turns a
 * typed split character into a completion, and stops the leading prefix from being changed.
 */
package com.elnoren.email.view.recipients;

import android.text.InputFilter;
import android.text.Spanned;

class TokenInputFilter implements InputFilter {
    final TokenCompleteTextView tokenView;

    TokenInputFilter(TokenCompleteTextView tokenView) {
        this.tokenView = tokenView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A tokenLimit of -1 means no limit. Returning "" replaces the edited range with nothing,
        // so typed text is dropped while deletions, whose source is already empty, still go
        // through.
        if (tokenView.tokenLimit != -1 && tokenView.objects.size() == tokenView.tokenLimit) {
            //再弄个空字符串回去，表示没有输入
            return "";
        }

        // Only a single-character edit counts here; a pasted string that contains a split
        // character passes through unchanged.
        if (source.length() == 1 && tokenView.isSplitChar(source.charAt(0))) {
            tokenView.performCompletion();
            return "";
        } else if (dstart < tokenView.prefix.length()) {
            if (dstart == 0 && dend == 0) {
                //保持原位
                return null;
            }
            //弄出来原来的部分字符串
            if (dend <= tokenView.prefix.length()) {
                return tokenView.prefix.subSequence(dstart, dend);
            } else {
                return tokenView.prefix.subSequence(dstart, tokenView.prefix.length());
            }
        }

        return null;
    }
}
