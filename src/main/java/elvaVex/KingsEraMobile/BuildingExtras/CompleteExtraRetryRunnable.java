/*
 * Decides how a failed completion request is retried: first silently, then by asking the user
 * whether to try again or leave.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CompleteExtraRetryRunnable implements Runnable {
	final CompleteExtraBuildingTask task;

	CompleteExtraRetryRunnable(CompleteExtraBuildingTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// counter1 lives on the fragment and nothing here resets it. Starting from 0, the first
		// and second failures retry silently and the third failure onward shows the prompt.
		if (task.activity.counter1 < 2) {
			task.activity.counter1 += 1;
			new CompleteExtraBuildingTask(task.activity).execute();
		} else {
			// If building or showing the dialog throws, the error is swallowed, so there is
			// neither a retry nor a prompt.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale,
								   new CompleteExtraRetryListener(this)
								   );
				builder.setNegativeButton(R.string.txt_kheir, new CompleteExtraCancelListener(this));
				AlertDialog alert = builder.create();
				alert.show();                       			
			} catch (Exception ex) {
				// the dialog could not be shown
			}
		}							
	}
}
