package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

/**
 * Tells the page which dialog button or item the user chose, as {index}: items from 0, the first button 0,
 * the second 1.
 */
class ChoiceListener implements DialogInterface.OnClickListener {
    private final JsProtocolHandler protocol;

    ChoiceListener(JsProtocolHandler protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = which >= 0 ? which : (which == DialogInterface.BUTTON_POSITIVE ? 0 : 1);
        protocol.reply(JsProtocolHandler.json("index", index));
    }
}
