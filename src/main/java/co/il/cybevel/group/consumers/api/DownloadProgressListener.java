/*
 * Callback contract for reporting how many bytes of a download have been read so far.
 */
package co.il.cybevel.group.consumers.api;

public interface DownloadProgressListener {
    /**
     * done is true once the read reaches end of stream; total is the body length and can be -1
     * when unknown.
     */
    void onProgress(long progress, long total, boolean done);
}
