/*
 * Runs on the UI thread after LoadResourcesTask hits a connect timeout. While activity.counter2 is
 * below 2, it starts another load at once and adds 1. Otherwise it shows a non-cancelable prompt.
 * From counter2 = 0, the first two timeouts retry silently and the third prompts.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class RetryLoadRunnable implements Runnable
{
	final LoadResourcesTask task;
	
	RetryLoadRunnable(LoadResourcesTask loadresourcestask)
	{
		task = loadresourcestask;
	}
	
	public void run()
	{
		if(task.activity.counter2 < 2)
		{
			LoadResourcesTask loadresourcestask = new LoadResourcesTask(task.activity);
			Void params[] = new Void[0];
			loadresourcestask.execute(params);
			task.activity.counter2 = task.activity.counter2 + 1;
		} else
		{
			// An exception while building or showing the prompt is swallowed, and no dialog
			// appears.
			try
			{
				android.app.AlertDialog.Builder retryBuilder = new android.app.AlertDialog.Builder(task.activity);
				retryBuilder.setTitle(R.string.txt_Error);
				retryBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new RetryLoadListener(this));
				retryBuilder.setNegativeButton(R.string.txt_kheir, new RetryCancelListener(this));
				android.app.AlertDialog alertDialog = retryBuilder.create();
				alertDialog.show();
			} catch(Exception e)
			{
			}
		
		}
	}
}
