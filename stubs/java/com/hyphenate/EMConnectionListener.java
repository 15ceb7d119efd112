// Stand-in for the Hyphenate IM SDK (com.hyphenate): told when the client connects or disconnects.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
