/*
 * Text field that passes each text change to one optional listener, and clears itself when a touch
 * is released over its right compound drawable.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field whose right-hand drawable, when tapped, clears the text.
 */
public class AutoClearEditText extends EditText {

    /** Told of each change of the text. */
    public interface AutoClearTextChangeListener {
        void onTextChanged(CharSequence s);
    }

    /**
     * Null until set; only the latest listener set is told of changes.
     */
    private AutoClearTextChangeListener textChangeListener;

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoClearTextChangeListener(AutoClearTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // onTextChanged can already run while the superclass constructor sets up the text, before
        // any listener is set, so the null check is needed.
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable; the touch counts from the start
        // of the right padding, e.g. width 300 and total right padding 40: x from 260 up clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
