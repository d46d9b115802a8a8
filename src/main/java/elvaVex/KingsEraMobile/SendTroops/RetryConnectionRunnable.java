/*
 * Handles a failed favourites load on the UI thread, either by starting a new load task or by
 * asking the user whether to retry.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryConnectionRunnable implements Runnable {
	final FavoriteTargetsLoadTask task;

	RetryConnectionRunnable(FavoriteTargetsLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Retry silently twice before asking the user
		if (task.activity.retryCount < 2) {
			// retryCount lives on the activity, so it counts across task instances; starting from
			// 0, the first two failures relaunch the load and the third shows the dialog.
			task.activity.retryCount++;
			new FavoriteTargetsLoadTask(task.activity).execute();
		} else {
			try {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(task.activity);
				builder1.setTitle(R.string.txt_Error);
				// The dialog is not cancelable, so the user must choose RetryClickListener2 to
				// load again or ExitClickListener2 to finish the activity.
				builder1.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale, new RetryClickListener2(this));
				builder1.setNegativeButton(R.string.txt_kheir, new ExitClickListener2(this));

				AlertDialog alert = builder1.create();
				alert.show();
			} catch (Exception e) {
			}
		}

	}
}
