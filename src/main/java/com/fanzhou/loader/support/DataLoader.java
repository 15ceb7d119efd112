package com.fanzhou.loader.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;

/**
 * Loads the text at the "apiUrl" argument (HTTP GET) into a Result; the completion listener parses
 * it on the loader's thread. A failed request gives status 0.
 */
public class DataLoader extends AsyncTaskLoader<Result> {

    /** Called on the loader's thread with the raw result, to parse it. */
    public interface OnCompleteListener {
        void onCompleteInBackground(int id, Result result);
    }

    private final Bundle args;
    private OnCompleteListener onCompleteListener;
    private Result result;

    public DataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public Result loadInBackground() {
        Result loaded = new Result();
        try {
            loaded.setRawData(HttpUtils.get(args.getString("apiUrl")));
            loaded.setStatus(1);
        } catch (Exception e) {
            loaded.setStatus(0);
            loaded.setMessage(e.getMessage());
            return loaded;
        }
        if (onCompleteListener != null) {
            onCompleteListener.onCompleteInBackground(getId(), loaded);
        }
        return loaded;
    }

    @Override
    public void deliverResult(Result data) {
        result = data;
        super.deliverResult(data);
    }
}
