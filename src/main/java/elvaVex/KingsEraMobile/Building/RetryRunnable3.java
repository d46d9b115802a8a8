/*
 * Handles a ResourceFetchTask network failure. While the activity's retryCount allows, it retries
 * with a new task; otherwise it asks whether to try again (RetryClickListener4) or leave
 * (ExitClickListener).
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRunnable3 implements Runnable {
	final ResourceFetchTask task;	
	
	RetryRunnable3(ResourceFetchTask task) {
		this.task=task;
		
	}

	public void run() {
		// retry silently twice before asking the user
		if(task.activity.retryCount<2){
			task.activity.retryCount++;
			ResourceFetchTask newDownloadTask = new ResourceFetchTask(task.activity);
			newDownloadTask.execute();
		}else{
			// Any exception while building or showing the dialog is dropped, leaving no prompt.
			try{
			AlertDialog.Builder upBuilder = new AlertDialog.Builder(task.activity);
			upBuilder.setTitle(R.string.txt_Error);
			 upBuilder.setMessage(R.string.txt_server_connection_fail)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bale, new RetryClickListener4(this));		       
		       upBuilder.setNegativeButton(R.string.txt_kheir, new ExitClickListener(this));
		       AlertDialog upDialog = upBuilder.create();
		       upDialog.show();	
			}catch(Exception e){
			
			}
		}
		
	}
}
