/*
 * Shows a LoadResourcesTask failure text, either the parser's result message or an exception's
 * toString, under the txt_Error title. The dialog is not cancelable, so the user must press the
 * button, and ErrorMessageCloseListener then finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class ShowErrorMessageRunnable2 implements Runnable
{
	final LoadResourcesTask task;
	
	private final String resultMessage;
	
	ShowErrorMessageRunnable2(LoadResourcesTask loadresourcestask, String s)
	{
		task = loadresourcestask;
		resultMessage = s;
	}
	
	public void run()
	{
		android.app.AlertDialog.Builder retryBuilder = new android.app.AlertDialog.Builder(task.activity);
		retryBuilder.setTitle(R.string.txt_Error);
		retryBuilder.setMessage(resultMessage)
			.setCancelable(false)
		    .setPositiveButton(R.string.txt_bazgasht, new ErrorMessageCloseListener(this));
		
		android.app.AlertDialog alertDialog = retryBuilder.create();
		alertDialog.show();
	}
}
