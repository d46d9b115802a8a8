package elvaVex.KingsEraMobile.CityView;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

//Class to try connecting again after a connect timeout
class ConnectTimeoutRunnable implements Runnable
{
	/**
	 * Runs on the UI thread, where AsyncTask.execute must be called.
	 */
	final CityDetailTask task;

	ConnectTimeoutRunnable(CityDetailTask task)
	{
		this.task = task;
	}	

	@Override
	public void run() {
		//Check if try count less than 2
		if (task.fragment.retryCount < 2) 
		{
			//Increase try count and try connect again
			task.fragment.retryCount ++;
			// Two silent retries happen while retryCount is 0 and 1. At 2, the dialog appears
			// instead.
			new CityDetailTask(task.fragment).execute();
		} 
		else
		{
			//Pop up dialog to ask whether to try again or close this screen
			try 
			{
				// Any exception while building or showing the dialog is dropped.
				AlertDialog.Builder a_builder = new AlertDialog.Builder(task.fragment.getActivity());
				a_builder.setTitle(R.string.txt_Error);
				a_builder.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale,
								new RetryClickListener(this));
				a_builder.setNegativeButton(R.string.txt_kheir,	new ExitClickListener(this));
				AlertDialog alert = a_builder.create();
				alert.show();
			} catch (Exception e) {

			}
		}
	}

}
