/*
 * Handles the positive button of the connection-failure dialog: it closes the dialog and starts a
 * new CompleteAccessoriesResearchTask for the same activity to resend the request.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CompleteAccessoriesRetryListener implements DialogInterface.OnClickListener {
	
	final CompleteAccessoriesRetryRunnable runnable;

	CompleteAccessoriesRetryListener(CompleteAccessoriesRetryRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new CompleteAccessoriesResearchTask(runnable.task.activity).execute();
	}
}
