/*
 * Closes the status-error dialog and finishes the host activity, so a non-200 response ends the
 * city view.
 */
package elvaVex.KingsEraMobile.CityView;

import android.content.DialogInterface;

class StatusErrorDialogClickListener implements DialogInterface.OnClickListener {
	final StatusErrorDialogRunnable parent;

	StatusErrorDialogClickListener(StatusErrorDialogRunnable runnable){
		parent=runnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.cancel();
		parent.task.activity.getActivity().finish();
	}
}
