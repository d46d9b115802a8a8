/*
 * Handles the button on the completion success dialog. After cancelling the dialog, it starts a
 * new ExtraDetailTask for the same activity with no parameters, so the details are fetched again.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class CompletionMessageListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowCompletionMessageRunnable runnable;
	
	CompletionMessageListener(ShowCompletionMessageRunnable showcompletionmessagerunnable)
	{
		runnable = showcompletionmessagerunnable;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
	 	ExtraDetailTask sidepaneltask = new ExtraDetailTask(runnable.task.activity);
		Void params[] = new Void[0];
		sidepaneltask.execute(params);
	}
}
