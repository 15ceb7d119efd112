// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the groups whose messages are not pushed, kept on the
// in-memory IM server per user.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {
    private final EMClient client;
    private List<String> noPushGroups;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    public void getPushConfigsFromServer() throws HyphenateException {
        noPushGroups = ImCloud.getNoPushGroups(user());
    }

    public List<String> getNoPushGroups() {
        return noPushGroups == null ? null : new ArrayList<>(noPushGroups);
    }

    public void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        ImCloud.setNoPushGroups(user(), groupIds, noPush);
    }

    private String user() throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return client.getCurrentUser();
    }
}
