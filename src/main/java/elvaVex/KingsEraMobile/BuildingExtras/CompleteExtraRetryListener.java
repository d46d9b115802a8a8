/*
 * On confirm, closes the retry prompt and runs a fresh CompleteExtraBuildingTask; counter1 is not
 * reset, so another failure shows the prompt again.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class CompleteExtraRetryListener implements DialogInterface.OnClickListener {
	final CompleteExtraRetryRunnable task;
	CompleteExtraRetryListener(CompleteExtraRetryRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new CompleteExtraBuildingTask(task.task.activity).execute();
	}
}
