/*
 * Handles the positive button of the retry prompt by starting a fresh LoadResourcesTask for the
 * same activity. counter2 is not changed here, so another timeout brings the prompt back.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryLoadListener implements android.content.DialogInterface.OnClickListener
{
	final RetryLoadRunnable runnable;
	RetryLoadListener(RetryLoadRunnable retryloadrunnable)
	{
		runnable = retryloadrunnable;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		LoadResourcesTask loadresourcestask = new LoadResourcesTask(runnable.task.activity);
		Void params[] = new Void[0];
		loadresourcestask.execute(params);
	}
}
