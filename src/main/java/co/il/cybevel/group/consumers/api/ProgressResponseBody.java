/*
 * OkHttp response body that wraps another body and reports download progress to a
 * DownloadProgressListener as the body is read. source wraps the inner source in a counting
 * ForwardingSource and buffers it once, so every reader shares the same counter. Each read adds
 * the bytes it got and notifies the listener with the running total, the inner body's length and
 * whether the end was reached.
 */
package co.il.cybevel.group.consumers.api;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Okio;
import okio.Buffer;
import okio.BufferedSource;
import okio.Source;
import okio.ForwardingSource;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final DownloadProgressListener progressListener;
    private BufferedSource cachedSource;

    public ProgressResponseBody(ResponseBody responseB, DownloadProgressListener listener) {
        this.responseBody = responseB;
        this.progressListener = listener;
    }

    private Source wrapSource(Source source) {

        return new ForwardingSource(source) {

            // Running total for this wrapper; it lives as long as the one cached source.
            long totalBytesRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {

                long bytesRead = super.read(sink, byteCount);

                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                // The listener is called on every read, including the final one that returns -1.
                // For example reads of 8192, 1808 and -1 report 8192, 10000 and 10000, the last
                // with done true.
                progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);

                return bytesRead;
            }
        };
    }

    @NonNull
    @Override
    public BufferedSource source() {

        // Caching keeps a single wrapped source. Building a new one on each call would restart the
        // count and drop bytes already buffered.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return cachedSource;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

}
