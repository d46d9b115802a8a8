/*
 * Runs on the UI thread to show a non-cancelable dialog reporting a status other than 200; its
 * button finishes the activity through HttpErrorDialogOkListener.
 */
package elvaVex.KingsEraMobile.CityView;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

//Class for http error dialog
class HttpErrorDialogRunnable implements Runnable
{
	final CityDetailTask task;
	private final int statusCode;

	HttpErrorDialogRunnable(CityDetailTask task, int statusCode)
	{
		this.task = task;
		this.statusCode = statusCode;
	}	

	@Override
	public void run() 
	{
		//Pop up http error dialog
		AlertDialog.Builder a_builder = new AlertDialog.Builder(task.fragment.getActivity());
		a_builder.setTitle(R.string.txt_Error);
		// The status code is appended right after the text; for example, 500 gives text ending in
		// "connection.500".
		a_builder.setMessage("\u0650Error in server connection." + statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,
				new HttpErrorDialogOkListener(this));
		AlertDialog alert = a_builder.create();
		alert.show();
	}
}
