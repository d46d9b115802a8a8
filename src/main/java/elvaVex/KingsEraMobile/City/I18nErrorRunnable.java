/*
 * Shows the HTTP status of a failed text fetch in a non-cancellable error dialog by appending the
 * code to the fixed text, so 500 ends in "connection. 500"; its button is handled by
 * ExitDialogClickListener.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class I18nErrorRunnable implements Runnable {
    final I18nFetchTask task;
    private final int statusCode;

    I18nErrorRunnable(I18nFetchTask task, int statusCode) {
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
                        new ExitDialogClickListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
