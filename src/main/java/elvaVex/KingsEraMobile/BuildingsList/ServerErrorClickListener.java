/*
 * Handles the server error dialog's button by cancelling the dialog and finishing the activity
 * that hosts the fragment whose load failed.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class ServerErrorClickListener implements DialogInterface.OnClickListener {
	final ServerErrorRunnable task;

	ServerErrorClickListener(ServerErrorRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		task.task.fragment.getActivity().finish();
	}

}
