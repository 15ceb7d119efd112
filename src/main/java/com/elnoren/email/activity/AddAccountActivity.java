/*
 * Adds a mail account by address and password, with a side path to hand-typed servers. The two
 * filled flags drive the login button through updateLoginButtonState; a login click validates the
 * address, keeps the password, and runs AddAccountLoginTask on BackgroundExecutor under a progress
 * dialog. The manual link starts AccountServerSettingActivity for a result, and RESULT_OK from it
 * opens the mailbox here. saveAccount, dismissLoading and openMailbox are package-private, so
 * other classes of this package can call them.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.AccountFolderDao;
import com.elnoren.email.enums.Account;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;
import com.elnoren.email.utils.ToastUtils;
import com.elnoren.email.view.AutoClearEditText;
import com.elnoren.email.view.EmailAutoCompleteView;

/**
 * Adds a mail account from its address and password: login is enabled once both are filled; the
 * SMTP check (AddAccountLoginTask) then binds the account to the app user, makes it current and
 * opens its mailbox. The servers can also be typed by hand (AccountServerSettingActivity).
 */
public class AddAccountActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to tell the manual screen's answer apart.
     */
    private static final int REQUEST_MANUAL = 1;

    /**
     * Both start false, so the login button is disabled when initListeners ends.
     */
    boolean isEmailFilled;
    boolean isPasswordFilled;
    String password;
    private EmailAutoCompleteView emailView;
    private AutoClearEditText passwordView;
    private Button loginButton;
    private String loginName;

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_add_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListeners();
    }

    @Override
    protected void initListeners() {
        setTitle(ResourceUtils.getString(this, R.string.email_add_account));
        setBarPicInvisible(false);
        setSendVisible(false);
        setBackClickListener();
        emailView = (EmailAutoCompleteView) findViewById(R.id.et_account_email);
        passwordView = (AutoClearEditText) findViewById(R.id.et_account_password);
        loginButton = (Button) findViewById(R.id.btn_account_login);
        emailView.setEmailTextChangeListener(new AccountEmailTextWatcher(this));
        passwordView.setAutoClearTextChangeListener(new AccountNameTextWatcher(this));
        loginButton.setOnClickListener(this);
        // The manual link shares onClick, which tells the two views apart by id.
        findViewById(R.id.tv_account_manual).setOnClickListener(this);
        updateLoginButtonState();
    }

    @Override
    protected void loadData() {
    }

    void updateLoginButtonState() {
        loginButton.setEnabled(isEmailFilled && isPasswordFilled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_account_login) {
            loginName = emailView.getText().toString().trim();
            // Only the trimmed address is checked here; the password is taken untrimmed and
            // unchecked.
            if (!StringUtils.isValidEmail(loginName)) {
                ToastUtils.showToast(this, R.string.please_input_correct_email_address);
                return;
            }
            password = passwordView.getText().toString();
            // The ServerInfo carries just the login name; no host, port or protocol is set here.
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setLoginName(loginName);
            showProgressDialog(R.string.logining_message);
            BackgroundExecutor.execute(new AddAccountLoginTask(this, serverInfo));
        } else if (v.getId() == R.id.tv_account_manual) {
            Intent intent = new Intent(this, AccountServerSettingActivity.class);
            // Passes the address typed so far, trimmed, so the manual screen can prefill it.
            intent.putExtra(AccountServerSettingActivity.EXTRA_LOGIN_NAME, emailView.getText().toString().trim());
            startActivityForResult(intent, REQUEST_MANUAL);
        }
    }

    /** The manual screen signed another account in (a first one opens its mailbox itself). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the manual screen, leaves this screen
        // open.
        if (requestCode == REQUEST_MANUAL && resultCode == RESULT_OK) {
            openMailbox();
        }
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
}
