/*
 * Shows a non-cancelable error dialog for a non-200 reply to the completion request. Its one
 * button leads to CompleteExtraHttpErrorFinishListener, which closes the screen.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CompleteExtraHttpErrorRunnable implements Runnable {
	private final int statusCode;
	final CompleteExtraBuildingTask task;

	CompleteExtraHttpErrorRunnable(CompleteExtraBuildingTask task, int httpStatusCode) {
		this.task = task;
		this.statusCode = httpStatusCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
		builder.setTitle(R.string.txt_Error);
		// The status code is appended to fixed text, so a 404 reply gives a message ending in
		// "server connection. 404".
		builder.setMessage("\u0650Error in server connection. " + statusCode)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, 
		    		   new CompleteExtraHttpErrorFinishListener(this));
		AlertDialog alert = builder.create();
		alert.show();                       			
	}
}
