package com.elnoren.email.utils;

import android.os.AsyncTask;

/**
 * A background load whose result is handed to onResult on the UI thread.
 */
public abstract class AsyncLoadTask extends AsyncTask<Object, Void, Object> {

    @Override
    protected void onPostExecute(Object result) {
        onResult(result);
    }

    /** The result of doInBackground, on the UI thread. */
    public void onResult(Object result) {
    }
}
