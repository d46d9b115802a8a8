/*
 * Decides, on the UI thread, how PrepareMessageTask recovers from a connect timeout. It retries
 * silently while the activity's spareState allows, and otherwise shows a dialog offering a retry
 * or an exit.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryPrepareRunnable implements Runnable {
	final PrepareMessageTask task;

	RetryPrepareRunnable(PrepareMessageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Example: at spareState 1 the counter becomes 2 and a new task starts. The next timeout
		// finds 2 and shows the dialog, and a retry from there keeps 2, so each later timeout
		// shows the dialog again.
		if (task.activity.spareState < 2) {
			task.activity.spareState++;
			new PrepareMessageTask(task.activity).execute();
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale,
								new RetryPrepareClickListener(this));
				builder.setNegativeButton(R.string.txt_kheir,
						new ExitOnFailureClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception e) {

			}
		}
	}
}
