/*
 * Button handler for the join error alert: it cancels the dialog and finishes the server list
 * activity owned by the runnable's JoinServerTask.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class JoinErrorClickListener implements DialogInterface.OnClickListener {
	final JoinErrorRunnable runnable;
	JoinErrorClickListener(JoinErrorRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
