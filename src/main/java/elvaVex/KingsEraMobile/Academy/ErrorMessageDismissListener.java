/*
 * Button of the equipment-list error dialog shown by ShowErrorMessageRunnable; it closes the
 * dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ErrorMessageDismissListener implements DialogInterface.OnClickListener {
    final ShowErrorMessageRunnable runnable;

	ErrorMessageDismissListener(ShowErrorMessageRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	    }

}
