/*
 * Positive-button handler of ConnectionRetryRunnable's dialog: it closes the dialog and starts a
 * fresh ResearchArmyTask without changing requestCount.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {
	ConnectionRetryRunnable c;
	RetryListener(ConnectionRetryRunnable c ){
		this.c = c;
	}
	public void onClick(DialogInterface dialog, int which) {


		dialog.cancel();
		new ResearchArmyTask(c.task.activity).execute();
	}

}
