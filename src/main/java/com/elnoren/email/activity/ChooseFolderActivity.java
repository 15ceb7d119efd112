/*
 * Lists target folders for moving a mail and hands the chosen name back to the caller. initData
 * wires the adapter with the fixed labels and icons in matching order, then loadData adds the
 * account's own folders from AccountFolderDao. Row taps go to ChooseFolderItemListener, and the
 * action bar's send button commits through onClick.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.FolderChooseAdapter;
import com.elnoren.email.dao.AccountFolderDao;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.ToastUtils;

/**
 * Picks the folder a mail moves to (extras emailType, the mail's folder, and Position, its row):
 * the four fixed folders, then the account's own folders. Commit answers result 1 with the
 * folder's name in folderInfo.
 */
public class ChooseFolderActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Null until a folder is picked; onClick refuses to commit while it is null.
     */
    String selectedFolder;
    FolderChooseAdapter folderAdapter;

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_choose_folder;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initListeners();
        loadData();
    }

    @Override
    protected void initListeners() {
        setBackClickListener();
        setBarPicInvisible(false);
        setTitle(ResourceUtils.getString(this, R.string.email_choose_folder));
        setSendClickListener(this);
        folderAdapter = new FolderChooseAdapter(this);
        // The labels follow ChooseFolderItemListener's rows 0-3: inbox, sent, drafts, trash.
        folderAdapter.setFolderNames(new String[]{ResourceUtils.getString(this, R.string.inbox),
                ResourceUtils.getString(this, R.string.sendbox), ResourceUtils.getString(this, R.string.draftbox),
                ResourceUtils.getString(this, R.string.deletebox)});
        folderAdapter.setFolderIcons(new int[]{R.mipmap.email_receiver_img, R.mipmap.email_sent_icon,
                R.mipmap.email_draft_edit, R.mipmap.email_delete_icon});
        ListView listView = (ListView) findViewById(R.id.lv_folder);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new ChooseFolderItemListener(this));
    }

    @Override
    protected void loadData() {
        // Folders are read for the login stored under sp_userName in spConfigHelper.
        folderAdapter.setFolders(new AccountFolderDao(this).getFolders(spConfigHelper.getString("sp_userName")));
    }

    @Override
    public void onClick(View v) {
        // The prompt reuses the screen's title string.
        if (selectedFolder == null) {
            ToastUtils.showToast(this, R.string.email_choose_folder);
            return;
        }
        Intent data = new Intent();
        data.putExtra("folderInfo", selectedFolder);
        // Result code 1, not RESULT_OK, so the caller must check for 1.
        setResult(1, data);
        finish();
    }
}
