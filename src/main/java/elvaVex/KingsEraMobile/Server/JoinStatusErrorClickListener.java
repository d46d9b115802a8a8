/*
 * Button handler for the HTTP status error alert: it cancels the dialog and finishes the activity
 * reached through the runnable's JoinServerTask.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class JoinStatusErrorClickListener implements DialogInterface.OnClickListener {

	final JoinStatusErrorRunnable runnable;
	JoinStatusErrorClickListener(JoinStatusErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
