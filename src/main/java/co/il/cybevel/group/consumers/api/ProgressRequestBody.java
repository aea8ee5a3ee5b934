package co.il.cybevel.group.consumers.api;

import androidx.annotation.j0;

import g.f0;
import g.y;

import h.a0;
import h.m;
import h.m0;
import h.n;
import h.r;

import java.io.IOException;

/**
 * Wraps a request body and reports the cumulative bytes written to the listener while it is sent.
 */
public class ProgressRequestBody extends f0 {

    protected f0 delegate;
    protected CountingSink countingSink;

    protected UploadProgressListener progressListener;

    public interface UploadProgressListener {

        void onProgress(long progress, long total);
    }

    public ProgressRequestBody(f0 delegate, UploadProgressListener listener) {
        this.delegate = delegate;
        this.progressListener = listener;
    }

    @Override
    public long a() {
        try {
            return delegate.a();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // -1 marks an unknown length when the wrapped body throws.
        return -1;
    }

    @Override
    public y b() {
        return delegate.b();
    }

    @Override
    public void r(@j0 n sink) throws IOException {

        countingSink = new CountingSink(sink);
        // Buffering over the counting sink makes progress report in flushed chunks, not per write.
        n bufferedSink = a0.c(countingSink);

        delegate.r(bufferedSink);

        // Without this flush, bytes still buffered would never reach the counting sink or the
        // network.
        bufferedSink.flush();
    }

    protected final class CountingSink extends r {

        private long bytesWritten = 0;

        public CountingSink(m0 delegate) {
            super(delegate);
        }

        @Override
        public void A0(@j0 m source, long byteCount) throws IOException {
            super.A0(source, byteCount);

            bytesWritten += byteCount;

            // Total is fetched again on every write, and is -1 when the length is unknown.
            progressListener.onProgress(bytesWritten, ProgressRequestBody.this.a());
        }
    }
}
