/*
 * Shows the error text from ResponseErrorParser in a non-cancelable alert whose only button,
 * through FinishClickListener, closes the offers activity as well as the dialog.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class ServerErrorRunnable implements Runnable
{
	final OffersLoadTask task;

	private final String message;

	ServerErrorRunnable(OffersLoadTask task, String errorMessage) {
		this.task = task;
		this.message = errorMessage;
	}

	public void run() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("خطا");
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("بازگشت", new FinishClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();	
	}
}
