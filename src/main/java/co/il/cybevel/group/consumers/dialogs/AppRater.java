/*
 * Decides when to show a rate-the-app prompt and records the user's answers in a private
 * SharedPreferences file. onGoalAchieved is the entry point: it counts goals, stamps the time of
 * the first goal, and shows the prompt once enough time has passed since that first goal. That
 * wait is a server-configured number of days times the number of remind-later clicks.
 * showRatingPrompt shows the popup: the left button opens the app's store page and sets the
 * never-again flag, and the right button raises the remind-later count, which pushes the next
 * showing further out.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.common.browser.BrowserUtils;

import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.core.PopupHelper;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.api.ApiService;

public class AppRater {

    private static final String prefsName = "app_rater";
    private static final String dontShowAgainKey = "dont_show_again";
    private static final String successCountKey = "success_any_goal_count";
    private static final String remindLaterCountKey = "remind_me_later_click_times";
    private static final String firstGoalDateKey = "date_firstgoal";

    /**
     * Default interval in days; every onGoalAchieved call overwrites it with the server value,
     * falling back to whatever it already holds.
     */
    private static int reminderIntervalDays = 30;

    private static final int minGoalCount = 1;

    private static void showRatingPrompt(final Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // The context is cast to FragmentActivity, so callers must pass one.
        final PopupHelper popupHelper = new PopupHelper((FragmentActivity) context, new ApiService(context), null, null);
        popupHelper.showRateUsPopup(new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                //Should not show popup again
                if(prefsEditor != null) {
                    prefsEditor.putBoolean(dontShowAgainKey, true).apply();
                }
                BrowserUtils.openUrl(context, "market://details?id=" + context.getPackageName());
            }

            @Override
            public void onRightClick() {
                //Increasing click count
                long clickCount = prefs.getLong(remindLaterCountKey, 0);
                clickCount++;
                prefsEditor.putLong(remindLaterCountKey, clickCount).apply();
            }
        });
    }

    public static void onGoalAchieved(final Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(prefsName, 0);
        // Once the user has chosen to rate, goals are no longer counted and the prompt never shows
        // again.
        if (prefs.getBoolean(dontShowAgainKey, false))
            return;

        SharedPreferences.Editor prefsEditor = prefs.edit();

        long successCount = prefs.getLong(successCountKey, 0);
        successCount++;
        prefsEditor.putLong(successCountKey, successCount);

        long firstGoalDate = prefs.getLong(firstGoalDateKey, 0);
        if (firstGoalDate == 0) {
            firstGoalDate = System.currentTimeMillis();
            prefsEditor.putLong(firstGoalDateKey, firstGoalDate);
        }

        long clickCount = prefs.getLong(remindLaterCountKey, 0);

        ServerConfigStore con = ServerConfigStore.fromContext(context);
        reminderIntervalDays = con.getIntOrDefault("AndroidAppRaterNextReminderInDays", reminderIntervalDays);

        // Example: a 30-day interval and 2 remind-later clicks put the threshold 60 days after the
        // first goal. With 0 clicks the threshold is the first goal time itself, so the prompt
        // shows on every goal until a click is recorded.
        if (successCount >= minGoalCount && System.currentTimeMillis() >= (firstGoalDate + (reminderIntervalDays * clickCount * 24 * 60 * 60 * 1000))) {
            showRatingPrompt(context);
        }

        // The goal count and first-goal stamp are committed here, after the prompt may already be
        // on screen.
        prefsEditor.apply();
    }
}
