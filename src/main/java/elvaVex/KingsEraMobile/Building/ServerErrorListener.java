/*
 * Return button of the server-status dialog: it cancels the dialog and finishes the activity whose
 * resource load got a non-200 reply.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ServerErrorListener implements DialogInterface.OnClickListener {
	final ServerErrorRunnable2 serverErrorRunnable;

	ServerErrorListener(ServerErrorRunnable2 serverErrorRunnable2) {
		serverErrorRunnable=serverErrorRunnable2;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		serverErrorRunnable.loadTask.activity.finish();
	}
}
