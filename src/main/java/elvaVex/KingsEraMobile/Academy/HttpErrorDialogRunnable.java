/*
 * Shows a non-cancelable error dialog on the load task's activity for a reply whose status was not
 * 200. The dialog's single button closes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class HttpErrorDialogRunnable implements Runnable {
    private final int httpStatusCode;
    final ResearchEquipmentLoadTask task;

    HttpErrorDialogRunnable(ResearchEquipmentLoadTask parent, int httpStatusCode) {
        this.task = parent;
        this.httpStatusCode = httpStatusCode;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        // The status code is appended to fixed text, so a 500 reply appears as that text ending in
        // 500.
        alertDialogBuilder.setMessage("ِError in server connection. " + httpStatusCode).setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new HttpErrorDialogDismissListener(this));
        alertDialogBuilder.create().show();
    }
}
