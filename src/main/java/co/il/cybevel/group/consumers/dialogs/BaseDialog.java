/*
 * Base dialog fragment that gives subclasses shared helpers: a full-width, content-height window
 * setup, a recursive font applier, and tracking, API and font helpers built in onAttach. It never
 * creates the dialog itself, so a subclass must assign the dialog field before calling
 * setupWindow. The public static strings are shared key constants.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.api.ApiService;

public class BaseDialog extends DialogFragment {

    public static String actionKey = "action";
    public static String parcelKey = "parcel";
    public static String idKey = "id";
    public static String tagKey = "tag";

    public static String okActionKey = "okAction";
    public static String cancelActionKey = "cancelAction";

    //The dialog itself
    protected Dialog dialog;

    protected Context context;

    //Tracking manager
    protected TrackingManager tracker;
    protected ApiService logger;

    //FontsExtractor
    protected FontsExtractor fontHelper;

    /**
     * Walks the view tree depth first and gives each TextView the body typeface. An exception in
     * one subtree is swallowed inside that call, so the parent's loop goes on with the remaining
     * siblings.
     */
    private static void applyTypeface(View v, FontsExtractor fontHelper)
    {
        try
        {
            if(v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)v;
                for(int index = 0; index < vg.getChildCount(); index++)
                    applyTypeface(vg.getChildAt(index), fontHelper);
            }
            else if(v instanceof TextView)
                ((TextView) v).setTypeface(fontHelper.getBodyTypeface());
            else if(v instanceof Button)
                ((Button) v).setTypeface(fontHelper.getBodyTypeface());
        }
        catch (Exception ignore)
        {
        }
    }

    protected void setupWindow(final View inflatedView)
    {
        // Must come before setContentView on the window, since Android rejects feature requests
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.getWindow().setContentView(inflatedView);

            //Setting up the layout params for the box
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Touching outside the box cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Typically called with the root of the inflated layout so every text view below it gets the
     * body font.
     */
    protected void applyFonts(View fontedItem){
        applyTypeface(fontedItem, fontHelper);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        fontHelper = new FontsExtractor(context);
        // The host context is cast to Activity, so this fragment must be attached to an activity.
        tracker = new TrackingManager((Activity)context);
        logger = new ApiService(context);
    }
}
