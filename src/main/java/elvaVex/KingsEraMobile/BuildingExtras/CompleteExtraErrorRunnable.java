/*
 * Shows a non-cancelable error dialog with the text that CompleteExtraBuildingTask passed in. Its
 * one button leads to CompleteExtraErrorFinishListener, which closes the screen.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CompleteExtraErrorRunnable implements Runnable {
	private final String message;
	final CompleteExtraBuildingTask task;

	CompleteExtraErrorRunnable(CompleteExtraBuildingTask task, String errmessage) {
		this.task = task;
		message = errmessage;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new CompleteExtraErrorFinishListener(this));
		AlertDialog alert = builder.create();
		alert.show();                       			
	}
}
