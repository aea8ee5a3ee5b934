/*
 * Timer task that fires on the Timer's background thread and moves the lookup onto the UI thread,
 * because the lookup touches views. It does nothing once the fragment has no activity.
 */
package co.il.cybevel.group.consumers.fragments.user;

import android.app.Activity;
import android.text.Editable;

import java.util.TimerTask;

class CityLookupTask extends TimerTask {
    final Editable editable;
    final CityInputWatcher watcher;

    CityLookupTask(final CityInputWatcher watcher, final Editable editable) {
        super();
        this.watcher = watcher;
        this.editable = editable;
    }

    @Override
    public void run() {
        final Activity activity = watcher.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new CityLookupRunnable(this));
    }
}
