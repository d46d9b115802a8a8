/*
 * Negative button of RetryRunnable's dialog: it dismisses the dialog and finishes the activity
 * hosting the task's owner.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final RetryRunnable retryRunnable;

	ExitClickListener(RetryRunnable a) {
		retryRunnable = a;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		retryRunnable.task.owner.getActivity().finish();
	}
}
