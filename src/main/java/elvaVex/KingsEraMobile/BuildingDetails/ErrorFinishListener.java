/*
 * Closes the message dialog that ErrorMessageRunnable shows, then finishes the activity hosting
 * the task's owner fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class ErrorFinishListener implements DialogInterface.OnClickListener {
	final ErrorMessageRunnable errorRunnable;

	ErrorFinishListener(ErrorMessageRunnable a) {
		errorRunnable = a;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		errorRunnable.task.owner.getActivity().finish();
	}
}
