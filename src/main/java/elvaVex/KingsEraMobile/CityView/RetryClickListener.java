/*
 * Positive button of the connection-failure dialog: it cancels the dialog and starts a new
 * CityDetailTask without changing retryCount.
 */
package elvaVex.KingsEraMobile.CityView;

import android.content.DialogInterface;

//Class to retry connection
class RetryClickListener implements DialogInterface.OnClickListener
{
	final ConnectTimeoutRunnable runnable;

	RetryClickListener(ConnectTimeoutRunnable runnable)
	{
		this.runnable = runnable;
	}	

	@Override
	public void onClick(DialogInterface dialog, int id) {
		
		dialog.cancel();
		new CityDetailTask(this.runnable.task.fragment).execute();
	}

}
