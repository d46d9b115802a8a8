/*
 * Handles the button on the completion error dialog. It cancels that dialog and then dismisses the
 * activity's progressDialog, reached through runnable.task, leaving the activity open.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class CompletionErrorDismissListener
	implements android.content.DialogInterface.OnClickListener
{
	final ShowCompletionErrorRunnable runnable;
	
	CompletionErrorDismissListener(ShowCompletionErrorRunnable showcompletionerrorrunnable)
	{
		runnable = showcompletionerrorrunnable;
	}
	
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		runnable.task.activity.progressDialog.dismiss();
	}
}
