/*
 * Robolectric tests of the local account tables: which mailbox logins are bound to the app user
 * and which one is current, each login's stored server settings, its folder list, and the
 * credential pair built from both. Each test gets the app user's id through AccountSession, and
 * setUp makes that id "u42" by setting the current user on AccountManager, so every binding here
 * is keyed by it.
 */
package com.elnoren.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.SyncState;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.AccountFolderDao;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.MailCredentials;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("u42");
        // The user must be set before any test asks AccountSession for the study uid; the first
        // test expects that uid to be exactly this id.
        AccountManager.getInstance(context).setCurrentUser(user);
    }

    /**
     * Builds one binding row; current is 1 for the selected mailbox and 0 otherwise, which is how
     * the assertions on getCurrent read it.
     */
    private static AccountBind bind(String studyUid, String login, int current) {
        AccountBind bind = new AccountBind();
        bind.setStudyUid(studyUid);
        bind.setLoginName(login);
        bind.setCurrent(current);
        return bind;
    }

    /**
     * Outgoing settings for one login; only login and password vary, so a second save for the same
     * login shows whether it replaces the first.
     */
    private static ServerInfo smtp(String login, String password) {
        ServerInfo server = new ServerInfo();
        server.setLoginName(login);
        server.setPassword(password);
        server.setServerName("127.0.0.1");
        server.setPort(3025);
        server.setValidate(true);
        return server;
    }

    @Test
    public void bindsSwitchesListsAndDeletesAccountsOfTheAppUser() {
        String studyUid = AccountSession.getInstance().getStudyUid(context);
        assertEquals("u42", studyUid);
        AccountBindDao binds = new AccountBindDao(context);
        binds.save(bind(studyUid, "a@mail.test", 1));
        binds.save(bind(studyUid, "b@mail.test", 0));
        assertEquals("a@mail.test", binds.getCurrentLoginName(studyUid));

        // switch: the old one stops being current, the new one becomes it
        binds.save(bind(studyUid, "a@mail.test", 0));
        binds.save(bind(studyUid, "b@mail.test", 1));
        assertEquals("b@mail.test", binds.getCurrentLoginName(studyUid));
        // Four saves leave two rows, so saving a binding whose login is already bound to the same
        // study uid updates that row instead of adding one; an unknown study uid yields null, not
        // an empty list.
        assertEquals(2, binds.findUsersByStudyUid(studyUid).size());
        assertNull(binds.findUsersByStudyUid("someone-else"));

        // deleteBind reports the number of rows removed, and the binding that remains keeps its
        // current flag of 1.
        assertEquals(1, binds.deleteBind(studyUid, "a@mail.test"));
        List<AccountBind> left = binds.getBindsByStudyUid(studyUid);
        assertEquals(1, left.size());
        assertEquals("b@mail.test", left.get(0).getLoginName());
        assertEquals(1, left.get(0).getCurrent());
    }

    @Test
    public void keepsEachAccountsServerSettingsAndFolders() {
        ServerDao servers = new ServerDao(context);
        servers.save(smtp("a@mail.test", "old"));
        servers.save(smtp("a@mail.test", "secret"));
        servers.save(smtp("b@mail.test", "other"));
        ServerInfo read = servers.queryByLoginName("a@mail.test");
        assertEquals("secret", read.getPassword());
        assertEquals("127.0.0.1", read.getServerName());
        assertEquals(3025, read.getPort());
        assertEquals(1, servers.countByLoginName("a@mail.test"));
        assertNull(servers.queryByLoginName("c@mail.test"));

        // The uid returned here is what getUidByLoginName must still report at the end, after the
        // folder list has been replaced.
        int uid = TestMails.login(context, "a@mail.test");
        AccountFolderDao folders = new AccountFolderDao(context);
        folders.saveAccount("a@mail.test", Arrays.asList("Projects", "Travel"));
        assertTrue(folders.hasAccount("a@mail.test"));
        assertFalse(folders.hasAccount("c@mail.test"));
        // saveAccount also sets up the standard folders, so the Sent type resolves to a positive
        // id next to the custom names.
        assertTrue(folders.getFolderIdByType(AppConfig.TYPE_SENT) > 0);
        folders.renameFolder("a@mail.test", "Travel", "Trips");
        folders.addFolder("a@mail.test", "Later");
        folders.deleteFolder("a@mail.test", "Projects");
        // A renamed folder keeps its place and an added one goes last: Projects, Travel becomes
        // Trips, Later once Projects is deleted.
        assertEquals(Arrays.asList("Trips", "Later"), labels(folders.getFolders("a@mail.test")));
        // logging in again with the server's folder list replaces the custom folders
        folders.saveAccount("a@mail.test", Arrays.asList("Archive"));
        assertEquals(Arrays.asList("Archive"), labels(folders.getFolders("a@mail.test")));
        assertEquals(uid, folders.getUidByLoginName("a@mail.test"));
        // Two saveAccount calls for the same login still count as a single account.
        assertEquals(1, folders.getAllAccounts().size());
    }

    @Test
    public void credentialsComeFromTheCurrentBindingAndItsServerSettings() {
        String studyUid = AccountSession.getInstance().getStudyUid(context);
        new AccountBindDao(context).save(bind(studyUid, "a@mail.test", 1));
        new ServerDao(context).save(smtp("a@mail.test", "secret"));
        // The login comes from the current binding and the password from that login's ServerDao
        // row, in that order.
        assertArrayEquals(new String[]{"a@mail.test", "secret"}, MailCredentials.getInstance().getCredentials(context));
    }

    /**
     * Turns folder rows into their labels, in order, so a whole list can be compared with one
     * assertEquals.
     */
    private static List<String> labels(List<SyncState> folders) {
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).getLabel();
        }
        return Arrays.asList(names);
    }
}
