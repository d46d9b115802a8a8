/*
 * Handles the single button of the dialog built by CompleteAccessoriesErrorRunnable: it cancels
 * the dialog, then finishes the activity reached through the runnable's task.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CompleteAccessoriesErrorListener implements DialogInterface.OnClickListener {
	
	final CompleteAccessoriesErrorRunnable runnable;

	CompleteAccessoriesErrorListener(CompleteAccessoriesErrorRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
