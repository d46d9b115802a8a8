/*
 * Decides what happens after a failed load. While the fragment's retryCount is below 2, it
 * increments the count and starts another BuildingsLoadTask. After that, it shows a non-cancelable
 * error dialog whose buttons retry or exit.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRunnable implements Runnable {
	final BuildingsLoadTask task;

	RetryRunnable(final BuildingsLoadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		// Counts 0 and 1 retry without asking, so two automatic retries happen before the dialog
		// appears.
		if (task.fragment.retryCount < 2) {
			task.fragment.retryCount++;
			new BuildingsLoadTask(task.fragment).execute();
		} else {
			// Any exception while building or showing the dialog is swallowed, and then no dialog
			// appears.
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.getActivity());
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
						.setPositiveButton(R.string.txt_bale, new RetryClickListener2(this));
				builder.setNegativeButton(R.string.txt_kheir, new ExitClickListener2(this));
				final AlertDialog loginAlert = builder.create();
				loginAlert.show();
			} catch (final Exception e) {
			}
		}

	}
}
