package elvaVex.KingsEraMobile.CityView;

import android.content.DialogInterface;

//Class to define what to do when http error dialog ok button clicked 
class HttpErrorDialogOkListener implements DialogInterface.OnClickListener
{
	/**
	 * Closes the screen after an HTTP error.
	 */
	final HttpErrorDialogRunnable dialogRunnable;

	HttpErrorDialogOkListener(HttpErrorDialogRunnable dialogRunnable) 
	{
		this.dialogRunnable = dialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Finishes the host activity, matching ErrorDialogOkListener.
		dialog.cancel();
		dialogRunnable.task.fragment.getActivity().finish();
	}
}
