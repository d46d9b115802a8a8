/*
 * Reports a non-200 HTTP status from the rename request in a non-cancellable error dialog,
 * appending the code to the fixed text, as in "connection. 404"; its button closes the activity
 * through StatusCodeExitListener.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class StatusCodeErrorRunnable implements Runnable {
    final CityNameChangeTask task;
    private final int statusCode;

    StatusCodeErrorRunnable(CityNameChangeTask task, int statusCode) {
        this.task = task;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(task.activity);

        dialogBuilder.setTitle(R.string.txt_Error);
        dialogBuilder.setMessage("\u0650Error in server connection. " + this.statusCode)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht,
                        new StatusCodeExitListener(this));

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
