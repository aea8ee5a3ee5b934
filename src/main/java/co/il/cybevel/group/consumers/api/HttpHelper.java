package co.il.cybevel.group.consumers.api;

import android.content.Context;

import c.i.a.a.b0;
import c.i.a.a.d_2;
import c.i.a.a.u;
import c.i.a.a.v;

import lib.common.utils.UrlUtils;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Shared static HTTP clients, created on first use; their settings apply to every request.
 */
public class HttpHelper {
    private static c.i.a.a.b_2 syncClient;
    private static b0 asyncClient;


    public static u getWithParams(Context context, v params, String url, Header[] loginHeaders, ErrorResponseHandler responseHandler){
        syncClient = getSyncClient();

        return syncClient.r(context, buildUrl(url), loginHeaders, params, responseHandler);
    };

    public static u getWithLoginHeaders(Context context, String url, Header[] loginHeaders, d_2 responseHandler){
        return getWithLoginHeadersAndParams(context, url, loginHeaders, null, responseHandler);
    };

    public static  u getWithLoginHeadersAndParams(Context context, String url, Header[] loginHeaders, v params, d_2 responseHandler){
        syncClient = getSyncClient();

        return syncClient.r(context, buildUrl(url), loginHeaders, params, responseHandler);
    };


    public static u getWithoutContext(String url, v params, d_2 responseHandler){

        syncClient = getSyncClient();

        return syncClient.s(buildUrl(url), params, responseHandler);
    }


    /**
     * Relative paths are resolved against the API base; full URLs pass through unchanged.
     */
    private static String buildUrl(String path) {
        // if an full url (external to WS was received as parameter then return it unchanged)
        if (UrlUtils.isFullUrl(path)) {
            return path;
        }

        return "https://cc.app-backend.example/api/" + path;
    }


    private static c.i.a.a.b_2 getSyncClient() {

        if (syncClient == null) {

            syncClient = new c.i.a.a.b_2();

            syncClient.v0(true);

            // A 60000 ms timeout is 60 seconds.
            syncClient.u0(60000);
        }

        return syncClient;
    }

    private static c.i.a.a.b_2 getAsyncClient() {

        if (asyncClient == null) {

            asyncClient = new b0();

            asyncClient.v0(true);

            asyncClient.u0(60000);
        }

        return asyncClient;
    }

    public static u postMultipart(Context context, v params, String url, Header[] loginHeaders, d_2 responseHandler){
        syncClient = getSyncClient();
        return syncClient.P(context, buildUrl(url), loginHeaders, params,"multipart/form-data", responseHandler);
    };


    /**
     * Unlike the other posts, this one takes no Context.
     */
    public static u postNoContext(String url, v params, d_2 responseHandler) {
        syncClient = getSyncClient();
        return  co.il.cybevel.group.consumers.R(buildUrl(url), params, responseHandler);
    }

    public static u postJson(Context context, String url, Header[] loginHeaders, StringEntity entity, d_2 responseHandler){

        syncClient = getSyncClient();

        return syncClient.Q(context, buildUrl(url), loginHeaders, entity, "application/json", responseHandler);

    }

    public static u postJsonAsync(Context context, String url, Header[] loginHeaders, StringEntity entity, d_2 responseHandler){

        // The cast is needed because getAsyncClient returns the base client type while the field
        // is b0.
        asyncClient = (b0) getAsyncClient();

        return asyncClient.Q(context, buildUrl(url), loginHeaders, entity, "application/json", responseHandler);

    }

    public static u putJson(Context context, String url, Header[] loginHeaders, StringEntity entity, d_2 responseHandler){

        syncClient = getSyncClient();

        return syncClient.V(context, buildUrl(url), loginHeaders, entity, "application/json", responseHandler);

    }
}
