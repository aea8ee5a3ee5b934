/*
 * Runs on the UI thread once the debounce delay ends. For a term of two or more characters it
 * shows the progress bar, cancels any city search still running off the UI thread, and starts a
 * new search, e.g. "T" does nothing while "Te" searches.
 */
package co.il.cybevel.group.consumers.fragments.user;

import android.os.AsyncTask;
import android.view.View;

class CityLookupRunnable implements Runnable {
    final CityLookupTask task;

    CityLookupRunnable(final CityLookupTask task) {
        this.task = task;
    }

    /*
        Sends asynch request to the server.
        Result handled in the regular way.
     */
    @Override
    public void run() {
        /*
            Term must contain at least 2 characters.
         */
        if (task.editable.toString().length() >= 2) {

            task.watcher.fragment.loadingProgress.setVisibility(View.VISIBLE);
            if (task.watcher.fragment.citiesCall != null) {
                if (!task.watcher.fragment.citiesCall.isFinished() && !task.watcher.fragment.citiesCall.isCancelled()) {
                    // It is built before loadCitiesAutoComplete replaces citiesCall, so it holds
                    // the old handle; the cancel itself runs on a background thread.
                    AsyncTask.execute(new CancelRequestRunnable(this));
                }
            }
            final CityLookupTask task = this.task;
            task.watcher.fragment.loadCitiesAutoComplete(task.editable.toString());
        }
    }
}
