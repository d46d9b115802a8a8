/*
 * Negative button of the research retry dialog: it closes the dialog and finishes the activity
 * instead of retrying the list request.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CancelActivityListener implements DialogInterface.OnClickListener {
    final RetryResearchRunnable runnable;

	CancelActivityListener(RetryResearchRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	    }

}
