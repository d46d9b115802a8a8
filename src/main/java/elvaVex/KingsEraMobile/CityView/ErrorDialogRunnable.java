/*
 * Runs on the UI thread to show an error dialog whose text is the server's error message; its one
 * button closes the screen through ErrorDialogOkListener.
 */
package elvaVex.KingsEraMobile.CityView;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

//Class to open error dialog
class ErrorDialogRunnable implements Runnable
{
	final CityDetailTask task;
	private final String message;

	ErrorDialogRunnable(CityDetailTask task, String message)
	{
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() 
	{
		//Pop up error dialog
		AlertDialog.Builder a_builder = new AlertDialog.Builder(task.fragment.getActivity());
		a_builder.setTitle(R.string.txt_Error);
		// Being non-cancelable, the dialog ignores the back key, so the button is the only way
		// out.
		a_builder.setMessage(this.message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,
				new ErrorDialogOkListener(this));
		AlertDialog alert = a_builder.create();
		alert.show();
	}
}
