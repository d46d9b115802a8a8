/*
 * Button handler for the no-connection dialog in StartupActivity.checkConnection. It closes the
 * dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.startup;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;

    ExitDialogListener(StartupActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
