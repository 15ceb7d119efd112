// Stand-in for the CXIM chat-room SDK (com.ndk.cxim): the base of a message's bodies.
package com.ndk.cxim.messageBody;

public class CXIMMessageBody {
}
