// Stand-in for the CXIM chat-room SDK (com.ndk.cxim, a native SDK that no registry serves): its constants.
package com.ndk.cxim;

public class CXIMDefines {
    public enum CXMessagetype {
        MT_Chat
    }
}
