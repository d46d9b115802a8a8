/*
 * Listens for the button of ServerErrorDialog and keeps that dialog so that a click can reach the
 * activity behind it.
 */
package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

/**
 * Closes the dialog, then calls finish() on task.task.city.getActivity().
 */
class ServerErrorDialogListener implements android.content.DialogInterface.OnClickListener {	
	final ServerErrorDialog task;
	
	ServerErrorDialogListener(ServerErrorDialog task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		// The chain goes from ServerErrorDialog to its StoreTokenTask and then to city, and the
		// activity is looked up only when the click happens.
		task.task.city.getActivity().finish();
	}	
}
