/*
 * Button handler for the dialog from ErrorMessageRunnable: it cancels the dialog and then finishes
 * the ceremony activity.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class ErrorFinishListener implements DialogInterface.OnClickListener {

	final ErrorMessageRunnable task;

	ErrorFinishListener(ErrorMessageRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.task.activity.finish();
	}

}
