/*
 * Collects hand-typed receive and SMTP server settings for a new account and starts the login
 * check with them. initListeners finds the views, fills both ports with the protocols' default
 * ports and works out isFirstLogin. The action bar's send button then runs onClick, which
 * validates address and password, builds both ServerInfo objects through server(), stores the SMTP
 * one through ServerDao and puts the receive one in AppConfig.receiveServerInfo before
 * AccountLoginTask runs in the background. saveAccount, dismissLoading, openMailbox and
 * finishWithResult are package-private, so other classes of this package can call them.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.AccountFolderDao;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.Account;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.enums.ServerConnectionType;
import com.elnoren.email.enums.ServerType;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;
import com.elnoren.email.utils.ToastUtils;
import com.elnoren.email.view.EmailAutoCompleteView;

/**
 * Adds an account with its servers typed by hand: IMAP or POP3 with host and port (the SSL box
 * puts the protocol's default port), SMTP host and port (its SSL box likewise). The SMTP check
 * (AccountLoginTask) runs with these settings; then a first account opens its mailbox, otherwise
 * the screen returns RESULT_OK.
 */
public class AccountServerSettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Intent extra with an address to prefill; AddAccountActivity passes what was typed there.
     */
    public static final String EXTRA_LOGIN_NAME = "loginName";

    CompoundButton imapButton;
    CompoundButton pop3Button;
    EditText portEdit;
    EditText smtpPortView;
    /**
     * True when AccountBindDao has no current login for the app user's study uid.
     */
    boolean isFirstLogin;
    private EmailAutoCompleteView accountView;
    private EditText passwordView;
    private EditText receiveServerView;
    private EditText smtpServerView;
    private CheckBox receiveSslBox;
    private CheckBox smtpSslBox;
    private String loginName;

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_account_server_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListeners();
    }

    @Override
    protected void initListeners() {
        setTitle(ResourceUtils.getString(this, R.string.server_setting));
        setBarPicInvisible(false);
        setSendVisible(true);
        setSendClickListener(this);
        setBackClickListener();
        accountView = (EmailAutoCompleteView) findViewById(R.id.et_manual_account);
        passwordView = (EditText) findViewById(R.id.et_manual_password);
        imapButton = (CompoundButton) findViewById(R.id.rb_manual_imap);
        pop3Button = (CompoundButton) findViewById(R.id.rb_manual_pop3);
        receiveServerView = (EditText) findViewById(R.id.et_manual_receive_server);
        portEdit = (EditText) findViewById(R.id.et_manual_receive_port);
        receiveSslBox = (CheckBox) findViewById(R.id.cb_manual_receive_ssl);
        smtpServerView = (EditText) findViewById(R.id.et_manual_smtp_server);
        smtpPortView = (EditText) findViewById(R.id.et_manual_smtp_port);
        smtpSslBox = (CheckBox) findViewById(R.id.cb_manual_smtp_ssl);
        receiveSslBox.setOnCheckedChangeListener(new ServerPortCheckListener(this));
        smtpSslBox.setOnCheckedChangeListener(new ServerTypeCheckListener(this));
        // A missing extra leaves the address field empty.
        String login = getIntent().getStringExtra(EXTRA_LOGIN_NAME);
        if (login != null) {
            accountView.setText(login);
        }
        // The receive port starts at IMAP's default and the SMTP port at SMTP's, before any SSL
        // box is touched.
        portEdit.setText(String.valueOf(ServerType.IMAP.getDefaultPort()));
        smtpPortView.setText(String.valueOf(ServerType.SMTP.getDefaultPort()));
        isFirstLogin = new AccountBindDao(this).getCurrentLoginName(AccountSession.getInstance().getStudyUid(this)) == null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's send view commits; any other view id returns at once.
        if (v.getId() != R.id.actionbar_tv_send) {
            return;
        }
        // Set before server() runs, since server() copies this field into each ServerInfo.
        loginName = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (!StringUtils.isValidEmail(loginName)) {
            ToastUtils.showToast(this, R.string.please_input_correct_email_address);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.password_not_null);
            return;
        }
        // The check (ServerConfigHelper) takes the SMTP settings stored for the login and keeps
        // the receive server set for it.
        ServerInfo smtp;
        ServerInfo receive;
        // An empty or non-numeric port makes parseInt throw; the click then ends with nothing
        // saved and no message. SMTP is parsed first, so a bad SMTP port stops before the receive
        // fields are read.
        try {
            smtp = server(smtpServerView, smtpPortView, smtpSslBox, ProtocolType.SMTP);
            // With POP3 unchecked the receive protocol is IMAP.
            receive = server(receiveServerView, portEdit, receiveSslBox,
                    pop3Button.isChecked() ? ProtocolType.POP3 : ProtocolType.IMAP);
        } catch (NumberFormatException e) {
            return;
        }
        // Only the SMTP settings carry the password; the receive settings get none here.
        smtp.setPassword(password);
        new ServerDao(this).save(smtp);
        AppConfig.receiveServerInfo = receive;
        showProgressDialog(R.string.logining_message);
        BackgroundExecutor.execute(new AccountLoginTask(this, loginName, password));
    }

    private ServerInfo server(EditText hostView, EditText portView, CheckBox sslBox, ProtocolType protocol) {
        ServerInfo info = new ServerInfo();
        info.setLoginName(loginName);
        info.setServerName(hostView.getText().toString().trim());
        info.setPort(Integer.parseInt(portView.getText().toString().trim()));
        // A checked SSL box gives the ENCRYPTION connection type, otherwise NORMAL.
        info.setConnectionType(sslBox.isChecked() ? ServerConnectionType.ENCRYPTION.getConnectionType()
                : ServerConnectionType.NORMAL.getConnectionType());
        info.setProtocol(protocol.getProtocol());
        info.setValidate(true);
        return info;
    }

    /** The checked account is bound to the app user and gets its folders. */
    void saveAccount() {
        AccountBind bind = new AccountBind();
        bind.setStudyUid(AccountSession.getInstance().getStudyUid(this));
        bind.setLoginName(loginName);
        // Account.CURRENT's default value marks this binding as the current account.
        bind.setCurrent(Account.CURRENT.getDefaultValue());
        new AccountBindDao(this).save(bind);
        AccountFolderDao folderDao = new AccountFolderDao(this);
        // A login that already has folder rows keeps them; only a new one gets a fresh entry.
        if (!folderDao.hasAccount(loginName)) {
            folderDao.saveAccount(loginName, null);
        }
    }

    void dismissLoading() {
        dismissProgressDialog();
    }

    void openMailbox() {
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        // CLEAR_TOP removes screens above an existing mailbox instance, and finish() takes this
        // screen away too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    void finishWithResult() {
        // AddAccountActivity opens the mailbox when it gets this RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
