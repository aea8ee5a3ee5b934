/*
 * Static entry points that send GET, POST and PUT requests through a shared, lazily created loopj
 * client, after resolving relative paths against a base URL. Every method except postJsonAsync
 * goes through getSyncClient and the client stored in syncClient; postJsonAsync uses the
 * SyncHttpClient kept in asyncClient. Callers supply headers, parameters or a JSON body and a
 * response handler, and get back the RequestHandle that loopj returns.
 */
package co.il.cybevel.group.consumers.api;

import android.content.Context;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import app.bundle.util.UrlUtils;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class HttpHelper {
    /**
     * Shared client used by every method but postJsonAsync; getSyncClient creates it once.
     */
    private static com.loopj.android.http.AsyncHttpClient syncClient;
    /**
     * SyncHttpClient created once by getAsyncClient and used only by postJsonAsync.
     */
    private static SyncHttpClient asyncClient;


    public static RequestHandle getWithParams(Context context, RequestParams params, String url, Header[] loginHeaders, ErrorResponseHandler responseHandler){
        syncClient = getSyncClient();

        return syncClient.get(context, buildUrl(url), loginHeaders, params, responseHandler);
    };

    public static RequestHandle getWithLoginHeaders(Context context, String url, Header[] loginHeaders, AsyncHttpResponseHandler responseHandler){
        return getWithLoginHeadersAndParams(context, url, loginHeaders, null, responseHandler);
    };

    public static  RequestHandle getWithLoginHeadersAndParams(Context context, String url, Header[] loginHeaders, RequestParams params, AsyncHttpResponseHandler responseHandler){
        syncClient = getSyncClient();

        return syncClient.get(context, buildUrl(url), loginHeaders, params, responseHandler);
    };


    /**
     * No Context is passed, so the request is not tied to one for loopj's per-context
     * cancellation.
     */
    public static RequestHandle getWithoutContext(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){

        syncClient = getSyncClient();

        return syncClient.get(buildUrl(url), params, responseHandler);
    }


    /**
     * Paths that UrlUtils treats as absolute pass through unchanged. Anything else is appended to
     * the consumers.api.base system property, or to the built-in default when that property is
     * unset. For example a base ending in /api/ and the path orders/5 give .../api/orders/5; no
     * slash is inserted, so the base must end with one.
     */
    private static String buildUrl(String path) {
        // if an full url (external to WS was received as parameter then return it unchanged)
        if (UrlUtils.isAbsoluteUrl(path)) {
            return path;
        }

        return System.getProperty("consumers.api.base", "https://cc.app-backend.example/api/") + path;
    }


    private static com.loopj.android.http.AsyncHttpClient getSyncClient() {

        // Created on first use only, and later calls return the same instance. The URL encoding
        // and the 60000 ms (60 second) timeout set here therefore apply to every request that uses
        // it.
        if (syncClient == null) {

            syncClient = new com.loopj.android.http.AsyncHttpClient();

            syncClient.setURLEncodingEnabled(true);

            syncClient.setTimeout(60000);
        }

        return syncClient;
    }

    private static com.loopj.android.http.AsyncHttpClient getAsyncClient() {

        if (asyncClient == null) {

            asyncClient = new SyncHttpClient();

            asyncClient.setURLEncodingEnabled(true);

            asyncClient.setTimeout(60000);
        }

        return asyncClient;
    }

    public static RequestHandle postMultipart(Context context, RequestParams params, String url, Header[] loginHeaders, AsyncHttpResponseHandler responseHandler){
        syncClient = getSyncClient();
        // The multipart/form-data content type is passed explicitly along with the RequestParams
        // body.
        return syncClient.post(context, buildUrl(url), loginHeaders, params,"multipart/form-data", responseHandler);
    };


    /**
     * Like getWithoutContext, this sends without a Context.
     */
    public static RequestHandle postNoContext(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        syncClient = getSyncClient();
        return  syncClient.post(buildUrl(url), params, responseHandler);
    }

    public static RequestHandle postJson(Context context, String url, Header[] loginHeaders, StringEntity entity, AsyncHttpResponseHandler responseHandler){

        syncClient = getSyncClient();

        return syncClient.post(context, buildUrl(url), loginHeaders, entity, "application/json", responseHandler);

    }

    public static RequestHandle postJsonAsync(Context context, String url, Header[] loginHeaders, StringEntity entity, AsyncHttpResponseHandler responseHandler){

        // The cast is needed because getAsyncClient returns the base client type while the field
        // is SyncHttpClient.
        asyncClient = (SyncHttpClient) getAsyncClient();

        // SyncHttpClient runs the request on the calling thread, so this returns only after the
        // handler callbacks have run.
        return asyncClient.post(context, buildUrl(url), loginHeaders, entity, "application/json", responseHandler);

    }

    /**
     * Same as postJson but with PUT.
     */
    public static RequestHandle putJson(Context context, String url, Header[] loginHeaders, StringEntity entity, AsyncHttpResponseHandler responseHandler){

        syncClient = getSyncClient();

        return syncClient.put(context, buildUrl(url), loginHeaders, entity, "application/json", responseHandler);

    }
}
