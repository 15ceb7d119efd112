/*
 * Binds a list of groups and folders into picker rows, asking the callback for the select mode,
 * each group's tick state and whether a folder has subfolders. Ticks go back to the callback
 * through GroupSelectCheckListener and folder entries through FolderEnterClickListener.
 * setCallback must be called before the list is shown, since getView calls the callback for every
 * row.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupAvatar;

import java.util.List;

/**
 * The rows of the group picker: groups with a tick box (several groups, mode 0), folders with an
 * enter button when they hold folders (folder picking, mode 2).
 */
public class GroupListAdapter2 extends BaseAdapter {

    /**
     * Holds the picker's state: the adapter only reads mode, selection and subfolders from it and
     * reports changes back, keeping no selection itself.
     */
    public interface GroupItemCallback {
        int getSelectMode();

        boolean isSelected(Group group);

        void setSelected(Group group, boolean selected);

        boolean hasSubFolders(Group group);

        void onFolderClick(Group group);
    }

    private final Context context;
    private final List<Group> groups;
    private GroupItemCallback callback;

    public GroupListAdapter2(Context context, List<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setCallback(GroupItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Rows are inflated once and reused; the holder in the tag spares looking up the four
        // views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_select, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Group group = groups.get(position);
        holder.name.setText(group.getName());
        // A reused row still holds the previous group's listeners; without clearing them,
        // setChecked below would report the old group's change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.enter.setOnClickListener(null);
        if (group.getIsFolder() == 1) {
            holder.avatar.setImageResource(R.drawable.ic_group_folder_blue);
            holder.checkBox.setVisibility(View.GONE);
            boolean enter = callback.hasSubFolders(group);
            holder.enter.setVisibility(enter ? View.VISIBLE : View.GONE);
            if (enter) {
                holder.enter.setOnClickListener(new FolderEnterClickListener(callback, group));
            }
        } else {
            // A group without a logo passes null to the avatar.
            holder.avatar.setImage(group.getLogo_img() == null ? null : group.getLogo_img().getLitimg());
            holder.enter.setVisibility(View.GONE);
            // Visible only in mode 0; in other modes the hidden box is still set to the selection
            // state.
            holder.checkBox.setVisibility(callback.getSelectMode() == 0 ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(callback.isSelected(group));
            // Attached after setChecked, so binding the row never reports a change.
            holder.checkBox.setOnCheckedChangeListener(new GroupSelectCheckListener(callback, group));
        }
        return convertView;
    }

    static class GroupViewHolder {
        final GroupAvatar avatar;
        final TextView name;
        final CheckBox checkBox;
        final ImageView enter;

        GroupViewHolder(View itemView) {
            avatar = (GroupAvatar) itemView.findViewById(R.id.ga_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_selector);
            enter = (ImageView) itemView.findViewById(R.id.iv_enter);
        }
    }
}
