/*
 * Handles the button on the completion failure dialog by cancelling it and finishing the activity
 * reached through runnable.task, so the screen closes.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class CompletionFailCloseListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowCompletionFailRunnable runnable;
	
	CompletionFailCloseListener(ShowCompletionFailRunnable showcompletionfailrunnable)
	{
		runnable = showcompletionfailrunnable;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		runnable.task.activity.finish();
	}
}
