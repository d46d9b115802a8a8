/*
 * Handles the button on the status-code dialog from ShowStatusErrorRunnable by cancelling it and
 * finishing the activity that ran LoadResourcesTask.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class StatusErrorCloseListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowStatusErrorRunnable runnable;
	
	StatusErrorCloseListener(ShowStatusErrorRunnable showstatuserrorrunnable)
	{
		runnable = showstatuserrorrunnable;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		runnable.task.activity.finish();
	}
}
