/*
 * Handles the negative button of the connection-failure dialog for completing accessories
 * research: it closes the dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CompleteAccessoriesCloseListener implements DialogInterface.OnClickListener{
	
	final CompleteAccessoriesRetryRunnable runnable;

	CompleteAccessoriesCloseListener(CompleteAccessoriesRetryRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}

}
