/*
 * Drives the account screens as a user would, through Robolectric activities, against a GreenMail
 * server that MailServerRule starts on loopback for each test. Helpers prepare state through the
 * DAOs and the static AppConfig and ConfigValidator fields, either one logged-in account or YOU
 * followed by ME, before an activity is built. Work that screens do in the background is awaited
 * by polling: the main looper is idled until a condition holds, such as a toast text, a started
 * intent, a finished activity or a list row. Outcomes are then checked through AccountBindDao,
 * ServerDao, preferences, AppConfig and the server's own folders.
 */
package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.enums.ServerConnectionType;
import com.elnoren.email.utils.ConfigValidator;
import com.elnoren.email.utils.MailPropertiesHelper;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The account screens run as a user would, against GreenMail on loopback (accounts me@ and
 * you@mail.test of the app user u1).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public MailServerRule server = new MailServerRule();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Makes u1 the current app user, whose id the account bindings below use as their study
        // uid.
        UserInfo user = new UserInfo();
        user.setId("u1");
        AccountManager.getInstance(context).setCurrentUser(user);
    }

    /**
     * Waits for work the screens run off the main thread. Each round idles the main looper so
     * posted callbacks run, then checks the condition, then sleeps 50 ms. It gives up with an
     * AssertionError after 20 s; a condition that throws ends the wait at once.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * GreenMail's SMTP settings with the given login name set.
     */
    private ServerInfo smtp(String login) {
        ServerInfo smtp = server.smtpSettings();
        smtp.setLoginName(login);
        return smtp;
    }

    /** The account bound to u1 (current or not), with its stored SMTP settings. */
    private void bind(String login, int current) {
        AccountBind bind = new AccountBind();
        bind.setStudyUid("u1");
        bind.setLoginName(login);
        bind.setCurrent(current);
        new AccountBindDao(context).save(bind);
        new ServerDao(context).save(smtp(login));
    }

    /** ME logged in, as after a successful login check. */
    private void loggedIn() {
        bind(MailServerRule.ME, 1);
        // Stores ME's send settings, then sets the receive server to GreenMail's IMAP, then calls
        // init, then opens a session from IMAP properties.
        ConfigValidator.saveServerInfo(smtp(MailServerRule.ME));
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.IMAP);
        ConfigValidator.init(context);
        AppConfig.mailSession = Session.getInstance(MailPropertiesHelper.getImapProperties(MailServerRule.ME, "127.0.0.1"));
    }

    /**
     * YOU was the current account once (its IMAP server kept), then ME logged in with a POP3
     * server (as the manual screen adds one): ME's session and receive server are not YOU's.
     */
    private void youThenMeLoggedIn() {
        // Each saveServerInfo plus receive server is followed by init, so YOU's IMAP settings are
        // processed before ME's POP3 ones replace them.
        ConfigValidator.saveServerInfo(smtp(MailServerRule.YOU));
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.IMAP);
        AppConfig.receiveServerInfo.setLoginName(MailServerRule.YOU);
        ConfigValidator.init(context);
        ConfigValidator.saveServerInfo(smtp(MailServerRule.ME));
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.POP3);
        ConfigValidator.init(context);
        // ME's session comes from SMTP properties, unlike the IMAP session of loggedIn.
        AppConfig.mailSession = Session.getInstance(MailPropertiesHelper.getSmtpProperties(MailServerRule.ME, "127.0.0.1"));
    }

    /**
     * Puts the message straight into the recipient's GreenMail mailbox without going through SMTP,
     * so it waits there for the app to fetch it.
     */
    private void deliver(String to, String subject) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()));
        message.setFrom(new InternetAddress(MailServerRule.ME));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject);
        message.setText("Body of " + subject);
        message.saveChanges();
        server.greenMail.getUserManager().getUser(to).deliver(message);
    }

    /** The number of mails the home's list shows, and whether one has the subject. */
    private static int shown(EmailPullHomeActivity home, String subject) {
        if (home.currentFragment == null || home.currentFragment.getView() == null) {
            return -1;
        }
        ListView list = (ListView) home.currentFragment.getView().findViewById(R.id.box_data_lv);
        int rows = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < rows; i++) {
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            if (subject.equals(((TextView) row.findViewById(R.id.receiver_email_subject)).getText().toString())) {
                return rows;
            }
        }
        return 0;
    }

    /**
     * getNextStartedActivity takes intents off the queue, so intents for other classes are dropped
     * while waiting. The one-element array lets the lambda hand back the matching intent.
     */
    private static Intent awaitStarted(android.app.Activity activity, Class<?> target) throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(target.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private String currentLogin() {
        // The login name of u1's current binding, or null when none is current.
        return new AccountBindDao(context).getCurrentLoginName("u1");
    }

    /** Both fields enable login; a wrong password shows the error; success opens the mailbox. */
    @Test
    public void addAccountWithAddressAndPassword() throws Exception {
        // The provider's SMTP settings of the address (GreenMail's port on loopback).
        new ServerDao(context).save(smtp(MailServerRule.ME));
        // The receive server is GreenMail's IMAP, so the login check reaches the test server.
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.IMAP);
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        TextView login = (TextView) add.findViewById(R.id.btn_account_login);
        ((EditText) add.findViewById(R.id.et_account_email)).setText(MailServerRule.ME);
        // The button stays disabled until both the address and the password are typed.
        assertFalse(login.isEnabled());
        ((EditText) add.findViewById(R.id.et_account_password)).setText("wrong");
        assertTrue(login.isEnabled());
        login.performClick();
        // A wrong password ends with the authentication-failed toast, and no account is bound.
        await(() -> LoginError.AUTHENTICATIONFAILED.toString().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, currentLogin());

        ((EditText) add.findViewById(R.id.et_account_password)).setText(MailServerRule.PASSWORD);
        login.performClick();
        // Success opens the mailbox, makes ME current, stores its user name and creates a mail
        // session.
        awaitStarted(add, EmailPullHomeActivity.class);
        assertEquals(MailServerRule.ME, currentLogin());
        assertEquals(MailServerRule.ME, new PreferenceStore(context, "spConfigInfo").getString("sp_userName"));
        assertNotNull(AppConfig.mailSession);
    }

    /** Manual servers; the SSL boxes set the default ports; the typed servers are used. */
    @Test
    public void addAccountWithManualServerSettings() throws Exception {
        AccountServerSettingActivity manual = Robolectric.buildActivity(AccountServerSettingActivity.class).setup().get();
        ((EditText) manual.findViewById(R.id.et_manual_account)).setText(MailServerRule.ME);
        ((EditText) manual.findViewById(R.id.et_manual_password)).setText(MailServerRule.PASSWORD);
        // Choosing POP3 makes the receive SSL box switch the receive port between 995 and 110.
        manual.pop3Button.setChecked(true);
        CheckBox receiveSsl = (CheckBox) manual.findViewById(R.id.cb_manual_receive_ssl);
        receiveSsl.setChecked(true);
        assertEquals("995", manual.portEdit.getText().toString());
        receiveSsl.setChecked(false);
        assertEquals("110", manual.portEdit.getText().toString());
        CheckBox smtpSsl = (CheckBox) manual.findViewById(R.id.cb_manual_smtp_ssl);
        // The SMTP SSL box switches the SMTP port between 465 and 25.
        smtpSsl.setChecked(true);
        assertEquals("465", manual.smtpPortView.getText().toString());
        smtpSsl.setChecked(false);
        assertEquals("25", manual.smtpPortView.getText().toString());

        ((EditText) manual.findViewById(R.id.et_manual_receive_server)).setText("127.0.0.1");
        manual.portEdit.setText(String.valueOf(server.pop3Port));
        ((EditText) manual.findViewById(R.id.et_manual_smtp_server)).setText("127.0.0.1");
        // Without a port the form stays as it is: nothing is stored for the login.
        manual.smtpPortView.setText("");
        manual.findViewById(R.id.actionbar_tv_send).performClick();
        assertNull(new ServerDao(context).queryByLoginName(MailServerRule.ME));
        manual.smtpPortView.setText(String.valueOf(server.smtpPort));
        manual.findViewById(R.id.actionbar_tv_send).performClick();
        awaitStarted(manual, EmailPullHomeActivity.class);
        assertEquals(MailServerRule.ME, currentLogin());
        assertEquals(server.smtpPort, new ServerDao(context).queryByLoginName(MailServerRule.ME).getPort());
        assertEquals(ProtocolType.POP3.getProtocol(), AppConfig.receiveServerInfo.getProtocol());
        assertEquals(server.pop3Port, AppConfig.receiveServerInfo.getPort());

        // A second account by hand, from the settings' add account: its mailbox opens.
        deliver(MailServerRule.YOU, "For you");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.seting_add_account).performClick();
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_account_email)).setText(MailServerRule.YOU);
        add.findViewById(R.id.tv_account_manual).performClick();
        // The manual screen is started for a result, so its answer has to reach
        // AddAccountActivity.
        Intent byHand = shadowOf(add).getNextStartedActivityForResult().intent;
        final AccountServerSettingActivity second = Robolectric.buildActivity(AccountServerSettingActivity.class, byHand).setup().get();
        ((EditText) second.findViewById(R.id.et_manual_password)).setText(MailServerRule.PASSWORD);
        ((EditText) second.findViewById(R.id.et_manual_receive_server)).setText("127.0.0.1");
        second.portEdit.setText(String.valueOf(server.imapPort));
        ((EditText) second.findViewById(R.id.et_manual_smtp_server)).setText("127.0.0.1");
        second.smtpPortView.setText(String.valueOf(server.smtpPort));
        second.findViewById(R.id.actionbar_tv_send).performClick();
        // The manual screen finishes after its login check; its result is then handed to
        // AddAccountActivity by hand, which then opens the mailbox and finishes.
        await(second::isFinishing);
        shadowOf(add).receiveResult(byHand, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        Intent mailbox = awaitStarted(add, EmailPullHomeActivity.class);
        assertTrue(add.isFinishing());
        assertEquals(MailServerRule.YOU, currentLogin());
        final EmailPullHomeActivity home = Robolectric.buildActivity(EmailPullHomeActivity.class, mailbox).setup().get();
        // YOU's mailbox fetches the delivered mail and shows it as its only row.
        await(() -> shown(home, "For you") == 1);
    }

    /**
     * The account check of one bound account (settings): a wrong password shows the error and
     * changes nothing; the right one is kept, and the account becomes current with its mailbox.
     */
    @Test
    public void checkAccountPassword() throws Exception {
        youThenMeLoggedIn();
        // YOU's stored password is stale, so the check screen must store the new one.
        ServerInfo stale = smtp(MailServerRule.YOU);
        stale.setPassword("old");
        new ServerDao(context).save(stale);
        User you = new User();
        you.setLoginName(MailServerRule.YOU);
        EmailPersonalSettingActivity account = Robolectric.buildActivity(EmailPersonalSettingActivity.class,
                new Intent().putExtra("user", you)).setup().get();
        account.findViewById(R.id.tv_personal_account_check).performClick();
        AccountActivity check = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        EditText password = (EditText) check.findViewById(R.id.et_check_password);
        password.setText("wrong");
        check.findViewById(R.id.btn_check_account).performClick();
        // The wrong password leaves ME as the current account.
        await(() -> LoginError.AUTHENTICATIONFAILED.toString().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MailServerRule.ME, currentLogin());

        password.setText(MailServerRule.PASSWORD);
        check.findViewById(R.id.btn_check_account).performClick();
        // The right password makes YOU current, replaces the stored "old" password and opens the
        // mailbox.
        awaitStarted(check, EmailPullHomeActivity.class);
        assertEquals(MailServerRule.YOU, currentLogin());
        assertEquals(MailServerRule.PASSWORD, new ServerDao(context).queryByLoginName(MailServerRule.YOU).getPassword());
    }

    /** Settings list the bound accounts; one account's server settings are changed and used. */
    @Test
    public void settingsListAccountsAndChangeServerSettings() throws Exception {
        loggedIn();
        bind(MailServerRule.YOU, 0);
        // YOU's stored SMTP port is stale: the user types the right one.
        ServerInfo stale = smtp(MailServerRule.YOU);
        stale.setPort(1);
        new ServerDao(context).save(stale);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The send action is hidden on the settings screen.
        assertFalse(settings.findViewById(R.id.actionbar_tv_send).isShown());
        ListView accounts = (ListView) settings.findViewById(R.id.setting_lv);
        assertEquals(2, accounts.getAdapter().getCount());
        // Row 1 is YOU, the account bound second; the click opens its personal settings with YOU
        // as the "user" extra.
        accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
        Intent personal = shadowOf(settings).getNextStartedActivity();
        assertEquals(MailServerRule.YOU, ((User) personal.getSerializableExtra("user")).getLoginName());
        EmailPersonalSettingActivity account = Robolectric.buildActivity(EmailPersonalSettingActivity.class, personal).setup().get();
        account.findViewById(R.id.tv_personal_server_setting).performClick();
        Intent serverIntent = shadowOf(account).getNextStartedActivity();
        ServerSettingActivity form = Robolectric.buildActivity(ServerSettingActivity.class, serverIntent).setup().get();
        EditText smtpPort = (EditText) form.findViewById(R.id.et_stmp_server_port);
        // The form shows YOU's stale SMTP port 1 until it is changed.
        assertEquals("1", smtpPort.getText().toString());
        smtpPort.setText(String.valueOf(server.smtpPort));
        ((EditText) form.findViewById(R.id.et_imap_server_port)).setText(String.valueOf(server.imapPort));
        form.findViewById(R.id.actionbar_tv_send).performClick();
        // Saving stores the new SMTP port, makes YOU current and uses the IMAP port as the receive
        // port.
        awaitStarted(form, EmailPullHomeActivity.class);
        assertEquals(server.smtpPort, new ServerDao(context).queryByLoginName(MailServerRule.YOU).getPort());
        assertEquals(MailServerRule.YOU, currentLogin());
        assertEquals(server.imapPort, AppConfig.receiveServerInfo.getPort());
    }

    /** Settings: switching asks, logs the other account in and its mailbox shows its mail. */
    @Test
    public void switchAccountFromSettings() throws Exception {
        youThenMeLoggedIn();
        deliver(MailServerRule.YOU, "For you");
        SwitchAccountActivity switcher = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        ListView list = (ListView) switcher.findViewById(R.id.userListLv);
        assertEquals(2, list.getAdapter().getCount());
        // The order of the accounts in the list is not relied on, so YOU's row is looked up.
        int row = MailServerRule.YOU.equals(((User) list.getAdapter().getItem(0)).getLoginName()) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Switching waits for confirmation in the dialog before it logs in.
        switcher.loadingDialog.findViewById(R.id.tv_confirm).performClick();
        Intent intent = awaitStarted(switcher, EmailPullHomeActivity.class);
        assertEquals(MailServerRule.YOU, currentLogin());
        // After the switch, the send settings, the current binding and the stored user name all
        // name YOU.
        assertEquals(MailServerRule.YOU, AppConfig.sendServerInfo.getLoginName());
        assertEquals(MailServerRule.YOU, new PreferenceStore(context, "spConfigInfo").getString("sp_userName"));
        final EmailPullHomeActivity home = Robolectric.buildActivity(EmailPullHomeActivity.class, intent).setup().get();
        await(() -> shown(home, "For you") == 1);
    }

    /** Switching to an account whose server cannot be reached closes the progress dialog, with no password error. */
    @Test
    public void switchToUnreachableAccountClosesProgressDialog() throws Exception {
        youThenMeLoggedIn();
        ServerInfo unreachable = smtp(MailServerRule.YOU);
        // Port 1 on loopback cannot be reached, so the switch fails to connect instead of failing
        // to authenticate.
        unreachable.setPort(1);
        new ServerDao(context).save(unreachable);
        final SwitchAccountActivity switcher = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        ListView list = (ListView) switcher.findViewById(R.id.userListLv);
        int row = MailServerRule.YOU.equals(((User) list.getAdapter().getItem(0)).getLoginName()) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        switcher.loadingDialog.findViewById(R.id.tv_confirm).performClick();
        // The progress dialog is shown at once on confirm and cleared when the attempt ends.
        assertNotNull(switcher.progressDialog);
        await(() -> switcher.progressDialog == null);
        assertFalse(LoginError.AUTHENTICATIONFAILED.toString().equals(ShadowToast.getTextOfLatestToast()));
        // A failed switch opens no mailbox.
        assertNull(shadowOf(switcher).getNextStartedActivity());
    }

    /** The server settings of an account with encrypted connections start with both SSL boxes checked and keep them. */
    @Test
    public void serverSettingsKeepEncryptedConnections() throws Exception {
        ServerInfo encrypted = smtp(MailServerRule.YOU);
        // Stored with the encrypted connection type, which the form shows as both SSL boxes
        // checked.
        encrypted.setConnectionType(ServerConnectionType.ENCRYPTION.getConnectionType());
        new ServerDao(context).save(encrypted);
        User you = new User();
        you.setLoginName(MailServerRule.YOU);
        ServerSettingActivity form = Robolectric.buildActivity(ServerSettingActivity.class,
                new Intent().putExtra("user", you)).setup().get();
        assertTrue(((CheckBox) form.findViewById(R.id.cb_stmp_ssl)).isChecked());
        assertTrue(((CheckBox) form.findViewById(R.id.cb_imap_ssl)).isChecked());
        // Saving without changes keeps the encrypted type in the stored settings.
        form.findViewById(R.id.actionbar_tv_send).performClick();
        assertEquals(ServerConnectionType.ENCRYPTION.getConnectionType(),
                new ServerDao(context).queryByLoginName(MailServerRule.YOU).getConnectionType());
    }

    /** Mailbox: the account popup logs the other account in; the list shows its mail. */
    @Test
    public void switchAccountFromMailboxPopup() throws Exception {
        youThenMeLoggedIn();
        deliver(MailServerRule.YOU, "For you");
        final EmailPullHomeActivity home = Robolectric.buildActivity(EmailPullHomeActivity.class).setup().get();
        // A result of 0 means the list is ready and ME's mailbox has no row with that subject.
        await(() -> shown(home, "For you") == 0);
        // Tapping the bar picture opens the account popup, whose list is read from the latest
        // popup window.
        home.findViewById(R.id.bar_iv_pic).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView users = (ListView) popup.getContentView().findViewById(R.id.userListLv);
        int row = MailServerRule.YOU.equals(((User) users.getAdapter().getItem(0)).getLoginName()) ? 0 : 1;
        users.performItemClick(users.getAdapter().getView(row, null, users), row, row);
        // Waits until YOU's mail is listed and the progress dialog is gone.
        await(() -> shown(home, "For you") == 1 && home.progressDialog == null);
        assertEquals(MailServerRule.YOU, currentLogin());
        assertEquals(MailServerRule.YOU, AppConfig.receiveServerInfo.getLoginName());
    }

    /** The first account is selected; confirming unbinds it. */
    @Test
    public void deleteAccount() throws Exception {
        loggedIn();
        bind(MailServerRule.YOU, 0);
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // Lets posted work load the accounts, so the first account is already selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MailServerRule.ME, delete.selectedUser.getLoginName());
        ListView list = (ListView) delete.findViewById(R.id.lv_delete_account);
        // Selects YOU, the second row, as the account to delete.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        delete.findViewById(R.id.actionbar_tv_send).performClick();
        delete.confirmDialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming leaves one binding for u1, and ME stays current.
        await(() -> new AccountBindDao(context).findUsersByStudyUid("u1").size() == 1);
        assertEquals(MailServerRule.ME, currentLogin());
    }

    private boolean serverHas(String folder) throws Exception {
        // Opens ME's store on the server and closes it after the check, so each check sees the
        // server's current folders.
        try (Store store = server.store(MailServerRule.ME)) {
            return store.getFolder(folder).exists();
        }
    }

    /** Server folders are created, renamed and deleted. */
    @Test
    public void createRenameAndDeleteServerFolder() throws Exception {
        loggedIn();
        final CreateFolderActivity folders = Robolectric.buildActivity(CreateFolderActivity.class).setup().get();
        folders.findViewById(R.id.actionbar_tv_send).performClick();
        // The action bar button opens an action sheet; its create entry opens the folder-name
        // dialog.
        folders.actionSheet.findViewById(R.id.createTv).performClick();
        ((EditText) folders.createFolderDialog.findViewById(R.id.et_folder_name)).setText("Work");
        folders.createFolderDialog.findViewById(R.id.tv_confirm).performClick();
        // The folder must exist on the server and be listed on the screen.
        await(() -> serverHas("Work") && folders.folderAdapter.getCount() == 1);

        // This swipe-menu call reuses the folder-name dialog; confirming "Jobs" renames Work,
        // which then exists no longer.
        new FolderSwipeMenuClickListener(folders).onSwipeMenuClick(0, null, 0);
        ((EditText) folders.createFolderDialog.findViewById(R.id.et_folder_name)).setText("Jobs");
        folders.createFolderDialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> serverHas("Jobs") && "Jobs".equals(folders.folders.get(0).getLabel()));
        assertFalse(serverHas("Work"));

        // This swipe-menu call opens a confirm dialog, and confirming deletes Jobs on the server
        // and from the list.
        new FolderSwipeMenuClickListener(folders).onSwipeMenuClick(0, null, 1);
        folders.confirmDialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> !serverHas("Jobs") && folders.folderAdapter.getCount() == 0);
    }
}
