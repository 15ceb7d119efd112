package com.elnoren.email.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.EmailEntry;
import com.elnoren.email.fragment.EmailPullFragment;
import com.elnoren.email.manager.AccountSession;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.FailUploadTimer;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;
import com.elnoren.email.view.FolderPopupWindow;
import com.elnoren.email.view.SwitchAccountPopup;

import java.util.Arrays;

/**
 * The mailbox home: the current account's folders, one at a time, in an EmailPullFragment. The
 * title opens the folder menu (FolderPopupWindow), the account icon the account popup; search
 * opens SearchActivity. On opening, the account's stored SMTP settings are checked
 * (HomeLoginRunnable) and the inbox is shown; an account without a stored password asks for it
 * (HomeAccountLoginRunnable). Without any account, the add-account screen opens instead.
 */
public class EmailPullHomeActivity extends BaseActionBarActivity implements View.OnClickListener {

    /** A server folder to show (CreateFolderActivity). */
    static final String EXTRA_FOLDER_NAME = "folderName";

    int emailEntry;
    TextView titleView;
    Fragment currentFragment;
    boolean allSetRead;
    boolean passwordVerified;
    /** Replays the queued failed operations while the mailbox is open with a session. */
    private FailUploadTimer failUploadTimer;
    private String currentFolder;
    private String currentLabel;
    private String loginName;

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_email_pull_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        emailEntry = getIntent().getIntExtra("emailEntry", EmailEntry.INBOX.getEntry());
        initListeners();
        loadData();
    }

    @Override
    protected void initListeners() {
        setBackClickListener();
        setSendVisible(false);
        titleView = (TextView) findViewById(R.id.tv_actionbar);
        titleView.setOnClickListener(this);
        findViewById(R.id.bar_iv_pic).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loginName = new AccountBindDao(this).getCurrentLoginName(AccountSession.getInstance().getStudyUid(this));
        if (loginName == null) {
            startActivity(new Intent(this, AddAccountActivity.class));
            finish();
            return;
        }
        ServerInfo info = getServerInfo(loginName);
        if (info == null || StringUtils.isEmpty(info.getPassword())) {
            showPasswordDialog();
        } else if (AppConfig.mailSession != null && AppConfig.sendServerInfo != null
                && loginName.equals(AppConfig.sendServerInfo.getLoginName())) {
            refreshAccount();
            refreshEmails();
        } else {
            updateAccount(info);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String folder = intent.getStringExtra(EXTRA_FOLDER_NAME);
        if (folder != null) {
            currentFolder = folder;
            currentFragment = EmailPullFragment.newInstance(folder);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_email_content, currentFragment).commitAllowingStateLoss();
            titleView.setText(folder);
        }
    }

    Context getContext() {
        return this;
    }

    /** The stored SMTP settings of a mail login, null when none are stored. */
    ServerInfo getServerInfo(String login) {
        return new ServerDao(this).queryByLoginName(login);
    }

    /** Forgets the state of the account shown, before another one is checked. */
    void resetAccountState() {
        AppConfig.mailSession = null;
        passwordVerified = false;
        allSetRead = false;
    }

    /** Checks the account's SMTP settings; HomeLoginCallback makes it current on success. */
    void updateAccount(ServerInfo info) {
        if (info == null) {
            return;
        }
        loginName = info.getLoginName();
        showProgressDialog(R.string.logining_message);
        BackgroundExecutor.execute(new HomeLoginRunnable(this, info));
    }

    void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Shows the current account and sends the unread count to the host app; the signed-in mailbox
     * starts retrying the fail queue (until it closes).
     */
    void refreshAccount() {
        loginName = spConfigHelper.getString("sp_userName");
        BackgroundExecutor.execute(new StartPushTask(this));
        // The queue is the signed-in account's (FailQueueDao reads the account when made).
        if (failUploadTimer != null) {
            failUploadTimer.stop();
        }
        failUploadTimer = new FailUploadTimer(this);
        failUploadTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (failUploadTimer != null) {
            failUploadTimer.stop();
        }
        super.onDestroy();
    }

    void refreshEmails() {
        showInbox();
    }

    /** The password was checked (HomeAccountLoginRunnable): keep it and open the mailbox. */
    void onPasswordVerified() {
        ServerInfo info = getServerInfo(loginName);
        if (info != null) {
            info.setPassword(AppConfig.sendServerInfo.getPassword());
            new ServerDao(this).save(info);
        }
        refreshAccount();
        refreshEmails();
    }

    /** Asks for the account's password and checks it over SMTP. */
    void showPasswordDialog() {
        final EditText passwordView = new EditText(this);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(loginName)
                .setView(passwordView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(R.string.logining_message);
                        BackgroundExecutor.execute(new HomeAccountLoginRunnable(EmailPullHomeActivity.this,
                                loginName, passwordView.getText().toString()));
                    }
                })
                .show();
    }

    private void showFolder(String folder, int labelId) {
        currentFolder = folder;
        currentLabel = ResourceUtils.getString(this, labelId);
        currentFragment = EmailPullFragment.newInstance(folder);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_email_content, currentFragment).commitAllowingStateLoss();
    }

    void showInbox() {
        showFolder(spConfigHelper.getString("sp_inbox_folder_name"), R.string.inbox);
        updateTitle();
    }

    void showStarBox() {
        showFolder(spConfigHelper.getString("sp_star_folder_name"), R.string.starbox);
    }

    void showUnreadBox() {
        showFolder(spConfigHelper.getString("sp_no_read_folder_name"), R.string.no_read_box);
    }

    void showDeleteBox() {
        showFolder(spConfigHelper.getString("sp_delete_folder_name"), R.string.deletebox);
    }

    void showDraftBox() {
        showFolder(spConfigHelper.getString("sp_draft_folder_name"), R.string.draftbox);
    }

    void showSendBox() {
        showFolder(spConfigHelper.getString("sp_sent_folder_name"), R.string.sendbox);
    }

    void showJunkBox() {
        showFolder(spConfigHelper.getString("sp_junk_folder_name"), R.string.junkbox);
    }

    void updateTitle() {
        titleView.setText(currentLabel);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.email_blue_ic_down), null);
    }

    /**
     * Opens the batch screen on the folder shown, with the pages the list shows: a list that shows
     * only its first page (read from the store at opening) has page index 0.
     */
    void showBatchEdit() {
        EmailPullFragment fragment = (EmailPullFragment) currentFragment;
        Intent intent = new Intent(this, BatchEditingEmailActivity.class);
        intent.putExtra("fromEmailType", currentFolder);
        intent.putExtra(BatchEditingEmailActivity.HAVE_NEXT_PAGE, fragment.hasMorePages());
        intent.putExtra(BatchEditingEmailActivity.EMAIL_PAGE_INDEX, Math.max(fragment.getPageIndex(), 1));
        startActivity(intent);
    }

    private void showFolderMenu() {
        FolderPopupWindow popup = new FolderPopupWindow(this, Arrays.asList(
                getString(R.string.inbox), getString(R.string.starbox), getString(R.string.no_read_box),
                getString(R.string.draftbox), getString(R.string.sendbox), getString(R.string.deletebox),
                getString(R.string.junkbox), getString(R.string.all_set_read_box), getString(R.string.batch_editing),
                getString(R.string.email_folder), getString(R.string.setting)));
        popup.setOnItemClickListener(new FolderItemClickListener2(this, popup));
        popup.setOnDismissListener(new HomeDismissListener(this));
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.email_blue_ic_up), null);
        popup.showAsDropDown(findViewById(R.id.rl_actionbar));
    }

    private void showAccountMenu() {
        SwitchAccountPopup popup = new SwitchAccountPopup(this,
                new AccountBindDao(this).findUsersByStudyUid(AccountSession.getInstance().getStudyUid(this)));
        popup.bindItemClickListener();
        popup.setListener(new AccountSelectedHandler(this));
        popup.showAsDropDown(findViewById(R.id.rl_actionbar));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_actionbar) {
            showFolderMenu();
        } else if (id == R.id.bar_iv_pic) {
            showAccountMenu();
        } else if (id == R.id.iv_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra(SearchActivity.EXTRA_EMAIL_TYPE, currentFolder);
            startActivity(intent);
        }
    }
}
