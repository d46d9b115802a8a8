/*
 * Handles the decline button of the retry prompt by cancelling the prompt and finishing the host
 * activity, reached through the retry runnable's task.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class CompleteExtraCancelListener implements DialogInterface.OnClickListener {
	final CompleteExtraRetryRunnable task;
	CompleteExtraCancelListener(CompleteExtraRetryRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		task.task.activity.getActivity().finish();
	}
}
