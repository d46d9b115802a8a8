/*
 * Closes the error-code dialog that ErrorCodeRunnable shows, then finishes the activity hosting
 * the task's owner fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class ErrorCodeFinishListener implements DialogInterface.OnClickListener {
	final ErrorCodeRunnable errorRunnable;

	ErrorCodeFinishListener(ErrorCodeRunnable a) {
		errorRunnable = a;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		errorRunnable.task.owner.getActivity().finish();
	}
}
