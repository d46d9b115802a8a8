/*
 * Handles the register button of the daily guest prompt. It closes the dialog and records today's
 * day of month under GuestCheckDay, so the prompt stays hidden for the rest of that day. It then
 * opens SabteNameActivity with the extra CompleteUserGuest set to 1.
 */
package elvaVex.KingsEraMobile.startup;

import android.content.DialogInterface;
import android.content.Intent;

import elvaVex.KingsEraMobile.EnterToGame.SabteNameActivity;

class GuestRegisterListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;
    private final int day;

    GuestRegisterListener(StartupActivity currentActivity, int dayDate) {
        activity = currentActivity;
        day = dayDate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

        activity.prefs.edit().putInt("GuestCheckDay", day).commit();
        Intent gIntent = new Intent(activity, SabteNameActivity.class);
        gIntent.putExtra("CompleteUserGuest", 1);
        activity.startActivity(gIntent);

    }
}
