package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;

/**
 * Naming a new folder of the group list (extra "folder" absent) or renaming one; a name the server
 * takes ends the screen with RESULT_OK.
 */
public class GroupFolderEditorActivity extends Activity {
    Group folder;
    EditText nameView;

    public static Intent createIntent(Context context, Group folder) {
        Intent intent = new Intent(context, GroupFolderEditorActivity.class);
        if (folder != null) {
            intent.putExtra("folder", folder);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name_editor);
        folder = getIntent().getParcelableExtra("folder");
        nameView = (EditText) findViewById(R.id.et_name);
        if (folder != null) {
            nameView.setText(folder.getName());
        }
        findViewById(R.id.btn_save).setOnClickListener(new FolderSaveListener(this));
    }
}
