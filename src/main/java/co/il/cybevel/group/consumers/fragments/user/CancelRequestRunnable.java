package co.il.cybevel.group.consumers.fragments.user;

import android.util.Log;

import com.loopj.android.http.RequestHandle;

class CancelRequestRunnable implements Runnable {
    final CityLookupRunnable lookupRunnable;
    final RequestHandle citiesCall;

    CancelRequestRunnable(final CityLookupRunnable lookupRunnable) {
        this.lookupRunnable = lookupRunnable;
        this.citiesCall = lookupRunnable.task.watcher.fragment.citiesCall;
    }

    /*
        Cancels pending request (Request of old terms).
     */
    @Override
    public void run() {
        // citiesCall is read when the runnable is made, so a request started since is not touched.
        Log.d("EditUserAddressFragment", "Cancelling request cities: " +
                (citiesCall.cancel(true) ? " succeeded" : " failed"));
    }
}
