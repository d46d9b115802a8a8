package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

/**
 * Leaving is the only option: it closes the dialog and calls finish() on task.task.task.getActivity().
 */
class ConnectionErrorDialogListener implements android.content.DialogInterface.OnClickListener{
	final ConnectionErrorDialog task;
	
	ConnectionErrorDialogListener(ConnectionErrorDialog task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		task.task.task.getActivity().finish();
	}	

}
