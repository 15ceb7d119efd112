// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a file body, the file kept at a remote URL.
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    private final String fileName;
    private final String remoteUrl;

    public EMFileMessageBody(String fileName, String remoteUrl) {
        this.fileName = fileName;
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
