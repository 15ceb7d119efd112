package com.elnoren.mobile.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes bytes on and tells the listener the running total after each write.
 */
class CountingOutputStream extends FilterOutputStream {
    private final MultipartEntity2.ProgressListener listener;
    private long written;

    CountingOutputStream(OutputStream out, MultipartEntity2.ProgressListener listener) {
        super(out);
        this.listener = listener;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        written += length;
        listener.onProgress(written);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        written++;
        listener.onProgress(written);
    }
}
