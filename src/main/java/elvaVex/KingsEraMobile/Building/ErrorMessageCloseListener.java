/*
 * Handles the button on the dialog from ShowErrorMessageRunnable2. It cancels the dialog and then
 * finishes the BuildingDetailesActivity that ran LoadResourcesTask.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ErrorMessageCloseListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowErrorMessageRunnable2 runnable;
	
	ErrorMessageCloseListener(ShowErrorMessageRunnable2 showerrormessagerunnable2)
	{
		runnable = showerrormessagerunnable2;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		runnable.task.activity.finish();
	}
}
