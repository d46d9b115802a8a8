/*
 * Handles the button of the completion error dialog by cancelling the dialog and finishing the
 * activity that hosts the detail fragment.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class CompleteExtraErrorFinishListener implements DialogInterface.OnClickListener {
	final CompleteExtraErrorRunnable runnable;
	CompleteExtraErrorFinishListener(CompleteExtraErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.getActivity().finish();
	}
}
