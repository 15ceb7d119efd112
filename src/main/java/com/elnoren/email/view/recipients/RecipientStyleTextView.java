package com.elnoren.email.view.recipients;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The chip of one recipient in a RecipientSelectView (layout item_recipient); it looks selected
 * while its token is.
 */
public class RecipientStyleTextView extends TextView {

    public RecipientStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
