/*
 * Handles the button on the status-code dialog from ShowServerErrorRunnable2 by cancelling it and
 * finishing the activity of the BuildingDetailTask.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ServerErrorCloseListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowServerErrorRunnable2 runnable;

	ServerErrorCloseListener(ShowServerErrorRunnable2 showservererrorrunnable2)
	{
		runnable = showservererrorrunnable2;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		runnable.task.activity.finish();
	}
}
