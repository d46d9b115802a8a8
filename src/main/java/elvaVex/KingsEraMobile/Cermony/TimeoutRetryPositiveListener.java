/*
 * Yes-button handler of TimeoutRetryRunnable's dialog: it cancels the dialog and starts a new
 * ResourcesLoadTask. timeoutRetryCount stays at its limit, so a further network failure shows the
 * dialog again.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class TimeoutRetryPositiveListener implements DialogInterface.OnClickListener {

	final TimeoutRetryRunnable task;

	TimeoutRetryPositiveListener(TimeoutRetryRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		ResourcesLoadTask mud = new ResourcesLoadTask(task.task.activity);
		mud.execute();
	}

}
