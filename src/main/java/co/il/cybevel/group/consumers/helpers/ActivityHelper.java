package co.il.cybevel.group.consumers.helpers;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.fragments.receipt.LoadingDialogFragment;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.CameraBottomSheetFragment;

/**
 * An activity's helper: reports its screens and actions (as a TrackingManager), opens the receipt
 * scan chooser and hides the activity's loading dialog.
 */
public class ActivityHelper extends TrackingManager {

    public ActivityHelper(Context context) {
        super(context);
    }

    /**
     * Shows the scan chooser (narrow or wide camera, or a PDF) over the activity, unless it is
     * already showing.
     */
    public static void openCamera(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looking up the tag first keeps repeated taps from stacking a second chooser over the one
        // showing.
        if (fragmentManager.findFragmentByTag(CameraBottomSheetFragment.TAG) == null) {
            CameraBottomSheetFragment.create().show(fragmentManager, CameraBottomSheetFragment.TAG);
        }
    }

    /**
     * Dismisses the loading dialog shown over the activity, if there is one.
     */
    public static void hideProgress(AppCompatActivity activity) {
        // The dialog is found under its class's toString() as tag, so it must be shown with that
        // same tag; under any other tag it stays up.
        Fragment loadingDialog = activity.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.toString());
        // The instanceof check also covers no fragment found (null).
        if (loadingDialog instanceof DialogFragment) {
            ((DialogFragment) loadingDialog).dismissAllowingStateLoss();
        }
    }
}
