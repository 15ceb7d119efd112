/*
 * Background completion step for GroupResourceListFragment's loaders. It parses the response into
 * Resource objects and removes app entries above the user's level. This finishes before
 * onLoadFinished receives the list on the main thread.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.FolderHelper;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtil;

import java.util.Iterator;
import java.util.List;

class ResourceLevelFilterListener implements DataLoader.OnCompleteListener {
    final GroupResourceListFragment fragment;

    ResourceLevelFilterListener(GroupResourceListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCompleteInBackground(int id, Result result) {
        // Results for any loader id other than the current folder's cfid are left unparsed.
        if (id == FolderHelper.getFolderInfo(fragment.folder).getCfid()) {
            DataParser.parseList3(fragment.getActivity(), result, Resource.class);
            if (result.getStatus() == 1) {
                List<Resource> data = (List<Resource>) result.getData();
                Iterator<Resource> iter = data.iterator();
                while (iter.hasNext()) {
                    Resource r = iter.next();
                    if (StringUtil.isEqual(r.getCataid(), "100000001")) {
                        // drop apps above the user's level
                        AppInfo appInfo = (AppInfo) r.getContents();
                        if (fragment.user.getCopyRight() < appInfo.getLevel()) {
                            iter.remove();
                        }
                        // Contents are cleared for every checked entry, whether it was kept or
                        // removed.
                        r.setContents(null);
                    }
                }
            }
        }
    }
}
