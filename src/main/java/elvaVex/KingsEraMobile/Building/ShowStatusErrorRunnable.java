/*
 * Reports a non-200 HTTP status from LoadResourcesTask. The text is a fixed prefix with the number
 * appended, so a 404 reply ends in "connection. 404". The dialog cannot be cancelled, and its
 * button, through StatusErrorCloseListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class ShowStatusErrorRunnable implements Runnable
{
	final LoadResourcesTask task;
	private final int statusCode;
	
	ShowStatusErrorRunnable(LoadResourcesTask loadresourcestask, int i)
	{
		task = loadresourcestask;
		statusCode = i;
	}
	
	public void run()
	{
		android.app.AlertDialog.Builder retryBuilder = new android.app.AlertDialog.Builder(task.activity);
		retryBuilder.setTitle(R.string.txt_Error);
		retryBuilder.setMessage((new StringBuilder("\u0650Error in server connection. ")).append(statusCode).toString())
			.setCancelable(false)
		    .setPositiveButton(R.string.txt_bazgasht, new StatusErrorCloseListener(this));
		
		android.app.AlertDialog alertDialog = retryBuilder.create();
		alertDialog.show();
	}
}
