/*
 * Handles a connect timeout. While retry is below 2 it increments the counter and reloads
 * silently, so timeouts 1 and 2 retry and timeout 3 shows the dialog. The dialog offers
 * RetryDialogListener and RetryCancelListener, and errors raised while showing it are ignored.
 */
package elvaVex.KingsEraMobile.city;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryTask implements Runnable{
	final ResourceLoadTask task;
	
	RetryTask(ResourceLoadTask task) {
		this.task=task;

	}
	
	public void run() {
		if (task.task.retry < 2) {
			task.task.retry++;
			new ResourceLoadTask(task.task).execute();
		} else {
			try {
				AlertDialog.Builder ab = new AlertDialog.Builder(task.task.getActivity());
				ab.setTitle(R.string.txt_Error);
				ab.setMessage(R.string.txt_server_connection_fail).setCancelable(
						false).setPositiveButton(R.string.txt_bale,
						new RetryDialogListener(this));
				ab.setNegativeButton(R.string.txt_kheir,
						new RetryCancelListener(this));
				ab.create().show();
			} catch (Exception e) {
			}
		}
	}
}
