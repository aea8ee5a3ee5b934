/*
 * OkHttp request body that wraps another body and reports upload progress. writeTo routes the
 * delegate's output through a CountingSink. That sink adds up the bytes as they pass to the real
 * sink and calls the listener after each write with the running total and the body length. Length
 * and media type are taken from the wrapped body.
 */
package co.il.cybevel.group.consumers.api;

import androidx.annotation.NonNull;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Okio;
import okio.Buffer;
import okio.Sink;
import okio.BufferedSink;
import okio.ForwardingSink;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {

    protected RequestBody delegate;
    protected CountingSink countingSink;

    protected UploadProgressListener progressListener;

    public interface UploadProgressListener {

        void onProgress(long progress, long total);
    }

    public ProgressRequestBody(RequestBody delegate, UploadProgressListener listener) {
        this.delegate = delegate;
        this.progressListener = listener;
    }

    @Override
    public long contentLength() {
        // An IOException while reading the length is printed and reported as -1, which OkHttp
        // treats as an unknown length; the listener then also receives -1 as the total.
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {

        // A new counting sink is made on every writeTo call, so a body that is written again
        // starts counting from zero.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);

        delegate.writeTo(bufferedSink);

        // Flushing pushes the last buffered bytes through the CountingSink, so the final progress
        // call reaches the full length.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;

            // contentLength is read again on every write. For example a 1000-byte body written in
            // chunks of 400, 400 and 200 reports 400, 800 and 1000, each against 1000.
            progressListener.onProgress(bytesWritten, ProgressRequestBody.this.contentLength());
        }
    }
}
