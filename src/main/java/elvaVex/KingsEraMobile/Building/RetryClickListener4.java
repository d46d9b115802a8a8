/*
 * Retry button of RetryRunnable3's dialog: it starts a fresh ResourceFetchTask, since an AsyncTask
 * runs only once. retryCount stays unchanged, so another failure reopens the dialog.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryClickListener4 implements DialogInterface.OnClickListener {
	final RetryRunnable3 owner;
	
	RetryClickListener4(RetryRunnable3 owner){
		this.owner=owner;
	}
	
	public void onClick(final DialogInterface dialog, int id) {
		dialog.cancel();		        				  
		ResourceFetchTask newDownloadTask = new ResourceFetchTask(owner.task.activity);
		newDownloadTask.execute();
	}
}
