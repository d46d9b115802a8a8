/*
 * Shows a non-cancelable error dialog containing the HTTP status code of a failed feature fetch;
 * its only button finishes the activity.
 */
package elvaVex.KingsEraMobile.Features;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable2 implements Runnable
{
	private final int statusCode;

	final FetchFeaturesTask task;

	ServerErrorRunnable2(FetchFeaturesTask task, int resultStatusCode)
	{
		this.task = task;
		statusCode = resultStatusCode;
	}

	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		// The code is appended to fixed text; for example, status 503 reads "Error in server
		// connection. 503".
		builder.setMessage("Error in server connection. " + statusCode).setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new ErrorDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
