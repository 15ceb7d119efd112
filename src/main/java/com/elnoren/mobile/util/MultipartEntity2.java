/*
 * Wraps the stream that the parent multipart entity writes to in a counting filter. Every write is
 * forwarded to the real stream, and the running byte total is reported to the listener after each
 * write call.
 */
package com.elnoren.mobile.util;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart/form-data body that tells its listener how many bytes have been written so far.
 */
public class MultipartEntity2 extends MultipartEntity {

    public interface ProgressListener {
        void onProgress(long progress);
    }

    private final ProgressListener listener;

    public MultipartEntity2(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // The counter lives in this new filter, so each writeTo call restarts progress from zero.
        super.writeTo(new FilterOutputStream(out) {
            private long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Sends the whole slice to the real stream in one call and reports once. The
                // inherited FilterOutputStream version would forward it byte by byte through
                // write(int).
                out.write(b, off, len);
                written += len;
                listener.onProgress(written);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                written++;
                listener.onProgress(written);
            }
        });
    }
}
