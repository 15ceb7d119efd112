/*
 * Turns each Resource into one row of the platform's simple_list_item_1 layout, reusing the
 * recycled view that the base adapter returns. The row text depends on the runtime type of the
 * resource's contents. Folders, courses, classes and apps show their own name; any other content
 * falls back to the catalogue name and key.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * One text row per kept resource: the folder's, course's, class's or app's name, else its catalogue name and key.
 */
class ResourceShelfAdapter extends ArrayAdapter<Resource> {

    ResourceShelfAdapter(Context context, List<Resource> resources) {
        super(context, android.R.layout.simple_list_item_1, resources);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses simple_list_item_1, whose root is a TextView, so
        // this cast holds. The text the base adapter sets from the item is overwritten below.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Resource r = getItem(position);
        Object content = r.getContents();
        if (content instanceof FolderInfo) {
            view.setText(((FolderInfo) content).getFolderName());
        } else if (content instanceof Course) {
            view.setText(((Course) content).name);
        } else if (content instanceof Clazz) {
            view.setText(((Clazz) content).name);
        } else if (content instanceof AppInfo) {
            view.setText(((AppInfo) content).getName());
        } else {
            // With no catalogue name, only the key shows. Otherwise the two are joined by a space:
            // catalogue "Books" and key "42" give "Books 42".
            view.setText(r.getCataName() == null ? r.getKey() : r.getCataName() + " " + r.getKey());
        }
        return view;
    }
}
