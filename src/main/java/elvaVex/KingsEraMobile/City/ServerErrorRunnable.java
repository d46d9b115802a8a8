/*
 * Shows a server or parse error from the rename task in a non-cancellable dialog titled txt_Error;
 * its only button goes through ServerErrorExitListener and closes the activity.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable implements Runnable {
    final CityNameChangeTask task;
    private final String message;

    ServerErrorRunnable(CityNameChangeTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(task.activity);

        errorDialogBuilder.setTitle(R.string.txt_Error);
        // The message can be the text "null" when the caught exception carried no message.
        errorDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht,
                        new ServerErrorExitListener(this));

                AlertDialog errorDialog = errorDialogBuilder.create();

                errorDialog.show();
            }
        }
