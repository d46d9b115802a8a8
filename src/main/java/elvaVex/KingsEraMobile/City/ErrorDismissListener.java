/*
 * When the error dialog from ShowErrorRunnable is confirmed, closes it and finishes the city list
 * activity of the task that reported the error.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {

	final ShowErrorRunnable errorRunnable;

	ErrorDismissListener(ShowErrorRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		errorRunnable.task.activity.finish();
	}

}
