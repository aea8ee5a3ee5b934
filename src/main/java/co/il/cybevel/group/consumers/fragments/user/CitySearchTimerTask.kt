/*
 * Runs on a Timer thread, switches to the fragment's UI thread and there may start a city search.
 * The Editable is read only when the task fires, so the search uses the text as it is then. For
 * text of two or more characters it shows the loading spinner, cancels the fragment's unfinished
 * city request off the main thread, and asks the fragment to load cities.
 */
package co.il.cybevel.group.consumers.fragments.user

import android.os.AsyncTask
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.loopj.android.http.RequestHandle

import co.il.cybevel.group.consumers.R

import java.util.TimerTask

class CitySearchTimerTask(private val fragment: EditUserDetailsFragment, private val editable: Editable) : TimerTask() {


    companion object {
        private fun showLoadingAndCancel(editable: Editable, fragment: EditUserDetailsFragment) {
            // For example "a" does nothing, while "ab" shows the spinner and searches.
            if (editable.toString().length >= 2) {
                (fragment.view?.findViewById(R.id.cityLoadingProgress) as ProgressBar?)!!.visibility = View.VISIBLE
                fragment.citySearchCall?.let {
                    if (!it.isFinished() && !it.isCancelled()) {
                        Log.i(EditUserDetailsFragment.TAG, "afterTextChanged cancel previous request")
                        // The cancel runs on AsyncTask's executor, and it happens before
                        // loadCities replaces citySearchCall.
                        AsyncTask.execute { cancelRequest(it) }
                    }
                }
                fragment.loadCities(editable.toString())
            }
        }

        private fun cancelRequest(call: RequestHandle) {
            Log.d(EditUserDetailsFragment.TAG, "Cancelling request cities: " + if (call.cancel(true)) " succeeded" else " failed")
        }
    }

    override fun run() {
        // Nothing runs if the fragment is no longer attached to an activity when the timer fires.
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            showLoadingAndCancel(editable, fragment)
        }
    }
}
