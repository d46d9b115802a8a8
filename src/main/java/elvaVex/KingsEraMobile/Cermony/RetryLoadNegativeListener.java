/*
 * No-button handler of RetryLoadRunnable's dialog: it cancels the dialog and finishes the
 * activity, giving up on StartCeremonyTask.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class RetryLoadNegativeListener implements DialogInterface.OnClickListener {

	final RetryLoadRunnable task;

	RetryLoadNegativeListener(RetryLoadRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.task.activity.finish();
	}

}
