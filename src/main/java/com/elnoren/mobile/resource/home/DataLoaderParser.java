package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.resource.RecommendSubscripData;
import com.elnoren.mobile.resource.Resource;
import com.fanzhou.common.JsonParser;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the groups tab's server answers into their Result (on the loader's thread): a group change
 * {"status","message"}; a list {"result","msg","data"}, where data is a page of groups or, for the
 * topic and book pages, of resources ({"list","pageCount"}), or the subscription counts (an array).
 */
class DataLoaderParser implements DataLoader.OnCompleteListener {

    @Override
    public void onCompleteInBackground(int id, Result result) {
        try {
            JSONObject json = new JSONObject(result.getRawData());
            if (json.has("status")) {
                result.setStatus(json.optInt("status"));
                result.setMessage(json.optString("message", null));
                return;
            }
            result.setStatus(json.optInt("result"));
            result.setMessage(json.optString("msg", null));
            Object data = json.opt("data");
            if (data instanceof JSONObject && (id == HomeGroupFragment.LOADER_TOPIC_PAGE || id == HomeGroupFragment.LOADER_BOOK_PAGE)) {
                result.setData(JsonParser.getInstance().fromJson(data.toString(), new TypeToken<ListData<Resource>>() {
                }.getType()));
            } else if (data instanceof JSONObject) {
                result.setData(JsonParser.getInstance().fromJson(data.toString(), new TypeToken<ListData<Group>>() {
                }.getType()));
            } else if (data != null) {
                result.setData(JsonParser.getInstance().fromJson(data.toString(),
                        new TypeToken<ArrayList<RecommendSubscripData>>() {
                        }.getType()));
            }
        } catch (Exception e) {
            result.setStatus(0);
            result.setMessage("数据有误");
        }
    }
}
