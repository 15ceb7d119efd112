// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the body of a message.
package com.hyphenate.chat;

import java.io.Serializable;

public abstract class EMMessageBody implements Serializable {
}
