package com.elnoren.mobile.http;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart request body that tells its listener how many bytes it has written so far.
 */
public class MultipartEntity2 extends MultipartEntity {

    public interface ProgressListener {
        void onProgress(long bytesWritten);
    }

    private final ProgressListener listener;

    public MultipartEntity2(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new CountingOutputStream(out, listener));
    }
}
