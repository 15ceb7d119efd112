/*
 * Builds the home list's entries from the user's collection: it reads the rows of folder 0 from
 * ResourceCollectionStore, keeps those whose contents are a folder, course or class, and wraps
 * each as a HomeResource carrying its cataid, top sign and the whole Resource as JSON.
 */
package com.elnoren.mobile.resource.dao;

import android.content.Context;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.resource.home.HomeResource;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list's resources of a user: the folders, courses and classes in the top folder of the user's local
 * collection (the kinds the home rows draw).
 */
public class HomeResourceDao {
    private final Context context;

    public HomeResourceDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<HomeResource> getHomeResources(String uid) {
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        // The unit id is used only when uid is the signed-in user; for anyone else null is passed,
        // which the store matches against rows whose unit is NULL or empty.
        String unitId = user != null && uid.equals(user.getId()) ? user.getUnitId() : null;
        List<HomeResource> list = new ArrayList<>();
        for (Resource r : ResourceCollectionStore.getInstance(context).getResources(uid, unitId, 0)) {
            Object contents = r.getContents();
            if (!(contents instanceof FolderInfo || contents instanceof Course || contents instanceof Clazz)) {
                continue;
            }
            HomeResource homeResource = new HomeResource();
            homeResource.setCataid(r.getCataid());
            homeResource.setTopSign(r.getTopsign());
            homeResource.setResourceJson(JsonParser.getInstance().toJson(r));
            list.add(homeResource);
        }
        return list;
    }
}
