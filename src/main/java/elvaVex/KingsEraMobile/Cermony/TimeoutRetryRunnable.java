/*
 * Handles a network failure of ResourcesLoadTask on the UI thread. While timeoutRetryCount is
 * below 2, it raises the count and reloads silently, so the third failure is the first the user
 * sees. Nothing in these files lowers the count, so every later failure goes straight to a yes/no
 * dialog offering another try.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class TimeoutRetryRunnable implements Runnable {

	final ResourcesLoadTask task;

	TimeoutRetryRunnable(ResourcesLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.timeoutRetryCount < 2) {
			task.activity.timeoutRetryCount++;
			ResourcesLoadTask mud = new ResourcesLoadTask(task.activity);
			mud.execute();
		} else {
			// Any exception from building or showing the dialog is dropped.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale, new TimeoutRetryPositiveListener(this));
				builder.setNegativeButton(R.string.txt_kheir, new TimeoutRetryNegativeListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception e) {
			}
		}
	}

}
