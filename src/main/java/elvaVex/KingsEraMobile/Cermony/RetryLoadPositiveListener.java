/*
 * Yes-button handler of RetryLoadRunnable's dialog: it cancels the dialog and runs a new
 * StartCeremonyTask. resourceRetryCount stays at its limit, so if RetryLoadRunnable runs again it
 * goes straight to the dialog.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class RetryLoadPositiveListener implements DialogInterface.OnClickListener {

	final RetryLoadRunnable task;

	RetryLoadPositiveListener(RetryLoadRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		StartCeremonyTask mud = new StartCeremonyTask(task.task.activity);
		mud.execute();
	}

}
