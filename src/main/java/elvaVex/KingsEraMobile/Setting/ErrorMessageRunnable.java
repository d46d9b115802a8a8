/*
 * Shows a non-cancelable error dialog on the task's activity with the given message; its one
 * button uses ErrorOkListener, which closes the dialog and finishes the activity. It must run on
 * the UI thread, so it is posted with runOnUiThread.
 */
package elvaVex.KingsEraMobile.Setting;

import android.app.AlertDialog;

class ErrorMessageRunnable implements Runnable {
    final AccountTokenTask task;
    private final String message;

    ErrorMessageRunnable(AccountTokenTask accountTokenTask, String message2) {
        task = accountTokenTask;
        message = message2;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);

        alertDialogBuilder.setTitle("خطا");

        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("بازگشت", new ErrorOkListener(this));

        alertDialogBuilder.create().show();
    }
}
