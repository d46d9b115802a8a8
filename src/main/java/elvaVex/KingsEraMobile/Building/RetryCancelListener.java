/*
 * Handles the negative button of the retry prompt from RetryLoadRunnable by cancelling it and
 * finishing the activity that ran LoadResourcesTask.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryCancelListener implements android.content.DialogInterface.OnClickListener
{
	final RetryLoadRunnable runnable;
	RetryCancelListener(RetryLoadRunnable retryloadrunnable)
	{
		runnable = retryloadrunnable;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		runnable.task.activity.finish();
	}
}
