/*
 * Shows a non-cancelable dialog with the result message that CityViewLoadTask got instead of "No".
 * Its only button goes to DismissMessageListener, which cancels the dialog and finishes the
 * activity.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

// UI RUNNABLE: show error message dialog then finish
class ShowMessageDialogRunnable implements Runnable {

    final CityViewLoadTask task;

    private final String message;

    ShowMessageDialogRunnable(CityViewLoadTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(task.activity);
        dialog.setTitle(R.string.txt_Error);
        dialog.setMessage(message).setCancelable(false)
              .setPositiveButton(R.string.txt_bazgasht, new DismissMessageListener(this));
        dialog.create().show();
    }
}
