/*
 * Base loopj response handler that shows a loading dialog while a request runs and turns server
 * error replies into feedback for the user. onStart opens the dialog, and onFinish and onCancel
 * both close it through dismissProgressDialog, which clears the field so a second close does
 * nothing. A successful reply is parsed as JSON, and its errorMessage is toasted when errorCode is
 * positive. A failure is sorted by exception type and HTTP status into a toast, the maintenance
 * screen or a logout. The suppressErrorMessage flag silences most of these messages.
 */
package co.il.cybevel.group.consumers.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.core.SessionStore;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponseHandler extends AsyncHttpResponseHandler {
    protected final static String TAG = ErrorResponseHandler.class.toString();
    private Context context = null;
    /**
     * Set only by onStart and cleared by dismissProgressDialog; null means no dialog is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Defaults to true, so the one-argument constructor shows the loader.
     */
    private boolean showLoader = true;
    /**
     * When true, hides the success-body error toast, the timeout and 500 toasts and the 503
     * maintenance screen; the 401 and 400 branches still show their messages.
     */
    private boolean suppressErrorMessage = false;

    public ErrorResponseHandler(Context context) {
        super();

        this.context = context;

    }

    public ErrorResponseHandler(Context context, boolean showLoader) {
        super();

        this.context = context;

        this.showLoader = showLoader;
    }

    public ErrorResponseHandler(Context context, boolean showLoader, boolean suppressErrorMessage) {
        super();

        this.context = context;

        this.showLoader = showLoader;

        this.suppressErrorMessage = suppressErrorMessage;
    }
    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is already detached, for
     * example after the activity has closed. That is ignored, and the field is still cleared so
     * later calls do nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            }
            catch (IllegalArgumentException e) {
            }
            progressDialog = null;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body becomes an empty string, which JSONObject rejects with JSONException, so
        // nothing is shown.
        String jsonString = responseBody == null ? "" : new String(responseBody);
        try
        {
            JSONObject myobject = new JSONObject(jsonString);
            // getInt and getString throw JSONException when errorCode or errorMessage is missing,
            // and the catch below swallows it. For example
            // {"errorCode":3,"errorMessage":"Expired"} toasts Expired, while errorCode 0 shows
            // nothing.
            if(myobject.getInt("errorCode") > 0  &&  myobject.getString("errorMessage") != null && myobject.getString("errorMessage").length() > 0 && suppressErrorMessage == false){
                Toast.makeText(context, myobject.getString("errorMessage"), Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e) {

        }
    }
    public boolean isSuppressErrorMessage() {
        return this.suppressErrorMessage;
    }
    @Override
    public void onCancel() {

        super.onCancel();

        dismissProgressDialog();
    }



    /**
     * Statuses without a branch here, such as 404, produce no feedback at all.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Timeouts are matched by exception type before any status code is looked at.
        if (error instanceof ConnectTimeoutException ||
                error instanceof SocketTimeoutException) {
            Log.d(TAG, error.toString());
            if (suppressErrorMessage == false)
            {
               Toast.makeText(context, context.getString(R.string.strauss_network_timeout_error), Toast.LENGTH_SHORT).show();
            }
        }

        else if(statusCode == 500) {
            if (suppressErrorMessage == false)
            {
                Toast.makeText(context, context.getString(R.string.strauss_server_error), Toast.LENGTH_SHORT).show();
            }
        }
        else if(statusCode == 503) {
            if (suppressErrorMessage == false)
            {
                co.il.cybevel.group.consumers.activities.common.MaintenanceActivity.startMaintenanceActivity(context);
            }
        }
        else if(statusCode == 401) {
            // This branch does not check suppressErrorMessage. It toasts, logs the session out,
            // and then closes the calling screen when the context is an activity.
            Toast.makeText(context, context.getString(R.string.strauss_server_login_required), Toast.LENGTH_SHORT).show();
            SessionStore store = new SessionStore(context);
            store.logout();

            if(context instanceof Activity){
                ((Activity)context).finish();
            }else if (context instanceof FragmentActivity) {
                ((FragmentActivity)context).finish();
            }
        }
        else if(statusCode == 400) {
            String serverMessage = "";
            serverMessage = responseBody == null ? "" : new String(responseBody);
            // Only the digits of the reply are kept and appended to the message. For example a
            // body of {"code":"E42"} yields 42, and a body without digits leaves just the base
            // text.
            serverMessage = serverMessage.replaceAll("[^0-9]", "");
            Toast.makeText(context, context.getString(R.string.strauss_server_bad_request) + " "  + serverMessage, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFinish() {

        super.onFinish();

        // The dialog is closed here as well as in onCancel, so it goes away whether the request
        // completed, failed or was cancelled. The second close inside onCancel then finds the
        // field null.
        dismissProgressDialog();
        // Subclasses end their request in onCancel, which loopj calls only for a cancelled request.
        onCancel();
    }

    @Override
    public void onRetry(int retryNo) {

        super.onRetry(retryNo);
    }

    @Override
    public void onStart() {

        // Only an Activity context that is not finishing can host the dialog. For any other
        // context, or with showLoader false, progressDialog stays null.
        if (showLoader && context instanceof Activity) {

            if (!((Activity) context).isFinishing()) {

                progressDialog = ProgressDialog.show(context, "", context.getString(R.string.strauss_loading), true);
                // Not cancelable, so the user cannot dismiss it; it stays up until onFinish or
                // onCancel closes it.
                progressDialog.setCancelable(false);
            }
        }
    }
}
