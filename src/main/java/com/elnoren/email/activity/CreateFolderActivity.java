/*
 * Manages the current account's server folders: listing, creating, renaming, deleting, and opening
 * one in the mailbox. loadData reads the folder rows for the sp_userName login into folders and
 * the adapter. Dialog work is split into showCreateDialog, createFolder, renameFolder,
 * deleteFolder and openFolder, each handing its listener class this activity. As a MailCallback
 * the activity gets each server result, writes it to AccountFolderDao, rereads the list and posts
 * FolderRefreshTask to the UI thread; onError posts FolderFailureToast instead.
 */
package com.elnoren.email.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.FolderListAdapter;
import com.elnoren.email.bean.SyncState;
import com.elnoren.email.dao.AccountFolderDao;
import com.elnoren.email.pulltorefrsh.library.PullToRefreshSwipeMenuListView;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenuItem;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.MailCallback;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.view.LoadingDialog;

import java.util.List;

/**
 * The account's own server folders: "+" creates one (IMAP CREATE), a row's swipe menu renames
 * (index 0) or deletes (index 1) it on the server, a row tap shows its mails. The server's answers
 * (MailCallback) update the folder table and the list.
 */
public class CreateFolderActivity extends BaseActionBarActivity implements MailCallback {
    /**
     * Replaced wholesale by loadData and onFoldersChanged rather than edited in place.
     */
    List<SyncState> folders;
    FolderListAdapter folderAdapter;
    /**
     * Seeded by showNameDialog with the starting name: empty for a new folder, the old name for a
     * rename.
     */
    String newFolderName;
    /**
     * The dialogs are kept in package-private fields so the listener classes, which get this
     * activity, can reach them.
     */
    Dialog createFolderDialog;
    Dialog confirmDialog;
    Dialog actionSheet;
    private PullToRefreshSwipeMenuListView listView;
    private AccountFolderDao folderDao;
    private String loginName;

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_create_folder;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListeners();
        loadData();
    }

    @Override
    protected void initListeners() {
        setTitle(ResourceUtils.getString(this, R.string.email_folder));
        setBarPicInvisible(false);
        setSendVisible(true);
        ((TextView) findViewById(R.id.actionbar_tv_send)).setText(R.string.email_folder_add);
        setSendClickListener(new CreateFolderClickListener(this));
        setBackClickListener();
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_myfolder);
        // Pull-to-refresh and load-more are both off, leaving the swipe menus and row taps.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setMenuCreator(new FolderSwipeMenuCreator(this));
        listView.setOnMenuItemClickListener(new FolderSwipeMenuClickListener(this));
        listView.setOnSwipeListener(new FolderSwipeStateListener(this));
        listView.setOnItemClickListener(new FolderItemClickListener(this));
        folderAdapter = new FolderListAdapter(this);
        listView.setAdapter(folderAdapter);
    }

    @Override
    protected void loadData() {
        // folderDao and loginName are set here and the MailCallback methods use both, so loadData
        // must run before any server answer; initView calls it right after initListeners.
        folderDao = new AccountFolderDao(this);
        loginName = spConfigHelper.getString("sp_userName");
        folders = folderDao.getFolders(loginName);
        folderAdapter.setItems(folders);
    }

    /** The action sheet: create a folder or cancel. */
    void showCreateDialog() {
        actionSheet = new Dialog(this);
        actionSheet.setContentView(R.layout.email_dialog_folder_action);
        CreateFolderConfirmListener listener = new CreateFolderConfirmListener(this);
        actionSheet.findViewById(R.id.createTv).setOnClickListener(listener);
        actionSheet.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        actionSheet.show();
    }

    void createFolder() {
        // A new folder starts with an empty name.
        showNameDialog(new CreateFolderDialogListener(this), "");
    }

    void renameFolder(String folderName) {
        showNameDialog(new RenameFolderDialogListener(this, folderName), folderName);
    }

    private void showNameDialog(android.view.View.OnClickListener listener, String name) {
        newFolderName = name;
        createFolderDialog = new LoadingDialog(this, R.layout.email_dialog_folder_name, listener);
        // The name field is looked up in the dialog's own layout, not in the activity.
        EditText nameView = (EditText) createFolderDialog.findViewById(R.id.et_folder_name);
        nameView.setText(name);
        nameView.addTextChangedListener(new FolderNameTextWatcher(this));
        createFolderDialog.show();
    }

    void deleteFolder(String folderName) {
        // String.format puts the folder name into the hint string.
        confirmDialog = DialogUtils.getInstance().showConfirmDialog(this, new DeleteFolderClickListener(this, folderName),
                ResourceUtils.getString(this, R.string.folder_delete), ResourceUtils.getString(this, R.string.cancel),
                ResourceUtils.getString(this, R.string.commit),
                String.format(ResourceUtils.getString(this, R.string.email_delete_folder_hint), folderName));
    }

    /** Shows the folder's mails in the mailbox. */
    void openFolder(String folderName) {
        Intent intent = new Intent(this, EmailPullHomeActivity.class);
        intent.putExtra(EmailPullHomeActivity.EXTRA_FOLDER_NAME, folderName);
        // With CLEAR_TOP and SINGLE_TOP a mailbox already in the task is kept and gets this intent
        // through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    void refreshFolders() {
        // Only the progress dialog is closed here; the list itself is not reloaded.
        dismissProgressDialog();
    }

    void addSwipeItem(SwipeMenu menu, String title, boolean delete) {
        SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
        // Delete items are red, the rename item gray.
        item.setBackground(new ColorDrawable(delete ? Color.rgb(249, 63, 37) : Color.rgb(201, 201, 206)));
        // 80dp truncated to pixels: density 3 gives 240.
        item.setWidth((int) (80 * getResources().getDisplayMetrics().density));
        item.setTitle(title);
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }

    @Override
    public void onFolderCreated(String folderName) {
        // The local table changes only after the server reports success, then the list is reread.
        folderDao.addFolder(loginName, folderName);
        onFoldersChanged();
    }

    @Override
    public void onFolderRenamed(String oldFolderName, String newFolderName) {
        folderDao.renameFolder(loginName, oldFolderName, newFolderName);
        onFoldersChanged();
    }

    @Override
    public void onFolderDeleted(String folderName) {
        folderDao.deleteFolder(loginName, folderName);
        onFoldersChanged();
    }

    private void onFoldersChanged() {
        folders = folderDao.getFolders(loginName);
        // runOnUiThread posts the refresh when called off the UI thread and runs it at once on it;
        // the DAO read stays on the calling thread.
        runOnUiThread(new FolderRefreshTask(this));
    }

    @Override
    public void onError(int optionType) {
        dismissProgressDialog();
        // The failed operation's optionType goes to FolderFailureToast, which runs on the UI
        // thread.
        runOnUiThread(new FolderFailureToast(this, optionType));
    }
}
