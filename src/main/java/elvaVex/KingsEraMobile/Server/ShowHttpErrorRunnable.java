/*
 * Shows a non-cancelable error dialog for a non-200 version-check reply; its single button
 * finishes the activity through HttpErrorClickListener.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class ShowHttpErrorRunnable implements Runnable {
	final VersionCheckTask task;
	
        ShowHttpErrorRunnable(VersionCheckTask versionchecktask, int errorStatusCode)
        {
        	task = versionchecktask;
            statusCode = errorStatusCode;
        }

        private final int statusCode;

        public void run()
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(task.activity);
            dialog.setTitle("خطا");
            // The status code is appended unchanged, so 503 gives "Error in server connection.
            // 503".
            dialog.setMessage((new StringBuilder("Error in server connection. ")).append(statusCode).toString()).setCancelable(false)
                    .setPositiveButton("بازگشت", new HttpErrorClickListener(this));
            dialog.create().show();
        }
}
