/*
 * Button handler for ServerErrorRunnable's dialog: it cancels the dialog and then finishes the
 * ceremony activity.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class ServerErrorFinishListener implements DialogInterface.OnClickListener {

	final ServerErrorRunnable task;

	ServerErrorFinishListener(ServerErrorRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.task.activity.finish();
	}

}
