/*
 * Shows a non-cancelable error dialog whose text is the parsed result message whenever that
 * message is not "No"; its single button goes to ErrorDialogClickListener, which finishes the
 * activity.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class ShowErrorRunnable implements Runnable {
final VersionCheckTask task;
	
        ShowErrorRunnable(VersionCheckTask versionchecktask, String errorMessage)
        {
        	task = versionchecktask;
        	message = errorMessage;
        }

        private final String message;

       public void run()
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(task.activity);
            dialog.setTitle("خطا");
            dialog.setMessage(message).setCancelable(false)
                    .setPositiveButton("بازگشت", new ErrorDialogClickListener(this));
            dialog.create().show();
        }
}
