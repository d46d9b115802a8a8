/*
 * Listens for the button of ResultErrorDialog and keeps that dialog so that a click can reach the
 * fragment's activity.
 */
package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

/**
 * Closes the dialog, then calls finish() on task.task.task.getActivity().
 */
class ResultErrorDialogListener implements android.content.DialogInterface.OnClickListener {	
	final ResultErrorDialog task;
	
	ResultErrorDialogListener(ResultErrorDialog task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		// The chain goes from the dialog to its ResourceLoadTask and then to the fragment, and the
		// activity is looked up only when the click happens.
		task.task.task.getActivity().finish();
	}	

}
