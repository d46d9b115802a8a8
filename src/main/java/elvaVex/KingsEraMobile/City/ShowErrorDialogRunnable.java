/*
 * Shows a non-cancelable error dialog for CityDetailTask with the given text, either a server
 * result message or an exception string. Its only button finishes the activity through
 * DismissAndFinishListener, so closing the dialog always closes the screen.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

// UI RUNNABLE: show error dialog then finish
class ShowErrorDialogRunnable implements Runnable {

    final CityDetailTask task;

    private final String message;

    ShowErrorDialogRunnable(CityDetailTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(task.activity);
        dialog.setTitle(R.string.txt_Error);
        dialog.setMessage(message)
              .setCancelable(false)
              .setPositiveButton(R.string.txt_bazgasht, new DismissAndFinishListener(this));
        dialog.create().show();
    }
}
