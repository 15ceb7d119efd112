package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.JsonParser;

/**
 * Collects a resource into the top folder (cfid 0) of the user's store (or takes it out) in the background.
 */
class ResourceActionTask extends AsyncTask<Void, Void, Integer> {
    private final Context context;
    private final Resource resource;
    private final boolean collect;
    private final ResourceActionHelper.Callback callback;

    ResourceActionTask(Context context, Resource resource, boolean collect, ResourceActionHelper.Callback callback) {
        this.context = context.getApplicationContext();
        this.resource = resource;
        this.collect = collect;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return 0;
        }
        ResourceCollectionStore store = ResourceCollectionStore.getInstance(context);
        if (collect) {
            Resource mine = JsonParser.getInstance().fromJson(JsonParser.getInstance().toJson(resource), Resource.class);
            mine.setOwner(user.getId());
            mine.setUnitId(user.getUnitId());
            mine.setCfid(0);
            mine.setOrder(store.nextOrder());
            store.save(mine);
        } else {
            store.delete(user.getId(), user.getUnitId(), resource.getKey(), resource.getCataid());
        }
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        String message;
        if (result != 1) {
            message = "请先登录";
        } else {
            message = collect ? "已收藏" : "已取消收藏";
        }
        callback.onComplete(result, message);
    }
}
