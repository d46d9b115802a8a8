/*
 * Shows a dialog that Back can't dismiss, reporting a non-200 HTTP status from ResourceFetchTask.
 * Its one button, ServerErrorOkListener2, finishes the list activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorDialogRunnable2 implements Runnable {
	final ResourceFetchTask task;	
	private final int statusCode;

	ServerErrorDialogRunnable2(ResourceFetchTask task,  int statusCode) {
		this.task=task;
		
		this.statusCode = statusCode;
	}

	public void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		// The status code is appended as text; for example, a 500 reply ends the message with
		// "connection. 500".
		final String message = "\u0650Error in server connection. " + statusCode;
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new ServerErrorOkListener2(this));
		final AlertDialog upDialog = builder.create();
		upDialog.show();
	}
}
