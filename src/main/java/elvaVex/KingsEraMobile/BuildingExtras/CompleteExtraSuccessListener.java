/*
 * After the user closes the completion success dialog, cancels it and starts an ExtraDetailTask
 * for the same detail fragment.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class CompleteExtraSuccessListener implements DialogInterface.OnClickListener {
	final CompleteExtraSuccessRunnable runnable;
	CompleteExtraSuccessListener(CompleteExtraSuccessRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ExtraDetailTask(runnable.task.activity).execute();					
	}
}
