/*
 * Shows the result message that ResponseErrorParser returned for a failed completion request,
 * under the txt_Error title. Back cannot dismiss the dialog, so the only way out is the button,
 * and its CompletionFailCloseListener finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class ShowCompletionFailRunnable implements Runnable
{
	final CompleteConstructionTask task;
	private final String resultMessage;
	
	ShowCompletionFailRunnable(CompleteConstructionTask completeconstructiontask, String s)
	{
		task = completeconstructiontask;
		resultMessage = s;
	}
	
	public void run()
	{
		android.app.AlertDialog.Builder retryBuilder = new android.app.AlertDialog.Builder(task.activity);
		retryBuilder.setTitle(R.string.txt_Error);
		retryBuilder.setMessage(resultMessage)
			.setCancelable(false)
		    .setPositiveButton(R.string.txt_bazgasht, new CompletionFailCloseListener(this));
		
		android.app.AlertDialog alertDialog = retryBuilder.create();
		alertDialog.show();
	}
}
