/*
 * Dialog button handler tied to a ShowMessageRunnable: it closes the dialog and starts a new
 * LoadResearchTask on that runnable's activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryClickListener2 implements DialogInterface.OnClickListener {
	ShowMessageRunnable r;
	RetryClickListener2(ShowMessageRunnable r){
		this.r = r;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		new LoadResearchTask(r.task.activity).execute();
	}

}
