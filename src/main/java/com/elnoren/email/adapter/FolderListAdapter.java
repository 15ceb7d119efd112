/*
 * Shows the label of each synced folder as one text row in a ListView. All row data comes from the
 * inherited items list that BaseListAdapter.setItems fills.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.SyncState;
import com.elnoren.email.utils.CollectionUtils;

public class FolderListAdapter extends BaseListAdapter<SyncState>{

    public FolderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myfolder_list, null);
            holder = new FolderListViewHolder();
            holder.nameView = ((TextView) convertView.findViewById(R.id.folder_name));
            convertView.setTag(holder);
        } else {
            holder = (FolderListViewHolder) convertView.getTag();
        }

        if (!CollectionUtils.isEmpty(items)) {

            // Only the label is shown; this row uses no other SyncState field.
            holder.nameView.setText(items.get(position).getLabel());
        }
        return convertView;
    }

    private class FolderListViewHolder {
        TextView nameView;
    }
}
