/*
 * Closes the server-error dialog and finishes the host activity, so an error reported by the
 * server ends the city view.
 */
package elvaVex.KingsEraMobile.CityView;

import android.content.DialogInterface;

class ServerErrorDialogClickListener implements
DialogInterface.OnClickListener {
	final ServerErrorDialogRunnable parent;

	ServerErrorDialogClickListener(ServerErrorDialogRunnable runnable) {
		parent = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		parent.task.activity.getActivity().finish();

	}
}
