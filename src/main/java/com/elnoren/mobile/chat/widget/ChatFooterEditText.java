/*
 * EditText for the chat input, with only the constructor used when inflating from a layout.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat's input line.
 */
public class ChatFooterEditText extends EditText {
    public ChatFooterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
