/*
 * Shows the server's error message from a failed rename after dismissing the loading dialog; the
 * dialog has an empty title, cannot be cancelled by back or an outside touch, and its one button
 * only closes it.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CityNameErrorRunnable implements Runnable {
    final CityNameChangeTask task;
    private final String message;

    CityNameErrorRunnable(CityNameChangeTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        // progressDialog must be non-null here; CityNameConfirmListener sets it before the task
        // runs.
        task.activity.progressDialog.dismiss();
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(task.activity);

        errorDialogBuilder.setTitle("");
        errorDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht,
                        new DismissErrorDialogListener(this));

                AlertDialog errorDialog = errorDialogBuilder.create();

                errorDialog.show();
            }
        }
