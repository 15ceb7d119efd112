// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a command body (an action, never stored).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
