/*
 * Handles the button on the ShowErrorRunnable2 dialog by cancelling the dialog and finishing the
 * activity of the BuildingDetailTask that raised it.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ErrorCloseListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowErrorRunnable2 runnable;
	
	ErrorCloseListener(ShowErrorRunnable2 showerrorrunnable2)
	{
		runnable = showerrorrunnable2;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		runnable.task.activity.finish();
	}
}
