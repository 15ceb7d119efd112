/*
 * Lets the user check one mail account and, when the check passes, open its mailbox. onClick reads
 * both fields, records the session then in place, and runs AccountCheckTask on BackgroundExecutor
 * under a progress dialog. The end of the check reaches onCheckFinished through
 * AccountCheckHandler on the main looper. The check counts as passed only when
 * AppConfig.mailSession has become a different, non-null session.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.elnoren.email.R;
import com.elnoren.email.bean.User;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.view.AutoClearEditText;
import com.elnoren.email.view.EmailAutoCompleteView;

import javax.mail.Session;

/**
 * Checks an account's address and password over SMTP (AccountCheckTask); the check button is
 * enabled while text is typed. A passed check makes the account current (ActivityLoginCallback);
 * its password is then kept and its mailbox opens.
 */
public class AccountActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Whether the fields hold text; it starts false, so refreshButtonState at the end of
     * initListeners leaves the check button disabled.
     */
    boolean hasText;
    String account;
    String password;
    /**
     * Bound to the main looper, so onCheckFinished runs on the UI thread even when the message is
     * sent from the background check.
     */
    Handler handler = new AccountCheckHandler(this);
    /** The session before the check: a passed check replaces it. */
    private Session sessionBefore;
    private EmailAutoCompleteView accountView;
    private AutoClearEditText passwordView;
    private Button checkButton;

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListeners();
    }

    @Override
    protected void initListeners() {
        setTitle(ResourceUtils.getString(this, R.string.email_check_account));
        setBarPicInvisible(false);
        setSendVisible(false);
        setBackClickListener();
        accountView = (EmailAutoCompleteView) findViewById(R.id.et_check_account);
        passwordView = (AutoClearEditText) findViewById(R.id.et_check_password);
        checkButton = (Button) findViewById(R.id.btn_check_account);
        accountView.setEmailTextChangeListener(new AccountSearchWatcher(this));
        passwordView.setAutoClearTextChangeListener(new AccountTextWatcher(this));
        checkButton.setOnClickListener(this);
        // The optional "user" extra only prefills the address; the password field is left as it
        // is.
        User user = (User) getIntent().getSerializableExtra("user");
        if (user != null) {
            accountView.setText(user.getLoginName());
        }
        refreshButtonState();
    }

    @Override
    protected void loadData() {
    }

    void refreshButtonState() {
        checkButton.setEnabled(hasText);
    }

    @Override
    public void onClick(View v) {
        account = accountView.getText().toString().trim();
        password = passwordView.getText().toString();
        // Taken before the task starts, so onCheckFinished compares against the session in place
        // at this click.
        sessionBefore = AppConfig.mailSession;
        showProgressDialog(R.string.logining_message);
        BackgroundExecutor.execute(new AccountCheckTask(this));
    }

    /** The check has ended (AccountCheckHandler); on a pass the checked account's mailbox opens. */
    void onCheckFinished() {
        // A failed check leaves the same session, or none, in AppConfig, so nothing is saved and
        // the screen stays open.
        if (AppConfig.mailSession == null || AppConfig.mailSession == sessionBefore) {
            return;
        }
        // The current send server settings are stored through ServerDao before the mailbox opens.
        new ServerDao(this).save(AppConfig.sendServerInfo);
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
