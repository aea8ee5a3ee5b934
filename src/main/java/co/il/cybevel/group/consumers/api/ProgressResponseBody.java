package co.il.cybevel.group.consumers.api;

import androidx.annotation.j0;

import g.h0;
import g.y;

import h.a0;
import h.m;
import h.o;
import h.o0;
import h.s;

import java.io.IOException;

/**
 * Wraps a response body to report download progress as its source is read.
 */
public class ProgressResponseBody extends h0 {

    private final h0 responseBody;
    private final DownloadProgressListener progressListener;
    private o cachedSource;

    public ProgressResponseBody(h0 responseB, DownloadProgressListener listener) {
        this.responseBody = responseB;
        this.progressListener = listener;
    }

    private o0 wrapSource(o0 source) {

        return new s(source) {

            long totalBytesRead = 0L;

            @Override
            public long i1(@j0 m sink, long byteCount) throws IOException {

                long bytesRead = super.i1(sink, byteCount);

                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                // The final call repeats the last total with done set to true.
                progressListener.onProgress(totalBytesRead, responseBody.h(), bytesRead == -1);

                return bytesRead;
            }
        };
    }

    @j0
    @Override
    public o S() {

        // The wrapped source is created once so repeated calls share one counter and one read
        // position.
        if (cachedSource == null) {
            cachedSource = a0.d(wrapSource(responseBody.S()));
        }
        return cachedSource;
    }

    @Override
    public long h() {
        return responseBody.h();
    }

    @Override
    public y k() {
        return responseBody.k();
    }

}
