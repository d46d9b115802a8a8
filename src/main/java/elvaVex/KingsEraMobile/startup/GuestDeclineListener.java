/*
 * Handles the decline button of the daily guest prompt and closes the dialog.
 */
package elvaVex.KingsEraMobile.startup;

import android.content.DialogInterface;

class GuestDeclineListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;
    private final int day;

    GuestDeclineListener(StartupActivity currentActivity, int dayDate) {
        activity = currentActivity;
        day = dayDate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

        // Stores today's day of month, so onResume finds GuestCheckDay equal to dayDate and skips
        // the prompt until the day changes.
        activity.prefs.edit().putInt("GuestCheckDay", day).commit();

    }
}
