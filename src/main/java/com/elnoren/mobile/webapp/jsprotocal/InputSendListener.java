package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;
import android.widget.EditText;

/**
 * Sends the input bar's text to the page and empties the field.
 */
class InputSendListener implements View.OnClickListener {
    private final InputBarProtocol protocol;
    private final EditText input;

    InputSendListener(InputBarProtocol protocol, EditText input) {
        this.protocol = protocol;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString();
        if (text.trim().length() > 0) {
            protocol.onSend(text);
            input.setText("");
        }
    }
}
