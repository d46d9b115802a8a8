/*
 * Negative-button handler for ConnectionRetryRunnable's dialog: it closes the dialog and finishes
 * the failed task's activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	ConnectionRetryRunnable c;
	CancelListener(ConnectionRetryRunnable c){
		this.c = c;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		c.task.activity.finish();
	}

}
