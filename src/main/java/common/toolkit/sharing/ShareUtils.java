package common.toolkit.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sharing through the system share sheet.
 */
public class ShareUtils {

    /**
     * Offers the text to the apps that take plain text, in a chooser with the given title.
     */
    public static void shareText(Context context, String text, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser shows every time, even when the user has a default app.
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity without NEW_TASK throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
