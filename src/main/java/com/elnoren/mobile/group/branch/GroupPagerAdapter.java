package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.resource.FolderHelper;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a group's page: its topics, then its resources (the root, then each root folder).
 * Each page is made once, so getItem gives the page on screen.
 */
class GroupPagerAdapter extends FragmentPagerAdapter {
    final List<Fragment> pages = new ArrayList<>();
    final List<String> titles = new ArrayList<>();
    private final List<Long> ids = new ArrayList<>();
    private final Group group;

    GroupPagerAdapter(FragmentManager manager, Group group, GroupTopicFragment topics) {
        super(manager);
        this.group = group;
        pages.add(topics);
        titles.add("话题");
        ids.add(0L);
    }

    /** The resource pages: the root folder, then these folders. */
    void setFolders(Resource root, List<Resource> folders) {
        while (pages.size() > 1) {
            pages.remove(1);
            titles.remove(1);
            ids.remove(1);
        }
        addFolder(root, "资料");
        for (Resource folder : folders) {
            addFolder(folder, FolderHelper.getFolderInfo(folder).getFolderName());
        }
        notifyDataSetChanged();
    }

    private void addFolder(Resource folder, String title) {
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        args.putParcelable("folder", folder);
        pages.add(GroupResourceListFragment.newInstance(args));
        titles.add(title);
        // Ids stay apart from the topics page (0) and follow the folder, not its position.
        ids.add(FolderHelper.getFolderInfo(folder).getCfid() + 2);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
