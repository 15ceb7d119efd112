/*
 * Lists folders for a folder picker. A fixed block of named folders with their own icons comes
 * first, followed by the custom folders from setFolders, which share one folder icon. Positions
 * below folderNames.length index the name and icon arrays. Higher positions map to folders at that
 * position minus the array length. One row, chosen by setSelectedPosition, shows a check icon.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.SyncState;
import com.elnoren.email.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderChooseAdapter extends BaseAdapter {

    // 控制某一个Item的选中状态 , 记录点击的Item位置
    private int selectedPosition = -1;
    public Context context;

    private List<SyncState> folders = new ArrayList<SyncState>();

    /**
     * Parallel to folderNames by index. getView reads folderIcons[position] for each fixed row, so
     * this array needs at least as many entries as folderNames.
     */
    public int[] folderIcons = new int[]{
            R.mipmap.email_receiver_img, R.mipmap.email_sent_icon, R.mipmap.email_delete_icon, R.mipmap.email_junk_icon
    };

    /**
     * The default fixed rows are inbox, sent, deleted and junk, in the same order as the icons
     * above.
     */
    public String[] folderNames = new String[]{
            "收件箱", "已发送", "已删除", "垃圾邮件"
    };

    public FolderChooseAdapter(Context context) {
        this.context = context;
    }

    public void setFolderIcons(int[] folderIcons){
        this.folderIcons = folderIcons;
    }


    public void setFolderNames(String[] folderNames){
        this.folderNames = folderNames;
    }

    /**
     * Replaces the list reference and redraws; with an empty list only the fixed rows appear.
     */
    public void setFolders(List<SyncState> folders) {
        this.folders = folders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With the four default names and three custom folders the count is 7.
        return !CollectionUtils.isEmpty(folders) ? folderNames.length + folders.size() : folderNames.length;
    }

    @Override
    public Object getItem(int position) {
        // With four fixed names, position 5 returns the label of folders.get(1), while position 2
        // returns the third fixed name.
        return position > (folderNames.length - 1) ? folders.get(position - folderNames.length).getLabel() : folderNames[position];
    }

    /**
     * 点中的项位置
     * @param
     * selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderChooseViewHolder folderViewHolder = null;
        if (convertView == null) {
            folderViewHolder = new FolderChooseViewHolder();
            convertView = View.inflate(context, R.layout.item_folder_choose, null);
            folderViewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_folder_name);
            folderViewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_folder_img);
            folderViewHolder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_folder_select);
            convertView.setTag(folderViewHolder);
        } else {
            folderViewHolder = (FolderChooseViewHolder) convertView.getTag();
        }

        if (folderNames != null && folderNames.length > 0) {
            if (position <= (folderNames.length - 1)){
                folderViewHolder.nameView.setText(folderNames[position]);
                folderViewHolder.iconView.setImageResource(folderIcons[position]);
            } else if(position > (folderNames.length - 1)){
                folderViewHolder.nameView.setText(folders.get(position - folderNames.length).getLabel());
                // All custom folders share this one icon, since folderIcons covers only the fixed
                // rows.
                folderViewHolder.iconView.setImageResource(R.mipmap.create_folder_icon);
            }
        }

        /**
         *当前文件夹选中高亮显示
         */
        if (selectedPosition == position) {
            folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            // Hidden on every other row because a recycled view may still carry the icon from an
            // earlier selected row.
            folderViewHolder.selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class FolderChooseViewHolder {
        public TextView nameView;
        public ImageView iconView;
        // 选择
        public ImageView selectedIcon;
    }
}
