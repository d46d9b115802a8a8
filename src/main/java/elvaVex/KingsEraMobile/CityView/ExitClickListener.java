/*
 * Negative button of the connection-failure dialog: it cancels the dialog and finishes the
 * activity hosting the fragment.
 */
package elvaVex.KingsEraMobile.CityView;

import android.content.DialogInterface;

//Class to do if user click exit button
class ExitClickListener implements DialogInterface.OnClickListener
{
	final ConnectTimeoutRunnable runnable;

	ExitClickListener(ConnectTimeoutRunnable runnable)
	{
		this.runnable = runnable;
	}	

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.runnable.task.fragment.getActivity().finish();
	}

}
