/*
 * Handles the button of the HTTP status error dialog: it cancels the dialog and finishes the
 * activity, so a non-200 reply ends the screen without retrying.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CompleteAccessoriesStatusErrorListener implements DialogInterface.OnClickListener {
	
	final CompleteAccessoriesStatusErrorRunnable runnable;

	CompleteAccessoriesStatusErrorListener(CompleteAccessoriesStatusErrorRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
