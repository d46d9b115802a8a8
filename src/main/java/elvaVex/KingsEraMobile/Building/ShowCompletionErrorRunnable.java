/*
 * Shows CompleteConstructionTask.errorMessage in a non-cancelable dialog with an empty title and
 * one button, handled by CompletionErrorDismissListener. The message is read when run executes on
 * the UI thread, so it shows the value the task last set.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowCompletionErrorRunnable implements Runnable
{
	final CompleteConstructionTask task;
	
	ShowCompletionErrorRunnable(CompleteConstructionTask completeconstructiontask)
	{
		task = completeconstructiontask;
	}
	
	public void run()
	{
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(task.activity);
		String sMessageBuffer = "";
		builder.setTitle(sMessageBuffer);
		builder.setMessage(task.errorMessage).setCancelable(false)
	        .setPositiveButton(R.string.txt_bazgasht, new CompletionErrorDismissListener(this));
 	
		android.app.AlertDialog alert = builder.create();
	     alert.show();
	}
}
