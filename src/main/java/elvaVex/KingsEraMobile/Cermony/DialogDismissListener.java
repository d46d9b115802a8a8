/*
 * Handles the button of the start-error dialog. It closes that dialog and, if the activity created
 * a loading dialog, dismisses that too, leaving the activity open, unlike the other error
 * listeners here.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final ShowStartErrorRunnable task;

	DialogDismissListener(ShowStartErrorRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (task.task.activity.loadingDialog != null)
			task.task.activity.loadingDialog.dismiss();
	}
}
