/*
 * Lets the user edit the IMAP and SMTP server settings for one account and log in with them. On
 * start, it loads the stored server record for the user passed in the "user" extra, derives IMAP
 * settings from that record and fills the form. Submitting validates the SMTP login fields and
 * writes the form back: SMTP goes to ServerDao and IMAP to AppConfig.receiveServerInfo. It then
 * runs ServerSettingLoginRunnable on the background executor. saveAccountBind and openHome are
 * package-visible and are not called within this class.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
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

public class ServerSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView titleView, sendView;
    private ImageView backView;
    private EditText imapServerEdit, imapPwdEdit, imapPortEdit, smtpServerEdit,
            smtpPwdEdit, smtpPortEdit;
    private EmailAutoCompleteView imapUsernameView, smtpUsernameView;
    private CheckBox imapSslBox, smtpSslBox;
    private User user;
    private ServerDao serverInfoManager;

    @Override
    protected void initView(Bundle bundle) {
        initListeners();
    }

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_server_setting;
    }

    @Override
    public void initListeners() {
        serverInfoManager = new ServerDao(this);
        this.user = (User) getIntent().getSerializableExtra("user");
        this.titleView = (TextView) findViewById(R.id.tv_actionbar);
        this.backView = (ImageView) findViewById(R.id.iv_jiantou);
        this.sendView = (TextView) findViewById(R.id.actionbar_tv_send);
        this.imapServerEdit = (EditText) findViewById(R.id.et_imap_server);
        this.imapUsernameView = (EmailAutoCompleteView) findViewById(R.id.et_imap_username);
        this.imapPwdEdit = (EditText) findViewById(R.id.et_imap_pwd);
        this.imapPortEdit = (EditText) findViewById(R.id.et_imap_server_port);
        this.imapSslBox = (CheckBox) findViewById(R.id.cb_imap_ssl);
        this.smtpServerEdit = (EditText) findViewById(R.id.et_stmp_server);
        this.smtpUsernameView = (EmailAutoCompleteView) findViewById(R.id.et_stmp_username);
        this.smtpPwdEdit = (EditText) findViewById(R.id.et_stmp_pwd);
        this.smtpPortEdit = (EditText) findViewById(R.id.et_stmp_server_port);
        this.smtpSslBox = (CheckBox) findViewById(R.id.cb_stmp_ssl);

        this.titleView.setText(ResourceUtils.getString(this, R.string.server_setting));
        this.setBarPicInvisible(false);
        this.sendView.setVisibility(View.VISIBLE);
        this.sendView.setText(ResourceUtils.getString(this, R.string.commit));
        this.backView.setOnClickListener(this);
        this.sendView.setOnClickListener(this);
        // applyServerInfo must run before the fields are filled, because it sets both server infos
        // on user that the lines below read. It dereferences the record, so a stored record must
        // exist for the login name.
        applyServerInfo(loadServerInfo(this.user.getLoginName()));
        this.imapServerEdit.setText(this.user.getIMAPInfo().getServerName());
        // Moves the cursor to the end of the server name, but only when there is a name.
        if (!TextUtils.isEmpty(this.user.getIMAPInfo().getServerName())) {
            this.imapServerEdit.setSelection(this.user.getIMAPInfo().getServerName().length());
        }
        // The port is shown as text; parsePort turns it back into a number on submit.
        this.imapPortEdit.setText(String.valueOf(this.user.getIMAPInfo().getPort()));
        this.imapUsernameView.setText(this.user.getIMAPInfo().getLoginName());
        this.imapPwdEdit.setText(this.user.getIMAPInfo().getPassword());
        // Each SSL box starts checked when the stored connection type is encrypted.
        this.imapSslBox.setChecked(ServerConnectionType.ENCRYPTION.getConnectionType() == this.user
                .getIMAPInfo().getConnectionType());

        this.smtpServerEdit.setText(this.user.getSTMPInfo().getServerName());
        this.smtpPortEdit.setText(String.valueOf(this.user.getSTMPInfo().getPort()));
        this.smtpUsernameView.setText(this.user.getSTMPInfo().getLoginName());
        this.smtpPwdEdit.setText(this.user.getSTMPInfo().getPassword());
        this.smtpSslBox.setChecked(ServerConnectionType.ENCRYPTION.getConnectionType() == this.user
                .getSTMPInfo().getConnectionType());
    }

    @Override
    protected void loadData() {
    }

    private ServerInfo loadServerInfo(String loginName) {
        ServerInfo tmpInfo = serverInfoManager.queryByLoginName(loginName);
        return tmpInfo;
    }

    /**
     * Example: a server name "smtp.host" becomes "imap.host", and String.replace swaps every
     * "smtp" in the name. An encrypted SMTP record picks the IMAP default encrypted port,
     * otherwise the IMAP default port is used; the SMTP port itself is never reused. The user's
     * uid, login name and password are also taken from the record.
     */
    private void applyServerInfo(ServerInfo tmpInfo) {
        this.user.setSTMPInfo(tmpInfo);
        // derive the IMAP settings from the SMTP ones
        ServerInfo imap = new ServerInfo();
        imap.setServerName(tmpInfo.getServerName().replace("smtp", "imap"));
        imap.setPort(ServerConnectionType.ENCRYPTION.getConnectionType() == tmpInfo
                .getConnectionType() ? ServerType.IMAP.getDefaultEncryptPort()
                : ServerType.IMAP.getDefaultPort());
        imap.setProtocol(ProtocolType.IMAP.getProtocol());
        imap.setLoginName(tmpInfo.getLoginName());
        imap.setConnectionType(tmpInfo.getConnectionType());
        imap.setUid(tmpInfo.getUid());
        imap.setPassword(tmpInfo.getPassword());
        // Marked as validated, while the other IMAP fields are copied straight from the record.
        imap.setValidate(true);
        this.user.setIMAPInfo(imap);

        this.user.setUid(tmpInfo.getUid());
        this.user.setLoginName(tmpInfo.getLoginName());
        this.user.setPassword(tmpInfo.getPassword());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_jiantou) {
            finish();
        } else if (id == R.id.actionbar_tv_send) {
            submitLogin();
        }
    }

    /**
     * Checks run in this order: empty email, empty password, then email format. The first failure
     * shows its toast and returns before anything is saved or sent. Only the SMTP username and
     * password fields are checked.
     */
    public void submitLogin() {
        String email = this.smtpUsernameView.getText().toString();
        String password = this.smtpPwdEdit.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(this, R.string.email_not_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.password_not_null);
            return;
        }
        if (!StringUtils.isValidEmail(email)) {
            ToastUtils.showToast(this, R.string.please_input_correct_email_address);
            return;
        }
        // The form is saved before the login task starts, and the progress dialog is shown before
        // that task is handed to the executor.
        saveServerForm(email, password);
        showProgressDialog(R.string.logining_message);
        BackgroundExecutor.execute(new ServerSettingLoginRunnable(this, email, password));
    }

    /**
     * The servers as typed are the ones the login check uses: the SMTP settings from ServerTable,
     * the receive server from AppConfig (ServerConfigHelper keeps it for this login).
     */
    private void saveServerForm(String email, String password) {
        // The SMTP fields overwrite the user's SMTP info, and that info is saved through
        // ServerDao. The IMAP info gets the typed server, the port, the SSL choice and the same
        // email as its login. It is assigned only to the static AppConfig.receiveServerInfo and is
        // not saved through a DAO.
        ServerInfo smtp = this.user.getSTMPInfo();
        smtp.setServerName(this.smtpServerEdit.getText().toString().trim());
        smtp.setPort(parsePort(this.smtpPortEdit, smtp.getPort()));
        // A checked box stores ENCRYPTION and an unchecked one stores NORMAL.
        smtp.setConnectionType(this.smtpSslBox.isChecked() ? ServerConnectionType.ENCRYPTION.getConnectionType()
                : ServerConnectionType.NORMAL.getConnectionType());
        smtp.setLoginName(email);
        smtp.setPassword(password);
        serverInfoManager.save(smtp);
        ServerInfo imap = this.user.getIMAPInfo();
        imap.setServerName(this.imapServerEdit.getText().toString().trim());
        imap.setPort(parsePort(this.imapPortEdit, imap.getPort()));
        imap.setConnectionType(this.imapSslBox.isChecked() ? ServerConnectionType.ENCRYPTION.getConnectionType()
                : ServerConnectionType.NORMAL.getConnectionType());
        imap.setLoginName(email);
        AppConfig.receiveServerInfo = imap;
    }

    /**
     * Parses the trimmed field text, so " 465 " becomes 465. Text that is not an int keeps the
     * current port, e.g. "", "abc", or "99999999999", which overflows int.
     */
    private static int parsePort(EditText edit, int current) {
        try {
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return current;
        }
    }

    /**
     * Builds an AccountBind marked as current from three values: the uid and user name stored
     * under "sp_uid" and "sp_userName" in spConfigHelper, and the session's study uid. It passes
     * the result to AccountBindDao.update.
     */
    final void saveAccountBind() {
        AccountBindDao am = new AccountBindDao(this);
        AccountBind ab = new AccountBind();
        ab.setCurrent(Account.CURRENT.getDefaultValue());
        ab.setUid(spConfigHelper.getUid("sp_uid"));
        ab.setStudyUid(AccountSession.getInstance().getStudyUid(this));
        ab.setLoginName(spConfigHelper.getString("sp_userName"));
        am.update(ab);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing home activity in the task so
     * that home comes to the front; this screen then finishes itself.
     */
    final void openHome() {
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
