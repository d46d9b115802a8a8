/*
 * Runs on the UI thread after a join request times out. While the activity's shared retryCount is
 * below 2, it increments the count and silently starts a ServerListFetchTask. After that it shows
 * a non-cancelable alert: RetryClickListener retries the same way and RetryCancelClickListener
 * finishes the activity.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class TimeoutRetryRunnable implements Runnable {
	final JoinServerTask task;
	TimeoutRetryRunnable(JoinServerTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// Starting from 0, the first timeout raises the count to 1, the second to 2, and the third
		// shows the alert.
		if(task.activity.retryCount < 2)
		{
			task.activity.retryCount++;
			new ServerListFetchTask(task.activity).execute();
		}
		else{
			try{
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle("خطا");
				builder.setMessage("\u0650\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a.\u0622\u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f");
				builder.setCancelable(false).setPositiveButton("بله", new RetryClickListener(this));
				builder.setNegativeButton("\u062e\u06cc\u0631", new RetryCancelClickListener(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}catch(Exception err)
			{
				
			}
		}
	}
}
