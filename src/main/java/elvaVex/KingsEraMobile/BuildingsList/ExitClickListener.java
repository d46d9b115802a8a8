/*
 * Button handler for a RetryConnectionRunnable dialog: cancels the dialog, then finishes the
 * activity reached through task.task.activity.getActivity().
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final RetryConnectionRunnable task;

	ExitClickListener(RetryConnectionRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		task.task.activity.getActivity().finish();
	}

}
