package com.elnoren.email.filepicker;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FilePickerItemClickListener implements AdapterView.OnItemClickListener {
    final FilePicker picker;

    FilePickerItemClickListener(FilePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = picker.names.get(position);
        File file = FilePicker.UP.equals(name) ? picker.folder.getParentFile() : new File(picker.folder, name);
        if (file.isDirectory()) {
            picker.showFolder(file);
        } else {
            picker.pick(file);
        }
    }
}
