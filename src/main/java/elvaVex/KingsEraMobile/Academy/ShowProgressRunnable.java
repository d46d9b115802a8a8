/*
 * Replaces the activity's progressDialog with a new loading dialog and shows it. ResearchArmyTask
 * posts it to the UI thread.
 */
package elvaVex.KingsEraMobile.Academy;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class ShowProgressRunnable implements Runnable {
	final ResearchArmyTask task;

	ShowProgressRunnable(ResearchArmyTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.progressDialog = new LoadingDialog(this.task.activity, R.string.txt_server_connection);
		task.activity.progressDialog.show();
	}
}
