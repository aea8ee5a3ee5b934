/*
 * Debounces typing in the city field: each text change cancels the pending lookup and schedules a
 * new CityLookupTask 500 ms later, so only the last edit in a burst reaches the server. The
 * fragment's citySelected flag lets it skip one change that the code itself made.
 */
package co.il.cybevel.group.consumers.fragments.user;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

class CityInputWatcher implements TextWatcher {
    private Timer debounceTimer;
    private final long debounceDelayMs;
    final EditUserAddressFragment fragment;

    CityInputWatcher(final EditUserAddressFragment fragment) {
        this.fragment = fragment;
        debounceTimer = new Timer();
        debounceDelayMs = 500;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Cancelling drops any lookup still waiting, and a cancelled Timer cannot schedule again,
        // hence the new Timer below.
        debounceTimer.cancel();

        if (fragment.citySelected) {
            // The flag is used once: this change is skipped and the next keystroke is looked up
            // normally.
            fragment.citySelected = false;
            return;
        }

        debounceTimer = new Timer();
        // The task holds the live Editable, so it reads the text as it is when the delay ends.
        debounceTimer.schedule(new CityLookupTask(this, editable), debounceDelayMs);
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count,
                                  final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before,
                              final int count) {

    }
}
