// Stand-in for the CXIM chat-room SDK (com.ndk.cxim): a text body.
package com.ndk.cxim.messageBody;

public class CXIMTextMessageBody extends CXIMMessageBody {
    private String textContent;

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }
}
