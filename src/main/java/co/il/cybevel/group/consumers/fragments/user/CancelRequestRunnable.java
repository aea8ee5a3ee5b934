package co.il.cybevel.group.consumers.fragments.user;

import android.util.Log;

class CancelRequestRunnable implements Runnable {
    final CityLookupRunnable lookupRunnable;

    CancelRequestRunnable(final CityLookupRunnable lookupRunnable) {
        this.lookupRunnable = lookupRunnable;
    }

    /*
        Cancels pending request (Request of old terms).
     */
    @Override
    public void run() {
        // Reads citiesCall when it runs, so if the field has already been replaced or cleared it
        // acts on that value instead.
        Log.d("EditUserAddressFragment", "Cancelling request cities: " +
                (lookupRunnable.task.watcher.fragment.citiesCall.cancel(true) ? " succeeded" : " failed"));
    }
}
