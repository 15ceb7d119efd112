package com.elnoren.email.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a file from the device's storage: it lists a folder (extra EXTRA_PATH, else the external
 * storage), a folder row opens that folder, ".." goes up, a file row returns RESULT_OK with the
 * picked paths (EXTRA_FILES, a String[]) for the caller's FilePickCallback.
 */
public class FilePicker extends Activity {
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_FILES = "files";
    static final String UP = "..";

    /** Receives the paths of the picked files. */
    public interface FilePickCallback {
        void onFilesPicked(String[] files);
    }

    File folder;
    List<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_file_picker);
        pathView = (TextView) findViewById(R.id.tv_picker_path);
        ListView listView = (ListView) findViewById(R.id.lv_picker_files);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FilePickerItemClickListener(this));
        String path = getIntent().getStringExtra(EXTRA_PATH);
        showFolder(path != null ? new File(path) : Environment.getExternalStorageDirectory());
    }

    void showFolder(File dir) {
        folder = dir;
        pathView.setText(dir.getAbsolutePath());
        names.clear();
        if (dir.getParentFile() != null) {
            names.add(UP);
        }
        String[] files = dir.list();
        if (files != null) {
            Arrays.sort(files);
            names.addAll(Arrays.asList(files));
        }
        adapter.notifyDataSetChanged();
    }

    void pick(File file) {
        Intent data = new Intent();
        data.putExtra(EXTRA_FILES, new String[]{file.getAbsolutePath()});
        setResult(RESULT_OK, data);
        finish();
    }
}
