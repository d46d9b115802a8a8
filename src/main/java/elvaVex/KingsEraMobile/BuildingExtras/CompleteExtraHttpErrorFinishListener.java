/*
 * Handles the button of the completion HTTP error dialog by cancelling the dialog and finishing
 * the activity that hosts the detail fragment.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class CompleteExtraHttpErrorFinishListener implements DialogInterface.OnClickListener {
	final CompleteExtraHttpErrorRunnable runnable;
	CompleteExtraHttpErrorFinishListener(CompleteExtraHttpErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.getActivity().finish();
	}
}
