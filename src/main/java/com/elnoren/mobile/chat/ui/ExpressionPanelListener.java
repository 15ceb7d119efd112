/*
 * Callbacks from the expression panel to its host; the emoji buttons, the delete key among them,
 * arrive through onSmileSelected.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.util.SmileUtils;

/**
 * Told what the user picks in the expression panel.
 */
public interface ExpressionPanelListener {
    void onEmojiPanelClosed();

    void onPanelStateChanged(int state);

    void onSmileSelected(SmileUtils.Emoji emoji);

    void onExpressionSelected(ExpressionInfo expressionInfo);

    boolean onTextCommitted(CharSequence text);

    void hideKeyboard();
}
