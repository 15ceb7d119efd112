package com.fanzhou.loader.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Loads the text at the "apiUrl" argument (HTTP GET) into a Result; the completion listener parses
 * it on the loader's thread. A failed request gives status 0.
 */
public class DataLoader extends AsyncTaskLoader<Result> {

    /** Called on the loader's thread with the raw result, to parse it. */
    public interface OnCompleteListener {
        void onCompleteInBackground(int id, Result result);
    }

    /** Called on the loader's thread instead of a request, to fill the result itself. */
    public interface OnLoadingListener {
        void onLoadingInBackground(DataLoader loader, Result result);
    }

    private final Bundle args;
    private MultipartEntity entity;
    private OnLoadingListener onLoadingListener;
    private OnCompleteListener onCompleteListener;
    private Result result;

    public DataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    /** A loader that POSTs the multipart entity to the "apiUrl" argument. */
    public DataLoader(Context context, Bundle args, MultipartEntity entity) {
        this(context, args);
        this.entity = entity;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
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
        if (onLoadingListener != null) {
            onLoadingListener.onLoadingInBackground(this, loaded);
            return loaded;
        }
        try {
            loaded.setRawData(entity != null ? HttpUtils.postEntity(args.getString("apiUrl"), entity)
                    : HttpUtils.get(args.getString("apiUrl")));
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
